/*
 * Provides the editor panel for a SOAP service binding: its name, its transport, its RPC style,
 * the SOAP action of each operation, and how the request, response and fault documents are carried
 * (literal or encoded, encoding style and namespace). init must run first to build and lay out the
 * widgets. accepts then hands over a binding, which fills the operation combo and selects an
 * operation, and updateBindingControls pushes that operation's bindings into the three part tables
 * and radio groups. User input arrives through actionPerformed and focusLost, which dispatch on
 * the same string keys and write straight into the model; the update methods then re-read the
 * model to enable or lock the dependent controls.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Model.DocumentBinding;
import com.hp.ServiceBench.Model.HTTPTransport;
import com.hp.ServiceBench.Model.MimeDocBinding;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Operation;
import com.hp.ServiceBench.Model.SOAPFaultBinding;
import com.hp.ServiceBench.Model.SOAPOpBinding;
import com.hp.ServiceBench.Model.SOAPServiceBinding;
import com.hp.ServiceBench.Model.ServiceModelEvent;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.PanelLabel;

import java.awt.BorderLayout;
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
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class SOAPBindingEditor extends SimpleEditor implements ActionListener, FocusListener
{
	public static final int BORDER_SIZE = 5;
    public static final int INSET = 2;
    /**
     * Action commands of the six literal/encoded radios. Each string is set on its radio in
     * createComponents and matched in actionPerformed, so both sides must use the same field.
     */
    private static String requestLiterallyCommand = "Transmit Request Literally";
    private static String requestEncodedCommand = "Transmit Request Encoded";
    private static String responseLiterallyCommand = "Transmit Response Literally";
    private static String responseEncodedCommand = "Transmit Response Encoded";
    private static String faultLiterallyCommand = "Transmit Fault Literally";
    private static String faultEncodedCommand = "Transmit Fault Encoded";
    private PanelLabel titleLabel;
    private JTextField nameField;
    private JCheckBox useSoapRpcCheckBox;
    private JRadioButton httpRadio;
    private JRadioButton smtpRadio;
    private JComboBox operationCombo;
    private JTextField soapActionField;
    private JTextField requestEncodeStyleField;
    private JTextField requestNamespaceField;
    private JRadioButton requestSoapStyleRadio;
    private JRadioButton requestTargetNsRadio;
    private JRadioButton requestNonSoapStyleRadio;
    private JRadioButton requestNonTargetNsRadio;
    private JTextField responseEncodeStyleField;
    private JTextField responseNamespaceField;
    private JRadioButton responseSoapStyleRadio;
    private JRadioButton responseTargetNsRadio;
    private JRadioButton responseNonSoapStyleRadio;
    private JRadioButton responseNonTargetNsRadio;
    private JRadioButton faultSoapStyleRadio;
    private JRadioButton faultTargetNsRadio;
    private JRadioButton faultNonSoapStyleRadio;
    private JRadioButton faultNonTargetNsRadio;
    private JTextField faultEncodeStyleField;
    private JTextField faultNamespaceField;
    private JLabel requestBodyLabel;
    private JLabel responseBodyLabel;
    private JLabel faultBodyLabel;
    private JLabel soapActionLabel;
    private JRadioButton requestLiterallyRadio;
    private JRadioButton requestEncodedRadio;
    private JRadioButton responseLiterallyRadio;
    private JRadioButton responseEncodedRadio;
    private JRadioButton faultLiterallyRadio;
    private JRadioButton faultEncodedRadio;
    private JTable requestTable;
    private DataTableModel requestTableModel;
    private JTable responseTable;
    private DataTableModel responseTableModel;
    private JTable faultTable;
    private DataTableModel faultTableModel;
    /**
     * Binding being edited, set through accepts; null until then.
     */
    private SOAPServiceBinding serviceBinding;
    /**
     * Operation chosen in the combo, or null when the binding has no operations. Its operation
     * binding is fetched from serviceBinding on each use rather than kept here.
     */
    private Operation selectedOperation;

    /**
     * Builds the widgets and then lays them out. layoutComponents adds the components that
     * createComponents makes, so the order cannot be swapped, and both must run before accepts.
     */
    public void init()
    {
        createComponents();
        layoutComponents();
    }

    /**
     * Claims only SOAP service bindings. Accepting one also loads it into every control, so a true
     * result means the panel already shows that binding.
     */
    public boolean accepts(ModelElement modelelement)
    {
        boolean flag = false;
        if(modelelement instanceof SOAPServiceBinding)
        {
            setServiceBinding((SOAPServiceBinding)modelelement);
            flag = true;
        }
        return flag;
    }

    public String getName()
    {
        return "SOAPBindingEditor";
    }

    /**
     * Reacts only to a rename of the binding being edited by refreshing the name field and the
     * title; every other event is ignored here.
     */
    public void handleModelEvent(ServiceModelEvent servicemodelevent)
    {
        if(servicemodelevent.getSource() == serviceBinding)
            if(servicemodelevent.getTypeOfChange() == ServiceModelEvent.ELEMENT_CHANGED)
                if(servicemodelevent.getInfo().equals("name"))
                {
                    nameField.setText(serviceBinding.getName());
                    updateTitle();
                }
    }

    /**
     * Dispatches on the action command, which createComponents sets to match each branch. The
     * selected operation's input, output and fault bindings are looked up first so that any branch
     * can use them. They all stay null when no operation is selected, and the style and namespace
     * helpers return early on a null argument.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        String s = actionevent.getActionCommand();
        SOAPOpBinding soapopbinding = null;
        MimeDocBinding mimedocbinding = null;
        MimeDocBinding mimedocbinding1 = null;
        SOAPFaultBinding asoapfaultbinding[] = null;
        if(selectedOperation != null)
        {
            // The operation binding is cast to SOAPOpBinding and its documents to MimeDocBinding,
            // so the binding must hold those types for this lookup to succeed.
            soapopbinding = (SOAPOpBinding)serviceBinding.getOperationBinding(selectedOperation);
            mimedocbinding = (MimeDocBinding)soapopbinding.getInputBinding();
            mimedocbinding1 = (MimeDocBinding)soapopbinding.getOutputBinding();
            asoapfaultbinding = soapopbinding.getFaultBindings();
        }
        if(s.equals("UseSOAPRPC"))
        {
            if(serviceBinding != null)
            {
                // Checked means style 1 and unchecked style 2; populateOperations reads style 1
                // back as checked. The model is written only when the value really changes.
                int i = useSoapRpcCheckBox.isSelected() ? 1 : 2;
                if(serviceBinding.getStyle() != i)
                    serviceBinding.setStyle(i);
            }
        } else
        if(s.equals("HTTP"))
        {
            // After the transport changes, the SOAP action field is rebuilt, because
            // updateSoapActionField enables it only when the binding's transport is HTTP.
            serviceBinding.setTransportUri("http://schemas.xmlsoap.org/soap/http");
            updateSoapActionField();
        } else
        if(s.equals("SMTP"))
        {
            serviceBinding.setTransportUri("http://schemas.xmlsoap.org/soap/smtp");
            updateSoapActionField();
        } else
        if(s.equals("Operation"))
        {
            // Choosing an entry in the combo loads that operation's bindings into all the document
            // controls.
            JComboBox jcombobox = (JComboBox)actionevent.getSource();
            selectOperation(jcombobox.getSelectedIndex());
        } else
        if(s.equals("Name"))
        {
            // Enter in the name field renames the binding only when the text differs; focusLost
            // does the same when the field loses focus.
            if(!serviceBinding.getName().equals(nameField.getText()))
                serviceBinding.setName(nameField.getText());
        } else
        if(s.equals("SOAPAction"))
        {
            // The SOAP action is written to the selected operation's binding, again only when it
            // changed. With no operation selected the typed text is not stored.
            if(selectedOperation != null)
            {
                soapopbinding = (SOAPOpBinding)serviceBinding.getOperationBinding(selectedOperation);
                if(!soapopbinding.getSOAPAction().equals(soapActionField.getText()))
                    soapopbinding.setSoapAction(soapActionField.getText());
            }
        } else
        if(s.equals(requestLiterallyCommand))
        {
            // The literal and encoded radios share a ButtonGroup, so both branches store the same
            // flag: encoded is true exactly when the encoded radio is on. The refresh that follows
            // enables or disables the style and namespace controls to match.
            if(mimedocbinding != null)
                mimedocbinding.setEncoded(!requestLiterallyRadio.isSelected());
            updateRequestControls();
        } else
        if(s.equals(requestEncodedCommand))
        {
            if(mimedocbinding != null)
                mimedocbinding.setEncoded(requestEncodedRadio.isSelected());
            updateRequestControls();
        } else
        if(s.equals("RequestSOAPStyle"))
            setRequestEncodingStyle(mimedocbinding, true);
        else
        if(s.equals("RequestNonSOAPStyle"))
            setRequestEncodingStyle(mimedocbinding, false);
        else
        if(s.equals("RequestTargetNameSpace"))
            setRequestNamespace(mimedocbinding, true);
        else
        if(s.equals("RequestNonTargetNameSpace"))
            setRequestNamespace(mimedocbinding, false);
        else
        if(s.equals("RequestEncodeStyle") && requestNonSoapStyleRadio.isSelected())
            setRequestEncodingStyle(mimedocbinding, false);
        else
        if(s.equals("RequestNameSpace") && requestNonTargetNsRadio.isSelected())
            setRequestNamespace(mimedocbinding, false);
        else
        if(s.equals(responseLiterallyCommand))
        {
            // The response branches follow the same pattern as the request ones above and the
            // fault ones below: the radios choose the standard value or a custom one, and Enter in
            // a style or namespace field commits only while its custom radio is on. Otherwise the
            // command matches no branch and nothing changes.
            if(mimedocbinding1 != null)
                mimedocbinding1.setEncoded(!responseLiterallyRadio.isSelected());
            updateResponseControls();
        } else
        if(s.equals(responseEncodedCommand))
        {
            if(mimedocbinding1 != null)
                mimedocbinding1.setEncoded(responseEncodedRadio.isSelected());
            updateResponseControls();
        } else
        if(s.equals("ResponseSOAPStyle"))
            setResponseEncodingStyle(mimedocbinding1, true);
        else
        if(s.equals("ResponseNonSOAPStyle"))
            setResponseEncodingStyle(mimedocbinding1, false);
        else
        if(s.equals("ResponseTargetNameSpace"))
            setResponseNamespace(mimedocbinding1, true);
        else
        if(s.equals("ResponseNonTargetNameSpace"))
            setResponseNamespace(mimedocbinding1, false);
        else
        if(s.equals("ResponseEncodeStyle") && responseNonSoapStyleRadio.isSelected())
            setResponseEncodingStyle(mimedocbinding1, false);
        else
        if(s.equals("ResponseNameSpace") && responseNonTargetNsRadio.isSelected())
            setResponseNamespace(mimedocbinding1, false);
        else
        if(s.equals(faultLiterallyCommand))
        {
            // Fault encoding is applied to every fault binding of the operation at once. The array
            // is set here because these radios are enabled only when updateBindingControls found
            // at least one fault binding, and disabled radios send no action events.
            for(int j = 0; j < asoapfaultbinding.length; j++)
                asoapfaultbinding[j].setEncoded(!faultLiterallyRadio.isSelected());

            // Re-reads the first fault binding so the style and namespace controls follow the new
            // flag.
            updateFaultControls();
        } else
        if(s.equals(faultEncodedCommand))
        {
            for(int k = 0; k < asoapfaultbinding.length; k++)
                asoapfaultbinding[k].setEncoded(faultEncodedRadio.isSelected());

            updateFaultControls();
        } else
        if(s.equals("FaultSOAPStyle"))
            setFaultEncodingStyle(asoapfaultbinding, true);
        else
        if(s.equals("FaultNonSOAPStyle"))
            setFaultEncodingStyle(asoapfaultbinding, false);
        else
        if(s.equals("FaultTargetNameSpace"))
            setFaultNamespace(asoapfaultbinding, true);
        else
        if(s.equals("FaultNonTargetNameSpace"))
            setFaultNamespace(asoapfaultbinding, false);
        else
        if(s.equals("FaultEncodeStyle") && faultNonSoapStyleRadio.isSelected())
            setFaultEncodingStyle(asoapfaultbinding, false);
        else
        if(s.equals("FaultNameSpace") && faultNonTargetNsRadio.isSelected())
            setFaultNamespace(asoapfaultbinding, false);
    }

    /**
     * true sets the standard SOAP encoding URI and locks the field. false unlocks the field and
     * stores its trimmed text, but only if that text is not empty, so picking the custom radio
     * with a blank field keeps the previous style. For example, "  urn:x  " is stored as urn:x. A
     * null binding changes nothing, not even the field's editability.
     */
    private void setRequestEncodingStyle(MimeDocBinding mimedocbinding, boolean flag)
    {
        if(mimedocbinding == null)
            return;
        if(flag)
        {
            requestEncodeStyleField.setEditable(false);
            mimedocbinding.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
        } else
        {
            requestEncodeStyleField.setEditable(true);
            String s = requestEncodeStyleField.getText().trim();
            if(s.length() > 0)
                mimedocbinding.setEncodingStyle(s);
        }
    }

    /**
     * Same rules as setRequestEncodingStyle, applied to the output document and the response
     * field.
     */
    private void setResponseEncodingStyle(MimeDocBinding mimedocbinding, boolean flag)
    {
        if(mimedocbinding == null)
            return;
        if(flag)
        {
            responseEncodeStyleField.setEditable(false);
            mimedocbinding.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
        } else
        {
            responseEncodeStyleField.setEditable(true);
            String s = responseEncodeStyleField.getText().trim();
            if(s.length() > 0)
                mimedocbinding.setEncodingStyle(s);
        }
    }

    /**
     * Fault version of the same rules, writing one style into every fault binding. A blank custom
     * field leaves all of them unchanged.
     */
    private void setFaultEncodingStyle(SOAPFaultBinding asoapfaultbinding[], boolean flag)
    {
        if(asoapfaultbinding == null)
            return;
        if(flag)
        {
            faultEncodeStyleField.setEditable(false);
            for(int i = 0; i < asoapfaultbinding.length; i++)
                asoapfaultbinding[i].setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");

        } else
        {
            faultEncodeStyleField.setEditable(true);
            String s = faultEncodeStyleField.getText().trim();
            if(s.length() > 0)
            {
                for(int j = 0; j < asoapfaultbinding.length; j++)
                    asoapfaultbinding[j].setEncodingStyle(s);

            }
        }
    }

    /**
     * true clears the namespace to null, which updateRequestControls shows as the Target radio.
     * false unlocks the field and stores its trimmed text when that text is not empty, so a blank
     * custom field keeps the old namespace.
     */
    private void setRequestNamespace(MimeDocBinding mimedocbinding, boolean flag)
    {
        if(mimedocbinding == null)
            return;
        if(flag)
        {
            requestNamespaceField.setEditable(false);
            mimedocbinding.setNamespace(null);
        } else
        {
            requestNamespaceField.setEditable(true);
            String s = requestNamespaceField.getText().trim();
            if(s.length() > 0)
                mimedocbinding.setNamespace(s);
        }
    }

    /**
     * Response counterpart of setRequestNamespace, with null again meaning the target namespace.
     */
    private void setResponseNamespace(MimeDocBinding mimedocbinding, boolean flag)
    {
        if(mimedocbinding == null)
            return;
        if(flag)
        {
            responseNamespaceField.setEditable(false);
            mimedocbinding.setNamespace(null);
        } else
        {
            responseNamespaceField.setEditable(true);
            String s = responseNamespaceField.getText().trim();
            if(s.length() > 0)
                mimedocbinding.setNamespace(s);
        }
    }

    /**
     * Applies the namespace choice to every fault binding. updateFaultControls reads back only the
     * first one.
     */
    private void setFaultNamespace(SOAPFaultBinding asoapfaultbinding[], boolean flag)
    {
        if(asoapfaultbinding == null)
            return;
        if(flag)
        {
            faultNamespaceField.setEditable(false);
            for(int i = 0; i < asoapfaultbinding.length; i++)
                asoapfaultbinding[i].setNamespace(null);

        } else
        {
            faultNamespaceField.setEditable(true);
            String s = faultNamespaceField.getText().trim();
            if(s.length() > 0)
            {
                for(int j = 0; j < asoapfaultbinding.length; j++)
                    asoapfaultbinding[j].setNamespace(s);

            }
        }
    }

    /**
     * Nothing happens on focus gain; values are committed when focus is lost.
     */
    public void focusGained(FocusEvent focusevent)
    {
    }

    /**
     * Commits text that was typed without pressing Enter. The component name, which
     * createComponents sets equal to the action command, selects the branch in the same way as in
     * actionPerformed. The cast holds because only text fields register this listener.
     */
    public void focusLost(FocusEvent focusevent)
    {
        String s = ((JTextField)focusevent.getSource()).getName();
        SOAPOpBinding soapopbinding = null;
        MimeDocBinding mimedocbinding = null;
        MimeDocBinding mimedocbinding1 = null;
        SOAPFaultBinding asoapfaultbinding[] = null;
        if(selectedOperation != null)
        {
            soapopbinding = (SOAPOpBinding)serviceBinding.getOperationBinding(selectedOperation);
            mimedocbinding = (MimeDocBinding)soapopbinding.getInputBinding();
            mimedocbinding1 = (MimeDocBinding)soapopbinding.getOutputBinding();
            asoapfaultbinding = soapopbinding.getFaultBindings();
        }
        if(s.equals("Name"))
        {
            // Unlike the Enter path, the name and SOAP action branches check that the binding and
            // the operation binding exist before writing.
            if(serviceBinding != null)
                if(!serviceBinding.getName().equals(nameField.getText()))
                    serviceBinding.setName(nameField.getText());
        } else
        if(s.equals("SOAPAction"))
        {
            if(serviceBinding != null && selectedOperation != null)
            {
                soapopbinding = (SOAPOpBinding)serviceBinding.getOperationBinding(selectedOperation);
                if(soapopbinding != null && !soapopbinding.getSOAPAction().equals(soapActionField.getText()))
                    soapopbinding.setSoapAction(soapActionField.getText());
            }
        } else
        if(s.equals("RequestEncodeStyle") && requestNonSoapStyleRadio.isSelected())
            setRequestEncodingStyle(mimedocbinding, false);
        else
        if(s.equals("RequestNameSpace") && requestNonTargetNsRadio.isSelected())
            setRequestNamespace(mimedocbinding, false);
        else
        if(s.equals("ResponseEncodeStyle") && responseNonSoapStyleRadio.isSelected())
            setResponseEncodingStyle(mimedocbinding1, false);
        else
        if(s.equals("ResponseNameSpace") && responseNonTargetNsRadio.isSelected())
            setResponseNamespace(mimedocbinding1, false);
        else
        if(s.equals("FaultEncodeStyle") && faultNonSoapStyleRadio.isSelected())
            setFaultEncodingStyle(asoapfaultbinding, false);
        else
        if(s.equals("FaultNameSpace") && faultNonTargetNsRadio.isSelected())
            setFaultNamespace(asoapfaultbinding, false);
    }

    /**
     * The binding's syncOperationBindings runs before populateOperations, which reads operation
     * bindings from it for the combo, the tables and the radios.
     */
    private void setServiceBinding(SOAPServiceBinding soapservicebinding)
    {
        serviceBinding = soapservicebinding;
        serviceBinding.syncOperationBindings();
        populateOperations();
    }

    /**
     * A negative index, which populateOperations passes when the old selection is gone, falls back
     * to the first entry. The text fields are cleared whenever the operation really changes,
     * because the update methods write text only in their custom branches and old values would
     * otherwise stay. An empty combo leaves no operation selected. Every path ends in
     * updateBindingControls.
     */
    private void selectOperation(int i)
    {
        if(operationCombo.getItemCount() > 0)
        {
            if(i < 0)
            {
                i = 0;
                clearBindingFields();
            }
            operationCombo.setSelectedIndex(i);
            // Compares with equals, so choosing the operation that is already selected keeps the
            // fields' text.
            if(!operationCombo.getItemAt(i).equals(selectedOperation))
            {
                clearBindingFields();
                selectedOperation = (Operation)operationCombo.getItemAt(i);
            }
        } else
        {
            selectedOperation = null;
            // With no operations there is nothing to show, so the fields are cleared and
            // updateBindingControls disables the document controls.
            clearBindingFields();
        }
        updateBindingControls();
    }

    /**
     * Loads the binding-wide controls first: name, title, transport radio and RPC box. It then
     * fills the combo with the port type's operations sorted by Arrays.sort, which needs them to
     * be mutually comparable. The previous selection is kept if an equal operation is still
     * present; otherwise j stays -1 and the first operation is chosen. For example, with b
     * selected and operations c, a, b, the combo reads a, b, c and j becomes 1.
     */
    private void populateOperations()
    {
        ArrayList arraylist = new ArrayList();
        nameField.setText(serviceBinding.getName());
        updateTitle();
        if(serviceBinding.getTransport() instanceof HTTPTransport)
            httpRadio.setSelected(true);
        else
            smtpRadio.setSelected(true);
        useSoapRpcCheckBox.setSelected(serviceBinding.getStyle() == 1);
        Operation aoperation[] = serviceBinding.getPortType().getOperations();
        for(int i = 0; i < aoperation.length; i++)
            arraylist.add(aoperation[i]);

        Object aobj[] = arraylist.toArray();
        Arrays.sort(aobj);
        // The listener is detached while the combo is rebuilt, so clearing, adding and selecting
        // items do not send Operation commands back through actionPerformed. It is attached again
        // at the end.
        operationCombo.removeActionListener(this);
        operationCombo.removeAllItems();
        int j = -1;
        for(int k = 0; k < aobj.length; k++)
        {
            operationCombo.addItem(aobj[k]);
            if(selectedOperation != null && aobj[k].equals(selectedOperation))
                j = k;
        }

        selectOperation(j);
        operationCombo.addActionListener(this);
    }

    /**
     * Empties the six style and namespace fields. The SOAP action field is rebuilt separately by
     * updateSoapActionField.
     */
    private void clearBindingFields()
    {
        requestEncodeStyleField.setText("");
        responseEncodeStyleField.setText("");
        responseNamespaceField.setText("");
        requestNamespaceField.setText("");
        faultEncodeStyleField.setText("");
        faultNamespaceField.setText("");
    }

    /**
     * Refreshes everything tied to the selected operation in section order: the SOAP action first,
     * then for request, response and fault in turn the table rows, the literal/encoded radios and
     * the dependent style and namespace controls.
     */
    private void updateBindingControls()
    {
        SOAPOpBinding soapopbinding = null;
        MimeDocBinding mimedocbinding = null;
        MimeDocBinding mimedocbinding1 = null;
        DocumentBinding documentbinding = null;
        updateSoapActionField();
        if(selectedOperation != null)
        {
            soapopbinding = (SOAPOpBinding)serviceBinding.getOperationBinding(selectedOperation);
            mimedocbinding = (MimeDocBinding)soapopbinding.getInputBinding();
            mimedocbinding1 = (MimeDocBinding)soapopbinding.getOutputBinding();
            // The first fault binding stands for all of them in the radios. The fault handlers
            // write the same value into every fault binding, so they agree unless the model was
            // changed elsewhere.
            if(soapopbinding.getFaultBindings().length > 0)
                documentbinding = soapopbinding.getFaultBindings()[0];
        }
        // Reloads the request rows and restores their selection through
        // DataTableModel.fireTableDataChanged.
        requestTableModel.fireTableDataChanged();
        // The request radios are live only for an operation that is not a notification and whose
        // input document has at least one part. Otherwise they are greyed out and keep their last
        // selection.
        if(selectedOperation != null && selectedOperation.getInteractionModel() != Operation.NOTIFICATION && mimedocbinding != null && mimedocbinding.getParts().length > 0)
        {
            requestBodyLabel.setEnabled(true);
            requestLiterallyRadio.setEnabled(true);
            requestEncodedRadio.setEnabled(true);
            requestEncodedRadio.setSelected(mimedocbinding.isEncoded());
            requestLiterallyRadio.setSelected(!mimedocbinding.isEncoded());
        } else
        {
            requestBodyLabel.setEnabled(false);
            requestLiterallyRadio.setEnabled(false);
            requestEncodedRadio.setEnabled(false);
        }
        updateRequestControls();
        responseTableModel.fireTableDataChanged();
        // The response radios follow the same rule, except that one-way operations and outputs
        // without parts are the ones excluded.
        if(selectedOperation != null && selectedOperation.getInteractionModel() != Operation.ONE_WAY && mimedocbinding1 != null && mimedocbinding1.getParts().length > 0)
        {
            responseBodyLabel.setEnabled(true);
            responseLiterallyRadio.setEnabled(true);
            responseEncodedRadio.setEnabled(true);
            responseEncodedRadio.setSelected(mimedocbinding1.isEncoded());
            responseLiterallyRadio.setSelected(!mimedocbinding1.isEncoded());
        } else
        {
            responseBodyLabel.setEnabled(false);
            responseLiterallyRadio.setEnabled(false);
            responseEncodedRadio.setEnabled(false);
        }
        updateResponseControls();
        faultTableModel.fireTableDataChanged();
        // The fault radios only need one fault binding to exist.
        if(documentbinding != null)
        {
            faultBodyLabel.setEnabled(true);
            faultLiterallyRadio.setEnabled(true);
            faultEncodedRadio.setEnabled(true);
            faultEncodedRadio.setSelected(documentbinding.isEncoded());
            faultLiterallyRadio.setSelected(!documentbinding.isEncoded());
        } else
        {
            faultBodyLabel.setEnabled(false);
            faultLiterallyRadio.setEnabled(false);
            faultEncodedRadio.setEnabled(false);
        }
        updateFaultControls();
    }

    /**
     * Enables the style and namespace radios only when the input document has parts and is
     * encoded. The standard SOAP encoding URI selects the SOAP radio and locks the field; any
     * other style selects the custom radio and shows that style in the field. A null namespace
     * selects Target. setSelected sends no action event, so this sync does not write back into the
     * model.
     */
    private void updateRequestControls()
    {
        SOAPOpBinding soapopbinding = null;
        MimeDocBinding mimedocbinding = null;
        if(selectedOperation != null)
        {
            soapopbinding = (SOAPOpBinding)serviceBinding.getOperationBinding(selectedOperation);
            mimedocbinding = (MimeDocBinding)soapopbinding.getInputBinding();
        }
        if(mimedocbinding != null && mimedocbinding.getParts().length > 0 && mimedocbinding.isEncoded())
        {
            requestSoapStyleRadio.setEnabled(true);
            requestTargetNsRadio.setEnabled(true);
            requestNonSoapStyleRadio.setEnabled(true);
            requestNonTargetNsRadio.setEnabled(true);
            if(mimedocbinding.getEncodingStyle().equals("http://schemas.xmlsoap.org/soap/encoding/"))
            {
                requestSoapStyleRadio.setSelected(true);
                requestEncodeStyleField.setEditable(false);
            } else
            {
                requestNonSoapStyleRadio.setSelected(true);
                requestEncodeStyleField.setEditable(true);
                requestEncodeStyleField.setText(mimedocbinding.getEncodingStyle());
            }
            if(mimedocbinding.getNamespace() == null)
            {
                requestTargetNsRadio.setSelected(true);
                requestNamespaceField.setEditable(false);
            } else
            {
                requestNonTargetNsRadio.setSelected(true);
                requestNamespaceField.setEditable(true);
                requestNamespaceField.setText(mimedocbinding.getNamespace());
            }
        } else
        {
            // Literal or empty documents lock both fields and disable all four radios.
            requestEncodeStyleField.setEditable(false);
            requestNamespaceField.setEditable(false);
            requestSoapStyleRadio.setEnabled(false);
            requestTargetNsRadio.setEnabled(false);
            requestNonSoapStyleRadio.setEnabled(false);
            requestNonTargetNsRadio.setEnabled(false);
        }
    }

    /**
     * Same logic for the output document; the conditions are the same but checked in a different
     * order.
     */
    private void updateResponseControls()
    {
        SOAPOpBinding soapopbinding = null;
        MimeDocBinding mimedocbinding = null;
        if(selectedOperation != null)
        {
            soapopbinding = (SOAPOpBinding)serviceBinding.getOperationBinding(selectedOperation);
            mimedocbinding = (MimeDocBinding)soapopbinding.getOutputBinding();
        }
        if(mimedocbinding != null && mimedocbinding.isEncoded() && mimedocbinding.getParts().length > 0)
        {
            responseSoapStyleRadio.setEnabled(true);
            responseTargetNsRadio.setEnabled(true);
            responseNonSoapStyleRadio.setEnabled(true);
            responseNonTargetNsRadio.setEnabled(true);
            if(mimedocbinding.getEncodingStyle().equals("http://schemas.xmlsoap.org/soap/encoding/"))
            {
                responseSoapStyleRadio.setSelected(true);
                responseEncodeStyleField.setEditable(false);
            } else
            {
                responseNonSoapStyleRadio.setSelected(true);
                responseEncodeStyleField.setEditable(true);
                responseEncodeStyleField.setText(mimedocbinding.getEncodingStyle());
            }
            if(mimedocbinding.getNamespace() == null)
            {
                responseTargetNsRadio.setSelected(true);
                responseNamespaceField.setEditable(false);
            } else
            {
                responseNonTargetNsRadio.setSelected(true);
                responseNamespaceField.setEditable(true);
                responseNamespaceField.setText(mimedocbinding.getNamespace());
            }
        } else
        {
            responseEncodeStyleField.setEditable(false);
            responseNamespaceField.setEditable(false);
            responseSoapStyleRadio.setEnabled(false);
            responseTargetNsRadio.setEnabled(false);
            responseNonSoapStyleRadio.setEnabled(false);
            responseNonTargetNsRadio.setEnabled(false);
        }
    }

    /**
     * Same logic for faults, read only from the first fault binding and with no parts check.
     */
    private void updateFaultControls()
    {
        SOAPOpBinding soapopbinding = null;
        DocumentBinding documentbinding = null;
        if(selectedOperation != null)
        {
            soapopbinding = (SOAPOpBinding)serviceBinding.getOperationBinding(selectedOperation);
            if(soapopbinding.getFaultBindings().length > 0)
                documentbinding = soapopbinding.getFaultBindings()[0];
        }
        if(documentbinding != null && documentbinding.isEncoded())
        {
            faultSoapStyleRadio.setEnabled(true);
            faultTargetNsRadio.setEnabled(true);
            faultNonSoapStyleRadio.setEnabled(true);
            faultNonTargetNsRadio.setEnabled(true);
            if(documentbinding.getEncodingStyle().equals("http://schemas.xmlsoap.org/soap/encoding/"))
            {
                faultSoapStyleRadio.setSelected(true);
                faultEncodeStyleField.setEditable(false);
            } else
            {
                faultNonSoapStyleRadio.setSelected(true);
                faultEncodeStyleField.setEditable(true);
                faultEncodeStyleField.setText(documentbinding.getEncodingStyle());
            }
            if(documentbinding.getNamespace() == null)
            {
                faultTargetNsRadio.setSelected(true);
                faultNamespaceField.setEditable(false);
            } else
            {
                faultNonTargetNsRadio.setSelected(true);
                faultNamespaceField.setEditable(true);
                faultNamespaceField.setText(documentbinding.getNamespace());
            }
        } else
        {
            faultEncodeStyleField.setEditable(false);
            faultNamespaceField.setEditable(false);
            faultSoapStyleRadio.setEnabled(false);
            faultTargetNsRadio.setEnabled(false);
            faultNonSoapStyleRadio.setEnabled(false);
            faultNonTargetNsRadio.setEnabled(false);
        }
    }

    /**
     * Starts by blanking and disabling the field and its label, so they stay off when no operation
     * or binding is set or when the transport is not HTTP. Only an HTTP transport shows and
     * unlocks the operation's SOAP action.
     */
    private void updateSoapActionField()
    {
        soapActionField.setText("");
        soapActionField.setEditable(false);
        soapActionField.setEnabled(false);
        soapActionLabel.setEnabled(false);
        if(selectedOperation == null || serviceBinding == null)
            return;
        // The HTTP radio in populateOperations uses the same instanceof test, so the field is live
        // exactly when that radio is selected for a loaded binding.
        if(serviceBinding.getTransport() instanceof HTTPTransport)
        {
            SOAPOpBinding soapopbinding = (SOAPOpBinding)serviceBinding.getOperationBinding(selectedOperation);
            soapActionLabel.setEnabled(true);
            soapActionField.setEnabled(true);
            soapActionField.setEditable(true);
            soapActionField.setText(soapopbinding.getSOAPAction());
        }
    }

    /**
     * The title sits at the top. The centre stacks three rows in a grid bag: the binding name
     * beside the transport and RPC option, the operation combo beside the SOAP action, and then
     * equal-height request, response and fault sections. Each section pairs its parts table on the
     * left with the body, style and namespace controls on the right. The anchor values 18, 17 and
     * 13 are GridBagConstraints NORTHWEST, WEST and EAST, and the fill values 0, 1 and 2 are NONE,
     * BOTH and HORIZONTAL.
     */
    private void layoutComponents()
    {
        setLayout(new BorderLayout());
        add(titleLabel, "North");
        JPanel jpanel = new JPanel(new GridBagLayout());
        JPanel jpanel1 = new JPanel(new GridLayout(1, 2));
        jpanel1.setBorder(BorderFactory.createEtchedBorder());
        JPanel jpanel2 = new JPanel(new GridBagLayout());
        jpanel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 0)));
        JLabel jlabel = new JLabel((new StringBuffer()).append(ServiceBench.getString("LBL_bindingName", "Binding Name")).append(":").toString());
        jlabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jpanel2.add(jlabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel2.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        JPanel jpanel3 = new JPanel(new GridBagLayout());
        jpanel3.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 0, 5, 0)));
        JLabel jlabel1 = new JLabel((new StringBuffer()).append(ServiceBench.getString("LBL_transport")).append(":").toString());
        jlabel1.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        jpanel3.add(jlabel1, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel3.add(httpRadio, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel3.add(smtpRadio, new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        JPanel jpanel4 = new JPanel(new GridBagLayout());
        jpanel4.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 0, 5, 0)));
        jpanel4.add(useSoapRpcCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        JPanel jpanel5 = new JPanel(new GridBagLayout());
        // The transport strip and the RPC strip get equal weights and fill both ways, so they
        // split their half of the top row evenly.
        jpanel5.add(jpanel3, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 17, 1, new Insets(0, 0, 0, 0), 0, 0));
        jpanel5.add(jpanel4, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, 17, 1, new Insets(0, 0, 0, 0), 0, 0));
        jpanel1.add(jpanel2);
        jpanel1.add(jpanel5);
        JPanel jpanel6 = new JPanel(new GridLayout(1, 2));
        jpanel6.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        JPanel jpanel7 = new JPanel(new GridBagLayout());
        JLabel jlabel2 = new JLabel((new StringBuffer()).append(ServiceBench.getString("LBL_operation")).append(":").toString());
        jlabel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jpanel7.add(jlabel2, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 2, 2), 0, 0));
        jpanel7.add(operationCombo, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 13, 2, new Insets(2, 2, 2, 2), 0, 0));
        JPanel jpanel8 = new JPanel(new GridBagLayout());
        jpanel8.add(soapActionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 2, 2), 0, 0));
        jpanel8.add(soapActionField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 13, 2, new Insets(2, 2, 2, 2), 0, 0));
        jpanel6.add(jpanel7);
        jpanel6.add(jpanel8);
        // Three equal rows, one for each document kind, in the same order as the table kinds 0, 1
        // and 2.
        JPanel jpanel9 = new JPanel();
        jpanel9.setLayout(new GridLayout(3, 1));
        JPanel jpanel10 = new JPanel();
        jpanel10.setLayout(new GridLayout(1, 2));
        jpanel10.setBorder(BorderFactory.createTitledBorder(ServiceBench.getString("LBL_requestDocTitle")));
        JPanel jpanel11 = new JPanel(new GridBagLayout());
        JPanel jpanel12 = new JPanel(new GridBagLayout());
        jpanel12.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        requestBodyLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jpanel12.add(requestBodyLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel12.add(requestLiterallyRadio, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel12.add(requestEncodedRadio, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        JPanel jpanel13 = new JPanel(new GridBagLayout());
        jpanel13.setBorder(BorderFactory.createTitledBorder(ServiceBench.getString("LBL_style", "Style")));
        jpanel13.add(requestSoapStyleRadio, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel13.add(requestNonSoapStyleRadio, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel13.add(requestEncodeStyleField, new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        JPanel jpanel14 = new JPanel(new GridBagLayout());
        jpanel14.setBorder(BorderFactory.createTitledBorder(ServiceBench.getString("LBL_namespace", "Namespace")));
        jpanel14.add(requestTargetNsRadio, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel14.add(requestNonTargetNsRadio, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel14.add(requestNamespaceField, new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        jpanel11.add(jpanel12, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel11.add(jpanel13, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 17, 1, new Insets(0, 0, 0, 0), 0, 0));
        jpanel11.add(jpanel14, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, 17, 1, new Insets(0, 0, 0, 0), 0, 0));
        // The table scrolls inside its half, and the controls panel takes the other half of the
        // one-row, two-column grid.
        jpanel10.add(new JScrollPane(requestTable));
        jpanel10.add(jpanel11);
        JPanel jpanel15 = new JPanel(new GridLayout(1, 2));
        jpanel15.setBorder(BorderFactory.createTitledBorder(ServiceBench.getString("LBL_responseDocTitle")));
        JPanel jpanel16 = new JPanel(new GridBagLayout());
        JPanel jpanel17 = new JPanel(new GridBagLayout());
        jpanel17.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        responseBodyLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jpanel17.add(responseBodyLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel17.add(responseLiterallyRadio, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel17.add(responseEncodedRadio, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        JPanel jpanel18 = new JPanel(new GridBagLayout());
        jpanel18.setBorder(BorderFactory.createTitledBorder(ServiceBench.getString("LBL_style", "Style")));
        jpanel18.add(responseSoapStyleRadio, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel18.add(responseNonSoapStyleRadio, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel18.add(responseEncodeStyleField, new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        JPanel jpanel19 = new JPanel(new GridBagLayout());
        jpanel19.setBorder(BorderFactory.createTitledBorder(ServiceBench.getString("LBL_namespace", "Namespace")));
        jpanel19.add(responseTargetNsRadio, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel19.add(responseNonTargetNsRadio, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel19.add(responseNamespaceField, new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        jpanel16.add(jpanel17, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel16.add(jpanel18, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 17, 1, new Insets(0, 0, 0, 0), 0, 0));
        jpanel16.add(jpanel19, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, 17, 1, new Insets(0, 0, 0, 0), 0, 0));
        jpanel15.add(new JScrollPane(responseTable));
        jpanel15.add(jpanel16);
        JPanel jpanel20 = new JPanel(new GridLayout(1, 2));
        jpanel20.setBorder(BorderFactory.createTitledBorder(ServiceBench.getString("LBL_faultDocTitle")));
        JPanel jpanel21 = new JPanel(new GridBagLayout());
        JPanel jpanel22 = new JPanel(new GridBagLayout());
        jpanel22.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        faultBodyLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jpanel22.add(faultBodyLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel22.add(faultLiterallyRadio, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel22.add(faultEncodedRadio, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        JPanel jpanel23 = new JPanel(new GridBagLayout());
        jpanel23.setBorder(BorderFactory.createTitledBorder(ServiceBench.getString("LBL_style", "Style")));
        jpanel23.add(faultSoapStyleRadio, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel23.add(faultNonSoapStyleRadio, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel23.add(faultEncodeStyleField, new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        JPanel jpanel24 = new JPanel(new GridBagLayout());
        jpanel24.setBorder(BorderFactory.createTitledBorder(ServiceBench.getString("LBL_namespace", "Namespace")));
        jpanel24.add(faultTargetNsRadio, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel24.add(faultNonTargetNsRadio, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel24.add(faultNamespaceField, new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        jpanel21.add(jpanel22, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        jpanel21.add(jpanel23, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 17, 1, new Insets(0, 0, 0, 0), 0, 0));
        jpanel21.add(jpanel24, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, 17, 1, new Insets(0, 0, 0, 0), 0, 0));
        jpanel20.add(new JScrollPane(faultTable));
        jpanel20.add(jpanel21);
        jpanel9.add(jpanel10);
        jpanel9.add(jpanel15);
        jpanel9.add(jpanel20);
        jpanel.add(jpanel1, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(2, 2, 2, 2), 0, 0));
        jpanel.add(jpanel6, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(2, 2, 2, 2), 0, 0));
        // Only the document grid gets vertical weight, so extra height goes to the tables rather
        // than to the top strips.
        jpanel.add(jpanel9, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(jpanel, "Center");
    }

    /**
     * Shows the localized SOAP binding label, a dash and the binding name, or blanks the title
     * when no binding is loaded.
     */
    public void updateTitle()
    {
        if(serviceBinding == null)
            titleLabel.setText("");
        else
            titleLabel.setText((new StringBuffer()).append(ServiceBench.getString("LBL_SOAPBinding", "SOAP Binding")).append(" - ").append(serviceBinding.getName()).toString());
    }

    /**
     * Each text field gets the same string as both its name and its action command, so Enter
     * (actionPerformed) and leaving the field (focusLost) reach the same branch. Radios come in
     * ButtonGroup pairs, so only one of each pair can be on.
     */
    private void createComponents()
    {
        titleLabel = new PanelLabel(" ", false, false, 3);
        nameField = new JTextField(25);
        nameField.setName("Name");
        nameField.setActionCommand("Name");
        nameField.addActionListener(this);
        nameField.addFocusListener(this);
        soapActionField = new JTextField(25);
        soapActionField.setName("SOAPAction");
        soapActionField.setActionCommand("SOAPAction");
        soapActionField.addActionListener(this);
        soapActionField.addFocusListener(this);
        useSoapRpcCheckBox = new JCheckBox(ServiceBench.getString("LBL_useSOAPRpc"));
        useSoapRpcCheckBox.setActionCommand("UseSOAPRPC");
        useSoapRpcCheckBox.addActionListener(this);
        httpRadio = new JRadioButton(ServiceBench.getString("LBL_HTTP"), false);
        httpRadio.setActionCommand("HTTP");
        httpRadio.addActionListener(this);
        // SMTP starts out selected; populateOperations replaces this with the binding's real
        // transport.
        smtpRadio = new JRadioButton(ServiceBench.getString("LBL_SMTP"), true);
        smtpRadio.setActionCommand("SMTP");
        smtpRadio.addActionListener(this);
        ButtonGroup buttongroup = new ButtonGroup();
        buttongroup.add(httpRadio);
        buttongroup.add(smtpRadio);
        operationCombo = new JComboBox();
        operationCombo.setActionCommand("Operation");
        operationCombo.addActionListener(this);
        // The table models are built with this editor and kinds 0, 1 and 2. Each JTable takes its
        // model's own column model, so the headers from initColumns are used. Selection mode 0 is
        // single selection, which matches the single selectedRow the model restores.
        requestTableModel = new DataTableModel(this, 0);
        requestTable = new JTable(requestTableModel, requestTableModel.getColumnModel());
        requestTable.setSelectionMode(0);
        // The request and response tables get the location combo on column 1. The fault table gets
        // none, because its cells are never editable.
        installLocationEditor(requestTable.getColumnModel().getColumn(1));
        responseTableModel = new DataTableModel(this, 1);
        responseTable = new JTable(responseTableModel, responseTableModel.getColumnModel());
        responseTable.setSelectionMode(0);
        installLocationEditor(responseTable.getColumnModel().getColumn(1));
        faultTableModel = new DataTableModel(this, 2);
        faultTable = new JTable(faultTableModel, faultTableModel.getColumnModel());
        faultTable.setSelectionMode(0);
        // The encode-style fields take 10 columns as their preferred width; the grid bag stretches
        // them horizontally anyway.
        requestEncodeStyleField = new JTextField(10);
        requestEncodeStyleField.setActionCommand("RequestEncodeStyle");
        requestEncodeStyleField.setName("RequestEncodeStyle");
        requestEncodeStyleField.addActionListener(this);
        requestEncodeStyleField.addFocusListener(this);
        requestNamespaceField = new JTextField(10);
        requestNamespaceField.setName("RequestNameSpace");
        requestNamespaceField.setActionCommand("RequestNameSpace");
        requestNamespaceField.addActionListener(this);
        requestNamespaceField.addFocusListener(this);
        requestSoapStyleRadio = new JRadioButton(ServiceBench.getString("LBL_SOAP", "SOAP"), true);
        requestSoapStyleRadio.setActionCommand("RequestSOAPStyle");
        requestSoapStyleRadio.addActionListener(this);
        // The custom radio has no label of its own; the text field placed next to it in the layout
        // supplies its value.
        requestNonSoapStyleRadio = new JRadioButton();
        requestNonSoapStyleRadio.setActionCommand("RequestNonSOAPStyle");
        requestNonSoapStyleRadio.addActionListener(this);
        ButtonGroup buttongroup1 = new ButtonGroup();
        buttongroup1.add(requestSoapStyleRadio);
        buttongroup1.add(requestNonSoapStyleRadio);
        requestTargetNsRadio = new JRadioButton(ServiceBench.getString("LBL_target", "Target"), true);
        requestTargetNsRadio.setActionCommand("RequestTargetNameSpace");
        requestTargetNsRadio.addActionListener(this);
        requestNonTargetNsRadio = new JRadioButton();
        requestNonTargetNsRadio.setActionCommand("RequestNonTargetNameSpace");
        requestNonTargetNsRadio.addActionListener(this);
        ButtonGroup buttongroup2 = new ButtonGroup();
        buttongroup2.add(requestTargetNsRadio);
        buttongroup2.add(requestNonTargetNsRadio);
        responseEncodeStyleField = new JTextField(10);
        responseEncodeStyleField.setActionCommand("ResponseEncodeStyle");
        responseEncodeStyleField.setName("ResponseEncodeStyle");
        responseEncodeStyleField.addActionListener(this);
        responseEncodeStyleField.addFocusListener(this);
        responseNamespaceField = new JTextField(10);
        responseNamespaceField.setName("ResponseNameSpace");
        responseNamespaceField.setActionCommand("ResponseNameSpace");
        responseNamespaceField.addActionListener(this);
        responseNamespaceField.addFocusListener(this);
        responseSoapStyleRadio = new JRadioButton(ServiceBench.getString("LBL_SOAP", "SOAP"), true);
        responseSoapStyleRadio.setActionCommand("ResponseSOAPStyle");
        responseSoapStyleRadio.addActionListener(this);
        responseNonSoapStyleRadio = new JRadioButton();
        responseNonSoapStyleRadio.setActionCommand("ResponseNonSOAPStyle");
        responseNonSoapStyleRadio.addActionListener(this);
        ButtonGroup buttongroup3 = new ButtonGroup();
        buttongroup3.add(responseSoapStyleRadio);
        buttongroup3.add(responseNonSoapStyleRadio);
        responseTargetNsRadio = new JRadioButton(ServiceBench.getString("LBL_target", "Target"), true);
        responseTargetNsRadio.setActionCommand("ResponseTargetNameSpace");
        responseTargetNsRadio.addActionListener(this);
        responseNonTargetNsRadio = new JRadioButton();
        responseNonTargetNsRadio.setActionCommand("ResponseNonTargetNameSpace");
        responseNonTargetNsRadio.addActionListener(this);
        ButtonGroup buttongroup4 = new ButtonGroup();
        buttongroup4.add(responseTargetNsRadio);
        buttongroup4.add(responseNonTargetNsRadio);
        faultSoapStyleRadio = new JRadioButton(ServiceBench.getString("LBL_SOAP", "SOAP"), true);
        faultSoapStyleRadio.setActionCommand("FaultSOAPStyle");
        faultSoapStyleRadio.addActionListener(this);
        faultNonSoapStyleRadio = new JRadioButton();
        faultNonSoapStyleRadio.setActionCommand("FaultNonSOAPStyle");
        faultNonSoapStyleRadio.addActionListener(this);
        ButtonGroup buttongroup5 = new ButtonGroup();
        buttongroup5.add(faultSoapStyleRadio);
        buttongroup5.add(faultNonSoapStyleRadio);
        faultTargetNsRadio = new JRadioButton(ServiceBench.getString("LBL_target", "Target"), true);
        faultTargetNsRadio.setActionCommand("FaultTargetNameSpace");
        faultTargetNsRadio.addActionListener(this);
        faultNonTargetNsRadio = new JRadioButton();
        faultNonTargetNsRadio.setActionCommand("FaultNonTargetNameSpace");
        faultNonTargetNsRadio.addActionListener(this);
        ButtonGroup buttongroup6 = new ButtonGroup();
        buttongroup6.add(faultTargetNsRadio);
        buttongroup6.add(faultNonTargetNsRadio);
        faultEncodeStyleField = new JTextField(10);
        faultEncodeStyleField.setActionCommand("FaultEncodeStyle");
        faultEncodeStyleField.setName("FaultEncodeStyle");
        faultEncodeStyleField.addActionListener(this);
        faultEncodeStyleField.addFocusListener(this);
        faultNamespaceField = new JTextField(10);
        faultNamespaceField.setName("FaultNameSpace");
        faultNamespaceField.setActionCommand("FaultNameSpace");
        faultNamespaceField.addActionListener(this);
        faultNamespaceField.addFocusListener(this);
        requestBodyLabel = new JLabel((new StringBuffer()).append(ServiceBench.getString("LBL_transmitSOAP", "Transmit SOAP body")).append(":").toString());
        responseBodyLabel = new JLabel((new StringBuffer()).append(ServiceBench.getString("LBL_transmitSOAP", "Transmit SOAP body")).append(":").toString());
        faultBodyLabel = new JLabel((new StringBuffer()).append(ServiceBench.getString("LBL_transmitSOAP", "Transmit SOAP body")).append(":").toString());
        soapActionLabel = new JLabel((new StringBuffer()).append(ServiceBench.getString("LBL_soapAction")).append(":").toString());
        requestLiterallyRadio = new JRadioButton(ServiceBench.getString("LBL_literally", "Literally"), false);
        requestLiterallyRadio.setActionCommand(requestLiterallyCommand);
        requestLiterallyRadio.addActionListener(this);
        requestEncodedRadio = new JRadioButton(ServiceBench.getString("LBL_encoded", "Encoded"), false);
        requestEncodedRadio.setActionCommand(requestEncodedCommand);
        requestEncodedRadio.addActionListener(this);
        ButtonGroup buttongroup7 = new ButtonGroup();
        buttongroup7.add(requestLiterallyRadio);
        buttongroup7.add(requestEncodedRadio);
        responseLiterallyRadio = new JRadioButton(ServiceBench.getString("LBL_literally", "Literally"), false);
        responseLiterallyRadio.setActionCommand(responseLiterallyCommand);
        responseLiterallyRadio.addActionListener(this);
        responseEncodedRadio = new JRadioButton(ServiceBench.getString("LBL_encoded", "Encoded"), false);
        responseEncodedRadio.setActionCommand(responseEncodedCommand);
        responseEncodedRadio.addActionListener(this);
        ButtonGroup buttongroup8 = new ButtonGroup();
        buttongroup8.add(responseLiterallyRadio);
        buttongroup8.add(responseEncodedRadio);
        faultLiterallyRadio = new JRadioButton(ServiceBench.getString("LBL_literally", "Literally"), false);
        faultLiterallyRadio.setActionCommand(faultLiterallyCommand);
        faultLiterallyRadio.addActionListener(this);
        faultEncodedRadio = new JRadioButton(ServiceBench.getString("LBL_encoded", "Encoded"), false);
        faultEncodedRadio.setActionCommand(faultEncodedCommand);
        faultEncodedRadio.addActionListener(this);
        ButtonGroup buttongroup9 = new ButtonGroup();
        buttongroup9.add(faultLiterallyRadio);
        buttongroup9.add(faultEncodedRadio);
    }

    /**
     * The three labels are built from the same keys and fallbacks that
     * DataTableModel.setPartLocation compares against to recover location codes 1, 2 and 0. If one
     * side changes without the other, every choice falls back to code 1, the SOAP body.
     */
    private void installLocationEditor(TableColumn tablecolumn)
    {
        String as[] = {
            ServiceBench.getString((new StringBuffer()).append("LBL_").append(DocumentBinding.getLocationName(1)).toString(), "SOAP Body"), ServiceBench.getString((new StringBuffer()).append("LBL_").append(DocumentBinding.getLocationName(2)).toString(), "Mime Part"), ServiceBench.getString((new StringBuffer()).append("LBL_").append(DocumentBinding.getLocationName(0)).toString(), "Omit")
        };
        JComboBox jcombobox = new JComboBox(as);
        tablecolumn.setCellEditor(new DefaultCellEditor(jcombobox));
    }

    // Accessors used by DataTableModel.
    static Operation getSelectedOperation(SOAPBindingEditor editor)
    {
        // The tables call these on every row count, cell read and edit, so they always follow the
        // current binding and selection.
        return editor.selectedOperation;
    }

    static SOAPServiceBinding getServiceBinding(SOAPBindingEditor editor)
    {
        return editor.serviceBinding;
    }

    static JTable getRequestTable(SOAPBindingEditor editor)
    {
        return editor.requestTable;
    }

    static JTable getResponseTable(SOAPBindingEditor editor)
    {
        return editor.responseTable;
    }

    static JTable getFaultTable(SOAPBindingEditor editor)
    {
        return editor.faultTable;
    }
}
