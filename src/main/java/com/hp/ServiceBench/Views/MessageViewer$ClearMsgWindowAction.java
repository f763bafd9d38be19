/*
 * Popup menu action that empties the application's message list through the shared message
 * manager; only its label is set on construction.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class MessageViewer$ClearMsgWindowAction extends AbstractAction
{
	public MessageViewer$ClearMsgWindowAction(String name)
	{
		putValue(Action.NAME, name);
	}
	
	public void actionPerformed(ActionEvent arg0)
	{
		ServiceBench.getMessageManager().clearMessages();
	}
}
