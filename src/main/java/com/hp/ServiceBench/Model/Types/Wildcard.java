package com.hp.ServiceBench.Model.Types;

/**
 * An xs:any or xs:anyAttribute declaration (a wildcard). The wildcard of a complex type is its
 * anyAttribute; only an xs:any wildcard may be added to a group.
 */

public class Wildcard extends AbstractParticle {

    /**
     * Both values start empty and are stored as given; these setters fire no property change.
     * namespace is the space-separated list of the wildcard's namespaces.
     */
    private String namespace = "";
    private String processContents = "";

    public Wildcard(AbstractAnnotated parent, Schema schema) {
        super(parent, schema);
    }

    /* GETS */
    public String getNamespace() {
        return namespace;
    }

    /**
     * An attribute wildcard (owned by a complex type) is frozen: a group refuses it.
     */
    public boolean isFrozen() {
        return getParent() instanceof ComplexType;
    }

    /* SETS */
    public void setNamespace(String value) {
        this.namespace = value;
    }

    /**
     * Adds one namespace to the list.
     */
    public void addNamespace(String value) {
        this.namespace = (namespace.length() == 0) ? value : namespace + " " + value;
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
