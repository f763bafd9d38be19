/*
 * Mirrors a command group into a Swing JMenuBar. Each command added to the group also becomes a
 * top-level component of the bar: nested groups become MenuBarMenu drop-downs and toggled commands
 * become check-box items. A drop-down fills itself from its group when Swing configures it from
 * the action. After that it follows the group through "CommandAdded" and "CommandRemoved" property
 * events caught by a wrapping listener. The group whose ID is "MEN_object" is instead rebuilt from
 * the project manager's current context menu each time it opens.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.ServiceBench;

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
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class StandaloneMenuBar extends SimpleCommandGroup
  implements MenuBar {

  /**
   * Swing bar handed out by getUI; it is created once in the constructor and emptied only by
   * clear.
   */
  private JMenuBar menuBar;

  public StandaloneMenuBar(String name) {
    super(name);
    menuBar = new JMenuBar();
  }

  public JComponent getUI() {
    return menuBar;
  }
  
  /**
   * Does not call the superclass either, so the group itself records no separator entry.
   */
  public CommandGroup addSeparator() {
    // the menu bar itself shows no separators
    return this;
  }

  /**
   * The choice reads the icon at call time, so the margin depends on whether the icon is still set
   * when this runs. For example, an item with an icon gets Insets(1, -14, 2, 1) and one without
   * gets Insets(1, 7, 2, 1).
   */
  protected static void adjustMargin(JMenuItem menuItem) {
  	if (menuItem.getIcon() == null) {
  		menuItem.setMargin(new Insets(1, 7, 2, 1));
  	}
  	else {
		menuItem.setMargin(new Insets(1, -14, 2, 1));
	}
  }
  
  /**
   * Builds the Swing component first and then records the command through super.add, returning its
   * result. Only the top-level component is built here; a drop-down's contents come from
   * MenuBarMenu itself.
   */
  public CommandGroup add(Command cmd) {
  
    if(cmd instanceof SimpleCommandGroup) {
      MenuBarMenu rightSideMenu = new MenuBarMenu(this, (SimpleCommandGroup)cmd);
      adjustMargin(rightSideMenu);
      menuBar.add(rightSideMenu);
    } else {
      // Plain top-level items always lose their icon. The margin is chosen while the action's icon
      // is still set, and the icon is cleared afterwards.
      JMenuItem item	
        = cmd.isToggled()
          ? new ToggleItem(this, cmd)	
          : new JMenuItem(cmd) {	
              protected void configurePropertiesFromAction(Action action) {
                super.configurePropertiesFromAction(action);
                adjustMargin(this);
                setIcon(null);
              }
          };
      menuBar.add(item);
    }
    // Components are appended to the bar, so the bar's order follows the order of add calls, not
    // any insert position.
    return super.add(cmd);
  }
  
  /**
   * Returns this so chained calls stay on the menu bar. This override builds no Swing component
   * itself.
   */
  protected SimpleCommandGroup insertCommand(Command command, String commandGroup, boolean before) {
  	super.insertCommand(command, commandGroup, before);
  	return this;
  }
  
  public void remove(Command cmd) {
    // removal is not reflected in the menu bar's components
  }
  
  /**
   * Empties the Swing bar before the group's command list.
   */
  public void clear() {
    menuBar.removeAll();
    super.clear();
  }

  /**
   * Drop-down for a nested command group. It takes its text and state from the group as its
   * action, and its entries from the group's members.
   */
  public static class MenuBarMenu extends JMenu implements MenuListener {
    
    /**
     * Handed to nested MenuBarMenus and ToggleItems so every level points at the same bar.
     */
    private final StandaloneMenuBar menuBar;
    
    public MenuBarMenu(StandaloneMenuBar mb, SimpleCommandGroup cmdgrp) {      
      super(cmdgrp);
      menuBar = mb;
      // Only the group with this ID listens to its own selection, so only it is rebuilt on each
      // opening. getID must not return null here, or equals throws.
      if (cmdgrp.getID().equals("MEN_object")) {
      	addMenuListener(this);
      }	
    }
    
	/**
	 * Detaches the action from every button child, recursing into nested MenuBarMenus, before
	 * removing the children. Swing's setAction(null) drops the button's property listener from its
	 * old command.
	 */
	public void removeAll() {
	  Component[] menuComponent = this.getMenuComponents();
      for (int j = 0; j < menuComponent.length; j++) {
        if (menuComponent[j] instanceof AbstractButton) {
          ((AbstractButton)menuComponent[j]).setAction(null);
        }
        if (menuComponent[j] instanceof MenuBarMenu) {
          ((MenuBarMenu)menuComponent[j]).removeAll();
    	}
      }
      super.removeAll();
	}

	/**
	 * Replaces the contents with the current context menu on each opening. If there is no context
	 * menu, the drop-down stays empty.
	 */
	public void menuSelected(MenuEvent e) {
	  CommandGroup cg = ServiceBench.getProjectManager().getCurrentContextMenu();
	  removeAll();
	  if (cg != null) {
	    Iterator i = cg.iterator();
	    while (i.hasNext()) {
	      addMenuEntry((Command)i.next());
	    }
	  }
	}
			
	public void menuDeselected(MenuEvent e) {
	}
	  
	public void menuCanceled(MenuEvent event) {
	}

  	/**
  	 * Swing calls this when the action is set, including from the JMenu(Action) constructor.
  	 * Clearing first keeps a repeated configuration from duplicating entries. The cast fails for
  	 * an action that is not a SimpleCommandGroup; a null action leaves the menu empty.
  	 */
  	protected void configurePropertiesFromAction(Action a) {
  	  super.configurePropertiesFromAction(a); 
  	  removeAll();
  	  adjustMargin(this);
  	  setIcon(null);
  	  SimpleCommandGroup cmdgrp = (SimpleCommandGroup)a;
  	  if (cmdgrp != null) {
	    Iterator i = cmdgrp.iterator();
	    while (i.hasNext()) {
	      addMenuEntry((Command)i.next());
	    }
	  }
	}
  
    /**
     * The Separator marker is tested first, then nested groups, then toggled commands; anything
     * else becomes a plain item.
     */
    protected void addMenuEntry(Command command) {
      if(command instanceof SimpleCommandGroup.Separator)  
        this.addSeparator();
      else if(command instanceof SimpleCommandGroup) 
        this.add(new MenuBarMenu(menuBar, (SimpleCommandGroup)command));
      else if(command.isToggled())
        this.add(new ToggleItem(menuBar, command));
      else 
        this.add(
          new JMenuItem(command) {
            protected void configurePropertiesFromAction(Action c) {
              super.configurePropertiesFromAction(c);
              adjustMargin(this);
              // Plain entries inside drop-downs keep their icon unless the command's style is 2.
              // The margin is set before the icon is cleared.
              if (c != null && ((Command)c).getStyle() == 2) {
              	setIcon(null);
              }
            }          
          }
        );
    }
   
    /**
     * Finds the first button whose action is the very same command object, compared by reference,
     * and returns -1 if there is none. Separators count toward the index, so it fits
     * JMenu.remove(int). For example, with a separator at 0 and the item at 1, it returns 1.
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
     * Wraps Swing's standard listener so group-membership events change the entries, while every
     * other property change still reaches Swing's normal handling.
     */
    protected PropertyChangeListener createActionPropertyChangeListener(Action action) {
      return new MenuBarMenuPropertyChangeListener(this, super.createActionPropertyChangeListener(action));
    }  

    static class MenuBarMenuPropertyChangeListener
      implements PropertyChangeListener {	

      private final MenuBarMenu menu;	
      private PropertyChangeListener delegate;
      
      MenuBarMenuPropertyChangeListener(MenuBarMenu menu, PropertyChangeListener delegate) {	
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
   * Check-box item for a toggled command, with its check mark driven by the command rather than by
   * the event value.
   */
  public static class ToggleItem extends JCheckBoxMenuItem {	
	
	  private final StandaloneMenuBar menuBar;	
	  public ToggleItem(StandaloneMenuBar simplemenubar, Action action) {
	   super(action);
	   menuBar = simplemenubar;
	  }	
	  protected void configurePropertiesFromAction(Action action) {
	  	super.configurePropertiesFromAction(action);
	  	adjustMargin(this);
	  	setIcon(null);
	  	// Only AbstractCommand actions set the check mark; other actions keep the default
	  	// selection.
	  	if(action != null && action instanceof AbstractCommand)
	  	  setSelected(((AbstractCommand)action).isToggleable());
	  }
	  protected PropertyChangeListener createActionPropertyChangeListener(Action action) {
	  	return new ToggleItemPropertyChangeListener(this, super.createActionPropertyChangeListener(action));
	  }	

	  static class ToggleItemPropertyChangeListener
		implements PropertyChangeListener {	
	  	private final ToggleItem toggleItem;	
		private PropertyChangeListener delegate;
		ToggleItemPropertyChangeListener(ToggleItem toggleitem, PropertyChangeListener propertychangelistener) {	
		  super();
		  toggleItem = toggleitem;
		  delegate = propertychangelistener;
		}	
		public void propertyChange(PropertyChangeEvent event) {
		  String propertyName = event.getPropertyName();
		  // On "selected", the state is read again from the source command, which must be an
		  // AbstractCommand. Every other property goes to Swing's listener.
		  if(event.getPropertyName().equals("selected"))
		    toggleItem.setSelected(((AbstractCommand)event.getSource()).isToggleable());
		  else 
		    delegate.propertyChange(event);
		}	
	  }
	}	
  

}
