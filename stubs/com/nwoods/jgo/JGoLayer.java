// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of top-level objects of a document, painted with the given transparency. */
public class JGoLayer {
    final JGoDocument document;
    final List<JGoObject> objects = new ArrayList<JGoObject>();
    float transparency = 1f;
    boolean modifiable = true;

    JGoLayer(JGoDocument document) { this.document = document; }

    public JGoDocument getDocument() { return document; }
    public void addObjectAtTail(JGoObject o) {
        if (o.getDocument() != null) o.getDocument().removeObject(o);
        o.ownerLayer = this;
        objects.add(o);
        document.objectAdded(o);
    }
    public JGoLayer getNextLayer() {
        int i = document.layers.indexOf(this);
        return i + 1 < document.layers.size() ? document.layers.get(i + 1) : null;
    }
    public void setTransparency(float f) { transparency = f; }
    public void setModifiable(boolean b) { modifiable = b; }
    public boolean isModifiable() { return modifiable; }
    public Object getIdentifier() { return null; }
}
