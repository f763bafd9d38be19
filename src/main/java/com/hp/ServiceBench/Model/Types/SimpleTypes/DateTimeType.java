package com.hp.ServiceBench.Model.Types.SimpleTypes;

import com.hp.ServiceBench.Model.Types.AbstractAnnotated;

/**
 * Built-in simple type class for dateTime, time, date and the g* types.
 */
public class DateTimeType extends AbstractAtomicType {

    public DateTimeType(AbstractAnnotated parent) {
        super(parent);
    }
}
