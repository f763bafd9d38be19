/*
 * Starts the program the way its command line does: font size, locale, no GUI and a WSDL path as
 * the last argument. The test then walks the project tree built from that file. A second test goes
 * through every key of the default resource bundle. It checks that each IMP_CMD_ entry names a
 * Command class with a String constructor, and that each menu or popup entry names a key the
 * bundle defines. Both tests work through ServiceBench's static accessors and so share one program
 * instance.
 */
package com.hp.ServiceBench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hp.ServiceBench.Model.Commands.Command;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Views.Desktop;
import com.hp.ServiceBench.Views.ProjectView.ProjectManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The start path: arguments, the file opened at start and the project tree the bundle lays out.
 */
public class ServiceBenchTest {

    /**
     * Collects the toString labels of a node's children in index order, so the asserts can test
     * membership without relying on sibling order.
     */
    private static List children(ProjectManager tree, Object node) {
        List list = new ArrayList();
        for (int i = 0; i < tree.getChildCount(node); i++)
            list.add(tree.getChild(node, i).toString());
        return list;
    }

    @Test
    public void startOpensTheFileIntoTheProjectTree() throws Exception {
        // The reader reports progress to the desktop; without a window one that does nothing will do.
        try {
            // The proxy returns false from boolean methods and null from all others. An
            // IllegalStateException from setDesktop is swallowed, so the test goes on with
            // whatever desktop is already in place.
            ServiceBench.setDesktop((Desktop) Proxy.newProxyInstance(Desktop.class.getClassLoader(),
                new Class[] { Desktop.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        }
        catch (IllegalStateException alreadySet) {
        }
        // The default locale is passed as language:country, so the -locale option is parsed
        // without moving to another locale.
        Locale locale = Locale.getDefault();
        // The resource URL is turned into a file path through its URI, which decodes escaped
        // characters such as spaces.
        String wsdl = new File(getClass().getResource("/com/hp/ServiceBench/Model/Streamers/stock.wsdl").toURI()).getPath();
        ServiceBench.get().startUp(new String[] {
            "-fontsize", "14", "-locale", locale.getLanguage() + ":" + locale.getCountry(), "-noGUI", wsdl });
        assertEquals(14, ServiceBench.getPreferredFontSize());

        SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });   // the tree is built on the event thread
        ProjectManager tree = ServiceBench.getProjectManager();
        Project project = tree.getProject();
        assertNotNull(project);
        Object root = tree.getRoot();
        // The service, then the schema
        assertEquals(2, tree.getChildCount(root));
        Object service = tree.getChild(root, 0);
        assertEquals("StockService", service.toString());
        Object portType = tree.getChild(service, 0);
        assertEquals("StockPT", portType.toString());
        // Operations, then the SOAP and the HTTP binding, each with its operation bindings and port
        List ofPortType = children(tree, portType);
        // Under StockPT there are two operations and two bindings. containsAll checks them without
        // fixing their order.
        assertEquals(4, ofPortType.size());
        assertTrue(ofPortType.containsAll(Arrays.asList(new String[] {"GetQuote(symbol)", "Log(text)", "StockSoap", "StockHttp"})));
        // The child index comes from the label's position in the collected list, since the order
        // of the bindings is not assumed.
        Object soap = tree.getChild(portType, ofPortType.indexOf("StockSoap"));
        assertTrue(children(tree, soap).contains("SoapPort"));
        Object schema = tree.getChild(root, 1);
        // Schema children are labelled by name, or by name:type when a type is given.
        assertTrue(children(tree, schema).containsAll(Arrays.asList(new String[] {"Quote", "QuoteRequest:string"})));
    }

    /** Menus and popups are built from the bundle: each command and menu it names must exist. */
    @Test
    public void everyMenuEntryOfTheBundleResolves() throws Exception {
        ResourceBundle bundle = ServiceBench.getDefaultBundle();
        for (String key : Collections.list(bundle.getKeys())) {
            if (key.startsWith("IMP_CMD_")) {
                // The first space-separated word of the value is the class name. A leading dot
                // makes it relative to the Commands package.
                String name = bundle.getString(key).split(" ")[0];
                Class type = Class.forName(name.startsWith(".") ? "com.hp.ServiceBench.Model.Commands" + name : name);
                assertTrue(key, Command.class.isAssignableFrom(type));
                // getConstructor throws NoSuchMethodException when no (String) constructor exists,
                // which fails the test.
                type.getConstructor(new Class[] { String.class });
            }
            if (key.startsWith("LAY_MEN_") || key.equals("LAY_MAIN_MENU") || key.startsWith("POP_")) {
                // A POP_ value is a single id. Menu keys hold a delimited list, read through
                // getDelimitedStrings.
                String[] ids = key.startsWith("POP_") ? new String[] { bundle.getString(key) } : ServiceBench.getDelimitedStrings(key);
                for (int i = 0; i < ids.length; i++) {
                    // CMD_ ids must have an IMP_ entry. Separators "-" and MEN_object are skipped,
                    // and every other id must have a LAY_ entry.
                    if (ids[i].startsWith("CMD_"))
                        assertNotNull(key + " " + ids[i], ServiceBench.getString("IMP_" + ids[i]));
                    else if (!ids[i].equals("-") && !ids[i].equals("MEN_object"))
                        assertNotNull(key + " " + ids[i], ServiceBench.getString("LAY_" + ids[i]));
                }
            }
        }
    }
}
