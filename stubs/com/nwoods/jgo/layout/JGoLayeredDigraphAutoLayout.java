// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo.layout;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoListPosition;
import com.nwoods.jgo.JGoObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lays out a document's top-level objects as a layered digraph, the links being the edges: cycles
 * are broken, each vertex goes to the layer of its longest path from a source, layers are ordered
 * by the barycentre of their predecessors, then placed as rows from the top down.
 */
public class JGoLayeredDigraphAutoLayout {
    private static final int MARGIN = 20, COLUMN_GAP = 40, ROW_GAP = 60;
    private final JGoDocument doc;

    public JGoLayeredDigraphAutoLayout(JGoDocument doc) { this.doc = doc; }

    /** Called with the fraction done, from 0 to 1. */
    public void progressUpdate(double fraction) { }

    private static JGoObject top(JGoObject o) {
        while (o != null && o.getParent() != null) o = o.getParent();
        return o;
    }

    public void performLayout() {
        List<JGoObject> vertices = new ArrayList<JGoObject>();
        List<JGoLink> links = new ArrayList<JGoLink>();
        for (JGoListPosition p = doc.getFirstObjectPos(); p != null; p = doc.getNextObjectPosAtTop(p)) {
            JGoObject o = doc.getObjectAtPos(p);
            if (o instanceof JGoLink) links.add((JGoLink) o);
            else if (o.isVisible()) vertices.add(o);
        }
        Map<JGoObject, List<JGoObject>> succ = new HashMap<JGoObject, List<JGoObject>>();
        for (JGoObject v : vertices) succ.put(v, new ArrayList<JGoObject>());
        for (JGoLink l : links) {
            JGoObject a = top(l.getFromPort()), b = top(l.getToPort());
            if (a != b && succ.containsKey(a) && succ.containsKey(b) && !succ.get(a).contains(b)) succ.get(a).add(b);
        }
        progressUpdate(0.2);

        // break cycles: drop the edges that close a cycle in a depth-first search
        Set<JGoObject> done = new HashSet<JGoObject>(), onPath = new HashSet<JGoObject>();
        for (JGoObject v : vertices) dropBackEdges(v, succ, done, onPath);
        progressUpdate(0.4);

        // longest-path layering, in topological order
        Map<JGoObject, Integer> layer = new HashMap<JGoObject, Integer>();
        Map<JGoObject, List<JGoObject>> pred = new HashMap<JGoObject, List<JGoObject>>();
        for (JGoObject v : vertices) pred.put(v, new ArrayList<JGoObject>());
        for (JGoObject v : vertices) for (JGoObject w : succ.get(v)) pred.get(w).add(v);
        List<JGoObject> order = new ArrayList<JGoObject>();
        Set<JGoObject> seen = new HashSet<JGoObject>();
        for (JGoObject v : vertices) topo(v, succ, seen, order);
        Collections.reverse(order);
        int layers = 0;
        for (JGoObject v : order) {
            int l = 0;
            for (JGoObject u : pred.get(v)) l = Math.max(l, layer.get(u) + 1);
            layer.put(v, l);
            layers = Math.max(layers, l + 1);
        }
        progressUpdate(0.6);

        // order each layer by the barycentre of its predecessors' positions
        List<List<JGoObject>> rows = new ArrayList<List<JGoObject>>();
        for (int i = 0; i < layers; i++) rows.add(new ArrayList<JGoObject>());
        for (JGoObject v : vertices) rows.get(layer.get(v)).add(v);
        final Map<JGoObject, Double> pos = new HashMap<JGoObject, Double>();
        for (List<JGoObject> row : rows) {
            for (JGoObject v : row) {
                double sum = 0;
                for (JGoObject u : pred.get(v)) sum += pos.get(u);
                pos.put(v, pred.get(v).isEmpty() ? row.indexOf(v) : sum / pred.get(v).size());
            }
            Collections.sort(row, new Comparator<JGoObject>() {
                public int compare(JGoObject a, JGoObject b) { return Double.compare(pos.get(a), pos.get(b)); }
            });
            for (int i = 0; i < row.size(); i++) pos.put(row.get(i), (double) i);
        }
        progressUpdate(0.8);

        // place the layers as rows, from the top down
        int y = MARGIN;
        for (List<JGoObject> row : rows) {
            int x = MARGIN, h = 0;
            for (JGoObject v : row) {
                v.setTopLeft(x, y);
                x += v.getWidth() + COLUMN_GAP;
                h = Math.max(h, v.getHeight());
            }
            y += h + ROW_GAP;
        }
        progressUpdate(1.0);
    }

    private static void dropBackEdges(JGoObject v, Map<JGoObject, List<JGoObject>> succ, Set<JGoObject> done, Set<JGoObject> onPath) {
        if (done.contains(v)) return;
        onPath.add(v);
        for (JGoObject w : new ArrayList<JGoObject>(succ.get(v))) {
            if (onPath.contains(w)) succ.get(v).remove(w);
            else dropBackEdges(w, succ, done, onPath);
        }
        onPath.remove(v);
        done.add(v);
    }

    private static void topo(JGoObject v, Map<JGoObject, List<JGoObject>> succ, Set<JGoObject> seen, List<JGoObject> out) {
        if (!seen.add(v)) return;
        for (JGoObject w : succ.get(v)) topo(w, succ, seen, out);
        out.add(v);
    }
}
