// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

import java.awt.Graphics2D;
import java.awt.Point;

/** A link with a label drawn at its midpoint. */
public class JGoLabeledLink extends JGoLink {
    private JGoObject midLabel;

    public JGoLabeledLink(JGoPort from, JGoPort to) { super(from, to); }

    public void setMidLabel(JGoObject o) { midLabel = o; changed(); }
    public JGoObject getMidLabel() { return midLabel; }

    void draw(Graphics2D g) {
        super.draw(g);
        if (midLabel != null) {
            Point a = fromPoint(), b = toPoint();
            midLabel.setBoundsSilently(new java.awt.Rectangle((a.x + b.x - midLabel.getWidth()) / 2,
                    (a.y + b.y - midLabel.getHeight()) / 2, midLabel.getWidth(), midLabel.getHeight()));
            midLabel.draw(g);
        }
    }
}
