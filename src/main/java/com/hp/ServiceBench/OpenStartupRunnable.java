package com.hp.ServiceBench;

/**
 * Lets startUp run openStartupFile on a background thread in GUI mode.
 */
class OpenStartupRunnable implements Runnable {

    OpenStartupRunnable(ServiceBench owner) {
        this.owner = owner;
    }

    public void run() {
        owner.openStartupFile();
        // startUp set the desktop busy before starting this thread.
        ServiceBench.getDesktop().setBusy(false);
    }

    private final ServiceBench owner;
}
