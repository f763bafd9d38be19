// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

import java.awt.Color;

/** A fill colour (style 65535 is solid, the only one used). */
public class JGoBrush {
    private final Color color;
    public JGoBrush(int style, Color color) { this.color = color; }
    public Color getColor() { return color; }
}
