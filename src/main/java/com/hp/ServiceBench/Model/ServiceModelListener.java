/*
 * Callback interface through which model events reach their observers.
 */
package com.hp.ServiceBench.Model;

import java.util.EventListener;

public interface ServiceModelListener extends EventListener {
    public void handleModelEvent(ServiceModelEvent e);
}
