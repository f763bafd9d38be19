package com.hp.ServiceBench.Model.Types;

/**
 * A facet of a simple type: its name (from ModelElement), such as "enumeration" or "pattern",
 * and its value.
 */
public class Facet extends AbstractAnnotated {

    /**
     * Starts as an empty string so setValue can call equals on the old value.
     */
    private String value = "";

    Facet(AbstractSimpleType parent, String value) {
        super(parent);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        String oldValue = this.value;
        if (!oldValue.equals(value)) {
            this.value = value;
            firePropertyChange("value", oldValue, value);
        }
    }

    public void validate() throws SchemaValidationException {}
}
