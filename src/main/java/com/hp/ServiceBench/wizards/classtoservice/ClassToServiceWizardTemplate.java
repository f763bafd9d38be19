/*
 * Wizard page with a BorderLayout that reports each time it becomes visible to its own
 * onComponentShown hook, whose body is empty.
 */
package com.hp.ServiceBench.wizards.classtoservice;

import com.hp.ServiceBench.wizards.framework.AbstractWizard;
import com.hp.ServiceBench.wizards.framework.IWizardAction;
import com.hp.ServiceBench.wizards.framework.WizardTemplate;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class ClassToServiceWizardTemplate extends WizardTemplate implements IWizardAction {

	public ClassToServiceWizardTemplate(AbstractWizard owner) {
		super(owner);
		initLayout();
	}

	private void initLayout() {
		setLayout(new BorderLayout());
		addComponentListener(new ShownForwarder(this));

		
	}
	
	
	public void onComponentShown(ComponentEvent e) {
		
	}

	/**
	 * Static nested adapter that holds an explicit reference to the page and forwards only
	 * componentShown events to it.
	 */
	static class ShownForwarder extends ComponentAdapter {

		ShownForwarder(ClassToServiceWizardTemplate arg) {
			super();
			template = arg;
		}
		private final ClassToServiceWizardTemplate template;
		public void componentShown(ComponentEvent e) {
			template.onComponentShown(e);
		}
	}
}
