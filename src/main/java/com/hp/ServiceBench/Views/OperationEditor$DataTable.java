/*
 * Supplies the Swing table model behind each of the operation editor's three tables: input message
 * parts, output message parts and faults, chosen by the kind given at construction. Rows are read
 * live from the editor's current operation on every call, so the model keeps no copy of the data,
 * only the selected row, a reentry flag and its own four-column column model. Edited cells go back
 * into the message parts: names are checked for emptiness and for case-insensitive duplicates, and
 * type names are resolved against the service's schemas. After each data change it restores a row
 * selection and enables the matching remove button, reaching the editor's private state through
 * its static accessors.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.MessageManager;
import com.hp.ServiceBench.Model.MsgPart;
import com.hp.ServiceBench.Model.OperationMsg;
import com.hp.ServiceBench.Model.OperationMsgRef;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class OperationEditor$DataTable extends AbstractTableModel
{

    /**
     * Counts zero rows when there is no operation or, for input and output, no message yet. JTable
     * only asks for cells below this count, which is why getValueAt and setValueAt can use the
     * message without null checks.
     */
    public int getRowCount()
    {
        switch(kind)
        {
        case 1:
            if(OperationEditor.getOperation(editor) == null || OperationEditor.getOperation(editor).getInput().getMessage() == null)
                return 0;
            else
                return OperationEditor.getOperation(editor).getInput().getMessage().getMsgParts().length;

        case 2:
            if(OperationEditor.getOperation(editor) == null || OperationEditor.getOperation(editor).getOutput().getMessage() == null)
                return 0;
            else
                return OperationEditor.getOperation(editor).getOutput().getMessage().getMsgParts().length;

        // Faults count one row per fault reference, including references whose message has no
        // parts; such rows show empty text in the first three columns.
        case 3:
            if(OperationEditor.getOperation(editor) == null)
                return 0;
            else
                return OperationEditor.getOperation(editor).getFaults().length;
        }
        return 0;
    }

    public int getColumnCount()
    {
        return 4;
    }

    /**
     * Columns are fixed: 0 is the part name, 1 the schema of the part's type, 2 the type name and
     * 3 documentation. For fault rows the first part of the fault's message stands for the row,
     * and column 3 shows the message's documentation rather than a part's.
     */
    public Object getValueAt(int r, int c)
    {
        switch(kind)
        {
        case 1:
        case 2:
            {
                int i = 0;
                MsgPart vals[];
                JTable y;
                String nsStr;
                if(kind == 1)
                {
                    vals = OperationEditor.getOperation(editor).getInput().getMessage().getMsgParts();
                    y = OperationEditor.getInputTable(editor);
                } else
                {
                    vals = OperationEditor.getOperation(editor).getOutput().getMessage().getMsgParts();
                    y = OperationEditor.getOutputTable(editor);
                }
                switch(c)
                {
                case 0:
                    return vals[r].getName();

                case 1:
                    // Falls back to the localized built-in label for a simple type without a
                    // schema and for a type of none of the three recognized kinds. setValueAt and
                    // the editor compare against this same label, so it serves as a key as well as
                    // display text.
                    if(vals[r].getType() instanceof ElementDecl)
                        nsStr = ((ElementDecl)vals[r].getType()).getSchema().getName();
                    else
                    if(vals[r].getType() instanceof AbstractSimpleType)
                    {
                        if(((AbstractSimpleType)vals[r].getType()).getSchema() != null)
                            nsStr = ((AbstractSimpleType)vals[r].getType()).getSchema().getName();
                        else
                            nsStr = ServiceBench.getString("LBL_builtin");
                    } else
                    if(vals[r].getType() instanceof ComplexType)
                        nsStr = ((ComplexType)vals[r].getType()).getSchema().getName();
                    else
                        nsStr = ServiceBench.getString("LBL_builtin");
                    return nsStr;

                case 2:
                    // Reading this cell also rebuilds the type column's combo-box editor from the
                    // schema shown in column 1, so the offered types follow the row's schema. The
                    // editor is shared by the whole column, so it reflects whichever row was read
                    // last.
                    OperationEditor.installTypeCellEditor(editor, (String)getValueAt(r, 1), y.getColumnModel().getColumn(2));
                    return vals[r].getType().getName();

                case 3:
                    return vals[r].getDocumentation();
                }
                break;
            }

        case 3:
            // Row r indexes the operation's fault list directly, and the fault's message is looked
            // up again for each cell.
            OperationMsg msg = OperationEditor.getOperation(editor).getFaults()[r].getMessage();
            switch(c)
            {
            case 0:
                // Like columns 1 and 2, shows empty text for a message with no parts.
                if(msg.getMsgParts().length == 0)
                    return "";
                return msg.getMsgParts()[0].getName();

            case 1:
                MsgPart mparts[] = msg.getMsgParts();
                String nsStr;
                if(mparts.length == 0)
                    nsStr = "";
                else
                if(mparts[0].getType() instanceof ElementDecl)
                    nsStr = ((ElementDecl)mparts[0].getType()).getSchema().getName();
                else
                if(mparts[0].getType() instanceof AbstractSimpleType)
                {
                    if(((AbstractSimpleType)mparts[0].getType()).getSchema() != null)
                        nsStr = ((AbstractSimpleType)mparts[0].getType()).getSchema().getName();
                    else
                        nsStr = ServiceBench.getString("LBL_builtin");
                } else
                if(mparts[0].getType() instanceof ComplexType)
                    nsStr = ((ComplexType)mparts[0].getType()).getSchema().getName();
                else
                    nsStr = ServiceBench.getString("LBL_builtin");
                return nsStr;

            case 2:
                // As for parameter rows, the type column editor is rebuilt from this row's schema
                // column before the type name is returned.
                OperationEditor.installTypeCellEditor(editor, (String)getValueAt(r, 1), OperationEditor.getFaultTable(editor).getColumnModel().getColumn(2));
                if(msg.getMsgParts().length == 0)
                    return "";
                else
                    return msg.getMsgParts()[0].getType().getName();

            case 3:
                return msg.getDocumentation();
            }
            break;
        }
        // Reached only for a column outside 0 to 3 or for an unrecognized kind.
        return "Error";
    }

    /**
     * Writes an edited cell back into the model objects; nothing here fires a table event, so
     * redrawing relies on the editor reacting to the model's change events.
     */
    public void setValueAt(Object aValue, int r, int c)
    {
        // Ignored while a name change below is in progress, so a nested call made while setName
        // runs cannot write a second value.
        if(updating)
            return;
        int i = 0;
        MsgPart vals[] = null;
        String name = "";
        // A null value changes nothing.
        if(aValue == null)
            return;
        switch(kind)
        {
        case 1:
        case 2:
            // The edited row is recorded before validation because validateName skips this row
            // when it looks for duplicates, which lets a part be renamed to its own name in
            // another case, such as count to Count.
            selectedRow = r;
            if(kind == 1)
            {
                vals = OperationEditor.getOperation(editor).getInput().getMessage().getMsgParts();
                JTable y = OperationEditor.getInputTable(editor);
            } else
            {
                vals = OperationEditor.getOperation(editor).getOutput().getMessage().getMsgParts();
                JTable y = OperationEditor.getOutputTable(editor);
            }
            switch(c)
            {
            case 0:
                // The name is normalized first; a rejected name leaves the part as it was, and
                // validateName has already posted a warning. The flag is cleared whether or not
                // the name was accepted.
                updating = true;
                name = Utilities.normalizeName((String)aValue, false);
                if(validateName(name))
                    vals[r].setName(name);
                updating = false;
                return;

            case 1:
                // Changing the schema column is delegated to the editor, which moves the part to
                // the first type of the new schema unless its type already belongs there.
                OperationEditor.changePartType(editor, vals[r], (String)aValue);
                return;

            case 2:
                String nsStr = (String)getValueAt(r, 1);
                Schema sarray[] = OperationEditor.getPortType(editor).getService().getSchema();
                // The typed name is resolved in the schema shown in column 1: built-in names go
                // through Schema.getBuiltInType, otherwise the first schema with that name is
                // searched and an element declaration is preferred over a type with the same name.
                // When no schema has that name, the part keeps its type.
                if(nsStr.equals(ServiceBench.getString("LBL_builtin")))
                {
                    vals[r].setType(Schema.getBuiltInType((String)aValue));
                } else
                {
                    for(i = 0; sarray != null && i < sarray.length; i++)
                    {
                        if(!sarray[i].getName().equals(nsStr))
                            continue;
                        if(sarray[i].getElementDecl((String)aValue) != null)
                            vals[r].setType(sarray[i].getElementDecl((String)aValue));
                        else
                            vals[r].setType(sarray[i].getType((String)aValue));
                        break;
                    }

                }
                return;

            case 3:
                vals[r].setDocumentation((String)aValue);
                return;
            }
            break;

        case 3:
            selectedRow = r;
            OperationMsg msg = OperationEditor.getOperation(editor).getFaults()[r].getMessage();
            // A fault row whose message has no parts can only have its documentation edited,
            // because columns 0 to 2 all address the first part.
            if(c < 3 && msg.getMsgParts().length == 0)
                return;
            switch(c)
            {
            case 0:
                updating = true;
                name = Utilities.normalizeName((String)aValue, false);
                if(validateName(name))
                    msg.getMsgParts()[0].setName(name);
                updating = false;
                return;

            case 1:
                OperationEditor.changePartType(editor, msg.getMsgParts()[0], (String)aValue);
                return;

            case 2:
                String nsStr = (String)getValueAt(r, 1);
                Schema sarray[] = OperationEditor.getPortType(editor).getService().getSchema();
                MsgPart mparts[] = msg.getMsgParts();
                if(nsStr.equals(ServiceBench.getString("LBL_builtin")))
                {
                    mparts[0].setType(Schema.getBuiltInType((String)aValue));
                } else
                {
                    for(i = 0; sarray != null && i < sarray.length; i++)
                    {
                        if(!sarray[i].getName().equals(nsStr))
                            continue;
                        if(sarray[i].getElementDecl((String)aValue) != null)
                            mparts[0].setType(sarray[i].getElementDecl((String)aValue));
                        else
                            mparts[0].setType(sarray[i].getType((String)aValue));
                        break;
                    }

                }
                return;

            case 3:
                msg.setDocumentation((String)aValue);
                return;
            }
            break;
        }
    }

    /**
     * Every cell is editable, including the schema and type columns, whose combo-box editors the
     * editor installs.
     */
    public boolean isCellEditable(int r, int c)
    {
        return true;
    }

    /**
     * Besides notifying listeners, this restores a selection: the remembered row if it still
     * exists, otherwise the last row. Example: selectedRow 3 with 2 rows left becomes 1 and row 1
     * is selected; with no rows the remove button stays disabled and nothing is selected. The
     * button and table are picked by kind, so kind must be 1, 2 or 3.
     */
    public void fireTableDataChanged()
    {
        super.fireTableDataChanged();
        JTable otable = null;
        AbstractButton removeButton = null;
        switch(kind)
        {
        case 1:
            removeButton = OperationEditor.getRemoveInputButton(editor);
            otable = OperationEditor.getInputTable(editor);
            break;

        case 2:
            removeButton = OperationEditor.getRemoveOutputButton(editor);
            otable = OperationEditor.getOutputTable(editor);
            break;

        case 3:
            removeButton = OperationEditor.getRemoveFaultButton(editor);
            otable = OperationEditor.getFaultTable(editor);
            break;
        }
        int nRows = getRowCount();
        removeButton.setEnabled(false);
        if(selectedRow < nRows)
        {
            removeButton.setEnabled(true);
            otable.setRowSelectionInterval(selectedRow, selectedRow);
        } else
        if(getRowCount() > 0)
        {
            selectedRow = nRows - 1;
            removeButton.setEnabled(true);
            otable.setRowSelectionInterval(selectedRow, selectedRow);
        }
    }

    public int getSelectedRow()
    {
        return selectedRow;
    }

    /**
     * Selecting through the model keeps selectedRow and the table's selection in step; selecting
     * the row that is already current fires nothing.
     */
    public void selectRow(int n)
    {
        if(selectedRow != n)
        {
            selectedRow = n;
            fireTableDataChanged();
        }
    }

    /**
     * kind is one of INPUT_PARAM_DATA, OUTPUT_PARAM_DATA or EXCEPTION_DATA. The column model built
     * here is passed to the table by the editor, so column headers and cell editors live on it.
     */
    public OperationEditor$DataTable(OperationEditor editor, int kind)
    {
        this.editor = editor;
        columnModel = new DefaultTableColumnModel();
        updating = false;
        selectedRow = 0;
        this.kind = kind;
        createColumns();
    }

    public DefaultTableColumnModel getColumnModel()
    {
        return columnModel;
    }

    /**
     * The model indices 0 to 3 given to each TableColumn must match the column numbers used by
     * getValueAt and setValueAt.
     */
    private void createColumns()
    {
        TableColumn c0 = new TableColumn(0);
        c0.setHeaderValue(ServiceBench.getString("LBL_name"));
        columnModel.addColumn(c0);
        TableColumn c1 = new TableColumn(1);
        c1.setHeaderValue(ServiceBench.getString("LBL_schema"));
        columnModel.addColumn(c1);
        TableColumn c2 = new TableColumn(2);
        c2.setHeaderValue(ServiceBench.getString("LBL_type"));
        columnModel.addColumn(c2);
        TableColumn c3 = new TableColumn(3);
        c3.setHeaderValue(ServiceBench.getString("LBL_documentation"));
        columnModel.addColumn(c3);
    }

    /**
     * Rejects an empty name, or one equal ignoring case to another row's name, posting a warning
     * either way; the row at selectedRow is skipped. Example: with parts Count and Total, editing
     * row 1 to count matches row 0 and fails. Fault rows are compared by the first part name of
     * each other fault.
     */
    private boolean validateName(String name)
    {
        MessageManager mmanager = ServiceBench.getMessageManager();
        int i = 0;
        MsgPart mparts[] = null;
        name.trim();
        switch(kind)
        {
        case 1:
        case 2:
            if(name.length() == 0)
            {
                mmanager.addMessage(new Message(true, Message.WARNING, ServiceBench.getString("MSG_invalidItem")));
                return false;
            }
            OperationMsg msg = null;
            if(kind == 1)
                msg = OperationEditor.getOperation(editor).getInput().getMessage();
            else
                msg = OperationEditor.getOperation(editor).getOutput().getMessage();
            // With no message there is nothing to clash with, so the name is accepted.
            if(msg == null)
                break;
            mparts = msg.getMsgParts();
            for(i = 0; mparts != null && i < mparts.length; i++)
                if(i != selectedRow && mparts[i].getName().compareToIgnoreCase(name) == 0)
                {
                    mmanager.addMessage(new Message(true, Message.WARNING, ServiceBench.getString("MSG_itemExists")));
                    return false;
                }

            break;

        case 3:
            if(name.length() == 0)
            {
                mmanager.addMessage(new Message(true, Message.WARNING, ServiceBench.getString("MSG_invalidItem")));
                return false;
            }
            OperationMsgRef fref[] = OperationEditor.getOperation(editor).getFaults();
            if(fref == null)
                break;
            for(i = 0; i < fref.length; i++)
                if(i != selectedRow && fref[i].getMessage().getMsgParts().length > 0 && fref[i].getMessage().getMsgParts()[0].getName().compareToIgnoreCase(name) == 0)
                {
                    mmanager.addMessage(new Message(true, Message.WARNING, ServiceBench.getString("MSG_itemExists")));
                    return false;
                }

            break;
        }
        return true;
    }

    /**
     * Values for kind, matching the switch cases throughout this class.
     */
    public static final int INPUT_PARAM_DATA = 1;
    public static final int OUTPUT_PARAM_DATA = 2;
    public static final int EXCEPTION_DATA = 3;
    /**
     * Row last edited or selected through the model; fireTableDataChanged pulls it back within the
     * row count.
     */
    private int selectedRow;
    private int kind;
    private DefaultTableColumnModel columnModel;
    /**
     * Set only around a name change, so that setValueAt ignores calls made during it.
     */
    private boolean updating;
    private final OperationEditor editor;
}
