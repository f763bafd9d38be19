package com.hp.ServiceBench.Model.Types.SimpleTypes;

import com.hp.ServiceBench.Model.Types.AbstractAnnotated;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;

/**
 * Base of the built-in simple types, one class per kind of value. A simple type declared in a
 * schema is an instance of the class of its base type (see SimpleTypesFactory).
 */
public abstract class AbstractAtomicType extends AbstractSimpleType {

    protected AbstractAtomicType(AbstractAnnotated parent) {
        super(parent);
    }
}
