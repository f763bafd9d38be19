/*
 * Empty marker interface for the top-level viewer returned by DesktopFactory.createViewer.
 */
package com.hp.ServiceBench.Views;

public interface DesktopViewer {
}
