/*
 * Wraps one message and its manager so that SimpleMessageManager.addMessage can be replayed later
 * through SwingUtilities.invokeLater.
 */
package com.hp.ServiceBench;

class AddMessageRunnable implements Runnable {
    AddMessageRunnable(SimpleMessageManager mgr, Message message) {
        this.manager = mgr;
        this.message = message;
    }

    public void run() {
        manager.addMessage(message);
    }

    private final Message message;
    private final SimpleMessageManager manager;
}
