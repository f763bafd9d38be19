/*
 * Adds an element declaration under the current schema, complex type or group and makes the new
 * declaration the current element. Under a complex type the declaration goes into the type's
 * group, which is created when absent. Other element kinds are logged as errors, and schema errors
 * are logged as their toString text.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.Group;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.Model.Types.SchemaException;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

public class NewElementDecl extends AbstractCommand {
	
	private static int counter = 0;

	public NewElementDecl(String name) {
		super(name);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			ModelElement current = ServiceBench.get().getCurrentElement();
			if (current != null) {
				if (current instanceof Schema) {
					Schema s = (Schema)current;
					ServiceBench.get().setCurrentElement(s.createElementDecl());
				} else if (current instanceof ComplexType) {
					ComplexType ct = (ComplexType)current;
					Group p = ct.getGroup();
					// A complex type with no group first gets a new sequence, so the declaration
					// lands in that sequence; the current element then becomes the declaration,
					// not the sequence.
					if (p == null) p = ct.createSequence();
					ServiceBench.get().setCurrentElement(p.createElementDecl());
				} else if (current instanceof Group) {
					Group g = (Group)current;
					ServiceBench.get().setCurrentElement(g.createElementDecl());
				} else {
					ServiceBench.getMessageManager().logMessage(
		    			Message.ERROR,
		    			"NewElementDecl command not defined for " +
		    				Utilities.getSimpleClassName(current));
				}
			}
		} catch (SchemaException exception) {
			ServiceBench.getMessageManager().logMessage(
		    	Message.ERROR,
		    	exception.toString());
		}
	}
}
