package com.hp.ServiceBench.Views.schemaeditor;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders ImageIcon cells; any other value fails the cast.
 */
class ElementTable$2 implements TableCellRenderer {
    private JLabel label;
    private final ElementTable table;

    ElementTable$2(ElementTable elementTable) {
        this.table = elementTable;
        // One label is reused for every cell, so each call overwrites the previous cell's icon and
        // text.
        this.label = new JLabel();
    }

    @Override // javax.swing.table.TableCellRenderer
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        this.label.setIcon((ImageIcon) value);
        this.label.setText(((ImageIcon) value).getDescription());
        return this.label;
    }
}
