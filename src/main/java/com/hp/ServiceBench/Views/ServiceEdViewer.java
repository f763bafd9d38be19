/*
 * A Swing panel for editing one service. It shows a title above a tabbed pane. The Properties tab
 * holds name and target-namespace fields and a prefix-namespace table with add and remove buttons.
 * The WSDL tab shows read-only text. Every input event goes to listeners taken from the
 * ServiceEdModel given to the constructor, and the model pushes values back through the public
 * setters. The WSDL text is fetched from the model only when the user switches to the WSDL tab.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.BetterTable;
import com.hp.ServiceBench.Util.PanelLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

public class ServiceEdViewer extends JPanel {

	/**
	 * Thickness in pixels of the empty border on every side of both tab panels.
	 */
	public static final int BORDER_SIZE = 5;
	private JTabbedPane tabbedPane;
	private JPanel propertiesPanel;
	private JPanel wsdlPanel;
	private JTextField nameField;
	private JTextField targetNamespaceField;
	private JTable table;
	private JTextArea wsdlArea;

	private PanelLabel titleLabel;

	private ServiceEdModel model;
	private JButton addButton;
	private JButton removeButton;


	/**
	 * The tab seen as selected at the last change event, used to tell a real tab switch from a
	 * repeat event. It starts at 0 because Properties is the first tab added.
	 */
	private int selectedTab = 0;

	/** Creates a new instance of ServiceEdViewer */
	ServiceEdViewer(ServiceEdModel serviceEdModel) {
		// The model must be stored first, because createComponents takes listeners and the table
		// model from it. createComponents must run before layoutComponents, which adds the fields
		// it creates.
		model = serviceEdModel;
		createComponents();
		layoutComponents();
	}

	/**
	 * An empty name clears the title; any other name gives the localized label, e.g. "Service -
	 * Orders". A null name throws at length().
	 */
	public void setTitle(String name) {
		if (name.length() <= 0) {
			titleLabel.setText("");
		} else {
			titleLabel.setText(new StringBuffer().append(ServiceBench.getString("LBL_service", "Service")).append(" - ").append(name).toString()); //NLS-MANAGER-IGNORE
		}
	}
	/**
	 * Updates both the title and the field so the two always show the same name.
	 */
	public void setServiceName(String name) {
		setTitle(name);
		nameField.setText(name);
	}
	public void setTargetNamespace(String namespace) {
		targetNamespaceField.setText(namespace);
	}
	public void setWsdl(String wsdl) {
		wsdlArea.setText(wsdl);
	}
	/**
	 * Out-of-range indexes are ignored. selectedTab is set before the pane switches, so the change
	 * listener sees no change, and selecting the WSDL tab this way does not reload its text.
	 */
	public void selectTab(int index) {
		if( index >= 0 && index < tabbedPane.getTabCount() ) {
			selectedTab = index;
			tabbedPane.setSelectedIndex(selectedTab);
		}
	}
	/**
	 * A row of -1 means no selection: the remove button is disabled and the table selection is
	 * left as it is. Any other row enables the remove button and selects just that row.
	 */
	public void selectRow(int row) {
		if (row == -1) {
			removeButton.setEnabled(false);
		} else {
			removeButton.setEnabled(true);
			table.setRowSelectionInterval(row, row);
		}
	}

	/**
	 * Records the row on the table model, then starts editing its first column. Only if editing
	 * starts is the editor focused, and a text editor has its contents selected so typing replaces
	 * them. The cast requires the table's model to be the model's DataTableModel.
	 */
	public void editRow(int row) {
		((ServiceEdModel.DataTableModel)table.getModel()).setSelectedRow(row);
		if (table.editCellAt(row, 0)) {
			Component editor = table.getEditorComponent();
			editor.requestFocus();
			if (editor instanceof JTextField) {
				((JTextField)editor).selectAll();
			}
		}
	}


	private void createComponents() {
		// title label
		titleLabel = new PanelLabel(" ", false, false, SwingConstants.BOTTOM);

		// tabbed pane
		tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		// The listener is attached to the pane's selection model, so it runs whenever the selected
		// tab changes.
		tabbedPane.getModel().addChangeListener(new ChangeListenerImpl());

		// properties panel
		propertiesPanel = new JPanel();

		// wsdl panel
		wsdlPanel = new JPanel();



		// name text field
		nameField = new JTextField(25);
		// The component name and the action command use the same string, so the shared model
		// listeners can tell the fields apart by either one.
		nameField.setName("name"); //NLS-MANAGER-IGNORE
		nameField.setActionCommand("name"); //NLS-MANAGER-IGNORE
		// Enter fires the action listener and leaving the field fires the focus listener, so both
		// ways of finishing an edit reach the model.
		nameField.addActionListener(model.getActionListener());
		nameField.addFocusListener(model.getFocusListener());

		// target namespace text field
		targetNamespaceField = new JTextField(25);
		targetNamespaceField.setName("targetNamespace"); //NLS-MANAGER-IGNORE
		targetNamespaceField.setActionCommand("targetNamespace"); //NLS-MANAGER-IGNORE
		targetNamespaceField.addActionListener(model.getActionListener());
		targetNamespaceField.addFocusListener(model.getFocusListener());

		// prefix namespace table
		table = new BetterTable(model.getTableModel(), model.getTableModel().getColumnModel());
		// Single selection means selectRow and the remove button always act on one row.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(model.getListSelectionListener());

		// add button
		addButton = new JButton(ServiceBench.getString("LBL_add"));
		addButton.setActionCommand("add"); //NLS-MANAGER-IGNORE
		addButton.setToolTipText(ServiceBench.getString("TIP_add"));
		addButton.addActionListener(model.getActionListener());

		// remove button
		removeButton = new JButton(ServiceBench.getString("LBL_remove"));
		// The remove button sends the command "delete", not "remove".
		removeButton.setActionCommand("delete"); //NLS-MANAGER-IGNORE
		removeButton.setToolTipText(ServiceBench.getString("TIP_remove"));
		removeButton.addActionListener(model.getActionListener());

		// wsdl pane
		wsdlArea = new JTextArea();
		// Read-only; its text is only set through setWsdl.
		wsdlArea.setEditable(false);
	}
	private void layoutComponents() {
		setLayout(new BorderLayout());
		add(titleLabel, BorderLayout.NORTH);
		add(tabbedPane, BorderLayout.CENTER);

		// The order of addTab fixes the indexes: Properties is 0 and WSDL is 1, and
		// ChangeListenerImpl relies on index 1.
		tabbedPane.addTab(ServiceBench.getString("LBL_properties", "Properties"), null, propertiesPanel, ServiceBench.getString("TIP_properties", "Service Properties")); //NLS-MANAGER-IGNORE
		tabbedPane.addTab(ServiceBench.getString("LBL_WSDL", "WSDL"), null, wsdlPanel, ServiceBench.getString("TIP_WSDL", "wsdl")); //NLS-MANAGER-IGNORE

		//
		// properties layout
		//
		propertiesPanel.setBorder(BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
		propertiesPanel.setLayout(new GridBagLayout());

		JLabel nameLabel = new JLabel(new StringBuffer().append(ServiceBench.getString("LBL_name")).append(":").toString()); //NLS-MANAGER-IGNORE
		nameLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		JLabel targetNamespaceLabel = new JLabel(new StringBuffer().append(ServiceBench.getString("LBL_targetNamespace")).append(":").toString()); //NLS-MANAGER-IGNORE
		targetNamespaceLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

		// Labels sit in column 0 with no stretch, and the fields in column 1 take the spare width.
		JPanel filler = new JPanel(new GridBagLayout());
		filler.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		filler.add(nameField, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		filler.add(targetNamespaceLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		filler.add(targetNamespaceField, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		// In a 1x2 grid with an empty second cell, the form fills only the left half of the width.
		JPanel filler2 = new JPanel(new GridLayout(1, 2));
		filler2.add(filler);
		filler2.add(new JPanel());
		// The form row has weighty 0, so the table box in row 1, with weighty 1, gets all the
		// spare height.
		propertiesPanel.add(filler2, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));


		JPanel dataTypes = new JPanel();
		dataTypes.setBorder(BorderFactory.createTitledBorder(ServiceBench.getString("LBL_prefixNamespace", "Prefix Namespaces"))); //NLS-MANAGER-IGNORE
		dataTypes.setLayout(new BorderLayout());
		JPanel leftAligned = new JPanel();
		leftAligned.setLayout(new BoxLayout(leftAligned, BoxLayout.X_AXIS));
		leftAligned.setAlignmentX(Component.LEFT_ALIGNMENT);
		leftAligned.add(addButton);
		leftAligned.add(removeButton);
		dataTypes.add(leftAligned, BorderLayout.NORTH);
		dataTypes.add(new JScrollPane(table), BorderLayout.CENTER);
		propertiesPanel.add(dataTypes, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));


		//
		// wsdl layout
		//
		JScrollPane scrollPane = new JScrollPane(wsdlArea);
		// Both scroll bars are always shown, so the view does not shift as the WSDL text changes
		// length.
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		wsdlPanel.setBorder(BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
		wsdlPanel.setLayout(new GridBagLayout());
		wsdlPanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}


	/**
	 * Reloads the WSDL text from the model each time the user moves onto tab 1. Repeat events for
	 * the same tab are skipped.
	 */
	private class ChangeListenerImpl implements ChangeListener {
		public void stateChanged(javax.swing.event.ChangeEvent e) {
			int newTab = tabbedPane.getSelectedIndex();
			if (selectedTab != newTab) {
				if (newTab == 1) { // wsdl viewer
					setWsdl(model.getDocument());
				}
			}
			// Updated on every event, including repeats, so the next switch is compared with the
			// current tab.
			selectedTab = newTab;
		}
	}
}
