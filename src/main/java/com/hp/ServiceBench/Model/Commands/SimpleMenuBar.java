/*
 * A command group marked as a MenuBar, with no behaviour beyond the inherited group.
 */
package com.hp.ServiceBench.Model.Commands;

/**
 * Simple menu bar implementation.
 * 
 * 
 */
public class SimpleMenuBar extends SimpleCommandGroup implements MenuBar {

    public SimpleMenuBar(String id) { super(id); }
    public SimpleMenuBar(String id, String description) { super(id, description); }
  
}
