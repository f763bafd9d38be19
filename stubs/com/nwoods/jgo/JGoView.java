// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

/**
 * A component showing a document scrolled and scaled, with its own scrollbars. A press selects
 * and a drag moves the picked object, a press on a valid port draws a link to a valid port, a
 * double-click fires view event 11, a click on empty space clears the selection.
 */
public class JGoView extends JComponent {
    private static Color primarySelectionColor = Color.green;
    private final JGoDocument document;
    private JGoSelection selection;
    private final List<JGoViewListener> viewListeners = new ArrayList<JGoViewListener>();
    private double scale = 1.0;
    private final Point viewPos = new Point();
    private boolean includingNegativeCoords, hidingDisabledScrollbars, adjusting;
    private final JScrollBar hbar = new JScrollBar(JScrollBar.HORIZONTAL), vbar = new JScrollBar(JScrollBar.VERTICAL);
    private static final int NONE = 0, DRAGGING = 1, LINKING = 2, BACKGROUND = 3;
    private int state = NONE;
    private JGoObject dragObject;
    private final Point dragOffset = new Point(), linkEnd = new Point();
    private JGoPort linkFrom;

    public JGoView() {
        document = new JGoDocument();
        document.addDocumentListener(new JGoDocumentListener() {
            public void documentChanged(JGoDocumentEvent e) {
                if (e.getHint() == JGoDocumentEvent.DOCUMENT_SIZE_CHANGED) updateScrollbars();
                repaint();
            }
        });
        setLayout(new BorderLayout());
        add(hbar, BorderLayout.SOUTH);
        add(vbar, BorderLayout.EAST);
        java.awt.event.AdjustmentListener al = new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(java.awt.event.AdjustmentEvent e) {
                if (!adjusting) setViewPosition(hbar.getValue(), vbar.getValue());
            }
        };
        hbar.addAdjustmentListener(al);
        vbar.addAdjustmentListener(al);
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) { updateScrollbars(); }
        });
        setFocusable(true);
        setOpaque(true);
        MouseAdapter m = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                requestFocusInWindow();
                if (!isMouseEnabled()) return;
                Point dc = viewToDocCoords(e.getPoint());
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    doCancelMouse();
                    JGoObject o = pickDocObject(dc, false);
                    if (o != null) fireViewEvent(JGoViewEvent.DOUBLE_CLICKED, o);
                    return;
                }
                doMouseDown(e.getModifiers(), dc, e.getPoint());
            }
            public void mouseDragged(MouseEvent e) {
                Point dc = viewToDocCoords(e.getPoint());
                if (state == DRAGGING) dragObject.setTopLeft(dc.x - dragOffset.x, dc.y - dragOffset.y);
                if (state == LINKING) linkEnd.setLocation(dc);
                if (state != NONE) repaint();
            }
            public void mouseReleased(MouseEvent e) {
                if (isMouseEnabled())
                    doMouseUp(e.getModifiers(), viewToDocCoords(e.getPoint()), e.getPoint());
            }
        };
        addMouseListener(m);
        addMouseMotionListener(m);
    }

    public JGoDocument getDocument() { return document; }
    public void updateView() { repaint(); }

    public void addViewListener(JGoViewListener l) { viewListeners.add(l); }
    public void removeViewListener(JGoViewListener l) { viewListeners.remove(l); }
    protected void fireViewEvent(int hint, JGoObject o) {
        JGoViewEvent e = new JGoViewEvent(this, hint, o);
        for (JGoViewListener l : new ArrayList<JGoViewListener>(viewListeners)) l.viewChanged(e);
    }

    // selection
    public JGoSelection createDefaultSelection() { return new JGoSelection(this); }
    public JGoSelection getSelection() {
        if (selection == null) {
            selection = createDefaultSelection();
            document.selections.add(selection);
        }
        return selection;
    }
    /** Makes o the only selected object; nothing happens if it already is. */
    public void selectObject(JGoObject o) {
        JGoSelection s = getSelection();
        if (s.getNumObjects() == 1 && s.isSelected(o)) return;
        s.clearSelection();
        s.extendSelection(o);
    }
    public static void setDefaultPrimarySelectionColor(Color c) { primarySelectionColor = c; }

    // coordinates
    public Point getViewPosition() { return new Point(viewPos); }
    public void setViewPosition(int x, int y) {
        if (!includingNegativeCoords) {
            x = Math.max(0, x);
            y = Math.max(0, y);
        }
        viewPos.setLocation(x, y);
        updateScrollbars();
        repaint();
        fireViewEvent(JGoViewEvent.VIEW_CHANGED, null);
    }
    public double getScale() { return scale; }
    /** Ignores values that are not positive numbers. */
    public void setScale(double d) {
        if (!(d > 0) || Double.isInfinite(d)) return;
        scale = d;
        updateScrollbars();
        repaint();
        fireViewEvent(JGoViewEvent.VIEW_CHANGED, null);
    }
    public Point viewToDocCoords(Point p) {
        return new Point((int) Math.floor(p.x / scale) + viewPos.x, (int) Math.floor(p.y / scale) + viewPos.y);
    }
    public Point docToViewCoords(Point p) {
        return new Point((int) Math.round((p.x - viewPos.x) * scale), (int) Math.round((p.y - viewPos.y) * scale));
    }
    /** The visible part of the document, in document coordinates. */
    Rectangle getDocRect() {
        int w = getWidth() - (vbar.isVisible() ? vbar.getWidth() : 0), h = getHeight() - (hbar.isVisible() ? hbar.getHeight() : 0);
        return new Rectangle(viewPos.x, viewPos.y, (int) Math.ceil(Math.max(0, w) / scale), (int) Math.ceil(Math.max(0, h) / scale));
    }
    /** Scrolls so that r, in document coordinates, is in sight. */
    public void scrollRectToVisible(Rectangle r) {
        Rectangle v = getDocRect();
        int x = v.x, y = v.y;
        if (r.x + r.width > v.x + v.width) x = r.x + r.width - v.width;
        if (r.x < x) x = r.x;
        if (r.y + r.height > v.y + v.height) y = r.y + r.height - v.height;
        if (r.y < y) y = r.y;
        if (x != v.x || y != v.y) setViewPosition(x, y);
    }
    public void setIncludingNegativeCoords(boolean b) { includingNegativeCoords = b; }
    public void setHidingDisabledScrollbars(boolean b) { hidingDisabledScrollbars = b; updateScrollbars(); }

    private void updateScrollbars() {
        if (adjusting) return;
        adjusting = true;
        try {
            Rectangle v = getDocRect(), all = new Rectangle(v);
            all.add(getDocument().getExtent());
            if (!includingNegativeCoords) all.add(new Point(0, 0));
            hbar.setValues(v.x, v.width, all.x, all.x + all.width);
            vbar.setValues(v.y, v.height, all.y, all.y + all.height);
            hbar.setVisible(!hidingDisabledScrollbars || all.width > v.width);
            vbar.setVisible(!hidingDisabledScrollbars || all.height > v.height);
            revalidate();
        } finally {
            adjusting = false;
        }
    }

    // picking and gestures
    public JGoObject pickDocObject(Point dc, boolean selectableOnly) { return getDocument().pickObject(dc, selectableOnly); }
    public boolean isMouseEnabled() { return true; }
    public void doCancelMouse() {
        state = NONE;
        dragObject = null;
        linkFrom = null;
        repaint();
    }
    /**
     * Any port counts as a valid link end here, in both validSourcePort and validDestinationPort,
     * while JGo also asks the port itself whether it may be a source or a destination.
     */
    public boolean validSourcePort(JGoPort port) { return true; }
    public boolean validDestinationPort(JGoPort port) { return true; }

    /** A press: starts a link at a valid source port, else selects the picked object and starts its drag. */
    public boolean doMouseDown(int modifiers, Point dc, Point vc) {
        boolean left = (modifiers & InputEvent.BUTTON1_MASK) != 0;
        JGoObject leaf = pickDocObject(dc, false);
        if (left && leaf instanceof JGoPort && validSourcePort((JGoPort) leaf)) {
            state = LINKING;
            linkFrom = (JGoPort) leaf;
            linkEnd.setLocation(dc);
            return true;
        }
        JGoObject o = pickDocObject(dc, true);
        if (o == null) {
            // A press on empty space only records this state, so the later release just clears the
            // selection; JGo starts a rubber-band selection from here instead.
            state = BACKGROUND;
            return true;
        }
        // The modifiers are not checked, so a click always makes the picked object the only
        // selection; in JGo, Control toggles the object and Shift adds it to the selection.
        selectObject(o);
        if (left && o.isDraggable()) {
            state = DRAGGING;
            dragObject = o;
            dragOffset.setLocation(dc.x - o.getLeft(), dc.y - o.getTop());
        }
        return true;
    }
    /** A release: ends a link on a valid port with newLink, or a click on empty space. */
    public boolean doMouseUp(int modifiers, Point dc, Point vc) {
        int s = state;
        JGoPort from = linkFrom;
        doCancelMouse();
        if (s == LINKING) {
            JGoObject leaf = pickDocObject(dc, false);
            if (leaf instanceof JGoPort && validDestinationPort((JGoPort) leaf)) newLink(from, (JGoPort) leaf);
        } else if (s == BACKGROUND) {
            getSelection().clearSelection();
            doBackgroundClick(modifiers, dc, vc);
        }
        return true;
    }
    public void doBackgroundClick(int modifiers, Point dc, Point vc) { }
    public void newLink(JGoPort from, JGoPort to) {
        getDocument().getFirstLayer().addObjectAtTail(new JGoLink(from, to));
    }

    // printing is not offered
    public Rectangle2D.Double getPrintPageRect(Graphics2D g, PageFormat pf) {
        return new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(), pf.getImageableWidth(), pf.getImageableHeight());
    }
    public double getPrintScale(Graphics2D g, PageFormat pf) { return 1.0; }
    public void printDecoration(Graphics2D g, PageFormat pf, int page, int numPages) { }

    // painting
    void drawBackground(Graphics2D g, Rectangle docRect) { }
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.scale(scale, scale);
        g2.translate(-viewPos.x, -viewPos.y);
        Rectangle v = getDocRect();
        g2.clipRect(v.x, v.y, v.width, v.height);
        drawBackground(g2, v);
        getDocument().draw(g2);
        g2.setColor(primarySelectionColor);
        g2.setStroke(new BasicStroke(2));
        if (selection != null)
            for (JGoObject o : selection.objects()) {
                Rectangle r = o.getBoundingRect();
                g2.drawRect(r.x - 2, r.y - 2, r.width + 4, r.height + 4);
            }
        if (state == LINKING && linkFrom != null) {
            Rectangle f = linkFrom.getBoundingRect();
            g2.setColor(Color.black);
            g2.setStroke(new BasicStroke(1));
            g2.drawLine((int) f.getCenterX(), (int) f.getCenterY(), linkEnd.x, linkEnd.y);
        }
        g2.dispose();
    }
}
