// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

/** A document change: hint 2 an object was added, 3 removed, 4 changed, 5 the document's extent changed. */
public class JGoDocumentEvent extends java.util.EventObject {
    public static final int INSERTED = 2, REMOVED = 3, CHANGED = 4, DOCUMENT_SIZE_CHANGED = 5;
    private final int hint;
    private final JGoObject obj;
    public JGoDocumentEvent(JGoDocument doc, int hint, JGoObject obj) {
        super(doc);
        this.hint = hint;
        this.obj = obj;
    }
    public int getHint() { return hint; }
    public JGoObject getJGoObject() { return obj; }
}
