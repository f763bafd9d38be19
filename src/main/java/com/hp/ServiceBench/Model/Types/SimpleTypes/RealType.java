package com.hp.ServiceBench.Model.Types.SimpleTypes;

import com.hp.ServiceBench.Model.Types.AbstractAnnotated;

/**
 * Built-in simple type class for float and double.
 */
public class RealType extends AbstractAtomicType {

    public RealType(AbstractAnnotated parent) {
        super(parent);
    }
}
