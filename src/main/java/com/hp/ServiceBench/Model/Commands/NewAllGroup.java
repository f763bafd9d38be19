/*
 * Adds an all group to the current model element, which must be a complex type or a group, and
 * makes the new group the current element so later commands act on it. Any other element type is
 * logged as an error, and a null current element does nothing. Schema errors go to the message
 * manager tagged with the command name.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.Group;
import com.hp.ServiceBench.Model.Types.SchemaException;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

public class NewAllGroup extends AbstractCommand {
	public NewAllGroup(String name) {
		super(name);
	}
	public void actionPerformed(ActionEvent e) {
		try {
			ModelElement current = ServiceBench.get().getCurrentElement();
			if (current != null) {
				if (current instanceof ComplexType) {
					ComplexType ct = (ComplexType)current;
					ServiceBench.get().setCurrentElement(ct.createAll());
				} else if (current instanceof Group) {
					Group g = (Group)current;
					ServiceBench.get().setCurrentElement(g.createAll());
				} else {
					ServiceBench.getMessageManager().logMessage(
		    			Message.ERROR,
		    			"NewAllGroup command not defined for " +
		    				Utilities.getSimpleClassName(current));
				}
			}
		} catch (SchemaException exception) {
			ServiceBench.getMessageManager().addException(exception,
				"NewAllGroup");
		}
	}
}
