/*
 * Shows and edits the element declarations of a schema node in a five-column Swing table: name,
 * schema origin (built-in or this schema), type, min occurs and max occurs. configureForNode
 * stores the node and builds the table model, the per-column combo editors and the icon renderer.
 * After that, ElementTableModel reads and writes every cell through the stored node. A
 * RootElementNode gives one row; any other node is treated as a ComplexTypeNode with one row per
 * element declaration. When a type cell is read, the model also installs that column's editor and
 * adjusts the shared type combo, so those reads change the editor state.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AbstractXMLType;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Group;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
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
     * Shared editor combo for the Type column. ElementTableModel.getValueAt inserts or removes an
     * anonymous entry at index 0, so its contents follow the row read last.
     */
    private JComboBox typeCombo = new JComboBox();
    /**
     * Wraps typeCombo. The model installs it on the type column for rows whose type is not
     * built-in. It stays null until configureForNode runs.
     */
    private TableCellEditor  typeComboEditor = null;
    /**
     * Kept so the nested model can swap the type column's cell editor row by row.
     */
    private TableColumn  typeColumn = null;
    /**
     * Editable max-occurs choices; the model maps its unbounded entry to -1.
     */
    private JComboBox maxCombo = new JComboBox();
    private TableCellEditor  maxEditor = null;
    private TableColumn  maxColumn = null;

    /**
     * Leaves the table without a model; configureForNode must be called before the table is shown
     * or edited.
     */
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
        // Every model method dereferences table.myNode, so it must be assigned before the model is
        // created and installed below.
        myNode = node;
        
        // Localized headers with English fallbacks. Their order fixes the column indexes 0 to 4
        // that both switch statements in the model rely on.
        String nameString = ServiceBench.getString("LBL_name", "Name");
        String schemaString = ServiceBench.getString("LBL_schema", "Schema");
        String typeString = ServiceBench.getString("LBL_type", "Type");
        String minString = ServiceBench.getString("LBL_min", "Min");
        String maxString = ServiceBench.getString("LBL_max", "Max");
        String[] columnNames = { nameString, schemaString, typeString, minString, maxString };

        TableModel model = new ElementTableModel(this, columnNames);
        this.setModel(model);

        TableColumnModel cModel = this.getColumnModel();
        
        // set column widths.
        TableColumn column = null;
        // Name and schema get 70, type gets 100, and min and max get 10 each.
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
        // Only these two labels are offered; setValueAt case 1 compares the chosen value against
        // builtinLabel to decide whether to retype the element.
        builtinCombo.addItem(builtinLabel);
        builtinCombo.addItem(thisSchemaLabel);

        TableCellEditor builtinEditor = new DefaultCellEditor(builtinCombo);
        cModel.getColumn(1).setCellEditor(builtinEditor);
        
        // The type column starts with the combo editor, but getValueAt may replace it with the
        // inherited typeEditor for built-in rows.
        typeComboEditor = new DefaultCellEditor(typeCombo);
        typeColumn = cModel.getColumn(2);
        typeColumn.setCellEditor(typeComboEditor);

        // setup editor for min column.
        JComboBox minCombo = new JComboBox();
        // Editable so any number can be typed; setValueAt parses it with Integer.valueOf, which
        // throws NumberFormatException on non-numeric text.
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
        // This localized entry is the one setValueAt case 4 turns into maxOccurs -1 when it equals
        // unboundedLabel.
        maxCombo.addItem(ServiceBench.getString("MSG_unbounded", "unbounded"));

        maxEditor = new DefaultCellEditor(maxCombo);

        maxColumn = cModel.getColumn(4);
        maxColumn.setCellEditor(maxEditor);
        
        // getColumnClass reports the runtime class of row 0's value, so the type column uses this
        // renderer whenever that value is an ImageIcon.
        setDefaultRenderer(ImageIcon.class,
            new IconCellRenderer(this));

        // Fills the shared type combo from the node; the model may then add or remove an anonymous
        // entry at index 0.
        myNode.populateComboBox(typeCombo, true, true);
        ComboBoxRenderer renderer = new ComboBoxRenderer();
        typeCombo.setRenderer(renderer);
    }

    /**
     * Static accessors that let the nested model reach the table's private editor state.
     */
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

    /**
     * Table model for ElementTable. A RootElementNode shows exactly one row. Any other node is cast to
     * ComplexTypeNode and shows one row per element declaration of its group.
     */
    static class ElementTableModel extends AbstractTableModel {
        /**
         * Headers indexed by column number; their length sets the column count.
         */
        private final String[] columnNames;
        /**
         * Table whose myNode, editors and type combo this model reads and changes.
         */
        private final ElementTable table;

        ElementTableModel(ElementTable elementTable, final String[] columnNames) {
            this.table = elementTable;
            this.columnNames = columnNames;
        }

        @Override // javax.swing.table.TableModel
        public String getColumnName(int column) {
            return this.columnNames[column];
        }

        @Override // javax.swing.table.TableModel
        public int getRowCount() {
            // A group-less complex type gives 0 rows; the model element is cast to ComplexType, so
            // non-root nodes must wrap one.
            int rowCount = 0;
            if (this.table.myNode instanceof RootElementNode) {
                rowCount = 1;
            } else {
                Group group = ((ComplexType) this.table.myNode.getModelElement()).getGroup();
                if (group != null) {
                    rowCount = group.getElementDecls().length;
                }
            }
            return rowCount;
        }

        @Override // javax.swing.table.TableModel
        public int getColumnCount() {
            return this.columnNames.length;
        }

        @Override // javax.swing.table.AbstractTableModel, javax.swing.table.TableModel
        public Class getColumnClass(int columnIndex) {
            // Uses row 0 as a sample of each column's class, which chooses the default renderer,
            // for example ImageIcon for the type column.
            return getValueAt(0, columnIndex).getClass();
        }

        @Override // javax.swing.table.TableModel
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object retValue = null;
            // Each case reads from the root node directly or from the complex type node by row;
            // case 2 also changes the editor state as a side effect.
            switch (columnIndex) {
                case 0:
                    if (this.table.myNode instanceof RootElementNode) {
                        retValue = ((RootElementNode) this.table.myNode).getName();
                        break;
                    } else {
                        retValue = ((ComplexTypeNode) this.table.myNode).getNameOfElement(rowIndex);
                        break;
                    }
                case 1:
                    Object obj = null;
                    AbstractXMLType xmlType = null;
                    if (this.table.myNode instanceof RootElementNode) {
                        xmlType = ((RootElementNode) this.table.myNode).getType();
                    } else {
                        xmlType = ((ComplexTypeNode) this.table.myNode).getElement(rowIndex).getType();
                    }
                    // A missing type counts as built-in; for example, a row whose type is a user
                    // complex type yields thisSchemaLabel.
                    if (xmlType == null || ((xmlType instanceof AbstractSimpleType) && ((AbstractSimpleType) xmlType).isBuiltIn())) {
                        retValue = AbstractSchemaTable.builtinLabel;
                    } else {
                        retValue = AbstractSchemaTable.thisSchemaLabel;
                    }
                    break;
                case 2:
                    Object obj2 = null;
                    AbstractXMLType xmlType2 = null;
                    // Reads column 1 again. A built-in or missing type installs the inherited
                    // typeEditor. Any other type installs ElementTable's typeComboEditor.
                    if (getValueAt(rowIndex, columnIndex - 1).equals(AbstractSchemaTable.builtinLabel)) {
                        // Built-in rows edit with the inherited editor, not the shared type combo.
                        ElementTable.getTypeColumn(this.table).setCellEditor(this.table.typeEditor);
                        if (this.table.myNode instanceof RootElementNode) {
                            RootElementNode rem = (RootElementNode) this.table.myNode;
                            rem.getType();
                            // The icon's description is the base type's name; IconCellRenderer
                            // shows it as the cell text.
                            retValue = new ImageIcon(((AbstractSchemaNode) rem).getIconForType(rem.getBaseType()).getImage(), rem.getBaseType().getName());
                            break;
                        } else {
                            ComplexTypeNode ctn = (ComplexTypeNode) this.table.myNode;
                            retValue = new ImageIcon(((AbstractSchemaNode) ctn).getIconForType(ctn.getBaseType()).getImage(), ctn.getTypeOfElement(rowIndex));
                            break;
                        }
                    } else {
                        ElementTable.getTypeColumn(this.table).setCellEditor(ElementTable.getTypeEditor(this.table));
                        if (this.table.myNode instanceof RootElementNode) {
                            xmlType2 = ((RootElementNode) this.table.myNode).getType();
                        } else {
                            xmlType2 = ((ComplexTypeNode) this.table.myNode).getElement(rowIndex).getType();
                        }
                        retValue = this.table.myNode.getListEntryFor(xmlType2);
                        String anonymous = ServiceBench.getString("LBL_anonymous", "<Anonymous>");
                        // getListEntryFor must return an ImageIcon here, because its description
                        // is read to detect an anonymous type.
                        String name = ((ImageIcon) retValue).getDescription();
                        if (name.equals(anonymous)) {
                            Object obj3 = ElementTable.getTypeCombo(this.table).getItemAt(0);
                            // Inserts the anonymous entry only if index 0 does not hold one
                            // already, so repeated reads of the same row add it once.
                            if (obj3 == null || !((ImageIcon) obj3).getDescription().equals(anonymous)) {
                                ElementTable.getTypeCombo(this.table).insertItemAt(retValue, 0);
                                break;
                            }
                        } else {
                            Object obj4 = ElementTable.getTypeCombo(this.table).getItemAt(0);
                            // A named type removes a leftover anonymous entry, so the combo does
                            // not offer another row's anonymous type.
                            if (obj4 != null && ((ImageIcon) obj4).getDescription().equals(anonymous)) {
                                ElementTable.getTypeCombo(this.table).removeItemAt(0);
                                break;
                            }
                        }
                    }
                    break;
                case 3:
                    if (this.table.myNode instanceof RootElementNode) {
                        int minOccurs = ((ElementDecl) ((RootElementNode) this.table.myNode).getModelElement()).getMinOccurs();
                        // Min occurs come from the element declaration wrapped by the root node,
                        // or from the complex type node for that row.
                        retValue = new Integer(minOccurs);
                        break;
                    } else {
                        retValue = new Integer(((ComplexTypeNode) this.table.myNode).getMinOfElement(rowIndex));
                        break;
                    }
                case 4:
                    int maxOccurs = -1;
                    if (this.table.myNode instanceof RootElementNode) {
                        maxOccurs = ((ElementDecl) ((RootElementNode) this.table.myNode).getModelElement()).getMaxOccurs();
                    } else {
                        maxOccurs = ((ComplexTypeNode) this.table.myNode).getMaxOfElement(rowIndex);
                    }
                    // -1 encodes unbounded; for example, a stored -1 shows unboundedLabel and a
                    // stored 5 shows Integer 5.
                    if (maxOccurs == -1) {
                        retValue = AbstractSchemaTable.unboundedLabel;
                        break;
                    } else {
                        retValue = new Integer(maxOccurs);
                        break;
                    }
            }
            return retValue;
        }

        @Override // javax.swing.table.AbstractTableModel, javax.swing.table.TableModel
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell is editable; the editors set up in ElementTable supply the offered values.
            // Reading the type cell sets the type column's editor for the row about to be edited.
            if (columnIndex == 2)
                getValueAt(rowIndex, columnIndex);
            return true;
        }

        @Override // javax.swing.table.AbstractTableModel, javax.swing.table.TableModel
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            String tempValue = null;
            switch (columnIndex) {
                case 0:
                    if (this.table.myNode instanceof RootElementNode) {
                        ((RootElementNode) this.table.myNode).setElementName(aValue.toString());
                        break;
                    } else {
                        ((ComplexTypeNode) this.table.myNode).setElementName(rowIndex, aValue.toString());
                        break;
                    }
                case 1:
                    // Choosing built-in resets the type to "string" only when the row is not
                    // built-in already, so re-picking the same label keeps the current type.
                    if (aValue.toString().equals(AbstractSchemaTable.builtinLabel)) {
                        if (!getValueAt(rowIndex, columnIndex).toString().equals(AbstractSchemaTable.builtinLabel)) {
                            if (this.table.myNode instanceof RootElementNode) {
                                ((RootElementNode) this.table.myNode).setTypeByLocalName("string");
                            } else {
                                ((ComplexTypeNode) this.table.myNode).setElementType(rowIndex, "string");
                            }
                        }
                    } else if (getValueAt(rowIndex, columnIndex).toString().equals(AbstractSchemaTable.builtinLabel)) {
                        // Leaving built-in takes the first type combo entry as the new type; if
                        // the combo is empty, nothing changes.
                        Object obj = ElementTable.getTypeCombo(this.table).getItemAt(0);
                        if (obj != null) {
                            if (this.table.myNode instanceof RootElementNode) {
                                try {
                                    ((RootElementNode) this.table.myNode).setTypeByLocalName(obj.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ((ComplexTypeNode) this.table.myNode).setElementType(rowIndex, obj.toString());
                            }
                        }
                    }
                    // The schema change alters what column 2 shows and which editor it uses, so
                    // the table is revalidated and repainted.
                    this.table.revalidate();
                    this.table.repaint();
                    break;
                case 2:
                    if (this.table.myNode instanceof RootElementNode) {
                        RootElementNode rem = (RootElementNode) this.table.myNode;
                        // For a root element, the chosen combo string is reduced to its name part
                        // and resolved in the parent Schema before it is set as the base type.
                        Schema sch = (Schema) ((AbstractSchemaNode) rem).getModelElement().getParent();
                        AbstractXMLType sxtp = sch.getType(((AbstractSchemaNode) rem).getNamePartOfItemString(aValue.toString()));
                        rem.setBaseType(sxtp);
                        break;
                    } else {
                        ((ComplexTypeNode) this.table.myNode).setElementType(rowIndex, aValue.toString());
                        break;
                    }
                case 3:
                    tempValue = aValue.toString();
                    // A non-numeric entry throws NumberFormatException here, before any check
                    // runs.
                    int min = Integer.valueOf(tempValue).intValue();
                    int max = -1;
                    if (this.table.myNode instanceof RootElementNode) {
                        max = ((ElementDecl) ((RootElementNode) this.table.myNode).getModelElement()).getMaxOccurs();
                    } else {
                        max = ((ComplexTypeNode) this.table.myNode).getMaxOfElement(rowIndex);
                    }
                    // Example: with max 3, min 5 is rejected; with max -1 (unbounded) any min of 0
                    // or more is accepted. A rejection shows a dialog and stores nothing.
                    if (min < 0) {
                        JOptionPane.showMessageDialog(ServiceBench.getSwingFrame(), ServiceBench.getString("MSG_min_too_small", "Min must not be less than 0."));
                        break;
                    } else if ((min > max) && (max != -1)) {
                        JOptionPane.showMessageDialog(ServiceBench.getSwingFrame(), ServiceBench.getString("MSG_min_too_big", "Min must not be greater than Max."));
                        break;
                    } else {
                        if (this.table.myNode instanceof RootElementNode) {
                            ((ElementDecl) ((RootElementNode) this.table.myNode).getModelElement()).setMinOccurs(new Integer(tempValue).intValue());
                            break;
                        } else {
                            ((ComplexTypeNode) this.table.myNode).setMinOfElement(rowIndex, tempValue);
                            break;
                        }
                    }
                case 4:
                    // Picking the unbounded label stores -1, the same code getValueAt turns back
                    // into that label.
                    if (aValue.toString().equals(AbstractSchemaTable.unboundedLabel)) {
                        if (this.table.myNode instanceof RootElementNode) {
                            ((ElementDecl) ((RootElementNode) this.table.myNode).getModelElement()).setMaxOccurs(-1);
                            break;
                        } else {
                            ((ComplexTypeNode) this.table.myNode).setMaxOfElement(rowIndex, "-1");
                            break;
                        }
                    } else {
                        tempValue = aValue.toString();
                        int max2 = -1;
                        int min2 = -1;
                        if (this.table.myNode instanceof RootElementNode) {
                            min2 = ((ElementDecl) ((RootElementNode) this.table.myNode).getModelElement()).getMinOccurs();
                        } else {
                            min2 = ((ComplexTypeNode) this.table.myNode).getMinOfElement(rowIndex);
                        }
                        // Parses only after min2 is read; text such as "many" throws
                        // NumberFormatException.
                        max2 = Integer.valueOf(tempValue).intValue();
                        if (max2 < 0) {
                            JOptionPane.showMessageDialog(ServiceBench.getSwingFrame(), ServiceBench.getString("MSG_max_less_than_zero", "Max must not be less than 0."));
                            break;
                        } else if (min2 <= max2) {
                            if (this.table.myNode instanceof RootElementNode) {
                                ((ElementDecl) ((RootElementNode) this.table.myNode).getModelElement()).setMaxOccurs(max2);
                                break;
                            } else {
                                ((ComplexTypeNode) this.table.myNode).setMaxOfElement(rowIndex, tempValue);
                                break;
                            }
                        } else {
                            JOptionPane.showMessageDialog(ServiceBench.getSwingFrame(), ServiceBench.getString("MSG_max_less_than_min", "Max must not be less than Min."));
                            break;
                        }
                    }
            }
        }
    }

    /**
     * Draws an ImageIcon cell as its icon with its description as text, using one JLabel shared by
     * every cell it paints.
     */
    static class IconCellRenderer implements TableCellRenderer {
        private JLabel label;
        private final ElementTable table;

        IconCellRenderer(ElementTable elementTable) {
            this.table = elementTable;
            this.label = new JLabel();
        }

        @Override // javax.swing.table.TableCellRenderer
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Casts without checking, so it only works for cells whose value is an ImageIcon, as
            // registered through setDefaultRenderer(ImageIcon.class).
            this.label.setIcon((ImageIcon) value);
            this.label.setText(((ImageIcon) value).getDescription());
            return this.label;
        }
    }
}
