/*
 * Mirrors a command group into a Swing JToolBar: plain commands become buttons and nested groups
 * become ToolBarMenu drop-downs. A separator goes before each command marked first in its group,
 * except on an empty bar. Button captions depend on the command's style. Styles 2 and 0 show no
 * text; any other style shows the caption under the icon in a small font. Drop-downs fill
 * themselves from their group when configured and follow "CommandAdded" and "CommandRemoved"
 * events.
 */
package com.hp.ServiceBench.Model.Commands;

import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class StandaloneToolBar extends SimpleCommandGroup
  implements ToolBar {

  /**
   * Swing tool bar handed out by getUI; it is emptied only by clear.
   */
  private JToolBar toolBar;

  /**
   * The orientation is passed straight to JToolBar; the other constructor uses horizontal.
   */
  public StandaloneToolBar(String name, int orientation) {
    super(name);
    toolBar = new JToolBar(name, orientation);
  }

  public StandaloneToolBar(String name) {
    this(name, SwingConstants.HORIZONTAL);
  }

  public JComponent getUI() {
    return toolBar;
  }
  
  public CommandGroup add(Command command) {
  
    // The very first component never gets a leading separator. For example, adding A (first in
    // group), then B, then C (first in group) yields A, B, separator, C. Separators count as
    // components.
    if(command.isFirstInGroup() && toolBar.getComponentCount() > 0)
      toolBar.addSeparator();
  
    if(command instanceof SimpleCommandGroup) {
      ToolBarMenu rightSideMenu = new ToolBarMenu(this, (SimpleCommandGroup)command);
      toolBar.add(rightSideMenu);
    } else {
      JButton button	
        = new JButton(command) {	
              protected void configurePropertiesFromAction(Action action) {
                super.configurePropertiesFromAction(action);
            	int style = ((Command)action).getStyle();
	  	        // Style 2 or 0 keeps the icon alone by removing the text.
	  	        if (style != 2 && style != 0) {
	  	        	// caption below the icon in a small font
	  	        	setVerticalTextPosition(SwingConstants.BOTTOM);
	  	        	setHorizontalTextPosition(SwingConstants.CENTER);
	  	        	setFont(new Font("SansSerif", Font.PLAIN, 9));
  	  	        } else {
      	        	setText(null);
		        }	
              }
          };
      // Keeps tool bar buttons from being made the root pane's default button.
      button.setDefaultCapable(false);
      toolBar.add(button);
    }
    return super.add(command);
  }
  
  /**
   * Returns this so chained calls stay on the tool bar; no Swing component is built here.
   */
  protected SimpleCommandGroup insertCommand(Command command, String commandGroup, boolean before) {
  	super.insertCommand(command, commandGroup, before);
  	return this;
  }
  
  public void remove(Command cmd) {
    // removal is not reflected in the tool bar's components
  }
  
  /**
   * Removes buttons and separators from the bar before clearing the group.
   */
  public void clear() {
    toolBar.removeAll();
    super.clear();
  }

  /**
   * Drop-down on the tool bar for a nested group, filled from the group's members.
   */
  public static class ToolBarMenu extends JMenu {
    
    private final StandaloneToolBar toolBar;
    
    public ToolBarMenu(StandaloneToolBar tb, SimpleCommandGroup cmdgrp) {      
      super(cmdgrp);
      toolBar = tb;
    }
    
  	/**
  	 * The cast runs before the superclass call, so a non-group action fails at once. Entries are
  	 * appended to the current contents.
  	 */
  	protected void configurePropertiesFromAction(Action action) {
      SimpleCommandGroup cmdgrp = (SimpleCommandGroup)action;
      super.configurePropertiesFromAction(action);
      Iterator i = cmdgrp.iterator();
      while (i.hasNext()) {
        addMenuEntry((Command)i.next());
      }	
	}
  
	/**
	 * Entries are JButtons placed inside the menu. There is no separator or toggle branch here, so
	 * every command that is not a group becomes a button.
	 */
	protected void addMenuEntry(Command command) {
      if(command instanceof SimpleCommandGroup) {
			this.add(new ToolBarMenu(toolBar, (SimpleCommandGroup)command));
      } else {	
            this.add(
              	new JButton(command) {
            		protected void configurePropertiesFromAction(Action action) {
            			super.configurePropertiesFromAction(action);
                        int style = ((Command)action).getStyle();
		  	            if (style == 2 || style == 0) {
  	            		setText(null);
		                }	
            		}
            	}
            );
      }	
	}
   
    /**
     * Compares actions by reference and returns -1 when the command is absent.
     */
    protected int indexOfCommand(Command command) {
      int index = -1;
      Component components[] = this.getMenuComponents();
      for(int i = 0; index < 0 && i < components.length; i++) {
        if((components[i] instanceof AbstractButton) && ((AbstractButton)components[i]).getAction() == command)
          index = i;
      }
      return index;
	}

    protected void removeCommand(Command command) {
      int index = indexOfCommand(command);
      if (index >= 0)
        this.remove(index);
	}

    /**
     * Group-membership events go to this menu; all other property changes go to Swing's standard
     * listener.
     */
    protected PropertyChangeListener createActionPropertyChangeListener(Action action) {
      return new ToolBarMenuPropertyChangeListener(this, super.createActionPropertyChangeListener(action));
    }  

    static class ToolBarMenuPropertyChangeListener
      implements PropertyChangeListener {	

      private final ToolBarMenu menu;	
      private PropertyChangeListener delegate;
      
      ToolBarMenuPropertyChangeListener(ToolBarMenu menu, PropertyChangeListener delegate) {	
        super();
        this.menu = menu;
        this.delegate = delegate;
      }	
      public void propertyChange(PropertyChangeEvent event) {	
        String propertyName = event.getPropertyName();
        if(menu == null) {
          ((Action)event.getSource()).removePropertyChangeListener(this);
        } else if(event.getPropertyName().equals("CommandAdded")) {
          menu.addMenuEntry((Command)event.getNewValue());
        } else if(event.getPropertyName().equals("CommandRemoved")) {
          menu.removeCommand((Command)event.getNewValue());
        } else {
          delegate.propertyChange(event);
        }
      }	
    }
  }	
}
