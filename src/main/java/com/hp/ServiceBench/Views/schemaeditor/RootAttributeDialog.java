/*
 * A modal, fixed-size dialog that edits a RootAttributeNode: its name, its attribute table and the
 * base simple type of its declaration. The four-argument constructor fills the controls from the
 * node and then sets initialized. Only after that do combo selections write back to the node
 * through setBaseTypeName. SymAction and SymFocus route each event, by its source, to one handler
 * method. The schema combo decides what the type combo holds: <None> clears the type, and This
 * Schema lists the schema's simple types.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AbstractXMLType;
import com.hp.ServiceBench.Model.Types.SimpleTypesFactory;
import com.hp.ServiceBench.ServiceBench;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Inspector Type
 */

public class RootAttributeDialog extends javax.swing.JDialog
{
    public RootAttributeDialog(java.awt.Frame parent)
    {
    		super(parent);
        setResizable(false);
        setModal(true);
        // Null layout: every child below is placed by setBounds with absolute pixel values.
        getContentPane().setLayout(null);
        setSize(591,248);
        setVisible(false);
        closeButton.setText(ServiceBench.getString("LBL_close", "Close"));
        closeButton.setActionCommand("jbutton");
        getContentPane().add(closeButton);
        closeButton.setBounds(24,166,72,28);
        getContentPane().add(tabbedPane);
        tabbedPane.setBounds(12,24,564,118);
        generalPanel.setLayout(null);
        tabbedPane.add(generalPanel);
        generalPanel.setBounds(2,23,559,322);
        generalPanel.setVisible(false);
        tabbedPane.setSelectedComponent(generalPanel);
        tabbedPane.setTitleAt(0, ServiceBench.getString("LBL_tab_general", "General"));
        tableScrollPane.setOpaque(true);
        generalPanel.add(tableScrollPane);
        tableScrollPane.setBounds(10,20,534,41);
        tableScrollPane.getViewport().add(attributeTable);
		
				// getting the items for the simple type drop down list
				SimpleTypesFactory.getSupportTypeNames();	
		// One SymAction and one SymFocus serve all the controls, each dispatching on the event
		// source.
		SymAction actionHand = new SymAction(this);
		SymFocus focusHand = new SymFocus(this);
		addFocusListener(focusHand);
		nameField.addFocusListener(focusHand);
		closeButton.addActionListener(actionHand);
		simpleTypeCombo.addActionListener(actionHand);
		schemaCombo.addActionListener(actionHand);
	}
	public RootAttributeDialog()
    {
        this(ServiceBench.getSwingFrame());
    }
	public RootAttributeDialog(java.awt.Frame parent, String title)
    {
        this(parent);
        setTitle(title);
    }
  	public RootAttributeDialog(java.awt.Frame parent, String title, boolean modal, AbstractSchemaNode node)
    {
        this(parent, title);
        try
        {
		  	// A node of another class throws ClassCastException here, which the catch below
		  	// prints; initialized then stays false and both combo handlers do nothing.
		  	myNode = (RootAttributeNode)node;
		 	
		 	// set name
			nameField.setText(myNode.getTitle());
			nameField.requestFocus();nameField.selectAll();
			attributeTable.setupTable(myNode);
			// noneLabel, added first, becomes the selection; schemaCombo_actionPerformed compares
			// the selected item to this same static instance.
			schemaCombo.addItem(noneLabel);
			schemaCombo.addItem(thisSchemaLabel);
			ComboBoxRenderer rndr = new ComboBoxRenderer();
			simpleTypeCombo.setRenderer(rndr);
			String baseName = myNode.getNameOfType();
			AbstractXMLType at = myNode.getType();
			
			// A null type, or any type that is not a built-in simple type, switches to This Schema
			// and lists the schema's simple types with the current one preselected; a built-in
			// type leaves <None> with a single placeholder icon.
			if (!(at instanceof AbstractSimpleType) || !((AbstractSimpleType)at).isBuiltIn())
			{
				schemaCombo.setSelectedIndex(1);
			 	// Returns the icon whose description equals baseName, or null when no listed type
			 	// has that name.
			 	ImageIcon iiSelected = myNode.populateComboBoxWithSelection(simpleTypeCombo, baseName, true, false);
				simpleTypeCombo.setSelectedItem(iiSelected);
			}
			else
				simpleTypeCombo.addItem(new ImageIcon("", noneLabel));
				
			// Set last so that the selection events fired by addItem and setSelectedIndex above
			// are ignored and don't overwrite the node's type.
			initialized = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
    }
    
    /** Main method for panel. */
    public static void main(String[] argv)
    {
        RootAttributeDialog panel = new RootAttributeDialog();
        panel.setVisible(true);
    }
    /** The <code>addNotify</code> method is called to create the
     * native peer for the component. After calling the inherited
     * <code>addNotify</code>, the dialog grows itself once by its
     * insets, so that the size set for the dialog becomes the size
     * of the client area.
     *
     * @see #getInsets()
     */
    public void addNotify()
    {
        Dimension size = getSize();
        super.addNotify();
        // Example: a 591x248 dialog whose insets are 30 at the top and 4 on the other sides
        // becomes 599x282, only on the first call.
        if ( sized )
            return;
        sized = true;
        Insets insets = getInsets();
        setSize( insets.left+insets.right+size.width,
                 insets.top+insets.bottom+size.height);
    }
  	boolean sized = false;
	JButton closeButton = new JButton();
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel generalPanel = new JPanel();
	JTextField nameField = new JTextField();
	Label nameLabel= new Label();
	Label typeLabel= new Label();
	Label baseLabel= new Label();
	JComboBox schemaCombo = new JComboBox();
	JComboBox simpleTypeCombo = new JComboBox();
	static final String builtinLabel = ServiceBench.getString("LBL_builtin", "<built-in>");
	static final String noneLabel = ServiceBench.getString("LBL_none", "<None>");
	static final String thisSchemaLabel = ServiceBench.getString("LBL_this_schema", "This Schema");
	public RootAttributeNode myNode;
	/**
	 * Gates both combo handlers; false for dialogs built without a node.
	 */
	private boolean initialized = false;
	JScrollPane tableScrollPane = new JScrollPane();
  	AttributeTable attributeTable = new AttributeTable();
 static final String unboundedLabel = ServiceBench.getString("LBL_unbounded", "unbounded");
  
/**
 * Runs on every focus loss, even when the text is unchanged; setTitle also refreshes the node's
 * header text.
 */
void nameField_focusLost( FocusEvent e ) 
	{
		// set the element name to the text field
		myNode.setTitle(nameField.getText());
	}

	void closeButton_actionPerformed( ActionEvent e ) 
	{
		// Hides without disposing, so a modal setVisible(true) call returns here and the dialog
		// can be shown again.
		this.setVisible(false);
	}

	void simpleTypeCombo_actionPerformed( ActionEvent e ) 
	{
		if (initialized)
		{
			Object selectedItem = simpleTypeCombo.getSelectedItem();
			// The description holds the type name set by populateComboBoxWithSelection;
			// setBaseTypeName cuts it at its last colon before the lookup.
			if (selectedItem!= null)
				myNode.setBaseTypeName(((ImageIcon)selectedItem).getDescription());
		}
	}
  	void schemaCombo_actionPerformed( ActionEvent e ) 
	{
		if (initialized)
		{
			Object selectedItem = schemaCombo.getSelectedItem();
			if (selectedItem == noneLabel)
			{
				myNode.setBaseTypeName((String)null);
				this.simpleTypeCombo.removeAllItems();
				simpleTypeCombo.addItem(new ImageIcon("", noneLabel));
			}
			else
			{
				this.simpleTypeCombo.removeAllItems();
				// Lists only the schema's simple types; the first one added becomes the selection.
				myNode.populateComboBox(simpleTypeCombo, true, false);
				// the schema may define no types at all
				Object selectedType = simpleTypeCombo.getSelectedItem();
				// With no types, the node keeps its previous type.
				if (selectedType != null)
					myNode.setBaseTypeName(((ImageIcon)selectedType).getDescription());
			}
		}
	}

	static class SymAction implements ActionListener
	{
		private final RootAttributeDialog dlg;
		SymAction( RootAttributeDialog dlg )
		{
			this.dlg = dlg;
		}

		public void actionPerformed( ActionEvent e )
		{
			Object source = e.getSource();
			if ( source == dlg.closeButton )
	  		dlg.closeButton_actionPerformed(e);
	  	else if ( source == dlg.simpleTypeCombo )
	  		dlg.simpleTypeCombo_actionPerformed(e);
	  	else if ( source == dlg.schemaCombo)
	  		dlg.schemaCombo_actionPerformed(e);

		}

	}

	static class SymFocus extends FocusAdapter
	{
		private final RootAttributeDialog dlg;
		SymFocus( RootAttributeDialog dlg )
		{
			this.dlg = dlg;
		}

		public void focusLost( FocusEvent e )
		{
			Object source = e.getSource();
			// Only the name field is handled; focus loss on the dialog itself is ignored.
			if ( source == dlg.nameField )
	  		dlg.nameField_focusLost(e);

		}

	}
	
}
