/*
 * Drives the class-to-service wizard on the compiled Calculator class with no window shown,
 * starting from the properties that pickedClass builds in place of the class-picking page. The
 * first test runs the methods page (prepareMethods, then countSelectedMethods) and then
 * buildProject, and reads the result back from the static classtoServiceUtils.m_project, so those
 * calls must come in that order. It checks the service, port type, operations, message part types
 * and Java binding, then writes the service as WSDL. The other tests check getTypeCode and the
 * failure codes of prepareMethods, and that a wizard saves and restores page fields by component
 * name.
 */
package com.hp.ServiceBench.wizards.classtoservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.hp.ServiceBench.Model.JavaMethodImpl;
import com.hp.ServiceBench.Model.MsgPart;
import com.hp.ServiceBench.Model.Operation;
import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.Model.SOAPServiceBinding;
import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.Model.Streamers.WSDLWriter;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The class to service wizard's own code on Calculator: the methods page loads the class from the
 * properties that the class-picking page sets, and Finish builds the project.
 */
public class ClassToServiceTest {

    /** As the class-picking page leaves them for Calculator.class. */
    private static Properties pickedClass() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("ServiceSource", "SourceJavaClass");
        properties.setProperty("ClassName", "Calculator");
        // The package comes from Calculator itself, so the properties stay correct if the test
        // package is renamed.
        properties.setProperty("PackageName", Calculator.class.getPackage().getName());
        // The URL of the compiled class is turned into a File, which only works while test classes
        // are plain files; File(URI) throws for a jar: URL. The result is the package directory,
        // not the classpath root.
        File dir = new File(Calculator.class.getResource("Calculator.class").toURI()).getParentFile();
        properties.setProperty("ClassFilePath", dir.getPath() + File.separator);
        properties.setProperty("ClassNameModified", "true");
        return properties;
    }

    @Test
    public void finishBuildsServiceWithAnOperationPerTickedMethod() throws Exception {
        Properties properties = pickedClass();
        classtoServicePage3 page = new classtoServicePage3();
        // 0 means the class was loaded; the next test shows that -1 and -2 are returned when
        // loading fails.
        assertEquals(0, page.prepareMethods(properties));
        // add, describe and reset are ticked; echo(Object) is listed unticked, hidden() not at all.
        assertEquals(3, page.countSelectedMethods(properties));

        // buildProject reads the same properties, including the ticks countSelectedMethods
        // counted, and leaves its project in the static m_project read below.
        classtoServiceUtils.buildProject(properties);

        Service service = classtoServiceUtils.m_project.getService();
        // The service name is the class name plus "Service", and the port type takes the bare
        // class name.
        assertEquals("CalculatorService", service.getName());
        PortType portType = service.getPortTypes()[0];
        assertEquals("Calculator", portType.getName());
        assertEquals(3, portType.getOperations().length);
        Operation add = portType.findOperationByName("add");
        MsgPart[] in = add.getInput().getMessage().getMsgParts();
        assertEquals(2, in.length);
        // in[1] is the second parameter b, and Java int is expected to map to the schema's "int".
        assertEquals("int", in[1].getType().getName());
        // The String return of describe is expected to map to "string" in its output message.
        assertEquals("string", portType.findOperationByName("describe").getOutput().getMessage().getMsgParts()[0].getType().getName());
        assertEquals("double", portType.findOperationByName("describe").getInput().getMessage().getMsgParts()[1].getType().getName());
        // reset returns void, so its operation is expected to have no output message at all, not
        // an empty one.
        assertNull(portType.findOperationByName("reset").getOutput().getMessage());

        // The cast relies on the first binding of the port type being the SOAP binding.
        SOAPServiceBinding binding = (SOAPServiceBinding) portType.getServiceBindings()[0];
        JavaMethodImpl impl = (JavaMethodImpl) binding.getOperationBinding(add).getImplementation();
        assertEquals(Calculator.class.getName(), impl.getFullClassName());
        assertEquals("add", impl.getMethodName());
        // The implementation's class path is the classpath root, without the package directories.
        new URLClassLoader(new URL[] { impl.getClassPath() }, null).loadClass(Calculator.class.getName());

        // Every reference is written with a prefix declared for the service's target namespace.
        File wsdl = File.createTempFile("calculator", ".wsdl");
        // saveService reports success as true.
        assertTrue(new WSDLWriter().saveService(wsdl.toURI().toURL(), service));
        String written = new String(Files.readAllBytes(wsdl.toPath()), "UTF-8");
        // The WSDL text is the assertion message, so a failure prints the whole file. The add
        // input message is expected to be named addRequest and referenced through tns.
        assertTrue(written, written.contains("message=\"tns:addRequest\"") && !written.contains("error:"));
    }

    @Test
    public void unsupportedTypesAndUnloadableClassesAreRefused() throws Exception {
        // -1 marks a Java type with no schema type. "[B" is the JVM name of byte[], which gets a
        // code, while Object and Object[] do not.
        assertNotEquals(-1, classtoServiceUtils.getTypeCode("void"));
        assertNotEquals(-1, classtoServiceUtils.getTypeCode("java.math.BigDecimal"));
        assertNotEquals(-1, classtoServiceUtils.getTypeCode("[B"));
        assertEquals(-1, classtoServiceUtils.getTypeCode("java.lang.Object"));
        assertEquals(-1, classtoServiceUtils.getTypeCode("[Ljava.lang.Object;"));

        Properties properties = pickedClass();
        // The class file is found, but its package no longer matches the one named here, and the
        // test expects -2.
        properties.setProperty("PackageName", "org.elsewhere");
        assertEquals(-2, new classtoServicePage3().prepareMethods(properties));
        properties = pickedClass();
        // With no such class in the directory the code expected is -1, distinct from the -2 above.
        properties.setProperty("ClassName", "NoSuchClass");
        assertEquals(-1, new classtoServicePage3().prepareMethods(properties));
    }

    /** Pages save and load their fields by name; an unnamed field or an empty combo box is no bar. */
    @Test
    public void pageFieldsAreSavedAndLoadedByName() throws Exception {
        classtoServiceWizard wizard = new classtoServiceWizard(null, "", ".");
        JPanel page = new JPanel();
        JTextField unnamed = new JTextField("x");
        JComboBox<String> empty = new JComboBox<>();
        empty.setName("Choice");
        JTextField className = new JTextField("Calculator");
        className.setName("ClassName");
        page.add(unnamed);
        page.add(empty);
        page.add(className);
        // saveValues keeps each named field's value. Clearing the text and calling loadValues must
        // put "Calculator" back by its name "ClassName".
        wizard.saveValues(page);
        className.setText("");
        wizard.loadValues(page);
        assertEquals("Calculator", className.getText());
        // The unnamed field keeps its own text, and the empty combo box must not make either call
        // throw.
        assertEquals("x", unnamed.getText());
        wizard.dispose();
    }
}
