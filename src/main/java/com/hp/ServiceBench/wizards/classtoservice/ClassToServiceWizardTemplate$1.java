package com.hp.ServiceBench.wizards.classtoservice;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Only componentShown is forwarded. Other component events keep the ComponentAdapter no-ops.
 */
class ClassToServiceWizardTemplate$1 extends ComponentAdapter {

	ClassToServiceWizardTemplate$1(ClassToServiceWizardTemplate arg) {
		super();
		template = arg;
	}
	private final ClassToServiceWizardTemplate template;
	public void componentShown(ComponentEvent e) {
		template.onComponentShown(e);
	}
}
