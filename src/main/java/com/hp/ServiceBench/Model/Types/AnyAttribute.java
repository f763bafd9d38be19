package com.hp.ServiceBench.Model.Types;

/**
 * An xs:anyAttribute declaration.
 */

public class AnyAttribute extends AbstractAnnotated {

    /**
     * Both values start empty and are stored as given; these setters fire no property change.
     */
    private String namespace = "";
    private String processContents = "";

    public AnyAttribute(AbstractAnnotated parent) {
        super(parent);
    }

    /* GETS */
    public String getNamespace() {
        return namespace;
    }


    /* SETS */
    public void setNamespace(String value) {
        this.namespace = value;
    }

    /**
     * @return the processContents
     */
    public String getProcessContents() {
        return processContents;
    }

    /**
     * @param processContents the processContents to set
     */
    public void setProcessContents(String processContents) {
        this.processContents = processContents;
    }


    /**
     * Declares no checked exception and never fails, so isValid() is always true.
     */
    public void validate() {}
}
