/*
 * A modal dialog for editing a schema's name, target namespace and prefix-to-namespace mappings.
 * The single-frame constructor builds the layout and wires the listeners. Only the four-argument
 * constructor creates the prefix helper and fills the fields from the schema; Add and Delete do
 * nothing without the helper. The table model reads its rows from the helper, the helper copies
 * edits into mySchema, and table selection passes through valueChanged into the model, which
 * enables or disables Delete.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.BetterTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SchemaDialog extends JDialog implements ListSelectionListener
{
  /**
   * Returns the dialog itself, which the constructor registers with the table's selection model.
   */
  public ListSelectionListener getListSelectionListener()
  {
     return this;
  }

	public SchemaDialog$NamespaceTableModel getTableModel()
   {
     return tableModel;
   }
/**
 * Ignores events while a selection is still adjusting, then passes the lowest selected index to
 * the table model. An empty selection leaves the model's row as it was. Because the table allows
 * single selection only, the lowest index is the one selected row.
 */
public void valueChanged(ListSelectionEvent e)
   {
      try
      {
         if (e.getValueIsAdjusting())
           {
               return;
           }
       ListSelectionModel rowSM = (ListSelectionModel)e.getSource();
       if (!(rowSM.isSelectionEmpty()))
           {
             int selectedRow = rowSM.getMinSelectionIndex();
             tableModel.setSelectedRow(selectedRow);
           }
      }
      catch (NullPointerException ex)
      {
          // ignored
      }
   }

  private boolean modified = false;
  private SchemaDialog$SchemaEditorPrefixNSHelper prefixHelper = null;
  /**
   * Uses the application's shared Swing frame as the parent.
   */
  public SchemaDialog()
  {
    this(ServiceBench.getSwingFrame());
  }
  private SchemaDialog$NamespaceTableModel tableModel;

  public SchemaDialog(Frame parent)
  {
    super(parent);
	 tableModel = null;

	 // Because the dialog is modal, setVisible(true) blocks the caller until Close hides the
	 // dialog.
	 setModal(true);
    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
    // This size is recorded in addNotify and then grown by the window insets.
    setSize(600,390);

    setVisible(false);
    getContentPane().add(tabbedPane);
    {

       generalPanel.setLayout(new GridBagLayout());
       tabbedPane.add(generalPanel);
       generalPanel.setVisible(false);

		// Tab order runs from the name field to the target namespace field and then, as set below,
		// to Close.
		nameField.setNextFocusableComponent(targetNamespaceField);

	 String name = ServiceBench.getString("LBL_name", "Name");
	 nameLabel.setText(name+":");
	 targetNamespaceLabel.setText(ServiceBench.getString("LBL_target_namespace", "Target Namespace")+":");

        generalPanel.add(targetNamespaceField);
        targetNamespaceField.setNextFocusableComponent(closeButton);

        Container tablePanel;
        {
          tablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tablePanel.add(addButton);
          tablePanel.add(deleteButton);

          tableScrollPane.getViewport().add(prefixTable);
          tableScrollPane.setOpaque(true);
          TitledBorder compoundTitledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ServiceBench.getString("LBL_prefix_namespaces", "Prefix Namespaces"));
          JPanel tp_wrapper = new JPanel();
          tp_wrapper.setLayout(new BoxLayout(tp_wrapper, BoxLayout.Y_AXIS));
          tp_wrapper.setBorder(compoundTitledBorder);
          tp_wrapper.add(tablePanel);
          tp_wrapper.add(tableScrollPane);

          layoutPanel.setLayout(null);
          layoutPanel.setBounds(2,23,355,274);
          layoutPanel.setVisible(false);

          {
            String add = ServiceBench.getString("LBL_add", "Add");
            addButton.setText(add);
            addButton.setActionCommand("Add");
            String delte = ServiceBench.getString("LBL_delete", "Delete");
            deleteButton.setText(delte);
            deleteButton.setActionCommand("Delete");
          }
          {
            tabbedPane.setSelectedIndex(0);
            tabbedPane.setSelectedComponent(generalPanel);
            String general = ServiceBench.getString("LBL_tab_general", "General");
            String advanced = ServiceBench.getString("LBL_tab_advanced", "Advanced");

            tabbedPane.setTitleAt(0, general);

          }
          // GridBag rows: the name label and field, then the target namespace label and field,
          // with each field ending its row through REMAINDER. The prefix panel then gets weight
          // 100 both ways, so it takes up any extra space when the dialog is resized.
          GridBagConstraints g= new GridBagConstraints();
          g.fill= GridBagConstraints.HORIZONTAL;
          generalPanel.add(nameLabel,g);
 	      g.gridwidth=GridBagConstraints.REMAINDER;
          generalPanel.add(nameField,g);
          g.gridwidth=1;
          generalPanel.add(targetNamespaceLabel,g);
          g.gridwidth=GridBagConstraints.REMAINDER;
          generalPanel.add(targetNamespaceField,g);
          g.weightx=100;
          g.weighty=100;
          g.fill=GridBagConstraints.BOTH;
          g.gridwidth=2;
          generalPanel.add(tp_wrapper,g);

          {
             String close = ServiceBench.getString("LBL_close", "Close");
             closeButton.setText(close);
             closeButton.setActionCommand("jbutton");
             // Close goes straight into the content pane, below the tabs, through the vertical
             // BoxLayout.
             getContentPane().add(closeButton);
          }

          // The model is created after the buttons and table exist, because its
          // fireTableDataChanged enables deleteButton and sets the selection on prefixTable.
          tableModel = new SchemaDialog$NamespaceTableModel(this);

          prefixTable.setModel(tableModel);
          // With single selection, valueChanged sees exactly one selected row.
          prefixTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
          ListSelectionModel rowSM = (prefixTable.getSelectionModel());
          // Ask to be notified of selection changes.
          rowSM.addListSelectionListener(getListSelectionListener());
          prefixTable.getColumnModel();
      }
    }
    SchemaDialog$SymAction lSymAction = new SchemaDialog$SymAction(this);
    addButton.addActionListener(lSymAction);
    deleteButton.addActionListener(lSymAction);
    nameField.addActionListener(lSymAction);
    targetNamespaceField.addActionListener(lSymAction);
    SchemaDialog$SymFocus aSymFocus = new SchemaDialog$SymFocus(this);
    // The dialog itself also gets the focus listener, but SymFocus ignores that source.
    this.addFocusListener(aSymFocus);
    nameField.addFocusListener(aSymFocus);
    targetNamespaceField.addFocusListener(aSymFocus);
    closeButton.addActionListener(lSymAction);
  }

   /**
    * This constructor stores the schema but does not fill the fields or build the prefix helper.
    */
   public SchemaDialog(Frame parent, String title, Schema schema)
   {
	 this(parent);
	 setTitle(title);
	 mySchema = schema;
   }

	public SchemaDialog(Frame parent, String title, boolean modal, Schema schema)
	{
	 this(parent, title, schema);
	   
	 // Any exception while loading is printed, and the dialog keeps whatever state was already
	 // built.
	 try {
		mySchema = schema;
		// The helper must exist before the table is shown, because the model's row count comes
		// from it. clearRecords loads one row for each schema prefix, plus the default namespace.
		prefixHelper = new SchemaDialog$SchemaEditorPrefixNSHelper(this);
		prefixHelper.clearRecords();
		nameField.setText(mySchema.getName());
		targetNamespaceField.setText(mySchema.getTargetNamespace());
	 } catch (Exception e) {
		e.printStackTrace();
	 }
   }

  /**
	 * Shows this dialog
	 */
  public static void main(String args[])
  {
	(new SchemaDialog()).setVisible(true);
  }

   boolean addNotified = false;

  /**
   * The size is read before super.addNotify and the insets after it, so the window is enlarged to
   * fit its decorations. Example: 600x390 with insets of 30 top and 4 on the other sides gives
   * 608x424. The flag makes sure this growth happens only once.
   */
  public void addNotify()
  {
      // Record the size of the window prior to calling parents addNotify.
      Dimension size = getSize();

    super.addNotify();

      if (addNotified)
        return;
      
	  // Adjust size of frame according to the insets
     addNotified = true;
	  Insets insets = getInsets();
	  setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
  }


  JButton closeButton = new JButton();
  JTabbedPane tabbedPane = new JTabbedPane();
  JPanel generalPanel = new JPanel();
  Label nameLabel = new Label();
  Label targetNamespaceLabel = new Label();
  JTextField nameField = new JTextField();
  JTextField targetNamespaceField = new JTextField();
  JPanel layoutPanel = new JPanel();
  JButton addButton = new JButton();
  JButton deleteButton = new JButton();
  JScrollPane tableScrollPane = new JScrollPane();
  BetterTable prefixTable = new com.hp.ServiceBench.Util.BetterTable();

	/**
	 * The schema edited by this dialog.
	 */
	public Schema mySchema;

	/**
	 * Appends a generated prefix row and selects it. It then starts editing that row's prefix cell
	 * with the text selected, so typing replaces the generated name; the edit is committed through
	 * the model's setValueAt.
	 */
	void addPrefixRow(ActionEvent evt)
	{
	 if( prefixHelper != null )
	 {
		prefixHelper.initRecords();
		int row = prefixHelper.getSize() - 1;
		((SchemaDialog$NamespaceTableModel)prefixTable.getModel()).setSelectedRow(row);	
		
		// editCellAt returns false when editing could not start, and then focus and text selection
		// are skipped.
		if ( prefixTable.editCellAt( row, 0 ) ) 
		{
	     	Component editor = prefixTable.getEditorComponent();
	     	editor.requestFocus();
		 	if( editor instanceof javax.swing.JTextField )
		 	{
		    	javax.swing.JTextField text = (javax.swing.JTextField) editor;
		    	text.selectAll();
		 	}
	  	}

		prefixTable.revalidate();
		prefixTable.repaint();
	 }
	}

    void deletePrefixRow(ActionEvent evt)
    {
		if( prefixHelper != null )
		{
			  // Removes the row the model holds as selected; the firing that follows clamps that
			  // selection to the new row count.
			  prefixHelper.removeRecord( tableModel.getSelectedRow() );
			  tableModel.fireTableDataChanged();
			  // Moves the selection to the new last row, or to -1 when the table is empty, which
			  // disables Delete. Example: deleting row 0 of three leaves two rows, and row 1
			  // becomes selected.
			  tableModel.setSelectedRow(prefixHelper.getSize() - 1);
			
				int selectedRow = prefixTable.getSelectedRow();
				if (prefixTable.getRowCount() > 0)
				{
					if (selectedRow >= 0)
					{
						prefixTable.revalidate();
						prefixTable.repaint();
					}
				}
		}
	}

	void commitName(FocusEvent evt)
	{
		// Stores the text exactly as typed, with no check or normalising.
		mySchema.setName(nameField.getText());
	}

	void commitTargetNamespace(FocusEvent evt)
	{
		mySchema.setTargetNamespace(targetNamespaceField.getText());
	}

	/**
	 * Only hides the dialog. Edits were written to mySchema as they were made, so closing has
	 * nothing to save or undo.
	 */
	void closeDialog(ActionEvent evt)
	{
		setVisible( false );
	}

	/**
	 * Lets the table model and helper reach the dialog's private helper.
	 */
	static SchemaDialog$SchemaEditorPrefixNSHelper getPrefixHelper(SchemaDialog dialog)
	{
		return dialog.prefixHelper;
	}

	static SchemaDialog$NamespaceTableModel getTableModelOf(SchemaDialog dialog)
	{
		return dialog.tableModel;
	}

  }
