/*
 * A base Editor panel that does nothing. The constructor calls init, which subclasses override to
 * build their UI. It accepts any element, always reports itself as modified, and uses itself as
 * its component.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.ModelPosition;
import com.hp.ServiceBench.Model.ServiceModelEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SimpleEditor extends JPanel implements Editor {

	// Constructor
	public SimpleEditor() {
		// init runs before any subclass field initializers, so subclass fields assigned in init
		// must have no initializer of their own.
		init();
	}

	public void init() {
	}

	public void handleModelEvent(ServiceModelEvent event) {
	}

	public boolean accepts(com.hp.ServiceBench.Model.ModelElement element) {
		return true;
	}

	public boolean revealPosition(Object obj, ModelPosition position) {
		boolean success = false;
		if (obj instanceof ModelElement) {
			success = accepts((ModelElement)obj);
		}
		return success;
	}

	public boolean isModified() {
		return true;
	}

	public JComponent getComponent() {
		return this;
	}

	public JComponent getAuxComponent() {
		return null;
	}

	public void setModified(boolean isModified) {
	}

	/**
	 * Returns the class name without its package, e.g. "a.b.Foo" becomes "Foo".
	 */
	public String getName() {
		String name = getClass().getName();
		int index = name.lastIndexOf('.');
		if (index >= 0) {
			name = name.substring(index+1);
		}
		return name;
	}
}
