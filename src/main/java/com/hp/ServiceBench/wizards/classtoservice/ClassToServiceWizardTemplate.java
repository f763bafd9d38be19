package com.hp.ServiceBench.wizards.classtoservice;

import com.hp.ServiceBench.wizards.framework.AbstractWizard;
import com.hp.ServiceBench.wizards.framework.IWizardAction;
import com.hp.ServiceBench.wizards.framework.WizardTemplate;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;

/**
 * Panel with BorderLayout. Component-shown events are forwarded to onComponentShown, which does
 * nothing here.
 */
public class ClassToServiceWizardTemplate extends WizardTemplate implements IWizardAction {

	public ClassToServiceWizardTemplate(AbstractWizard owner) {
		super(owner);
		initLayout();
	}

	private void initLayout() {
		setLayout(new BorderLayout());
		addComponentListener(new ClassToServiceWizardTemplate$1(this));

		
	}
	
	
	public void onComponentShown(ComponentEvent e) {
		
	}

}
