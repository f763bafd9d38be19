/*
 * Reads stock.wsdl once into the active project. Its service, first port type and SOAP and HTTP
 * bindings are kept in static fields that the tests read and change, and a rename made by one test
 * stays for the tests that run after it. Each test hands an element to a fresh editor through
 * accepts. It then types into a named field and fires its action, or calls the editor's table
 * model, focus or action handlers directly, and reads the model back. The last test lets the
 * standalone desktop pick editors on the event thread.
 */
package com.hp.ServiceBench.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.ServiceBench.Model.HTTPServiceBinding;
import com.hp.ServiceBench.Model.MimeDocBinding;
import com.hp.ServiceBench.Model.Operation;
import com.hp.ServiceBench.Model.Port;
import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.SOAPOpBinding;
import com.hp.ServiceBench.Model.SOAPServiceBinding;
import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.Model.StringElement;
import com.hp.ServiceBench.Model.Streamers.WSDLReader;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Views.SADesktop.StandaloneDesktop;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.lang.reflect.Proxy;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each editor shows the element it is given and writes a field typed into it (then Enter) back
 * to the model; the desktop picks the editor for a selected element.
 */
public class EditorsTest {
    private static Service service;
    private static PortType portType;
    private static SOAPServiceBinding soap;
    private static HTTPServiceBinding http;

    /**
     * Runs once before any test. Every test depends on the fields this method fills.
     */
    @BeforeClass
    public static void readWSDL() {
        // The reader reports progress to the desktop; without a window one that does nothing will do.
        try {
            ServiceBench.setDesktop((Desktop) Proxy.newProxyInstance(Desktop.class.getClassLoader(),
                new Class[] { Desktop.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        }
        catch (IllegalStateException alreadySet) {
        }
        Project project = ServiceBench.getModelManager().getActiveProject();
        // readFromUrl must return true. Otherwise the fields below would be read from a project
        // that lacks the file's content.
        assertTrue(new WSDLReader().readFromUrl(EditorsTest.class.getResource("/com/hp/ServiceBench/Model/Streamers/stock.wsdl"), project));
        service = project.getServices()[0];
        portType = service.getPortTypes()[0];
        ServiceBinding[] bindings = portType.getServiceBindings();
        // When a port type has several bindings of one kind, the last one wins.
        for (int i = 0; i < bindings.length; i++) {
            if (bindings[i] instanceof SOAPServiceBinding) soap = (SOAPServiceBinding) bindings[i];
            if (bindings[i] instanceof HTTPServiceBinding) http = (HTTPServiceBinding) bindings[i];
        }
    }

    /**
     * Depth-first search by component name. Each child is compared before its own children are
     * searched, and the first match is returned, or null.
     */
    private static Component find(Container c, String name) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (name.equals(children[i].getName())) return children[i];
            Component found = children[i] instanceof Container ? find((Container) children[i], name) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Types the text into the editor's field of that name and presses Enter. */
    private static void enter(SimpleEditor editor, String field, String text) {
        // A missing field gives null here, and the getText call below then fails with a
        // NullPointerException.
        JTextField f = (JTextField) find(editor, field);
        // The field must not already show the text. If it did, the write-back check afterwards
        // would prove nothing.
        assertEquals("field " + field + " shows the element", false, f.getText().equals(text));
        f.setText(text);
        // postActionEvent notifies the field's action listeners just as pressing Enter does.
        f.postActionEvent();
    }

    @Test
    public void serviceEditor() {
        ServiceEdModel editor = new ServiceEdModel();
        assertTrue(editor.accepts(service));
        enter(editor, "targetNamespace", "urn:stock2");
        assertEquals("urn:stock2", service.getTargetNamespace());
    }

    /** A prefix row may not take another row's prefix, whichever row is selected. */
    @Test
    public void prefixOfAnotherRowIsRefused() {
        ServiceEdModel editor = new ServiceEdModel();
        assertTrue(editor.accepts(service));
        ServiceEdModel.DataTableModel prefixes = editor.getTableModel();
        // Row 1 is selected, then its prefix is written into row 2. The refusal must hold even
        // though the edited row is not the selected one.
        prefixes.setSelectedRow(1);
        prefixes.setValueAt(prefixes.getValueAt(1, 0), 2, 0);
        assertFalse(prefixes.getValueAt(1, 0).equals(prefixes.getValueAt(2, 0)));
    }

    @Test
    public void portTypeEditor() {
        PortTypeEditor editor = new PortTypeEditor();
        assertTrue(editor.accepts(portType));
        enter(editor, "name", "QuotePT");
        assertEquals("QuotePT", portType.getName());
    }

    @Test
    public void operationEditor() {
        Operation op = portType.getOperations()[0];
        OperationEditor editor = new OperationEditor();
        assertTrue(editor.accepts(op));
        // Field names are the component names each editor gives its fields, and their case differs
        // from editor to editor, as in "name" and "Name".
        enter(editor, "OperationName", "Quote2");
        assertEquals("Quote2", op.getName());
        enter(editor, "InputMsgDoc", "the symbol");
        // The input documentation is stored on the input's message, not on the operation.
        assertEquals("the symbol", op.getInput().getMessage().getDocumentation());
    }

    /** A one-way operation has no output: leaving its locked output documentation field adds none. */
    @Test
    public void lockedOutputDocFieldAddsNoOutputMessage() {
        Operation oneWay = portType.createOperation();
        oneWay.setInteractionModel(0);
        OperationEditor editor = new OperationEditor();
        assertTrue(editor.accepts(oneWay));
        JTextField f = (JTextField) find(editor, "OutputMsgDoc");
        // Both Enter and focus loss are triggered, since a field writes back through either path.
        f.postActionEvent();
        editor.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        // The output object exists, but the empty locked field must leave it without a message.
        assertNull(oneWay.getOutput().getMessage());
    }

    /** A fault whose message has no parts shows no name, and the other faults stay editable. */
    @Test
    public void faultWithoutPartsKeepsTheFaultTableWorking() {
        Operation op = portType.createOperation();
        // A fresh operation message has no parts, so the fault "Bare" has a message but nothing to
        // take a name from.
        op.addFault("Bare").setMessage(service.addOperationMsg());
        OperationEditor editor = new OperationEditor();
        assertTrue(editor.accepts(op));
        // "Add exception" adds a second fault, so row 0 is Bare and row 1 is the new one.
        editor.actionPerformed(new ActionEvent(editor, 0, "Add exception"));
        TableModel faults = OperationEditor.getFaultTable(editor).getModel();
        assertEquals("", faults.getValueAt(0, 0));
        // Writing to the nameless row 0 must not break the table. Row 1 still has to take its new
        // name afterwards.
        faults.setValueAt("Renamed", 0, 0);
        faults.setValueAt("Renamed", 1, 0);
        assertEquals("Renamed", faults.getValueAt(1, 0));
    }

    /** With the SOAP encoding chosen, leaving the locked style field keeps that encoding. */
    @Test
    public void lockedSoapStyleFieldKeepsTheSoapEncoding() {
        SOAPServiceBinding fresh = portType.createSOAPBinding();
        SOAPBindingEditor editor = new SOAPBindingEditor();
        assertTrue(editor.accepts(fresh));
        // The casts assume that the selected operation's binding is a SOAPOpBinding and that its
        // input binding is a MimeDocBinding.
        MimeDocBinding in = (MimeDocBinding) ((SOAPOpBinding) fresh.getOperationBinding(SOAPBindingEditor.getSelectedOperation(editor))).getInputBinding();
        in.setEncoded(true);
        in.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
        // accepts is called again so the editor reloads the encoded input and shows its style
        // field locked.
        assertTrue(editor.accepts(fresh));
        JTextField f = (JTextField) find(editor, "RequestEncodeStyle");
        // Text typed into the locked field, followed by Enter and focus loss, must leave the SOAP
        // encoding style unchanged.
        f.setText("urn:old");
        f.postActionEvent();
        editor.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        assertEquals("http://schemas.xmlsoap.org/soap/encoding/", in.getEncodingStyle());
    }

    @Test
    public void bindingEditors() {
        SOAPBindingEditor soapEditor = new SOAPBindingEditor();
        assertTrue(soapEditor.accepts(soap));
        enter(soapEditor, "Name", "Soap2");
        assertEquals("Soap2", soap.getName());
        HTTPBindingEditor httpEditor = new HTTPBindingEditor();
        assertTrue(httpEditor.accepts(http));
        enter(httpEditor, "Name", "Http2");
        assertEquals("Http2", http.getName());
    }

    /** A new SOAP binding has no operation bindings yet: the editor gives it one per operation. */
    @Test
    public void soapEditorOpensOnANewBinding() {
        SOAPServiceBinding fresh = portType.createSOAPBinding();
        assertTrue(new SOAPBindingEditor().accepts(fresh));
        // After accepts, the new binding holds exactly one operation binding per operation of the
        // port type.
        assertEquals(portType.getOperations().length, fresh.getOperationBindings().length);
    }

    @Test
    public void soapEditorFaultTableShowsFaultNames() {
        SOAPBindingEditor editor = new SOAPBindingEditor();
        assertTrue(editor.accepts(soap));
        // The fault is added after accepts, yet it appears in row 0, so the fault table reads the
        // operation's faults when asked rather than at load.
        SOAPBindingEditor.getSelectedOperation(editor).addFault("Quote_Fault0");
        assertEquals("Quote_Fault0", SOAPBindingEditor.getFaultTable(editor).getValueAt(0, 0));
    }

    @Test
    public void portEditor() {
        Port port = soap.getPorts()[0];
        PortEditor editor = new PortEditor();
        assertTrue(editor.accepts(port));
        enter(editor, "URL", "http://example.org/quote");
        // The URL is compared through toString, so the text must survive parsing unchanged.
        assertEquals("http://example.org/quote", port.getURL().toString());
    }

    @Test
    public void textEditorEditsTheElementsDocument() throws Exception {
        StringElement text = new StringElement("trace");
        TextElementEditor editor = new TextElementEditor();
        // revealPosition returns true once the editor has taken the StringElement.
        assertTrue(editor.revealPosition(text, null));
        // The text area sits inside the scroll pane at index 0. Text inserted there must land in
        // the element's own document.
        JTextArea area = (JTextArea) ((javax.swing.JScrollPane) editor.getComponent(0)).getViewport().getView();
        area.insert("stack ", 0);
        assertEquals("stack trace", text.getDocument().getText(0, text.getDocument().getLength()));
    }

    /** Operation bindings name the binding's editor, which takes only the binding: the owner shows. */
    @Test
    public void desktopShowsTheEditorThatTakesTheElement() throws Exception {
        final StandaloneDesktop desktop = new StandaloneDesktop();
        final boolean[] shown = new boolean[3];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // An operation binding is shown by the editor of its binding, so true is expected.
                // An operation message and null find no editor and give false.
                shown[0] = desktop.navigateTo(soap.getOperationBindings()[0], null);
                shown[1] = desktop.navigateTo(service.getOperationMsgs()[0], null);
                shown[2] = desktop.navigateTo(null, null);
            }
        });
        // Each editor the desktop holds is removed from the shared model manager's listeners, so
        // model changes made by other tests no longer reach it.
        Editor[] editors = desktop.getEditors();
        for (int i = 0; i < editors.length; i++)
            ServiceBench.getModelManager().removeModelListener(editors[i]);
        assertTrue(shown[0]);
        assertFalse(shown[1]);
        assertFalse(shown[2]);
    }
}
