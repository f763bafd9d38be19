// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/** A view that draws grid points behind the document. */
public class JGoGridView extends JGoView {
    private int gridWidth = 20, gridHeight = 20;

    public JGoGridView() { }

    public void setGridWidth(int w) { gridWidth = Math.max(1, w); repaint(); }
    public void setGridHeight(int h) { gridHeight = Math.max(1, h); repaint(); }

    void drawBackground(Graphics2D g, Rectangle r) {
        g.setColor(Color.lightGray);
        for (int x = r.x - Math.floorMod(r.x, gridWidth); x < r.x + r.width; x += gridWidth)
            for (int y = r.y - Math.floorMod(r.y, gridHeight); y < r.y + r.height; y += gridHeight)
                g.fillRect(x, y, 1, 1);
    }
}
