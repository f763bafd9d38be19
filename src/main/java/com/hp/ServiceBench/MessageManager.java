/*
 * Declares the two ways to hand a manager something to record: an exception with a class name, or
 * a Message.
 */
package com.hp.ServiceBench;

public interface MessageManager {
  public void addException(Throwable throwable, String classname);
  public void addMessage(Message message);
}
