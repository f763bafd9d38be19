// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/** A drawable with bounds, living in a layer of a document or inside a JGoArea. */
public class JGoObject implements Cloneable {
    private Rectangle bounds = new Rectangle();
    JGoArea owner;
    JGoLayer ownerLayer;
    private boolean selectable = true, draggable = true, resizable = true, visible = true, grabChildSelection;
    boolean suspendChildUpdates;

    public JGoArea getParent() { return owner; }
    public JGoLayer getLayer() { return owner != null ? owner.getLayer() : ownerLayer; }
    public JGoDocument getDocument() { JGoLayer l = getLayer(); return l == null ? null : l.getDocument(); }

    public Rectangle getBoundingRect() { return new Rectangle(bounds); }
    public void setBoundingRect(Rectangle r) { setBoundingRect(r.x, r.y, r.width, r.height); }
    public void setBoundingRect(int left, int top, int width, int height) {
        Rectangle old = new Rectangle(bounds);
        bounds.setBounds(left, top, width, height);
        geometryChange(old);
        changed(old);
    }
    /** Sets the bounds without any hook. */
    void setBoundsSilently(Rectangle r) { bounds.setBounds(r); }
    /** Tells the owner and the document that this object's bounds or looks changed. */
    void changed(Rectangle old) {
        if (owner != null) owner.geometryChangeChild(this, old);
        JGoDocument d = getDocument();
        if (d != null) d.objectChanged(this);
    }
    void changed() { changed(getBoundingRect()); }

    public void setTopLeft(int x, int y) { setBoundingRect(x, y, bounds.width, bounds.height); }
    public void setTopLeft(Point p) { setTopLeft(p.x, p.y); }
    public void setSize(int w, int h) { setBoundingRect(bounds.x, bounds.y, w, h); }
    public void setWidth(int w) { setSize(w, bounds.height); }
    public void setHeight(int h) { setSize(bounds.width, h); }
    public int getLeft() { return bounds.x; }
    public int getTop() { return bounds.y; }
    public int getWidth() { return bounds.width; }
    public int getHeight() { return bounds.height; }

    public void setSelectable(boolean b) { selectable = b; }
    public boolean isSelectable() { return selectable; }
    public void setDraggable(boolean b) { draggable = b; }
    public boolean isDraggable() { return draggable; }
    public void setResizable(boolean b) { resizable = b; }
    public boolean isResizable() { return resizable; }
    public void setVisible(boolean b) { visible = b; changed(); }
    public boolean isVisible() { return visible; }
    public void setGrabChildSelection(boolean b) { grabChildSelection = b; }
    public boolean isGrabChildSelection() { return grabChildSelection; }
    public boolean isSuspendChildUpdates() { return suspendChildUpdates; }

    /** Called after setBoundingRect has stored the new bounds. */
    protected void geometryChange(Rectangle old) { }
    protected void gainedSelection(JGoSelection selection) { }
    protected void lostSelection(JGoSelection selection) { }
    /** Interactive resizing is not offered; the proposed rectangle is kept. */
    protected Rectangle handleResize(Graphics2D g, JGoView view, Rectangle oldr, Point p,
            int whichHandle, int event, int minWidth, int minHeight) {
        return new Rectangle(oldr);
    }

    /** A detached clone of this object. */
    public JGoObject copyObject(JGoCopyEnvironment env) {
        try {
            JGoObject c = (JGoObject) clone();
            c.bounds = new Rectangle(bounds);
            c.owner = null;
            c.ownerLayer = null;
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    // no undo in this stand-in
    public void copyNewValueForRedo(JGoDocumentChangedEdit edit) { }
    public void changeValue(JGoDocumentChangedEdit edit, boolean undo) { }

    /** Paints this object in document coordinates. */
    void draw(Graphics2D g) { }
    boolean contains(Point p) { return bounds.contains(p); }
    /** Front-most visible leaf under p, or null. */
    JGoObject pickLeaf(Point p) { return visible && contains(p) ? this : null; }
}
