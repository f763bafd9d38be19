package com.hp.ServiceBench.Model.Types;

/**
 * A type named by an element declaration's type attribute. Its name is looked up in its schema
 * until a type of that name is found, so it may name a type declared later; the type found is
 * kept, so a rename of it is followed.
 */
public class TypeReference extends AbstractXMLType {
    private AbstractXMLType type = null;

    TypeReference(AbstractAnnotated parent) {
        super(parent);
    }

    /**
     * The named type of the schema, or this reference while no type of that name exists.
     */
    AbstractXMLType getType() {
        if (type == null)
            type = (getSchema() == null) ? Schema.getBuiltInType(getName())
                                         : getSchema().getType(getName());
        return (type == null) ? this : type;
    }
}
