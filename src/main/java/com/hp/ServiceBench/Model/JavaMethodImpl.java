/*
 * An operation implementation backed by a Java method, recorded as a class path URL, a class name
 * and a method name. One constructor takes a reflected Method and reads the method name from it.
 * The other takes only the names and leaves the Method null, so callers must handle a null result
 * from getMethod.
 */
package com.hp.ServiceBench.Model;

import java.lang.reflect.Method;
import java.net.URL;

public class JavaMethodImpl extends Implementation {
    private URL         classPath;
    private String      className;    
    private Method      method;
    private String      methodName;
    
    /**
     * The method argument must not be null, since its name is read here.
     */
    JavaMethodImpl (OperationBinding operation, URL classPath, String className, Method method) {
        super(operation);

        this.classPath  = classPath;
        this.className  = className;
        this.method     = method;
        this.methodName = method.getName();
    }

    /**
     * Name-only form: no reflection is done, and the method stays null.
     */
    JavaMethodImpl (OperationBinding operation, URL classPath,
                    String className, String methodName) {
        super(operation);

        this.classPath  = classPath;
        this.className  = className;
        this.method     = null;
        this.methodName = methodName;
    }

    public URL getClassPath () {
        return classPath;
    }

    public String getClassName () {
        return className;
    }

    public String getMethodName () {
        return methodName;
    }

    public Method getMethod () {
        return method;
    }

    /**
     * When a reflected method is present, its declaring class name is returned in place of the
     * stored class name; otherwise the stored name is used as given.
     */
    public String getFullClassName() {
        return (method == null) ? getClassName() : method.getDeclaringClass().getName();
    }

    /**
     * Built from the stored class and method names, for example "Calc" and "add" give "Calc.add",
     * even when getFullClassName would return a different class name.
     */
    public String toString() {
        return new StringBuffer().append(getClassName()).append(".").append(getMethodName()).toString();
    }
}
