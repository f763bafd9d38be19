package com.hp.ServiceBench.Model.Types.SimpleTypes;

import com.hp.ServiceBench.Model.Types.AbstractAnnotated;

/**
 * Built-in simple type class for anySimpleType.
 */
public class UrType extends AbstractAtomicType {

    public UrType(AbstractAnnotated parent) {
        super(parent);
    }
}
