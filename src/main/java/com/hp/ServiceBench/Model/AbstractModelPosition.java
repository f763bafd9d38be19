package com.hp.ServiceBench.Model;

/**
 * Simple utility implementation of the {@link ModelPosition} interface.
 */
public class AbstractModelPosition implements ModelPosition {
    /**
     * Every instance starts unpositioned until setPositioned(true) is called.
     */
    private boolean selected = false;

    public boolean isPositioned() {
        return selected;
    }

    public void setPositioned(boolean p) {
        selected = p;
    }
}
