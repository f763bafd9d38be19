package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.ServiceBench;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class provides default support for enabling/disabling commands.  Sets
 * the command's enabled state based on the selected object's type.
 */
public class CommandContext implements CommandChecker {
	private boolean requiresProject;
	private boolean requiresFocus;
	private boolean requiresSelection;
    
    /**
     * Order does not affect the result and duplicates are allowed. An empty list accepts nothing,
     * so the command is hidden and disabled.
     */
    private LinkedList acceptedTypes = new LinkedList();
    
    /**
     * Returns whether a project is required.
     */
    public boolean isRequiresProject() {
		return requiresProject;
	}
	
    /**
     * Sets whether a project is required.
     */
	public void setRequiresProject(boolean value) {
		this.requiresProject = value;
	}
	
    /**
     * Returns whether focus is required.
     */
	public boolean isRequiresFocus() {
		return requiresFocus;
	}
	
    /**
     * Sets whether focus is required.
     */
	public void setRequiresFocus(boolean value) {
		this.requiresFocus = value;
	}
	
    /**
     * Returns whether a selection is required.
     */
	public boolean isRequiresSelection() {
		return requiresSelection;
	}
	
    /**
     * Sets whether a selection is required.
     */
	public void setRequiresSelection(boolean value) {
		this.requiresSelection = value;
	}
	
    /**
     * Clears the list of accepted types.
     */
    public void clearAcceptedTypes() {
    	acceptedTypes.clear();
    }
    
    /**
     * Adds one element to the accepted types collection.
     * @param elem the element to add
     */
    public void addAcceptedType(Class elem) {
    	acceptedTypes.add(elem);
    }
    
    /**
     * Returns an array of the collection of accepted types.
     * @return the array of accepted types
     */
    public Class[] getAcceptedTypes() {
    	// Returns a new array, so changing it does not change the accepted types.
    	return (Class[]) acceptedTypes.toArray(new Class[acceptedTypes.size()]);
    }
    
    /**
     * Returns whether a given object's type is accepted by this context.
     * @param elem the element to check
     */
    public boolean isAcceptedType(Object elem) {
    	boolean found = false;
    	for (Iterator it = acceptedTypes.iterator(); !found && it.hasNext(); ) {
    		// isInstance also accepts subclasses and never matches null. The loop stops at the
    		// first match.
    		found = ((Class) it.next()).isInstance(elem);
    	}
    	return found;
    }
    
    /**
     * Returns whether the given object is enabled in this context.  This default
     * implementation always returns true.
     */
    public boolean isEnabledFor(Object element) {
    	return true;
    }
	
    /**
     * Checks the visible and enabled status of the command based on the currently
     * selected object.
     */
    public void check(Command c) {
		ModelElement element = ServiceBench.get().getCurrentElement();
		// Visibility depends only on type. isEnabledFor is consulted only for an accepted element,
		// because the && short-circuits.
		boolean accepted = (element != null && isAcceptedType(element));
		c.setVisible(accepted);
		c.setEnabled(accepted && isEnabledFor(element));
	}
}
