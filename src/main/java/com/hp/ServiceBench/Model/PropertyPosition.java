/*
 * Marks a model position by the name of a property.
 */
package com.hp.ServiceBench.Model;

public class PropertyPosition extends AbstractModelPosition {
    private String propName = null;

    public PropertyPosition(String prop) {
        propName = prop;
    }

    public String getPropName() {
        return propName;
    }
}
