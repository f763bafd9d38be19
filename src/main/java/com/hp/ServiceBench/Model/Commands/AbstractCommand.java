package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Util.Utilities;

import java.util.Collection;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * The abstract superclass of all commands.  Each command registers itself
 * under its id when constructed.
 */
public abstract class AbstractCommand extends AbstractAction implements Command {
	/**
	 * a mapping from id strings to Command instances
	 */
	private static HashMap commandsById = new HashMap();
	
	/**
	 * the command id
	 */
	private String id;
	
	/**
	 * indicates whether the command is visible to the user
	 */
	private boolean visible = true;
	
	/**
	 * indicates whether this is the first member of a group (e.g., for toolbars)
	 */
	private boolean firstInGroup = false;
	
	/**
	 * the command category
	 */
	private String category = "General";
	
	/**
	 * the display style
	 */
	private int style = DEFAULT_STYLE;
	
	/**
	 * any command arguments as a string before parsing into tokens
	 */
	private String argString = "";
	
	/**
	 * indicates whether the command is toggled
	 */
	private boolean toggled = false;
	
	/**
	 * Constructs a command with the given id, name and icon.
	 * @param id the command id
	 * @param name the command name
	 * @param icon the command icon
	 */
	public AbstractCommand(String id, String name, Icon icon) {
		super(name, icon);
		this.id = id;
		
		// Shared by every command. A later command with the same id replaces the earlier one in
		// the map, and a null id is never registered.
		if (id != null) commandsById.put(id, this);
	}
	
	/**
	 * Constructs a command with the given id and name.
	 * @param id the command id
	 * @param name the command name
	 */
	public AbstractCommand(String id, String name) {
		this(id, name, null);
	}
	
	/**
	 * Constructs a command with the given id and no name.
	 * @param id the command id
	 */
	public AbstractCommand(String id) {
		this(id, "");
	}
	
	/**
	 * Return the Command instance associated with a ID.
	 * @param id the command id
	 */
	public static Command getCommand(String id) {
		// Returns null for an id that was never registered.
		return (Command) commandsById.get(id);
	}
	
	/**
	 * Return a collection of all registed commands.
	 */
	public static Collection getCommands() {
		// A live view of the map, so later registrations show up in it. Iteration order is not
		// defined.
		return commandsById.values();
	}
	
	/**
	 * Resets any state associated with a command.
	 */
	public void reset() {
		// default is to do nothing
	}
	
	/**
	 * Sets the argument string for the command.
	 */
	@Override
	public void setArgString(String argString) {
		// Null is stored as "", so getArgs always tokenizes a non-null string.
		this.argString = (argString == null) ? "" : argString;
	}
	
	/**
	 * Returns the argument string for the command.
	 */
	@Override
	public String getArgString() {
		return argString;
	}
	
	/**
	 * Returns an array of argument strings for the command by tokenizing
	 * the argument string.
	 */
	@Override
	public String[] getArgs() {
		return Utilities.tokenize(argString);
	}
	
	/**
	 * If argument is different, sets the enabled state of the command and fires 
	 * a state change event.
	 */
	@Override
	public void setEnabled(boolean newValue) {
		// Calls super only on a real change.
		if (newValue != isEnabled()) super.setEnabled(newValue);
	}
	
	/**
	 * Returns the command ID.
	 */
	public String getID() {
		return id;
	}
	
	/**
	 * Sets the display style and fires a change event.
	 */
	@Override
	public void setStyle(int newValue) {
		int oldValue = style;
		if (oldValue != newValue) {
			style = newValue;
			// Fires only when the value changes. The ints are boxed for the property event.
			firePropertyChange("style", new Integer(oldValue), new Integer(newValue));
		}
	}
	
	/**
	 * Returns the name of the display style.
	 */
	public final String getStyleName() {
		return styleName(getStyle());
	}
	
	static public String styleName(int style) {
		// Any unmatched value, e.g. 7, returns "Unknown".
		String value = "Unknown";
		switch(style) {
			case DEFAULT_STYLE:
				value = "Default";
				break;
			case TEXT_ALWAYS_STYLE:
				value = "Text Only (Always)";
				break;
			case TEXT_IN_MENU_STYLE:
				value = "Text Only (In Menus)";
				break;
			case IMAGE_AND_TEXT_STYLE:
				value = "Image and Text";
				break;
		}
		return value;
	}
	
	/**
	 * Returns the display style.
	 */
	@Override
	public int getStyle() {
		return style;
	}
	
	/**
	 * Returns the command category.
	 */
	@Override
	public String getCategory() {
		return category;
	}
	
	/**
	 * Applies a space-delimited list of args in string form to the command
	 * in order to initialize it properly.  The default implementation call
	 * clearToggled and then applyArg on each of the individual arguments.
	 */
	@Override
	public void applyArgString(String s) {
		String[] args = Utilities.tokenize(s);
		// Cleared first, so the toggled state reflects only this string. For example, "toggle"
		// gives true and "" gives false.
		clearToggled();
		for (int i = 0; i < args.length; i++) applyArg(args[i]);
	}
	
	/**
	 * This default implementation sets toggled to false using setToggled.
	 */
	@Override
	public void clearToggled() {
		setToggled(false);
	}
	
	/**
	 * Applies a single argument to a command.
	 * This default implementation ignores any arguments except for "toggle" which
	 * causes the command's toggled setting to set to true.
	 */
	@Override
	public void applyArg(String s) {
		// Matches "toggle" in any case. A null argument throws.
		if (s.equalsIgnoreCase("toggle")) setToggled(true);
	}
	
	/**
	 * Returns the toggled state of this command.
	 */
	@Override
	public boolean isToggled() {
		return toggled;
	}
	
	/**
	 * Sets the toggled state of this command.
	 */
	@Override
	public void setToggled(boolean value) {
		// Unlike the other setters, this fires no property change.
		this.toggled = value;
	}
	
	/**
	 * Sets the command category and fires a change event.
	 */
	@Override
	public void setCategory(String newValue) {
		String oldValue = this.category;
		// Compares by content, so setting an equal category fires nothing.
		if (!oldValue.equals(newValue)) {
			this.category = newValue;
			firePropertyChange("category", oldValue, newValue);
		}
	}
	
	/**
	 * Returns whether the given command is the first member of a group (e.g.,
	 * for toolbars).
	 */
	@Override
	public boolean isFirstInGroup() {
		return firstInGroup;
	}
	
	/**
	 * Sets whether the command is the first member of a group (e.g.,
	 * for toolbars).
	 */
	@Override
	public void setFirstInGroup(boolean newValue) {
		boolean oldValue = this.firstInGroup;
		if (oldValue != newValue) {
			this.firstInGroup = newValue;
			firePropertyChange("firstInGroup", 
					new Boolean(oldValue), new Boolean(newValue));
		}
	}
	
	/**
	 * This default implementation returns false.
	 */
	public boolean isToggleable() {
		// Not overridden from Command; subclasses may return true.
		return false;
	}
	
	/**
	 * Returns whether the command is visible.
	 */
	@Override
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Sets whether the command is visible.
	 */
	@Override
	public void setVisible(boolean newValue) {
		boolean oldValue = this.visible;
		if (oldValue != newValue) {
			this.visible = newValue;
			firePropertyChange("visible", new Boolean(oldValue), new Boolean(newValue));
		}
	}
	
	/**
	 * Sets the command name.
	 */
	@Override
	public void setName(String name) {
		putValue(Action.NAME, name);
	}
	
	/**
	 * Returns the command name.
	 */
	@Override
	public String getName() {
		return (String) getValue(Action.NAME);
	}
	
	/**
	 * Sets the command icon.
	 */
	@Override
	public void setIcon(Icon icon) {
		putValue(Action.SMALL_ICON, icon);
	}
	
	/**
	 * Returns the command icon.
	 */
	@Override
	public Icon getIcon() {
		return (Icon) getValue(Action.SMALL_ICON);
	}
	
	/**
	 * Sets the command tooltip.
	 */
	@Override
	public void setTooltip(String tooltip) {
		putValue(Action.SHORT_DESCRIPTION, tooltip);
	}
	
	/**
	 * Returns the command tooltip.
	 */
	@Override
	public String getTooltip() {
		return (String) getValue(Action.SHORT_DESCRIPTION);
	}
	
	/**
	 * Sets the command description.
	 */
	@Override
	public void setDescription(String description) {
		putValue(Action.LONG_DESCRIPTION, description);
	}
	
	/**
	 * Returns the command description.
	 */
	@Override
	public String getDescription() {
		return (String) getValue(Action.LONG_DESCRIPTION);
	}
	
	/**
	 * Sets the menu mnemonic as a character.
	 */
	@Override
	public void setMnemonic(char mnemonic) {
		// Stored as the character's code, e.g. 'F' becomes 70.
		putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
	}
	
	/**
	 * Returns the menu mnemonic.
	 */
	@Override
	public char getMnemonic() {
		// Requires a mnemonic to have been set. Otherwise, unboxing the missing value throws.
		return (char) ((Integer) getValue(Action.MNEMONIC_KEY)).intValue();
	}
	
	/**
	 * Sets the command keyboard shortcut.
	 */
	@Override
	public void setShortCut(KeyStroke keyStroke) {
		putValue(Action.ACCELERATOR_KEY, keyStroke);
	}
	
	/**
	 * Returns the command keyboard shortcut.
	 */
	@Override
	public KeyStroke getShortCut() {
		return (KeyStroke) getValue(Action.ACCELERATOR_KEY);
	}
}
