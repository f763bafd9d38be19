/*
 * Mirrors a command group into a Swing JPopupMenu: each add also appends a popup component. Nested
 * groups become PopupMenuMenu submenus, toggled commands become check-box items and all other
 * commands become plain items. A submenu fills itself from its group when configured from the
 * action and afterwards follows "CommandAdded" and "CommandRemoved" events. Unlike the menu bar,
 * separators are both shown and recorded, and icons are cleared only for commands of style 2 or 0.
 */
package com.hp.ServiceBench.Model.Commands;

import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class StandalonePopupMenu extends SimpleCommandGroup
  implements MenuBar {

  /**
   * Popup handed out by getUI; it is emptied only by clear.
   */
  private JPopupMenu popupMenu2;

  public StandalonePopupMenu() {
  	popupMenu2 = new JPopupMenu();
  }

  public StandalonePopupMenu(String name) {
    super(name);
    popupMenu2 = new JPopupMenu();
  }

  /**
   * Chains to the no-argument constructor so the popup exists before the group is added through
   * addGroup.
   */
  StandalonePopupMenu(CommandGroup resourcesgroup) {
    this();
  	this.addGroup(resourcesgroup);
  }

  /**
   * Returns this instance; no new popup is created.
   */
  public StandalonePopupMenu createPopupMenu(){
    return this;
  }
  
  public JComponent getUI() {
    return popupMenu2;
  }
  
  /**
   * Adds the separator to the popup and also records it in the group.
   */
  public CommandGroup addSeparator() {
    popupMenu2.addSeparator();
    return super.addSeparator();
  }

  /**
   * An item with an icon gets Insets(1, -15, 2, 1) and one without gets Insets(1, 7, 2, 1). The
   * check reads the icon at call time.
   */
  protected static void adjustMargin(JMenuItem menuItem) {
  	if (menuItem.getIcon() == null) {
  		menuItem.setMargin(new Insets(1, 7, 2, 1));
  	}
  	else {
		menuItem.setMargin(new Insets(1, -15, 2, 1));
	}
  }
  
  /**
   * Top-level submenus get their icon and margin handling from PopupMenuMenu's own configuration.
   */
  public CommandGroup add(Command cmd) {
  
    if(cmd instanceof SimpleCommandGroup) {
      PopupMenuMenu rightSideMenu = new PopupMenuMenu(this, (SimpleCommandGroup)cmd);
      popupMenu2.add(rightSideMenu);
    } else {
      JMenuItem item	
        = cmd.isToggled()
          ? new ToggleItem(this, cmd)	
          : new JMenuItem(cmd) {	
              protected void configurePropertiesFromAction(Action action) {
                super.configurePropertiesFromAction(action);
	  	        // Casts the action to Command. The icon is cleared before the margin is chosen, so
	  	        // a style 0 item with an icon ends up with no icon and the 7 inset.
	  	        int style = ((Command)action).getStyle();
	  	  		if(style == 2 || style == 0) {
		  		  setIcon(null);
		  	    }
	  	        adjustMargin(this);
			  }
          };
      popupMenu2.add(item);
    }
    return super.add(cmd);
  }
  
  /**
   * Returns this so chained calls stay on the popup; no Swing component is built here.
   */
  protected SimpleCommandGroup insertCommand(Command command, String commandGroup, boolean before) {
  	super.insertCommand(command, commandGroup, before);
  	return this;
  }
  
  public void remove(Command cmd) {
    // removal is not reflected in the popup menu's components
  }
  
  /**
   * Empties the popup before the group's command list.
   */
  public void clear() {
    popupMenu2.removeAll();
    super.clear();
  }

  /**
   * Submenu for a nested group, labelled from the group and filled from its members.
   */
  public static class PopupMenuMenu extends JMenu {
    
    private final StandalonePopupMenu popupMenu;
    
    public PopupMenuMenu(StandalonePopupMenu pm, SimpleCommandGroup cmdgrp) {      
      super(cmdgrp);
      popupMenu = pm;
    }
    
	/**
	 * Casts to both SimpleCommandGroup and Command before the superclass call, so a null or
	 * non-group action fails here. Entries are appended to whatever the submenu already holds.
	 */
	protected void configurePropertiesFromAction(Action action) {
		SimpleCommandGroup simplecommandgroup = (SimpleCommandGroup)action;
		Command cmd = (Command)action;
		int style = cmd.getStyle();
		super.configurePropertiesFromAction(action);
	  	if(style == 2 || style == 0) {
	  		setIcon(null);
		}		
	  	adjustMargin(this);

		Iterator iterator = simplecommandgroup.iterator();
		while(iterator.hasNext()) {
		    addMenuEntry((Command)iterator.next());
		}
	}
  
    /**
     * There is no toggle branch, so toggled commands inside submenus appear as plain items.
     */
    protected void addMenuEntry(Command command) {
      if(command instanceof SimpleCommandGroup.Separator)  
        this.addSeparator();
      else if(command instanceof SimpleCommandGroup) 
        this.add(new PopupMenuMenu(popupMenu, (SimpleCommandGroup)command));
      else 
        this.add(
          new JMenuItem(command) {
            protected void configurePropertiesFromAction(Action action) {
              super.configurePropertiesFromAction(action);
              int style = ((Command)action).getStyle();
              if (style == 2 || style == 0) {
              	setIcon(null);
              }
              adjustMargin(this);
            }          
          }
        );
    }
   
    /**
     * Compares actions by reference, counts separators in the index and returns -1 when the
     * command is absent.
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
     * Routes group-membership events to this submenu; all other property changes reach Swing's
     * standard listener.
     */
    protected PropertyChangeListener createActionPropertyChangeListener(Action action) {
      return new MenuBarMenuPropertyChangeListener(this, super.createActionPropertyChangeListener(action));
    }  

    static class MenuBarMenuPropertyChangeListener
      implements PropertyChangeListener {	

      private final PopupMenuMenu menu;	
      private PropertyChangeListener delegate;
      
      MenuBarMenuPropertyChangeListener(PopupMenuMenu menu, PropertyChangeListener delegate) {	
        super();
        this.menu = menu;
        this.delegate = delegate;
      }	
      public void propertyChange(PropertyChangeEvent event) {	
        String propertyName = event.getPropertyName();
        if(menu == null) {
          ((Action)event.getSource()).removePropertyChangeListener(this);
        } else if(event.getPropertyName().equals("CommandAdded")) {
          // The event's new value carries the command, for additions and for removals alike.
          menu.addMenuEntry((Command)event.getNewValue());
        } else if(event.getPropertyName().equals("CommandRemoved")) {
          menu.removeCommand((Command)event.getNewValue());
        } else {
          delegate.propertyChange(event);
        }
      }	
    }
  }	
  
  
  /**
   * Check-box item for a toggled top-level command.
   */
  public static class ToggleItem extends JCheckBoxMenuItem {	
	
	  private final StandalonePopupMenu popupMenu;	
	  public ToggleItem(StandalonePopupMenu simplemenubar, Action action) {
	   super(action);
	   popupMenu = simplemenubar;
	  }	
	  protected void configurePropertiesFromAction(Action action) {
	  	super.configurePropertiesFromAction(action);
            int style = ((Command)action).getStyle();
            if (style == 2 || style == 0) {
              setIcon(null);
            }
	  	// The cast to AbstractCommand is unconditional, so any other action type throws here.
	  	setSelected(((AbstractCommand)action).isToggleable());
	  	adjustMargin(this);
	  }
	  protected PropertyChangeListener createActionPropertyChangeListener(Action action) {
	  	return new ToggleItemPropertyChangeListener(this, super.createActionPropertyChangeListener(action));
	  }	

	  static class ToggleItemPropertyChangeListener
		implements PropertyChangeListener {	
	  	private final StandalonePopupMenu.ToggleItem toggleItem;	
		private PropertyChangeListener delegate;
		ToggleItemPropertyChangeListener(StandalonePopupMenu.ToggleItem toggleitem, PropertyChangeListener propertychangelistener) {	
		  super();
		  toggleItem = toggleitem;
		  delegate = propertychangelistener;
		}	
		public void propertyChange(PropertyChangeEvent event) {
		  String propertyName = event.getPropertyName();
		  // On "selected", the state is read again from the source command. Every other property
		  // goes to Swing's listener.
		  if(event.getPropertyName().equals("selected"))
		    toggleItem.setSelected(((AbstractCommand)event.getSource()).isToggleable());
		  else 
		    delegate.propertyChange(event);
		}	
	  }
	}	
  
}
