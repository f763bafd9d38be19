/*
 * Shows an undecorated window, owned by a frame, that holds either an image or, when the image
 * resource is missing, a text message. The constructor builds the label and leaves the window
 * hidden, so a caller must call setVisible(true) to show it. That override packs the window and
 * centers it on the screen each time it is shown. A mouse click on the label reaches the nested
 * listener, which calls close to hide and dispose the window.
 */
package com.hp.ServiceBench.Views.SADesktop;

import com.hp.ServiceBench.ServiceBench;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/** 
 *  simple modeless dialog to display copyright information
 */
public class AboutDialog extends JWindow
{

    JLabel label = new JLabel();

    public AboutDialog(Frame owner) {
	super(owner);
        getContentPane().setLayout(new GridBagLayout());
	setVisible(false);
        label.setHorizontalAlignment(SwingConstants.CENTER);
	// The icon resource takes precedence; only a null URL falls back to the localized text, with a
	// built-in default string.
	URL url = ServiceBench.getResource("ICN_aboutDialog");
	if (url == null) {
	    label.setText(ServiceBench.getString(
			      "MSG_aboutDialog",
			      "Service Composer, Copyright 2001 Example Corp")); 
	    // The text-only case gets a fixed 300 by 300 minimum, while the icon case uses the image's
	    // own dimensions.
	    label.setMinimumSize(new Dimension(300, 300));
	} else {
	    Icon icon = new ImageIcon(url);
	    label.setIcon(icon);
	    label.setMinimumSize(new Dimension(icon.getIconWidth(), 
					       icon.getIconHeight()));
	}

        label.setBorder(new LineBorder(Color.black, 2));
        // One cell spanning three columns with full fill and weight 1.0 in both directions, so the
        // label covers the whole content pane.
        getContentPane().add(label, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        label.addMouseListener(new CloseOnClick(this));
    }

    /**
     * Hides and disposes the dialog
     */

    public void close() {
	setVisible(false);
	dispose();
    }
    /**
     * Packing before reading the size makes the centering use the real content size; for example,
     * a 400x300 window on a 1920x1080 screen lands at (760, 390).
     */
    public void setVisible(boolean isVisible) {
	if (isVisible) {
            pack();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = getSize();
            setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}
	super.setVisible(isVisible);
    }

    /**
     * A static nested class with an explicit dialog reference; any click on the label closes that
     * dialog.
     */
    static class CloseOnClick
      extends MouseAdapter
    {
      private final AboutDialog dialog;

      CloseOnClick(AboutDialog dialog)
      {
        this.dialog = dialog;
      }
  
      public void mouseClicked(MouseEvent e)
      {
        this.dialog.close();
      }
    }
}
