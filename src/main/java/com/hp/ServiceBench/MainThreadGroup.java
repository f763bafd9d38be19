/*
 * Thread group for the startup thread that turns every uncaught exception other than ThreadDeath
 * into an ERROR alert message.
 */
package com.hp.ServiceBench;

class MainThreadGroup extends ThreadGroup {
    MainThreadGroup(String name) {
        super(name);
    }

    public void uncaughtException(Thread t, Throwable e) {
        if (e instanceof ThreadDeath) {
            super.uncaughtException(t, e);      // This does nothing
        }
        else {
            ServiceBench.getMessageManager().alertMessage(Message.ERROR, e.toString());
        }
    }

}
