/*
 * Builds and drives the editing panel for one web service operation: its name, interaction model
 * and documentation, plus three tables listing input parts, output parts and faults. Each table
 * uses an OperationEditor$DataTable of kind 1, 2 or 3, which reads the current operation through
 * this class's static accessors and calls back to rebuild cell editors and change part types.
 * accepts loads an operation through setOperation and refreshFields. User input reaches the model
 * through actionPerformed on Enter and focusLost on leaving a field, and handleModelEvent redraws
 * the affected tables and header fields when the model reports a change. init must be called
 * before an operation is accepted, since every refresh uses the components it creates.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.MsgPart;
import com.hp.ServiceBench.Model.Operation;
import com.hp.ServiceBench.Model.OperationMsg;
import com.hp.ServiceBench.Model.OperationMsgRef;
import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.Model.ServiceModelEvent;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.Model.Types.SimpleTypesFactory;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.BetterTable;
import com.hp.ServiceBench.Util.DocumentTextArea;
import com.hp.ServiceBench.Util.PanelLabel;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/**
 * Listens to its own buttons, combo and text fields; action commands and component names set in
 * createComponents decide what each event does.
 */
public class OperationEditor extends SimpleEditor implements ActionListener, FocusListener
{

    /**
     * Components are not created here; they come from init.
     */
    public OperationEditor()
    {
        portType = null;
        operation = null;
    }

    /**
     * Creation comes before layout because layoutComponents adds the fields that createComponents
     * builds.
     */
    public void init()
    {
        createComponents();
        layoutComponents();
    }

    /**
     * Selects the row through the model first, so selectedRow is current when the name edit
     * commits and validateName skips the right row. It then opens column 0 for editing and selects
     * the text, so typing replaces the default name.
     */
    protected void startCellEdit(JTable table, int selectedRow)
    {
        ((OperationEditor$DataTable)table.getModel()).selectRow(selectedRow);
        if(table.editCellAt(selectedRow, 0))
        {
            Component component = table.getEditorComponent();
            component.requestFocus();
            if(component instanceof JTextField)
                ((JTextField)component).selectAll();
        }
    }

    /**
     * Any Operation is accepted and loaded at once as a side effect; other elements return false
     * and leave the editor unchanged.
     */
    public boolean accepts(ModelElement modelElement)
    {
        boolean retval = false;
        if(modelElement instanceof Operation)
        {
            setOperation((Operation)modelElement);
            retval = true;
        }
        return retval;
    }

    public String getName()
    {
        return "OperationEditor";
    }

    /**
     * Redraws only what the event touches. Name and interaction model changes to the shown
     * operation update the header; removing a child of the operation redraws all tables; events
     * from a fault reference or a message redraw the table showing that message.
     */
    public void handleModelEvent(ServiceModelEvent e)
    {
        if(e.getSource() == operation && e.getTypeOfChange() == ServiceModelEvent.ELEMENT_CHANGED)
            if(e.getInfo().equals("name"))
            {
                updateTitle();
                nameField.setText(operation.getName());
            } else
            if(e.getInfo().equals("interactionModel"))
                updateInteractionModelState();
        if(e.getSource() == operation && e.getTypeOfChange() == ServiceModelEvent.CHILD_REMOVED)
            refreshMessages((OperationMsg)null, "");
        if(e.getSource() instanceof OperationMsgRef)
            refreshMessages(((OperationMsgRef)e.getSource()).getMessage(), e.getInfo());
        if(e.getSource() instanceof OperationMsg)
            refreshMessages((OperationMsg)e.getSource(), e.getInfo());
    }

    /**
     * Nothing happens when the chosen name equals the operation's current model. This also makes
     * programmatic selection of the combo in updateInteractionModelState harmless, since it fires
     * this command again.
     */
    private void changeInteractionModel(String type)
    {
        if(!operation.getInteractionModelName().equals(type))
            if(type.equals(Operation.getInteractionModelName(3)))
            {
                OperationMsg opmsg = operation.getInput().getMessage();
                if(opmsg != null && (opmsg.getDocumentation().length() > 0 || opmsg.getMsgParts().length > 0))
                {
                    // The dialog is Yes/No, and a result of 1 is the No answer: the combo goes
                    // back to the current model and the operation is left unchanged. It is asked
                    // only when the input message has documentation or parts, because
                    // updateInteractionModelState removes the input message under model 3.
                    int res = JOptionPane.showConfirmDialog(ServiceBench.getSwingFrame(), ServiceBench.getString("MSG_changeToNotification"), ServiceBench.getString("LBL_confirmAction"), 0, 3);
                    if(res == 1)
                    {
                        interactionModelCombo.setSelectedItem(operation.getInteractionModelName());
                        return;
                    }
                }
                operation.setInteractionModel(3);
            } else
            if(type.equals(Operation.getInteractionModelName(0)))
            {
                OperationMsg opmsg = operation.getOutput().getMessage();
                if(opmsg != null && (opmsg.getDocumentation().length() > 0 || opmsg.getMsgParts().length > 0))
                {
                    // Same confirmation for model 0, which removes the output message when there
                    // is output documentation or at least one part.
                    int res = JOptionPane.showConfirmDialog(ServiceBench.getSwingFrame(), ServiceBench.getString("MSG_changeToOneway"), ServiceBench.getString("LBL_confirmAction"), 0, 3);
                    if(res == 1)
                    {
                        interactionModelCombo.setSelectedItem(operation.getInteractionModelName());
                        return;
                    }
                }
                operation.setInteractionModel(0);
            } else
            if(type.equals(Operation.getInteractionModelName(1)))
                operation.setInteractionModel(1);
            else
            if(type.equals(Operation.getInteractionModelName(2)))
                operation.setInteractionModel(2);
    }

    /**
     * The name is normalized before the check; an empty result posts a warning and leaves the name
     * as it was. setName is called only for an actual change.
     */
    private boolean renameOperation(String s)
    {
        String ss = Utilities.normalizeName(s, false);
        if(ss.length() == 0)
        {
            ServiceBench.getMessageManager().addMessage(new Message(true, Message.WARNING, ServiceBench.getString("MSG_invalidItem")));
            return false;
        }
        if(!operation.getName().equals(ss))
            operation.setName(ss);
        return true;
    }

    /**
     * Each run of spaces becomes a single underscore, because the inner loop moves i past the rest
     * of the run. Example: "a  b c" gives "a_b_c".
     */
    private String replaceSpacesWithUnderscores(String s)
    {
        String newS = "";
        for(int i = 0; i < s.length(); i++)
            if(s.charAt(i) == ' ')
            {
                newS = newS + '_';
                for(; i + 1 < s.length() && s.charAt(i + 1) == ' '; i++)
                    ;
            } else
            {
                newS = newS + s.charAt(i);
            }

        return newS;
    }

    /**
     * Each text field gets the same string as action command and component name: actionPerformed
     * dispatches on the command when Enter is pressed, and focusLost on the name, so both paths
     * commit the same edit.
     */
    private void createComponents()
    {
        titleLabel = new PanelLabel(" ", false, false, 3);
        interactionModelCombo = new JComboBox();
        populateInteractionModels();
        interactionModelCombo.setActionCommand("InteractionModel");
        interactionModelCombo.addActionListener(this);
        nameField = new JTextField(10);
        nameField.setActionCommand("OperationName");
        nameField.setName("OperationName");
        nameField.addActionListener(this);
        nameField.addFocusListener(this);
        documentationArea = new DocumentTextArea();
        documentationArea.setName("OperationDoc");
        documentationArea.setActionCommand("OperationDoc");
        documentationArea.addFocusListener(this);
        documentationArea.addActionListener(this);
        documentationArea.setLineWrap(true);
        documentationArea.setWrapStyleWord(true);
        addInputButton = new JButton(ServiceBench.getString("LBL_add"));
        addInputButton.setActionCommand("Add input");
        addInputButton.setToolTipText(ServiceBench.getString("TIP_add"));
        addInputButton.addActionListener(this);
        removeInputButton = new JButton(ServiceBench.getString("LBL_remove"));
        removeInputButton.setActionCommand("Delete input");
        removeInputButton.setToolTipText(ServiceBench.getString("TIP_remove"));
        removeInputButton.addActionListener(this);
        addOutputButton = new JButton(ServiceBench.getString("LBL_add"));
        addOutputButton.setActionCommand("Add output");
        addOutputButton.setToolTipText(ServiceBench.getString("TIP_add"));
        addOutputButton.addActionListener(this);
        removeOutputButton = new JButton(ServiceBench.getString("LBL_remove"));
        removeOutputButton.setActionCommand("Delete output");
        removeOutputButton.setToolTipText(ServiceBench.getString("TIP_remove"));
        removeOutputButton.addActionListener(this);
        addFaultButton = new JButton(ServiceBench.getString("LBL_add"));
        addFaultButton.setActionCommand("Add exception");
        addFaultButton.setToolTipText(ServiceBench.getString("TIP_add"));
        addFaultButton.addActionListener(this);
        removeFaultButton = new JButton(ServiceBench.getString("LBL_remove"));
        removeFaultButton.setActionCommand("Delete exception");
        removeFaultButton.setToolTipText(ServiceBench.getString("TIP_remove"));
        removeFaultButton.addActionListener(this);
        // Each table is built from its model's own column model. Selection mode 0 is single
        // selection, which the remove actions rely on when they read one selected row.
        inputModel = new OperationEditor$DataTable(this, 1);
        inputTable = new BetterTable(inputModel, inputModel.getColumnModel());
        inputTable.setSelectionMode(0);
        outputModel = new OperationEditor$DataTable(this, 2);
        outputTable = new BetterTable(outputModel, outputModel.getColumnModel());
        outputTable.setSelectionMode(0);
        faultModel = new OperationEditor$DataTable(this, 3);
        faultTable = new BetterTable(faultModel, faultModel.getColumnModel());
        faultTable.setSelectionMode(0);
        outputDocField = new JTextField(10);
        outputDocField.setActionCommand("OutputMsgDoc");
        outputDocField.setName("OutputMsgDoc");
        outputDocField.addActionListener(this);
        outputDocField.addFocusListener(this);
        inputDocField = new JTextField(10);
        inputDocField.setActionCommand("InputMsgDoc");
        inputDocField.setName("InputMsgDoc");
        inputDocField.addActionListener(this);
        inputDocField.addFocusListener(this);
    }

    /**
     * Stacks the title above a panel with name, model and documentation in two columns at the top
     * and the three table panels below.
     */
    public void layoutComponents()
    {
        setLayout(new BorderLayout(2, 2));
        add(titleLabel, "North");
        JPanel vboxpanel = new JPanel(new GridBagLayout());
        vboxpanel.setBorder(BorderFactory.createEtchedBorder());
        add(vboxpanel, "Center");
        JPanel middlepanel = new JPanel();
        middlepanel.setLayout(new GridLayout(1, 2, 0, 0));
        middlepanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        JPanel tpanel = new JPanel(new GridBagLayout());
        JLabel name = new JLabel(ServiceBench.getString("LBL_name") + ":");
        name.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        JLabel amodel = new JLabel(ServiceBench.getString("LBL_interactionModel") + ":");
        amodel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        // Anchors 17, 13 and 18 are WEST, EAST and NORTHWEST, and fills 0, 2 and 1 are NONE,
        // HORIZONTAL and BOTH, so labels keep their size while fields stretch across.
        tpanel.add(name, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 2, 2), 0, 0));
        tpanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 0.5D, 0.0D, 13, 2, new Insets(2, 2, 2, 2), 0, 0));
        tpanel.add(amodel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 2, 2), 0, 0));
        tpanel.add(interactionModelCombo, new GridBagConstraints(1, 1, 1, 1, 0.5D, 0.0D, 13, 2, new Insets(2, 2, 2, 2), 0, 0));
        middlepanel.add(tpanel);
        JPanel dpanel = new JPanel(new GridBagLayout());
        JLabel doc = new JLabel(ServiceBench.getString("LBL_documentation") + ":");
        doc.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        JScrollPane scroll = new JScrollPane(documentationArea);
        // Policy 22 always shows the vertical bar and 31 never shows a horizontal one, which with
        // word wrap keeps long text inside the area.
        scroll.setVerticalScrollBarPolicy(22);
        scroll.setHorizontalScrollBarPolicy(31);
        dpanel.add(doc, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(2, 2, 2, 2), 0, 0));
        dpanel.add(scroll, new GridBagConstraints(1, 0, 1, 1, 0.5D, 1.0D, 13, 1, new Insets(2, 2, 2, 2), 0, 0));
        middlepanel.add(dpanel);
        vboxpanel.add(middlepanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        // The request, response and fault panels share the lower area equally in a three-row grid.
        JPanel bottompanel = new JPanel(new GridLayout(3, 1, 0, 0));
        JPanel upanel = new JPanel();
        upanel.setBorder(BorderFactory.createTitledBorder(ServiceBench.getString("LBL_requestDocTitle")));
        upanel.setLayout(new BorderLayout());
        JPanel apanel = new JPanel();
        apanel.setLayout(new BoxLayout(apanel, 0));
        apanel.setAlignmentX(0.0F);
        apanel.add(addInputButton);
        apanel.add(removeInputButton);
        upanel.add(apanel, "North");
        upanel.add(new JScrollPane(inputTable), "Center");
        JPanel ipanel = new JPanel();
        ipanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        doc = new JLabel(ServiceBench.getString("LBL_documentation") + ":");
        doc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        ipanel.setLayout(new BoxLayout(ipanel, 0));
        ipanel.add(doc);
        ipanel.add(inputDocField);
        upanel.add(ipanel, "South");
        JPanel cpanel = new JPanel();
        cpanel.setBorder(BorderFactory.createTitledBorder(ServiceBench.getString("LBL_responseDocTitle")));
        cpanel.setLayout(new BorderLayout());
        JPanel cbuttonpanel = new JPanel();
        cbuttonpanel.setLayout(new BoxLayout(cbuttonpanel, 0));
        cbuttonpanel.setAlignmentX(0.0F);
        cbuttonpanel.add(addOutputButton);
        cbuttonpanel.add(removeOutputButton);
        cpanel.add(cbuttonpanel, "North");
        cpanel.add(new JScrollPane(outputTable), "Center");
        ipanel = new JPanel();
        ipanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        doc = new JLabel(ServiceBench.getString("LBL_documentation") + ":");
        doc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        ipanel.setLayout(new BoxLayout(ipanel, 0));
        ipanel.add(doc);
        ipanel.add(outputDocField);
        cpanel.add(ipanel, "South");
        JPanel downpanel = new JPanel();
        downpanel.setBorder(BorderFactory.createTitledBorder(ServiceBench.getString("LBL_faultListTitle")));
        downpanel.setLayout(new BorderLayout());
        JPanel dbuttonpanel = new JPanel();
        dbuttonpanel.setLayout(new BoxLayout(dbuttonpanel, 0));
        dbuttonpanel.setAlignmentX(0.0F);
        dbuttonpanel.add(addFaultButton);
        dbuttonpanel.add(removeFaultButton);
        downpanel.add(dbuttonpanel, "North");
        downpanel.add(new JScrollPane(faultTable), "Center");
        bottompanel.add(upanel);
        bottompanel.add(cpanel);
        bottompanel.add(downpanel);
        // Weight 1.0 in both directions gives the table panels all extra space, while the header
        // row above keeps its preferred height.
        vboxpanel.add(bottompanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Fills every control from the operation. The schema column editors are rebuilt because a new
     * operation may belong to a service with other schemas, and refreshMessages with null redraws
     * all three tables and both documentation fields.
     */
    private void refreshFields()
    {
        updateTitle();
        nameField.setText(operation.getName());
        documentationArea.setText(operation.getDocumentation());
        updateInteractionModelState();
        setSchemaCellEditor(faultTable.getColumnModel().getColumn(1));
        setSchemaCellEditor(inputTable.getColumnModel().getColumn(1));
        setSchemaCellEditor(outputTable.getColumnModel().getColumn(1));
        addFaultButton.setEnabled(true);
        refreshMessages((OperationMsg)null, "");
    }

    /**
     * Under model 0 the output message is removed and its add button and documentation field are
     * disabled; under model 3 the same happens for input; other models enable both sides. It
     * writes to the model, not just the view, so calling it can remove a message.
     */
    private void updateInteractionModelState()
    {
        interactionModelCombo.setSelectedItem(operation.getInteractionModelName());
        addInputButton.setEnabled(true);
        addOutputButton.setEnabled(true);
        inputDocField.setEditable(true);
        outputDocField.setEditable(true);
        switch(operation.getInteractionModel())
        {
        case 0:
            if(operation.getOutput().getMessage() != null)
                operation.getOutput().setMessage((OperationMsg)null);
            addOutputButton.setEnabled(false);
            outputDocField.setEditable(false);
            break;

        case 3:
            if(operation.getInput().getMessage() != null)
                operation.getInput().setMessage((OperationMsg)null);
            addInputButton.setEnabled(false);
            inputDocField.setEditable(false);
            break;

        default:
            break;
        }
    }

    /**
     * With a null msg all three tables and both documentation fields are redrawn; otherwise only
     * the table whose message is msg. A fault table is redrawn when the operation has a fault
     * found under the message's name.
     */
    private void refreshMessages(OperationMsg msg, Object hint)
    {
        // Model events can arrive before any operation has been set.
        if(operation == null)
            return;
        if(msg == null || operation.getInput().getMessage() == msg)
        {
            inputModel.fireTableDataChanged();
            if(operation.getInput().getMessage() != null)
                inputDocField.setText(operation.getInput().getMessage().getDocumentation());
            else
                inputDocField.setText("");
        }
        if(msg == null || operation.getOutput().getMessage() == msg)
        {
            outputModel.fireTableDataChanged();
            if(operation.getOutput().getMessage() != null)
                outputDocField.setText(operation.getOutput().getMessage().getDocumentation());
            else
                outputDocField.setText("");
        }
        if(msg == null || operation.getFault(msg.getName()) != null)
            faultModel.fireTableDataChanged();
    }

    /**
     * Shows a blank title with no operation, otherwise the localized operation label joined to the
     * operation name.
     */
    public void updateTitle()
    {
        if(operation == null)
            titleLabel.setText("");
        else
            titleLabel.setText(ServiceBench.getString("LBL_operation", "Operation") + " - " + operation.getName());
    }

    /**
     * Dispatches on the command strings set in createComponents; each branch assumes an operation
     * and port type are set.
     */
    public void actionPerformed(ActionEvent ae)
    {
        String cmd = ae.getActionCommand();
        int i = 0;
        String name = "";
        OperationMsg msg = null;
        if(cmd.equals("Add input"))
        {
            // Add input creates the input message when it is missing, registers it with the
            // service and gives it a numbered name. Example: for operation Get, with messages
            // Get_Input0 and Get_Input1 already in the service, the new one is Get_Input2.
            Service serv = portType.getService();
            Schema sarray[] = serv.getSchema();
            msg = operation.getInput().getMessage();
            if(msg == null)
            {
                msg = serv.addOperationMsg();
                msg.setName(getDefaultMsgName(operation.getName() + "_" + "Input"));
                operation.getInput().setMessage(msg);
            }
            // The new part gets the alphabetically first supported built-in type and a name from
            // getDefaultInputParamName, which needs the message ensured just above.
            String tarray[] = SimpleTypesFactory.getSupportTypeNames();
            Arrays.sort(tarray);
            String tname = tarray[0];
            msg.addMsgPart(getDefaultInputParamName(), Schema.getBuiltInType(tname));
            // The new part is the last row, and editing its name starts at once.
            startCellEdit(inputTable, msg.getMsgParts().length - 1);
        } else
        if(cmd.equals("Delete input"))
        {
            // No selection gives -1. The part is removed by the name shown in column 0, and the
            // selection then moves to the new last row; with no parts left it is not moved.
            if(inputTable.getSelectedRow() == -1)
                return;
            msg = operation.getInput().getMessage();
            name = (String)inputTable.getValueAt(inputTable.getSelectedRow(), 0);
            msg.removeMsgPart(name);
            i = msg.getMsgParts().length - 1;
            if(i >= 0)
                inputModel.selectRow(i);
        } else
        if(cmd.equals("Add output"))
        {
            Service serv = portType.getService();
            Schema sarray[] = serv.getSchema();
            msg = operation.getOutput().getMessage();
            if(msg == null)
            {
                msg = serv.addOperationMsg();
                msg.setName(getDefaultMsgName(operation.getName() + "_" + "Output"));
                operation.getOutput().setMessage(msg);
            }
            String tarray[] = SimpleTypesFactory.getSupportTypeNames();
            Arrays.sort(tarray);
            String tname = tarray[0];
            msg.addMsgPart(getDefaultOutputParamName(), Schema.getBuiltInType(tname));
            startCellEdit(outputTable, msg.getMsgParts().length - 1);
        } else
        if(cmd.equals("Delete output"))
        {
            if(outputTable.getSelectedRow() == -1)
                return;
            msg = operation.getOutput().getMessage();
            name = (String)outputTable.getValueAt(outputTable.getSelectedRow(), 0);
            msg.removeMsgPart(name);
            i = msg.getMsgParts().length - 1;
            if(i >= 0)
                outputModel.selectRow(i);
        } else
        if(cmd.equals("Add exception"))
        {
            Service serv = portType.getService();
            // Add exception names the fault reference with a numbered default such as Get_Fault0,
            // creates a message of that name when the reference has none, and gives it one part
            // also named after the message. This first part is what the fault table shows and
            // edits.
            OperationMsgRef fref = operation.addFault(getDefaultMsgName(operation.getName() + "_" + "Fault"));
            msg = fref.getMessage();
            if(msg == null)
            {
                msg = serv.addOperationMsg();
                msg.setName(fref.getName());
                fref.setMessage(msg);
            }
            String tarray[] = SimpleTypesFactory.getSupportTypeNames();
            Arrays.sort(tarray);
            String tname = tarray[0];
            msg.addMsgPart(msg.getName(), Schema.getBuiltInType(tname));
            // The new fault is taken to be the last entry of getFaults, so that row is opened for
            // editing.
            startCellEdit(faultTable, operation.getFaults().length - 1);
        } else
        if(cmd.equals("Delete exception"))
        {
            // Removes the first fault whose message has a part named like column 0 of the selected
            // row, which for the table's rows is the name of the first part.
            if(faultTable.getSelectedRow() == -1)
                return;
            String excname = (String)faultTable.getValueAt(faultTable.getSelectedRow(), 0);
            OperationMsgRef frefs[] = operation.getFaults();
            for(int j = 0; j < frefs.length; j++)
            {
                if(frefs[j].getMessage().getMsgPart(excname) == null)
                    continue;
                operation.removeFault(frefs[j]);
                break;
            }

            i = operation.getFaults().length - 1;
            if(i >= 0)
                faultModel.selectRow(i);
        } else
        if(cmd.equals("InputMsgDoc"))
        {
            // Committing input documentation creates the input message when missing, except under
            // NOTIFICATION. The created message is named operation name plus _Input with no
            // number.
            String doc = inputDocField.getText();
            Service serv = portType.getService();
            msg = operation.getInput().getMessage();
            if(msg == null)
            {
                if(operation.getInteractionModel() == Operation.NOTIFICATION)
                    return;
                msg = serv.addOperationMsg();
                msg.setName(operation.getName() + "_" + "Input");
                operation.getInput().setMessage(msg);
            }
            msg.setDocumentation(doc);
        } else
        if(cmd.equals("OutputMsgDoc"))
        {
            // Same for output documentation, except that no message is created under ONE_WAY.
            String doc = outputDocField.getText();
            Service serv = portType.getService();
            msg = operation.getOutput().getMessage();
            if(msg == null)
            {
                if(operation.getInteractionModel() == Operation.ONE_WAY)
                    return;
                msg = serv.addOperationMsg();
                msg.setName(operation.getName() + "_" + "Output");
                operation.getOutput().setMessage(msg);
            }
            msg.setDocumentation(doc);
        } else
        if(cmd.equals("InteractionModel"))
            changeInteractionModel((String)interactionModelCombo.getSelectedItem());
        else
        if(cmd.equals("OperationName"))
            renameOperation(nameField.getText());
        else
        if(cmd.equals("OperationDoc"))
        {
            // Only a real change to the text reaches setDocumentation.
            String doc = documentationArea.getText();
            if(!operation.getDocumentation().equals(doc))
                operation.setDocumentation(doc);
        }
    }

    public void focusGained(FocusEvent focusEvent)
    {
    }

    /**
     * Mirrors the Enter handling in actionPerformed, keyed on component names instead of commands,
     * so leaving a field commits its text. Only the text components registered in createComponents
     * send focus events here.
     */
    public void focusLost(FocusEvent focusEvent)
    {
        String name = ((JTextComponent)focusEvent.getSource()).getName();
        if(name.equals("InputMsgDoc"))
        {
            String doc = inputDocField.getText();
            Service serv = portType.getService();
            OperationMsg msg = operation.getInput().getMessage();
            if(msg == null)
            {
                if(operation.getInteractionModel() == Operation.NOTIFICATION)
                    return;
                msg = serv.addOperationMsg();
                msg.setName(operation.getName() + "_" + "Input");
                operation.getInput().setMessage(msg);
            }
            msg.setDocumentation(doc);
        } else
        if(name.equals("OutputMsgDoc"))
        {
            String doc = outputDocField.getText();
            Service serv = portType.getService();
            OperationMsg msg = operation.getOutput().getMessage();
            if(msg == null)
            {
                if(operation.getInteractionModel() == Operation.ONE_WAY)
                    return;
                msg = serv.addOperationMsg();
                msg.setName(operation.getName() + "_" + "Output");
                operation.getOutput().setMessage(msg);
            }
            msg.setDocumentation(doc);
        } else
        if(name.equals("OperationDoc"))
        {
            String doc = documentationArea.getText();
            if(!operation.getDocumentation().equals(doc))
                operation.setDocumentation(doc);
        } else
        if(name.equals("OperationName"))
            renameOperation(nameField.getText());
    }

    /**
     * Items are added in model number order 0 to 3, so each combo entry matches the number that
     * changeInteractionModel passes for it.
     */
    private void populateInteractionModels()
    {
        interactionModelCombo.addItem(Operation.getInteractionModelName(0));
        interactionModelCombo.addItem(Operation.getInteractionModelName(1));
        interactionModelCombo.addItem(Operation.getInteractionModelName(2));
        interactionModelCombo.addItem(Operation.getInteractionModelName(3));
    }

    /**
     * Offers the built-in label plus every schema with at least one simple type, complex type or
     * element declaration; empty schemas are left out. The whole list is sorted, so the built-in
     * label takes its place among the schema names, and a new combo and editor replace any earlier
     * ones on the column.
     */
    private void setSchemaCellEditor(TableColumn tc)
    {
        Schema sarray[] = portType.getService().getSchema();
        ArrayList schemaNames = new ArrayList();
        schemaNames.add(ServiceBench.getString("LBL_builtin"));
        for(int i = 0; sarray != null && i < sarray.length; i++)
            if(sarray[i].getSimpleTypes().length > 0 || sarray[i].getComplexTypes().length > 0 || sarray[i].getElementDecls().length > 0)
                schemaNames.add(sarray[i].getName());

        Object s[] = schemaNames.toArray();
        Arrays.sort(s);
        JComboBox cb = new JComboBox(s);
        tc.setCellEditor(new DefaultCellEditor(cb));
    }

    /**
     * Builds the type choices for one schema name: the sorted supported built-in names for the
     * built-in label, otherwise the types of the named schema.
     */
    private void setTypeCellEditor(String nsStr, TableColumn tc)
    {
        int i = 0;
        Schema sarray[] = portType.getService().getSchema();
        JComboBox cb = new JComboBox();
        cb.removeAllItems();
        if(nsStr.equals(ServiceBench.getString("LBL_builtin")))
        {
            String s[] = SimpleTypesFactory.getSupportTypeNames();
            Arrays.sort(s);
            for(int j = 0; j < s.length; j++)
                cb.addItem(s[j]);

        } else
        {
            // Finds the first schema named nsStr; when none matches, the combo stays empty. Each
            // group is sorted by its natural ordering, so simple types are listed first, then
            // complex types, then element declarations.
            for(i = 0; i < sarray.length && !sarray[i].getName().equals(nsStr); i++)
                ;
            if(i < sarray.length)
            {
                AbstractSimpleType stypes[] = sarray[i].getSimpleTypes();
                Arrays.sort(stypes);
                int j = 0;
                for(j = 0; j < stypes.length; j++)
                    cb.addItem(stypes[j].getName());

                ComplexType ctypes[] = sarray[i].getComplexTypes();
                Arrays.sort(ctypes);
                for(j = 0; j < ctypes.length; j++)
                    cb.addItem(ctypes[j].getName());

                ElementDecl edecls[] = sarray[i].getElementDecls();
                Arrays.sort(edecls);
                for(j = 0; j < edecls.length; j++)
                    cb.addItem(edecls[j].getName());

            }
        }
        tc.setCellEditor(new DefaultCellEditor(cb));
    }

    /**
     * Returns false with no change when the part's type already comes from schema nsStr, or has no
     * schema when nsStr is the built-in label. Otherwise it takes the first simple type of that
     * schema, failing that the first complex type, then the first element declaration, and returns
     * true. Example: a part with a schema-less simple type moved to a schema holding only complex
     * types gets that schema's first complex type.
     */
    private boolean updatePartType(MsgPart part, String nsStr)
    {
        Schema sarray[] = portType.getService().getSchema();
        int i = 0;
        if(!(part.getType() instanceof ElementDecl))
        {
            if(part.getType() instanceof AbstractSimpleType)
            {
                if(((AbstractSimpleType)part.getType()).getSchema() != null)
                {
                    if(((AbstractSimpleType)part.getType()).getSchema().getName().equals(nsStr))
                        return false;
                } else
                if(nsStr.equals(ServiceBench.getString("LBL_builtin")))
                    return false;
            } else
            if(part.getType() instanceof ComplexType)
            {
                if(((ComplexType)part.getType()).getSchema().getName().equals(nsStr))
                    return false;
            } else
            if(nsStr.equals(ServiceBench.getString("LBL_builtin")))
                return false;
        } else
        if(((ElementDecl)part.getType()).getSchema().getName().equals(nsStr))
            return false;
        // For the built-in label the part gets the first name in getSupportTypeNames as returned,
        // without the sorting the add actions apply.
        if(!nsStr.equals(ServiceBench.getString("LBL_builtin")))
            for(i = 0; sarray != null && i < sarray.length; i++)
            {
                if(!sarray[i].getName().equals(nsStr))
                    continue;
                if(sarray[i].getSimpleTypes().length > 0)
                    part.setType(sarray[i].getSimpleTypes()[0]);
                else
                if(sarray[i].getComplexTypes().length > 0)
                    part.setType(sarray[i].getComplexTypes()[0]);
                else
                if(sarray[i].getElementDecls().length > 0)
                    part.setType(sarray[i].getElementDecls()[0]);
                break;
            }

        else
            part.setType(Schema.getBuiltInType(SimpleTypesFactory.getSupportTypeNames()[0]));
        return true;
    }

    /**
     * Reselecting the shown operation only rebuilds the schema editors, which picks up schemas
     * added since. A null disables the add buttons and documentation fields but leaves the last
     * operation's text shown; a new operation brings its port type and a full refresh.
     */
    private void setOperation(Operation nop)
    {
        if(nop == operation)
        {
            setSchemaCellEditor(faultTable.getColumnModel().getColumn(1));
            setSchemaCellEditor(inputTable.getColumnModel().getColumn(1));
            setSchemaCellEditor(outputTable.getColumnModel().getColumn(1));
        } else
        if(nop == null)
        {
            operation = null;
            addInputButton.setEnabled(false);
            addOutputButton.setEnabled(false);
            addFaultButton.setEnabled(false);
            inputDocField.setEditable(false);
            outputDocField.setEditable(false);
        } else
        {
            operation = nop;
            portType = operation.getPortType();
            refreshFields();
        }
    }

    /**
     * Scans names containing the base, parses what follows the base's length as a number and skips
     * tails that are not numbers. Example: NewOperation0, NewOperation4 and NewOperationX give a
     * maximum of 4 and return NewOperation5; with no match the maximum stays -1 and the result
     * ends in 0.
     */
    private String getDefaultOperationName()
    {
        int max = -1;
        String name = "NewOperation";
        String os = null;
        Operation ops[] = portType.getOperations();
        for(int i = 0; i < ops.length; i++)
        {
            Operation op = ops[i];
            if(op.getName().indexOf(name) == -1)
                continue;
            try
            {
                Integer t = new Integer(op.getName().substring(name.length()));
                if(max < t.intValue())
                    max = t.intValue();
            }
            catch(NumberFormatException numberformatexception) { }
        }

        return name + String.valueOf(max + 1);
    }

    /**
     * Same numbering over the input message's parts; the input message must exist.
     */
    private String getDefaultInputParamName()
    {
        int max = -1;
        String name = "NewInput";
        String os = null;
        MsgPart parts[] = operation.getInput().getMessage().getMsgParts();
        for(int i = 0; i < parts.length; i++)
        {
            if(parts[i].getName().indexOf(name) == -1)
                continue;
            try
            {
                Integer t = new Integer(parts[i].getName().substring(name.length()));
                if(max < t.intValue())
                    max = t.intValue();
            }
            catch(NumberFormatException numberformatexception) { }
        }

        return name + String.valueOf(max + 1);
    }

    /**
     * Same numbering over the output message's parts; the output message must exist.
     */
    private String getDefaultOutputParamName()
    {
        int max = -1;
        String name = "NewOutput";
        String os = null;
        MsgPart parts[] = operation.getOutput().getMessage().getMsgParts();
        for(int i = 0; i < parts.length; i++)
        {
            if(parts[i].getName().indexOf(name) == -1)
                continue;
            try
            {
                Integer t = new Integer(parts[i].getName().substring(name.length()));
                if(max < t.intValue())
                    max = t.intValue();
            }
            catch(NumberFormatException numberformatexception) { }
        }

        return name + String.valueOf(max + 1);
    }

    /**
     * Numbers against every message in the service, not only this operation's, so a default
     * message name is not reused by another operation.
     */
    private String getDefaultMsgName(String name)
    {
        int max = -1;
        String os = null;
        Service serv = operation.getPortType().getService();
        OperationMsg msgs[] = serv.getOperationMsgs();
        for(int i = 0; i < msgs.length; i++)
        {
            OperationMsg msg = msgs[i];
            if(msg.getName().indexOf(name) == -1)
                continue;
            try
            {
                Integer t = new Integer(msg.getName().substring(name.length()));
                if(max < t.intValue())
                    max = t.intValue();
            }
            catch(NumberFormatException numberformatexception) { }
        }

        return name + String.valueOf(max + 1);
    }

    // Accessors used by OperationEditor$DataTable
    static Operation getOperation(OperationEditor editor)
    {
        return editor.operation;
    }

    static JTable getInputTable(OperationEditor editor)
    {
        return editor.inputTable;
    }

    static JTable getOutputTable(OperationEditor editor)
    {
        return editor.outputTable;
    }

    /**
     * Lets the table model rebuild a type column editor for the schema shown in a row.
     */
    static void installTypeCellEditor(OperationEditor editor, String nsStr, TableColumn tc)
    {
        editor.setTypeCellEditor(nsStr, tc);
    }

    static JTable getFaultTable(OperationEditor editor)
    {
        return editor.faultTable;
    }

    /**
     * Lets the table model move a part to another schema; returns whether the type was changed.
     */
    static boolean changePartType(OperationEditor editor, MsgPart part, String nsStr)
    {
        return editor.updatePartType(part, nsStr);
    }

    static PortType getPortType(OperationEditor editor)
    {
        return editor.portType;
    }

    static JButton getRemoveInputButton(OperationEditor editor)
    {
        return editor.removeInputButton;
    }

    static JButton getRemoveOutputButton(OperationEditor editor)
    {
        return editor.removeOutputButton;
    }

    static JButton getRemoveFaultButton(OperationEditor editor)
    {
        return editor.removeFaultButton;
    }

    private PanelLabel titleLabel;
    private JComboBox interactionModelCombo;
    private JTextField nameField;
    private DocumentTextArea documentationArea;
    private JButton addInputButton;
    private JButton removeInputButton;
    private JButton addOutputButton;
    private JButton removeOutputButton;
    private JButton addFaultButton;
    private JButton removeFaultButton;
    private JTextField outputDocField;
    private JTextField inputDocField;
    private JTable inputTable;
    private JTable outputTable;
    private JTable faultTable;
    /**
     * One model per table, of kinds 2, 3 and 1 respectively, each holding the column model its
     * table uses.
     */
    private OperationEditor$DataTable outputModel;
    private OperationEditor$DataTable faultModel;
    private OperationEditor$DataTable inputModel;
    /**
     * Taken from each newly set operation; supplies the service whose schemas and messages the
     * editor reads and adds to.
     */
    private PortType portType;
    /**
     * Stays null until accepts receives an operation; most handlers use it without a null check.
     */
    private Operation operation;
    public static final int BORDER_SIZE = 5;


}
