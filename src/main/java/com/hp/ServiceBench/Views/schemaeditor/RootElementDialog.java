package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.ServiceBench;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Non-resizable dialog, modal unless constructed otherwise, with one "General" tab holding an ElementTable; all children are
 * placed with absolute bounds because the layout manager is null.
 */
public class RootElementDialog extends JDialog {
	boolean sizeAdjusted = false;

	/**
	 * Constructor
	 */
	public RootElementDialog() {
		this(ServiceBench.getSwingFrame());
	}

	/**
	 * Constructor
	 */
	public RootElementDialog(Frame parent) {
		super(parent);

		setResizable(false);
		setModal(true);

		getContentPane().setLayout(null);
		setSize(591, 248);
		setVisible(false);
		generalPanel.setLayout(null);
		generalPanel.setBounds(2, 23, 559, 322);
		generalPanel.setVisible(false);
		closeButton.setText(ServiceBench.getString("LBL_close", "Close"));
		closeButton.setActionCommand("jbutton");
		getContentPane().add(closeButton);
		closeButton.setBounds(24, 176, 72, 28);
		getContentPane().add(tabbedPane);
		tabbedPane.setBounds(12, 24, 564, 118);
		tabbedPane.add(generalPanel);

		elementScroll.setOpaque(true);
		generalPanel.add(elementScroll);
		elementScroll.setBounds(10, 20, 534, 41);
		elementScroll.getViewport().add(elementTable);
		elementTable.setBounds(0, 0, 536, 0);

		tabbedPane.setSelectedIndex(0);
		tabbedPane.setSelectedComponent(generalPanel);

		tabbedPane.setTitleAt(0, ServiceBench.getString("LBL_tab_general", "General"));

		SymAction lSymAction = new SymAction(this);
		closeButton.addActionListener(lSymAction);
	}

	public RootElementDialog(Frame parent, String title) {
		this(parent);
		setTitle(title);
	}

	/**
	 * If nd is not a RootElementNode the cast throws, the trace is printed and the dialog still
	 * opens with an unconfigured table and _nodeLoaded left false.
	 */
	public RootElementDialog(Frame parent, String title, boolean modal, AbstractSchemaNode nd) {
		this(parent, title);
		setModal(modal);
		try {
			myNode = (RootElementNode) nd;
			elementTable.configureForNode(myNode);
			_nodeLoaded = true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String args[]) {
		(new RootElementDialog()).setVisible(true);
	}

	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// The size is grown by the insets only once, so a later addNotify (e.g. after dispose and
		// show again) does not keep enlarging the window.
		if (sizeAdjusted)
			return;
		sizeAdjusted = true;

		// Adjust size of window to account for any menu bar
		// displayed. The Windows look and feel does this
		// automatically but others like Motif do not.
		Insets insets = getInsets();
		// The content size set in the constructor becomes the client area, e.g. 591x248 with
		// insets 4/4 left/right and 23/4 top/bottom gives 599x275.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	JButton closeButton = new JButton();
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel generalPanel = new JPanel();
	JScrollPane elementScroll = new JScrollPane();
	ElementTable elementTable = new ElementTable();
	public RootElementNode myNode;
	private boolean _nodeLoaded = false;

	void closeDialog(ActionEvent event) {
		setVisible(false);
	}
}
