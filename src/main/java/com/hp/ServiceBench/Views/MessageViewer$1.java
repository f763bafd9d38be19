package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.MessageContext;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class MessageViewer$1 extends MouseAdapter
{
	private final MessageViewer viewer;
	
	MessageViewer$1(MessageViewer viewer)
	{
		this.viewer = viewer;
	}
	
	/**
	 * Popups are checked on press and on release: each platform reports the popup trigger on one
	 * of them (X11 on press).
	 */
	public void mousePressed(MouseEvent ev)
	{
		showPopup(ev);
	}

	public void mouseReleased(MouseEvent ev)
	{
		showPopup(ev);
	}
	
	private void showPopup(MouseEvent ev)
	{
		if (ev.isPopupTrigger()) {
			JPopupMenu popup = new JPopupMenu();
			popup.add(new MessageViewer$ClearMsgWindowAction("Clear all"));
			popup.show(ev.getComponent(), ev.getX(), ev.getY());
		}
	}

	/**
	 * A left click shows the clicked message's context, if it has one. An index of -1 means the
	 * list is empty.
	 */
	public void mouseClicked(MouseEvent ev)
	{
		if (SwingUtilities.isLeftMouseButton(ev)) {
			int i = MessageViewer.getList(viewer).locationToIndex(ev.getPoint());
			if (i >= 0) {
				Message msg = (Message)MessageViewer.getList(viewer).getModel().getElementAt(i);
				MessageContext ctx = msg.getContext();
				if (ctx != null)
					ctx.show();
			}
		}
	}
}
