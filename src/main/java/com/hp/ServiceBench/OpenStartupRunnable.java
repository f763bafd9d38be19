package com.hp.ServiceBench;

/**
 * Lets start2 run openStartupFile on a background thread in GUI mode.
 */
class OpenStartupRunnable implements Runnable {

    OpenStartupRunnable(ServiceBench owner) {
        this.owner = owner;
    }

    public void run() {
        owner.openStartupFile();
        // start2 set the desktop busy before starting this thread.
        ServiceBench.getDesktop().setBusy(false);
    }

    private final ServiceBench owner;
}
