// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/** A group of child objects: painted head to tail, picked tail to head. */
public class JGoArea extends JGoObject {
    List<JGoObject> children = new ArrayList<JGoObject>();

    public JGoArea() { }

    public void addObjectAtHead(JGoObject o) { add(0, o); }
    public void addObjectAtTail(JGoObject o) { add(children.size(), o); }
    private void add(int i, JGoObject o) {
        o.owner = this;
        children.add(i, o);
        geometryChangeChild(o, o.getBoundingRect());
        changed();
    }
    public void removeObject(JGoObject o) {
        if (children.remove(o)) {
            JGoDocument d = getDocument();
            if (d != null) d.unlinkPorts(o);
            o.owner = null;
            geometryChangeChild(o, o.getBoundingRect());
            changed();
        }
    }

    public void setBoundingRect(int left, int top, int width, int height) {
        Rectangle old = getBoundingRect();
        setBoundsSilently(new Rectangle(left, top, width, height));
        boolean s = suspendChildUpdates;
        suspendChildUpdates = true;
        try {
            geometryChange(old);
        } finally {
            suspendChildUpdates = s;
        }
        changed(old);
    }

    /** Moves the children by the change of the top-left corner. */
    protected void geometryChange(Rectangle old) {
        int dx = getLeft() - old.x, dy = getTop() - old.y;
        for (JGoObject c : new ArrayList<JGoObject>(children))
            c.setBoundingRect(c.getLeft() + dx, c.getTop() + dy, c.getWidth(), c.getHeight());
    }

    /** Unless suspended, fits the bounds around the children. */
    protected boolean geometryChangeChild(JGoObject child, Rectangle old) {
        if (suspendChildUpdates) return false;
        Rectangle u = null;
        for (JGoObject c : children) u = (u == null) ? c.getBoundingRect() : u.union(c.getBoundingRect());
        if (u != null) setBoundsSilently(u);
        return true;
    }

    public JGoObject copyObject(JGoCopyEnvironment env) {
        JGoArea a = (JGoArea) super.copyObject(env);
        a.children = new ArrayList<JGoObject>();
        copyChildren(a, env);
        return a;
    }
    public void copyChildren(JGoArea copy, JGoCopyEnvironment env) {
        for (JGoObject c : children) copy.addObjectAtTail(c.copyObject(env));
    }

    void draw(Graphics2D g) {
        for (JGoObject c : new ArrayList<JGoObject>(children))
            if (c.isVisible()) c.draw(g);
    }
    JGoObject pickLeaf(Point p) {
        if (!isVisible()) return null;
        for (int i = children.size() - 1; i >= 0; i--) {
            JGoObject o = children.get(i).pickLeaf(p);
            if (o != null) return o;
        }
        return null;
    }
}
