// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

/** A view event: hint 1 the view scrolled or zoomed, 11 an object was double-clicked. */
public class JGoViewEvent extends java.util.EventObject {
    public static final int VIEW_CHANGED = 1, DOUBLE_CLICKED = 11;
    private final int hint;
    private final JGoObject obj;
    public JGoViewEvent(JGoView view, int hint, JGoObject obj) {
        super(view);
        this.hint = hint;
        this.obj = obj;
    }
    public int getHint() { return hint; }
    public JGoObject getJGoObject() { return obj; }
}
