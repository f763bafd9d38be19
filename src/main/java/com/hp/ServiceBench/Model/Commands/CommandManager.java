package com.hp.ServiceBench.Model.Commands;

import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * The command manager is responsible for creating, registering and looking up
 * commands.
 */
public interface CommandManager {
	/**
	 * Id of the main menu. Its value equals its name, so the literal "MAIN_MENU" refers to the
	 * same menu.
	 */
	public final static String MAIN_MENU = "MAIN_MENU";
	
	/**
	 * Creates a command group.
	 * @param commandId the command id
	 * @param name the name of the command group
	 * @param icon the icon of the command group
	 * @return the command group
	 */
	public CommandGroup createGroup(String commandId, String name, Icon icon);
	
	/**
	 * Creates a command group.
	 * @param commandId the command id
	 * @param name the name of the command group
	 * @return the command group
	 */
	public CommandGroup createGroup(String commandId, String name);
	
	/**
	 * Creates a command group.
	 * @param commandId the command id
	 * @return the command group
	 */
	public CommandGroup createGroup(String commandId);
	
    /**
     * Creates a new command from the given parameters.
     * @param commandId the command id
     * @param name the name of the command
     * @param icon the icon associated with the command
     * @param listener the action listener associated with the command
     * @param checker the command state checker
     * @return the command
     */
    public Command createCommand(String commandId, String name, 
    	Icon icon, ActionListener listener, CommandChecker checker);
    
    /**
     * Creates a new command from the given parameters.
     * @param commandId the command id
     * @param name the name of the command
     * @param icon the icon associated with the command
     * @param listener the action listener associated with the command
     * @return the command
     */
    public Command createCommand(String commandId, String name, Icon icon, ActionListener listener);
    
    /**
     * Creates a new tool command from the given parameters.
     * @param commandId the command id
     * @param name the name of the command
     * @param icon the icon associated with the command
     * @return the command
     */
    public Command createToolCommand(String commandId, String name, Icon icon);

    /**
     * Creates a new tool command from the given parameters.
     * @param commandId the command id
     * @param name the name of the command
     * @return the command
     */
    public Command createToolCommand(String commandId, String name);

    /**
     * Creates a new command menu with the given id.
     * @param commandId the command id
     * @return the menu
     */
	public CommandGroup createMenu(String commandId);
	
	/**
	 * Returns the command or menu with the given ID.
	 * @param commandId the command id
	 * @return the command or menu
	 */
	public Command getCommandOrMenu(String commandId);

	/**
	 * Returns the menu instance with the given ID.
	 * @param commandId the menu id
	 * @return the menu
	 */
	public CommandGroup getMenu(String commandId);
	
	/**
	 * Returns the command instance with the given ID.
	 * @param commandId the command id
	 * @return the command
	 */
	public Command getCommand(String commandId);
	
	/**
	 * Returns whether a command or menu with the given commandId has been
	 * registered.
	 * @param commandId the command id
	 * @return whether a command or menu with the given commandId has been
	 * registered
	 */
	public boolean isRegistered(String commandId);
	
	/**
	 * Returns the toolbar for the given ID.
	 * @param toolBarId the toolbar id
	 * @return the toolbar
	 */
	public ToolBar getToolBar(String toolBarId);
	
	/**
	 * Creates the toolbar for the given ID.
	 * @param toolBarId the toolbar id
	 * @return the toolbar
	 */
	public ToolBar createToolBar(String toolBarId);
	
	/**
	 * Returns whether a menu exists with the given id.
	 * @param menuId the menu id
	 * @return whether a menu exists with the given id
	 */
	public boolean hasMenu(String menuId);

	/**
	 * Returns the menu bar.
	 * @return the menu bar
	 */
	public MenuBar getMenuBar();
	
	/**
	 * Returns a command group instance for the given command id.
	 */
	public CommandGroup getGroup(String commandId);
	
	/**
	 * Resets all the commands.
	 */
	public void reset();
}
