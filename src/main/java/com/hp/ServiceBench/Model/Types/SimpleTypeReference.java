package com.hp.ServiceBench.Model.Types;

/**
 * A simple type named by an attribute declaration's type attribute (or used as the base of a
 * simple type declared later). Its name is looked up in its schema until a type of that name is
 * found; the type found is kept, so a rename of it is followed.
 */
public class SimpleTypeReference extends AbstractSimpleType {
    private AbstractXMLType type = null;

    SimpleTypeReference(AbstractAnnotated parent) {
        super(parent);
    }

    /**
     * The named simple type of the schema, or this reference while no type of that name exists.
     */
    AbstractXMLType getType() {
        if (type == null)
            type = (getSchema() == null) ? Schema.getBuiltInType(getName())
                                         : getSchema().getSimpleType(getName());
        return (type == null) ? this : type;
    }
}
