/*
 * Parentless text element holding a fixed string in a Swing PlainDocument. It is marked clean
 * after the initial insert, so the starting text does not count as an edit.
 */
package com.hp.ServiceBench.Model;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class StringElement extends TextElement {

    private PlainDocument document = new PlainDocument();

    public StringElement(String text) {
        super(null);
        try {
            document.insertString(0, text, null);
            setDirty(false);
        } catch (BadLocationException ble) {
            ble.printStackTrace();
        }
    }

    public Document getDocument() {
        return document;
    }

}
