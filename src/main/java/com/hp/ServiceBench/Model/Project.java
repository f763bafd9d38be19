/*
 * Acts as the root container of a model: an ordered list of services, a list of schemas, a
 * namespace prefix table and a dirty flag. A default service is created in the constructor, and
 * getService recreates one lazily if the list is empty, so that call never returns null. Any model
 * event except this project's own "dirty" change marks the project dirty, and marking it dirty
 * drops the cached WSDL DOM so getWSDL rebuilds it. Lookups by qualified name ask each service in
 * list order and stop at the first hit.
 */
package com.hp.ServiceBench.Model;

import com.hp.ServiceBench.Model.Streamers.WSDLWriter;
import com.hp.ServiceBench.Model.Types.Schema;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.xml.sax.helpers.NamespaceSupport;

/**
- Name: Project
- Purpose:
	It is the main container for Services and XML Schema.
*/
public class Project extends ModelElement	
{
	public static final String SERVICES_PROP = "services";

        private ArrayList services = new ArrayList();
        private ArrayList schemas = new ArrayList();
	private File file = null;
	/**
	 * True once a model change was seen since the flag was last cleared; it also drives
	 * invalidation of wsdlDocument.
	 */
	private boolean dirty = false;
	private URL documentBase;
	private String targetNamespace = "";
	private NamespaceSupport namespaceSupport = new NamespaceSupport();

	/**
	 * Cached output of WSDLWriter; null means it must be rebuilt on the next getWSDL call.
	 */
	private Document wsdlDocument = null;
	Project(ModelElement parent) {
		super(parent);
		namespaceSupport.getURI("xml"); // xml is built-in
		// The standard WSDL, SOAP and XML Schema prefixes are declared up front, so every new
		// project can resolve them without user declarations.
		namespaceSupport.declarePrefix( "wsdl",  "http://schemas.xmlsoap.org/wsdl/");
		namespaceSupport.declarePrefix( "http",  "http://schemas.xmlsoap.org/wsdl/http/");
		namespaceSupport.declarePrefix( "mime",  "http://schemas.xmlsoap.org/wsdl/mime/");
		namespaceSupport.declarePrefix( "soap",  "http://schemas.xmlsoap.org/wsdl/soap/");
		namespaceSupport.declarePrefix( "soapenc",  "http://schemas.xmlsoap.org/soap/encoding/");
		namespaceSupport.declarePrefix( "xsd",  "http://www.w3.org/2001/XMLSchema");
		/*
		- Setup the default structure of the Model
		*/
		createService();
		// Cleared after the default service is created, so a freshly built project starts out not
		// dirty whatever adding that service reported.
		this.dirty = false;
        }

	/**
	 * Built lazily and reused until setDirty(true) clears the cache.
	 */
	public Document getWSDL() {
		if (wsdlDocument == null) {
			wsdlDocument = new WSDLWriter().createDocumentForProject(this);
		}
		return wsdlDocument;
	}

        public boolean isDirty()
        {
                return this.dirty;
        }
        public void setDirty(boolean dirty)
        {
		// Setting dirty to true always drops the cached WSDL, even when the flag was already true;
		// the "dirty" event fires only on an actual change.
		if (dirty) {
			wsdlDocument = null;
		}
                if (this.dirty != dirty) {
                        this.dirty = dirty;
			firePropertyChange("dirty");
		}
        }

        public File getFile()
        {
                return this.file;
        }

        public void setFile(File file)
        {
                this.file = file;
        }

	protected boolean handleEvent(ServiceModelEvent ev) {
		// The project's own "dirty" change is excluded because setDirty(false) fires that event,
		// and reacting to it would immediately set dirty back to true.
		if (ev.getSource() != this || !ev.getInfo().equals("dirty")) {
			setDirty(true);
		}
		return false;
	}

	public String createDefaultName() {
		return("Untitled");
	}

	/**
	 * Duplicates, judged by contains, are ignored and fire no event.
	 */
	private void addService(Service service) {
               if (!services.contains(service)) {
                       services.add(service);
			fireElementAdded(SERVICES_PROP,service);
		}
       }

        private Service createService() {
                Service r = new Service(this);
                addService(r);
                return r;
        }

	private boolean removeService(Service service) {
		boolean r = services.remove(service);
                if (r) {
                    fireElementRemoved(SERVICES_PROP,service);
                }
		return r;
	}

	/**
	 * Returns false and fires nothing when the schema is already listed.
	 */
	boolean addSchema(Schema schema) {
               boolean r = !schemas.contains(schema);
               if (r) {
                       schemas.add(schema);
                   fireElementAdded("schema", schema);
		}
		return r;
	}

	public boolean removeSchema(Schema schema) {
		boolean r = schemas.remove(schema);
                if (r) {
                   fireElementRemoved("schema", schema);
                }
		return r;
	}

        public Schema createSchema() {
		Schema schema = new Schema(this);
		addSchema(schema);
                return schema;
        }

        public Schema createNamedSchema(String name) {
		Schema schema = new Schema(this, name);
		addSchema(schema);
                return schema;
        }

        public Service[] getServices() {
                return (Service[]) services.toArray(new Service[services.size()]);
        }

	public Schema[] getSchema() {
		return (Schema[]) schemas.toArray(new Schema[schemas.size()]);
	}

	public void setDocumentBase(URL documentBase) {
		this.documentBase = documentBase;
	}
	
	public URL getDocumentBase() {
		return documentBase;
	}
	
	public void setTargetNamespace(String targetNamespace) {
		// Fires "targetNamespace" only when the value actually differs.
		if (! this.targetNamespace.equals(targetNamespace)) {
			this.targetNamespace = targetNamespace;
			firePropertyChange("targetNamespace");
		}
	}

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public void declarePrefix(String prefix, String namespace) {
		namespaceSupport.declarePrefix(prefix, namespace);
		firePropertyChange("namespaces");
	}

	public String getNamespace(String prefix) {
		return namespaceSupport.getURI(prefix);
	}

	/**
	 * NamespaceSupport cannot undeclare a prefix, so a fresh table is filled with every declared
	 * prefix except the removed one and then swapped in. Unknown prefixes leave everything
	 * unchanged and fire no event.
	 */
	public void removePrefix(String prefix) {
		if (namespaceSupport.getURI(prefix) != null) {
			NamespaceSupport s = new NamespaceSupport();
			for (Enumeration eps = namespaceSupport.getDeclaredPrefixes(); eps.hasMoreElements(); ) {
				String p = (String) eps.nextElement();
				if (!p.equals(prefix)) {
					s.declarePrefix(p, namespaceSupport.getURI(p));
				}
			}
			namespaceSupport = s;
			firePropertyChange("namespaces");
		}
	}

	public String getPrefix(String namespaceURI) {
		return namespaceSupport.getPrefix(namespaceURI);
	}

	/**
	 * Returns a list of all of the prefixes declared for the Document (excluding 'xml').
	 */
	public String[] getPrefixes() {
		// Walks NamespaceSupport.getPrefixes and drops the built-in "xml" entry.
		ArrayList pf = new ArrayList();
		for (Enumeration eps = namespaceSupport.getPrefixes(); eps.hasMoreElements(); ) {
			String p = (String) eps.nextElement();
			if (!p.equals("xml")) {
				pf.add(p);
			}
		}
		return (String[]) pf.toArray(new String[pf.size()]);
	}

	/**
	 * Returns a list of all of the namespaces declared in the document.
	 */
	public Map getNamespaces() {
		// A TreeMap keeps the prefix keys sorted, so callers see the namespaces in alphabetical
		// prefix order.
		TreeMap ns = new TreeMap();
		for (Enumeration eps = namespaceSupport.getDeclaredPrefixes(); eps.hasMoreElements(); ) {
			String p = (String) eps.nextElement();
			if (!p.equals("xml")) {
				ns.put(p, namespaceSupport.getURI(p));
			}
		}
		return ns;
	}

        /**
         * Creates a default service when the list is empty, so the first service is always
         * returned and the result is never null.
         */
        public Service getService() {
                if (services.size() == 0)
                       createService();
               return (Service) services.get(0);
        }

        public Service getService(QName name) {
               Service service = null;
               for (Iterator i = services.iterator(); service == null && i.hasNext(); ) {
                       Service s = (Service) i.next();
                       if (name.equals(s.getQName())) {
                              service = s;
			}
		}
		return service;
	}

	public OperationMsg getMessage(QName msgName)
	{
		OperationMsg r = null;
		// Each service is asked in list order; the loop ends at the first non-null result, so the
		// earliest service wins. getBinding and getPortType below use the same pattern.
		for (Iterator sv = services.iterator(); r == null && sv.hasNext(); ) {
			r = ((Service) sv.next()).getMessage(msgName);
		}
		return r;
	}

        public ServiceBinding getBinding(QName bindingName) {
                ServiceBinding r = null;
		for (Iterator sv = services.iterator(); r == null && sv.hasNext(); ) {
			r = ((Service) sv.next()).getBinding(bindingName);
		}
		return r;
	}

	public PortType getPortType(QName name) {
		PortType portType = null;
		for (Iterator sv = services.iterator(); portType == null && sv.hasNext(); ) {
			portType = ((Service) sv.next()).getPortType(name);
		}
		return portType;
	}
}
