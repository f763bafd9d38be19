/*
 * Opens the document named by the command's first argument in the configured HTML viewer, which
 * runs as a separate process. A missing viewer is reported before missing arguments. If the
 * process cannot be started, the error message is formatted with the viewer path.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;
import java.text.Format;
import java.text.MessageFormat;

public class HyperDoc extends AbstractCommand {
	public HyperDoc(String name) {
		super(name);
	}
	public void actionPerformed(ActionEvent e) {
		String url_viewer = ServiceBench.getHTMLViewer();
		String[] args = getArgs();
		if (url_viewer == null) {
			ServiceBench.getMessageManager().alertMessage(
				Message.ERROR,
				ServiceBench.getString("MSG_noURLViewer"));
		} else if (args.length == 0) {
			ServiceBench.getMessageManager().alertMessage(
				Message.ERROR,
				ServiceBench.getString("MSG_noHyperDoc"));
		} else {
			String document = args[0];
			try {
				// The array form of exec passes the document as one argument, with no shell
				// splitting.
				Runtime.getRuntime().exec(
					new String[] {url_viewer, document});
			} catch (Exception f) {
				Format mf = new MessageFormat(
					ServiceBench.getString("FMT_badURLViewer"));
				ServiceBench.getMessageManager().alertMessage(
					Message.ERROR,
					mf.format(new String[] {url_viewer}));
			}
		}
	}
}
