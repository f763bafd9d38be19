package com.hp.ServiceBench.Model.Types;

/**
 * AppInfo holds application-specific data of an XML type.
 */
public class AppInfo extends XMLSchemaObject {
    /**
     * Both fields start empty, so the setters can call equals on the old value.
     */
    private String markup                  = "";
    private String source                  = "";
    
    /**
     * The name of this model element: "appInfo".
     */
    static final String ELEMENT_NAME = "appInfo";

    /**
     * Construct a new object with a specified owner.
     * 
     * @param parent  The parent of this appinfo object.
     */
    AppInfo(XMLSchemaObject parent) {
        super(parent);
    }

    /**
     * Get the markup (data) that pertains to this object.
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
     * Sets the markup/ data of this object.
     *  
     * @param markup The contents of this object.
     * @return true if the value was changed.
     */
    public boolean setMarkup(String markup) {
        boolean changed = false;
        String oldMarkup = this.markup;
        // Setting equal markup returns false and fires no event.
        if (oldMarkup.equals(markup) == false) {
            changed = true;
            this.markup = markup;
            firePropertyChange("markup", oldMarkup, markup);
        }
        return changed;
    }

    /**
     * Set the source attribute (reference).
     * @param source    The locator for the source data.
     * @return          True if the source of this data/markup is changed.
     */
    public boolean setSource(String source) {
        boolean changed = false;
        String oldSource = this.source;
        // Setting an equal source returns false and fires no event.
        if (oldSource.equals(source) == false) {
            changed = true;
            this.source = source;
            firePropertyChange("source", oldSource, source);
        }
        return changed;
    }
}
