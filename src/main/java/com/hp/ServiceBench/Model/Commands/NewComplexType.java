/*
 * Creates a complex type either at schema level or as the type of the current element declaration,
 * then makes the new type the current element. Other element kinds are logged as errors, and a
 * null current element does nothing.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

public class NewComplexType extends AbstractCommand {
	
	private static int counter = 0;

	public NewComplexType(String name) {
		super(name);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			ModelElement current = ServiceBench.get().getCurrentElement();
			if (current != null) {
				if (current instanceof Schema) {
					Schema s = (Schema)current;
					ServiceBench.get().setCurrentElement(s.createComplexType());
				} else if (current instanceof ElementDecl) {
					ElementDecl ed = (ElementDecl)current;
					// reset runs first, so createComplexType works on the declaration in its reset
					// state.
					ed.reset();
					ServiceBench.get().setCurrentElement(ed.createComplexType());
				} else {
					ServiceBench.getMessageManager().logMessage(
		    			Message.ERROR,
		    			"NewComplexType command not defined for " +
		    				Utilities.getSimpleClassName(current));
				}
			}
		} catch (Exception exception) {
			// The handler catches every Exception, not only schema errors, and reports each
			// through addException.
			ServiceBench.getMessageManager().addException(exception,
				"NewComplexType");
		}
	}
}
