// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

/** An undo record of one object's change; nothing records edits in this stand-in. */
public class JGoDocumentChangedEdit {
    private final int flags;
    private Object newValue;
    public JGoDocumentChangedEdit(int flags) { this.flags = flags; }
    public int getFlags() { return flags; }
    public void setNewValue(Object o) { newValue = o; }
    public Object getNewValue() { return newValue; }
}
