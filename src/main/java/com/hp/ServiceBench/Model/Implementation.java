package com.hp.ServiceBench.Model;

/**
 * Common base class of implementations bound to an
 * {@link OperationBinding}, such as a Java method.
 */
public class Implementation extends ModelElement {
    private OperationBinding operationBinding;
    
    /**
     * Creates a new implementation binding. 
     */
    Implementation (OperationBinding operation) {
        super (operation);

        // Kept alongside the parent reference, so getOperationBinding needs no cast.
        operationBinding = operation; 
    }
    
    public OperationBinding getOperationBinding() {
        return operationBinding;
    }
}
