/*
 * Text element backed by a Swing PlainDocument that can be filled from a string or from another
 * element's document.
 */
package com.hp.ServiceBench.Model;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class StringTextElement extends TextElement {

    private PlainDocument document = new PlainDocument();

    StringTextElement(ModelElement parent) {
        super(parent);
    }

    StringTextElement(ModelElement parent, String text) {
        super(parent);
        this.insertText(text);
    }

    StringTextElement(ModelElement parent, TextElement textElement) {
        super(parent, textElement);
        this.insertDocumentText(textElement.getDocument());
    }

    /**
     * Inserts at offset 0, so each call puts its text before any existing content; on a bad
     * location the stack trace is printed and nothing is inserted.
     */
    public void insertText (String text) {
        try {
        document.insertString(0, text, null);
        } catch (BadLocationException ble) {
            ble.printStackTrace();
        }
    }

    public void insertDocumentText (Document document) {
        try {
            this.document.insertString(0, 
                document.getText(0, document.getLength()), null);
        } catch (BadLocationException ble) {
            ble.printStackTrace();
        }
    }

    public Document getDocument() {
        return document;
    }

}
