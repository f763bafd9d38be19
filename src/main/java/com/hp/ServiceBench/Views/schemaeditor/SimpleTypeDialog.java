/*
 * A modal dialog edits one simple type node: the General tab holds its name and base type, and the
 * Facets tab holds a table of facet name and value pairs. The table model, the Add and Delete
 * buttons, the name commit and the base type handler all read and write through myNode, so every
 * edit goes straight to the node and there is no apply step. Of the constructors, only the
 * four-argument one assigns myNode, and it must be set before the facets table is shown, because
 * the row count asks the node for it. The name is committed when the name field loses focus, and
 * base type changes are applied only after loaded is set.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.SimpleTypesFactory;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.BetterTable;
import com.nwoods.jgo.JGoText;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SimpleTypeDialog extends JDialog {

	/**
	 * Set once the dialog is filled in; base type changes before that are ignored.
	 */
	private boolean loaded = false;

	/**
	 * The node being edited, cast from the parent node passed to the four-argument constructor;
	 * the table model and all handlers use it.
	 */
	public SimpleTypeNode myNode;
	private JComboBox facetNameCombo = new JComboBox();
	private TableCellEditor facetNameEditor = new DefaultCellEditor(facetNameCombo);
	private TableColumn facetNameColumn = null;
	protected JComboBox baseTypeCombo = new JComboBox();
	protected TableCellEditor baseTypeEditor = new DefaultCellEditor(baseTypeCombo);
	/**
	 * Names of the supported types as maintained in SimpleTypesFactory.
	 */
	protected String[] supportedTypeNames = SimpleTypesFactory.getSupportTypeNames();
	
	public SimpleTypeDialog(Frame parent) {
		super(parent);

		this.setResizable(false);
		this.setModal(true);
		// With no layout manager, every component is placed by setBounds in fixed pixels; the
		// 400x390 size is grown by the insets in addNotify.
		getContentPane().setLayout(null);
		setSize(400,390);
		setVisible(false);

		// A single action listener serves the close, add and delete buttons, the name field and
		// the base type combo, and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		SymFocus focusListener = new SymFocus();
		addFocusListener(focusListener);
		
		String labelText = "";
		String labelLoc = "LBL_close";
		String defaultText = "Close";
		labelText = ServiceBench.getString(labelLoc, defaultText);
		closeButton.setText(labelText);
		closeButton.setActionCommand("jbutton");
		getContentPane().add(closeButton);
		closeButton.setBounds(24,348,72,28);
		closeButton.addActionListener(lSymAction);
		getContentPane().add(tabbedPane);
		tabbedPane.setBounds(24,24,360,300);
		generalPanel.setLayout(null);
		tabbedPane.add(generalPanel);
		generalPanel.setBounds(2,23,355,274);
		generalPanel.setVisible(false);
		generalPanel.add(nameField);
		nameField.setBounds(94,61,175,24);
		nameField.setNextFocusableComponent(closeButton);
		nameField.addActionListener(lSymAction);
		labelText = "";
		labelLoc = "LBL_name";
		defaultText = "Name";
		labelText = ServiceBench.getString( labelLoc, defaultText );
		// Kept so the same localized "Name" text can head the first column of the facets table.
		String nameLabelText = labelText;
		nameLabel.setText( labelText + ":" );
		generalPanel.add(nameLabel);
		nameLabel.setBounds(34,49,48,40);
		labelLoc = "LBL_type";
		defaultText = "Type";
		labelText = ServiceBench.getString( labelLoc, defaultText );
		typeLabel.setText( labelText + ":" );
		generalPanel.add(typeLabel);
		typeLabel.setBounds(34,100,48,40);
		generalPanel.add(baseTypeCombo);
		baseTypeCombo.setBounds(94,100,200,24);
		baseTypeCombo.addActionListener(lSymAction);
		facetsPanel.setLayout(null);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tabbedPane.add(facetsPanel);
		facetsPanel.setBounds(2,23,355,274);
		facetsPanel.setVisible(false);
		labelText = "";
		labelLoc = "LBL_add";
		defaultText = "Add";
		labelText = ServiceBench.getString( labelLoc, defaultText );
		addButton.setText(labelText);
		addButton.setActionCommand( "Add" );
		facetsPanel.add(addButton);
		labelText = "";
		labelLoc = "LBL_delete";
		defaultText = "Delete";
		labelText = ServiceBench.getString( labelLoc, defaultText );
		deleteButton.setText(labelText);
		deleteButton.setActionCommand( "Delete" );
		facetsPanel.add(buttonPanel);
		// An AWT component has only one parent, so adding addButton here takes it out of
		// facetsPanel, where it was added just above.
		buttonPanel.add(addButton);
		buttonPanel.add(deleteButton);
		buttonPanel.setBounds(0, 0, 240, 40);
		facetsScrollPane.setOpaque(true);
		facetsPanel.add(facetsScrollPane);
		facetsScrollPane.setBounds(6,40,340,230);
		facetsScrollPane.getViewport().add(facetsTable);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setSelectedComponent(generalPanel);
		String tabTitleGeneral = "LBL_tab_general";
		String defaultGeneral = "General";
		String tabTitleFacets = "LBL_tab_facets";
		String defaultFacets = "Facets";
		tabTitleGeneral = ServiceBench.getString( tabTitleGeneral, defaultGeneral );
		tabTitleFacets = ServiceBench.getString( tabTitleFacets, defaultFacets );
		// Tab indexes 0 and 1 depend on generalPanel being added to the tabbed pane before
		// facetsPanel.
		tabbedPane.setTitleAt( 0, tabTitleGeneral );
		tabbedPane.setTitleAt( 1, tabTitleFacets );
		// These are the choices offered by the combo box that edits the facet name column.
		facetNameCombo.addItem( "enumeration" );
		facetNameCombo.addItem( "length" );
		facetNameCombo.addItem( "pattern" );
		facetNameCombo.addItem( "precision" );		
		facetNameCombo.addItem( "maxExclusive" );
		facetNameCombo.addItem( "maxInclusive" );
		facetNameCombo.addItem( "minExclusive" );
		facetNameCombo.addItem( "minInclusive" );
		facetNameCombo.addItem( "maxLength" );
		facetNameCombo.addItem( "minLength" );
		facetNameCombo.addItem( "whiteSpace" );
		facetNameCombo.addItem( "totalDigits" );
		facetNameCombo.addItem( "fractionDigits" );
		String labelTextVal = ServiceBench.getString( "LBL_value", "Value" );
		final String[] headers = { nameLabelText, labelTextVal };
		// The model stores no data of its own; every call asks myNode, so rows added or removed on
		// the node appear once the table repaints.
		facetsTable.setModel(new AbstractTableModel() {
			private final String[] columnNames = headers;
			private final SimpleTypeDialog dialog = SimpleTypeDialog.this;
			public String getColumnName(int column) {
				return columnNames[column].toString();
			}
			// Throws a NullPointerException if the table is laid out while myNode is still null,
			// as with the no-argument constructor used by main.
			public int getRowCount() { return dialog.myNode.getNumFacets();}
			public int getColumnCount() { return columnNames.length; }
			public Object getValueAt(int row, int col) {
				Object returnValue = null;
				if ( col == 0 )
					returnValue = dialog.myNode.getNameOfFacet( row );
				else
					returnValue = dialog.myNode.getValueOfFacet( row );
				return returnValue;
			}
			public boolean isCellEditable( int row, int col ) {
				return true;
			}
			// Both columns store value.toString(): column 0 gets the chosen combo item and column
			// 1 the typed text.
			public void setValueAt(Object value, int row, int col ) {
				if ( col == 0 )
					dialog.myNode.setFacetName ( row, value.toString() );
				else // value column
					dialog.myNode.setFacetValue( row, value.toString() );
			}
		});
		// The facet name column is edited with a combo box of facet names
		TableColumnModel columnModel = facetsTable.getColumnModel();
		facetNameEditor = new DefaultCellEditor(facetNameCombo);
		// Only column 0 gets the combo editor; column 1 keeps the table's default editor.
		facetNameColumn = columnModel.getColumn (0);
		facetNameColumn.setCellEditor(facetNameEditor);
		addButton.addActionListener(lSymAction);
		deleteButton.addActionListener(lSymAction);
		nameField.addFocusListener(focusListener);
	}


	public SimpleTypeDialog() {
		this(ServiceBench.getSwingFrame());
	}

	
	public SimpleTypeDialog(Frame parent, String title) {
		this(parent);
		setTitle(title);
	}

	/**
	 * The base type combo is filled and its selection set before loaded becomes true, so the
	 * action events those calls fire do not reach setBaseTypeName. Any exception is printed and
	 * leaves loaded false, after which base type changes are ignored.
	 */
	public SimpleTypeDialog(Frame parent, String type, boolean isAttribute, AbstractSchemaNode parentNode) {
		this(parent, type);
		try {
			this.myNode = (SimpleTypeNode)parentNode;
			// If the node has no header text, the name field stays empty.
			JGoText txt = (JGoText)myNode.getHeader();
			if ( txt != null )
				nameField.setText(txt.getText());
			ModelElement modelElement = (
					(AbstractSchemaNode)myNode).getModelElement();
			// An anonymous type has no name to edit, so the field is disabled.
			if ( ((AbstractSimpleType)modelElement).isAnonymous() )
				nameField.disable();
			String baseTypeName = myNode.getNameOfBaseType();
			for ( int i = 0; i < supportedTypeNames.length; i++ )
				baseTypeCombo.addItem( supportedTypeNames[i] );
			modelElement = (((AbstractSchemaNode)myNode).getModelElement());
			AbstractSimpleType elem = (AbstractSimpleType)modelElement;
			String typeName = elem.getBaseType().getName();
			// On a non-editable JComboBox, a name that is not in the supported list leaves the
			// current selection unchanged.
			baseTypeCombo.setSelectedItem(typeName);
			// Set last, so the action events fired by addItem and setSelectedItem above are
			// ignored by applyBaseType.
			loaded = true;
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		SimpleTypeDialog dialog = new SimpleTypeDialog();
		dialog.setVisible(true);
	}
	
	/**
	 * The size is read before super.addNotify because the insets are known only once the peer
	 * exists; the window then grows by them so the content area keeps its designed size. For
	 * example, insets of 30 at the top and 4 on the other sides turn 400x390 into 408x424.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		// Prevents the size from growing again if addNotify runs a second time, for example after
		// dispose and a new show.
		if (sizeAdjusted)
			return;
		sizeAdjusted = true;

		// Adjust components according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
		// Components now layed out with respect to inset size, but not yet visible.
	}
	
	boolean sizeAdjusted = false;

	JButton closeButton = new JButton();
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel generalPanel = new JPanel();
	Label nameLabel = new Label();
	Label typeLabel = new Label();
	JTextField nameField = new JTextField();
	JPanel facetsPanel = new JPanel();
	JButton addButton = new JButton();
	JButton deleteButton = new JButton();
	JScrollPane facetsScrollPane = new JScrollPane();
	BetterTable facetsTable = new BetterTable();

	/**
	 * The add check is a separate if, so for the add button the following else chain also runs but
	 * matches none of its sources.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			
			if ( object == addButton )
				addFacet( event );
			if ( object == deleteButton )
				deleteFacet( event );
			else
				if ( object == closeButton )
					hideDialog( event );
				else
					if ( object == baseTypeCombo )
						applyBaseType( event );
		}
	}
	
	void addFacet( ActionEvent event ) {
		// Each new facet is an enumeration with an empty value; the user picks another name and a
		// value in the table.
		myNode.addEnumeration("");
		facetsTable.revalidate();
		facetsTable.repaint();
	}
	void deleteFacet( ActionEvent event ) {
		// getSelectedRow returns -1 when no row is selected, so the check below ignores the click.
		int row = facetsTable.getSelectedRow();
		if ( facetsTable.getRowCount() > 0 ) {
			if ( row >= 0 ) {
				myNode.removeFacet(row);
				facetsTable.revalidate();
				facetsTable.repaint();
			}
		}
	}

	void commitName( FocusEvent event ) {
		String newName = this.nameField.getText();
		this.myNode.setTitle(newName);
		// The title is read back from the node, so the field shows what the node actually stored.
		newName = ((AbstractSchemaNode)myNode).getTitle();
		this.nameField.setText(newName);
	}
	
	void hideDialog( ActionEvent event ) {
		this.setVisible(false);
	}
	
	void applyBaseType( ActionEvent event ) {
		// Changes made before loading finishes come from filling the combo and are ignored.
		if ( loaded ) {
			Object type = this.baseTypeCombo.getSelectedItem();
			if ( type != null )
				((AbstractSchemaNode)myNode).setBaseTypeName( type.toString() );
		}
	}
	
	class SymFocus extends FocusAdapter {
		/**
		 * This listener is also registered on the dialog itself, but only the name field losing
		 * focus commits the name.
		 */
		public void focusLost(FocusEvent event) {
			Object object = event.getSource();
			if ( object == nameField )
				commitName(event);
		}
	}
}
