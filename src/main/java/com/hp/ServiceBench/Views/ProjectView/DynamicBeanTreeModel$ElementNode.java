/*
 * Tree node wrapping one bean object, which registers itself as the bean's property change
 * listener when the bean offers addPropertyChangeListener(PropertyChangeListener). Each change
 * event marks the node changed in the owning model's DefaultTreeModel, moves the node if its
 * parent keeps children sorted, and, when the event's property name is among the recorded imports,
 * swaps the child built for the old value for one built from the new value. The event is then
 * handed to each child through propagateChange, which does nothing here and is overridden by
 * folder nodes. All structural edits go through the model's DefaultTreeModel so its listeners see
 * them.
 */
package com.hp.ServiceBench.Views.ProjectView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public
class DynamicBeanTreeModel$ElementNode
        extends DefaultMutableTreeNode implements PropertyChangeListener {
    private Icon icon;
    private String toolTip;
    private String label;
    private String popup;
    /**
     * The part is the resource key suffix for this node; findChildPart builds LAY_ and IMP_ keys
     * from it.
     */
    private String part = null;
    /**
     * When true, insertSorted places children in compareSiblings order; when false, new children
     * are appended at the end.
     */
    private boolean sorted;
    /**
     * Property names whose getters supplied this node's children; a change event for one of these
     * names goes to updateChild.
     */
    protected ArrayList imports = new ArrayList();

    protected DynamicBeanTreeModel$ElementNode(DynamicBeanTreeModel model, Object o, String part) {
        super(o);
        this.model = model;
        icon = null;
        toolTip = null;
        label = null;
        popup = null;

        this.part = part;
        // Looked up reflectively, so any bean class with a public
        // addPropertyChangeListener(PropertyChangeListener) works; a null object, such as the
        // initial root, gets no listener.
        Method method =
                o == null ? null : DynamicBeanTreeModel.findMethod(o.getClass(), "addPropertyChangeListener", DynamicBeanTreeModel.getListenerTypes());
        if (method == null)
            return;
        Object[] params = {this};
        try {    // Attach a listener to this object in the tree
            method.invoke(o, params);
        }
        catch (Exception e) {
            // A failed registration is only printed; the node stays usable but will not react to
            // the bean's changes.
            e.printStackTrace();
        }
    }

    /**
     * Puts folder nodes before element nodes; folders compare by toString, and elements by their
     * user objects' toString, with a null user object on this side sorting first. Example: folder
     * "b" against element "a" gives -1, so the folder comes first despite its text.
     */
    public int compareSiblings(DynamicBeanTreeModel$ElementNode node) {
        if (this instanceof DynamicBeanTreeModel$FolderNode) {
            if (node instanceof DynamicBeanTreeModel$FolderNode) {
                return toString().compareTo(node.toString());
            }
            return -1;
        } else if (node instanceof DynamicBeanTreeModel$FolderNode) {
            return 1;
        }
        Object thisObject = getUserObject();
        Object otherObject = node.getUserObject();

        if (thisObject == null) return -1;
        if (otherObject == null) return 1;

        return thisObject.toString().compareTo(otherObject.toString());
    }

    public void addImport(String imp) {
        imports.add(imp);
    }

    /**
     * Returns the first entry of the parent part's LAY_ list whose IMP_ value equals the property
     * name, or an empty string when the list is absent or nothing matches. Example: LAY_x listing
     * a,b with IMP_b = "items" yields b for property "items".
     */
    protected String findChildPart(String parentPart, String propertyName) {
        String[] parts = model.getDelimitedStrings(new StringBuffer().append("LAY_").append(parentPart).toString());
        String result = null;
        if (parts != null) {
            for (int i = 0; (result == null) && (i < parts.length); i++) {
                if (propertyName.equals(model.getString(new StringBuffer().append("IMP_").append(parts[i]).toString())))
                    result = parts[i];
            }
        }
        return (result == null) ? "" : result;
    }

    /**
     * Removes the first child whose user object is identical to the old value, then builds,
     * populates and inserts a node for the new value; either value may be null, so an event can
     * purely remove or purely add.
     */
    protected void updateChild(PropertyChangeEvent e) {
        Object oldObject = e.getOldValue();
        Object newObject = e.getNewValue();

        if (oldObject != null) {
            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                DefaultMutableTreeNode child = (DynamicBeanTreeModel$ElementNode) getChildAt(i);
                if (child.getUserObject() == oldObject) {
                    DynamicBeanTreeModel.getTreeModel(model).removeNodeFromParent(child);
                    break;
                }
            }
        }

        if (newObject != null) {
            String newPart = findChildPart(part, e.getPropertyName());
            insertSorted(DynamicBeanTreeModel.populateChild(model, new DynamicBeanTreeModel$ElementNode(model, newObject, newPart), newObject));
        }
    }

    /**
     * Scans for the first sibling this node does not sort after, but only when sorted; unsorted
     * parents append. Example: children a, c and new node b stops at index 1.
     */
    public void insertSorted(DynamicBeanTreeModel$ElementNode node) {
        int end = getChildCount();
        int index = sorted ? 0 : end;
        while ((index < end) && (node.compareSiblings((DynamicBeanTreeModel$ElementNode) getChildAt(index)) > 0)) {
            index++;
        }

        // populateNode may have disallowed children on an empty node, and
        // DefaultMutableTreeNode.insert throws IllegalStateException on such a parent, so the flag
        // is restored first.
        setAllowsChildren(true);
        DynamicBeanTreeModel.getTreeModel(model).insertNodeInto(node, this, index);
    }

    /**
     * Empty for element nodes, so propagation stops at the first element child; folder nodes
     * override it to keep forwarding.
     */
    protected void propagateChange(PropertyChangeEvent e) {
    }

    /**
     * Only a sorted parent is checked: if the previous sibling sorts after this node or the next
     * sorts before it, the node is removed and reinserted at its ordered place.
     */
    public void reposition() {
        DynamicBeanTreeModel$ElementNode parentNode = (DynamicBeanTreeModel$ElementNode) getParent();
        if ((parentNode == null) || !parentNode.isSorted())
            return;
        DynamicBeanTreeModel$ElementNode previous = (DynamicBeanTreeModel$ElementNode) getPreviousSibling();
        DynamicBeanTreeModel$ElementNode next = (DynamicBeanTreeModel$ElementNode) getNextSibling();
        if ((previous != null && (previous.compareSiblings(this) > 0)) ||
                (next != null && (next.compareSiblings(this) < 0))) {
            DynamicBeanTreeModel.getTreeModel(model).removeNodeFromParent(this);
            parentNode.insertSorted(this);
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        DynamicBeanTreeModel.getTreeModel(model).nodeChanged(this);
        reposition();

        if (imports.contains(e.getPropertyName()))
            updateChild(e);

        // Child count is read after updateChild, which may have removed or added a child.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            DynamicBeanTreeModel$ElementNode child = (DynamicBeanTreeModel$ElementNode) getChildAt(i);
            child.propagateChange(e);
        }
    }

    /**
     * With the model's searchFromStart flag set, returns a listing such as "Node part[value]
     * (imp1, imp2)"; otherwise the configured label wins over the user object's text, and a node
     * with neither yields an empty string.
     */
    public String toString() {
        Object object = getUserObject();

        if (DynamicBeanTreeModel.isSearchFromStart(model)) {
            String kind = (this instanceof DynamicBeanTreeModel$FolderNode) ? "Folder" : "Node";
            String info = object == null ? "" : object.toString();
            String thisPart = getPart();
            String imp = "";
            for (Iterator i = imports.iterator(); i.hasNext();) {
                String s = (String) i.next();
                imp = new StringBuffer().append(imp).append(imp.length() == 0 ? "" : ", ").append(s).toString();
            }
            return new StringBuffer().append(kind).append(" ").append(thisPart).append("[").append(info).append("] (").append(imp).append(")").toString();
        } else {
            if (label != null)
                return label;
            return (object != null) ? object.toString() : "";
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    /**
     * The selected flag is ignored; one icon serves both states.
     */
    public Icon getIcon(boolean selected) {
        return icon;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    public String getPopup() {
        return popup;
    }

    public String getToolTipText() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public String getPart() {
        return part;
    }

    public boolean isSorted() {
        return sorted;
    }

    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    private final DynamicBeanTreeModel model;
}
