package com.hp.ServiceBench;

/**
 * Runs start2 on the thread main creates inside MainThreadGroup.
 */
class StartRunnable implements Runnable {
    StartRunnable(String[] args) {
        this.args = args;
    }

    public void run() {
        ServiceBench.get().start2(args);
    }

    private final String[] args;
}
