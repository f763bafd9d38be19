package com.hp.ServiceBench.Model.Commands;

import java.util.Iterator;

/**
 * A command group is itself a command but its actions are implemented as a set
 * of commands.  Such a group can be used as a container of commands for a
 * menu or toolbar.
 */
public interface CommandGroup extends Command {
	/**
	 * Fixed strings that code and listeners compare by exact value.
	 */
	public final static String COMMAND_ADDED = "CommandAdded";
	public final static String COMMAND_REMOVED = "CommandRemoved";
	public final static String COMMANDS_CHANGED = "CommandsChanged";
	
	/**
	 * Adds a command to the group.
	 * @param command the command to add
	 * @return this command group
	 */
	public CommandGroup add(Command command);
	
	/**
	 * Adds a separator to the group.
	 * @return this command group
	 */
	public CommandGroup addSeparator();
	
	/**
	 * Adds a command to the group under the given name.
	 * @param command the command to add
	 * @param name the name to use
	 * @return the selection command group
	 */
	public SimpleCommandGroup addNamed(Command command, String name);
	
	/**
	 * Inserts the given command into the group as directed by the insert command.
	 * @param command the command to add
	 * @param insertCommand the insert command
	 * @return the sub command group
	 */
	public SimpleCommandGroup insert(Command command, String insertCommand);
	
	/**
	 * Removes a command from the group.
	 * @param command the command to remove
	 */
	public void remove(Command command);
	
	/**
	 * Returns whether the group contains a given command.
	 * @param command the command to check
	 * @return whether the group contains a given command
	 */
	public boolean contains(Command command);
	
	/**
	 * Removes all the commands from this group.
	 */
	public void clear();

	/**
	 * Returns an iterator to the set of commands in the group.
	 * @return the iterator
	 */
	public Iterator iterator();
	
	/**
	 * Returns the command from this group with the given id.
	 * @param id the command id
	 * @return the command
	 */
	public Command findCommand(String id);
	
	/**
	 * Adds a sub-group of commands.
	 * @param group the sub-group
	 */
	public void addGroup(CommandGroup group);
	
	/**
	 * Creates a new standalone popup menu using this command group.
	 * @return the popup menu
	 */
	public StandalonePopupMenu createPopupMenu();
}
