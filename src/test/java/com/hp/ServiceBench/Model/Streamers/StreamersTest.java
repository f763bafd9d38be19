/*
 * Round-trips WSDL, XSD and project files through ServiceBench's static load methods and the
 * WriteWSDL, WriteXSD, XSDWriter and SaveProject writers. Every load result goes through settled,
 * so work queued on the event thread is done before the test reads the project manager's project
 * or the current element. describe turns a project into text, so that two loads can be compared
 * with one string equality, and direct asserts then check single values. Other tests each target
 * one case: MIME output parts, a SOAP binding without style, entity references, multi-byte
 * characters across HTTP read chunks, a cancelled save, prefixed refs, derived base types and
 * malformed input.
 */
package com.hp.ServiceBench.Model.Streamers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.Model.Commands.SaveProject;
import com.hp.ServiceBench.Model.Commands.WriteWSDL;
import com.hp.ServiceBench.Model.Commands.WriteXSD;
import com.hp.ServiceBench.Model.HTTPDocBinding;
import com.hp.ServiceBench.Model.HTTPOpBinding;
import com.hp.ServiceBench.Model.HTTPServiceBinding;
import com.hp.ServiceBench.Model.MimeDocBinding;
import com.hp.ServiceBench.Model.MsgPart;
import com.hp.ServiceBench.Model.Operation;
import com.hp.ServiceBench.Model.OperationBinding;
import com.hp.ServiceBench.Model.OperationMsg;
import com.hp.ServiceBench.Model.OperationMsgRef;
import com.hp.ServiceBench.Model.Port;
import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.SOAPDocBinding;
import com.hp.ServiceBench.Model.SOAPOpBinding;
import com.hp.ServiceBench.Model.SOAPServiceBinding;
import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AttributeDecl;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Group;
import com.hp.ServiceBench.Model.Types.ModelGroup;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;

import java.beans.PropertyChangeListener;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.validation.SchemaFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opens and saves WSDL, XSD and project files as the program's load methods and write commands
 * do, and checks that what is read back equals what was read first.
 */
public class StreamersTest
{
    /**
     * A fresh directory per test, deleted afterwards; every file a test writes goes here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static URL data(String name)
    {
        // Resolves the name against this class's package on the classpath and gives null when no
        // such resource exists.
        return StreamersTest.class.getResource(name);
    }

    /** A load hands its model events and messages to the event thread; wait until it is done. */
    private static boolean settled(boolean loaded) throws Exception
    {
        // Returns only after every task already queued on the event thread has run; it must not be
        // called from that thread, where invokeAndWait throws.
        SwingUtilities.invokeAndWait(() -> { });
        // The load result passes through unchanged, so callers can wrap the load call itself.
        return loaded;
    }

    private static Project readWSDL(URL url) throws Exception
    {
        // The load only returns a boolean, so the loaded project is taken from the project manager
        // afterwards.
        assertTrue(settled(ServiceBench.loadWSDL(url)));
        return ServiceBench.getProjectManager().getProject();
    }

    /** Writes the schema an XSD file holds and reads it back; the written file must compile. */
    private Schema writeAndReadXSD(String name) throws Exception
    {
        assertTrue(settled(ServiceBench.loadXSD(data(name), false)));
        File out = tmp.newFile(name);
        // Writes whatever became the current element after the load; the cast fails if that is not
        // a schema.
        new WriteXSD("WriteXSD").writeXSD(out, (Schema) ServiceBench.get().getCurrentElement());
        // Compiling the output with the JDK's W3C schema factory throws if the written XSD is not
        // a valid schema, which fails the test.
        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(out);
        // The reload replaces the current element, so the schema returned below is the one read
        // back.
        assertTrue(settled(ServiceBench.loadXSD(out, false)));
        return (Schema) ServiceBench.get().getCurrentElement();
    }

    private static Message[] messages()
    {
        // Takes the message manager's list in index order, so tests read the first message as
        // m[0].
        Message[] m = new Message[ServiceBench.getMessageManager().getSize()];
        for (int i = 0; i < m.length; i++)
            m[i] = (Message) ServiceBench.getMessageManager().getElementAt(i);
        return m;
    }

    /**
     * Writes one line each for the project's namespace and documentation, the service, every
     * schema, every message with its parts, and every port type with its operations and bindings,
     * operation bindings and ports. Two equal strings mean these values match; nothing left out of
     * this text is compared.
     */
    private static String describe(Project p)
    {
        StringBuilder b = new StringBuilder();
        b.append("tns=").append(p.getTargetNamespace()).append(" doc=").append(p.getDocumentation()).append('\n');
        Service s = p.getService();
        b.append("service ").append(s.getName()).append('\n');
        for (Schema schema : p.getSchema())
        {
            b.append("schema");
            for (ComplexType ct : schema.getComplexTypes())
                b.append(" type:").append(ct.getName());
            for (ElementDecl e : schema.getElementDecls())
                b.append(" element:").append(e.getName());
            b.append('\n');
        }
        for (OperationMsg m : s.getOperationMsgs())
        {
            b.append("message ").append(m.getName());
            for (MsgPart part : m.getMsgParts())
                b.append(" part:").append(part.getName()).append('=').append(part.getType().getName())
                 .append('/').append(part.getDocumentation());
            b.append('\n');
        }
        for (PortType pt : s.getPortTypes())
        {
            b.append("portType ").append(pt.getName()).append('\n');
            for (Operation op : pt.getOperations())
            {
                b.append("  operation ").append(op.getName()).append(" im=").append(op.getInteractionModel())
                 .append(" in=").append(msgName(op.getInput())).append(" out=").append(msgName(op.getOutput()))
                 .append(" doc=").append(op.getDocumentation()).append('\n');
            }
            for (ServiceBinding sb : pt.getServiceBindings())
            {
                b.append("  binding ").append(sb.getName()).append(' ').append(sb.getClass().getSimpleName());
                if (sb instanceof SOAPServiceBinding)
                    b.append(" style=").append(((SOAPServiceBinding) sb).getStyle());
                if (sb instanceof HTTPServiceBinding)
                    b.append(" verb=").append(((HTTPServiceBinding) sb).getVerbName());
                b.append('\n');
                // Walks the port type's operations rather than the binding's, so lines keep the
                // operation order and operations this binding does not bind are skipped.
                for (Operation op : pt.getOperations())
                {
                    OperationBinding ob = sb.getOperationBinding(op);
                    if (ob == null)
                        continue;
                    b.append("    ").append(op.getName());
                    if (ob instanceof SOAPOpBinding)
                    {
                        SOAPOpBinding so = (SOAPOpBinding) ob;
                        b.append(" action=").append(so.getSOAPAction()).append(" rpc=").append(so.isRpcStyle())
                         .append(" in=").append(soapDoc(so.getInputBinding())).append(" out=").append(soapDoc(so.getOutputBinding()));
                    }
                    if (ob instanceof HTTPOpBinding)
                    {
                        HTTPOpBinding ho = (HTTPOpBinding) ob;
                        b.append(" location=").append(ho.getLocationPattern())
                         .append(" enc=").append(((HTTPDocBinding) ho.getInputBinding()).getHTTPEncoding());
                    }
                    b.append('\n');
                }
                for (Port port : sb.getPorts())
                    b.append("    port ").append(port.getName()).append(' ').append(port.getURL())
                     .append(" doc=").append(port.getDocumentation()).append('\n');
            }
        }
        return b.toString();
    }

    private static String msgName(OperationMsgRef ref)
    {
        // Null when that side has no message, and StringBuilder then appends the text null.
        return ref.getMessage() == null ? null : ref.getMessage().getName();
    }

    private static String soapDoc(Object binding)
    {
        // A doc binding that is not SOAP fails the test here with a ClassCastException.
        SOAPDocBinding d = (SOAPDocBinding) binding;
        // Encoded flag, namespace, then partName:locationCode for each part mapping, comma
        // separated.
        StringBuilder b = new StringBuilder().append(d.isEncoded()).append(',').append(d.getNamespace());
        for (MimeDocBinding.PartMapping m : d.getParts())
            b.append(',').append(m.getPartName()).append(':').append(m.getLocationCode());
        return b.toString();
    }

    @Test
    public void wsdlWithSoapAndHttpBindingsIsWrittenAndReadBackTheSame() throws Exception
    {
        Project first = readWSDL(data("stock.wsdl"));
        String before = describe(first);

        File out = tmp.newFile("stock-out.wsdl");
        new WriteWSDL("WriteWSDL").writeWSDL(out, first);
        Project second = readWSDL(out.toURI().toURL());

        // Compares the full description of the first read with that of the file written from it.
        assertEquals(before, describe(second));
        // what was read is all there, not lost on both sides alike
        Service s = second.getService();
        // Non-ASCII documentation checks that the characters survive writing and reading back.
        assertEquals("Stock quotes – Kurse für Käufer", second.getDocumentation());
        assertEquals(1, second.getSchema().length);
        assertEquals(3, s.getOperationMsgs().length);
        assertEquals("ticker symbol", s.getOperationMsgByName("GetQuoteIn").getMsgParts()[0].getDocumentation());
        PortType pt = s.getPortTypeByName("StockPT");
        Operation getQuote = pt.findOperationByName("GetQuote");
        assertEquals(1, getQuote.getInteractionModel());     // input then output: request-response
        assertEquals("GetQuoteIn", msgName(getQuote.getInput()));
        // Log is expected to give a different interaction model value, 0, than GetQuote.
        assertEquals(0, pt.findOperationByName("Log").getInteractionModel());
        assertTrue(pt.findBindingByName("StockSoap") instanceof SOAPServiceBinding);
        assertTrue(pt.findBindingByName("StockHttp") instanceof HTTPServiceBinding);
        Port soapPort = pt.findBindingByName("StockSoap").getPorts()[0];
        assertEquals("SoapPort", soapPort.getName());
        assertEquals("http://localhost:8080/soap", soapPort.getURL().toString());
        Port httpPort = pt.findBindingByName("StockHttp").getPorts()[0];
        assertEquals("Plain HTTP", httpPort.getDocumentation());
        assertEquals("/quote", ((HTTPOpBinding) pt.findBindingByName("StockHttp").getOperationBinding(getQuote)).getLocationPattern());
    }

    @Test
    public void httpBindingWithMimeContentWithoutPartIsReadWhole() throws Exception
    {
        Service s = readWSDL(data("bank.wsdl")).getService();
        PortType pt = s.getPortTypeByName("Enquiry");
        // Reading bank.wsdl must still give the history operation its HTTP binding and location,
        // even though its MIME content names no part.
        OperationBinding history = pt.findBindingByName("EnquiryHttp").getOperationBinding(pt.findOperationByName("history"));
        assertEquals("/history", ((HTTPOpBinding) history).getLocationPattern());
    }

    @Test
    public void httpOutputMimeContentIsWrittenAndReadBack() throws Exception
    {
        File out = tmp.newFile("bank-out.wsdl");
        new WriteWSDL("WriteWSDL").writeWSDL(out, readWSDL(data("bank.wsdl")));
        PortType pt = readWSDL(out.toURI().toURL()).getService().getPortTypeByName("Enquiry");
        ServiceBinding http = pt.findBindingByName("EnquiryHttp");
        // a content without a part maps the message's one part
        MimeDocBinding.PartMapping[] balance = ((MimeDocBinding) http.getOperationBinding(pt.findOperationByName("balance")).getOutputBinding()).getMimeParts();
        assertEquals("balance text/xml", balance[0].getPartName() + " " + balance[0].getContentType());
        MimeDocBinding.PartMapping[] history = ((MimeDocBinding) http.getOperationBinding(pt.findOperationByName("history")).getOutputBinding()).getMimeParts();
        assertEquals("entries text/plain", history[0].getPartName() + " " + history[0].getContentType());
        // Checks the raw file too: the written content names its part explicitly.
        assertTrue(new String(Files.readAllBytes(out.toPath()), "UTF-8").contains("part=\"entries\""));
    }

    @Test
    public void httpOutputMimePartsOfOneTypeAreAllWritten() throws Exception
    {
        Project p = readWSDL(data("bank.wsdl"));
        PortType pt = p.getService().getPortTypeByName("Enquiry");
        Operation history = pt.findOperationByName("history");
        OperationMsg out = history.getOutput().getMessage();
        // Adds a second part of the same type as the first, so the output message now has two
        // parts.
        out.addMsgPart("summary", out.getMsgParts()[0].getType());
        MimeDocBinding mime = (MimeDocBinding) pt.findBindingByName("EnquiryHttp").getOperationBinding(history).getOutputBinding();
        // Marks the new part as text/plain, the same content type entries reads back with in the
        // test above.
        mime.markMimePart("summary", "text/plain");
        File file = tmp.newFile("bank-multi.wsdl");
        new WriteWSDL("WriteWSDL").writeWSDL(file, p);
        String written = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // The whole file is the failure message, so a failure shows what was written; both parts
        // must appear.
        assertTrue(written, written.contains("part=\"entries\"") && written.contains("part=\"summary\""));
    }

    @Test
    public void soapBindingWithoutStyleKeepsItsOperations() throws Exception
    {
        PortType pt = readWSDL(data("plain.wsdl")).getService().getPortTypeByName("PlainPT");
        // The operation binding must still be a SOAP one, even though the binding declares no
        // style.
        SOAPOpBinding ping = (SOAPOpBinding) pt.findBindingByName("PlainSoap").getOperationBinding(pt.findOperationByName("Ping"));
        assertEquals("ping", ping.getSOAPAction());
    }

    @Test
    public void entityReferencesAreReadOnce() throws Exception
    {
        // The expected text holds each entity decoded exactly once, so a second decode or a kept
        // escape changes it.
        assertEquals("Rates & fees <net>", readWSDL(data("plain.wsdl")).getDocumentation());
    }

    @Test
    public void xsdOverHttpKeepsCharactersThatSpanAReadChunk() throws Exception
    {
        String head = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:http\">"
            + "<xs:element name=\"note\" type=\"xs:string\"><xs:annotation><xs:documentation>";
        StringBuilder text = new StringBuilder();
        // 3000 two-byte characters make 6000 bytes, enough to cross the boundaries at 4096 and
        // 8192.
        for (int i = 0; i < 3000; i++)
            text.append('\u00e9');
        // two-byte characters from byte 4095 on: each 4096-byte chunk ends inside one
        String xsd = head + "<!--" + " ".repeat(4095 - head.length() - 7) + "-->" + text
            + "</xs:documentation></xs:annotation></xs:element></xs:schema>";
        // Port 0 lets the system pick a free loopback port, and backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 makes the server send the body in chunked transfer encoding, without a
            // length up front.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(xsd.getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        try
        {
            // The context at the root matches any path, so the file name in the URL only ends the
            // address.
            URL url = new URL("http://localhost:" + server.getAddress().getPort() + "/note.xsd");
            assertTrue(settled(ServiceBench.loadXSD(url, false)));
        }
        finally
        {
            // Stopped in finally so a failed load does not leave the server running; the schema is
            // read afterwards because the load has already settled.
            server.stop(0);
        }
        Schema schema = (Schema) ServiceBench.get().getCurrentElement();
        // The whole run of 3000 characters must come back; a character broken at a chunk edge
        // would change this text.
        assertEquals(text.toString(), schema.getElementDecl("note").getDocumentation());
    }

    @Test
    public void xsdIsWrittenAndReadBackUnchanged() throws Exception
    {
        assertTrue(settled(ServiceBench.loadXSD(data("shop.xsd"), false)));
        Schema first = (Schema) ServiceBench.get().getCurrentElement();

        File out = tmp.newFile("shop-out.xsd");
        new WriteXSD("WriteXSD").writeXSD(out, first);
        assertTrue(settled(ServiceBench.loadXSD(out, false)));
        Schema second = (Schema) ServiceBench.get().getCurrentElement();

        XSDWriter w = new XSDWriter();
        // The first and the re-read schema are serialized by the same writer and the bytes
        // compared as text, so any difference in what would be written fails.
        assertEquals(new String(w.serializeSchema(first).toByteArray(), "UTF-8"),
                     new String(w.serializeSchema(second).toByteArray(), "UTF-8"));

        assertEquals("urn:shop", second.getTargetNamespace());
        ComplexType order = second.getComplexType("Order");
        assertEquals("An order", order.getDocumentation());
        Group seq = order.getGroup();
        ElementDecl item = seq.getElementDecls()[0];
        assertEquals("item", item.getName());
        assertEquals(0, item.getMinOccurs());
        assertEquals(3, item.getMaxOccurs());
        assertTrue(seq.getElementDecls()[1].getMaxOccurs() < 0);      // unbounded
        assertEquals("Size", seq.getElementDecls()[1].getType().getName());
        Group choice = seq.getGroups()[0];
        assertEquals("choice", choice.getOrder().toString());
        assertEquals(0, choice.getMinOccurs());
        assertEquals(2, choice.getMaxOccurs());
        assertEquals(2, choice.getElementDecls().length);
        AttributeDecl id = order.getAttributeDecls()[0];
        assertEquals("id", id.getName());
        assertTrue(id.isRequired());
        AttributeDecl currency = order.getAttributeDecls()[1];
        assertTrue(currency.hasDefault());
        assertEquals("EUR", currency.getValue());
        AttributeDecl versionRef = order.getAttributeDecls()[2];
        assertTrue(versionRef.isReference());
        // The referencing attribute gives the name version through getName(false), which matches
        // the global attribute checked next.
        assertEquals("version", versionRef.getName(false));
        // Global attribute declarations are read from the schema, not from a type.
        AttributeDecl version = second.getAttributeDecls()[0];
        assertTrue(version.hasFixed());
        assertEquals("1", version.getValue());
        assertEquals("Order", second.getElementDecl("order").getType().getName());
        ModelGroup extra = second.getModelGroup("Extra");
        assertEquals("gift", extra.getGroup().getElementDecls()[0].getName());
        AbstractSimpleType size = second.getSimpleType("Size");
        assertEquals("string", size.getBaseType().getName());
        assertEquals("maxLength", size.getFacets()[0].getName());
        assertEquals("10", size.getFacets()[0].getValue());
    }

    @Test
    public void cancelledXSDSaveLeavesTheFileAsItWas() throws Exception
    {
        assertTrue(settled(ServiceBench.loadXSD(data("shop.xsd"), false)));
        Schema schema = (Schema) ServiceBench.get().getCurrentElement();
        File out = tmp.newFile("shop-cancelled.xsd");
        // Known content lets the test see any write to the file, even a partial one.
        Files.write(out.toPath(), "old".getBytes("UTF-8"));
        // the user cancels as soon as the first progress step shows
        PropertyChangeListener cancel = e -> {
            // Only the progress property triggers the cancel; other property events leave the
            // write running.
            if (ServiceBench.PROGRESS_PROPERTY.equals(e.getPropertyName()))
                ServiceBench.get().cancelProgress();
        };
        ServiceBench.get().addPropertyChangeListener(cancel);
        try
        {
            // writeToFile is expected to return false once cancelled; the listener is removed in
            // finally so it cannot cancel progress in later tests.
            assertFalse(new XSDWriter().writeToFile(out.toURI().toURL(), schema));
        }
        finally
        {
            ServiceBench.get().removePropertyChangeListener(cancel);
        }
        // The file must still hold exactly the old content.
        assertEquals("old", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
    }

    @Test
    public void refsAreWrittenWithTheirPrefix() throws Exception
    {
        // The third element and the third attribute of Item are refs; after a write and re-read
        // they must still name note and lang.
        ComplexType item = writeAndReadXSD("catalog.xsd").getComplexType("Item");
        assertEquals("note", item.getGroup().getElementDecls()[2].getReference().getName());
        assertEquals("lang", item.getAttributeDecls()[2].getName(false));
    }

    @Test
    public void typesDerivedFromUserTypesKeepTheirBase() throws Exception
    {
        // ShortCode derives from the user type Code, whose pattern facet must also come back.
        AbstractSimpleType shortCode = writeAndReadXSD("catalog.xsd").getSimpleType("ShortCode");
        assertEquals("Code", shortCode.getBaseType().getName());
        assertEquals("pattern", ((AbstractSimpleType) shortCode.getBaseType()).getFacets()[0].getName());
        // derived.xsd holds complex types whose bases are the user types Base and Code.
        Schema derived = writeAndReadXSD("derived.xsd");
        assertEquals("Base", derived.getComplexType("More").getBaseType().getName());
        assertEquals("Code", derived.getComplexType("Coded").getBaseType().getName());
    }

    @Test
    public void projectIsSavedAndOpenedAgain() throws Exception
    {
        Project first = readWSDL(data("stock.wsdl"));
        File file = tmp.newFile("stock.scpj");
        // writeProject reports success as a boolean and must return true.
        assertTrue(SaveProject.writeProject(file, first));

        assertTrue(settled(ServiceBench.loadProject(file)));
        Project again = ServiceBench.getProjectManager().getProject();
        // A project opened from a file is expected to carry the file name as its name.
        assertEquals("stock.scpj", again.getName());
        assertEquals(describe(first), describe(again));
    }

    @Test
    public void malformedFilesAreReportedNotThrown() throws Exception
    {
        // A malformed file makes the load return false and leaves an error in the message manager
        // rather than throwing.
        assertFalse(settled(ServiceBench.loadWSDL(data("broken.wsdl"))));
        Message[] m = messages();
        // The first message must have type 2; its text is also the failure message, so a failure
        // shows it.
        assertEquals(2, m[0].getType());
        assertTrue(m[0].getText(), m[0].getText().startsWith("Parse failed"));

        // The same file through the XSD path must also fail; messages is called again to take a
        // fresh copy of the list.
        assertFalse(settled(ServiceBench.loadXSD(data("broken.wsdl"), false)));
        m = messages();
        assertEquals(2, m[0].getType());
    }
}
