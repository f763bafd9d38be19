/*
 * Binds the fault document of an operation, using all the defaults and copy behaviour of the base
 * document binding.
 */
package com.hp.ServiceBench.Model;

public class FaultBinding extends DocumentBinding {
    FaultBinding(OperationBinding operation) {
        super(operation);
    }

    FaultBinding(OperationBinding operation, FaultBinding copy) {
        super(operation, copy);
    }
}
