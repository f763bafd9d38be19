/*
 * Echoes each message added to the manager as one line on a PrintWriter, which is standard output
 * unless a writer is given. getMessages copies the messages the inherited getSize/getElementAt
 * expose into a new list.
 */
package com.hp.ServiceBench;

import java.io.PrintWriter;
import java.util.LinkedList;

// Referenced classes of package com.hp.ServiceBench:
//            SimpleMessageManager, Message

public class DebugMessageManager extends SimpleMessageManager
{
	public DebugMessageManager() {
		this(new PrintWriter(System.out));
	}

	public DebugMessageManager(PrintWriter printWriter) {
		writer = printWriter;
	}

	public void onMessageAdded(Message message)	{
		// Writes the type label, then "[C]" if a context is attached or "[ ]" if not, with no
		// space before the text; an ERROR message with context and text "disk full" prints "Error:
		// [C]disk full".
		writer.println((new StringBuffer())
				.append(Message.describeType(message.getType()))
				.append(": ").append(message.getContext() != null ? "[C]" : "[ ]")
				.append(message.getText()).toString());
	}

	public LinkedList getMessages() {
		// The returned list is a separate copy, so adding to or removing from it does not change
		// the manager.
		LinkedList linkedlist = new LinkedList();
		for (int i = 0; i < getSize(); i++) {
			linkedlist.add(getElementAt(i));
		}
		return linkedlist;
	}

	PrintWriter writer;
}
