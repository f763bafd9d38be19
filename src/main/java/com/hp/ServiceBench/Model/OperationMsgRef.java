package com.hp.ServiceBench.Model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A Reference to an OperationMessage
 *
 * <p>OperationMsgRef &lt;- ModelElement</p>
 *
 */

public class OperationMsgRef extends ModelElement implements PropertyChangeListener {
    private OperationMsg message;

    /**
	 * Returns an instance of an OperationMsgRef in the specified
     * operation.
     */
    OperationMsgRef(Operation operation) {
        super(operation);
    }

    /**
	 * Returns an instance of an operation msg ref with the copy of another
	 * operation msg ref
     */
    OperationMsgRef(Operation operation, OperationMsgRef opMsgRef) {
        // The copy starts without a message and is not registered as a listener on any message.
        super(operation, opMsgRef);
    }

    /**
	 * Propagate message change events to this operation when the
     * message changes.
     */
    public void propertyChange(PropertyChangeEvent e) {
        // Refires as "message", so the owning Operation sees an event from an OperationMsgRef and
        // fires "longName".
        if (e.getSource() == message)
	        firePropertyChange("message");
    }

    /**
     * Sets the message to which this message reference refers.
     */
    public void setMessage(OperationMsg message) {
        // Identity comparison. The listener moves from the old message to the new one, so the old
        // message no longer notifies this reference.
        if (this.message != message) {
            if (this.message != null)
    	        this.message.removePropertyChangeListener(this);
            this.message = message;
            if (this.message != null)
                this.message.addPropertyChangeListener(this);
            firePropertyChange("message");
        }
    }      

    /**
     * Gets the message to which this message reference refers.
	 *
     * @return the message to which this message reference refers.
     */
    public OperationMsg getMessage() {
        return message;
    }  
}
