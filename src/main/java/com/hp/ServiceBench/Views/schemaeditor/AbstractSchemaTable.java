/*
 * Base table for schema views: a combo-box cell editor filled with the supported simple type
 * names, shared labels looked up with fallback text, and the node being edited.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Model.Types.SimpleTypesFactory;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.BetterTable;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

public class AbstractSchemaTable extends BetterTable {
	
	/**
	 * Field initializers run before this body, so the combo box and name array already exist here.
	 */
	AbstractSchemaTable() {
	    // fill the type combo box with the supported type names
	    for (int i = 0; i < supportTypeNames.length; i++) {
	        typeComboBox.addItem(supportTypeNames[i]);
	    }
	}
	/**
	 * Looked up once at class load; the second argument is the fallback text.
	 */
	static final String builtinLabel = ServiceBench.getString("LBL_builtin", "<built-in>");
	static final String noneLabel = ServiceBench.getString("LBL_none", "<None>");
	static final String thisSchemaLabel = ServiceBench.getString("LBL_this_schema", "This Schema");
	static final String unboundedLabel = ServiceBench.getString("LBL_unbounded", "unbounded");
	protected JComboBox typeComboBox = new JComboBox();
	/**
	 * Wraps the same combo box the constructor fills, so its items are the choices offered when
	 * editing a cell.
	 */
	protected TableCellEditor typeEditor = new DefaultCellEditor(typeComboBox);
	protected String [] supportTypeNames = SimpleTypesFactory.getSupportTypeNames();

	public AbstractSchemaNode myNode;
}
