package com.hp.ServiceBench;

/**
 * Runs startUp on the thread main creates inside MainThreadGroup.
 */
class StartRunnable implements Runnable {
    StartRunnable(String[] args) {
        this.args = args;
    }

    public void run() {
        ServiceBench.get().startUp(args);
    }

    private final String[] args;
}
