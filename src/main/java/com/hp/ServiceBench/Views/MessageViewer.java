package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.ServiceBench;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Scrollable single-selection list over the given message model. It scrolls to the newest entry
 * whenever entries are added.
 */
public class MessageViewer extends JScrollPane implements ListDataListener
{
	private static Icon icon;
	private JList list;
	
	public MessageViewer(ListModel model)
	{
		// The icon is static and loaded once, by the first viewer that finds the resource. It
		// marks messages that have a context.
		URL iconURL = ServiceBench.getResource("ICN_msgContext");
		if (icon == null && iconURL != null)
			icon = new ImageIcon(iconURL);
		
		list = new JList(model);
		list.setVisibleRowCount(5);
		list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new MessageViewer$MessageCellRenderer(this));
		getViewport().setView(list);
		model.addListDataListener(this);
		list.addMouseListener(new MessageViewer$1(this));
	}
	
	public void intervalAdded(ListDataEvent ev)
	{
		// Scrolling is deferred to the event queue so it runs after the list has handled the same
		// change.
		SwingUtilities.invokeLater(new MessageViewer$2(this));
	}
	
	public void intervalRemoved(ListDataEvent ev) {}
	public void contentsChanged(ListDataEvent ev) {}

	static Icon getIcon() {
		return icon;
	}

	static JList getList(MessageViewer viewer) {
		return viewer.list;
	}
}
