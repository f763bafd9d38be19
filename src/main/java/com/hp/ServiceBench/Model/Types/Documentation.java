package com.hp.ServiceBench.Model.Types;

/**
 * Documentation holds the human-readable text of an annotation.
 */
public class Documentation extends XMLSchemaObject {
    /**
     * Both fields start empty, so the setters can call equals on the old value.
     */
    private String markup                  = "";
    private String source                  = "";

    /**
     * The name of this model element: "documentation".
     */
    static final String ELEMENT_NAME = "documentation";

    /**
     * Construct a new object with a specified owner.
     *
     * @param parent  The annotation holding this documentation.
     */
    Documentation(Annotation parent) {
        super(parent);
    }

    /**
     * Get the markup (text) of this documentation.
     *
     * @return markup
     */
    public String getMarkup() {
        return markup;
    }

    /**
     * Get this object's source attribute value.
     *
     * @return source attribute specified.
     */
    public String getSource() {
        return source;
    }

    /**
     * Sets the markup (text) of this object.
     *
     * @param markup The contents of this object.
     * @return true if the value was changed.
     */
    public boolean setMarkup(String markup) {
        boolean changed = false;
        String oldMarkup = this.markup;
        if (oldMarkup.equals(markup) == false) {
            changed = true;
            this.markup = markup;
            firePropertyChange("markup", oldMarkup, markup);
        }
        return changed;
    }

    /**
     * Set the source attribute (reference).
     * @param source    The locator for the documentation.
     * @return          True if the source is changed.
     */
    public boolean setSource(String source) {
        boolean changed = false;
        String oldSource = this.source;
        if (oldSource.equals(source) == false) {
            changed = true;
            this.source = source;
            firePropertyChange("source", oldSource, source);
        }
        return changed;
    }
}
