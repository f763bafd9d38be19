/*
 * Scroll pane showing the messages of a shared ListModel in a single-selection JList. The cell
 * renderer formats each message, and every insertion schedules a scroll to the newest entry. A
 * left click opens the clicked message's context, if it has one, and the popup trigger offers a
 * menu that clears all messages. The context icon is a static field loaded once and shared by all
 * viewers.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.MessageContext;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class MessageViewer extends JScrollPane implements ListDataListener
{
	/**
	 * Loaded by the first viewer constructed while the resource exists, then reused by all viewers
	 * and the renderer; stays null if the resource is missing.
	 */
	private static Icon icon;
	private JList list;
	
	public MessageViewer(ListModel model)
	{
		URL iconURL = ServiceBench.getResource("ICN_msgContext");
		if (icon == null && iconURL != null)
			icon = new ImageIcon(iconURL);
		
		list = new JList(model);
		list.setVisibleRowCount(5);
		list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new MessageViewer$MessageCellRenderer(this));
		getViewport().setView(list);
		// Listening to the model is what lets new messages trigger intervalAdded and the automatic
		// scroll.
		model.addListDataListener(this);
		list.addMouseListener(new MessageMouseListener(this));
	}
	
	public void intervalAdded(ListDataEvent ev)
	{
		// The scroll is deferred with invokeLater so it runs after the JList has handled the same
		// insertion and the new last index is valid.
		SwingUtilities.invokeLater(new ScrollToLast(this));
	}
	
	public void intervalRemoved(ListDataEvent ev) {}
	public void contentsChanged(ListDataEvent ev) {}

	static Icon getIcon() {
		return icon;
	}

	/**
	 * Accessor the nested listener classes use to reach the list.
	 */
	static JList getList(MessageViewer viewer) {
		return viewer.list;
	}

	static class MessageMouseListener extends MouseAdapter
	{
		private final MessageViewer viewer;
	
		MessageMouseListener(MessageViewer viewer)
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

		public void mouseClicked(MouseEvent ev)
		{
			if (SwingUtilities.isLeftMouseButton(ev)) {
				// locationToIndex returns -1 only for an empty list; a click below the last item
				// maps to the nearest cell.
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

	static class ScrollToLast implements Runnable
	{
		private final MessageViewer viewer;
	
		ScrollToLast(MessageViewer viewer)
		{
			this.viewer = viewer;
		}
	
		public void run()
		{
			// For an empty model the index is -1, for which ensureIndexIsVisible finds no cell
			// bounds and does not scroll.
			int i = MessageViewer.getList(viewer).getModel().getSize() - 1;
			MessageViewer.getList(viewer).ensureIndexIsVisible(i);
		}
	}
}
