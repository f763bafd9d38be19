// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

/** An opaque position in a list of objects: the object at that position. */
public class JGoListPosition {
    final JGoObject obj;
    JGoListPosition(JGoObject obj) { this.obj = obj; }
}
