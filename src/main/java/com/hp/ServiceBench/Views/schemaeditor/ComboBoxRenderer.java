package com.hp.ServiceBench.Views.schemaeditor;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a type entry of the type combo boxes: an ImageIcon is shown as its image followed by its
 * description (the type's name).
 */
public class ComboBoxRenderer extends JLabel implements ListCellRenderer {

	public ComboBoxRenderer() {
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
	                                              boolean isSelected, boolean cellHasFocus) {
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		if (value instanceof ImageIcon) {
			setIcon((ImageIcon)value);
			setText(((ImageIcon)value).getDescription());
		} else {
			setIcon(null);
			setText((value == null) ? "" : value.toString());
		}
		return this;
	}
}
