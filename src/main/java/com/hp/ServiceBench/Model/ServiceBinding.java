/*
 * Abstract base for a binding of one port type. It keeps the operation bindings for that port
 * type's operations and the ports that use the binding. Subclasses supply createOperationBinding.
 * getOrCreateOperationBinding creates new operation bindings after checking that the operation
 * belongs to the same port type. syncOperationBindings rebuilds the list to match the port type's
 * current operations, and handleEvent turns a child's implementation change into implementation
 * events on the binding.
 */
package com.hp.ServiceBench.Model;

import java.util.ArrayList;
import java.util.Iterator;

abstract public class ServiceBinding extends ModelElement {
    public ModelElement[] getSiblings() { 
        return getPortType().getServiceBindings(); 
    }

    public PortType getPortType() { return portType; }

    public OperationBinding[] getOperationBindings() {
        return (OperationBinding[])operationBindings.toArray(
            new OperationBinding[operationBindings.size()]);
    }

    /**
     * Matches by identity (==), not equals, and returns the first binding for the operation or
     * null.
     */
    public OperationBinding getOperationBinding(Operation operation) {
        OperationBinding operationBinding = null;
        for (Iterator tr = operationBindings.iterator(); 
                tr.hasNext() && operationBinding == null; ) {
            OperationBinding elem = (OperationBinding)tr.next();
            if (elem.getOperation() == operation)
                operationBinding = elem;
        }
        return operationBinding;
    }     

    /**
     * Turns a child binding's "implementation" change into an implementations added or removed
     * event on this binding. The removed event carries the removed implementation, and the method
     * always returns false.
     */
    protected boolean handleEvent(ServiceModelEvent e) {
        Object source = e.getSource();
        if (source instanceof OperationBinding) {
            // child OperationBinding has changed the Implementation it is
            // using, by adding or removing one.
            if ("implementation".equals(e.getInfo())) {
                Implementation impl = ((OperationBinding)source).getImplementation();
                if (impl != null)
                    fireElementAdded("implementations", impl);
            }
            else if (e.getInfo() instanceof Implementation)
                fireElementRemoved("implementations", (Implementation)e.getInfo());
        }

        return false;
    }

    /**
     * Collects each operation binding's implementation into a new array and skips bindings that
     * have none; an implementation shared by two bindings appears twice.
     */
    public Implementation[] getImplementations() { 
        ArrayList al = new ArrayList();
        for (Iterator tr = operationBindings.iterator(); tr.hasNext(); ) {
            OperationBinding element = (OperationBinding)tr.next();
            Implementation impl = element.getImplementation();
            if (impl != null) al.add(impl);
        }
        return (Implementation[])al.toArray(new Implementation[al.size()]);
    }

    /**
     * Subclass hook that builds the concrete binding. It runs only after the port type check, and
     * the caller appends the result and fires the event.
     */
    abstract protected OperationBinding createOperationBinding(Operation operation);

    /**
     * Returns an existing binding unchanged. Otherwise it validates, creates, appends and fires
     * "operationBindings". An operation from another port type throws IllegalArgumentException
     * only when no binding for it already exists.
     */
    public OperationBinding getOrCreateOperationBinding(Operation operation) {
        OperationBinding operationBinding = getOperationBinding(operation);
        if (operationBinding == null) {
            // the operation must belong to this binding's port type
            if (operation.getPortType() != getPortType())
                throw new IllegalArgumentException(
                    "PortType of operation does not match that of the ServiceBinding");
            operationBinding = createOperationBinding(operation);
            operationBindings.add(operationBinding);
            fireElementAdded("operationBindings", operationBinding);
        }
        return operationBinding;
    }

    public boolean removeOperationBinding(OperationBinding oBinding) {
        boolean removed = operationBindings.remove(oBinding);
        if (removed) {
            fireElementRemoved("operationBindings", oBinding);
        }
        return removed;
    }

    /**
     * Removes through the iterator so the list is not changed behind the loop, and stops after the
     * first match, so at most one binding goes per call.
     */
    public boolean removeOperationBindingFor(Operation operation) {
        boolean removed = false;
        for (Iterator tr = operationBindings.iterator(); tr.hasNext() && !removed; ) {
            OperationBinding elem = (OperationBinding)tr.next();
             if (elem.getOperation() == operation) {
                removed = true;
                tr.remove();
                fireElementRemoved("operationBindings", elem);
            }
        }
        return removed;
    }

    /**
     * Counts must match and each operation must have a binding. Example: with three operations and
     * three bindings, one of which points to an operation no longer in the port type, the counts
     * are equal, but the lookup for the unbound operation returns null, so the result is false.
     */
    public boolean isComplete() {
        Operation[] operations = getPortType().getOperations();
        boolean complete = operations.length == operationBindings.size();

        for (int i = 0; complete && i < operations.length; i++) {
            complete = getOperationBinding(operations[i]) != null;
        }
        return complete;
    }

    /**
     * Rebuilds the list in the port type's operation order. Existing bindings are kept and missing
     * ones are created. Bindings for operations no longer in the port type are dropped without a
     * removed event.
     */
    public void syncOperationBindings() {
        Operation[] operations = getPortType().getOperations();
        ArrayList newBindings = new ArrayList();

        for (int i = 0; i < operations.length; i++) {
            OperationBinding operationBinding = 
                getOperationBinding(operations[i]);
            if (operationBinding == null) {
                operationBinding = 
                    getOrCreateOperationBinding(operations[i]);
            }
            newBindings.add(operationBinding);
        }

        // getOrCreateOperationBinding appended new bindings to the old list and fired their add
        // events; replacing the list leaves one entry per operation, in port type order.
        operationBindings = newBindings;
    }

    public Port [] getPorts () {
        return 
            (Port [])
            ports.toArray ( new Port[ports.size()] );
    }

    /**
     * Appends the port first and then fires "ports"; removePort fires only if the port was
     * present.
     */
    public Port addPort () {
        Port port = new Port (this);
        ports.add ( port );
        fireElementAdded ("ports",port);
        return port;
    }

    public Port addPortCopy (Port srcPort) {
        Port port = new Port (this, srcPort);
        ports.add ( port );
        fireElementAdded ("ports",port);
        return port;
    }

    public boolean removePort (Port port) {
        boolean removed = ports.remove ( port );
        if ( removed )
            fireElementRemoved ( "ports",port );
        return removed;
    }

    private ArrayList operationBindings = new ArrayList();
    private PortType portType;
    private ArrayList ports = new ArrayList();

    /**
     * The parent is also stored as the port type that getSiblings and the operation check in
     * getOrCreateOperationBinding rely on.
     */
    ServiceBinding(PortType parent) {
        super (parent);
        this.portType = parent;
        operationBindings = new ArrayList();
    }

    /**
     * Operation bindings are copied from the source through copyCollection, while ports start
     * empty from the field initializer.
     */
    ServiceBinding(PortType parent, ServiceBinding srcBinding) {
        super (parent, srcBinding);
    this.portType = parent;
        operationBindings = 
        (ArrayList)this.copyCollection(srcBinding.operationBindings);
    }
};
