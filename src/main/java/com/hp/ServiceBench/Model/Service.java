/*
 * Models one web service inside a project. It owns lists of port types and operation messages,
 * passes schema and namespace calls through to its project, and keeps a static map from WSDL
 * definition URL to the service that claimed that URL. Adding or removing a child fires an element
 * event. Any incoming model event other than the service's own dirty change drops the cached WSDL
 * DOM and marks the service dirty. getWSDL rebuilds that DOM lazily through WSDLWriter, while
 * setDefinitionURL and unregister keep the URL map consistent.
 */
package com.hp.ServiceBench.Model;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.Model.Commands.CommandGroup;
import com.hp.ServiceBench.Model.Streamers.WSDLWriter;
import com.hp.ServiceBench.Model.Types.Schema;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Document;

public class Service extends ModelElement {

    /**
     * Looks up the registry that setDefinitionURL fills, which is shared by every Service
     * instance; returns null when no service has claimed the URL.
     */
    public static Service getServiceByURL(URL url) {
        return (Service)servicesByURL.get(url);
    }

    public String getEditorName() { return "ServiceEditor"; }

    public ModelElement[] getSiblings() { return getProject().getServices(); }

    /**
     * Removes the URL entry only while the map still points at this instance, so a service whose
     * URL was taken over by another cannot evict the newer owner; returns false when there is no
     * URL or the entry belongs to another service.
     */
    boolean unregister() {
        URL url = getDefinitionURL();
        boolean removed = false;
        if (url != null && servicesByURL.get(url) == this)
            removed = servicesByURL.remove(url) != null;
        return removed;
    }

    public Schema[] getSchema() {
        return getProject().getSchema();
    }

    public boolean addSchema(Schema schema) {
        return getProject().addSchema(schema);
    }

    /**
     * Returns false for every event. The cache is cleared before markDirty, so the next getWSDL
     * call rebuilds from current state even when the service was already dirty and markDirty fires
     * nothing.
     */
    protected boolean handleEvent(ServiceModelEvent e) {
        boolean shouldF = false;
        if (e.getSource() != this || !e.getInfo().equals("dirty")) {
            // Any change other than our own dirty flag invalidates the cached WSDL
            wsdlDocument = null;
            markDirty();
        }
        return shouldF;
    }

    /**
     * Builds the DOM on first use and returns the same object until handleEvent clears it, so
     * changes a caller makes to the returned Document are seen by later callers.
     */
    public Document getWSDL() {
        if (wsdlDocument == null) {
            wsdlDocument = new WSDLWriter().createDocumentForService(this);
        }
        return wsdlDocument;
    }

    /**
     * Returns a new array each call, so later adds or removes do not change an array already
     * handed out.
     */
    public PortType[] getPortTypes() {
        return (PortType[])portTypes.toArray(
            new PortType[portTypes.size()]);
    }

    /**
     * Scans in insertion order and stops at the first port type whose QName equals the argument;
     * returns null if none matches.
     */
    public PortType getPortType(QName qName) {
        PortType portType = null;
        for (Iterator tr = portTypes.iterator(); tr.hasNext() && portType == null; ) {
            PortType elem = (PortType)tr.next();
            if (elem.getQName().equals(qName))
                portType = elem;
        }
        return portType;
    }

    /**
     * Same scan by name; with duplicate names the earliest added port type wins.
     */
    public PortType getPortTypeByName(String name) {
        PortType portType = null;
        for (Iterator tr = portTypes.iterator(); tr.hasNext() && portType == null; ) {
            PortType elem = (PortType)tr.next();
            if (elem.getName().equals(name))
                portType = elem;
        }
        return portType;
    }

    /**
     * Asks each port type in turn and returns the first non-null result, so if two port types hold
     * a binding with the same name, the one under the earlier port type is returned.
     */
    public ServiceBinding getBindingByName(String name) {
        ServiceBinding sBind = null;
        for (Iterator tr = portTypes.iterator(); tr.hasNext() && sBind == null; ) {
            PortType elem = (PortType)tr.next();
            sBind = elem.findBindingByName(name);
        }
        return sBind;
    }

    /**
     * Same first-hit search as getBindingByName, keyed by QName and delegated to each port type's
     * getBinding.
     */
    public ServiceBinding getBinding(QName qName) {
        ServiceBinding sBind = null;
        for (Iterator tr = portTypes.iterator(); tr.hasNext() && sBind == null; ) {
            PortType elem = (PortType)tr.next();
            sBind = elem.getBinding(qName);
        }
        return sBind;
    }

    /**
     * Creates the message with this service as parent, appends it, then fires the add event, so
     * listeners already find it in the list.
     */
    public OperationMsg addOperationMsg() {
        OperationMsg msg = new OperationMsg(this);
        operationMsgs.add(msg);
        fireElementAdded("operationMsgs", msg);
        return msg;
    }

    /**
     * Like addOperationMsg, but the new message is built from srcMsg through the copying
     * constructor.
     */
    public OperationMsg addOperationMsgCopy(OperationMsg srcMsg) {
        OperationMsg msg = new OperationMsg(this, srcMsg);
        operationMsgs.add(msg);
        fireElementAdded("operationMsgs", msg);
        return msg;
    }

    /**
     * Returns the first message with this name in insertion order, or null.
     */
    public OperationMsg getOperationMsgByName(String name) {
        OperationMsg msg = null;
        for (Iterator tr = operationMsgs.iterator(); tr.hasNext() && msg == null; ) {
            OperationMsg elem = (OperationMsg)tr.next();
            if (elem.getName().equals(name)) {
                msg = elem;
            }
        }
        return msg;
    }

    /**
     * Fires the removed event only when the list held the message, so removing an unknown or
     * already removed message is silent and returns false.
     */
    public boolean removeOperationMsg(OperationMsg msg) {
        boolean removed = operationMsgs.remove(msg);
        if (removed) {
            fireElementRemoved("operationMsgs", msg);
        }
        return removed;
    }

    public OperationMsg[] getOperationMsgs() {
        return (OperationMsg[])operationMsgs.toArray (
            new OperationMsg[operationMsgs.size()]);
    }

    /**
     * Same first-match lookup as getOperationMsgByName, keyed by QName.
     */
    public OperationMsg getMessage(QName qName) {
        OperationMsg operationMsg = null;
        for (Iterator tr = operationMsgs.iterator(); tr.hasNext() && operationMsg == null; ) {
            OperationMsg elem = (OperationMsg)tr.next();
            if (elem.getQName().equals(qName))
                operationMsg = elem;
        }
        return operationMsg;
    }


    /**
     * Mirrors addOperationMsg for port types: append first, then fire on the "portTypes" channel.
     */
    public PortType addPortType() {
        PortType portType = new PortType(this);
        portTypes.add(portType);
        fireElementAdded("portTypes", portType);
        return portType;
    }

    public PortType addPortTypeCopy(PortType srcType) {
        PortType portType = new PortType(this, srcType);
        portTypes.add(portType);
        fireElementAdded("portTypes", portType);
        return portType;
    }

    public boolean removePortType(PortType portType) {
        boolean removed = portTypes.remove(portType);
        if (removed) {
            fireElementRemoved("portTypes", portType);
        }
        return removed;
    }

    /**
     * Builds and caches the WSDL DOM if none is cached, so this check can cost a full WSDLWriter
     * run.
     */
    public boolean hasWSDL() {
        return getWSDL() != null;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Fires "dirty" only on a clean-to-dirty transition, so repeated calls produce one event;
     * markClean does the reverse transition.
     */
    public void markDirty() {
        if (dirty == false) {
            dirty = true;
            firePropertyChange((Object)"dirty");
        }
    }

    public void markClean() {
        if (dirty == true) {
            dirty = false;
            firePropertyChange((Object)"dirty");
        }
    }

    public Registration[] getRegistrations() {
        return (Registration[])registrations.toArray(new Registration[registrations.size()]);
    }

    /**
     * Accepts only a registration that already points at this service and ignores duplicates, so
     * adding the same registration twice keeps one entry.
     */
    void addRegistration(Registration registration) {
        if (registration.getService() == this &&
            !registrations.contains(registration)) {
            registrations.add(registration);
        }
    }

    boolean removeRegistration(Registration registration) {
        return registrations.remove(registration);
    }

    public URL getDefinitionURL() {
        return definitionURL;
    }

    // will also add the URL to the registry of WSDL definitions (accessed by
    // getServiceByURL(URL))
    public void setDefinitionURL(URL wsdlURL) {
        // Drops the old mapping only if it still belongs to this service. If another service
        // already maps wsdlURL, put overwrites that entry, so the last caller owns the URL; a null
        // URL just detaches this service.
        if (definitionURL != null && servicesByURL.get(definitionURL) == this) {
            servicesByURL.remove(definitionURL);
        }
        definitionURL = wsdlURL;
        if (wsdlURL != null) {
            servicesByURL.put(wsdlURL, this);
        }
    }

    public boolean isReadOnly() { return false; }

    public String getTargetNamespace() {
        return getProject().getTargetNamespace();
    }

    public void setTargetNamespace(String targetNamespace) {
        getProject().setTargetNamespace(targetNamespace);
        firePropertyChange((Object)"namespace");
    }

    public void addNamespaceDecl(String prefix, String namespace) {
        getProject().declarePrefix(prefix, namespace);
        firePropertyChange((Object)"namespaceDecl");
    }

    public void removeNamespaceDecl(String prefix) {
        getProject().removePrefix(prefix);
        firePropertyChange((Object)"namespaceDecl");
    }

    public String getNamespaceURI(String prefix) {
        return getProject().getNamespace(prefix);
    }

    public String[] getNamespacePrefixes() {
        return getProject().getPrefixes();
    }

    public boolean hasError() {
        return message != null;
    }

    public void setErrorInfo(Message message) {
        this.message = message;
    }

    /**
     * Keyed by definition URL with Service values; written by setDefinitionURL and cleared by
     * setDefinitionURL and unregister.
     */
    static private HashMap servicesByURL = new HashMap();

    /**
     * A new service starts dirty with no URL and no cached WSDL, so the first getWSDL call builds
     * the document.
     */
    Service(Project project) {
        super(project);
        this.project = project;
        dirty = true;
        definitionURL = null;
        wsdlDocument = null;
        registrations = new LinkedList();
        portTypes = new LinkedList();
        operationMsgs = new LinkedList();
    }

    /**
     * The copy starts dirty with no URL and no registrations; its port types and messages come
     * from copyCollection applied to the source lists.
     */
    Service(Project project, Service srcService) {
        super(project, srcService);
        this.project = project;
        dirty = true;
        definitionURL = null;
        wsdlDocument = null;
        registrations = new LinkedList();
        portTypes = new LinkedList();
        portTypes = (LinkedList)this.copyCollection(srcService.portTypes);
        operationMsgs = (LinkedList)this.copyCollection(srcService.operationMsgs);
    }

    private static CommandGroup commandGroup = null;
    private Message message;
    private Document wsdlDocument;
    private LinkedList portTypes;
    private LinkedList operationMsgs;
    private Project project;
    private LinkedList registrations;

    private boolean dirty;
    private URL definitionURL;
};
