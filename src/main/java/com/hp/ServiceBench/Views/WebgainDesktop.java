/*
 * An IDEDesktop subclass with no members of its own.
 */
package com.hp.ServiceBench.Views;

public class WebgainDesktop extends IDEDesktop {
}
