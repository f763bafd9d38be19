package com.hp.ServiceBench.Model.Types;

/**
 * A simple type named by an attribute declaration's type attribute (or used as the base of a
 * simple type declared later). Its name is looked up in its schema each time the type is asked
 * for.
 */
public class SimpleTypeReference extends AbstractSimpleType {

    SimpleTypeReference(AbstractAnnotated parent) {
        super(parent);
    }

    /**
     * The named simple type of the schema, or this reference while no type of that name exists.
     */
    AbstractXMLType getType() {
        AbstractXMLType type = (getSchema() == null) ? Schema.getBuiltInType(getName())
                                                     : getSchema().getSimpleType(getName());
        return (type == null) ? this : type;
    }
}
