package com.hp.ServiceBench.Model.Commands;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * The interface of all commands.
 */
public interface Command extends Action {
	/**
	 * Stored by setStyle and named by styleName. Values outside 0 to 3 display as "Unknown".
	 */
	public final static int DEFAULT_STYLE          = 0;
	public final static int TEXT_ALWAYS_STYLE      = 1;
	public final static int TEXT_IN_MENU_STYLE     = 2;
	public final static int IMAGE_AND_TEXT_STYLE   = 3;
	
	/**
	 * Resets any state associated with a command.
	 */
	public void reset();

	/**
	 * Sets the display style and fires a change event.
	 */
	public void setStyle(int styleName);
	
	/**
	 * Returns the display style.
	 */
	public int getStyle();
	
	/**
	 * Returns whether the given command is the first member of a group (e.g.,
	 * for toolbars).
	 */
	public boolean isFirstInGroup();
	
	/**
	 * Sets whether the command is the first member of a group (e.g.,
	 * for toolbars).
	 */
	public void setFirstInGroup(boolean newValue);
	
	/**
	 * Returns whether the command is visible.
	 */
	public boolean isVisible();
	
	/**
	 * Sets whether the command is visible.
	 */
	public void setVisible(boolean newValue);
	
	/**
	 * Returns the command ID.
	 */
	public String getID();
	
	/**
	 * Sets the argument string for the command.
	 */
	public void setArgString(String argString);
	
	/**
	 * Returns the argument string for the command.
	 */
	public String getArgString();
	
	/**
	 * Returns an array of argument strings for the command.
	 */
	public String[] getArgs();
	
	/**
	 * Sets the command category.
	 */
	public void setCategory(String category);
	
	/**
	 * Returns the command category.
	 */
	public String getCategory();
	
	/**
	 * Sets the command name.
	 */
	public void setName(String name);
	
	/**
	 * Returns the command name.
	 */
	public String getName();
	
	/**
	 * Sets the command icon.
	 */
	public void setIcon(Icon icon);
	
	/**
	 * Returns the command icon.
	 */
	public Icon getIcon();
	
	/**
	 * Sets the command tooltip.
	 */
	public void setTooltip(String tooltip);
	
	/**
	 * Returns the command tooltip.
	 */
	public String getTooltip();
	
	/**
	 * Sets the command description.
	 */
	public void setDescription(String description);
	
	/**
	 * Returns the command description.
	 */
	public String getDescription();
	
	/**
	 * Sets the menu mnemonic as a character.
	 */
	public void setMnemonic(char mnemonic);

	/**
	 * Returns the menu mnemonic.
	 */
	public char getMnemonic();
	
	/**
	 * Applies a single argument to a command.
	 */
	public void applyArg(String arg);
	
	/**
	 * Clears the toggled state of this command.
	 */
	public void clearToggled();

	/**
	 * Applies a space-delimited list of args in string form to the command
	 * in order to initialize it properly.
	 */
	public void applyArgString(String arg);
	
	/**
	 * Returns the toggled state of this command.
	 */
	public boolean isToggled();
	
	/**
	 * Sets the toggled state of this command.
	 */
	public void setToggled(boolean toggled);
	
	/**
	 * Sets the command keyboard shortcut.
	 */
	public void setShortCut(KeyStroke keyStroke);

	/**
	 * Returns the command keyboard shortcut.
	 */
	public KeyStroke getShortCut();
}
