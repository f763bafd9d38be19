/*
 * Checked exception with no extra state, carrying only an optional message.
 */
package com.hp.ServiceBench;

public class ProgressTerminationException extends Exception {
  public ProgressTerminationException() {
    super();
  }

  public ProgressTerminationException(String s) {
    super(s);
  }
}
