/*
 * Builds a port type with one operation and its input and output messages, plus a schema with a
 * complex type, and asserts what lookups, names, group order and the dirty flag then return. A
 * second test checks which service a definition URL leads back to. Before each test the global
 * message manager is swapped for one that records error texts in alerts, and after each test the
 * earlier manager is put back, so the alert counts here cannot leak into other test classes that
 * share the static ServiceBench state.
 */
package com.hp.ServiceBench.Model;

import static org.junit.Assert.*;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.SimpleMessageManager;
import com.hp.ServiceBench.Model.Types.*;

import java.net.URL;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Builds a model the way the program's commands and editors do (NewProject, NewPortType,
 * NewOperation, the operation editor's "Add input", NewSchema, NewComplexType, NewElementDecl,
 * NewAttributeDecl, SetType) and checks what the model then holds.
 */
public class ModelTest {

    /**
     * The manager that was in place before the test; restore puts it back.
     */
    private SimpleMessageManager saved;
    /**
     * Only texts of error messages are added. JUnit makes a new instance per test method, so each
     * test starts with an empty list.
     */
    private final ArrayList alerts = new ArrayList();

    @Before
    public void catchAlerts() {
        saved = ServiceBench.getMessageManager();
        // Records the messages that would raise a dialog instead of showing one.
        ServiceBench.setMessageManager(new SimpleMessageManager() {
            protected void showAlert(Message msg) {
                // Non-error messages are dropped here and never reach alerts.
                if (msg.isError()) alerts.add(msg.getText());
            }
        });
    }

    @After
    public void restore() {
        ServiceBench.setMessageManager(saved);
    }

    /**
     * Blocks until an empty task has run on the Swing event thread, so any task queued there
     * earlier has also run before the caller reads alerts or names.
     */
    private static void flushEvents() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }

    @Test
    public void buildServiceAndSchema() throws Exception {
        Project project = ServiceBench.getModelManager().getActiveProject();
        Service service = project.getService();

        PortType portType = service.addPortType();
        portType.setName("Quotes");
        Operation op = portType.createOperation();
        op.setName("getQuote");
        OperationMsg in = service.addOperationMsg();
        in.setName("getQuote_Input0");
        op.getInput().setMessage(in);
        // Part types come from the static built-in table, not from any project schema.
        in.addMsgPart("symbol", Schema.getBuiltInType("string"));
        OperationMsg out = service.addOperationMsg();
        out.setName("getQuote_Output0");
        op.getOutput().setMessage(out);
        out.addMsgPart("price", Schema.getBuiltInType("double"));

        Schema schema = project.createSchema();
        ComplexType address = schema.createComplexType();
        address.setName("Address");
        Group seq = address.getGroup();
        // Uses a group the new type may already hold and creates a sequence only when there is
        // none, so the Order.seq check below holds in both cases.
        if (seq == null) seq = address.createSequence();
        ElementDecl street = seq.createElementDecl();
        street.setName("street");
        ElementDecl number = seq.createElementDecl();
        number.setName("number");
        // street gets no type, yet the assertion below expects street:string, so a new element
        // declaration starts as string here.
        number.setType(schema.getType("int"));
        AttributeDecl id = address.createAttributeDecl();
        id.setName("id");
        // Attribute types are looked up with getSimpleType, element types with getType.
        id.setSimpleType(schema.getSimpleType("ID"));

        assertSame(portType, service.getPortTypeByName("Quotes"));
        assertSame(in, portType.getOperations()[0].getInput().getMessage());
        assertEquals("double", out.getMsgPart("price").getType().getName());
        assertSame(address, project.getSchema()[0].getComplexType("Address"));
        assertEquals(Order.seq, address.getGroup().getOrder());
        assertEquals("street:string", address.getGroup().getElementDecl(0).toString());
        assertEquals("number:int", address.getGroup().getElementDecl("number").toString());
        assertEquals("id:ID", address.getAttributeDecls()[0].toString());
        // The edits above are expected to leave the project dirty.
        assertTrue(project.isDirty());

        // A taken name is refused as ModelElement refuses it: the next free one is used and the
        // user is told.
        ElementDecl twin = seq.createElementDecl();
        twin.setName("street");
        ComplexType twinType = schema.createComplexType();
        twinType.setName("Address");
        flushEvents();
        // The first taken name gets the suffix 1.
        assertEquals("street1", twin.getName());
        assertEquals("Address1", twinType.getName());
        // Two refused names give two alerts; street was renamed first, so the first alert names
        // street1.
        assertEquals(2, alerts.size());
        assertTrue(alerts.get(0).toString().indexOf("street1") >= 0);
    }

    @Test
    public void urlStaysWithTheServiceThatLastTookIt() throws Exception {
        ModelManager mm = ServiceBench.getModelManager();
        Service earlier = mm.getActiveProject().getService();
        Service later = mm.getActiveProject().getService();
        URL url = new URL("file:/tmp/registry-test.wsdl");
        // The same URL is set on both services and then cleared on the earlier one; loadService
        // must still return the later one, so clearing a URL must not drop the link another
        // service took after it.
        earlier.setDefinitionURL(url);
        later.setDefinitionURL(url);
        earlier.setDefinitionURL(null);
        assertSame(later, mm.loadService(url));
    }
}
