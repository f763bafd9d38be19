/*
 * Presents the attributes of a schema node as an editable six-column Swing table: name, schema
 * (built-in or this schema), simple type, use, value type and value. setupTable must run first. It
 * builds an anonymous table model that reads from and writes to either one RootAttributeNode,
 * shown as a single row, or a ComplexTypeNode, shown as one row per attribute, and then installs
 * combo-box editors. Reading a schema cell also switches the type column's editor, so the built-in
 * type editor or the schema's own simple-type combo is active depending on the row last read.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AttributeDecl;
import com.hp.ServiceBench.Model.Types.AttributeUse;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class AttributeTable extends AbstractSchemaTable {

	/**
	 * Holds this schema's simple types, filled by the node in setupTable; its first item becomes a
	 * row's type when that row switches from built-in to this schema.
	 */
	private JComboBox simpleTypeCombo = new JComboBox();
	/**
	 * Schema-column choices: the built-in label, plus the this-schema label only when
	 * simpleTypeCombo received items. setupTable replaces this instance, and index 1 is removed
	 * again when a switch finds no simple types.
	 */
	private JComboBox schemaCombo = new JComboBox();
	private TableColumn schemaColumn = null;
	/**
	 * Type column, assigned in setupTable; the model swaps its cell editor per row, so it must be
	 * set before any schema or type cell is read.
	 */
	private TableColumn simpleTypeColumn = null;
	/**
	 * Editor over simpleTypeCombo, used for rows whose schema is this schema; built-in rows use
	 * the inherited typeEditor instead.
	 */
	private TableCellEditor simpleTypeEditor = null;
	/**
	 * True only while the remove-value confirmation dialog is open, so value-type edits arriving
	 * during that time are dropped.
	 */
	private boolean confirmingRemoval = false;

	AttributeTable() {}
	
	public void setupTable(AbstractSchemaNode myNode) {

		this.myNode = myNode;
		final String columnNames[] = {
			ServiceBench.getString("LBL_name", "Name"),
			ServiceBench.getString("LBL_schema", "Schema"),
			ServiceBench.getString("LBL_simple_type", "Simple Type"),
			ServiceBench.getString("LBL_use", "Use"),
			ServiceBench.getString("LBL_value_type", "Value Type"),
			ServiceBench.getString("LBL_value", "Value")
		};

		TableModel dataModel = new AbstractTableModel() {

			public String getColumnName(int column) { return columnNames[column].toString(); }
			// A root attribute node is a single declaration, so it always shows exactly one row.
			public int getRowCount() { return (
				myNode instanceof RootAttributeNode ?
					1 : ((ComplexTypeNode)myNode).getNumAttributes()); }
			public int getColumnCount() { return columnNames.length; }

			//--------------------------------------------------------------------------------------

			public Object getValueAt(int row, int col) {
				Object tmp;
				Object entry = null;

				switch (col) {
					case 0: // name
						if (myNode instanceof RootAttributeNode)
							tmp = ((RootAttributeNode)myNode).getName();
						else
							tmp = ((ComplexTypeNode)myNode).getNameOfAttribute(row);
						entry = tmp;
						break;

					case 1: // schema
					{
						AbstractSimpleType type = null;
						if (myNode instanceof RootAttributeNode)
							type = (AbstractSimpleType)((RootAttributeNode)myNode).getType();
						else
							type = ((ComplexTypeNode)myNode).getAttribute(row).getSimpleType();
						// A row counts as built-in only when its type exists and is built in; a
						// null type shows as this schema.
						if ((type != null) && (type.isBuiltIn())) {
							entry = builtinLabel;
							// Side effect: the type column's editor follows the last row read,
							// which is why isCellEditable reads this cell before column 2 is
							// edited.
							simpleTypeColumn.setCellEditor(typeEditor);
						} else {
							entry = thisSchemaLabel;
							simpleTypeColumn.setCellEditor(simpleTypeEditor);
						}
						break;
					}

					case 2: // type
						// Re-reads the schema cell for this row so the editor choice matches the
						// row whose type is being shown.
						Object schemaEntry = getValueAt(row, col - 1);
						if (schemaEntry.equals(builtinLabel))
							simpleTypeColumn.setCellEditor(typeEditor);
						else
							simpleTypeColumn.setCellEditor(simpleTypeEditor);

						if (myNode instanceof RootAttributeNode)
							tmp = ((RootAttributeNode)myNode).getType().getName();
						else
							tmp = ((ComplexTypeNode)myNode).getTypeOfAttribute(row);
						entry = tmp;
						break;

					case 3: // use
						if (myNode instanceof RootAttributeNode)
							tmp = ((AttributeDecl)((RootAttributeNode)myNode).getModelElement()).getUse();
						else
							tmp = ((ComplexTypeNode)myNode).getUseOfAttribute(row);
						entry = tmp;
						break;

					case 4: // value type
					{
						AttributeDecl attr = null;
						if (myNode instanceof RootAttributeNode)
							attr = (AttributeDecl)((RootAttributeNode)myNode).getModelElement();
						else
							attr = ((ComplexTypeNode)myNode).getAttribute(row);
						// Default takes precedence over fixed when both flags are set; a null
						// attribute leaves the cell null.
						if (attr != null) {
							if (attr.hasDefault())
								entry = ServiceBench.getString("LBL_default", "Default");
							else if (attr.hasFixed())
								entry = ServiceBench.getString("LBL_fixed", "Fixed");
							else
								entry = ServiceBench.getString("LBL_no_value", "<No Value>");
						}
						break;
					}

					case 5: // value
						if (myNode instanceof RootAttributeNode)
							tmp = ((AttributeDecl)((RootAttributeNode)myNode).getModelElement()).getValue();
						else
							tmp = ((ComplexTypeNode)myNode).getValueOfAttribute(row);
						entry = tmp;
						break;
				}
				return (entry);
			}

			//--------------------------------------------------------------------------------------

			public boolean isCellEditable(int row, int col) {

				// Reading the schema cell sets the type column's editor for the row about to be edited.
				if (col == 2)
					getValueAt(row, 1);

				// A value can only be typed when the value type is Default or Fixed.
				if (col == 5)
					if (getValueAt(row, 4).equals(ServiceBench.getString(
							"LBL_no_value", "<No Value>")))
						return (false);

				return (true);
			}

			//--------------------------------------------------------------------------------------

			public void setValueAt(Object aValue, int row, int col) {

				AttributeDecl attr;

				switch (col) {
					case 0: // name
						if (myNode instanceof RootAttributeNode) {
							attr = (AttributeDecl)((RootAttributeNode)myNode).getModelElement();
							attr.setName(aValue.toString());
						} else {
							((ComplexTypeNode)myNode).setAttributeName(row, aValue.toString());
						}
						break;

					case 1: // schema
						// set whether we're flagging it as builtin or non-builtin
						if (aValue.toString().equals(builtinLabel)) {
							if (!(getValueAt(row, col).toString().equals(builtinLabel))) {
								if (myNode instanceof RootAttributeNode) {
									attr = (AttributeDecl)((RootAttributeNode)myNode).getModelElement();
									Schema schema = attr.getSchema();
									AbstractSimpleType type = null;

									type = schema.getBuiltInType("string");
									attr.setSimpleType(type);
								} else {
									((ComplexTypeNode)myNode).setAttributeType(row, "string");
								}
							}
						} else {
							// Choosing this schema only acts when the row is currently built-in; a
							// row already on this schema keeps its type.
							Object newxml = getValueAt(row, col);
							if (newxml.toString().equals(builtinLabel)) {
								simpleTypeColumn.setCellEditor(simpleTypeEditor);
								// The first simple type in the combo becomes the row's type; for
								// example, if the combo lists types A and B, the row gets A.
								Object deflt = simpleTypeCombo.getItemAt(0);
								// With no simple types to offer, the this-schema choice is
								// withdrawn so it cannot be picked again.
								if (deflt != null) {
									if (myNode instanceof RootAttributeNode) {
										attr = (AttributeDecl)((RootAttributeNode)myNode).getModelElement();
										Schema schema = attr.getSchema();
										AbstractSimpleType type = null;

										// look up the type and only set it if found
										type = schema.getSimpleType(myNode
												.getNamePartOfItemString(
												deflt.toString()));
										if (type != null)
											attr.setSimpleType(type);
									} else {
										((ComplexTypeNode)myNode).setAttributeType(row, deflt.toString());
									}
								} else {
									// no simple types available, so remove the "this schema" choice
									if (schemaCombo.getItemAt(1) != null)
										schemaCombo.removeItemAt(1);
								}
							}
						}
						// Repaints so the type column shows the new type and the row's new editor.
						revalidate();
						repaint();
						break;

					case 2: // type
						if (myNode instanceof RootAttributeNode) {
							attr = (AttributeDecl)((RootAttributeNode)myNode).getModelElement();
							Schema schema = attr.getSchema();
							AbstractSimpleType type = null;

							// look up the type and only set it if found
							type = schema.getSimpleType(myNode
									.getNamePartOfItemString(aValue.toString()));
							if (type != null)
								attr.setSimpleType(type);
						} else {
							((ComplexTypeNode)myNode).setAttributeType(row,
									aValue.toString());
						}
						break;

					case 3: // use
						if (myNode instanceof RootAttributeNode) {
							attr = (AttributeDecl)((RootAttributeNode)myNode).getModelElement();
							// A root declaration gets the text converted into an AttributeUse,
							// while complex-type rows hand the raw combo text to the node.
							attr.setUse(AttributeUse.fromString(aValue.toString()));
						} else {
							((ComplexTypeNode)myNode).setAttributeUse(row, aValue.toString());
						}
						break;

					case 4: // value type
						// ignore re-entrant calls while the confirmation dialog is showing
						if (!confirmingRemoval) {
							AttributeDecl attr2 = null;
							if (myNode instanceof RootAttributeNode)
								attr2 = (AttributeDecl)((RootAttributeNode)myNode).getModelElement();
							else
								attr2 = ((ComplexTypeNode)myNode).getAttribute(row);
							if (attr2 != null) {
								// Default and Fixed are exclusive: choosing one clears the other,
								// and the stored value is kept.
								if (aValue.toString() ==
										ServiceBench.getString("LBL_default", "Default")) {
									attr2.setDefault(true);
									attr2.setFixed(false);
								}
								else if (aValue.toString() ==
										ServiceBench.getString("LBL_fixed", "Fixed")) {
									attr2.setFixed(true);
									attr2.setDefault(false);
								}
								else {
									// Choosing No Value only has an effect when a default or fixed
									// flag was set.
									if (attr2.hasDefault() || attr2.hasFixed()) {
										// prompt before seting <no value> and removing value
										int rc = JOptionPane.YES_OPTION;
										// An empty value needs no confirmation, because rc stays
										// YES and the flags are cleared at once.
										if (!attr2.getValue().equals("")) {
											// Set around the modal dialog so that any setValueAt
											// call for this column made while it is open is
											// ignored.
											confirmingRemoval = true;
											rc = JOptionPane.showConfirmDialog(
												ServiceBench.getSwingFrame(),
												ServiceBench.getString(
													"MSG_remove_value",
													"Are you sure you want to remove the value") +
													" '" + attr2.getValue() + "'?");
											confirmingRemoval = false;
										}
										// Answering No or closing the dialog keeps the value and
										// its flag, so the repaint shows the old value type again.
										if (rc == JOptionPane.YES_OPTION) {
											attr2.setValue("");
											attr2.setDefault(false);
											attr2.setFixed(false);
										}
										revalidate();
										repaint();
									}
								}
							}
						}
						break;

					case 5: // value
						if (myNode instanceof RootAttributeNode) {
							attr = (AttributeDecl)((RootAttributeNode)myNode).getModelElement();
							attr.setValue(aValue.toString());
						} else {
							((ComplexTypeNode)myNode).setAttributeValue(row, aValue.toString());
						}
						break;
				}
			}
		}; // end of TableModel()

		//--------------------------------------------------------------------

		setModel(dataModel);

		// we need to modify the table column model in order to include
		// custom editor and column resize properties.

		TableColumnModel model = getColumnModel();
		TableColumn column = null;

		// set the column width values
		int width = 0;
		// The name, schema and type columns get a preferred width of 70, and the other three get
		// 10.
		for (int i = 0; i < dataModel.getColumnCount(); i++) {
			column = this.getColumnModel().getColumn(i);

			if (i <= 2 )
				width = 70;
			else
				width = 10;

			column.setPreferredWidth(width);
		}

		// add a comobox to the schema column so user can choose builtin/non-builtin
		schemaCombo = new JComboBox();
		schemaCombo.addItem(builtinLabel);

		DefaultCellEditor editor = new DefaultCellEditor(schemaCombo);
		model.getColumn(1).setCellEditor(editor);

		// add a combobox to the type column to allow choice of type
		simpleTypeEditor = new DefaultCellEditor(simpleTypeCombo);
		simpleTypeColumn = model.getColumn(2);
		// Starts with the built-in type editor until a schema cell is read.
		simpleTypeColumn.setCellEditor(typeEditor);

		// add a combobox to the use column to allow choice of use
		JComboBox useCombo = new JComboBox();
		useCombo.addItem(ServiceBench.getString("LBL_optional", "optional"));
		useCombo.addItem(ServiceBench.getString("LBL_prohibited", "prohibited"));
		useCombo.addItem(ServiceBench.getString("LBL_required", "required"));
		DefaultCellEditor useeditor = new DefaultCellEditor(useCombo);
		model.getColumn(3).setCellEditor(useeditor);

		// add a combobox to the value type column to allow choice of value type
		JComboBox valuetypeCombo = new JComboBox();
		// setValueAt for the value type compares against these same localized labels.
		valuetypeCombo.addItem(ServiceBench.getString("LBL_no_value", "<No Value>"));
		valuetypeCombo.addItem(ServiceBench.getString("LBL_default", "Default"));
		valuetypeCombo.addItem(ServiceBench.getString("LBL_fixed", "Fixed"));
		DefaultCellEditor valuetypeeditor = new DefaultCellEditor(valuetypeCombo);
		model.getColumn(4).setCellEditor(valuetypeeditor);

		// set the renderer for the simple type combobox
		ComboBoxRenderer render = new ComboBoxRenderer();
		simpleTypeCombo.setRenderer(render);

		// fill the simple type combobox from the node
		myNode.populateComboBox(simpleTypeCombo, true, false);

		// only offer the schema listing if we found something
		if (simpleTypeCombo.getItemCount() != 0)
			schemaCombo.addItem(thisSchemaLabel);
	}
}
