/*
 * Swing editor for an HTTPServiceBinding: its name, its verb (GET or POST), and for each operation
 * the request location pattern, the choice between URL encoding and URL replacement, and a table
 * of response MIME parts. init must run first to build and lay out the controls. accepts then
 * loads a binding, and loadBinding fills the controls from it. User actions arrive through
 * actionPerformed and focusLost, keyed by the command and name strings set in createComponents,
 * and write straight into the model. updateControls refreshes the per-operation controls and the
 * parts table whenever the operation or verb changes. The table model reads the binding and
 * selected operation through the static accessors at the end.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Model.HTTPDocBinding;
import com.hp.ServiceBench.Model.HTTPOpBinding;
import com.hp.ServiceBench.Model.HTTPServiceBinding;
import com.hp.ServiceBench.Model.MimeDocBinding;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Operation;
import com.hp.ServiceBench.Model.ServiceModelEvent;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.PanelLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HTTPBindingEditor extends SimpleEditor implements ActionListener, FocusListener, ListSelectionListener
{
	
	/**
	 * Shows "HTTP Binding - <name>" as set by updateTitle, and is placed above the editing panels.
	 */
	private PanelLabel headerLabel;
	private JPanel wrapperPanel;
	
	private JTextField nameField;
	private JRadioButton getButton;
	private JRadioButton postButton;
	private JComboBox operationCombo;
	private JRadioButton urlEncodingButton;
	private JRadioButton urlReplacementButton;
	private JTextField locationField;
	private JComboBox typeCombo;
	
	/**
	 * Reads this editor's binding and selectedOperation on each query, so it must be refreshed
	 * whenever either changes.
	 */
	private HTTPBindingEditor$DataTableModel tableModel;
	private JTable partsTable;
	
	/**
	 * Null until accepts is given an HTTPServiceBinding; the event handlers return early while it
	 * is null.
	 */
	private HTTPServiceBinding binding;
	/**
	 * Operation chosen in operationCombo; null when the port type has no operations, which
	 * disables the request controls.
	 */
	private Operation selectedOperation;
	
	/** Width of the border around all panels displayed in this editor.*/
	public static final int BORDER_SIZE = 5;
	
	/**
	 * Vertical gap above and below each of the two main panels in the gridbag layout.
	 */
	public static final int INSET = 3;
	
	
	/**
	 * Must be called before accepts, since loadBinding writes into the components created here.
	 * Creation comes before layout because layoutComponents adds the created components.
	 */
	public void init()
	{
		createComponents();
		layoutComponents();
	}
	
	/**
	 * Only HTTPServiceBinding items are accepted, and accepting one immediately loads it into the
	 * controls, replacing whatever was shown.
	 */
	public boolean accepts(ModelElement item)
	{
		boolean retVal = false;
		
		if (item instanceof HTTPServiceBinding) {
			setBinding((HTTPServiceBinding)item);
			retVal = true;
		}
		
		return retVal;
	}
	
	/**
	 * Only name changes of the binding currently shown are handled; the header and name field are
	 * refreshed so renames made elsewhere appear here.
	 */
	public void handleModelEvent(ServiceModelEvent event)
	{
		if (event.getSource() == binding) {
			if (event.getTypeOfChange() == ServiceModelEvent.ELEMENT_CHANGED && event.getInfo().equals("name")) {
				updateTitle();
				nameField.setText(binding.getName());
			}
		}
	}
	
	/**
	 * Returns a human understandable name of this editor. (Not synchronized with the model).
	 * @return A <code>String</code> with a name of this editor.
	 */
	public String getName()
	{
		return "HTTPBindingEditor";
	}
	
	/**
	 * Dispatches on the action command strings assigned in createComponents; nothing happens until
	 * a binding is loaded.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		String cmd = ev.getActionCommand();
		
		if (binding == null)
			return;
		
		// Verb code 1 is GET and 2 is POST, the same codes loadBinding reads back from the
		// binding.
		if (cmd.equals("GET")) {
			setVerb(1);
		} else if (cmd.equals("POST")) {
			setVerb(2);
		} else if (cmd.equals("URLEncoding")) {
			// The encoding choice applies only to the selected operation's input binding; it is
			// skipped when there is no operation, operation binding or input binding.
			if (selectedOperation != null) {
				HTTPOpBinding opb = (HTTPOpBinding)binding.getOrCreateOperationBinding(selectedOperation);
				if (opb != null) {
					HTTPDocBinding db = (HTTPDocBinding)opb.getInputBinding();
					if (db != null)
						db.useUrlEncoding();
				}
			}
		} else if (cmd.equals("URLReplacement")) {
			if (selectedOperation != null) {
				HTTPOpBinding opb = (HTTPOpBinding)binding.getOrCreateOperationBinding(selectedOperation);
				if (opb != null) {
					HTTPDocBinding db = (HTTPDocBinding)opb.getInputBinding();
					if (db != null)
						db.useUrlReplacement();
				}
			}
		} else if (cmd.equals("Operation")) {
			binding.getPortType().getOperations();
			// A new operation reloads the request controls and the parts table through
			// updateControls.
			selectedOperation = (Operation)((JComboBox)ev.getSource()).getSelectedItem();
			updateControls();
		} else if (cmd.equals("LocationOrPattern")) {
			if (selectedOperation != null) {
				HTTPOpBinding opb = (HTTPOpBinding)binding.getOrCreateOperationBinding(selectedOperation);
				if (opb != null) {
					// Writing only when the text differs means pressing Enter on unchanged text
					// leaves the model untouched.
					if (!opb.getLocationPattern().equals(locationField.getText()))
						opb.setLocationPattern(locationField.getText());
				}
			}
		} else if (cmd.equals("Name")) {
			if (!binding.getName().equals(nameField.getText()))
				binding.setName(nameField.getText());
		}
	}
	
	public void focusGained(FocusEvent ev)
	{
	}
	
	/**
	 * Commits the same edits as pressing Enter when a text field loses focus, so values are kept
	 * when the user tabs away. The field is identified by the component name set in
	 * createComponents.
	 */
	public void focusLost(FocusEvent ev)
	{
		String name;
		name = ((JTextField)ev.getSource()).getName();
		
		if (name.equals("LocationOrPattern")) {
			if (binding == null)
				return;
			if (selectedOperation == null)
				return;
			HTTPOpBinding opb = (HTTPOpBinding)binding.getOrCreateOperationBinding(selectedOperation);
			if (opb == null)
				return;
			
			if (!opb.getLocationPattern().equals(locationField.getText()))
				opb.setLocationPattern(locationField.getText());
		} else if (name.equals("Name")) {
			if (binding == null)
				return;
			if (!binding.getName().equals(nameField.getText()))
				binding.setName(nameField.getText());
		}
		
	}
	
	/**
	 * Stores the table's selected row in the table model so that fireTableDataChanged can restore
	 * it. Intermediate adjusting events are ignored, and an empty selection keeps the previously
	 * stored row.
	 */
	public void valueChanged(ListSelectionEvent ev)
	{
		try {
			if (ev.getValueIsAdjusting())
				return;
		
			ListSelectionModel m = (ListSelectionModel)ev.getSource();
		
			if (!m.isSelectionEmpty()) {
				tableModel.setSelectedRow(m.getMinSelectionIndex());
			}
		} catch (NullPointerException npse) {
		}
	}
	
	private void setBinding(HTTPServiceBinding bnd)
	{
		binding = bnd;
		loadBinding();
	}
	
	/**
	 * Fills every control from the binding. Operations are sorted by their natural ordering, so
	 * the elements must be mutually Comparable. The previous operation stays selected if the new
	 * list still contains it; otherwise the first one is selected. Example: operations b, a, c
	 * with c selected sort to a, b, c and index 2 is selected.
	 */
	private void loadBinding()
	{
		ArrayList ops = new ArrayList();
		nameField.setText(binding.getName());
		updateTitle();
		// A verb other than 1 or 2 leaves the radio buttons as they were.
		switch (binding.getVerb()) {
			case 1:
				getButton.setSelected(true);
				break;
			case 2:
				postButton.setSelected(true);
				break;
		}
		
		Operation[] optable = binding.getPortType().getOperations();
		for (int i = 0; i < optable.length; i++)
			ops.add(optable[i]);
		Object[] ary = ops.toArray();
		Arrays.sort(ary);
		// The listener is detached while the combo is refilled, so removeAllItems, addItem and
		// setSelectedIndex do not fire "Operation" actions part-way through; it is reattached at
		// the end.
		operationCombo.removeActionListener(this);
		operationCombo.removeAllItems();
		int selected = -1;
		for (int i = 0; i < ary.length; i++) {
			operationCombo.addItem(ary[i]);
			if (selectedOperation != null && ary[i].equals(selectedOperation))
				selected = i;
		}
		
		// An empty port type leaves the combo empty and clears selectedOperation, which
		// updateControls treats as "nothing to edit".
		if (optable.length > 0) {
			selected = (selected >= 0) ? selected : 0;
			operationCombo.setSelectedIndex(selected);
			selectedOperation = (Operation)operationCombo.getItemAt(selected);
		} else
			selectedOperation = null;
		
		updateControls();
		operationCombo.addActionListener(this);
	}
	
	/**
	 * Enables the request controls only for a selected operation that is not a notification and
	 * has an operation binding; otherwise they are disabled and cleared. Under verb 2, URL
	 * replacement stays disabled in every case. The method ends by refreshing the parts table.
	 */
	private void updateControls()
	{
		HTTPOpBinding opb = null;
		HTTPDocBinding inputBinding = null;
		MimeDocBinding outputBinding = null;
		
		if (selectedOperation != null)
			opb = (HTTPOpBinding)binding.getOrCreateOperationBinding(selectedOperation);
		
		if (opb != null) {
			inputBinding = (HTTPDocBinding)opb.getInputBinding();
			outputBinding = (MimeDocBinding)opb.getOutputBinding();
		}
		
		// Request binding panel
		if (selectedOperation != null && selectedOperation.getInteractionModel() != Operation.NOTIFICATION && opb != null) {
			urlEncodingButton.setEnabled(true);
			urlReplacementButton.setEnabled(true);
			locationField.setEditable(true);
			
			// Without an input binding the encoding radio buttons keep whatever they showed
			// before.
			if (inputBinding != null) {
				if (inputBinding.isUrlEncoding())
					urlEncodingButton.setSelected(true);
				else
					urlReplacementButton.setSelected(true);
			}
	
			if (opb != null)
				locationField.setText(opb.getLocationPattern());
			else
				locationField.setText("");
		
		} else {
			urlEncodingButton.setEnabled(false);
			urlReplacementButton.setEnabled(false);
			locationField.setEditable(false);
			locationField.setText("");
		}
		
		// If POST is selected, disable URL replacement
		if (binding.getVerb() == 2)
			urlReplacementButton.setEnabled(false);
		
		// Makes the table re-read the rows for the current operation and restore its row
		// selection.
		tableModel.fireTableDataChanged();
	}

	public void updateTitle()
	{
		// With no binding the header is blank; otherwise the localized label is followed by the
		// binding name.
		if (binding == null)
			headerLabel.setText("");
		else
			headerLabel.setText(ServiceBench.getString("LBL_HTTPBinding", "HTTP Binding")+" - "+binding.getName());
	}

	/**
	 * Switching to POST forces URL encoding on the input binding of every operation that has one.
	 * Codes other than 1 and 2 change nothing in the model, and updateControls runs in every case.
	 */
	private void setVerb(int v)
	{
		if (v == 1) {
			binding.setVerb(1);
		} else if (v == 2) {
			binding.setVerb(2);
			// Since we cannot use URL replacement in POST, set all operation bindings to URL encoding.
			Operation[] operations = binding.getPortType().getOperations();
			HTTPOpBinding opb = null;
			HTTPDocBinding db = null;
			for (int i = 0; i < operations.length; i++) {
				if (binding == null)
					continue;
				opb = (HTTPOpBinding)binding.getOrCreateOperationBinding(operations[i]);
				if (opb == null)
					continue;
				db = (HTTPDocBinding)opb.getInputBinding();
				if (db == null)
					continue;
				db.useUrlEncoding();
			}
		}
		updateControls();
	}
	
	/**
	 * Puts the header in the north and, in the centre, a gridbag with two rows: the settings panel
	 * (name and verb) at gridy 0 and the binding panel (operation, request and response) at gridy
	 * 1. The same constraints object is reused, so the second panel inherits fill BOTH and the
	 * insets.
	 */
	private void layoutComponents()
	{
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		JPanel panel = new JPanel(gridbag);
		
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
		add(headerLabel, BorderLayout.NORTH);

		c.fill = GridBagConstraints.BOTH;
		
		JPanel settingsPanel = new JPanel();
		Border lowpanborder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
		settingsPanel.setBorder(lowpanborder);
		settingsPanel.setLayout(new GridLayout(1, 2));
		JLabel label1 = new JLabel(ServiceBench.getString("LBL_name")+":");
		label1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		JLabel label2 = new JLabel(ServiceBench.getString("LBL_verbs")+":");
		label2.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		GridBagConstraints gbc;
		
		JPanel namePanel = new JPanel();
		namePanel.setLayout(new GridBagLayout());
		JPanel verbPanel = new JPanel();
		verbPanel.setLayout(new BoxLayout(verbPanel, BoxLayout.X_AXIS));

		gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0);
		namePanel.add(label1, gbc);
		gbc = new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);
		namePanel.add(nameField, gbc);
		
		verbPanel.add(label2);
		verbPanel.add(getButton);
		verbPanel.add(postButton);
		
		settingsPanel.add(namePanel);
		settingsPanel.add(verbPanel);

		// Grouping makes GET and POST mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(getButton);
		bg.add(postButton);
		
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		c.gridheight = 1;
		c.insets = new Insets(INSET, 0, INSET, 0);
		gridbag.setConstraints(settingsPanel, c);
		panel.add(settingsPanel);
		
		JPanel bindingPanel = new JPanel();
		Border highpanborder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
		bindingPanel.setBorder(highpanborder);
		bindingPanel.setLayout(new BoxLayout(bindingPanel, BoxLayout.Y_AXIS));
		
		JPanel hdpanel = new JPanel();
		hdpanel.setLayout(new GridLayout(1, 2));
		label1 = new JLabel(ServiceBench.getString("LBL_operation")+":");
		
		JPanel panel1 = new JPanel();
		panel1.setLayout(new GridBagLayout());
		JPanel panel2 = new JPanel();
		
		gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0);
		panel1.add(label1, gbc);
		gbc = new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);
		panel1.add(operationCombo, gbc);
		
		
		hdpanel.add(panel1);
		hdpanel.add(panel2);
		
		bindingPanel.add(hdpanel);

		// Bind input part
		
		JPanel inPanel = new JPanel();
		Border title = BorderFactory.createTitledBorder(ServiceBench.getString("LBL_requestDocTitle"));
		Border inpborder = BorderFactory.createCompoundBorder(title, BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
		inPanel.setBorder(inpborder);
		inPanel.setLayout(new GridLayout(1, 2));
		
		label1 = new JLabel(ServiceBench.getString("LBL_locationsOrPattern")+":");
		label1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		label2 = new JLabel(ServiceBench.getString("LBL_Encoding")+":");
		label2.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		
		JPanel locPanel = new JPanel();
		locPanel.setLayout(new GridBagLayout());
		JPanel encPanel = new JPanel();
		encPanel.setLayout(new BoxLayout(encPanel, BoxLayout.X_AXIS));

		gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0);
		locPanel.add(label1, gbc);
		gbc = new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);
		locPanel.add(locationField, gbc);
		encPanel.add(label2);
		encPanel.add(urlEncodingButton);
		encPanel.add(urlReplacementButton);
		
		// Grouping makes URL encoding and URL replacement mutually exclusive.
		bg = new ButtonGroup();
		bg.add(urlEncodingButton);
		bg.add(urlReplacementButton);
		
		inPanel.add(locPanel);
		inPanel.add(encPanel);
		
		bindingPanel.add(inPanel);

		// Bind output part
		
		JPanel outPanel = new JPanel();
		title = BorderFactory.createTitledBorder(ServiceBench.getString("LBL_responseDocTitle"));
		Border outborder = BorderFactory.createCompoundBorder(title, BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
		outPanel.setBorder(outborder);
		outPanel.setLayout(new BorderLayout());
		outPanel.add(new JScrollPane(partsTable), BorderLayout.CENTER);
		
		bindingPanel.add(outPanel);
		
		c.weightx = 1.0;
		// The settings panel keeps weighty 0, so all extra height goes to the binding panel and
		// its parts table.
		c.weighty = 6.0;
		c.gridx = 0;
		c.gridy = 1;
		gridbag.setConstraints(bindingPanel, c);
		panel.add(bindingPanel);
		

	}
	
	/**
	 * Each control's action command matches a string tested in actionPerformed, and each text
	 * field's name matches one tested in focusLost. POST and URL encoding start selected until
	 * loadBinding overrides them.
	 */
	private void createComponents()
	{
		headerLabel = new PanelLabel(" ", false, false, 3);
		wrapperPanel = new JPanel(new BorderLayout());
		wrapperPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		
		nameField = new JTextField(25);
		nameField.setName("Name");
		nameField.setActionCommand("Name");
		nameField.addFocusListener(this);
		nameField.addActionListener(this);
		
		getButton = new JRadioButton(ServiceBench.getString("LBL_GET"), false);
		getButton.setActionCommand("GET");
		getButton.addActionListener(this);
		postButton = new JRadioButton(ServiceBench.getString("LBL_POST"), true);
		postButton.setActionCommand("POST");
		postButton.addActionListener(this);
		operationCombo = new JComboBox();
		operationCombo.setActionCommand("Operation");
		operationCombo.addActionListener(this);
		urlEncodingButton = new JRadioButton(ServiceBench.getString("LBL_URLEncoding"), true);
		urlEncodingButton.setActionCommand("URLEncoding");
		urlEncodingButton.addActionListener(this);
		urlReplacementButton = new JRadioButton(ServiceBench.getString("LBL_URLReplacement"), false);
		urlReplacementButton.setActionCommand("URLReplacement");
		urlReplacementButton.addActionListener(this);
		
		locationField = new JTextField(25);
		locationField.setName("LocationOrPattern");
		locationField.setActionCommand("LocationOrPattern");
		locationField.addFocusListener(this);
		locationField.addActionListener(this);
		
		tableModel = new HTTPBindingEditor$DataTableModel(this);
		// The explicit column model supplies the two localized headers from the table model.
		partsTable = new JTable(tableModel, tableModel.getColumnModel());
		partsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		//Ask to be notified of selection changes.
		ListSelectionModel rowSM = partsTable.getSelectionModel();
		// Keeps tableModel's stored selected row in step with the user's selection.
		rowSM.addListSelectionListener(this);

	}
	
	/**
	 * Package-level accessors the table model uses to read this editor's state.
	 */
	static Operation getOperation(HTTPBindingEditor editor)
	{
		return editor.selectedOperation;
	}
	
	static HTTPServiceBinding getBinding(HTTPBindingEditor editor)
	{
		return editor.binding;
	}
	
	static JTable getTable(HTTPBindingEditor editor)
	{
		return editor.partsTable;
	}
}
