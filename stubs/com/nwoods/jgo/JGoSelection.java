// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

import java.util.ArrayList;
import java.util.List;

/** The selected objects of a view; objects hear of it after the membership changed. */
public class JGoSelection {
    private final JGoView view;
    private final List<JGoObject> selected = new ArrayList<JGoObject>();

    public JGoSelection(JGoView view) { this.view = view; }

    public JGoObject extendSelection(JGoObject o) {
        if (o == null || selected.contains(o)) return o;
        selected.add(o);
        o.gainedSelection(this);
        view.repaint();
        return o;
    }
    public JGoObject toggleSelection(JGoObject o) {
        if (selected.contains(o)) {
            removeFromSelection(o);
            return o;
        }
        return extendSelection(o);
    }
    public void clearSelection() {
        while (!selected.isEmpty()) removeFromSelection(selected.get(selected.size() - 1));
    }
    void removeFromSelection(JGoObject o) {
        if (selected.remove(o)) {
            o.lostSelection(this);
            view.repaint();
        }
    }
    public boolean isEmpty() { return selected.isEmpty(); }
    public boolean isSelected(JGoObject o) { return selected.contains(o); }
    public int getNumObjects() { return selected.size(); }
    public JGoObject getPrimarySelection() { return selected.isEmpty() ? null : selected.get(0); }
    List<JGoObject> objects() { return selected; }
}
