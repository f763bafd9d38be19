package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Model.Commands.CommandManager;
import com.hp.ServiceBench.Model.ModelPosition;

/**
 * A desktop which does nothing.
 */
public class IDEDesktop implements Desktop
{
	public void showStatus(String message)
	{
	}
	
	public void showMessage(String message, String title, int type)
	{
	}
	
	/** Navigates to the specified position of the specified source model object.
	 *	
	 * @param modelElement - An object that possesses a visual reference in this desktop.
	 * @param position - A position within the modelElement where we want to navigate.
	 * @return <code>true</code> if the navigation was successful, <code>false</code> otherwise.
	 */
	public boolean navigateTo(Object modelElement, ModelPosition position)
	{
		// Navigation always reports failure.
		return false;
	}
	
	/**
	 * Returns a reference to the command manager for this desktop's undo/redo commands.
	 * @return A reference to the <code>CommandManager</code> for this desktop.
	 */
	public CommandManager getCommandManager()
	{
		// Gives no command manager, so undo/redo is not available through this desktop.
		return null;
	}
	
	public void setBusy(boolean flag)
	{
	}
	
	public void refreshViews()
	{
	}
	
	public void addEditor(Editor item)
	{
	}
	
	public Editor[] getEditors()
	{
		// Returns null rather than an empty array.
		return null;
	}
	
	public void showStatusAt(int line, int column, String stat) {}
	public void setEditable(boolean b) {}
	public void closeAllEditors() {}
}
