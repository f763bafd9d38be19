package com.hp.ServiceBench.Model;

import javax.swing.text.Document;

/**
 * Text view of a model element. TextElement answers -1 for row and column when no position is
 * known.
 */
public interface TextDocument {

    /**
     * Returns this TextDocument as a javax.swing.text.Document
     */
    public Document getDocument();

    /**
     * Returns whether the current document is valid or not
     */
    public boolean isValid();

    /**
     * Refreshes the document.
     */
    public void refresh();

    /**
     * Returns the current row
     */
    public int getRow();

    /**
     * Returns the current column
     */
    public int getColumn();

}
