/*
 * Document encoding that keeps a name, empty when none is given.
 */
package com.hp.ServiceBench.Model;

public class UnknownEncoding
	implements DocumentEncoding {

    private String name;

    public UnknownEncoding(String _name) {
	name = _name;
    }

    public UnknownEncoding() {
	this("");
    }
}
