// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/** Where links attach; style 1 draws its port object over the port's bounds. */
public class JGoPort extends JGoObject {
    List<JGoLink> links = new ArrayList<JGoLink>();
    private JGoObject portObject;
    private int style, fromSpot, toSpot;

    public JGoPort() { }

    public void setPortObject(JGoObject o) { portObject = o; }
    public JGoObject getPortObject() { return portObject; }
    public void setStyle(int s) { style = s; }
    /** -1: links attach on the boundary facing the other end. */
    public void setFromSpot(int s) { fromSpot = s; }
    public void setToSpot(int s) { toSpot = s; }

    public JGoListPosition getFirstLinkPos() { return links.isEmpty() ? null : new JGoListPosition(links.get(0)); }
    public JGoLink getLinkAtPos(JGoListPosition pos) { return pos == null ? null : (JGoLink) pos.obj; }
    public JGoListPosition getNextLinkPos(JGoListPosition pos) {
        int i = pos == null ? -1 : links.indexOf(pos.obj);
        return (i < 0 || i + 1 >= links.size()) ? null : new JGoListPosition(links.get(i + 1));
    }
    public int getNumLinks() { return links.size(); }

    protected void geometryChange(Rectangle old) {
        for (JGoLink l : new ArrayList<JGoLink>(links)) l.portMoved();
    }

    void draw(Graphics2D g) {
        if (style == 1 && portObject != null) {
            portObject.setBoundsSilently(getBoundingRect());
            portObject.draw(g);
        }
    }
}
