/*
 * Holds the operations and the service bindings of one port type that belongs to a Service.
 * Operations and bindings live in two linked lists owned by this object, and every add or remove
 * that changes a list fires an element event named "operations" or "serviceBindings". Removing an
 * operation also strips it from every binding first, so no binding still maps an operation that is
 * gone. Lookups scan the lists in insertion order and return the first match or null.
 */
package com.hp.ServiceBench.Model;

import java.util.Iterator;
import java.util.LinkedList;

public class PortType extends ModelElement {
	/**
	 * The service
	 * @label most 1 service
	 */
        private Service service;
	/**
	 * @link aggregation
	 * @supplierCardinality 0..*
	 * @label operations
	 */
        private LinkedList operations;
	/**
	 * @supplierCardinality 0..*
	 * @label bindings
	 */
        private LinkedList serviceBindings;

        /**
         * A new port type starts with empty operation and binding lists; the service is kept both
         * as the model parent and as the typed owner.
         */
        PortType(Service service) {
                super(service);
                this.service = service;
                operations = new LinkedList();
                serviceBindings = new LinkedList();
        }

	/**
	 * Copy constructor: the owner is the given service, and both lists are built with
	 * copyCollection from the source's lists.
	 */
	PortType(Service service, PortType src) {
		super(service, src);
		this.service = service;
		operations = (LinkedList) copyCollection(src.operations);
		serviceBindings = (LinkedList) copyCollection(src.serviceBindings);
	}

	public String getEditorName() {
		return "PortTypeEditor";
	}

	/**
	 * Siblings are whatever the owning service reports as its port types.
	 */
	public ModelElement[] getSiblings() {
		return getService().getPortTypes();
	}

        public ServiceBinding[] getServiceBindings() {
		return (ServiceBinding[]) serviceBindings.toArray(new ServiceBinding[serviceBindings.size()]);
	}

	/**
	 * Compares by plain name with String.equals; the loop stops as soon as r is set, so the
	 * earliest binding with that name wins, or null when none matches.
	 */
	public ServiceBinding findBindingByName(String name) {
		ServiceBinding r = null;
		for (Iterator i = serviceBindings.iterator(); r == null && i.hasNext(); ) {
			ServiceBinding b = (ServiceBinding) i.next();
			if (b.getName().equals(name)) {
				r = b;
			}
		}
		return r;
	}

        /**
         * Same scan as findBindingByName but compares qualified names with QName.equals, which
         * checks both namespace and local part.
         */
        public ServiceBinding getBinding(QName name) {
                ServiceBinding b = null;
                for (Iterator i = serviceBindings.iterator(); b == null && i.hasNext(); ) {
                    ServiceBinding sbinding = (ServiceBinding) i.next();
                    if (sbinding.getQName().equals(name)) {
                        b = sbinding;
			}
                    }
		return b;
	}

        public void removeOperationFromBindings(Operation op) {
            for (Iterator i = this.serviceBindings.iterator(); i.hasNext();) {
                ServiceBinding binding = (ServiceBinding) i.next();
                binding.removeOperationBindingFor(op);
            }
        }
        
        /**
         * The bindings are cleaned and the event is fired only when the operation was actually in
         * the list; otherwise nothing changes and false is returned.
         */
        public boolean removeOperation(Operation op) {
                boolean r = operations.remove(op);
                if (r) {
                    removeOperationFromBindings(op);
                    fireElementRemoved("operations", op);
                }
                return r;
        }

        public Operation createOperation() {
		Operation op = new Operation(this);
                operations.add(op);
		fireElementAdded("operations", op);
                return op;
        }

	/**
	 * Adds and returns the result of copy(op), not the argument itself, so later edits to the
	 * returned operation do not touch the source.
	 */
	public Operation addOperationCopy(Operation op) {
		op = (Operation) copy(op);
		operations.add(op);
		fireElementAdded("operations", op);
		return op;
	}

	/**
	 * name is the receiver of equals, so it must not be null; an operation whose name is null
	 * simply never matches.
	 */
	public Operation findOperationByName(String name) {
		Operation r = null;
		for (Iterator i = operations.iterator(); r == null && i.hasNext(); ) {
			Operation o = (Operation) i.next();
			if (name.equals(o.getName())) {
				r = o;
			}
		}
		return r;
	}

        /**
         * The binding is built with this port type as its owner, appended to the list, then
         * announced; createHTTPBinding follows the same three steps.
         */
        public SOAPServiceBinding createSOAPBinding() {
                SOAPServiceBinding sb = new SOAPServiceBinding(this);
                serviceBindings.add(sb);
		fireElementAdded("serviceBindings", sb);
                return sb;
        }

        public HTTPServiceBinding createHTTPBinding() {
                HTTPServiceBinding sb = new HTTPServiceBinding(this);
                serviceBindings.add(sb);
		fireElementAdded("serviceBindings", sb);
                return sb;
        }

	/**
	 * No event fires when the binding was not present.
	 */
	public boolean removeServiceBinding(ServiceBinding binding) {
		boolean r = serviceBindings.remove(binding);
                if (r) {
                    fireElementRemoved("serviceBindings", binding);
                }
		return r;
	}

	public ServiceBinding addServiceBindingCopy(ServiceBinding b) {
		b = (ServiceBinding) copy(b);
		serviceBindings.add(b);
		fireElementAdded("serviceBindings", b);
		return b;
	}

	public Service getService() {
		return service;
	}

        public Operation getOperations()[] {
                return (Operation[]) operations.toArray(new Operation[operations.size()]);
        }

	public Object accept(ServiceModelVisitor v) {
		return v.visitPortType(this);
	}
}
