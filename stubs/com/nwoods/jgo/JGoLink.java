// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

/** A straight line between two ports, with optional arrowheads filled with its brush. */
public class JGoLink extends JGoObject {
    private JGoPort fromPort, toPort;
    private JGoBrush brush;
    private boolean arrowAtFrom, arrowAtTo;
    private int arrowLength = 10, arrowShaftLength = 10;
    private double arrowAngle = Math.PI / 8;

    public JGoLink(JGoPort from, JGoPort to) {
        fromPort = from;
        toPort = to;
        from.links.add(this);
        if (to != from) to.links.add(this);
        portMoved();
    }

    public JGoPort getFromPort() { return fromPort; }
    public JGoPort getToPort() { return toPort; }

    /** Detaches from both ports and leaves the document. */
    public void unlink() {
        if (fromPort != null) fromPort.links.remove(this);
        if (toPort != null) toPort.links.remove(this);
        JGoDocument d = getDocument();
        if (d != null) d.removeObject(this);
    }

    public void setBrush(JGoBrush b) { brush = b; changed(); }
    public void setArrowHeads(boolean atFrom, boolean atTo) { arrowAtFrom = atFrom; arrowAtTo = atTo; portMoved(); }
    public void setArrowLength(int l) { arrowLength = l; portMoved(); }
    public void setArrowShaftLength(int l) { arrowShaftLength = l; portMoved(); }
    /** Half-angle of the head, kept below 30 degrees. */
    public void setArrowAngle(double a) { arrowAngle = Math.max(0.1, Math.min(a, Math.PI / 6)); }

    /** The point on r's boundary on the way from r's centre to p. */
    static Point boundaryPoint(Rectangle r, Point p) {
        double cx = r.getCenterX(), cy = r.getCenterY(), dx = p.x - cx, dy = p.y - cy;
        if (dx == 0 && dy == 0) return new Point((int) cx, (int) cy);
        double t = Math.min(dx == 0 ? Double.MAX_VALUE : (r.width / 2.0) / Math.abs(dx),
                            dy == 0 ? Double.MAX_VALUE : (r.height / 2.0) / Math.abs(dy));
        return new Point((int) Math.round(cx + dx * t), (int) Math.round(cy + dy * t));
    }
    Point fromPoint() {
        Rectangle f = fromPort.getBoundingRect(), t = toPort.getBoundingRect();
        return boundaryPoint(f, new Point((int) t.getCenterX(), (int) t.getCenterY()));
    }
    Point toPoint() {
        Rectangle f = fromPort.getBoundingRect(), t = toPort.getBoundingRect();
        return boundaryPoint(t, new Point((int) f.getCenterX(), (int) f.getCenterY()));
    }

    /** Refits the bounds to the ends. */
    void portMoved() {
        Point a = fromPoint(), b = toPoint();
        Rectangle r = new Rectangle(a);
        r.add(b);
        r.grow(arrowShaftLength + 2, arrowShaftLength + 2);
        setBoundingRect(r);
    }

    boolean contains(Point p) {
        return getBoundingRect().contains(p) && Line2D.ptSegDist(fromPoint().x, fromPoint().y, toPoint().x, toPoint().y, p.x, p.y) <= 3;
    }

    /** Triangle when the shaft equals the head's length, diamond when longer. */
    private Polygon head(Point tip, Point tail) {
        double dx = tip.x - tail.x, dy = tip.y - tail.y, len = Math.hypot(dx, dy);
        if (len == 0) return null;
        dx /= len;
        dy /= len;
        double w = arrowLength * Math.tan(arrowAngle);
        Polygon p = new Polygon();
        p.addPoint(tip.x, tip.y);
        p.addPoint((int) Math.round(tip.x - arrowLength * dx - w * dy), (int) Math.round(tip.y - arrowLength * dy + w * dx));
        if (arrowShaftLength > arrowLength)
            p.addPoint((int) Math.round(tip.x - arrowShaftLength * dx), (int) Math.round(tip.y - arrowShaftLength * dy));
        p.addPoint((int) Math.round(tip.x - arrowLength * dx + w * dy), (int) Math.round(tip.y - arrowLength * dy - w * dx));
        return p;
    }

    void draw(Graphics2D g) {
        Point a = fromPoint(), b = toPoint();
        // The line is always drawn one pixel wide and black in this stub, while a JGo link draws
        // its stroke with its own pen.
        g.setStroke(new BasicStroke(1));
        g.setColor(Color.black);
        g.drawLine(a.x, a.y, b.x, b.y);
        Color fill = brush == null ? Color.black : brush.getColor();
        if (arrowAtTo) drawHead(g, head(b, a), fill);
        if (arrowAtFrom) drawHead(g, head(a, b), fill);
    }
    private void drawHead(Graphics2D g, Polygon p, Color fill) {
        if (p == null) return;
        g.setColor(fill);
        g.fillPolygon(p);
        g.setColor(Color.black);
        g.drawPolygon(p);
    }
}
