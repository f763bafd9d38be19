/*
 * Adds an attribute declaration to the current element when it is a schema or a complex type, and
 * makes the new declaration the current element. Other element types are logged as errors naming
 * their class, and a null current element is ignored.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.Model.Types.SchemaException;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

public class NewAttributeDecl extends AbstractCommand {
	
	private static int counter = 0;

	public NewAttributeDecl(String name) {
		super(name);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			ModelElement current = ServiceBench.get().getCurrentElement();
			if (current != null) {
				if (current instanceof Schema) {
					Schema s = (Schema)current;
					ServiceBench.get().setCurrentElement(s.createAttributeDecl());
				} else if (current instanceof ComplexType) {
					ComplexType t = (ComplexType)current;
					ServiceBench.get().setCurrentElement(t.createAttributeDecl());
				} else {
					ServiceBench.getMessageManager().logMessage(
		    			Message.ERROR,
		    			"NewAttributeDecl command not defined for " +
		    				Utilities.getSimpleClassName(current));
				}
			}
		} catch (SchemaException exception) {
			// Schema errors are logged as plain error text from toString rather than passed to
			// addException, unlike the group commands.
			ServiceBench.getMessageManager().logMessage(
		    	Message.ERROR,
		    	exception.toString());
		}
	}
}
