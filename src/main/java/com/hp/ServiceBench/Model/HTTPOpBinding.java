/*
 * Binds one operation to HTTP. The binding pairs an input document binding, which controls how
 * request parts go into the URL, with a MIME output binding built from the operation's output
 * message. It also keeps a location pattern, and setting a new pattern fires a "locationPattern"
 * change. The copy constructor copies the pattern and duplicates both document bindings, so the
 * copy does not share them with its source.
 */
package com.hp.ServiceBench.Model;

public class HTTPOpBinding extends OperationBinding {
    // REST verb-stuff like POST/GET etc.
    // will be on the HTTPServiceBinding Object.
    // The input/output signature of a specific
    // operation is realized as DocBinding classes.
    private DocumentBinding inputBinding;
    private DocumentBinding outputBinding;
    private String          locationPattern = "";

    HTTPOpBinding(ServiceBinding binding, Operation op) {
        super(binding, op);

        // The input side always starts as an HTTPDocBinding and the output side always starts as a
        // MimeDocBinding, which the casts in the copy constructor depend on.
        inputBinding  = new HTTPDocBinding(this);
        outputBinding = new MimeDocBinding(this, op.getOutput());
    }

    HTTPOpBinding(ServiceBinding binding, HTTPOpBinding copy) {
        super(binding, copy);
        
        locationPattern = copy.locationPattern;
        // Each document binding is duplicated through the inherited copy helper, and the result is
        // cast back to the concrete type that the first constructor created.
        inputBinding  = (HTTPDocBinding)copy(copy.inputBinding);
        outputBinding = (MimeDocBinding)copy(copy.outputBinding);
    }

    public String getEditorName() {
        return "HTTPBindingEditor";
    }

    public String getLocationPattern() {
        return locationPattern;
    }
    
    public void setLocationPattern(String pattern) {
        if (locationPattern != pattern) {
            locationPattern = pattern;
            firePropertyChange("locationPattern");
        }
    }
    
    public DocumentBinding getInputBinding() {
        return inputBinding;
    }

    public DocumentBinding getOutputBinding() {
        return outputBinding;
    }
}
