/*
 * Opens the client/server stub wizard for the selected service binding. Other selected elements
 * get an error logged, and no selection does nothing.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;
import com.hp.ServiceBench.wizards.clientserverstub.clientserverstubWizard;

import java.awt.event.ActionEvent;

public class GenerateServiceImpl extends AbstractCommand
{
    public GenerateServiceImpl( String commandId ) {
	super( commandId );
    }
    /**
     * Static, so one wizard is shared by all instances and kept between invocations.
     */
    private static clientserverstubWizard wizard = null;
    
    @Override
    public void actionPerformed(ActionEvent e) {
    	try {
    		ModelElement element = ServiceBench.get().getCurrentElement();
    		if (element != null) {
    			if (element instanceof ServiceBinding) 
    			{        
    				// On first use the wizard is built with the binding, the data directory, and 1
    				// for both platform and language. Later uses reset the binding, platform and
    				// language to the same values before showing it again.
    				if (wizard == null)
    					wizard = new clientserverstubWizard(ServiceBench.getSwingFrame(), "",(ServiceBinding) element,
    							ServiceBench.getDataDirectory().toString(), 1,
    							1);
    				else {
    					wizard.setServiceBinding((ServiceBinding) element);
    					wizard.setDeploymentPlatform(1);
    					wizard.setProgrammingLanguage(1);
    				}
    				wizard.showWizard();
    				
    			}
    			else ServiceBench.getMessageManager().logMessage(Message.ERROR,
    					"GenerateServiceImpl command not defined for " + 
    					Utilities.getSimpleClassName(element));
    		}
    	} catch (Exception ex) {
    		ServiceBench.getMessageManager().alertError(ex, "GenerateServiceImpl");
    	}
    }
}
