package com.hp.ServiceBench.Model;

import com.hp.ServiceBench.Model.Commands.CommandGroup;
import com.hp.ServiceBench.ServiceBench;

import java.net.URL;
import java.util.Vector;

/**
 * A shared model manager for all projects
 */
public abstract class ModelManager extends ModelElement {

	/**
	 * Created on the first addModelListener call; notifyListeners copies it while holding the lock
	 * on this manager.
	 */
	private Vector listeners;

	/**
	 * Static, so every ModelManager shares one FileBasedRepository, whose parent is whichever
	 * manager asked for it first.
	 */
	private static FileBasedRepository fileRepository = null;

	public ModelManager() {
		// A manager has no parent, so parent walks such as getProject and isEffectivelyEnabled end
		// here.
		super(null);
	}

	public abstract Repository openRepository(URL fileURL);
 	public abstract Repository openRepository(URL fileURL, URL baseURL);
	public abstract boolean closeRepository(Repository repos);

	public FileBasedRepository getFileBasedRepository() {
		if (fileRepository == null)
			fileRepository = new FileBasedRepository(this);
		return fileRepository;
	}

	public abstract Service loadService(URL baseURI);

	public abstract Project getActiveProject();
	public abstract Project loadProject(URL url);
	protected abstract void propagateEvent(ServiceModelEvent newEvent);

	public abstract void reset();

    /**
     * Registers a new model change listener that will get called anytime
     * a ModelEvent is fired.
     *
     * @param listener the model manager listener that is to be notified.
     */
    public void addModelListener(ServiceModelListener listener) {
        if ( listeners ==  null )
            listeners = new Vector();
                
        listeners.add(listener) ;
    }   

    /**
     * Removes a model change listener.
     *
     * @param listener the model manager listener to be removed.
     */
    public void removeModelListener(ServiceModelListener listener) {
        if ( listeners !=  null )
            listeners.remove(listener) ;
    }

    /**
     * Notifies the event listeners of the given ModelEvent.  
     *
     * @param e the ModelEvent to be fired
     */
    protected void notifyListeners(ServiceModelEvent e) {
        Vector listeners = null ;
        int j;
        
        synchronized (this) { 
            if (this.listeners == null) {
                return ;
            }
            // Notifies from a copy, so listeners that add or remove listeners during handling do
            // not change this pass.
            listeners = (Vector) this.listeners.clone() ;            
        }
        
        for (j = 0; j < listeners.size(); j++) {
			// An exception from one listener is shown, and the remaining listeners are still
			// notified.
			try {
				ServiceModelListener listener = (ServiceModelListener) listeners.get(j);
				listener.handleModelEvent(e);
			} catch (Exception exception) {
				ServiceBench.getMessageManager().alertError(exception, null);
			}
		}
    }

	public CommandGroup getCommandGroup() {
		return null;
	}
}
