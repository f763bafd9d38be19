/*
 * Declares one boolean query, shouldSync, for implementing classes to answer.
 */
package com.hp.ServiceBench;

public interface ExtSyncListener {
  public boolean shouldSync();
}
