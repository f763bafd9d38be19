package com.hp.ServiceBench.Model;

import com.hp.ServiceBench.Model.Types.AbstractAnnotated;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * An OperationMessage of a Service. An OperationMessage SHOULD correspond
 * to the Signature for an Operation.
 *
 * <p>OperationMsg &lt;- ModelElement</p>
 */
public class OperationMsg extends ModelElement {

    private LinkedList msgParts;

    /**
	 * Returns an instance of an empty message in the specified service.
     */
    OperationMsg(Service service) {
        super(service);
        msgParts = new LinkedList();
    }

    /**
	 * Returns an instance of the message based on the specified message.
     */
    OperationMsg(Service container, OperationMsg message) {
        super(container, message);
        // Each part is copied through MsgPart(OperationMsg, MsgPart), with this message as its
        // parent.
        msgParts = (LinkedList) copyCollection(message.msgParts);
    }

    protected boolean handleEvent(ServiceModelEvent newEvent) {
        // Only events from descendants, such as parts, are refired as "msgParts". Skipping this
        // message's own events keeps its own firePropertyChange, which passes back through this
        // method, from recursing without end.
        if (newEvent.getSource() != this) {
	        firePropertyChange("msgParts");
	    }
        return false;
    }

    /**
     * Gets all the input fields to the message.
	 *
     * @return the array of input fields to the message.
     */
    public MsgPart []getMsgParts() {
        return (MsgPart [])msgParts.toArray(new MsgPart[msgParts.size()]);
    }

    /**
     * Finds the named message field.
	 *
     * @param fieldName the name of the message field.
	 *
     * @return the named message field or null if not found.
     */
    public MsgPart getMsgPart(String fieldName) {
        MsgPart subMsgPart = null;
        Iterator iter = msgParts.iterator();

        while (subMsgPart == null && iter.hasNext()) {
            MsgPart msgPart = (MsgPart)iter.next();
            if (msgPart.getName().equals(fieldName))
		        subMsgPart = msgPart;
        }  
        return subMsgPart;
    }

    /**
     * Removes the named message field
	 *
     * @param name the name of a message field.
	 *
     * @return true if the field is successfully removed, and false otherwise.
     */
    public boolean removeMsgPart(String name) {
        MsgPart msgPart = getMsgPart(name);
        // Removes the part only if a part with that name was found.
        boolean removed = (msgPart != null && msgParts.remove(msgPart));
        if (removed)
            fireElementRemoved("msgParts", msgPart);
        return removed;
    }

    /**
     * Adds the named parameter denoted by the name and type.
     */
    public MsgPart addMsgPart(String name, AbstractAnnotated type) {
        MsgPart msgPart = getMsgPart(name);
        // An existing part with that name is returned as it is, and its type is not updated to the
        // given type.
        if (msgPart == null) {
            msgPart = new MsgPart(this, name, type);
            msgParts.add(msgPart);
            fireElementAdded("msgParts", msgPart);
        }
        return msgPart;
    }
}
