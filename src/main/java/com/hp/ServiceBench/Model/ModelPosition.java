package com.hp.ServiceBench.Model;

/**
 * An element whose position may or may not be defined.
 */
public interface ModelPosition {

    /**
	 * Checks if the position is defined or not.
     */
    public boolean isPositioned();

    /**
	 * Sets if the position is defined or not.
     */
    public void setPositioned(boolean value); 
}
