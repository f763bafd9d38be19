/*
 * Visitor over the service model, with one method per element kind plus a general ModelElement
 * fallback, each returning an arbitrary result object.
 */
package com.hp.ServiceBench.Model;

public interface ServiceModelVisitor {

    public Object visitService(Service service);

    public Object visitPort(Port port);

    public Object visitPortType(PortType portType);

    public Object visitOperation (Operation operation);
    
    public Object visitServiceBinding(ServiceBinding serviceBinding);

    public Object visitOperationBinding(OperationBinding serviceBinding);

    public Object visitImplementation(Implementation operation);

    public Object visitModelElement(ModelElement modelElement);
};
