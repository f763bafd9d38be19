package com.hp.ServiceBench.Model.Types;

/**
 * A type named by an element declaration's type attribute. Its name is looked up in its schema
 * each time the type is asked for, so it may name a type declared later.
 */
public class TypeReference extends AbstractXMLType {

    TypeReference(AbstractAnnotated parent) {
        super(parent);
    }

    /**
     * The named type of the schema, or this reference while no type of that name exists.
     */
    AbstractXMLType getType() {
        AbstractXMLType type = (getSchema() == null) ? Schema.getBuiltInType(getName())
                                                     : getSchema().getType(getName());
        return (type == null) ? this : type;
    }
}
