/*
 * An FTP transport identified only by its namespace string; two instances are equal when their
 * namespaces are equal, which lets them serve as keys in hash-based collections.
 */
package com.hp.ServiceBench.Model;

public class FTPTransport implements Transport {
    private String namespace;

    public FTPTransport (String namespace) {
        this.namespace = namespace;
    }

    public FTPTransport () {
        // The no-argument form uses the standard SOAP-over-FTP namespace.
        this("http://schemas.xmlsoap.org/soap/ftp");
    }

    public boolean equals (Object object) {
        return ((object instanceof FTPTransport) && namespace.equals(((FTPTransport)object).namespace));
    }

    public int hashCode () {
        // A null namespace hashes to 0, so hashing works even before a namespace is known.
        return (namespace == null) ? 0 : namespace.hashCode();
    }
}
