/*
 * Renders each Message in a list as one line: module, medium-style time and text. A single opaque
 * JLabel is reused for every cell. Error messages get a red foreground, or a red background when
 * selected, and messages with a context show the viewer's shared icon as a hint that clicking them
 * opens that context.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Message;

import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class MessageViewer$MessageCellRenderer extends JLabel implements ListCellRenderer
{
	private final MessageViewer viewer;

	public MessageViewer$MessageCellRenderer(MessageViewer viewer)
	{
		this.viewer = viewer;
		setOpaque(true);
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Message message = (Message)value;
		message.getDate();
		String module = message.getModule();
		module.length();

		Object[] items = {module, message.getDate(), message.getText()};

		if (isSelected) {
			setForeground(list.getSelectionForeground());
			// When an error row is selected, red moves to the background because the foreground
			// already uses the selection colour.
			setBackground(message.isError() ? Color.red : list.getSelectionBackground());
		} else {
			setForeground(message.isError() ? Color.red : list.getForeground());
			setBackground(list.getBackground());
		}
		setEnabled(list.isEnabled());
		setFont(list.getFont());
		// Item 1 is a Date formatted with the locale's medium time style, so a message reads as
		// module, time in parentheses, two spaces, then the text.
		setText(MessageFormat.format("{0} ({1,time,medium})  {2}", items));
		setIcon(message.getContext() == null ? null : MessageViewer.getIcon());
		return this;
	}
}
