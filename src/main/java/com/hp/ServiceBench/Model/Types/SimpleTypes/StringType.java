package com.hp.ServiceBench.Model.Types.SimpleTypes;

import com.hp.ServiceBench.Model.Types.AbstractAnnotated;

/**
 * Built-in simple type class for string, the types derived from it, QName, NOTATION and duration.
 */
public class StringType extends AbstractAtomicType {

    public StringType(AbstractAnnotated parent) {
        super(parent);
    }
}
