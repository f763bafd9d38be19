/*
 * Turns model events into one-line INFORMATION messages on the ServiceBench message manager.
 * Construction registers the viewer for property changes on the ServiceBench instance. Both
 * propertyChange and handleModelEvent pass the event to the static logEvent, which formats only
 * ServiceModelEvent instances and ignores all other events. Class names are shortened to their
 * simple names before the message is built.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.ServiceModelEvent;
import com.hp.ServiceBench.Model.ServiceModelListener;
import com.hp.ServiceBench.ServiceBench;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

public class EchoViewer implements ServiceModelListener, PropertyChangeListener {

    /**
     * Creates a new instance of EchoViewer
     */
    public EchoViewer() {
        ServiceBench.get().addPropertyChangeListener(this);
    }

    // echo a model event to the message manager
    public static void logEvent(EventObject e) {
        if(e instanceof ServiceModelEvent) {
            ServiceModelEvent msme = (ServiceModelEvent)e;
            ModelElement me = (ModelElement)msme.getSource();
            int ct = msme.getTypeOfChange();

            Object info = msme.getInfo();
            String iname = info == null ? "" : info.getClass().getName();
            String sname = me.getClass().getName();

            String desc = "UNKNOWN CHANGE";
            {
                // Strips the package, so "com.x.Foo" becomes "Foo"; a name without a dot stays as
                // it is.
                int i = iname.lastIndexOf('.');
                if(i >= 0)  iname = iname.substring(i+1);
            }
            {
                int i = sname.lastIndexOf('.');
                if(i >= 0)  sname = sname.substring(i+1);
            }
            // This check comes after trimming, because trimming works on the empty string that
            // stands in for a null info.
            if(info == null) iname = "NULL"; // Avoid crash when info is null
            else iname = iname + "["+info+"]";
            sname = sname + "[" + me + "]";
            switch(ct) {
                case ServiceModelEvent.ELEMENT_CHANGED:
                // Uses info directly rather than iname, so a null info reads as 'null' here.
                desc = " CHANGED PROPERTY '"+info+"'";
                break;
                case ServiceModelEvent.CHILD_ADDED:
                desc = " ADDED CHILD "+iname;
                break;
                case ServiceModelEvent.CHILD_REMOVED:
                desc = " REMOVED CHILD "+iname;
                break;
            }
            ServiceBench.getMessageManager().addMessage(new Message(false,Message.INFORMATION,"ModelEvent: "+sname+desc));
        }
    }

    // log property change events
    public void propertyChange(PropertyChangeEvent event) {
        logEvent(event);
    }

    // log model change events
    public void handleModelEvent(ServiceModelEvent event) {
        logEvent(event);
    }


}
