/*
 * Swing table model listing the output MIME parts of the operation selected in its owning
 * HTTPBindingEditor, one row per part. Each call reads the editor's binding and selected operation
 * afresh through the editor's static accessors, so no part list is cached here. Column 0 shows the
 * part name and column 1 the content type. The model also builds the column model handed to the
 * JTable and tracks the selected row, so a data refresh can restore that selection or clamp it to
 * the last row.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Model.HTTPOpBinding;
import com.hp.ServiceBench.Model.MimeDocBinding;
import com.hp.ServiceBench.ServiceBench;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class HTTPBindingEditor$DataTableModel extends AbstractTableModel
{
	/**
	 * Built once in createColumns and passed to the JTable, which then takes its headers from here
	 * instead of creating columns from the model.
	 */
	private DefaultTableColumnModel columnModel;
	/**
	 * Last row selected in the table, kept in step by the editor's valueChanged; read by
	 * fireTableDataChanged to restore the selection after a refresh.
	 */
	private int selectedRow;
	private final HTTPBindingEditor editor;
	
	/**
	 * Zero when no operation is selected or the operation binding has no output binding; otherwise
	 * the number of parts in that output binding.
	 */
	public int getRowCount()
	{
		MimeDocBinding mdb = null;
		HTTPOpBinding hob = null;
		
		if (HTTPBindingEditor.getOperation(editor) != null) {
			hob = (HTTPOpBinding)(HTTPBindingEditor.getBinding(editor)).getOrCreateOperationBinding(HTTPBindingEditor.getOperation(editor));
			mdb = (MimeDocBinding)hob.getOutputBinding();
		}
		if (mdb == null)
			return 0;
		
		return mdb.getParts().length;
	}
	
	public int getColumnCount()
	{
		return 2;
	}
	
	public Object getValueAt(int row, int col)
	{
		// A row outside the parts array throws ArrayIndexOutOfBoundsException, so callers must
		// stay within getRowCount.
		Object retval = "";
		MimeDocBinding mdb = null;
		MimeDocBinding.PartMapping[] parts = null;
		HTTPOpBinding hob = null;
		
		if (HTTPBindingEditor.getOperation(editor) != null) {
			hob = (HTTPOpBinding)(HTTPBindingEditor.getBinding(editor)).getOrCreateOperationBinding(HTTPBindingEditor.getOperation(editor));
			mdb = (MimeDocBinding)hob.getOutputBinding();
		}
		if (mdb != null)
			parts = mdb.getParts();
		// Without an output binding every cell shows "Error" instead of throwing.
		if (parts == null)
			return "Error";
		
		switch (col) {
		case 0:
			retval = parts[row].getPartName();
			break;
		case 1:
			retval = parts[row].getContentType();
			break;
		default:
			retval = "Error";
		}
		return retval;
	}
	
	/**
	 * The value is cast to String, so editors must hand back text. Row indexes must be within the
	 * parts array. With no output binding the edit is dropped.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		MimeDocBinding mdb = null;
		MimeDocBinding.PartMapping[] parts = null;
		HTTPOpBinding hob = null;
		
		if (HTTPBindingEditor.getOperation(editor) != null) {
			hob = (HTTPOpBinding)(HTTPBindingEditor.getBinding(editor)).getOrCreateOperationBinding(HTTPBindingEditor.getOperation(editor));
			mdb = (MimeDocBinding)hob.getOutputBinding();
		}
		if (mdb != null)
			parts = mdb.getParts();
		if (parts == null)
			return;
		
		switch (col) {
		case 0:
			// Column 0 is never editable through isCellEditable, so the table UI never reaches
			// this branch.
			parts[row].reset((String)value);
			break;
		case 1:
			parts[row].setContentType((String)value);
			break;
		}
	}
	
	public boolean isCellEditable(int row, int column)
	{
		// Only the content type column can be edited; part names are read-only in the table.
		return (column == 1) ? true : false;
	}
	
	/**
	 * After notifying listeners, the previous selection is reapplied. If it now lies past the end,
	 * the last row is chosen: selectedRow 4 with 3 rows becomes 2. With zero rows nothing is
	 * selected and selectedRow keeps its old value.
	 */
	public void fireTableDataChanged()
	{
		super.fireTableDataChanged();
		if (selectedRow < getRowCount())
			HTTPBindingEditor.getTable(editor).setRowSelectionInterval(selectedRow, selectedRow);
		else if (getRowCount() > 0) {
			selectedRow = getRowCount()-1;
			HTTPBindingEditor.getTable(editor).setRowSelectionInterval(selectedRow, selectedRow);
		}
	}
	
	/**
	 * The editor must be stored before createColumns or any table query, because every row lookup
	 * goes through it.
	 */
	public HTTPBindingEditor$DataTableModel(HTTPBindingEditor editor)
	{
		this.editor = editor;
		selectedRow = 0;
		createColumns();
	}
	
	public DefaultTableColumnModel getColumnModel()
	{
		return columnModel;
	}
	
	public int getSelectedRow()
	{
		return selectedRow;
	}
	
	public void setSelectedRow(int row)
	{
		selectedRow = row;
	}
	
	/**
	 * TableColumn(0) and TableColumn(1) bind the headers to model columns 0 (part name) and 1
	 * (MIME type).
	 */
	private void createColumns()
	{
		columnModel = new DefaultTableColumnModel();
		TableColumn tc;

		tc = new TableColumn(0);
		tc.setHeaderValue(ServiceBench.getString("LBL_partName"));
		columnModel.addColumn(tc);
		tc = new TableColumn(1);
		tc.setHeaderValue(ServiceBench.getString("LBL_mimeType"));
		columnModel.addColumn(tc);
	}
}
