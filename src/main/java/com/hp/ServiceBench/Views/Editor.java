package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Model.ModelPosition;

import javax.swing.JComponent;

/**
 * a Viewer that provides a GUI component
 */
public interface Editor extends View {

    /**
     * reveal a particular position within the underlying element
     * @param target Object target that view knows how to interpret or null
     */
    boolean revealPosition(Object target, ModelPosition position);

    /**
     * get notification of whether the underlying modelElement being edited has unsaved changes
     * @return boolean true if changes have been made
     */
    public boolean isModified();

    /**
     * change a notification of whether the underlying modelElement being edited has unsaved changes
     * @param flag boolean true if changes have been made
     */
    public void setModified(boolean flag);

    /**
     * get the name of this editor - e.g. the filename if its a file
     */
    public String getName();

    /**
     * get the editor's component
     * @return JComponent
     */
    public JComponent getComponent();
    
    /**
     * get the editor's auxillary component - e.g. a tool bar
     * @return JComponent
     */
    public JComponent getAuxComponent();
    
}
