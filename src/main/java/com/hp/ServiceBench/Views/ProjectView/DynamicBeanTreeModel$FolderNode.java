/*
 * Grouping node whose user object and part are both the part name, built for layout entries
 * without an IMP_ property. It forwards change events to its children, marking itself changed and
 * rebuilding imported children like an element node, but never repositions itself.
 */
package com.hp.ServiceBench.Views.ProjectView;

import java.beans.PropertyChangeEvent;

public
class DynamicBeanTreeModel$FolderNode
        extends DynamicBeanTreeModel$ElementNode {
    protected DynamicBeanTreeModel$FolderNode(DynamicBeanTreeModel model, String part) {
        super(model,
                part, part);
        model2 = model;
    }

    protected void propagateChange(PropertyChangeEvent e) {
        DynamicBeanTreeModel.getTreeModel(model2).nodeChanged(this);
        if (imports.contains(e.getPropertyName()))
            updateChild(e);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            DynamicBeanTreeModel$ElementNode child = (DynamicBeanTreeModel$ElementNode) getChildAt(i);
            child.propagateChange(e);
        }
    }

    private final DynamicBeanTreeModel model2;
}
