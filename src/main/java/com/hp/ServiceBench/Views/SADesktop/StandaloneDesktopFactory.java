/*
 * Supplies the standalone desktop's components: the main frame viewer, which receives this factory
 * and calls back into it for the other two; a message viewer over a given list model; and a
 * project viewer. Each call builds a new instance.
 */
package com.hp.ServiceBench.Views.SADesktop;

import com.hp.ServiceBench.Views.DesktopFactory;
import com.hp.ServiceBench.Views.DesktopViewer;
import com.hp.ServiceBench.Views.MessageViewer;
import com.hp.ServiceBench.Views.ProjectView.ProjectViewer;

import javax.swing.ListModel;

/**
 * This class implements the DesktopFactory interface for the standalone version.
 */

public class StandaloneDesktopFactory implements DesktopFactory {

    public DesktopViewer createViewer() {
	return new StandaloneDesktopViewer(this);
    }

    public MessageViewer createMessageViewer(ListModel lm) {
	return new MessageViewer(lm);
    }

    public ProjectViewer createProjectViewer() {
	return new ProjectViewer();
    }

}
