package com.hp.ServiceBench.Model;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A Service operation
 *
 * <p>An operation defines an interaction between the service and its user.
 * </p>
 *
 * <p>The interaction model can be:</p> <ul>
 * <li>One-way.</li>
 * <li>Request-response.</li>
 * <li>Solicit-response.</li>
 * <li>Notification.</li>
 * </ul>
 *
 * <p>Operation &lt;- ModelElement</p>
 */
public class Operation extends ModelElement {

    /**
     * The interaction models are 0 to 3. setInteractionModel rejects any other value, and
     * getInteractionModelName returns "Unknown" for it.
     */
    public static final int ONE_WAY		= 0;
    public static final int REQUEST_RESPONSE    = 1;
    public static final int SOLICIT_RESPONSE    = 2;
    public static final int NOTIFICATION        = 3;

    private OperationMsgRef input;
    private OperationMsgRef output;
    private LinkedList faults;
    private int interactionModel			= REQUEST_RESPONSE;
    private PortType portType;
    private boolean flag = false;

    /**
	 * Returns an instance of the named operation as a member of a port type.
     */
    Operation(PortType portType) {
		super(portType);
		this.portType	= portType;
		input		= null;
		output		= null;
		faults		= new LinkedList();
		flag        = false;
    }

    /**
	 * Returns an instance of the operation that is initially identical 
     * to a specified operation.
     */
    Operation(PortType portType, Operation operation) {
		super(portType, operation);
		this.portType	= portType;
		// Each message reference is copied with this operation as its parent through
		// OperationMsgRef(Operation, OperationMsgRef). A null reference stays null.
		input		= (OperationMsgRef) copy(operation.input);
		output		= (OperationMsgRef) copy(operation.output);
		// The faults are copied one by one, into a new LinkedList.
		faults		= (LinkedList) copyCollection(operation.faults);
		flag        = operation.flag;
    }

    protected boolean handleEvent(ServiceModelEvent newEvent) {
        // Events from any OperationMsgRef below this operation are refired as "longName", which
        // then propagates upward as a new event.
        if (newEvent.getSource() instanceof OperationMsgRef) {
            firePropertyChange("longName");
	    }
        return false;
    }
        
    public String toString() {
        StringBuffer sb = new StringBuffer(getName() + "(");
        // getInput() creates the input reference if it is missing. The result looks like "op(a,
        // b)", or "op()" when no message is set.
        OperationMsg msg = getInput().getMessage();
        
        if(msg != null) {
            MsgPart []parts = msg.getMsgParts();
            for (int i = 0; i < parts.length; i++) {
                if(i > 0) sb.append(", ");
                sb.append(parts[i].getName());
            }
        }
        sb.append(")");   

        return sb.toString();
    }


    /**
     * Gets the children of this model element's parent model element.
     */
    public ModelElement []getSiblings() {
        // Operation names must be unique among the operations of the owning port type.
        return getPortType().getOperations();
    }

    /**
     * Gets the interaction model for this operation.
     */
    public int getInteractionModel() {
        return interactionModel;
    }
  
    /**
     * Gets the interaction model name for this operation.
     */
    public String getInteractionModelName() {
        return getInteractionModelName(interactionModel);
    }  
  
    /**
     * Gets the interaction model name for a given interaction model.
     */
    public static String getInteractionModelName(int model) {
        String name = "Unknown";

        switch (model) {
        case ONE_WAY:
            name = "One-way";
            break;
        case REQUEST_RESPONSE:
            name = "Request-response";
            break;
        case SOLICIT_RESPONSE:
            name = "Solicit-response";
            break;
        case NOTIFICATION:
            name = "Notification";
            break;
        }
        return name;
    }    
  
    /**
     * Sets the interaction model for this operation.
	 *
     * @param intMod the interation model for this operation.
     */
    public void setInteractionModel(int intMod) {
        if (interactionModel != intMod) {
            // The range is checked only when the value differs, so setting the current value is a
            // no-op even if it is out of range.
            if ((intMod < 0) || (intMod > 3))
                throw new IllegalArgumentException("Unrecognized Interaction Model");
            interactionModel = intMod;
            firePropertyChange("interactionModel");
        }
    }
  
    /**
     * Gets the input message reference for this operation, creating it if
     * needed.
	 *
     * @return the input message reference for this operation.
     */
    public OperationMsgRef getInput() {
        // Created on first use, so this never returns null.
        if (input == null)
            input = new OperationMsgRef(this);
        return input;
    }
  
    /**
     * Gets the output message reference for this operation, creating it if
     * needed.
	 *
     * @return the output message reference for this operation.
     */
    public OperationMsgRef getOutput() {
        if (output == null)
            output = new OperationMsgRef(this);
        return output;
    }  

    /**
     * Gets the array of faults of this operation.
	 *
     * @return the array of faults of this operation.
     */
    public OperationMsgRef []getFaults() {
        // Returns a new array, so changing it does not change the faults.
        return (OperationMsgRef [])faults.toArray(new OperationMsgRef[faults.size()]);
    }

    /**
     * Gets the fault with the specified name.
	 *
     * @param name the name of the fault.
	 *
     * @return the fault with the specified name, or null if not found.
     */
    public OperationMsgRef getFault(String name) {
        Iterator iter = faults.iterator();
        OperationMsgRef fault = null;

        // The first fault whose local name equals name wins.
        while (fault == null && iter.hasNext()) {
            OperationMsgRef f = (OperationMsgRef)iter.next() ;
            if (f.getName().equals(name))
                fault = f;
        }
        return fault;
    }

    /**
     * Removes the fault with the specified name.
	 *
     * @param name the name of the fault to be removed.
	 *
     * @return true if the fault is removed successfully, false otherwise.
     */
    public final boolean removeFault(String name) {
        OperationMsgRef fault = getFault(name);
        // The object form is called only if a fault with that name exists.
        return (fault != null && removeFault(fault));
    }

    /**
	 * Removes the specified fault.
     */
    public boolean removeFault(OperationMsgRef fault) {
        boolean removed = faults.remove(fault);
        if (removed)
            fireElementRemoved("faults", fault);
        return removed;
    }

    /**
     * Adds a fault to this operation with the specified name.
	 *
     * @param name the name of the fault to be added.
	 *
     * @return the fault element newly created or the existing one.
     */
    public OperationMsgRef addFault(String name) {
        OperationMsgRef fault = getFault(name);
    
        // An existing fault with that name is returned without firing an event. A new one is added
        // to the list before firing, so listeners already see it in getFaults().
        if (fault == null) {
            fault = new OperationMsgRef(this);
            // OperationMsgRef keeps the default empty getSiblings, so the name is only normalized
            // and never renamed for a duplicate.
            fault.setName(name);
            faults.add(fault);
            fireElementAdded("faults", fault);
        }
        return fault;  
    }
  
    /**
     * Gets the port type of this operation.
	 *
     * @return the port type of this operation.
     */
    public PortType getPortType() {
        return portType;
    }

    public String getEditorName() {
        return "OperationEditor";
    }
}
