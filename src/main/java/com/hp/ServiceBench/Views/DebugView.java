/*
 * Model listener that appends every ServiceModelEvent it receives to an in-memory list. When it is
 * built with a PrintWriter, it also prints each event as it arrives. The list can later be read,
 * counted, cleared or reprinted, or queried with matchesFirstEvent and containsEvent. Both queries
 * compare change type, info and source by reference identity.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.ServiceModelEvent;
import com.hp.ServiceBench.Model.ServiceModelListener;

import java.io.PrintWriter;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;

// Debugging view that records model events and optionally prints them
public class DebugView implements ServiceModelListener {
    /**
     * Raw list in arrival order. getEvents returns this same list, so changes made through it also
     * affect the count and the match queries.
     */
    private LinkedList events;
    private PrintWriter writer = null;

    public DebugView() {
        events = new LinkedList();
    }

    public DebugView(PrintWriter w) {
        this();
        writer = w;
    }

    /**
     * The event is recorded before printing, so it is kept even if printing throws.
     */
    public void handleModelEvent(ServiceModelEvent e) {
        events.add(e);
        if (writer != null) {
            printEvent(writer, e);
        }
    }

    public LinkedList getEvents() {
        return events;
    }

    public int getEventCount() {
        return events.size();
    }

    public void clearEvents() {
        events.clear();
    }

    /**
     * Only ServiceModelEvent instances are printed, and their source must be a ModelElement or the
     * cast throws. A change type outside the three cases keeps "UNKNOWN CHANGE" as the
     * description.
     */
    private void printEvent(PrintWriter w,EventObject e) {
        if(e instanceof ServiceModelEvent) {
            ServiceModelEvent msme = (ServiceModelEvent)e;
            ModelElement me = (ModelElement)msme.getSource();
            String sname = me.getClass().getName()+"["+me+"]";
            int ct = msme.getTypeOfChange();
            Object info = msme.getInfo();
            String iname;
            if(info == null) iname = "NULL"; // Avoid crash when info is null
            else iname = info.getClass().getName()+"["+info+"]";
            String desc = "UNKNOWN CHANGE";
            switch(ct) {
                case ServiceModelEvent.ELEMENT_CHANGED:
                desc = " CHANGED IN "+iname;
                break;
                case ServiceModelEvent.CHILD_ADDED:
                desc = " ADDED CHILD "+iname;
                break;
                case ServiceModelEvent.CHILD_REMOVED:
                desc = " REMOVED CHILD "+iname;
                break;
            }
            w.println("ModelEvent: "+sname+desc);
        }
    }

    /**
     * Reprints the whole history in order through the same formatter.
     */
    public void printEvents(PrintWriter w) {
        Iterator i = events.iterator();
        while(i.hasNext()) {
            printEvent(w,(EventObject)i.next());
        }
    }

    // Utility to return true if the first element in the list
    // has the specified args
    public boolean matchesFirstEvent(ModelElement source, int changeType, Object info) {
        // An empty list returns false. Otherwise only element 0 is checked, using == on info and
        // source, so an equal but distinct object does not match.
        boolean rv = false;
        if(events.size() >= 1) {
            ServiceModelEvent sme = (ServiceModelEvent)events.get(0);
            rv = sme.getTypeOfChange() == changeType
                && sme.getInfo() == info
                && sme.getSource() == source;
        }
        return rv;
    }

    // Utility to return true if the event list
    // has the specified args
    public boolean containsEvent(ModelElement source, int changeType, Object info) {
        boolean rv = false;
        Iterator i = events.iterator();
        // Stops at the first match and skips entries that are not ServiceModelEvent.
        while(!rv && i.hasNext()) {
            Object o = i.next();
            if(o instanceof ServiceModelEvent) {
                ServiceModelEvent sme = (ServiceModelEvent)o;
                rv = sme.getTypeOfChange() == changeType
                    && sme.getInfo() == info
                    && sme.getSource() == source;
            }
        }
        return rv;
    }
}
