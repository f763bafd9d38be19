/*
 * Holds one parameter's name and its type's class name, e.g. "param1" and "java.lang.String", plus
 * the JavaClassMetaData it was created for.
 */
package com.hp.ServiceBench.wizards.classtoservice;

public class JavaClassMetaData$Param {
    // vars:
    private final JavaClassMetaData owner;     // a reference to the containing JavaClassMetaData object

    private String name = null;
    private String classType = null;

    /**
     * Both strings are stored as given; null is accepted.
     */
    public JavaClassMetaData$Param(JavaClassMetaData type,  String name, String classType) {
        // set owner
        this.owner = type;

        this.name = null;
        this.classType = null;

        this.setName(name);
        this.setClassType(classType);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassType() {
        return this.classType;
    }

    public void setClassType(String type) {
        this.classType = type;
    }

} // Param
