/*
 * Abstract base for how one message document of an operation is bound. It keeps an encoding style,
 * an encoded flag and a namespace, and fires a property change with the old and new values when
 * any of them changes. The integer location codes and their names are shared by subclasses that
 * place message parts in the SOAP body, in a MIME part, or omit them. The parent passed in at
 * construction is the owning operation binding.
 */
package com.hp.ServiceBench.Model;

public abstract class DocumentBinding extends ModelElement {
    public static final String SOAP_ENCODING_URL = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String SOAP_CONTENT_TYPE = "TEXT/XML";

    /**
     * Location codes for message parts; getLocationName turns them into names.
     */
    public static final int LOC_OMIT      = 0;
    public static final int LOC_SOAP_BODY = 1;
    public static final int LOC_MIME_PART = 2;

    private String encodingStyle;
    private boolean encoded;
    private String namespace;

    /**
     * A fresh binding uses the standard SOAP encoding URL, is not encoded and has no namespace
     * until one is set.
     */
    DocumentBinding (OperationBinding operation) {
        super (operation);
        encodingStyle = SOAP_ENCODING_URL;
        namespace = null;
        encoded = false;
    }

    DocumentBinding (OperationBinding operation, DocumentBinding copy) {
        super (operation, copy);

        encodingStyle = copy.encodingStyle;
        namespace = copy.namespace;
        encoded = copy.encoded;
    }

    /**
     * Example: LOC_MIME_PART (2) gives "mimePart", while a code outside 0 to 2, such as 5, falls
     * through the switch and keeps "unknown".
     */
    public static String getLocationName (int code) {
        String name = "unknown";

        switch (code) {
        case LOC_OMIT:
            name = "omit";
            break;

        case LOC_SOAP_BODY:
            name = "soapBody";
            break;

        case LOC_MIME_PART:
            name = "mimePart";
            break;
        }
        return name;
    }

    /**
     * The cast holds because both constructors hand the operation binding to the superclass as the
     * parent.
     */
    public final OperationBinding getOperationBinding() {
        return (OperationBinding) getParent();
    }

    public static String getDefaultEncodingUrl() {
        return SOAP_ENCODING_URL;
    }

    public void setEncodingStyle (String newEncoding) {
        if (encodingStyle != newEncoding) {
            String oldEncoding = encodingStyle;
            encodingStyle = newEncoding;
            firePropertyChange ("encodingStyle", oldEncoding, newEncoding);
        }
    }

    public String getEncodingStyle() {
        return encodingStyle;
    }

    public boolean isEncoded() {
        return encoded;
    }

    public void setEncoded(boolean value) {
        if (encoded != value) {
            boolean oldEncoded = encoded;
            encoded = value;
            // Both the old and new flags are boxed so listeners receive them as the event's old
            // and new values.
            firePropertyChange ("encoded", new Boolean(oldEncoded), new Boolean(value));
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String newNamespace) {
        // While the namespace is still null, every call fires an event, even when the new value is
        // null too; after that, only a value that is not equal fires.
        if (namespace == null || !namespace.equals(newNamespace)) {
            String oldNamespace = namespace;
            namespace = newNamespace;
            firePropertyChange ("namespace", oldNamespace, newNamespace);
        }
    }
}
