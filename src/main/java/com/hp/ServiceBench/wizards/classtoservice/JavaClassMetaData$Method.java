/*
 * Records one method of an introspected class: its name, its return type name and an ordered list
 * of parameters. Parameters are built through createParameter and stored only after the caller
 * passes them to addParameter.
 */
package com.hp.ServiceBench.wizards.classtoservice;

import java.util.Vector;

public class JavaClassMetaData$Method {
    // vars:
    private final JavaClassMetaData owner; 	// reference to the containing JavaClassMetaData object

    private String name = null;
    private String returnClassType = null;
    private Vector parameters = null;

    public JavaClassMetaData$Method(JavaClassMetaData type, String name, String returnType) {
        // set owner
        this.owner = type;

        this.parameters = new Vector();
        this.name = null;
        this.returnClassType = null;

        this.setName(name);
        this.setReturnClassType(returnType);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReturnClassType() {
        return this.returnClassType;
    }

    public void setReturnClassType(String returnType) {
        this.returnClassType = returnType;
    }

    public void addParameter(JavaClassMetaData$Param param) {
        this.parameters.addElement(param);
    }

    /**
     * Returns a new array on each call, in the order parameters were added; writing into it does
     * not change the stored list.
     */
    public JavaClassMetaData$Param[] getParameterList() {
        JavaClassMetaData$Param[] rc = null;

        rc = new JavaClassMetaData$Param[this.parameters.size()];
        this.parameters.copyInto(rc);

        return rc;
    }

    /**
     *  Creates a Param instance...NOT ADDED TO THE PARAM LIST...this must be done by the calling code
     */
    public JavaClassMetaData$Param createParameter(String name, String classType) {
        // Passes this method's owner, not the method itself, so a Param links back to the
        // class-level metadata.
        return new JavaClassMetaData$Param(this.owner, name, classType);
    }
} // Method
