// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/** A rectangle outline. */
public class JGoRectangle extends JGoObject {
    public JGoRectangle(Rectangle r) { setBoundingRect(r); }
    public JGoRectangle(Point p, Dimension d) { setBoundingRect(p.x, p.y, d.width, d.height); }

    void draw(Graphics2D g) {
        g.setColor(Color.black);
        g.drawRect(getLeft(), getTop(), getWidth() - 1, getHeight() - 1);
    }
}
