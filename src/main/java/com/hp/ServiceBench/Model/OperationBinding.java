package com.hp.ServiceBench.Model;

import java.lang.reflect.Method;
import java.net.URL;

/**
 * Abstract binding of an operation onto a protocol 
 */
public abstract class OperationBinding extends ModelElement {

    private Operation operation;
    private Implementation implementation;

    OperationBinding(ServiceBinding binding, Operation operation) {
        // The parent must be a ServiceBinding, because getServiceBinding casts the parent to that
        // type.
        super(binding);
        this.operation = operation;
    }

    OperationBinding(ServiceBinding newServiceBinding,
		     OperationBinding opBinding) {
        super(newServiceBinding, opBinding);
		// The copy shares the same Operation object, and its implementation starts as null.
		this.operation = opBinding.operation;
    }

    /**
	 * Gets all operation binding siblings in ServiceBinding.
     */
    public ModelElement []getSiblings() {
        // Operation binding names must be unique among the operation bindings of the owning
        // ServiceBinding.
        return getServiceBinding().getOperationBindings();
    }

    public final ServiceBinding getServiceBinding() {
        return (ServiceBinding)getParent();
    }

    public Operation getOperation() {
		return operation;
    }  

    /**
	 * Sets the Implementation of this OperationBinding.
     */
    protected void setImplementation(Implementation impl) {
        // Fires whenever the current implementation is null, even when impl is also null.
        // Otherwise it fires only when equals reports a difference, and the event carries both old
        // and new values.
        if (implementation == null ||
	        !implementation.equals(impl)) {
	        Implementation oldImpl = implementation;
            implementation = impl;
            firePropertyChange("implementation", oldImpl, impl);
        }
    }
  
    /**
     * Removes the specified Implementation if it is the current one.
     */
    public void removeImplementation(Implementation impl) {
        // Identity check: only the exact current object is cleared, so a stale reference changes
        // nothing.
        if (implementation == impl) {
	        Implementation oldImpl = implementation;
            implementation = null;
            fireElementRemoved("implementation", oldImpl);
        }
    }

    /**
	 * Gets the Implementation element associated with this OperationBinding.
     */
    public Implementation getImplementation() {
        return implementation;
    }

    /**
	 * Creates and sets a JavaMethodImpl for the specified java Method
	 * with current OperationBinding as parent.
     */
    public JavaMethodImpl createImplementation (URL url, String cls, Method m) {
        // The new implementation has this binding as its parent and replaces any previous one,
        // with a "implementation" event that carries both old and new values.
        JavaMethodImpl javaMethodImpl = new JavaMethodImpl(this, url, cls, m);
        setImplementation(javaMethodImpl);
        return javaMethodImpl;
    }

    /**
	 * Creates and sets a JavaMethodImpl for the specified java method
	 * with current OperationBinding as parent.
     */
    public JavaMethodImpl createImplementation(URL url, String cls, String m) {
        JavaMethodImpl javaMethodImpl = 
	        new JavaMethodImpl(this, url, cls, m);
        setImplementation(javaMethodImpl);
        return javaMethodImpl;
    }

    /**
	 * Gets inputBinding ModelBinding specific to the protocol.
     */
    public abstract DocumentBinding getInputBinding();

    /**
	 * Gets outputBinding ModelBinding specific to the protocol.
     */
    public abstract DocumentBinding getOutputBinding();
}
