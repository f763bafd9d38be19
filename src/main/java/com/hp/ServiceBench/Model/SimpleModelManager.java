/*
 * Keeps the open UDDI repositories, creates projects, schemas and services, and routes every model
 * event either straight to listeners or into a pending queue. propagateEvent first lets the
 * manager handle the event itself. It then fires the event on the Swing event thread or, while
 * deferring is on, queues it according to the aggregation level. Turning deferring off calls
 * reset, which flushes the queue on the event thread, either event by event or as one
 * ELEMENT_CHANGED event.
 */
package com.hp.ServiceBench.Model;

import com.hp.ServiceBench.Model.Streamers.WSDLReader;
import com.hp.ServiceBench.Model.Types.Schema;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

/**
 * A simple implementation of the model manager.
 */
public class SimpleModelManager extends ModelManager
{
    /**
     * Accessed under its own monitor, because events can be queued off the Swing thread while
     * reset drains the queue on it.
     */
    private LinkedList pendingEvents = new LinkedList();
    private int eventAggregationLevel = AGGREGATE_NONE;
    /**
     * NONE queues every event. EQUAL skips an event equal to one already queued. ALL also skips
     * duplicates and, at flush, replaces the whole queue with one ELEMENT_CHANGED event.
     */
    public static final int AGGREGATE_NONE=0;
    public static final int AGGREGATE_EQUAL=1;
    public static final int AGGREGATE_ALL=2;
    
    public Repository[] getRespositories() {
        return (Repository[])repositories.toArray(new Repository[repositories.size()]);
    }

    /**
     * Returns an open UDDI repository whose inquiry URL equals the argument, or null; this
     * overload never creates one.
     */
    public Repository openRepository(URL inquiryURL) {
        Iterator tr = repositories.iterator();
        Repository r=null;
        while (r == null && tr.hasNext()) {
            Repository elem = (Repository)tr.next();
            if (elem instanceof UDDIRepository) {
                if (((UDDIRepository)elem).getInquiryURL().equals(inquiryURL))
                    r = elem;
            }
        }
        return r;
    }

    /**
     * Reuses a repository with the same inquiry URL, and in that case publishAPI is ignored.
     * Otherwise it creates one, appends it and fires "repositories".
     */
    public Repository openRepository(URL inquiryURL, URL publishAPI) {
        Repository repository = openRepository(inquiryURL);
        if (repository == null) {
            repository = new UDDIRepository(this, inquiryURL, publishAPI);
            repositories.add(repository);
            fireElementAdded("repositories", repository);
        }
        return repository;
    }

    /**
     * Closes a repository only if it is in the list and reports isOnline true; otherwise nothing
     * changes and false is returned.
     */
    public boolean closeRepository(Repository repository) {
        boolean removed = 
            repositories.contains(repository) && repository.isOnline();
        if (removed) {
            repositories.remove(repository);
            fireElementRemoved("repositories", repository);
        }
        return removed;
    }
    
    /**
     * Builds a new Project on every call, so two calls return different objects.
     */
    public Project getActiveProject() {
        return new Project(this);
    }

    /**
     * Returns null when WSDLReader reports failure, so a partly filled project is discarded.
     */
    public Project loadProject(URL wsdlURL) {
        WSDLReader reader = new WSDLReader();
        Project project = new Project(this);
        if (!reader.readFromUrl(wsdlURL, project) ) {
            project = null;
        }
        return project;
    }

    /**
     * Reads nothing: it only returns the service whose definition URL was set to wsdlURL, or null.
     */
    public Service loadService(URL wsdlURL) {
        return Service.getServiceByURL(wsdlURL);
    }

    public Schema createNamedSchema(String definitionURL) {
        return new Schema(this, definitionURL);
    }

    public Schema createSchema() { 
        return new Schema(this);
    }

    /**
     * handleEvent runs first even while deferring, so only delivery to listeners is delayed.
     */
    protected void propagateEvent(ServiceModelEvent e) {
        handleEvent(e);

        if (!deferringEvents) {
            fireEvent(e);
        } else {
            synchronized (pendingEvents) {
                // Example with AGGREGATE_EQUAL: two events from the same source, both
                // ELEMENT_CHANGED with info "dirty", leave one queued entry; with AGGREGATE_NONE
                // both are kept.
                if (eventAggregationLevel == AGGREGATE_NONE ||  
                    !pendingEvents.contains(e)) {
                    pendingEvents.add(e);            
                }
            }
        }
    }
    
    /**
     * Forces processing of all deferred events
     */
    public void reset() {
        // Off the Swing thread, the flush is re-posted with invokeLater and runs later on that
        // thread.
        if (!pendingEvents.isEmpty()) {
            if (SwingUtilities.isEventDispatchThread()) {
                LinkedList events;
                synchronized (pendingEvents) {
                    // The queue is copied and cleared under the lock, and listeners are notified
                    // outside it. Events queued during notification therefore wait for the next
                    // reset and do not change the list being iterated.
                    events = new LinkedList(pendingEvents);
                    pendingEvents.clear();
                }
                if (eventAggregationLevel != AGGREGATE_ALL) {
                    Iterator it = events.iterator();
                    while (it.hasNext()) {
                        ServiceModelEvent mEvent =
                            (ServiceModelEvent)it.next();
                        notifyListeners(mEvent);
                    }
                } else {
                   // Under AGGREGATE_ALL, listeners get a single ELEMENT_CHANGED event whose
                   // source is the manager, whatever was queued.
                   notifyListeners(new ServiceModelEvent(this, ServiceModelEvent.ELEMENT_CHANGED));
                }
            }
            else {
                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            reset();
                        }
                    });
            }
        }
    }

    /**
     * Listeners are notified only on the Swing event thread. From any other thread the same event
     * is re-posted, so the caller returns before listeners run.
     */
    protected void fireEvent(final ServiceModelEvent mEvent) {
        if (SwingUtilities.isEventDispatchThread()) {
            notifyListeners(mEvent);
        }
        else {
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        fireEvent(mEvent);
                    }
                });
        }
    }
    
    public boolean isDeferringEvents() {
        return deferringEvents;
    }

    /**
     * Acts only on a real change of the flag. Switching from true to false flushes pending events
     * through reset; switching on just starts queuing.
     */
    public void setDeferringEvents(boolean deferring) 
    {
        if (deferring != deferringEvents) {
            deferringEvents = deferring;

            if (deferringEvents == false) {
                reset();
            }
        }
    }

    public int getEventAggregationLevel() {
        return eventAggregationLevel;
    }

    /**
     * Any value other than the three constants behaves like AGGREGATE_EQUAL, since queuing tests
     * only for NONE and flushing only for ALL.
     */
    public void setEventAggregationLevel(int aggregationLevel) {
        eventAggregationLevel = aggregationLevel;
    }

    private ArrayList repositories = new ArrayList();
    private boolean deferringEvents = false;
    private LinkedList deferredEvents = new LinkedList();
}
