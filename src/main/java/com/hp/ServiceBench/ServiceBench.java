/*
 * Static fields hold the message, model and project managers and the desktop, each created on
 * first get, while the single instance from get() holds status, progress and the current item and
 * reports changes to PropertyChangeListeners. main starts a thread in MainThreadGroup that calls
 * startUp, which parses arguments and then opens any startup file, on a background thread unless
 * -noGUI was given. The three load methods share one pattern: clear messages and the current
 * element, defer model events while a reader fills a project, then pass the result to the project
 * manager. Text and resources come from one default resource bundle.
 */
package com.hp.ServiceBench;

import com.hp.ServiceBench.Model.Commands.CommandManager;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.ModelPosition;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.SimpleModelManager;
import com.hp.ServiceBench.Model.Streamers.SCPJReader;
import com.hp.ServiceBench.Model.Streamers.WSDLReader;
import com.hp.ServiceBench.Model.Streamers.XSDReader;
import com.hp.ServiceBench.Util.Utilities;
import com.hp.ServiceBench.Views.Desktop;
import com.hp.ServiceBench.Views.ProjectView.ProjectManager;
import com.hp.ServiceBench.Views.SADesktop.StandaloneDesktop;
import com.hp.ServiceBench.Views.SADesktop.StandaloneDesktopViewer;

import java.awt.Cursor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public class ServiceBench {

    // Property names
    public static final String CURRENT_ELEMENT_PROPERTY = "currentElement";
    /**
     * Listeners get these events with null old and new values, so they must read the current value
     * back through the getter.
     */
    public static final String STATUS_PROPERTY = "status";
    public static final String PROGRESS_PROPERTY = "progress";

    // GUI params
    public static final int DIVIDER_SIZE = 5;

    // Names of UI components
    public static final String OPERATION_EDITOR = "OperationEditor";
    public static final String SOAP_BINDING_EDITOR = "SOAPBindingEditor";
    public static final String HTTP_BINDING_EDITOR = "HTTPBindingEditor";
    public static final String SCHEMA_EDITOR = "SchemaEditor";
    public static final String PORT_EDITOR = "PortEditor";
    public static final String PORTTYPE_EDITOR = "PortTypeEditor";
    public static final String TEXT_ELEMENT_EDITOR = "TextElementEditor";
    public static final String SERVICE_EDITOR = "ServiceEditor";

    // Namespaces used by WSDL and XSD
    public static final String WSDL_SOAP_NS = "http://schemas.xmlsoap.org/wsdl/soap/";
    public static final String WSDL_MIME_NS = "http://schemas.xmlsoap.org/wsdl/mime/";
    public static final String WSDL_HTTP_NS = "http://schemas.xmlsoap.org/wsdl/http/";

    public static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
    public static final String XSD_NS  = "http://www.w3.org/2001/XMLSchema";

    // Private state

    private static ServiceBench instance = null;
    private static SimpleMessageManager messageManager = null;
    private static SimpleModelManager modelManager = null;
    private static ProjectManager projectManager = null;
    private static Desktop desktop = null;
    /**
     * Zero until -fontsize gives a parsable number; a value that does not parse resets it to zero.
     */
    private static int preferredFontSize = 0;
    /**
     * Filled by -ui through Class.forName; stays null if the switch is absent or the class is not
     * found.
     */
    private static Class preferredLAFClass = null;
    /**
     * Set by -noGUI. startUp then opens the startup file on the calling thread rather than on a
     * background thread.
     */
    private static boolean headless     = false;        // run without displaying a GUI
    /**
     * Filled lazily from the user.dir system property; stays null when that property is absent.
     */
    private static File rootDirectory;
    /**
     * parseArguments sets this for each argument not starting with '-', so with several such
     * arguments the last one wins.
     */
    private static URL startupUrl;                    // file to open on startup
    /**
     * Loaded once by getDefaultBundle, with an empty bundle standing in when the properties are
     * missing.
     */
    private static ResourceBundle defaultBundle;

    /**
     * Fires status, progress and currentElement changes to listeners registered on the shared
     * instance.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private Object currentItem = null;
    private ModelPosition currentPosition = null;
    /**
     * Starts empty so that the first setStatus with any non-empty text fires an event.
     */
    private String status = "";

    // Progress state
    private int progressMin = 0;
    private int progressMax = 0;
    private int progress = 0;
    private String progressMessage = "";
    /**
     * cancelProgress writes this without taking the lock; volatile makes the write visible to the
     * synchronized checks made by the worker thread.
     */
    private volatile boolean progressCancelled = false;

    // Externally visible properties.
    // These use the same resourceBundle as the main ServiceBench class.
    private static String htmlViewer = null;
    private static String xmlEditor = null;

    // Used by showWaitCursor, hideWaitCursor
    private static Cursor savedCursor = null;
    private static int busyCount = 0;

    // Data directory
    private static File dataDirectory = null;

    // Sync listeners added via addSyncListener
    private static ArrayList syncListeners = new ArrayList();

    /**
     * Reads DEF_urlViewer on first use unless setHTMLViewer has already supplied a value.
     */
    public static String getHTMLViewer() {
        if (htmlViewer == null)
            htmlViewer = getString("DEF_urlViewer");
        return htmlViewer;
    }

    public static void setHTMLViewer(String viewer) {
        htmlViewer = viewer;
    }

    /**
     * Reads DEF_schemaViewer on first use unless setXMLEditor has already supplied a value.
     */
    public static String getXMLEditor() {
        if (xmlEditor == null)
            xmlEditor = getString("DEF_schemaViewer");
        return xmlEditor;
    }

    public static void setXMLEditor(String editor) {
        xmlEditor = editor;
    }

    /**
     * Only the outermost call saves the frame's cursor, so nesting works: show, show, hide, hide
     * saves once and restores on the second hide.
     */
    public static void showWaitCursor() {
        if (busyCount <= 0)
            savedCursor = ServiceBench.getSwingFrame().getCursor();
        ServiceBench.getSwingFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        busyCount++;
    }

    /**
     * Decrements before testing; surplus hides clamp the count at zero so the next show saves the
     * cursor again. With nothing saved the default cursor is restored.
     */
    public static void hideWaitCursor() {
        if (--busyCount <= 0) {
            busyCount = 0;
            if (savedCursor != null)
                ServiceBench.getSwingFrame().setCursor(savedCursor);
            else
                ServiceBench.getSwingFrame().setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Protected so that get() manages the shared instance.
     */
    protected ServiceBench(){
    }

    /**
     * Startup runs on its own thread inside MainThreadGroup, so exceptions escaping startUp reach
     * the message manager as alerts; threads it creates without naming a group join the same
     * group.
     */
    public static void main(String[] args) {
        MainThreadGroup mainGroup = new MainThreadGroup("Service Composer");
        (new Thread(mainGroup, new StartRunnable(args), "Service Composer Main")).start();
    }

    /**
     * Yields null unless the desktop is a StandaloneDesktop; getDesktop creates one when none has
     * been set.
     */
    public static JFrame getSwingFrame() {
        StandaloneDesktopViewer desktopViewer = null;
        Desktop desktop = ServiceBench.getDesktop();
        if (desktop instanceof StandaloneDesktop) {
            desktopViewer = ((StandaloneDesktop)desktop).getDesktopViewer();
        }
        return desktopViewer;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * PropertyChangeSupport suppresses an event only when old and new values are equal and
     * non-null, so the null, null calls made here always fire.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * A null text becomes MSG_defaultStatus, or a single space if that key is missing; an event
     * fires only when the text differs from the current status.
     */
    public void setStatus(String text) {
        if (text == null) {
            text = getString("MSG_defaultStatus", " ");
        }
        if (!text.equals(status)) {
            status = text;
            firePropertyChange(STATUS_PROPERTY, null, null);
        }
    }

    /**
     * Tests the field rather than calling getDesktop so that exiting does not create a desktop
     * just to refresh it.
     */
    public static void exitApplication(int exitCode) {
        if (desktop != null) {
            desktop.refreshViews();
        }
        System.exit(exitCode);
    }

    public String getStatus(){
        return status;
    }

    /**
     * Not synchronized, so a caller can cancel while a worker holds the lock; the flag takes
     * effect at the next setProgress or throwIfCancelled.
     */
    public void cancelProgress() {
        progressCancelled = true;
    }

    /**
     * Clears the cancel flag, so a cancel made before this call is discarded. progress starts at
     * min, and the desktop is asked to show the range and message.
     */
    public synchronized void startProgress(int min, int max, String message) {
        progressMin = min;
        progressMax = max;
        progress = progressMin;
        progressMessage = message;
        progressCancelled = false;
        getDesktop().showStatusAt(min, max, message);
    }

    /**
     * Moves progress back to the minimum and notifies listeners; the cancel flag is left as it is.
     */
    public synchronized void hideProgress() {
        progress = progressMin;
        firePropertyChange(PROGRESS_PROPERTY, null, null);
    }

    /**
     * Also passes the text to setStatus, which fires only if the text changed.
     */
    public synchronized void setProgressMessage(String message) {
        progressMessage = message;
        setStatus(message);
    }

    /**
     * Lets long operations poll for cancellation between steps without changing progress.
     */
    public synchronized void throwIfCancelled() throws ProgressTerminationException {
        if (progressCancelled) {
            throw new ProgressTerminationException();
        }
    }

    /**
     * The cancel check comes first, so after a cancel the value is not stored and no event fires.
     */
    public synchronized void setProgress(int value) throws ProgressTerminationException {
        throwIfCancelled();
        progress = value;
        firePropertyChange(PROGRESS_PROPERTY, null, null);
    }

    public synchronized int getProgress() {
        return progress;
    }

    public Object getCurrentItem() {return currentItem;}
    /**
     * Null when nothing is selected or the current item is not a ModelElement.
     */
    public ModelElement getCurrentElement() {
        return (currentItem instanceof ModelElement) ? (ModelElement)currentItem : null;
    }
    /**
     * Items are compared by identity, so passing the same item with a new position changes
     * nothing, not even currentPosition. The desktop navigates before listeners hear of the
     * change.
     */
    public void setCurrentItem(Object item, ModelPosition pos) {
        Object oldItem = currentItem;
        if (oldItem != item) {
            currentItem = item;
            currentPosition = pos;
            getDesktop().navigateTo(item, pos);
            firePropertyChange(CURRENT_ELEMENT_PROPERTY, oldItem, item);
        }
    }
    public final void setCurrentItem(Object item) {
        setCurrentItem(item, null);
    }
    public final void setCurrentElement(ModelElement element, ModelPosition pos) {
        setCurrentItem(element, pos);
    }
    public final void setCurrentElement(ModelElement element) {
        setCurrentItem(element);
    }
    public ModelPosition getCurrentPosition() {
        return currentPosition;
    }

    public static int getPreferredFontSize(){
        return preferredFontSize;
    }

    public static Class getPreferredLAFClass(){
        return preferredLAFClass;
    }

    /**
     * Synchronized so that concurrent first calls set rootDirectory once.
     */
    public static synchronized File getRootDirectory() {
        if (rootDirectory == null) {
            String tContents = System.getProperty("user.dir");
            if (tContents != null) {
                rootDirectory = new File(tContents);
            }
        }
        return rootDirectory;
    }

    /**
     * Uses DEF_dataDir when present, otherwise the root directory. setDataDirectory(null) makes
     * the next call work the value out again.
     */
    public static synchronized File getDataDirectory() {
        if (dataDirectory == null) {
            String tContents = getString("DEF_dataDir");
            if (tContents == null)
                dataDirectory = getRootDirectory();
            else
                dataDirectory = new File(tContents);
        }
        return dataDirectory;
    }

    public static synchronized void setDataDirectory(File f) {
        dataDirectory = f;
    }

    /**
     * Synchronized lazy creation, so every caller gets the same instance.
     */
    public static synchronized ServiceBench get(){
        if (instance == null) {
            instance = new ServiceBench();
        }
        return instance;
    }

    /**
     * When the bundle is missing, an error goes to standard error and the empty bundle is cached,
     * so later getString calls return their defaults.
     */
    public static ResourceBundle getDefaultBundle() {
        if (defaultBundle == null) {
            try {
                defaultBundle = ResourceBundle.getBundle("com.hp.ServiceBench.resources.bundle", Locale.getDefault());
            } catch (MissingResourceException e) {
                System.err.println("ERROR: com.hp.ServiceBench.resources.bundle.properties not found!");
                defaultBundle = new EmptyResourceBundle();
            }
        }
        return defaultBundle;
    }

    /**
     * parseArguments must run first because it sets headless and startupUrl. In GUI mode the
     * window label is shown while the desktop is briefly editable, the desktop is marked busy, and
     * OpenStartupRunnable clears busy once openStartupFile ends.
     */
    protected void startUp(String[] args){
        parseArguments(args);
        if (!headless) {
            Desktop desktop = getDesktop();
            desktop.setEditable(true);
            desktop.showStatus(getString("LBL_mainWindow"));
            desktop.setEditable(false);
            getDesktop().setBusy(true);
            new Thread(new OpenStartupRunnable(this)).start();   // call: openStartupFile
        }
        else {
            openStartupFile();
        }
    }

    // Called on startup to open any file specified on the command line.
    protected void openStartupFile() {
        // Extensions are matched case-sensitively, so a file ending in .WSDL is logged as
        // unrecognized; a URL with no extension is skipped with nothing logged.
        if (startupUrl != null) {
            String ext = Utilities.getExtension(startupUrl);
            if (ext != null) {
                if (ext.equals("wsdl")) {
                    loadWSDL(startupUrl);
                } else if (ext.equals("scpj")) {
                    loadProject(startupUrl);
                } else if (ext.equals("xsd")) {
                    loadXSD(startupUrl, false);
                } else {
                    getMessageManager().logMessage(Message.ERROR, "Unrecognized file extension in: '" + startupUrl + "'");
                }
            }
        }
        // If no project is loaded, use the model manager's active project.
        if (getProjectManager().getProject() == null) {
            // This also runs after a failed load, because the load methods pass null to setProject
            // on failure.
            Project project = getModelManager().getActiveProject();
            getProjectManager().setProject(project);
        }
    }

    /**
     * A failed conversion to a URL is logged and reported as false without clearing earlier
     * messages.
     */
    public static boolean loadWSDL(File file) {
        URL url = null;
        try {
            url = file.toURL();
        }
        catch (MalformedURLException e) {
            getMessageManager().addException(e, "loadWSDL");
        }
        return (url == null) ? false : loadWSDL(url);
    }

    public static boolean loadWSDL(URL wsdlURL) {
        Project project = null;
        try {
            // Clearing messages and the selection before reading means the message list shows only
            // problems from this load.
            getMessageManager().clearMessages();
            ServiceBench.get().setCurrentElement(null);
            // Events are held back while the reader fills the project; the finally block releases
            // them whether reading succeeds, fails or throws.
            getModelManager().setDeferringEvents(true);

            WSDLReader streamer = new WSDLReader();
            project = getModelManager().getActiveProject();
            if (!streamer.readFromUrl(wsdlURL, project)) {
                getMessageManager().alertMessage(Message.ERROR, "WSDL read failed");
                project = null;
            }
            else {
                // Name the project after the WSDL file name.
                String fileName = wsdlURL.getFile();
                // Takes the text after the last '/', or the whole path when there is none; for
                // /models/shop.wsdl this is shop.wsdl.
                String baseName = fileName.substring(fileName.lastIndexOf('/') + 1, fileName.length());
                baseName = Utilities.normalizeName(baseName, false);
                String name = project.nextUniqueName(baseName);
                // When the project has no clash and nextUniqueName only appends '0', for example
                // turning X into X0, the plain name X is kept instead.
                if (name.length() > baseName.length() && name.equals(baseName + '0')) {
                    name = baseName;
                }
                project.setName(name, false);
            }
        }
        catch (Exception e) {
            getMessageManager().addException(e, "loadWSDL");
            // Any exception makes the load count as failed, so the project manager receives null.
            project = null;
        }
        finally {
            getModelManager().setDeferringEvents(false);
        }
        getProjectManager().setProject(project);     // may be null
        return (project != null);
    }

    /**
     * A failed conversion to a URL is logged and reported as false without clearing earlier
     * messages.
     */
    public static boolean loadXSD(File file, boolean toCurrentProject) {
        URL url = null;
        try {
            url = file.toURL();
        }
        catch (MalformedURLException e) {
            getMessageManager().addException(e, "loadXSD");
        }
        return (url == null) ? false : loadXSD(url, toCurrentProject);
    }

    /**
     * Loads an XSD schema from the specified URL.
     */
    public static boolean loadXSD(URL xsdURL, boolean toCurrentProject) {
        Project project = null;
        ModelElement schemaElement = null;
        try {
            getMessageManager().clearMessages();
            ServiceBench.get().setCurrentElement(null);
            getModelManager().setDeferringEvents(true);

            XSDReader streamer = new XSDReader();
            // With no project open, toCurrentProject is turned off and the schema goes into the
            // model manager's active project instead.
            if (toCurrentProject) {
                project = getProjectManager().getProject();
                if (project == null)
                    toCurrentProject = false;
            }
            if (!toCurrentProject)
                project = getModelManager().getActiveProject();

            // A null result means the schema could not be read; the project is still handed on in
            // that case.
            schemaElement = streamer.parseUrl(xsdURL, project);
            if (schemaElement == null) {
                getMessageManager().alertMessage(Message.ERROR, "XSD read failed");
            }
            else {
                // Name the schema after the XSD's filename, minus extension.
                // For example 'myXsd.xsd' -> 'myXsd'
                String fileName = xsdURL.getFile();
                String name = fileName.substring(fileName.lastIndexOf('/') + 1);
                // Only the last dot is cut, so /a/types.v2.xsd names the schema types.v2, and a
                // name without a dot is used as is.
                int dot = name.lastIndexOf('.');
                if (dot >= 0) {
                    name = name.substring(0, dot);
                }
                schemaElement.setName(name);
            }
        }
        catch (Exception e) {
            // Unlike loadWSDL, an exception leaves project set, so the project manager still
            // receives it.
            getMessageManager().addException(e, "loadXSD");
        }
        finally {
            getModelManager().setDeferringEvents(false);
        }
        getProjectManager().setProject(project);     // may be null
        // setCurrentElement is also called when parsing failed, in which case it receives null.
        ServiceBench.get().setCurrentElement(schemaElement);    // show the imported schema
        return (schemaElement != null);
    }

    /**
     * A failed conversion to a URL is logged and reported as false without clearing earlier
     * messages.
     */
    public static boolean loadProject(File file) {
        URL url = null;
        try {
            url = file.toURL();
        }
        catch (MalformedURLException e) {
            getMessageManager().addException(e, "loadProject");
        }
        return (url == null) ? false : loadProject(url);
    }

    public static boolean loadProject(URL projectURL) {
        Project project = null;
        try {
            getMessageManager().clearMessages();
            ServiceBench.get().setCurrentElement(null);
            getModelManager().setDeferringEvents(true);

            // SCPJReader is held as a WSDLReader, so project files go through the same readFromUrl
            // call as WSDL.
            WSDLReader streamer = new SCPJReader();
            project = getModelManager().getActiveProject();
            if (!streamer.readFromUrl(projectURL, project)) {
                getMessageManager().alertMessage(Message.ERROR, "Project read failed");
                project = null;
            }
            else {
                // Only file URLs, with the protocol compared case-insensitively, bind the project
                // to a file, take the file's name and are marked clean; other URLs keep whatever
                // name the reader gave.
                if (projectURL.getProtocol().equalsIgnoreCase("FILE")) {
                    File file = new File(projectURL.getPath());
                    project.setFile(file);
                    project.setName(file.getName(), false);
                    project.setDirty(false);
                }
            }
        }
        catch (Exception e) {
            getMessageManager().addException(e, "loadProject");
            project = null;
        }
        finally {
            getModelManager().setDeferringEvents(false);
        }
        getProjectManager().setProject(project);     // may be null
        return (project != null);
    }

    /**
     * Looks up a bundle named Bundle in the class's own package through that class's loader, and
     * returns null instead of throwing when it is missing.
     */
    public static ResourceBundle getBundleForClass(Class type) {
        ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle(getBundleName(type), Locale.getDefault(), type.getClassLoader());
        }
        catch (MissingResourceException e) {
        }
        return bundle;
    }

    private static String getBundleName(Class type) {
        String typeName = type.getName();
        String bundleName;
        // For com.hp.ServiceBench.Views.Foo this gives com.hp.ServiceBench.Views.Bundle; a class
        // with no package gives Bundle.
        int endPkg = typeName.lastIndexOf('.');
        if (endPkg >= 0) {
            bundleName = typeName.substring(0, endPkg+1) + "Bundle";
        }
        else {
            bundleName = "Bundle";
        }
        return bundleName;
    }

    /**
     * Any failure, such as a missing key or a value that is not a String, yields defaultString.
     */
    public static String getString(String key, String defaultString) {
        String contents = defaultString;
        try {
            contents = getDefaultBundle().getString(key);
        }
        catch (Exception ex) {
        }
        return contents;
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    /**
     * Returns null when the key is missing; otherwise the value is split by Utilities.tokenize.
     */
    public static String[] getDelimitedStrings(String key) {
        String contents = getString(key);
        return (contents == null) ? null : Utilities.tokenize(contents);
    }

    public static String[] getDelimitedStrings(String key, String delim) {
        String contents = getString(key);
        return (contents == null) ? null : Utilities.tokenize(contents, delim);
    }

    /**
     * The bundle value is a resource path resolved through the ServiceBench class. The default is
     * used only when the key is missing; if the key exists but the resource does not,
     * Class.getResource gives null.
     */
    public static URL getResource(String key, URL defaultUrl) {
        String contents = getString(key);
        URL url = defaultUrl;
        if (contents != null) {
            // Resolves and caches the ServiceBench class on first use through loadClass.
            url = (serviceBenchClass == null ? (serviceBenchClass = loadClass("com.hp.ServiceBench.ServiceBench")) : serviceBenchClass).getResource(contents);
        }
        return url;
    }

    public static URL getResource(String key) {
        return getResource(key, null);
    }

    /**
     * Created on first use; setMessageManager can replace it at any time, unlike the model manager
     * and desktop.
     */
    public static SimpleMessageManager getMessageManager() {
        if (messageManager == null)
            messageManager = new SimpleMessageManager();
        return messageManager;
    }

    public static void setMessageManager(SimpleMessageManager msgMgr) {
        messageManager = msgMgr;
    }

    /**
     * Goes through getDesktop, so it creates a StandaloneDesktop if none was set.
     */
    public static CommandManager getCommandManager() {
        return getDesktop().getCommandManager();
    }

    public static ProjectManager getProjectManager() {
        if (projectManager == null)
            projectManager = new ProjectManager();
        return projectManager;
    }

    public static void setProjectManager(ProjectManager mgr) {
        projectManager = mgr;
    }

    public static SimpleModelManager getModelManager() {
        if (modelManager == null)
            modelManager = new SimpleModelManager();
        return modelManager;
    }

    /**
     * Allowed only before the first getModelManager call, because that call creates a default
     * manager and any later set throws.
     */
    public static void setModelManager(SimpleModelManager mgr) {
        if (modelManager != null) {
            throw new IllegalStateException("Attempt to reset the ServiceBench model manager");
        }
        modelManager = mgr;
    }

    public static Desktop getDesktop() {
        if (desktop == null) {
            desktop = new StandaloneDesktop();
        }
        return desktop;
    }

    /**
     * Allowed only before the first getDesktop call, which many methods here make, for example
     * startProgress and getCommandManager.
     */
    public static void setDesktop(Desktop d) {
        if (desktop != null) {
            throw new IllegalStateException("Attempt to reset the ServiceBench desktop");
        }
        desktop = d;
    }

    /**
     * Adds a sync listener.
     * @param listener - the sync listener
     */
    public void addSyncListener (ExtSyncListener listener) {
        // The same listener can be added more than once; each copy counts as a separate entry.
        syncListeners.add(listener);
    }

    /**
     * Removes previously added sync listener.
     * @param listener - the sync listener
     */
    public void removeSyncListener (ExtSyncListener listener) {
        syncListeners.remove(listener);
    }

    /**
     * Notifies the sync listeners; each listener that reports true
     * is removed from the list.
     */
    public void notifySyncListeners() {
        // The explicit iterator lets listeners be removed during the loop; a listener whose
        // shouldSync returns false stays for the next call.
        for (Iterator i = syncListeners.iterator(); i.hasNext();) {
            ExtSyncListener listener = (ExtSyncListener)i.next();
            if (listener.shouldSync()) {
                i.remove();
            }
        }
    }

    /**
     * Prints help to standard output; parseArguments calls it before exiting.
     */
    public static void printUsage() {
        System.out.println("Acme Service Composer command line options:\n");
        System.out.println("-ui <L&F class name>                   use the indicated Look and Feel class");
        System.out.println("-noGUI                                 run Service Composer with no GUI");
        System.out.println("-fontsize <font size>                  use the indicated font size (in pixels)");
        System.out.println("-locale <language[:country[:variant]]> use specified locale");
        System.out.println("-?                                     display this help");
        System.out.println("< file or URL>                          attempt to load a SCPJ, WSDL, or XSD file from the given file/url path");
    }

    /**
     * Options match case-insensitively. Help, a missing -ui, -fontsize or -locale value, or an unknown
     * option prints usage and exits with code 0, but only after all arguments are scanned.
     */
    public static void parseArguments(String[] args) {
        boolean printHelp = false;
        // Switches that take a value consume the next argument through ++i, so in -ui -noGUI the
        // text -noGUI is read as a class name.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-ui")) {
                try {
                    preferredLAFClass = Class.forName(args[++i]);
                }
                catch (ArrayIndexOutOfBoundsException e) {
                    System.out.println("Expected classname after -ui switch");
                    printHelp = true;
                }
                catch (ClassNotFoundException e) {
                    System.out.println("L&F class not found");
                }
            }
            else if (args[i].equalsIgnoreCase("-fontsize")) {
                try {
                    preferredFontSize = Integer.parseInt(args[++i]);
                }
                catch (ArrayIndexOutOfBoundsException e) {
                    System.out.println("Expected font size after -fontsize switch");
                    printHelp = true;
                }
                catch (NumberFormatException e) {
                    // args[i] is already the consumed value here, so -fontsize big prints big and
                    // leaves the size at zero.
                    System.out.println("Invalid font size specified: "+args[i]);
                    preferredFontSize = 0;
                }
            }
            else if (args[i].equalsIgnoreCase("-locale")) {
                // locale names must be of the form <language>[:<country>[:<variant>]]
                i++;
                // A missing locale value ends the scan right away; the help check after the loop
                // still runs.
                if (i >= args.length) {
                    System.out.println("Expected locale after -locale switch");
                    printHelp = true;
                    break;
                }
                String argv = args[i];
                String language, country="", variant="";
                // Examples: fr gives language fr; fr:CA gives fr and CA; de::POSIX gives de, an
                // empty country and POSIX.
                int firstColon = argv.indexOf(":");
                if (firstColon == -1) {
                    language = argv;
                }
                else {
                    // there must be a language ID before the first colon
                    language = argv.substring(0, firstColon);
                    int secondColon = argv.indexOf(":", firstColon+1);
                    if (secondColon != -1) {
                        // there is a country before the colon, and a variant after it
                        country = argv.substring(firstColon+1, secondColon);
                        variant = argv.substring(secondColon+1);
                    }
                    else {
                        // there is no variant; there must be a country
                        country = argv.substring(firstColon+1);
                    }
                }
                // Later bundle lookups use this default locale; getDefaultBundle caches its first
                // result, so the locale must be set before the first string lookup.
                Locale.setDefault(new Locale(language, country, variant));
            }
            else if (args[i].equalsIgnoreCase("-noGUI")) {
                headless = true;
            }
            else if (args[i].equalsIgnoreCase("-?") || args[i].equalsIgnoreCase("-help")) {
                printHelp = true;
            }
            else if (!args[i].startsWith("-")) {
                // The value is first tried as a URL; text without a known protocol, such as
                // models/a.scpj, falls back to a File, which toURL turns into an absolute file
                // URL.
                String tValue = args[i];
                try {
                    try {
                        startupUrl = new URL(tValue);
                    }
                    catch (MalformedURLException e) {
                        File tFile = new File(tValue);
                        try {
                            startupUrl = tFile.toURL();
                        }
                        catch (MalformedURLException e1) {
                            startupUrl = null;
                        }
                    }
                }
                catch (ArrayIndexOutOfBoundsException e) {
                    System.out.println("Expected a filename or URL but found '" + tValue + "'");
                    printHelp = true;
                }
            }
            else {
                System.out.println("Unknown option: "+args[i]);
                printHelp = true;
            }
        }

        // Checked after the loop, so every problem message prints before the usage text and the
        // exit.
        if (printHelp) {
            printUsage();
            System.exit(0);
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a lookup failure surfaces as an
     * Error instead of a checked exception.
     */
    static private Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cache filled by getResource the first time it resolves a path.
     */
    static private Class serviceBenchClass;
}
