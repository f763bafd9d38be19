/*
 * Event passed through the model. It carries a source element, a change kind from the three
 * constants, and an optional info value such as a property name or a removed element.
 */
package com.hp.ServiceBench.Model;

import java.util.EventObject;

public class ServiceModelEvent extends EventObject {
    
    public final static int ELEMENT_CHANGED=0;
    public final static int CHILD_ADDED=1;
    public final static int CHILD_REMOVED=2;

    public ServiceModelEvent(ModelElement source, int type, Object info) {
        super(source);
        this.type = type;
        this.info = info;
    }
    
    public ServiceModelEvent(ModelElement source, int type) {
        this(source, type, null);
    }

    public int getTypeOfChange() {
        return type;
    }

    /**
     * Two events are equal when the type matches, the source is the same object, and info is equal
     * or both are null. SimpleModelManager relies on this to skip duplicate pending events.
     */
    public boolean equals(Object event) {
        boolean result=false;
        if(this == event) {
            result=true;
        }
        else if (event != null && event instanceof ServiceModelEvent) {
            ServiceModelEvent e = (ServiceModelEvent)event;
            result = ((e.type == this.type) && (e.source == this.source) &&
                      (e.info == null ? this.info == null : e.info.equals(this.info)));
        }
        
        return result;
    }

    public Object getInfo() {
        return info;
    }

    private int type;
    private Object info;
}
