/*
 * An HTTP transport identified by its namespace, with equality and hashing based on that string.
 * It also defines the integer verb codes that HTTPServiceBinding stores and validates.
 */
package com.hp.ServiceBench.Model;

/** This is a simple HTTP transport, identified by its namespace. */
public class HTTPTransport implements Transport {
    /**
     * Verb codes: 1 means GET and 2 means POST; HTTPServiceBinding rejects any other value.
     */
    public static final int HTTP_GET  = 1;
    public static final int HTTP_POST = 2;
    
    private String namespace;

    public HTTPTransport (String namespace) {
        this.namespace = namespace;
    }

    public HTTPTransport () {
        this("http://schemas.xmlsoap.org/soap/http");
    }

    public String getNamespace() {
        return namespace;
    }

    /**
     * Equality depends only on the namespace, so two default-constructed transports are equal and
     * produce the same hash code.
     */
    public boolean equals (Object object) {
        return ((object instanceof HTTPTransport) && namespace.equals(((HTTPTransport)object).namespace));
    }

    public int hashCode () {
        return (namespace == null) ? 0 : namespace.hashCode();
    }
}
