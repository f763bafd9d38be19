/*
 * Placeholder command that, when performed, logs an information message "TBD: " plus its name
 * through the message manager.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

public class TBD extends AbstractCommand {

  public TBD(String name) {
    super(name);
  }

  public void actionPerformed(ActionEvent event) {
    ServiceBench.getMessageManager().logMessage(Message.INFORMATION, "TBD: " + getName());
  }
  
}
