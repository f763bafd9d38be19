package com.hp.ServiceBench.Model.Types.SimpleTypes;

import com.hp.ServiceBench.Model.Types.AbstractAnnotated;

/**
 * Built-in simple type class for hexBinary and base64Binary.
 */
public class BinaryType extends AbstractAtomicType {

    public BinaryType(AbstractAnnotated parent) {
        super(parent);
    }
}
