/*
 * Transport that records a namespace, an empty string when built without one, and returns it
 * unchanged.
 */
package com.hp.ServiceBench.Model;

public class UnknownTransport implements Transport {
    public UnknownTransport(String namespace) {
	this.namespace = namespace;
    }

    public UnknownTransport() {
	this("");
    }

    public String getNamespace() {
	return namespace;
    }

    private String namespace;
}
