/*
 * Supplies the rows of one of the three part tables in SOAPBindingEditor, chosen by the kind fixed
 * at construction: the parts of the selected operation's input document, the parts of its output
 * document, or its fault bindings. Every read and write looks up the current operation binding
 * afresh through the editor's static accessors, so the model keeps no copy of the data and always
 * shows whichever operation is selected when Swing asks. Labels chosen in the location combo are
 * turned back into location codes, and choosing the SOAP body also forces the content type. After
 * each refresh, fireTableDataChanged restores the row selection in the matching JTable and clamps
 * it to the last row when rows have gone.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Model.DocumentBinding;
import com.hp.ServiceBench.Model.MimeDocBinding;
import com.hp.ServiceBench.Model.SOAPFaultBinding;
import com.hp.ServiceBench.Model.SOAPOpBinding;
import com.hp.ServiceBench.ServiceBench;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class DataTableModel extends AbstractTableModel
{
    /**
     * Kind codes for the constructor; the switches below test the same values 0, 1 and 2 as
     * literals.
     */
    static final int REQUEST_KIND = 0;
    static final int RESPONSE_KIND = 1;
    static final int FAULT_KIND = 2;
    private DefaultTableColumnModel columnModel;
    private int kind;
    /**
     * Row to reselect after a refresh; written by setValueAt and setSelectedRow and clamped in
     * fireTableDataChanged.
     */
    private int selectedRow;
    private final SOAPBindingEditor editor;

    /**
     * Counts input parts for kind 0, output parts for kind 1 and fault bindings for kind 2. It
     * gives 0 when no operation is selected or when the document binding or fault array is null,
     * so the table never asks getValueAt for rows that do not exist.
     */
    public int getRowCount()
    {
        int i = 0;
        SOAPOpBinding soapopbinding = null;
        MimeDocBinding mimedocbinding = null;
        SOAPFaultBinding asoapfaultbinding[] = null;
        if(SOAPBindingEditor.getSelectedOperation(editor) != null)
        {
            soapopbinding = (SOAPOpBinding)SOAPBindingEditor.getServiceBinding(editor).getOperationBinding(SOAPBindingEditor.getSelectedOperation(editor));
            switch(kind)
            {
            case 0:
                mimedocbinding = (MimeDocBinding)soapopbinding.getInputBinding();
                if(mimedocbinding != null)
                    i = mimedocbinding.getParts().length;
                break;

            case 1:
                mimedocbinding = (MimeDocBinding)soapopbinding.getOutputBinding();
                if(mimedocbinding != null)
                    i = mimedocbinding.getParts().length;
                break;

            case 2:
                asoapfaultbinding = soapopbinding.getFaultBindings();
                if(asoapfaultbinding != null)
                    i = asoapfaultbinding.length;
                break;
            }
        }
        return i;
    }

    public int getColumnCount()
    {
        return 3;
    }

    /**
     * Column 0 is the name, column 1 the location label and column 2 the content type. For parts,
     * the location code becomes a label by looking up "LBL_" plus the code's location name. Fault
     * rows always show the SOAP body label (code 1) and TEXT/XML. A missing operation binding, or
     * any kind or column without a branch, yields the string Error.
     */
    public Object getValueAt(int i, int j)
    {
        SOAPOpBinding soapopbinding = null;
        if(SOAPBindingEditor.getSelectedOperation(editor) != null)
            soapopbinding = (SOAPOpBinding)SOAPBindingEditor.getServiceBinding(editor).getOperationBinding(SOAPBindingEditor.getSelectedOperation(editor));
        if(soapopbinding == null)
            return "Error";
        switch(kind)
        {
        case 0:
        case 1:
            MimeDocBinding mimedocbinding = null;
            if(kind == 0)
                mimedocbinding = (MimeDocBinding)soapopbinding.getInputBinding();
            else
                mimedocbinding = (MimeDocBinding)soapopbinding.getOutputBinding();
            // The document binding is not null-checked here; getRowCount reports 0 rows when it is
            // null, so a row index only gets this far when parts exist.
            switch(j)
            {
            case 0:
                return mimedocbinding.getParts()[i].getPartName();

            case 1:
                return ServiceBench.getString((new StringBuffer()).append("LBL_").append(DocumentBinding.getLocationName(mimedocbinding.getParts()[i].getLocationCode())).toString());

            case 2:
                return mimedocbinding.getParts()[i].getContentType();
            }
            break;

        case 2:
            SOAPFaultBinding soapfaultbinding = soapopbinding.getFaultBindings()[i];
            switch(j)
            {
            case 0:
                return soapfaultbinding.getFaultName();

            case 1:
                return ServiceBench.getString((new StringBuffer()).append("LBL_").append(DocumentBinding.getLocationName(1)).toString(), "SOAP Body");

            case 2:
                return "TEXT/XML";
            }
            break;
        }
        return "Error";
    }

    /**
     * Maps the label picked in the location combo back to a location code by comparing it with the
     * same localized labels the combo shows: SOAP body gives 1, MIME part 2 and omit 0. Text that
     * matches none of them keeps the starting value 1.
     */
    private void setPartLocation(MimeDocBinding.PartMapping mimedocbinding$partmapping, String s)
    {
        int i = 1;
        if(ServiceBench.getString((new StringBuffer()).append("LBL_").append(DocumentBinding.getLocationName(1)).toString(), "SOAP Body").equals(s))
            i = 1;
        else
        if(ServiceBench.getString((new StringBuffer()).append("LBL_").append(DocumentBinding.getLocationName(2)).toString(), "Mime Part").equals(s))
            i = 2;
        else
        if(ServiceBench.getString((new StringBuffer()).append("LBL_").append(DocumentBinding.getLocationName(0)).toString(), "Omit").equals(s))
            i = 0;
        mimedocbinding$partmapping.setLocationCode(i);
    }

    /**
     * Only request and response parts are written; the fault kind has no branch. The edited row is
     * kept in selectedRow so the next refresh selects it again.
     */
    public void setValueAt(Object obj, int i, int j)
    {
        SOAPOpBinding soapopbinding = null;
        if(SOAPBindingEditor.getSelectedOperation(editor) != null)
            soapopbinding = (SOAPOpBinding)SOAPBindingEditor.getServiceBinding(editor).getOperationBinding(SOAPBindingEditor.getSelectedOperation(editor));
        if(soapopbinding == null)
            return;
        selectedRow = i;
        switch(kind)
        {
        case 0:
        case 1:
            MimeDocBinding mimedocbinding = null;
            if(kind == 0)
                mimedocbinding = (MimeDocBinding)soapopbinding.getInputBinding();
            else
                mimedocbinding = (MimeDocBinding)soapopbinding.getOutputBinding();
            switch(j)
            {
            case 0:
                // isCellEditable keeps column 0 read-only, so the table's cell editor never
                // reaches this branch.
                mimedocbinding.getParts()[i].reset((String)obj);
                break;

            // The location is stored first. When it is the SOAP body, the content type is forced
            // to TEXT/XML and the row is repainted so column 2 shows the new type, which
            // isCellEditable then locks.
            case 1:
                String s = ServiceBench.getString((new StringBuffer()).append("LBL_").append(DocumentBinding.getLocationName(1)).toString(), "SOAP Body");
                setPartLocation(mimedocbinding.getParts()[i], (String)obj);
                if(s.equals(obj))
                {
                    mimedocbinding.getParts()[i].setContentType("TEXT/XML");
                    fireTableRowsUpdated(i, i);
                }
                break;

            case 2:
                mimedocbinding.getParts()[i].setContentType((String)obj);
                break;
            }
            break;
        }
    }

    /**
     * For parts, the name column is fixed, the location column is always editable, and the
     * content-type column is editable only while the row's location text is not the SOAP body
     * label. Fault rows are never editable. Because the check reads the current value, a part
     * moved from SOAP body to MIME part has its type cell unlocked at once.
     */
    public boolean isCellEditable(int i, int j)
    {
        boolean flag = true;
        switch(kind)
        {
        case 0:
        case 1:
            if(j == 0)
            {
                flag = false;
                break;
            }
            if(j == 2)
            {
                String s = ServiceBench.getString((new StringBuffer()).append("LBL_").append(DocumentBinding.getLocationName(1)).toString(), "SOAP Body");
                if(getValueAt(i, 1).equals(s))
                    flag = false;
            }
            break;

        case 2:
            flag = false;
            break;
        }
        return flag;
    }

    /**
     * Besides notifying listeners, picks the JTable for this kind and restores the selection. If
     * selectedRow still exists it is selected again; otherwise the selection moves to the last
     * row, so selectedRow 4 with 3 rows becomes 2. With no rows, both the selection and
     * selectedRow are left alone.
     */
    public void fireTableDataChanged()
    {
        super.fireTableDataChanged();
        JTable jtable = null;
        switch(kind)
        {
        case 0:
            jtable = SOAPBindingEditor.getRequestTable(editor);
            break;

        case 1:
            jtable = SOAPBindingEditor.getResponseTable(editor);
            break;

        case 2:
            jtable = SOAPBindingEditor.getFaultTable(editor);
            break;
        }
        int i = getRowCount();
        if(selectedRow < i)
            jtable.setRowSelectionInterval(selectedRow, selectedRow);
        else
        if(getRowCount() > 0)
        {
            selectedRow = i - 1;
            jtable.setRowSelectionInterval(selectedRow, selectedRow);
        }
    }

    public int getSelectedRow()
    {
        return selectedRow;
    }

    public void setSelectedRow(int i)
    {
        selectedRow = i;
    }

    /**
     * The kind fixes which document the model shows for its whole life. Columns are built once
     * here, so the column model is ready when the editor creates the JTable from it.
     */
    public DataTableModel(SOAPBindingEditor editor, int i)
    {
        this.editor = editor;
        columnModel = new DefaultTableColumnModel();
        selectedRow = 0;
        kind = i;
        initColumns();
    }

    public DefaultTableColumnModel getColumnModel()
    {
        return columnModel;
    }

    /**
     * Builds three columns bound to model indices 0 to 2, matching getColumnCount and getValueAt.
     * The two branches differ only in header text: the fault branch supplies fallback strings and
     * labels the first column as the fault name.
     */
    private void initColumns()
    {
        switch(kind)
        {
        case 0:
        case 1:
            TableColumn tablecolumn = null;
            tablecolumn = new TableColumn(0);
            tablecolumn.setHeaderValue(ServiceBench.getString("LBL_partName"));
            columnModel.addColumn(tablecolumn);
            TableColumn tablecolumn1 = null;
            tablecolumn1 = new TableColumn(1);
            tablecolumn1.setHeaderValue(ServiceBench.getString("LBL_locationInDoc"));
            columnModel.addColumn(tablecolumn1);
            TableColumn tablecolumn2 = null;
            tablecolumn2 = new TableColumn(2);
            tablecolumn2.setHeaderValue(ServiceBench.getString("LBL_mimeType"));
            columnModel.addColumn(tablecolumn2);
            break;

        case 2:
            TableColumn tablecolumn3 = null;
            tablecolumn3 = new TableColumn(0);
            tablecolumn3.setHeaderValue(ServiceBench.getString("LBL_faultname", "Fault Name"));
            columnModel.addColumn(tablecolumn3);
            TableColumn tablecolumn4 = null;
            tablecolumn4 = new TableColumn(1);
            tablecolumn4.setHeaderValue(ServiceBench.getString("LBL_locationInDoc", "Location in Document"));
            columnModel.addColumn(tablecolumn4);
            TableColumn tablecolumn5 = null;
            tablecolumn5 = new TableColumn(2);
            tablecolumn5.setHeaderValue(ServiceBench.getString("LBL_mimeType", "Mime Type(s)"));
            columnModel.addColumn(tablecolumn5);
            break;
        }
    }

}
