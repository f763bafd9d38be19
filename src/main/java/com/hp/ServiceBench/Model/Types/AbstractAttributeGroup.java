/*
 * Abstract base for attribute groups: subclasses supply lookup by name, the full attribute list
 * and an emptiness check, and validation always passes.
 */
package com.hp.ServiceBench.Model.Types;

public abstract class AbstractAttributeGroup extends AbstractAnnotated {

    AbstractAttributeGroup(AbstractAnnotated parent) {
        super(parent);
    }

    public abstract AttributeDecl getAttribute(String name);
    public abstract AttributeDecl[] getAttributes();
    public abstract boolean isEmpty();

    public void validate() throws SchemaValidationException {}
}
