package com.hp.ServiceBench.Views.ProjectView;

/**
 * Deferred call to setRootObject, run once on the event dispatch thread.
 */
class DynamicBeanTreeModel$1
        implements Runnable {
    public void run() {
        model.setRootObject(element);   // Runs on the event dispatch thread
    }

    private final Object element;
    private final DynamicBeanTreeModel model;

    DynamicBeanTreeModel$1(DynamicBeanTreeModel model,
                           Object element) {
        // Captures the state needed by run()
        this.model = model;
        this.element = element;
    }
}
