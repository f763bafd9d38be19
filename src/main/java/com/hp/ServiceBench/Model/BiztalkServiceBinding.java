/*
 * A SOAP service binding whose factory method gives every operation a Biztalk operation binding
 * instead of the plain SOAP one.
 */
package com.hp.ServiceBench.Model;

public class BiztalkServiceBinding extends SOAPServiceBinding {
    BiztalkServiceBinding(PortType portType) {
        super(portType);
    }

    /**
     * Called for each operation the binding needs, so every operation binding created here carries
     * the Biztalk settings.
     */
    protected OperationBinding createOperationBinding (Operation op) {
        return new BiztalkOpBinding (this, op);
    }
}
