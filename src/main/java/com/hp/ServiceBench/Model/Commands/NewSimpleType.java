/*
 * Creates a simple type derived by restriction from a built-in base type, attached to the current
 * schema, attribute declaration or element declaration, and makes the new type current. The base
 * is settled before the current element is examined, so every branch uses the same name. Other
 * element kinds are logged as errors, and a null current element does nothing. Any exception, not
 * only schema errors, is reported through addException.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AttributeDecl;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.Model.Types.SimpleTypesFactory;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

public class NewSimpleType extends AbstractCommand {
	
	private static int counter = 0;

	public NewSimpleType(String name) {
		super(name);
	}

	public void actionPerformed(ActionEvent e) {
    	String[] args = getArgs();
    	String base = null;
    	if (args.length > 0) base = args[0];
    	// The base comes from the first argument. A missing argument, or a name for which
    	// getTypeCode returns -1, falls back to "string": args {"int"} keep "int" as a
    	// built-in type name, and no args give "string".
    	if (base == null || SimpleTypesFactory.getTypeCode(base) == -1) base = "string";
		try {
			ModelElement current = ServiceBench.get().getCurrentElement();
			if (current != null) {
				if (current instanceof Schema) {
					Schema s = (Schema)current;
					ServiceBench.get().setCurrentElement(s.createSimpleType(base, "restriction"));
				} else if (current instanceof AttributeDecl) {
					// Attribute declarations use createSimpleTypeFromBase, while schemas and
					// element declarations call createSimpleType with the same two arguments.
					AttributeDecl ad = (AttributeDecl)current;
					ServiceBench.get().setCurrentElement(ad.createSimpleTypeFromBase(base, "restriction"));
				} else if (current instanceof ElementDecl) {
					ElementDecl ed = (ElementDecl)current;
					ServiceBench.get().setCurrentElement(ed.createSimpleType(base, "restriction"));
				} else {
					ServiceBench.getMessageManager().logMessage(
		    			Message.ERROR,
		    			"NewSimpleType command not defined for " +
		    				Utilities.getSimpleClassName(current));
				}
			}
		} catch (Exception exception) {
			ServiceBench.getMessageManager().addException(exception,
				"NewSimpleType");
		}
	}
}
