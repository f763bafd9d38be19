/*
 * Modal, fixed-size dialog for editing a complex type node, laid out with absolute bounds across
 * three tabs: General (name, base schema, base type), Elements (an ElementTable with add and
 * delete buttons) and Attributes (an AttributeTable with add and delete buttons). The
 * four-argument constructor binds the dialog to a ComplexTypeNode and loads its values. The
 * SymAction and SymFocus listeners route button, combo and focus events to the on* handlers, which
 * write straight into the node and repaint the affected table. The loaded flag stays false during
 * loading and while the base-type combo is refilled, so the combo events those changes fire are
 * ignored.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.ServiceBench;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class ComplexTypeDialog extends JDialog {

	/**
	 * Labels for the base-schema combo, where index 0 means no base type and index 1 means a type
	 * from this schema.
	 */
	static final String noneLabel = ServiceBench.getString("LBL_none", "<None>");
	static final String thisSchemaLabel = ServiceBench.getString("LBL_this_schema", "This Schema");
	/**
	 * Becomes true only after the node-bound constructor finishes loading; the base combo handlers
	 * do nothing while it is false, so an exception during loading leaves them inactive.
	 */
	private boolean loaded = false;
	/**
	 * Node being edited, assigned only by the four-argument constructor.
	 */
	public ComplexTypeNode myNode;

	public ComplexTypeDialog(Frame parent) {
		super(parent);
		setResizable(false);
		setModal(true);
		getContentPane().setLayout(null);
		// This size is treated as the content area; addNotify later enlarges it by the window
		// insets.
		setSize(591,438);
		setVisible(false);

		JTextField1.setBounds(118, 61, 300, 24);

		generalPanel.setLayout(null);
		generalPanel.setBounds(2,23,559,322);
		generalPanel.setVisible(false);
		generalPanel.add(JTextField1);

		String label = ServiceBench.getString("LBL_close", "Close");
		closeButton.setText(label);
		closeButton.setActionCommand("jbutton");
		getContentPane().add(closeButton);
		closeButton.setBounds(24,396,72,28);

		getContentPane().add(tabbedPane);
		tabbedPane.setBounds(12,24,564,348);
		tabbedPane.add(generalPanel);

		label = ServiceBench.getString("LBL_name", "Name");
		nameLabel.setText(label + ":");
		generalPanel.add(nameLabel);
		nameLabel.setBounds(22, 49, 60, 40);

		label = ServiceBench.getString("LBL_base_schema", "Base Schema");
		baseSchemaLabel.setText(label + ":");
		generalPanel.add(baseSchemaLabel);
		baseSchemaLabel.setBounds(22, 97, 84, 40);

		label = ServiceBench.getString("LBL_base_type", "Base Type");
		baseTypeLabel.setText(label + ":");
		generalPanel.add(baseTypeLabel);
		baseTypeLabel.setBounds(22, 133, 84, 40);

		generalPanel.add(baseSchemaCombo);
		baseSchemaCombo.setBounds(118, 109, 300, 24);
		generalPanel.add(baseTypeCombo);
		baseTypeCombo.setBounds(118, 145, 300, 24);

		elementsPanel.setLayout(null);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tabbedPane.add(elementsPanel);
		elementsPanel.setBounds(2,23,559,322);
		elementsPanel.setVisible(false);

		String addLabel = ServiceBench.getString("LBL_add", "Add");
		addElementButton.setText(addLabel);
		addElementButton.setActionCommand("AddElement");
		String deleteLabel = ServiceBench.getString("LBL_delete", "Delete");
		deleteElementButton = new JButton(deleteLabel);
		deleteElementButton.setActionCommand("DeleteElement");
		elementsPanel.add(buttonPanel);
		buttonPanel.add(addElementButton);
		buttonPanel.add(deleteElementButton);
		buttonPanel.setBounds(0,0,240,40);

		elementsScroll.setOpaque(true);
		elementsPanel.add(elementsScroll);
		elementsScroll.setBounds(10,40, 540, 270);
		elementsScroll.getViewport().add(elementTable);

		attributesPanel.setLayout(null);
		JPanel attributeButtonPanel = new JPanel();
		attributeButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tabbedPane.add(attributesPanel);
		attributesPanel.setBounds(2,23,559,322);
		attributesPanel.setVisible(false);

		addAttributeButton.setText(addLabel);
		addAttributeButton.setActionCommand("AddAttribute");
		deleteAttributeButton.setText(deleteLabel);
		deleteAttributeButton.setActionCommand("DeleteAttribute");
		attributesPanel.add(attributeButtonPanel);
		attributeButtonPanel.add(addAttributeButton);
		attributeButtonPanel.add(deleteAttributeButton);
		attributeButtonPanel.setBounds(0,0,240,40);

		attributesScroll.setOpaque(true);
		attributesPanel.add(attributesScroll);
		attributesScroll.setBounds(10,40, 540, 270);
		attributesScroll.getViewport().add(attributeTable);
		attributesScroll.getViewport().setSize(540,20);

		tabbedPane.setSelectedIndex(0);
		tabbedPane.setSelectedComponent(generalPanel);

		String str1 = ServiceBench.getString("LBL_tab_general", "General");
		String str2 = ServiceBench.getString("LBL_tab_elements", "Elements");
		String str3 = ServiceBench.getString("LBL_tab_attributes", "Attributes");
		// Titles are set by index, so they follow the order in which the three panels were added.
		tabbedPane.setTitleAt(0, str1);
		tabbedPane.setTitleAt(1, str2);
		tabbedPane.setTitleAt(2, str3);

		// One listener instance serves every button and both combos and dispatches on the event
		// source.
		ComplexTypeDialog$SymAction lSymAction = new ComplexTypeDialog$SymAction(this);
		addElementButton.addActionListener(lSymAction);
		deleteElementButton.addActionListener(lSymAction);
		addAttributeButton.addActionListener(lSymAction);
		deleteAttributeButton.addActionListener(lSymAction);
		JTextField1.addActionListener(lSymAction);
		ComplexTypeDialog$SymFocus lSymFocus = new ComplexTypeDialog$SymFocus(this);
		addFocusListener(lSymFocus);
		JTextField1.addFocusListener(lSymFocus);
		closeButton.addActionListener(lSymAction);
		baseTypeCombo.addActionListener(lSymAction);
		baseSchemaCombo.addActionListener(lSymAction);
	}

	public ComplexTypeDialog() {
		this(ServiceBench.getSwingFrame());
	}

	public ComplexTypeDialog(Frame parent, String title) {
		this(parent);
		setTitle(title);
	}

	public ComplexTypeDialog(Frame parent, String title, boolean modal, AbstractSchemaNode node) {
		this(parent, title);

		try {
			// A node of another type throws ClassCastException here; the catch below prints it,
			// and the dialog opens without loaded data.
			myNode = (ComplexTypeNode)node;

			// general tab
			JTextField1.setText(myNode.getTitle());
			JTextField1.requestFocus();
			JTextField1.selectAll();
			// if this is an anonymous type, disable name changes
			if (((ComplexType)myNode.getModelElement()).isAnonymous())
				JTextField1.disable();

			// element tab
			elementTable.configureForNode(myNode);

			// attribute tab
			attributeTable.setupTable(myNode);

			// Index order matters, because loading selects index 1 when a base type exists.
			baseSchemaCombo.addItem(noneLabel);
			baseSchemaCombo.addItem(thisSchemaLabel);
			ComboBoxRenderer renderer;
			renderer = new ComboBoxRenderer();
			// Base-type items are ImageIcons whose description carries the type name, and
			// ComboBoxRenderer draws them.
			baseTypeCombo.setRenderer(renderer);

			// set the current base type in the combo box
			String base = myNode.getNameOfBaseType();
			// With no base type, the combo gets a single icon described by the None label, and the
			// schema combo stays on its first item, None.
			if (base == null) {
				baseTypeCombo.addItem(new javax.swing.ImageIcon("", noneLabel));
			} else {
				// Selecting index 1 fires an action event, but loaded is still false, so
				// onBaseSchemaChanged ignores it.
				baseSchemaCombo.setSelectedIndex(1);
				// The node fills the combo and returns the item that matches the current base
				// type, which is then selected.
				javax.swing.ImageIcon item = myNode.populateComboBoxWithSelection(baseTypeCombo, base, false, true);
				baseTypeCombo.setSelectedItem(item);
			}
			loaded = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens a dialog with no node bound and nothing loaded.
	 */
	public static void main(String args[]) {

		(new ComplexTypeDialog()).setVisible(true);
	}

	/**
	 * Runs its sizing only once: the size set in the constructor is saved before the peer exists
	 * and then enlarged by the insets; for example, left and right insets of 4 and top and bottom
	 * insets of 23 and 4 turn 591x438 into 599x465.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// Later addNotify calls, such as after the dialog is disposed and shown again, keep the
		// current size.
		if (sizeFixed)
			return;

		sizeFixed = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	boolean sizeFixed = false;
	public JTextField JTextField1 = new JTextField();
	JButton closeButton = new JButton();
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel generalPanel = new JPanel();
	Label nameLabel = new Label();
	Label baseSchemaLabel = new Label();
	Label baseTypeLabel = new Label();
	JComboBox baseSchemaCombo = new JComboBox();
	JComboBox baseTypeCombo = new JComboBox();
	JPanel elementsPanel = new JPanel();
	JButton addElementButton = new JButton();
	JButton deleteElementButton = new JButton();
	JScrollPane elementsScroll = new JScrollPane();
	ElementTable elementTable = new ElementTable();
	JPanel attributesPanel = new JPanel();
	JButton addAttributeButton = new JButton();
	JButton deleteAttributeButton = new JButton();
	JScrollPane attributesScroll = new JScrollPane();
	AttributeTable attributeTable = new AttributeTable();

	/**
	 * Adds an unnamed element of type string; the table reads the node directly, so revalidating
	 * and repainting shows the new row.
	 */
	void onAddElement(ActionEvent event) {
		myNode.addElementNamed("", "string");
		elementTable.revalidate();
		elementTable.repaint();
	}

	void onDeleteElement(ActionEvent event) {
		int selectedRow = elementTable.getSelectedRow();
		// Nothing happens unless a row is selected.
		if (elementTable.getRowCount() > 0 && selectedRow >= 0) {
			myNode.removeElement(elementTable.getSelectedRow());
			elementTable.revalidate();
			elementTable.repaint();
		}
	}

	/**
	 * New attributes are unnamed and use the localized anySimpleType label as their type name.
	 */
	void onAddAttribute(ActionEvent event) {
		String label = ServiceBench.getString("LBL_anySimpleType", "anySimpleType");
		myNode.addAttributeNamed("", label);
		attributeTable.revalidate();
		attributeTable.repaint();
	}

	void onDeleteAttribute(ActionEvent event) {
		int selectedRow = attributeTable.getSelectedRow();
		if (attributeTable.getRowCount() > 0 && selectedRow >= 0) {
			myNode.removeAttribute(attributeTable.getSelectedRow());
			attributeTable.revalidate();
			attributeTable.repaint();
		}
	}

	/**
	 * Reads the title back so the field shows what the node stored for the typed name.
	 */
	void onNameFocusLost(FocusEvent e) {
		myNode.setTitle(JTextField1.getText());
		JTextField1.setText(myNode.getTitle());
	}

	void onClose(ActionEvent event) {
		setVisible(false);
	}

	/**
	 * Choosing None clears the base type and leaves a single None item; choosing this schema
	 * refills the type list and takes its selected item as the base type. loaded is cleared around
	 * each refill so the events from removeAllItems and addItem do not reach onBaseTypeChanged.
	 */
	void onBaseSchemaChanged(ActionEvent event) {
		if (loaded) {
			if ((String)baseSchemaCombo.getSelectedItem() == noneLabel) {
				myNode.setBaseTypeName((String)null);
				loaded = false;
				baseTypeCombo.removeAllItems();
				baseTypeCombo.addItem(new javax.swing.ImageIcon("", noneLabel));
				loaded = true;
			} else {
				loaded = false;
				baseTypeCombo.removeAllItems();
				myNode.populateComboBox(baseTypeCombo, false, true);
				loaded = true;

				// JComboBox selects the first item added to an empty list, so that item's
				// description becomes the base type name.
				javax.swing.ImageIcon text = (javax.swing.ImageIcon)baseTypeCombo.getSelectedItem();
				myNode.setBaseTypeName(text.getDescription());
			}
		}
	}

	/**
	 * Stores the chosen icon's description as the base type name and skips a null selection, as
	 * happens while the list is empty.
	 */
	void onBaseTypeChanged(ActionEvent event) {
		if (loaded) {
			Object tmpobj = baseTypeCombo.getSelectedItem();
			if (tmpobj != null) {
				javax.swing.ImageIcon text = (javax.swing.ImageIcon)tmpobj;
				myNode.setBaseTypeName(text.getDescription());
			}
		}
	}
}
