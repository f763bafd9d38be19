package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.ServiceBench;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table to edit properties of schema Element s.
 *
 */
public class ElementTable extends AbstractSchemaTable
{
    /**
     * Shared editor combo for the Type column. ElementTable$1.getValueAt inserts or removes an
     * anonymous entry at index 0, so its contents follow the row read last.
     */
    private JComboBox typeCombo = new JComboBox();
    private TableCellEditor  typeComboEditor = null;
    private TableColumn  typeColumn = null;
    private JComboBox maxCombo = new JComboBox();
    private TableCellEditor  maxEditor = null;
    private TableColumn  maxColumn = null;

    ElementTable()
    {
    }

    /**
     * Initialize the table for the type of node which governs the elements.
     * A ComplexTypeNode contains Element s in its Group; a RootElementNode
     * stands for a single Element.
     * @param node The ComplexTypeNode or the RootElementNode to show the Elements for.
     */
    public void configureForNode(AbstractSchemaNode node)
    {
        // Set first, because the model built below reads myNode for every row and cell.
        myNode = node;
        
        String nameString = ServiceBench.getString("LBL_name", "Name");
        String schemaString = ServiceBench.getString("LBL_schema", "Schema");
        String typeString = ServiceBench.getString("LBL_type", "Type");
        String minString = ServiceBench.getString("LBL_min", "Min");
        String maxString = ServiceBench.getString("LBL_max", "Max");
        String[] columnNames = { nameString, schemaString, typeString, minString, maxString };

        TableModel model = new ElementTable$1(this, columnNames);
        this.setModel(model);

        TableColumnModel cModel = this.getColumnModel();
        
        // set column widths.
        TableColumn column = null;
        // Type (index 2) gets 100, Min and Max get 10 each, and Name and Schema get 70.
        for (int i = 0; i < model.getColumnCount(); i++)
        {
            column = getColumnModel().getColumn(i);
            if (i==2)
            {
                column.setPreferredWidth(100);
            } 
            else if (i>2)
            {
                column.setPreferredWidth(10);
            } 
            else
            {
                column.setPreferredWidth(70);
            }
        }

        // setup editor for schema column.
        JComboBox builtinCombo = new JComboBox();
        builtinCombo.addItem(builtinLabel);
        builtinCombo.addItem(thisSchemaLabel);

        TableCellEditor builtinEditor = new DefaultCellEditor(builtinCombo);
        cModel.getColumn(1).setCellEditor(builtinEditor);
        
        // Installed here, but the model swaps the Type column's editor on every read of that
        // column, depending on the Schema cell.
        typeComboEditor = new DefaultCellEditor(typeCombo);
        typeColumn = cModel.getColumn(2);
        typeColumn.setCellEditor(typeComboEditor);

        // setup editor for min column.
        JComboBox minCombo = new JComboBox();
        minCombo.setEditable(true);
        minCombo.addItem("0");
        minCombo.addItem("1");
        minCombo.addItem("10");
        minCombo.addItem("100");

        TableCellEditor minEditor = new DefaultCellEditor(minCombo);
        cModel.getColumn(3).setCellEditor(minEditor);

        // setup editor for max column.
        maxCombo.setEditable(true);
        maxCombo.addItem("1");
        maxCombo.addItem("10");
        maxCombo.addItem("100");
        // Picking this entry stores a max of -1.
        maxCombo.addItem(ServiceBench.getString("MSG_unbounded", "unbounded"));

        maxEditor = new DefaultCellEditor(maxCombo);

        maxColumn = cModel.getColumn(4);
        maxColumn.setCellEditor(maxEditor);
        
        // Type cells hold ImageIcons, so this renderer draws both the icon and its description.
        setDefaultRenderer(ImageIcon.class,
            new ElementTable$2(this));

        myNode.populateComboBox(typeCombo, true, true);
        ComboBoxRenderer renderer = new ComboBoxRenderer();
        typeCombo.setRenderer(renderer);
    }

    static TableColumn getTypeColumn(ElementTable table)
    {
        return table.typeColumn;
    }

    static TableCellEditor getTypeEditor(ElementTable table)
    {
        return table.typeComboEditor;
    }

    static JComboBox getTypeCombo(ElementTable table)
    {
        return table.typeCombo;
    }
}
