package com.hp.ServiceBench.Model;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A network address to access the service implementation
 *
 * <p>Port &lt;- ModelElement</p>
 *
 */
public class Port extends ModelElement {

    private URL url;
    private ServiceBinding serviceBinding;

    /**
	 * Returns an instance of a named port for the service this port
	 * belongs to.
     */
    Port(ServiceBinding serviceBinding) {
        super(serviceBinding);
        this.serviceBinding = serviceBinding;
        url = null;
    }

    /**
	 * Returns an instance of a port based on an existing port.
     */
    Port(ServiceBinding serviceBinding, Port port) {
        super(serviceBinding, port);
        this.serviceBinding = serviceBinding;
        // The copy shares the same URL object with the original port.
        url = port.url;
    }

    // Special editor
    public String getEditorName() {
        return "PortEditor";
    }

    public ModelElement []getSiblings() {
        // Port names must be unique among the ports of the owning ServiceBinding.
        return getServiceBinding().getPorts();
    }

    /**
     * Gets the URL for this Port.
	 *
     * @return the URL for this Port.
     */
    public URL getURL() {
        return url;
    }

    /**
     * Sets the URL for this Port.
	 *
     * @param url the new URL for this Port.
     */
    public void setURL(URL url) {
        // Fires whenever the current URL is null, even when the new one is also null. URL.equals
        // compares hosts by resolving them, so this check may perform a name lookup.
        if (this.url == null || !this.url.equals(url)) {
			this.url = url;
			firePropertyChange("url");
		}
    }

    /**
     * Sets the URL for this Port specified by a string.
	 *
     * @param url the new URL string for this Port.
     */
    public void setURL(String url) throws MalformedURLException {
        // A malformed string throws MalformedURLException before anything changes.
        setURL(new URL(url));
    }

    /**
     * Gets the Service Binding that this Port belongs to.
	 *
     * @return the service binding for this Port.
     */
    public ServiceBinding getServiceBinding() {
        return serviceBinding;
    }

    public Object accept(ServiceModelVisitor visitor) {
        return visitor.visitPort(this);
    }
}
