package com.hp.ServiceBench.wizards.classtoservice;

import java.util.Vector;

/**
 * Class name plus an ordered list of method descriptions. Methods are added only through
 * addMethod.
 */
public class JavaClassMetaData {
    // vars:
    private String className = null;
    private Vector methods = new Vector();
    
    /**
     *  Constructor for a specific class name
     */
    public JavaClassMetaData(String className) {
        // set the class name
        this.className = className;
    }
    
    public String getClassName() {
        return this.className;
    }
    
    public void setClassName(String className) {
        this.className = className;
    }
    
    public void addMethod(JavaClassMetaData$Method mthd) {
        this.methods.addElement(mthd);
    }

    /**
     * Returns a new array each call, in insertion order. It is empty when no methods were added.
     */
    public JavaClassMetaData$Method[] getMethodList() {
        JavaClassMetaData$Method[] rc = null;
        
        rc = new JavaClassMetaData$Method[this.methods.size()];
        this.methods.copyInto(rc);
        
        return rc;
    }
    
    /**
     *  Creates a Method instance...NOT ADDED TO THE METHOD LIST...this must be done by the calling code
     */
    public JavaClassMetaData$Method createMethod(String name, String returnType) {
        // The created method keeps this object as its owner.
        return new JavaClassMetaData$Method(this, name, returnType);
    }

} // JavaClassMetaData
