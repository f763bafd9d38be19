// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

/** Told of changes to a document. */
public interface JGoDocumentListener extends java.util.EventListener {
    void documentChanged(JGoDocumentEvent e);
}
