package com.hp.ServiceBench.Model.Types.SimpleTypes;

import com.hp.ServiceBench.Model.Types.AbstractAnnotated;

/**
 * Built-in simple type class for boolean.
 */
public class BooleanType extends AbstractAtomicType {

    public BooleanType(AbstractAnnotated parent) {
        super(parent);
    }
}
