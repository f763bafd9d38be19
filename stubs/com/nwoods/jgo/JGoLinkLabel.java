// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

/** Text used as the label of a link. */
public class JGoLinkLabel extends JGoText {
    public JGoLinkLabel() { super(""); }
}
