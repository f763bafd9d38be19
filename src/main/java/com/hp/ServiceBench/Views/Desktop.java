package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Model.Commands.CommandManager;
import com.hp.ServiceBench.Model.ModelPosition;

/**
 * Services a view can ask of the desktop: busy state, messages and status text, the editor list,
 * navigation to a model position, the undo manager, closing all editors and enabling or disabling
 * the GUI.
 */
public interface Desktop {

    /**
     * notification of whether the app is busy
     * @param busyFlag true if busy
     */
    public void setBusy(boolean busyFlag);

    /**
     * display a message
     */
    public void showMessage(String message, String title, int type);

    /**
     * display a status message on a status bar
     */
    public void showStatus(String message);

    /**
     * refresh the views
     */
    public void refreshViews();

    /**
     * add an editor to the desktop
     */
    public void addEditor(Editor editor);

    /**
     * get an array of the editors on the desktop
     */
    public Editor[] getEditors();

    /**
     * navigate to the specified position within an element
     * @returns whether successful
     */
    public boolean navigateTo(Object modelElement, ModelPosition position);

    /**
     * gets the UNDO mechanism for the desktop
     */
    public CommandManager getCommandManager();
    
    /**
     * display a status message on a status bar
     */
    public void showStatusAt(int x, int y, String message);

    /** close all content in the editor */
    public void closeAllEditors();

    /**
     * enable or disable the whole GUI
     */
    public void setEditable(boolean isEditable);

}
