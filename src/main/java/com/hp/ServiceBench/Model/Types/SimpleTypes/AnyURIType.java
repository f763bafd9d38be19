package com.hp.ServiceBench.Model.Types.SimpleTypes;

import com.hp.ServiceBench.Model.Types.AbstractAnnotated;

/**
 * Built-in simple type class for anyURI.
 */
public class AnyURIType extends AbstractAtomicType {

    public AnyURIType(AbstractAnnotated parent) {
        super(parent);
    }
}
