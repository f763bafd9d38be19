/*
 * A command group marked as a ToolBar, with no behaviour beyond the inherited group.
 */
package com.hp.ServiceBench.Model.Commands;

/**
 * Simple tool bar implementation.
 * 
 * 
 */
public class SimpleToolBar extends SimpleCommandGroup implements ToolBar {

  public SimpleToolBar(String id) { super(id); }
  public SimpleToolBar(String id, String description) { super(id, description); }
  
}
