/*
 * Exercises the editor's commands end to end: each test finds a command the way a user would, in
 * the menu bar or in an element's popup, makes an element current, runs the command and checks the
 * model, the current element or the last posted message. Helpers wait on the Swing event thread
 * after each step, poll for results that arrive from other processes or threads, and answer modal
 * dialogs from a background thread. State is shared through ServiceBench's static desktop, project
 * manager and message manager, so tests reset the project through newProject.
 */
package com.hp.ServiceBench.Model.Commands;

import static org.junit.Assert.*;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.Model.*;
import com.hp.ServiceBench.Model.Types.*;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.SimpleMessageManager;
import com.hp.ServiceBench.Views.IDEDesktop;
import com.hp.ServiceBench.Views.ProjectView.ProjectManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the commands as the program does: each is taken from the menu bar or from the popup
 * that the bundle gives the selected element's tree node, and run on ServiceBench's current
 * element. Headless: the project's own IDEDesktop stands as the desktop.
 */
public class CommandsTest {
    /**
     * Command manager of the desktop, or a standalone one when the desktop has none.
     */
    static CommandManager cm;

    /**
     * Runs once for the class; later classes in the same JVM reuse whatever desktop is already
     * set.
     */
    @BeforeClass
    public static void setUp() {
        try {
            ServiceBench.setDesktop(new IDEDesktop());
        } catch (IllegalStateException e) {
            // another test of this JVM already made the desktop
        }
        cm = ServiceBench.getDesktop().getCommandManager();
        if (cm == null) cm = new SimpleCommandManager();
    }

    // ---- helpers: find a command the way the menus offer it ----

    static Command find(CommandGroup group, String cls, String args) {
        // Depth first over the group and its nested groups, so entries in submenus are found too;
        // the first entry in iteration order whose simple class name matches, and whose argument
        // string matches when args is given, wins.
        for (Iterator i = group.iterator(); i.hasNext();) {
            Command c = (Command) i.next();
            if (c.getClass().getSimpleName().equals(cls)
                    && (args == null || args.equals(c.getArgString()))) return c;
            if (c instanceof CommandGroup) {
                Command found = find((CommandGroup) c, cls, args);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The command of class cls (and argument string args, if given) in the menu bar. */
    static Command menu(String cls, String args) {
        // MENUBARS names the menu bars; the layout of the first one lists its menus, which are
        // searched in order.
        String[] bar = ServiceBench.getDelimitedStrings("LAY_" + ServiceBench.getDelimitedStrings("MENUBARS")[0]);
        for (int i = 0; i < bar.length; i++) {
            Command c = find(cm.getMenu(bar[i]), cls, args);
            if (c != null) return c;
        }
        fail(cls + " " + args + " is in no menu");
        return null;
    }

    /** Selects e and returns the command of class cls in the popup of e's tree node. */
    static Command popup(ModelElement e, String cls, String args) throws Exception {
        // Flushing first makes sure tree nodes added by a previous command on the event thread
        // exist before the lookup.
        flush();
        ProjectManager pm = ServiceBench.getProjectManager();
        DefaultMutableTreeNode node = pm.findNode(e);
        assertNotNull("no tree node for " + e, node);
        String pop = pm.getPopup(node);
        assertNotNull("no popup for " + e, pop);
        Command c = find(cm.getMenu(pop), cls, args);
        assertNotNull(cls + " is not in " + pop, c);
        // Set last, so the returned command acts on e when run.
        ServiceBench.get().setCurrentElement(e);
        return c;
    }

    static void run(Command c) throws Exception {
        // Calls the command directly with an action event carrying its ID, then waits for the work
        // it queued on the event thread.
        c.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, c.getID()));
        flush();
    }

    static void run(String cls, ModelElement on) throws Exception {
        run(popup(on, cls, null));
    }

    static Object current() {
        return ServiceBench.get().getCurrentElement();
    }

    static void flush() throws Exception {
        // An empty task run with invokeAndWait returns only after everything queued before it has
        // run; this cannot be called from the event thread itself.
        SwingUtilities.invokeAndWait(() -> {});
    }

    static String lastMessage() throws Exception {
        flush();
        SimpleMessageManager mm = ServiceBench.getMessageManager();
        // The newest message, or null when none has been posted.
        return mm.getSize() == 0 ? null : ((Message) mm.getElementAt(mm.getSize() - 1)).getText();
    }

    static Project newProject() throws Exception {
        // Clearing the project first makes NewProject start from no project.
        ServiceBench.getProjectManager().setProject(null);
        run(menu("NewProject", null));
        Project p = ServiceBench.getProjectManager().getProject();
        assertNotNull(p);
        return p;
    }

    // ---- the tests ----

    @Test
    public void serviceElementsAreCreatedAndRemovedFromTheirPopups() throws Exception {
        Project p = newProject();
        Service s = p.getService();
        // Installing the project lets the project tree build the nodes whose popups the commands
        // come from.
        ServiceBench.getProjectManager().setProject(p);

        // Each creating command makes the new element current, which the casts below rely on.
        run("NewPortType", s);
        PortType pt = (PortType) current();
        assertEquals(Arrays.asList(pt), Arrays.asList(s.getPortTypes()));
        run("NewOperation", pt);
        Operation op = (Operation) current();
        assertSame(op, pt.getOperations()[0]);
        run("NewHTTPBinding", pt);
        assertTrue(current() instanceof HTTPServiceBinding);
        run("NewSOAPBinding", pt);
        ServiceBinding b = (ServiceBinding) current();
        assertEquals(2, pt.getServiceBindings().length);

        // Deploy refuses a binding with no implementation, with a message
        run("Deploy", b);
        assertEquals("Please create an implementation to deploy first.", lastMessage());

        run("NewPort", b);
        Port port = (Port) current();
        assertSame(port, b.getPorts()[0]);
        run("Register", port);
        assertEquals("TBD: Register port " + port.getName(), lastMessage());

        // a command on an element it does not accept answers with a message
        Command register = popup(port, "Register", null);
        ServiceBench.get().setCurrentElement(s);
        run(register);
        assertEquals("Register command not defined for Service", lastMessage());

        run("RemovePort", port);
        assertEquals(0, b.getPorts().length);
        // Removing an element makes its parent current.
        assertSame(b, current());

        // Made through the model rather than a command so that RemoveImpl has something to remove.
        Implementation impl = b.getOrCreateOperationBinding(op).createImplementation(null, "a.B", "m");
        run("RemoveImpl", impl);
        assertEquals(0, b.getImplementations().length);
        assertNull(ServiceBench.getProjectManager().findNode(impl));
        assertSame(b, current());

        run("RemoveBinding", b);
        // Only the HTTP binding is left.
        assertEquals(1, pt.getServiceBindings().length);
        run("RemoveOperation", op);
        assertEquals(0, pt.getOperations().length);
        assertSame(pt, current());
        run("RemovePortType", pt);
        assertEquals(0, s.getPortTypes().length);
        assertSame(s, current());
    }

    @Test
    public void schemaPartsAreCreatedChangedAndRemovedFromTheirPopups() throws Exception {
        Project p = newProject();
        run(menu("NewSchema", null));
        Schema schema = (Schema) current();
        assertSame(schema, p.getSchema()[0]);

        run("NewComplexType", schema);
        ComplexType ct = (ComplexType) current();
        assertSame(ct, schema.getComplexTypes()[0]);
        run("NewAttributeDecl", ct);
        AttributeDecl att = (AttributeDecl) current();
        assertSame(att, ct.getAttributeDecls()[0]);
        // Records the starting use so the check holds whatever the default is.
        boolean optional = att.getUse() == AttributeUse.Optional;
        run("ToggleOptional", att);
        assertEquals(!optional, att.getUse() == AttributeUse.Optional);

        // an element in a complex type goes into a new sequence
        run("NewElementDecl", ct);
        ElementDecl el = (ElementDecl) current();
        Group seq = ct.getGroup();
        assertSame(el, seq.getElementDecls()[0]);
        run("NewChoiceGroup", seq);
        Group choice = (Group) current();
        assertSame(choice, seq.getGroups()[0]);
        // The argument string picks the "all" entry among the ChangeModel commands of the popup.
        run(popup(choice, "ChangeModel", "all"));
        assertSame(Order.all, choice.getOrder());

        run("ToggleBounded", el);
        // -1 is the unbounded maxOccurs.
        assertEquals(-1, el.getMaxOccurs());
        run("ToggleOptional", el);
        assertEquals(0, el.getMinOccurs());
        run(popup(el, "SetType", "int"));
        assertEquals("int", el.getType().getName());
        run("SetAnonComplexType", el);
        assertTrue(el.getType() instanceof ComplexType);
        run(popup(el, "SetAnonSimpleType", "date"));
        assertEquals("date", el.getType().getBaseType().getName());

        run("NewSimpleType", schema);
        AbstractSimpleType st = (AbstractSimpleType) current();
        assertSame(st, schema.getSimpleTypes()[0]);
        // A new simple type starts from string.
        assertEquals("string", st.getBaseType().getName());
        run(popup(st, "SetType", "int"));
        assertEquals("int", st.getBaseType().getName());
        run(popup(att, "SetType", "boolean"));
        assertEquals("boolean", att.getSimpleType().getName());

        // a command on an element it does not accept answers with a message
        Command changeModel = popup(choice, "ChangeModel", "sequence");
        ServiceBench.get().setCurrentElement(ct);
        run(changeModel);
        assertEquals("ChangeModel command not defined for ComplexType", lastMessage());

        run("RemoveSimpleType", st);
        assertEquals(0, schema.getSimpleTypes().length);
        run("RemoveElementDecl", el);
        assertEquals(0, seq.getElementDecls().length);
        assertSame(seq, current());
        run("RemoveAttributeDecl", att);
        assertEquals(0, ct.getAttributeDecls().length);
        assertSame(ct, current());
        run("RemoveComplexType", ct);
        assertEquals(0, schema.getComplexTypes().length);
        assertSame(schema, current());
        run("RemoveSchema", schema);
        assertEquals(0, p.getSchema().length);
    }

    @Test
    public void menuFollowsCommandsInsertedAndRemovedInItsGroup() throws Exception {
        // Checks that a menu built from a group follows later inserts and removals in that group.
        SimpleCommandGroup group = new SimpleCommandGroup("TEST_group");
        Command first = new NoOp("TEST_first"), second = new NoOp("TEST_second");
        group.add(first);
        StandaloneMenuBar bar = new StandaloneMenuBar("TEST_bar");
        bar.add(group);
        JMenu menu = ((JMenuBar) bar.getUI()).getMenu(0);
        group.addCommandBefore(second, first);
        assertEquals(2, menu.getMenuComponentCount());
        group.remove(first);
        assertEquals(1, menu.getMenuComponentCount());
        // The one remaining item is the inserted command, whose action is the command itself.
        assertSame(second, ((AbstractButton) menu.getMenuComponent(0)).getAction());
    }

    @Test
    public void versionPostsItsText() throws Exception {
        // The Notify entry posts its own argument string as the message.
        Command version = menu("Notify", null);
        run(version);
        assertEquals(version.getArgString(), lastMessage());
    }

    @Test
    public void hyperDocAndExtEditXSDStartTheProgramsTheSettingsName() throws Exception {
        // The fake viewer writes the URL it was given into "seen"; polling up to 100 times 50 ms
        // allows for the separate process.
        File dir = Files.createTempDirectory("cmd").toFile();
        File seen = new File(dir, "seen");
        ServiceBench.setHTMLViewer(script(dir, "viewer", "echo \"$1\" > " + seen).getPath());
        Command help = menu("HyperDoc", null);
        run(help);
        for (int i = 0; i < 100 && seen.length() == 0; i++) Thread.sleep(50);
        assertEquals(help.getArgs()[0], new String(Files.readAllBytes(seen.toPath())).trim());
        // A program path that does not exist gives the formatted bad viewer message naming it.
        String missing = new File(dir, "missing").getPath();
        ServiceBench.setHTMLViewer(missing);
        run(help);
        assertEquals(MessageFormat.format(ServiceBench.getString("FMT_badURLViewer"), missing), lastMessage());

        // the editor replaces the file; the schema is read back into the project under its name
        Project p = newProject();
        Schema schema = p.createSchema();
        File edited = new File(getClass().getResource("edited.xsd").toURI());
        // The fake editor waits one second, then copies a fixed schema over the file it was given.
        ServiceBench.setXMLEditor(script(dir, "editor", "sleep 1; cp " + edited + " \"$1\"").getPath());
        run("ExtEditXSD", schema);
        // Sync listeners are notified on each pass so the replaced file is read back; the loop
        // ends once the project holds a different schema object.
        for (int i = 0; i < 100 && p.getSchema()[0] == schema; i++) {
            Thread.sleep(50);
            ServiceBench.get().notifySyncListeners();
        }
        Schema now = p.getSchema()[0];
        assertEquals(1, p.getSchema().length);
        assertNotNull(now.getComplexType("Edited"));
        assertEquals(schema.getName(), now.getName());
        assertSame(now, current());
        ServiceBench.setXMLEditor(missing);
        run("ExtEditXSD", now);
        assertEquals(ServiceBench.getString("MSG_badXMLViewer"), lastMessage());
        assertNotNull(lastMessage());
    }

    /**
     * Writes a shell script with a /bin/sh line and marks it executable, so these tests need a
     * Unix shell.
     */
    static File script(File dir, String name, String body) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), ("#!/bin/sh\n" + body + "\n").getBytes());
        f.setExecutable(true);
        return f;
    }

    @Test
    public void filesAreWrittenAndOpenedThroughTheirChoosers() throws Exception {
        // Needs real dialogs, so it is skipped when there is no display.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File dir = Files.createTempDirectory("cmd").toFile();
        Project p = newProject();
        PortType pt = p.getService().addPortType();
        pt.setName("Quote");
        ServiceBinding b = pt.createSOAPBinding();
        b.setName("QuoteBinding");
        b.getOrCreateOperationBinding(pt.createOperation()).createImplementation(null, "a.B", "m");
        Schema schema = p.createSchema();
        schema.createComplexType("T");
        ServiceBench.getProjectManager().setProject(p);

        // Deploy writes the description and adds a port
        answer(new File(dir, "deploy"));
        run("Deploy", b);
        // The chosen name "deploy" becomes deploy.xml, and the new port is named after the binding
        // plus "Port".
        assertTrue(new String(Files.readAllBytes(new File(dir, "deploy.xml").toPath())).contains("<name>a.B</name>"));
        assertEquals("QuoteBindingPort", b.getPorts()[0].getName());

        answer(new File(dir, "p"));
        // The argument "true" selects the SaveProject entry that asks for a file; saving clears
        // the dirty flag.
        run(menu("SaveProject", "true"));
        assertTrue(new File(dir, "p.scpj").isFile());
        assertFalse(p.isDirty());

        answer(new File(dir, "w"));
        run(popup(p.getService(), "WriteWSDL", null));
        answer(new File(dir, "s"));
        run("WriteXSD", schema);
        File wsdl = new File(dir, "w.wsdl"), xsd = new File(dir, "s.xsd");
        // The files may be written after the commands return, so this waits up to 5 seconds for
        // both to be non-empty.
        for (int i = 0; i < 100 && (wsdl.length() == 0 || xsd.length() == 0); i++) Thread.sleep(50);

        answer(wsdl);
        run(menu("OpenWSDLCommand", null));
        Project opened = waitForProject(p);
        assertEquals("Quote", opened.getService().getPortTypes()[0].getName());

        answer(xsd);
        // The INSERT entry adds the schema to the open project rather than replacing it, as the
        // next assertion checks.
        run(menu("OpenXSDCommand", "INSERT"));
        for (int i = 0; i < 100 && !(current() instanceof Schema); i++) Thread.sleep(50);
        assertSame(opened, ServiceBench.getProjectManager().getProject());
        assertNotNull(((Schema) current()).getComplexType("T"));

        // Cleared so opening another project does not first ask to save this one.
        opened.setDirty(false);
        answer(new File(dir, "p.scpj"));
        run(menu("OpenProject", null));
        Project reopened = waitForProject(opened);
        assertEquals("QuoteBindingPort", reopened.getService().getPortTypes()[0].getServiceBindings()[0].getPorts()[0].getName());

        // Exit and CloseProject ask to save a modified project: Cancel keeps it, No closes it
        reopened.setDirty(true);
        // Cancel on the save prompt stops Exit and keeps the project open.
        answer(Integer.valueOf(JOptionPane.CANCEL_OPTION));
        run(menu("Exit", null));
        assertSame(reopened, ServiceBench.getProjectManager().getProject());
        answer(Integer.valueOf(JOptionPane.NO_OPTION));
        run(menu("CloseProject", null));
        assertNull(ServiceBench.getProjectManager().getProject());
    }

    /**
     * Polls up to 5 seconds for the project manager to hold a project other than old, then
     * requires a new, non-null one.
     */
    static Project waitForProject(Project old) throws Exception {
        for (int i = 0; i < 100 && ServiceBench.getProjectManager().getProject() == old; i++) Thread.sleep(50);
        flush();
        Project p = ServiceBench.getProjectManager().getProject();
        assertNotSame(old, p);
        assertNotNull(p);
        return p;
    }

    /** Answers the next dialog as the user would: a file chooser with a File, a JOptionPane with an option. */
    static void answer(Object answer) {
        // Up to 200 polls 50 ms apart, about 10 seconds; each poll looks through the showing
        // dialogs on the event thread. The thread ends after the first answer, on any exception,
        // or when the polls run out.
        new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                // A one-element array, because the lambda below can only change the content of an
                // effectively final variable.
                boolean[] done = new boolean[1];
                try {
                    Thread.sleep(50);
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            // Once one dialog is answered the rest are skipped, so each call
                            // answers only one dialog.
                            if (done[0] || !w.isShowing() || !(w instanceof JDialog)) continue;
                            Component c = find(w, answer instanceof File ? JFileChooser.class : JOptionPane.class);
                            if (c instanceof JFileChooser) {
                                ((JFileChooser) c).setSelectedFile((File) answer);
                                ((JFileChooser) c).approveSelection();
                            } else if (c != null) ((JOptionPane) c).setValue(answer);
                            done[0] = c != null;
                        }
                    });
                } catch (Exception e) {
                    return;
                }
                if (done[0]) return;
            }
        }).start();
    }

    /**
     * Depth first, testing the container itself before its children; returns the first match or
     * null.
     */
    static Component find(Container c, Class type) {
        if (type.isInstance(c)) return c;
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++)
            if (cs[i] instanceof Container) {
                Component found = find((Container) cs[i], type);
                if (found != null) return found;
            }
        return null;
    }
}
