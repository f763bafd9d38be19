package com.hp.ServiceBench.wizards.clientserverstub;

import com.hp.ServiceBench.wizards.framework.AbstractWizard;
import com.hp.ServiceBench.wizards.framework.IWizardAction;
import com.hp.ServiceBench.wizards.framework.WizardTemplate;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 *<b>Description:</b> Template Document

 */
public class clientserverstubWizardTemplate extends WizardTemplate  implements IWizardAction

{

/**
 *  <b>Description:</b> Default Constructor
 */
public clientserverstubWizardTemplate(AbstractWizard wizardParent)
{
	// The superclass must be initialized before buildLayout sets the layout and listener.
	super(wizardParent);
	// The wizard is instantiated therefore, proceed and initialize the visual components
	buildLayout();
}

private void buildLayout() {
	setLayout(new BorderLayout());
	// Show events are forwarded to onComponentShown, so a subclass can react by overriding that
	// method.
	addComponentListener(new ComponentAdapter() {

		public void componentShown(ComponentEvent e) {
			onComponentShown(e);
		}
	});
}

/**
 *  <b>Description:</b> Called when the template is shown; does nothing here.
 */
public void onComponentShown(ComponentEvent comp)
{

}

}
