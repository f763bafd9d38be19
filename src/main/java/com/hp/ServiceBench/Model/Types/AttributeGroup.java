/*
 * Keeps a group's attribute declarations in an ordered list, found by name with a linear scan or
 * copied out as a typed array.
 */
package com.hp.ServiceBench.Model.Types;

import java.util.ArrayList;

/**
 * A named group of attribute declarations.
 */
public class AttributeGroup extends AbstractAttributeGroup {

    private ArrayList attributes = new ArrayList();

    AttributeGroup(AbstractAnnotated parent) {
        super(parent);
    }

    /**
     * @return the first attribute declaration of that name, or null.
     */
    public AttributeDecl getAttribute(String name) {
        // Scans in insertion order, so when names repeat only the first declaration is ever found.
        for (int i = 0; i < attributes.size(); i++) {
            AttributeDecl attr = (AttributeDecl) attributes.get(i);
            if (attr.getName().equals(name))
                return attr;
        }
        return null;
    }

    public AttributeDecl[] getAttributes() {
        // The returned array is new, so changing it leaves the list as it is.
        return (AttributeDecl[]) attributes.toArray(new AttributeDecl[attributes.size()]);
    }

    public boolean isEmpty() {
        return attributes.isEmpty();
    }
}
