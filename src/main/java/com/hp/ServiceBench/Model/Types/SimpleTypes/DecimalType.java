package com.hp.ServiceBench.Model.Types.SimpleTypes;

import com.hp.ServiceBench.Model.Types.AbstractAnnotated;

/**
 * Built-in simple type class for decimal and the integer types derived from it.
 */
public class DecimalType extends AbstractAtomicType {

    public DecimalType(AbstractAnnotated parent) {
        super(parent);
    }
}
