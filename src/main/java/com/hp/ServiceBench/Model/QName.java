/*
 * Qualified XML name built from a namespace URI and a local part. Both parts are turned into
 * interned strings, with null mapped to "", so equals can compare them by reference. hashCode is
 * derived from the two parts' hashes, and matchesNode checks a DOM node's namespace and local
 * name.
 */
package com.hp.ServiceBench.Model;

import org.w3c.dom.Node;

public class QName implements Cloneable {
        private String namespaceURI = null;
        private String localPart = null;

	public QName(Node node) {
		setNamespaceURI(node.getNamespaceURI());
		// A node without a local name, as DOM level 1 nodes have, gets "" as its local part.
		setLocalPart(node.getLocalName());
	}
		
        public QName(String namespaceURI, String localPart) {
                setNamespaceURI(namespaceURI);
                setLocalPart(localPart);
        }

        /**
         * Final, so the interning that equals depends on cannot be bypassed by a subclass.
         */
        public final void setNamespaceURI(String namespaceURI) {
		this.namespaceURI = (namespaceURI!= null ? namespaceURI : "").intern();
        }

        public final String getNamespaceURI() {
                return namespaceURI;
        }

        public final void setLocalPart(String localPart) {
		this.localPart = (localPart == null ? "" : localPart).intern();
        }

        public final String getLocalPart() {
                return localPart;
        }

        public final int hashCode()
        {
		// Joins the two hashes as text and hashes the result; for namespace "" (hash 0) and local
		// part "a" (hash 97) that is the hash of "0_97".
		String s = "" + namespaceURI.hashCode();
		String t = "" + localPart.hashCode();
		s += '_' + t;
		return s.hashCode();
        }

        public final boolean equals(Object obj) {
		return obj != null && namespaceURI == ((QName) obj).getNamespaceURI() && localPart == ((QName) obj).getLocalPart();
        }
	
	public final boolean matchesNode(Node node) {
		if (node == null) {
			return false;
		}
		QName nodeQN = new QName(node);
		return equals(nodeQN);
	}

        public String toString()
        {
                // Prints "namespace:local", or only the local part when the namespace is "".
                return (namespaceURI.length() > 0 ? namespaceURI + ':' : "") + localPart;
        }
}
