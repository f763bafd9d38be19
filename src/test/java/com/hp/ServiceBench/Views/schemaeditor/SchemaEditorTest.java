package com.hp.ServiceBench.Views.schemaeditor;

import static org.junit.Assert.*;

import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.Commands.NewAttributeDecl;
import com.hp.ServiceBench.Model.Commands.NewElementDecl;
import com.hp.ServiceBench.Model.Commands.RemoveAttributeDecl;
import com.hp.ServiceBench.Model.Commands.WriteXSD;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AttributeDecl;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Group;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.Views.Desktop;
import com.nwoods.jgo.JGoLabeledLink;
import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoListPosition;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoText;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.validation.SchemaFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the schema editor as the desktop does: it listens to the model manager from the start,
 * is shown a schema through accepts, and takes its toolbar commands, mouse gestures and table
 * edits. Model events reach it on the event thread, so each test runs there. Headless.
 */
public class SchemaEditorTest {
    static SchemaEditor editor;

    interface Body { void run() throws Exception; }

    static void onEdt(Body body) throws Exception {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    body.run();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException && t.getCause() instanceof Exception) t = t.getCause();
            if (t instanceof Error) throw (Error) t;
            throw (Exception) t;
        }
    }

    @BeforeClass
    public static void startEditor() throws Exception {
        try {
            ServiceBench.setDesktop((Desktop) Proxy.newProxyInstance(Desktop.class.getClassLoader(),
                new Class[] { Desktop.class }, (proxy, method, args) ->
                    method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        } catch (IllegalStateException alreadySet) {
        }
        onEdt(() -> {
            editor = new SchemaEditor();
            editor.getAuxComponent();
            ServiceBench.getModelManager().addModelListener(editor);
        });
    }

    /** A new schema of a new project, shown in the editor. */
    static Schema newSchema() {
        Project p = ServiceBench.getModelManager().getActiveProject();
        Schema s = p.createSchema();
        editor.accepts(s);
        return s;
    }

    static Point center(JGoObject o) {
        Rectangle r = o.getBoundingRect();
        return new Point((int) r.getCenterX(), (int) r.getCenterY());
    }

    /** Presses on one node and releases on another, as a drag of the mouse does. */
    static void drag(AbstractSchemaNode from, AbstractSchemaNode to) {
        SchemaEditorView v = editor.getCurrentView();
        v.doMouseDown(InputEvent.BUTTON1_MASK, center(from), center(from));
        v.doMouseUp(InputEvent.BUTTON1_MASK, center(to), center(to));
    }

    /** The link labelled text that leaves from's port for to's port, or null. */
    static JGoLink link(AbstractSchemaNode from, AbstractSchemaNode to, String text) {
        for (JGoListPosition p = from.getPort().getFirstLinkPos(); p != null; p = from.getPort().getNextLinkPos(p)) {
            JGoLink l = from.getPort().getLinkAtPos(p);
            if (l.getToPort() == to.getPort() && ((JGoText) ((JGoLabeledLink) l).getMidLabel()).getText() == text) return l;
        }
        return null;
    }

    /** Selects the node and presses the Delete key in the view. */
    static void pressDelete(AbstractSchemaNode node) {
        SchemaEditorView v = editor.getCurrentView();
        v.selectObject(node);
        KeyEvent delete = new KeyEvent(v, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : v.getKeyListeners()) l.keyPressed(delete);
    }

    static void command(String name) {
        editor.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, name));
    }

    /** library.xsd read as the program reads the file it is started with, and shown in the editor. */
    static Schema readLibrary() throws Exception {
        assertTrue(ServiceBench.loadXSD(SchemaEditorTest.class.getResource("library.xsd"), false));
        SwingUtilities.invokeAndWait(() -> {});
        Schema s = (Schema) ServiceBench.get().getCurrentElement();
        onEdt(() -> editor.accepts(s));
        return s;
    }

    /** Selects e as a click in the project tree does: the desktop hands it to the editor. */
    static void select(ModelElement e) {
        ServiceBench.get().setCurrentElement(e);
        editor.revealPosition(e, null);
    }

    /** Paints the table as its dialog tab does, which reads every cell. */
    static void paint(JTable table) {
        table.setSize(540, 270);
        table.paint(new BufferedImage(540, 270, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    /** Writes the schema as "Write XSD..." does, checks that it compiles and returns the text. */
    static String write(Schema s) throws Exception {
        File out = File.createTempFile("schema", ".xsd");
        out.deleteOnExit();
        new WriteXSD("WriteXSD").writeXSD(out, s);
        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(out);
        return new String(Files.readAllBytes(out.toPath()), "UTF-8");
    }

    /** Job 1: a schema that has been read shows its types and declarations as linked, laid-out nodes. */
    @Test
    public void readSchemaShowsLinkedLaidOutNodes() throws Exception {
        onEdt(() -> {
            Schema s = newSchema();
            s.beginUpdate();
            ComplexType base = s.createComplexType("Base");
            ComplexType order = s.createComplexType("Order");
            order.setBaseType(base);
            AbstractSimpleType code = s.createSimpleType("Code", "string", "restriction");
            order.createSequence().createTypedElementDecl("code", "Code");
            order.createTypedAttributeDecl("id", "string");
            ElementDecl root = s.createElementDecl("order");
            root.setType(order);
            s.endUpdate();

            ComplexTypeNode orderNode = (ComplexTypeNode) editor.getNodeFor(order);
            AbstractSchemaNode baseNode = editor.getNodeFor(base), codeNode = editor.getNodeFor(code);
            RootElementNode rootNode = (RootElementNode) editor.getNodeFor(root);
            assertTrue(codeNode instanceof SimpleTypeNode);
            assertEquals("Order", orderNode.getTitle());
            assertEquals(1, orderNode.getNumElements());
            assertEquals(1, orderNode.getNumAttributes());
            assertNotNull(link(orderNode, baseNode, SchemaEditor.ISA_TEXT));
            assertNotNull(link(orderNode, codeNode, SchemaEditor.HASA_TEXT));
            assertNotNull(link(rootNode, orderNode, SchemaEditor.ISA_TEXT));
            // laid out in rows along the links: element, then its type, then what the type uses
            assertTrue(rootNode.getTop() < orderNode.getTop());
            assertTrue(orderNode.getTop() < baseNode.getTop());
            assertEquals(baseNode.getTop(), codeNode.getTop());
            assertFalse(baseNode.getBoundingRect().intersects(codeNode.getBoundingRect()));
        });
    }

    /** Job 2: the toolbar creates each kind of node; the Delete key removes the selected one. */
    @Test
    public void toolbarCreatesNodesAndDeleteKeyRemovesOne() throws Exception {
        onEdt(() -> {
            Schema s = newSchema();
            command("New Complex Type");
            command("New Simple Type");
            command("New Root Element");
            command("New Root Attribute");
            ComplexType ct = s.getComplexTypes()[0];
            assertTrue(editor.getNodeFor(ct) instanceof ComplexTypeNode);
            assertTrue(editor.getNodeFor(s.getElementDecls()[0]) instanceof RootElementNode);
            assertTrue(editor.getNodeFor(s.getAttributeDecls()[0]) instanceof RootAttributeNode);
            assertEquals(4, editor.getCurrentDoc().getNumObjects());

            pressDelete(editor.getNodeFor(ct));
            assertEquals(0, s.getComplexTypes().length);
            assertNull(editor.getNodeFor(ct));
            pressDelete(editor.getNodeFor(s.getAttributeDecls()[0]));
            assertEquals(0, s.getAttributeDecls().length);
            assertEquals(2, editor.getCurrentDoc().getNumObjects());
        });
    }

    /** Job 3: drawing in the link modes sets the base type (is a) or adds a typed element (has a). */
    @Test
    public void drawnLinksChangeTheModel() throws Exception {
        onEdt(() -> {
            Schema s = newSchema();
            ComplexType a = s.createComplexType("A"), b = s.createComplexType("B");
            AbstractSimpleType t = s.createSimpleType("T", "string", "restriction");
            ComplexTypeNode aNode = (ComplexTypeNode) editor.getNodeFor(a);
            AbstractSchemaNode bNode = editor.getNodeFor(b), tNode = editor.getNodeFor(t);

            drag(aNode, bNode); // move mode draws nothing
            assertNull(a.getBaseType());

            command("is a");
            drag(aNode, bNode);
            assertSame(b, a.getBaseType());
            assertNotNull(link(aNode, bNode, SchemaEditor.ISA_TEXT));
            assertEquals(SchemaEditor.MOVE_MODE, editor.getMode());

            command("has a");
            drag(aNode, tNode);
            ElementDecl e = a.getGroup().getElementDecls()[0];
            assertSame(t, e.getType());
            assertEquals(1, aNode.getNumElements());
            assertNotNull(link(aNode, tNode, SchemaEditor.HASA_TEXT));
        });
    }

    /** Job 4: the complex type dialog's element table and the facet edits write to the model. */
    @Test
    public void propertyEditsWriteTheModel() throws Exception {
        onEdt(() -> {
            Schema s = newSchema();
            ComplexType c = s.createComplexType("C");
            c.createSequence().createTypedElementDecl("e", "string");
            ComplexTypeNode cNode = (ComplexTypeNode) editor.getNodeFor(c);
            ElementTable table = new ElementTable();
            table.configureForNode(cNode);
            table.getModel().setValueAt("f", 0, 0);
            table.getModel().setValueAt("int", 0, 2);
            table.getModel().setValueAt("5", 0, 4);
            ElementDecl e = c.getGroup().getElementDecls()[0];
            assertEquals("f", e.getName());
            assertEquals("int", e.getType().getName());
            assertEquals(5, e.getMaxOccurs());
            assertEquals("f : int", ((JGoText) cNode.getElementObject(0)).getText());

            AbstractSimpleType t = s.createSimpleType("Colour", "string", "restriction");
            SimpleTypeNode tNode = (SimpleTypeNode) editor.getNodeFor(t);
            tNode.addEnumeration("");
            tNode.setFacetValue(0, "red");
            assertEquals("red", t.getFacets()[0].getValue());
            assertEquals(1, tNode.getNumFacets());
            assertTrue(((JGoText) tNode.getFacetObject(0)).getText().endsWith(": red"));
        });
    }

    /** Job 5: auto-layout places linked nodes in rows, and the overview is fitted to the result. */
    @Test
    public void autoLayoutArrangesNodesAndFitsOverview() throws Exception {
        onEdt(() -> {
            Schema s = newSchema();
            ComplexType a = s.createComplexType("A"), b = s.createComplexType("B");
            AbstractSimpleType t = s.createSimpleType("T", "string", "restriction");
            a.setBaseType(b);
            a.createSequence().createTypedElementDecl("t", "T");
            AbstractSchemaNode aNode = editor.getNodeFor(a), bNode = editor.getNodeFor(b), tNode = editor.getNodeFor(t);
            ((Component) editor.overview).setSize(200, 150);

            command("AutoLayout");
            assertTrue(aNode.getTop() < bNode.getTop());
            assertEquals(bNode.getTop(), tNode.getTop());
            assertFalse(bNode.getBoundingRect().intersects(tNode.getBoundingRect()));
            java.awt.Dimension d = editor.getCurrentDoc().getDocumentSize();
            assertEquals(Math.min(200.0 / d.width, 150.0 / d.height), editor.overview.getScale(), 1e-9);
        });
    }

    /** Book's Elements tab lists the elements of its sequence; the nested choice is no row. */
    @Test
    public void elementsTabOfATypeWithANestedGroup() throws Exception {
        Schema s = readLibrary();
        onEdt(() -> {
            ElementTable table = new ElementTable();
            table.configureForNode(editor.getNodeFor(s.getComplexType("Book")));
            paint(table);
            assertEquals(3, table.getRowCount());
            assertEquals("isbn", table.getModel().getValueAt(2, 0));
        });
    }

    /** A new attribute, from the toolbar or the tree, is typed string: it shows and is written. */
    @Test
    public void newAttributesAreTypedAndWritten() throws Exception {
        Schema s = readLibrary();
        onEdt(() -> {
            command("New Root Attribute");
            ComplexType book = s.getComplexType("Book");
            select(book);
            new NewAttributeDecl("NewAttributeDecl").actionPerformed(null);
            AttributeTable table = new AttributeTable();
            table.setupTable(editor.getNodeFor(book));
            paint(table);
            assertEquals("string", table.getModel().getValueAt(2, 2).toString());
        });
        String xsd = write(s);
        assertTrue(xsd, xsd.matches("(?s).*<xsd:attribute name=\"" + s.getAttributeDecls()[1].getName() + "\" type=\"xsd:string\".*"));
        assertTrue(xsd, xsd.matches("(?s).*<xsd:attribute name=\"" + s.getComplexType("Book").getAttributeDecls()[2].getName() + "\" type=\"xsd:string\".*"));
    }

    /** After Isbn and Genre are renamed, Book's rows and the written schema use the new names. */
    @Test
    public void referencesFollowARenamedType() throws Exception {
        Schema s = readLibrary();
        onEdt(() -> {
            s.getSimpleType("Isbn").setName("Ean");
            s.getSimpleType("Genre").setName("Kind");
            ComplexTypeNode book = (ComplexTypeNode) editor.getNodeFor(s.getComplexType("Book"));
            assertEquals("isbn : Ean", ((JGoText) book.getElementObject(2)).getText());
            assertEquals("genre : Kind", ((JGoText) book.getAttributeObject(0)).getText());
        });
        String xsd = write(s);
        assertTrue(xsd, xsd.contains("type=\"lib:Ean\"") && xsd.contains("type=\"lib:Kind\""));
    }

    /** New Element and Remove Attribute on the parts of a schema the diagram does not show. */
    @Test
    public void commandsOnAnotherSchemasParts() throws Exception {
        onEdt(() -> {
            Schema first = newSchema();
            ComplexType item = first.createComplexType("Item");
            Group seq = item.createSequence();
            seq.createTypedElementDecl("sku", "string");
            item.createTypedAttributeDecl("gift", "boolean");
            ComplexTypeNode itemNode = (ComplexTypeNode) editor.getNodeFor(item);
            Schema second = newSchema();

            select(seq);
            new NewElementDecl("NewElementDecl").actionPerformed(null);
            assertEquals(2, itemNode.getNumElements());
            select(second);
            select(item.getAttributeDecls()[0]);
            new RemoveAttributeDecl("RemoveAttributeDecl").actionPerformed(null);
            assertEquals(0, itemNode.getNumAttributes());
        });
    }

    /** Renaming a simple type leaves the type of an attribute whose default value names a type. */
    @Test
    public void attributeKeepsItsTypeWhenATypeIsRenamed() throws Exception {
        onEdt(() -> {
            Schema s = newSchema();
            AbstractSimpleType code = s.createSimpleType("Code", "string", "restriction");
            ComplexType c = s.createComplexType("C");
            AttributeDecl unit = c.createTypedAttributeDecl("unit", "string");
            unit.setDefault(true);
            unit.setValue("date");
            code.setName("Key");
            assertEquals("string", unit.getSimpleType().getName());
        });
    }

    /** Editing a row's type offers the types of that row's schema, whichever row was read last. */
    @Test
    public void typeEditorFollowsTheEditedRow() throws Exception {
        Schema s = readLibrary();
        onEdt(() -> {
            AbstractSchemaNode book = editor.getNodeFor(s.getComplexType("Book"));
            AttributeTable attributes = new AttributeTable();
            attributes.setupTable(book);
            paint(attributes);
            assertTrue(attributes.editCellAt(0, 2));
            assertEquals("Isbn:string", ((JComboBox) attributes.getEditorComponent()).getItemAt(0).toString());
            ElementTable elements = new ElementTable();
            elements.configureForNode(book);
            paint(elements);
            assertTrue(elements.editCellAt(0, 2));
            assertFalse(((JComboBox) elements.getEditorComponent()).getItemAt(0) instanceof ImageIcon);
        });
    }

    /** Choosing This Schema for a root element of a built-in type gives it the first simple type. */
    @Test
    public void rootElementTakesTheFirstTypeOfThisSchema() throws Exception {
        onEdt(() -> {
            Schema s = newSchema();
            AbstractSimpleType colour = s.createSimpleType("Colour", "string", "restriction");
            ElementDecl e = s.createElementDecl("e");
            ElementTable table = new ElementTable();
            table.configureForNode(editor.getNodeFor(e));
            table.getModel().setValueAt(AbstractSchemaTable.thisSchemaLabel, 0, 1);
            assertSame(colour, e.getType());
        });
    }

    /** An attribute's This Schema list offers its simple types alone, never a complex type. */
    @Test
    public void attributeTypeListHoldsOnlySimpleTypes() throws Exception {
        onEdt(() -> {
            Schema s = newSchema();
            AbstractSimpleType code = s.createSimpleType("Code", "string", "restriction");
            s.createComplexType("C");
            AttributeDecl a = s.createAttributeDecl("a");
            RootAttributeDialog dialog = new RootAttributeDialog(null, "", false, editor.getNodeFor(a));
            dialog.schemaCombo.setSelectedItem(RootAttributeDialog.thisSchemaLabel);
            dialog.simpleTypeCombo.setSelectedIndex(dialog.simpleTypeCombo.getItemCount() - 1);
            assertSame(code, a.getSimpleType());
            dialog.dispose();
        });
    }
}
