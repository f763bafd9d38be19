package com.hp.ServiceBench.Model;

/**
 * The <code>HTTPDocBinding</code> class as a subclass of
 * {@link DocumentBinding} encoding of HTTP based SOAP services.
 * Essentially, there are two options on how to submit the
 * parts of a document:
 * <ul>
 * <li>HTTP URL-encoding.</li>
 * <li>HTTP URL-replacement.</li>
 * </ul>
 */
public class HTTPDocBinding extends DocumentBinding {
    /**
     * The only two accepted values for httpEncoding. New bindings use URL_ENCODING.
     */
    public static final int URL_ENCODING = 0;
    public static final int URL_REPLACEMENT = 1;
    private int httpEncoding;

    HTTPDocBinding(HTTPOpBinding operation) {
        super(operation);
        httpEncoding = URL_ENCODING;
    }

    HTTPDocBinding(HTTPOpBinding operation, HTTPDocBinding copy) {
        super(operation, copy);
        httpEncoding = copy.httpEncoding;
    }    
    
    /**
     * Same editor name as the HTTP operation and service bindings.
     */
    public String getEditorName() {
        return "HTTPBindingEditor";
    }

    /**
     * An unchanged value returns before validation. Any value other than the two constants throws
     * IllegalArgumentException and leaves the setting untouched.
     */
    public void setHTTPEncoding(int encoding) {
        if (httpEncoding != encoding) {
            if (!((encoding == URL_ENCODING) || (encoding == URL_REPLACEMENT)))
                throw new IllegalArgumentException("Unrecognized Encoding");
            
            httpEncoding = encoding;
            firePropertyChange("httpEncoding");
        }
    }
    
    public void useUrlEncoding() {
        setHTTPEncoding(URL_ENCODING);        
    }

    public void useUrlReplacement() {
        setHTTPEncoding(URL_REPLACEMENT);        
    }

    public int getHTTPEncoding() {
        return httpEncoding;
    }
    
    public boolean isUrlEncoding() {
        return (httpEncoding == URL_ENCODING);
    }
        
    public boolean isUrlReplacement() {
        return (httpEncoding == URL_REPLACEMENT);
    }

    public void reset() {
        // TODO:
        // should construct a new DocBinding based on the operations WSDL part list.
    }

}
