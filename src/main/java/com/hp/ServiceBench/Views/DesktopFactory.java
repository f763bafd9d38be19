package com.hp.ServiceBench.Views;

/**
 *
 * create components for the desktop
 */
public interface DesktopFactory {
    /**
     * create the top level desktop / view
     */
    DesktopViewer createViewer();
}
