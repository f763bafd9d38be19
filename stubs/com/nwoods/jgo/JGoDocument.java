// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/** Layers of top-level objects (the first layer is the back-most), with change listeners. */
public class JGoDocument {
    final List<JGoLayer> layers = new ArrayList<JGoLayer>();
    private final List<JGoDocumentListener> listeners = new ArrayList<JGoDocumentListener>();
    private Rectangle extent;
    final List<JGoSelection> selections = new ArrayList<JGoSelection>();

    public JGoDocument() { layers.add(new JGoLayer(this)); }

    public JGoLayer getFirstLayer() { return layers.get(0); }
    public JGoLayer addLayerAfter(JGoLayer l) { return addLayer(layers.indexOf(l) + 1); }
    public JGoLayer addLayerBefore(JGoLayer l) { return addLayer(layers.indexOf(l)); }
    private JGoLayer addLayer(int i) {
        JGoLayer l = new JGoLayer(this);
        layers.add(i, l);
        return l;
    }

    public void addDocumentListener(JGoDocumentListener l) { listeners.add(l); }
    public void removeDocumentListener(JGoDocumentListener l) { listeners.remove(l); }
    /** A failing listener does not stop the others. */
    void fire(int hint, JGoObject o) {
        JGoDocumentEvent e = new JGoDocumentEvent(this, hint, o);
        for (JGoDocumentListener l : new ArrayList<JGoDocumentListener>(listeners)) {
            try {
                l.documentChanged(e);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }
    void objectAdded(JGoObject o) {
        fire(JGoDocumentEvent.INSERTED, o);
        checkExtent();
    }
    void objectChanged(JGoObject o) {
        fire(JGoDocumentEvent.CHANGED, o);
        if (o.getParent() == null) checkExtent();
    }
    /** Fires hint 5 when the union of the top-level objects' bounds changes. */
    private void checkExtent() {
        Rectangle u = new Rectangle();
        for (JGoLayer l : layers)
            for (JGoObject o : l.objects) u = u.isEmpty() ? o.getBoundingRect() : u.union(o.getBoundingRect());
        if (!u.equals(extent)) {
            extent = u;
            fire(JGoDocumentEvent.DOCUMENT_SIZE_CHANGED, null);
        }
    }
    Rectangle getExtent() { if (extent == null) checkExtent(); return new Rectangle(extent); }
    /** Size from the origin to the right and bottom of the contents. */
    public Dimension getDocumentSize() {
        Rectangle r = getExtent();
        return new Dimension(Math.max(0, r.x + r.width), Math.max(0, r.y + r.height));
    }

    public int getNumObjects() {
        int n = 0;
        for (JGoLayer l : layers) n += l.objects.size();
        return n;
    }
    public JGoListPosition getFirstObjectPos() { return firstFrom(0); }
    private JGoListPosition firstFrom(int layer) {
        for (int i = layer; i < layers.size(); i++)
            if (!layers.get(i).objects.isEmpty()) return new JGoListPosition(layers.get(i).objects.get(0));
        return null;
    }
    public JGoListPosition getNextObjectPosAtTop(JGoListPosition pos) {
        if (pos == null || pos.obj.ownerLayer == null || pos.obj.ownerLayer.document != this) return null;
        List<JGoObject> objs = pos.obj.ownerLayer.objects;
        int i = objs.indexOf(pos.obj);
        if (i + 1 < objs.size()) return new JGoListPosition(objs.get(i + 1));
        return firstFrom(layers.indexOf(pos.obj.ownerLayer) + 1);
    }
    public JGoObject getObjectAtPos(JGoListPosition pos) { return pos == null ? null : pos.obj; }

    /** Takes a top-level object out, with the links of its ports; no-op for null or removed objects. */
    public void removeObject(JGoObject o) {
        if (o == null) return;
        if (o.getParent() != null) {
            o.getParent().removeObject(o);
            return;
        }
        JGoLayer l = o.ownerLayer;
        if (l == null || l.document != this) return;
        l.objects.remove(o);
        o.ownerLayer = null;
        if (o instanceof JGoLink) ((JGoLink) o).unlink();
        unlinkPorts(o);
        for (JGoSelection s : new ArrayList<JGoSelection>(selections)) s.removeFromSelection(o);
        fire(JGoDocumentEvent.REMOVED, o);
        checkExtent();
    }
    /** Unlinks every link of the ports in o. */
    void unlinkPorts(JGoObject o) {
        if (o instanceof JGoPort)
            for (JGoLink k : new ArrayList<JGoLink>(((JGoPort) o).links)) k.unlink();
        if (o instanceof JGoArea)
            for (JGoObject c : new ArrayList<JGoObject>(((JGoArea) o).children)) unlinkPorts(c);
    }

    public void bringObjectToFront(JGoObject o) {
        while (o.getParent() != null) o = o.getParent();
        JGoLayer l = o.ownerLayer;
        if (l != null && l.objects.remove(o)) {
            l.objects.add(o);
            fire(JGoDocumentEvent.CHANGED, o);
        }
    }

    /**
     * The front-most object at p in a modifiable layer. With selectableOnly, the outermost ancestor
     * that grabs its children's selection (else the nearest selectable one); otherwise the leaf.
     */
    public JGoObject pickObject(Point p, boolean selectableOnly) {
        for (int i = layers.size() - 1; i >= 0; i--) {
            JGoLayer l = layers.get(i);
            if (!l.modifiable) continue;
            for (int j = l.objects.size() - 1; j >= 0; j--) {
                JGoObject leaf = l.objects.get(j).pickLeaf(p);
                if (leaf == null) continue;
                if (!selectableOnly) return leaf;
                JGoObject found = null;
                for (JGoObject a = leaf; a != null; a = a.getParent()) {
                    if (a.isGrabChildSelection() || (found == null && a.isSelectable())) found = a;
                }
                if (found != null) return found;
            }
        }
        return null;
    }

    public void startTransaction() { }
    public void endTransaction(String name) { }
    /** Asks the views to repaint. */
    public void update() { fire(JGoDocumentEvent.CHANGED, null); }

    void draw(Graphics2D g) {
        Composite c = g.getComposite();
        for (JGoLayer l : layers) {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, l.transparency));
            for (JGoObject o : new ArrayList<JGoObject>(l.objects))
                if (o.isVisible()) o.draw(g);
        }
        g.setComposite(c);
    }
}
