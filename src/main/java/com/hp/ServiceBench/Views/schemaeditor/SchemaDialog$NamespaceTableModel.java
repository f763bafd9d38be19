package com.hp.ServiceBench.Views.schemaeditor;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.MessageManager;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.PrefixNSRecord;
import com.hp.ServiceBench.Util.Utilities;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Table model for the prefix namespace table.
 */
class SchemaDialog$NamespaceTableModel extends AbstractTableModel 
{
	/**
	 * Two-column model (prefix, namespace) whose rows come from the dialog's prefix helper. It
	 * also tracks the selected row and enables or disables the Delete button.
	 */
	String prefixLabel;
        String namespaceLabel;
        final String[] columnNames;
        /**
         * Namespace given to every newly added row.
         */
        public static final String DEFAULT_NAMESPACE = "www.default.com";

        private DefaultTableColumnModel columnModel;

        /**
         * Starts at 0, not -1, until a selection or clamp changes it.
         */
        protected int selectedRow;
        /**
         * Set while a prefix edit is being committed, so nested setValueAt calls during that
         * commit are dropped.
         */
        protected boolean editing;
        private int editingRow;
		private final SchemaDialog dialog;

		  SchemaDialog$NamespaceTableModel(final SchemaDialog dialog)
        {
			  this.dialog = dialog;
         prefixLabel = ServiceBench.getString("LBL_prefix", "Prefix" );
         namespaceLabel = ServiceBench.getString("LBL_namespace", "Namespace" );
         columnNames = new String[]{prefixLabel, namespaceLabel};

	      columnModel = new DefaultTableColumnModel();
         editing = false;
        }

        /**
         * Returns the name of the column with the passed in index.
         *
         * @param index         Index of the column
         * @return              Name of the column
         */
        public String getColumnName(int index)
        {
             return columnNames[index].toString();
        }

         /**
          * Refreshes only on a real change. A refresh also pushes the selection back to the table.
          */
         public void setSelectedRow(int row)
         {
            if (selectedRow != row)
            {
                selectedRow = row;
                fireTableDataChanged();
            }
         }

		 /**
		 * Returns true if the cell is editable.
		 *
		 * @param row  Row of the cell
		 * @param col  Column of the cell
		 * @return     true if the cell is editable
		 */
		public boolean isCellEditable(int row, int col)
		{
            return true;
		}
     
    /**
     * After notifying listeners, pulls selectedRow back into range. For example, with 3 rows a
     * selection of 5 becomes 2, and with 0 rows it becomes -1. Delete is enabled only while a row
     * is selected.
     */
    public void fireTableDataChanged()
        {
            super.fireTableDataChanged();
				int rowCount = getRowCount();
            if (selectedRow >= rowCount)
            {
        	     if (getRowCount()>0)
		        selectedRow = rowCount-1;
                else
               selectedRow = -1;
            }
             int selrow = selectedRow;
				 if (selrow == -1)
            {
               dialog.deleteButton.setEnabled(false);
            }
            else
            {
	         dialog.deleteButton.setEnabled(true);
               dialog.prefixTable.setRowSelectionInterval(selrow, selrow);
            }
        }
    /**
         * Brings back the current selected row
         *
         * @return              the current selected row
         */
        public int getSelectedRow()
        {
            return selectedRow;
        }

        /**
         * Returns the TableColumnModel for this model
         *
         * @return              the TableColumnModel for this model
         */
        public DefaultTableColumnModel getColumnModel()
        {
            return columnModel;
        }
    private void addDefaultColumns()
        {
         TableColumn newColumn;
         newColumn = new TableColumn(0);
         newColumn.setHeaderValue(ServiceBench.getString("LBL_prefix"));
         columnModel.addColumn(newColumn);
         newColumn = new TableColumn(1);
         newColumn.setHeaderValue(ServiceBench.getString("LBL_namespace"));
         columnModel.addColumn(newColumn);
        }

    private String replaceSpacesWithUnderscores(String xmlToken)
        {
             String result = "";
             for (int i = 0; i < xmlToken.length();i++)
            {
             if (xmlToken.charAt(i) == ' ')
             {
		  result+='_';
                  while (i + 1 < xmlToken.length() && xmlToken.charAt(i+1)==' ')
                       i++;
             }
             else
                  result+=xmlToken.charAt(i);
             }
             return result;
       }

         /**
          * Needs the dialog's prefix helper to exist.
          */
         public int getRowCount()
         {
            return SchemaDialog.getPrefixHelper(dialog).getSize();
         }
     
		 public Object getValueAt(int row, int col)
		 {
			// Returned when the row has no record or the column is neither 0 nor 1.
			String value = "Error";

			PrefixNSRecord record = SchemaDialog.getPrefixHelper(dialog).get(row);

			if( record != null )
			{
				if ( col == 0 )
				{
					value =  record.m_prefix;
				}
				else if( col == 1 )
				{
					value = record.m_namespace;
				}
			}

			return value;
		 }

       /**
         * Sets the data of the TableModel at position [row][col].
         *
         * @param data          An Object that represents the new data.
         * @param row           Row of the data to be altered.
         * @param col           Column of the data to be altered.
         */
        public void setValueAt(Object data, int row, int col)
        {
            if (editing)
                return;

	    // Rows past the end are ignored. Prefixes are normalized and must be unique. Namespaces
	    // are stored as typed.
	    if( row < SchemaDialog.getPrefixHelper(dialog).getSize() )
	    {
		PrefixNSRecord record = SchemaDialog.getPrefixHelper(dialog).get( row );

		if( col == 0 )
		{
			// Set data in the prefix field
			editing = true;
			editingRow = row;

			String newPrefix = Utilities.normalizeName( (String)data, false );

			// When the prefix clashes, nothing is refreshed and the old value stays in the cell.
			if( isPrefixUnique( newPrefix ) )
			{
				SchemaDialog.getPrefixHelper(dialog).insertRecord( new PrefixNSRecord( newPrefix, record.m_namespace ), row );
				fireTableDataChanged();
			}			
				
			editing = false;
		}
		else if( col == 1 )
		{
			// Set data in the namespace field
			SchemaDialog.getPrefixHelper(dialog).insertRecord( new PrefixNSRecord( record.m_prefix, (String)data ), row );
			fireTableDataChanged();
		}
	    }
	}

	/**
	 * Compares against every row except the row being edited.
	 * The check ignores case, so "ns1" clashes with "NS1". Only one message is posted, at the
	 * first clash.
	 */
	private boolean isPrefixUnique( String newPrefix )
	{
		boolean unique = true;
		MessageManager mm = ServiceBench.getMessageManager();

		for( int i = 0; i < SchemaDialog.getPrefixHelper(dialog).getSize(); i++ )
		{
			if( i != editingRow )
			{
				if( SchemaDialog.getPrefixHelper(dialog).get( i ).m_prefix.compareToIgnoreCase( newPrefix ) == 0 )
				{
					unique = false;
					mm.addMessage( new Message( true, Message.WARNING, ServiceBench.getString("MSG_itemExists") ) );
					break;
				}
			}
		}	

		return unique;
	}

        public int getColumnCount()
        {
            return columnNames.length;
        }

    }
