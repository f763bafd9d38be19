/*
 * Edits a Service's name, target namespace and its table of namespace prefix declarations. This
 * class is the controller: it builds a ServiceEdViewer with itself, and the viewer reaches the
 * listeners and table model through the getters. Text fields and the add and delete commands
 * change the Service directly. Table cell edits pass through DataTableModel to PrefixNSHelper,
 * which updates both its local record list and the Service's declarations. Binding a new Service
 * reloads those records and refreshes the viewer. getDocument serializes the WSDL of the service's
 * project.
 */
package com.hp.ServiceBench.Views;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.MessageManager;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.Model.ServiceModelEvent;
import com.hp.ServiceBench.Model.Streamers.WSDLWriter;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.AbstractPrefixNSHelper;
import com.hp.ServiceBench.Util.PrefixNSRecord;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Class ServiceEdModel
 *
 * Editor for a Service: its name, target namespace and
 * namespace prefix declarations.
 *
 */
public class ServiceEdModel          extends SimpleEditor
                                     implements ActionListener,
                                                FocusListener,
                                                ListSelectionListener
{
  public static final String NAME_PARAMETER = "name";
  public static final String TARGETNAMESPACE_PARAMETER = "targetNamespace";
  public static final String ADD_NAMESPACEPREFIX = "add";
  public static final String DELETE_NAMESPACEPREFIX = "delete";
  /**
   * Namespace URI given to every prefix declaration created by the add command.
   */
  public static final String DEFAULT_NAMESPACE = "www.default.com";

  private DataTableModel tableModel;
  private ServiceEdViewer viewer;
  private Service service;
  /**
   * Local rows of the prefix table; a row index is an index into its record list.
   */
  private PrefixNSHelper prefixHelper;

  public ServiceEdModel()
  {
  }

  // model / view functions
  public void init()
  {
    createComponents();
    layoutComponents();
  }

  public boolean accepts(ModelElement obj)
  {
    boolean handled = false;
    if ( obj instanceof Service )
    {
      // setService reloads the prefix records before refreshing the view.
      setService((Service) obj);
      handled = true;
    }

    return handled;
  }

  //return the viewer title
  public String getName()
  {
    return "ServiceEditor";
  }

  //handle changes to the model
  public void handleModelEvent(ServiceModelEvent evt)
  {
    // Only name changes are pushed to the viewer; other changed attributes of the service are not
    // redisplayed here.
    if ((evt.getSource() == service) &&
        (evt.getTypeOfChange() == ServiceModelEvent.ELEMENT_CHANGED))
    {
      if (evt.getInfo().equals(NAME_PARAMETER))
      {
        viewer.setServiceName(service.getName());
      }
    }
  }

  // our actionListener for the view widgets

  public void actionPerformed(ActionEvent e)
  {
    // Commands arriving before a Service is bound are ignored.
    if (null == service)
      return;

    JTextField t;
    String cmd = e.getActionCommand();

    if (cmd.equals(NAME_PARAMETER))
    {
      t = (JTextField)e.getSource();
      if (!service.getName().equals(t.getText()))
        service.setName(t.getText());
    }
    else
    if (cmd.equals(TARGETNAMESPACE_PARAMETER))
    {
      t = (JTextField)e.getSource();
      if (!service.getTargetNamespace().equals(t.getText()))
        service.setTargetNamespace(t.getText());
    }
    else if (cmd.equals(ADD_NAMESPACEPREFIX))
    {
      // The new record is appended last, so its row is getSize() - 1, which the viewer is asked to
      // start editing.
      prefixHelper.addDefaultRecord();
      viewer.editRow(prefixHelper.getSize() - 1);
    }
    else if (cmd.equals(DELETE_NAMESPACEPREFIX))
    {
      // A selected row of -1 means no selection, and delete then does nothing.
      if (tableModel.getSelectedRow() >= 0)
      {
        prefixHelper.removeRecord(tableModel.getSelectedRow());
        tableModel.fireTableDataChanged();
        // After removal the selection moves to the last row. For example, deleting row 0 of 3
        // leaves 2 rows and selects row 1.
        tableModel.setSelectedRow(prefixHelper.getSize() - 1);
      }
    }
  }

  public void focusGained(FocusEvent e)
  {
  }

  public void focusLost(FocusEvent e)
  {
    if (null == service)
      return;

    JTextField t;
    String name = ((JTextField)e.getSource()).getName();

    if (name.equals(NAME_PARAMETER))
    {
      t = (JTextField)e.getSource();
      if (!service.getName().equals(t.getText()))
        service.setName(t.getText());
    }
    else
    if (name.equals(TARGETNAMESPACE_PARAMETER))
    {
      t = (JTextField)e.getSource();
      if (!service.getTargetNamespace().equals(t.getText()))
        service.setTargetNamespace(t.getText());
    }
  }

  public void valueChanged(ListSelectionEvent e)
  {
    try
    {
      // Waits for the final event of a selection gesture; only the lowest selected index is kept.
      if (e.getValueIsAdjusting())
        return;

      ListSelectionModel m = (ListSelectionModel) e.getSource();
      if (!m.isSelectionEmpty())
        tableModel.setSelectedRow(m.getMinSelectionIndex());
    }
    catch (NullPointerException ex)
    {
    }

  }

  public ActionListener getActionListener() { return this; }
  public FocusListener getFocusListener() { return this; }
  public ListSelectionListener getListSelectionListener() { return this; }
  public DataTableModel getTableModel() { return tableModel; }

  /**
   * Requires a bound Service, because it reads the project from it. The wait cursor is shown while
   * the whole project WSDL is written.
   */
  public String getDocument()
  {
     String wsdl = "";
     
     ServiceBench.showWaitCursor();

     Project proj = service.getProject();
     
     wsdl = WSDLWriter.serializeDocument(proj, proj.getWSDL());
     
     ServiceBench.hideWaitCursor();
     return wsdl;
  }

  ////////////////////////////////////////////////////////////////////////////
   // private methods

   //create and add all components to the Editor
   private void createComponents()
   {
     this.prefixHelper = new PrefixNSHelper();
     this.tableModel = new DataTableModel();
     this.viewer = new ServiceEdViewer(this);
   }

   private void layoutComponents()
   {
     setLayout(new BorderLayout());
     add(viewer, BorderLayout.CENTER);
   }

   //refresh the viewer data
   private void refreshView()
   {
     // A bound service resets the viewer to its first tab. Unbinding clears the name, the
     // namespace and the WSDL text.
     if (null != service)
     {
       viewer.setServiceName(service.getName());
       viewer.setTargetNamespace(service.getTargetNamespace());
       viewer.selectTab(0);
       tableModel.fireTableDataChanged();
     }
     else
     {
       viewer.setServiceName("");
       viewer.setTargetNamespace("");
       viewer.setWsdl("");
       tableModel.fireTableDataChanged();
     }
   }

   private void setService(Service service)
   {
     this.service = service;

     // The records must be reloaded before refreshView fires the table change, or the table would
     // show the old service's rows.
     prefixHelper.reload();

     refreshView();
   }

   /**
    * Finds the highest integer after a leading "Prefix" among existing prefixes and returns
    * "Prefix" plus one more. With Prefix0, Prefix3 and PrefixA it returns Prefix4; with none it
    * returns Prefix0. The digits are read from position 6, so only names starting with "Prefix"
    * can count.
    */
   private String getDefaultPrefixName()
   {
    int i;
    int index = -1;
    Integer val = null;
    String defaultPrefix = "Prefix";
    String[] prefixes = service.getNamespacePrefixes();

    //For all prefixes find if some of them are in the default prefix format.
    for (i = 0; i < prefixes.length; i++)
    {
      if (-1 != prefixes[i].indexOf(defaultPrefix))
      {
        try
        {
          val = new Integer(prefixes[i].substring(defaultPrefix.length()));
          if (index < val.intValue())
            index = val.intValue();
        }
        catch (NumberFormatException ex)
        {
        }
      }
    }

    //using the index that we found, compile a new default name.
    defaultPrefix += String.valueOf(index + 1);

    return defaultPrefix;
   }

   class DataTableModel extends AbstractTableModel
   {
     private DefaultTableColumnModel columnModel;
     /**
      * Index of the selected row, or -1 when the table is empty.
      */
     private int selectedRow;
     /**
      * True only while a prefix-column edit is in progress; setValueAt ignores calls made during
      * that time.
      */
     private boolean updatingCell;
     /**
      * Row whose prefix is being edited; isPrefixUnique skips it so a row may keep its own prefix.
      */
     private int editingRow;

     // the following functions are needed to implement
     // a simple table model

     public int getRowCount()
     {
       return prefixHelper.getSize();
     }

     public int getColumnCount()
     {
       return 2;
     }

     public Object getValueAt(int rowIndex, int columnIndex)
     {
       // Returns "Error" when there is no record for the row or the column is not 0 or 1.
       Object value = "Error";

       PrefixNSRecord currentValue = prefixHelper.get(rowIndex);
       if (currentValue != null)
       {
         if (columnIndex == 0)
           value = currentValue.m_prefix;
         else
         if (columnIndex == 1)
           value = currentValue.m_namespace;
       }

       return value;
     }

     /**
      * Column 0 takes a normalized prefix and writes it only if no other row has it. Column 1
      * writes the namespace text with no checks. Rows past the end of the list are ignored.
      */
     public void setValueAt(Object aValue, int rowIndex, int columnIndex)
     {
       //ignore re-entrant updates while a prefix edit is in progress
       if (updatingCell)
         return;

       if (rowIndex >= prefixHelper.getSize())
         return;

       PrefixNSRecord prnsolrecord = prefixHelper.get(rowIndex);

             if (columnIndex == 0)
             {
               updatingCell = true;
               editingRow = rowIndex;
                 String newName = Utilities.normalizeName((String)aValue, false);
               if (isPrefixUnique(newName))
               {
                      prefixHelper.updateRecord(
                                   new PrefixNSRecord(newName, prnsolrecord.m_namespace),
                                   rowIndex);
                 fireTableDataChanged();
               }
               updatingCell = false;
             }
             else
             if (columnIndex == 1)
             {
                  prefixHelper.updateRecord(
                          new PrefixNSRecord(prnsolrecord.m_prefix, (String) aValue),
                          rowIndex);
               fireTableDataChanged();
             }

     }

     public boolean isCellEditable(int rowIndex, int columnIndex)
     {
       return true;
     }

     ////////////////////////////////////////////////////
     //
     // Specific methods

     public void fireTableDataChanged()
     {
       // After notifying listeners, clamps a selection that fell off the end. For example, row 4
       // with 3 rows becomes 2, and any row with 0 rows becomes -1. The viewer is told the
       // selection every time, even when it did not change.
       super.fireTableDataChanged();

       int rowCount = getRowCount();
       if (selectedRow >= rowCount)
       {
         if (getRowCount() > 0)
           selectedRow = rowCount-1;
         else
           selectedRow = -1;
       }

       viewer.selectRow(selectedRow);
     }

     public int getSelectedRow()
     {
       return selectedRow;
     }

     /**
      * Only a real change triggers a refresh, which also pushes the row to the viewer.
      */
     public void setSelectedRow(int i)
     {
       if (selectedRow != i)
       {
         selectedRow = i;
         fireTableDataChanged();
       }
     }

     // constructor
     public DataTableModel()
     {
       columnModel = new DefaultTableColumnModel();
       updatingCell = false;
       // Starts at 0 even for an empty table; the first fireTableDataChanged with no rows clamps
       // it to -1.
       selectedRow = 0;

       addColumns();
     }

     public DefaultTableColumnModel getColumnModel()
     {
       return columnModel;
     }

     // add columns
     private void addColumns()
     {
       TableColumn col;

       // Model indices 0 and 1 match the prefix and namespace columns in getValueAt.
       col = new TableColumn(0);
       col.setHeaderValue(
         ServiceBench.getString("LBL_prefix"));
       columnModel.addColumn(col);

       col = new TableColumn(1);
       col.setHeaderValue(
         ServiceBench.getString("LBL_namespace"));
       columnModel.addColumn(col);
     }

     /**
      * Compares ignoring case, so "ns" clashes with "NS". The first clash posts a warning through
      * the message manager and stops the scan.
      */
     private boolean isPrefixUnique(String name)
     {
       MessageManager mm = ServiceBench.getMessageManager();
       boolean valid = true;
       for (int i = 0; i < prefixHelper.getSize(); i++)
       {
         // The row being edited is skipped, so a row may keep its own prefix.
         if (i != editingRow)
         {
             if (prefixHelper.get(i).m_prefix.compareToIgnoreCase(name) == 0)
           {
             mm.addMessage(new Message(true, Message.WARNING,
                       ServiceBench.getString("MSG_itemExists")));
             valid = false;
             break;
           }
         }
       }

       return valid;

     }

     /**
      * Replaces each run of spaces with one underscore; for example, "a  b c" becomes "a_b_c".
      */
     private String replaceSpaces(String source)
     {
       String dest = "";
       int i;

       for (i = 0; i < source.length(); i++)
       {
         if (source.charAt(i) == ' ')
         {
           dest += '_';
           for (; ((i+1) < source.length()); i++)
             if (source.charAt((i+1)) != ' ')
               break;
         }
         else
           dest += source.charAt(i);
       }
       return dest;
     }
   };

   class PrefixNSHelper extends AbstractPrefixNSHelper
   {
     public void reload()
     {
       // Rebuilds from the bound Service. The default namespace (empty prefix) comes first and
       // appears only when it is non-empty; named prefixes follow in sorted order.
       clearRecords();

       if (service != null)
       {
         String[] prefixes = service.getNamespacePrefixes();
         Arrays.sort(prefixes);

         String def = service.getNamespaceURI("");
         if (def != null && def.length() > 0)
           records.add(new PrefixNSRecord("", def));

         for (int i = 0; i < prefixes.length; i++)
         {
            records.add(
                new PrefixNSRecord(
                    prefixes[i],
                    service.getNamespaceURI(prefixes[i])));
         }
       }
     }

     public void addDefaultRecord()
     {
         service.getNamespacePrefixes();
       String prefix = getDefaultPrefixName();
       ServiceEdModel.this.service.addNamespaceDecl(prefix, DEFAULT_NAMESPACE);
       // Adding the declaration to the Service and appending the record together keeps the table
       // and the Service in step.
       records.add(getSize(), new PrefixNSRecord(prefix, DEFAULT_NAMESPACE));
     }

     /**
      * Removes the declaration under the prefix shown in column 0, then drops the local record.
      * The index must be a valid row.
      */
     public void removeRecord(int i)
     {
       ServiceEdModel.this.service.removeNamespaceDecl(
             (String)ServiceEdModel.this.tableModel.getValueAt(i, 0));

       records.remove(i);
     }

     /**
      * A changed prefix removes the old declaration and adds the new one. A changed namespace is
      * declared again under the new prefix. The stored record is then updated in place, so
      * getValueAt shows the new values.
      */
     public void updateRecord(PrefixNSRecord nrec, int index)
     {
       PrefixNSRecord orec = (PrefixNSRecord)records.get(index);
       if (orec.m_prefix != nrec.m_prefix)
       {
            ServiceEdModel.this.service.removeNamespaceDecl(orec.m_prefix);
            ServiceEdModel.this.service.addNamespaceDecl(nrec.m_prefix, nrec.m_namespace);
       }
       if (orec.m_namespace != nrec.m_namespace)
            ServiceEdModel.this.service.addNamespaceDecl(nrec.m_prefix, nrec.m_namespace);

       orec.m_prefix = nrec.m_prefix;
       orec.m_namespace = nrec.m_namespace;
     }
   };

}
