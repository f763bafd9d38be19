package com.hp.ServiceBench.Model;

/**
 * A service binding for HTTP that holds the single request verb shared by all its operations and
 * creates an HTTPOpBinding for each operation. The verb is stored as one of the HTTPTransport
 * codes, starts as GET, and can be read either as the code or as its name.
 */
public class HTTPServiceBinding extends ServiceBinding {
    private int verb = HTTPTransport.HTTP_GET;
    
    HTTPServiceBinding (PortType portType) {
        super (portType);
    }

    protected OperationBinding createOperationBinding(Operation op) {
        return new HTTPOpBinding (this, op);
    }

    public String getEditorName() {
        return "HTTPBindingEditor";
    }

    /**
     * Example: verb 2 (HTTP_POST) gives "POST"; any code other than GET or POST keeps "Unknown".
     */
    public String getVerbName () {
        String name = "Unknown";

        switch (verb) {
            case HTTPTransport.HTTP_GET :
                name = "GET";
                break;

            case HTTPTransport.HTTP_POST :
                name = "POST";
                break;
        }
        return name;
    }

    public int getVerb () {
        return verb;
    }

    public void setVerb (int newVerb) {
        if (verb != newVerb) {
            // Only GET and POST are accepted; any other value throws IllegalArgumentException
            // before the field changes, so an invalid call never alters the binding.
            if (newVerb != HTTPTransport.HTTP_GET &&
                newVerb != HTTPTransport.HTTP_POST)
                throw new IllegalArgumentException ("Unrecognized Verb");
            
            verb = newVerb;
            firePropertyChange ("verb");
        }
    }
}
