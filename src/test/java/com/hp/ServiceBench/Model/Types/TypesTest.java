/*
 * Exercises the schema type model: built-in types looked up by name or numeric code, a user simple
 * type restricted from a built-in, an element whose type name is resolved later, the namespace
 * prefix table, the parsing of text into use, content and order values, and the read events a
 * schema announces. Every test except the last builds its own Schema. The last goes through the
 * shared model manager and active project, and it removes its listener before it asserts.
 */
package com.hp.ServiceBench.Model.Types;

import static org.junit.Assert.*;

import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.ServiceModelEvent;
import com.hp.ServiceBench.Model.ServiceModelListener;
import com.hp.ServiceBench.Model.Types.SimpleTypes.AbstractAtomicType;
import com.hp.ServiceBench.Model.Types.SimpleTypes.DecimalType;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The rules of the schema model that the readers, writers, commands and schema editor rest on.
 */
public class TypesTest {

    @Test
    public void builtInTypesAndDerivedTypes() throws Exception {
        AbstractSimpleType intType = Schema.getBuiltInType("int");
        // getBuiltInTypeName and getTypeCode must map code 36 and "int" onto each other. An
        // unknown name such as "Address" gives -1 from one lookup and null from the other, not an
        // exception.
        assertEquals("int", Schema.getBuiltInTypeName(36));
        assertEquals(36, SimpleTypesFactory.getTypeCode("int"));
        assertEquals(-1, SimpleTypesFactory.getTypeCode("Address"));
        assertNull(Schema.getBuiltInType("Address"));
        // A derived built-in is of its base's class, down to the primitive decimal.
        assertTrue(intType instanceof DecimalType);
        assertEquals("long", intType.getBaseType().getName());

        // A schema built with a null argument is used here only to create and look up its own
        // types and declarations.
        Schema schema = new Schema(null);
        // "restriction" derives Small from the shared int instance. That is why getBuiltInBaseType
        // can be checked with assertSame rather than assertEquals.
        AbstractSimpleType small = schema.createSimpleType("Small", "int", "restriction");
        small.addEnumeration("1");
        assertTrue(small instanceof AbstractAtomicType);
        assertFalse(small.isBuiltIn());
        assertSame(intType, small.getBuiltInBaseType());
        // The new type is found under the qualified name "tns:Small", so lookups by qualified name
        // reach types created without a prefix.
        assertSame(small, schema.getType("tns:Small"));
        // Only the enumeration "1" was added, so asking for "2" yields null.
        assertNull(small.getFacet("2"));

        // A name given before its type exists is resolved once the type is declared.
        ElementDecl e = schema.createElementDecl("item");
        e.setTypeName("Later");
        ComplexType later = schema.createComplexType("Later");
        assertSame(later, e.getType());

        // A second top-level element named "item" must throw SchemaException. fail is reached only
        // if the duplicate is accepted.
        try {
            schema.createElementDecl("item");
            fail("a second top-level element of one name was accepted");
        } catch (SchemaException expected) {
        }
    }

    @Test
    public void prefixes() {
        Schema schema = new Schema(null);
        schema.addPrefix("xsd", ServiceBench.XSD_NS);
        schema.addPrefix("tns", "urn:a");
        assertEquals("xsd", schema.getPrefix(ServiceBench.XSD_NS));
        assertEquals("urn:a", schema.getNamespace("tns"));
        // Removing a prefix also empties the reverse lookup from namespace to prefix. After the
        // removal only tns remains, so the map prints as {tns=urn:a}.
        schema.removePrefix("xsd");
        assertNull(schema.getPrefix(ServiceBench.XSD_NS));
        assertEquals("{tns=urn:a}", schema.getNamespaces().toString());
    }

    @Test
    public void parsedValues() {
        // The test expects parse("choice") to give type 2.
        assertEquals(2, Order.parse("choice").getType());
        assertSame(AttributeUse.Required, AttributeUse.fromString("required"));
        assertSame(ContentType.mixed, ContentType.fromString("mixed"));
        // The two block words come back in a fixed order whatever order they were given in:
        // "substitution restriction" prints as "restriction substitution".
        assertEquals("restriction substitution", new BlockList("substitution restriction").toString());
        // An unknown attribute use must throw IllegalArgumentException rather than fall back to a
        // default.
        try {
            AttributeUse.fromString("sometimes");
            fail("an unknown use was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void readingIsAnnounced() throws Exception {
        final ArrayList seen = new ArrayList();
        ServiceModelListener listener = new ServiceModelListener() {
            public void handleModelEvent(ServiceModelEvent e) {
                // Only events from a Schema with change type 0 are kept. Their info values print
                // as the two names asserted at the end.
                if (e.getSource() instanceof Schema && e.getTypeOfChange() == 0)
                    seen.add(e.getInfo());
            }
        };
        ServiceBench.getModelManager().addModelListener(listener);
        Project project = ServiceBench.getModelManager().getActiveProject();
        Schema schema = project.createSchema();
        // One beginUpdate/endUpdate pair on a new schema is expected to announce exactly a
        // start-read and an end-read event, in that order.
        schema.beginUpdate();
        schema.endUpdate();
        // The empty runnable returns only after the work already queued on the event thread has
        // run, so both events have reached the listener before it is removed.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
        ServiceBench.getModelManager().removeModelListener(listener);
        assertEquals("[startReadEvent, endReadEvent]", seen.toString());
    }
}
