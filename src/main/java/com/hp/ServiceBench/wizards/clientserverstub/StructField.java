package com.hp.ServiceBench.wizards.clientserverstub;

import com.hp.ServiceBench.Model.Types.AbstractAnnotated;

/** Holds the name and type of a field in a StructType. */
class StructField {
    private String name;
    private AbstractAnnotated type;
    private final StructType owner;

    /**
     * Name and type are stored as given. Nothing is checked here; StructType.addField rejects
     * duplicate names.
     */
    public StructField(StructType owner, String name, AbstractAnnotated type) {
        this.owner = owner;
        this.name = name;
        this.type = type;
    }
    /** Returns the name of this field */
    public String getName() {
        return name;
    }
    /** Returns the type of this field */
    public AbstractAnnotated getType() {
        return type;
    }

    public String toString() {
        return "[StructField " + name + " " + type + "]";
    }


}
