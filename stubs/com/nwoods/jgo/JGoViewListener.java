// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

/** Told of view gestures and changes. */
public interface JGoViewListener extends java.util.EventListener {
    void viewChanged(JGoViewEvent e);
}
