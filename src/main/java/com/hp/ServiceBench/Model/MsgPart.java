package com.hp.ServiceBench.Model;

import com.hp.ServiceBench.Model.Types.AbstractAnnotated;

/**
 * A message part corresponding to a kind of input or output, according to a
 * particular interaction model, each associates with one of the elements of
 * an operation signature as defined.
 *
 * <p>MsgPart &lt;- ModelElement</p>
 */
public class MsgPart extends ModelElement {

    private AbstractAnnotated type;

    /**
	 * Returns an instance of a named message part with the specified
	 * type as a member of the model message container.
     */
    MsgPart(OperationMsg container, String name, AbstractAnnotated type) {
        super(container);
        // MsgPart keeps the default empty getSiblings, so setName only normalizes the name and
        // never renames it for a duplicate.
        setName(name);
        // type starts null, so this always fires "type", and the event travels up through the
        // container.
        setType(type);
    }

    /**
	 * Returns an instance of the message part based on the specified
	 * message part.
     */
    MsgPart(OperationMsg parent, MsgPart part) {
        super(parent, part);
        // The copy shares the same type object with the original.
        type = part.type;
    }
  
    /**
     * Sets the type of the field for this model element.
	 *
     * @param newType the new type of the field for this model element.
     */
    public void setType(AbstractAnnotated newType) {
        if (!newType.equals(this.type)) {
            this.type = newType;
            firePropertyChange("type");
        }
    }

    /**
     * Gets the type of the field for this model element.
	 *
     * @return the type of the field for this model element.
     */
    public AbstractAnnotated getType() {
        return type;
    }  
}
