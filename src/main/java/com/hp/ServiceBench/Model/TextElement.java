/*
 * Base for model elements that expose their content as a Swing Document. Its dirty flag fires a
 * "dirty" property change only when the value actually changes.
 */
package com.hp.ServiceBench.Model;

import javax.swing.text.Document;

abstract public class TextElement extends ModelElement 
    implements TextDocument {

    // TODO: maybe this needs a setDocument()?
    abstract public Document getDocument();

    /* (non-Javadoc)
     * @see com.hp.ServiceBench.Model.TextDocument#isValid()
     */
    public boolean isValid() {
	return isEnabled();
    }

    public void refresh() {
    }

    /**
     * Row and column are -1 at this level; subclasses can override them.
     */
    public int getRow () {
        return -1;
    }

    public int getColumn () {
        return -1;
    }

    public String getEditorName() { return "TextElementEditor"; }

    public TextElement(ModelElement parent) {
        super(parent);
    }

    TextElement(ModelElement parent, TextElement srcTextElement) {
        super(parent, srcTextElement);
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Setting the current value again fires nothing.
     */
    public void setDirty(boolean dirty) {
        if (dirty != this.dirty) {
            boolean oldDirty = this.dirty;
            this.dirty = dirty;
            firePropertyChange((Object)"dirty");
        }
    }

    private boolean dirty = false;
}
