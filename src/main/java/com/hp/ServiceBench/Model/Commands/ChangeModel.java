/*
 * Sets the order of the selected group from the command's first argument. If there is no
 * selection, the command does nothing. Any other kind of selected element gets an error logged.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.Group;
import com.hp.ServiceBench.Model.Types.Order;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

/**
 * Changes the order model of the selected group.
 */
public class ChangeModel extends AbstractCommand {
	/**
	 * Constructs a command with the given id.
	 * @param id the command id
	 */
	public ChangeModel(String id) {
		super(id);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			ModelElement element = ServiceBench.get().getCurrentElement();
			
			// Order.seq is the fallback when there are no args or when the first arg fails to
			// parse, so a bad argument silently yields sequential order.
			Order order = Order.seq;
			String[] args = getArgs();
			if (args.length > 0) {
				try {
					order = Order.parse(args[0]);
				} catch (Exception ex) {
					// ignore errors
				}
			}
			
			if (element != null) {
				if (element instanceof Group) {
					Group group = (Group) element;
					group.setOrder(order);
				}
				else ServiceBench.getMessageManager().logMessage(Message.ERROR,
					"ChangeModel command not defined for " + 
					Utilities.getSimpleClassName(element));
			}
		} catch (Exception ex) {
			ServiceBench.getMessageManager().alertError(ex, "ChangeModel");
		}
	}
}
