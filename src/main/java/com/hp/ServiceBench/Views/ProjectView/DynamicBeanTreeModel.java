package com.hp.ServiceBench.Views.ProjectView;

import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model built from a bean graph and driven by resource keys named after each part. LAY_<part>
 * lists the child parts and IMP_<child> names the property to read. TIP_, POP_, LBL_, SRT_ and
 * ICN_ supply the tooltip, popup, label, sort flag and icon. TreeModel calls are delegated to an
 * inner DefaultTreeModel.
 */
public class DynamicBeanTreeModel
  implements TreeModel
{
  private static final String DEFAULT_FLAG = "FALSE";
  private DynamicBeanTreeModel$ElementNode rootNode;
  private DefaultTreeModel treeModel;
  private ResourceBundle bundle;
  private String rootPart;
  private boolean searchFromStart = false;
  private String defaultSortFlag;
  /**
   * Parameter types for finding addPropertyChangeListener(PropertyChangeListener) on bean objects.
   * The class is resolved on first use and cached in propertyChangeListenerClass.
   */
  private static final Class[] listenerTypes = { DynamicBeanTreeModel.propertyChangeListenerClass == null ? (DynamicBeanTreeModel.propertyChangeListenerClass = classForName("java.beans.PropertyChangeListener")) : DynamicBeanTreeModel.propertyChangeListenerClass };
  /**
   * Shared by every instance and keyed by icon URL, so each image is loaded only once. There is no
   * locking around it.
   */
  private static HashMap iconCache = new HashMap();
  private static final Object[] noArgs = new Object[0];
  private static final Class[] noParamTypes = new Class[0];
  static Class propertyChangeListenerClass;
  static Class enumerationClass;
  
  public DynamicBeanTreeModel(String paramString, ResourceBundle paramResourceBundle)
  {
    this.bundle = paramResourceBundle;
    this.rootPart = paramString;
    // The default sort flag comes from DEF_SRT_<root part>, and falls back to "FALSE" when the key
    // is absent. For example, root "ELE_project" reads DEF_SRT_ELE_project. A per-part SRT_ key
    // overrides this default.
    this.defaultSortFlag = getString(new StringBuffer().append("DEF_SRT_").append(paramString).toString(), "FALSE");
    this.rootNode = new DynamicBeanTreeModel$ElementNode(this, null, this.rootPart);
    // With asksAllowsChildren set to true, isLeaf follows getAllowsChildren rather than the child
    // count. populateNode and insertSorted maintain that flag.
    this.treeModel = new DefaultTreeModel(this.rootNode, true);
  }
  
  public final String getString(String paramString1, String paramString2)
  {
    return ServiceBench.getString(paramString1, paramString2);
  }
  
  public final String getString(String paramString)
  {
    return getString(paramString, null);
  }
  
  public final URL getResource(String paramString)
  {
    return ServiceBench.getResource(paramString);
  }
  
  public final String[] getDelimitedStrings(String paramString)
  {
    return ServiceBench.getDelimitedStrings(paramString);
  }
  
  public void setRootObject(Object paramObject)
  {
    // The tree is rebuilt only on the event dispatch thread. Calls from other threads are queued
    // there and return at once, so the new root is not yet in place when this returns.
    if (!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(new DynamicBeanTreeModel$1(this, paramObject));
      return;
    }
    // A null object gives a placeholder root with no bean and an empty part.
    if (paramObject == null) {
      this.treeModel.setRoot(new DynamicBeanTreeModel$ElementNode(this, null, ""));
    } else {
      this.treeModel.setRoot(populateNode(new DynamicBeanTreeModel$ElementNode(this, paramObject, this.rootPart), paramObject));
    }
  }
  
  /**
   * Returns null instead of throwing when no matching public method exists. getMethod sees public
   * methods only, including inherited ones.
   */
  public static Method findMethod(Class paramClass, String paramString, Class[] paramArrayOfClass)
  {
    Method localMethod = null;
    try
    {
      localMethod = paramClass.getMethod(paramString, paramArrayOfClass);
    }
    catch (NoSuchMethodException localNoSuchMethodException) {}
    return localMethod;
  }
  
  private Method getReader(String paramString, Class paramClass)
  {
    Method localMethod = findMethod(paramClass, new StringBuffer().append("get").append(Utilities.capitalize(paramString)).toString(), noParamTypes);
    if (localMethod == null) {
      System.err.println(new StringBuffer().append("Unknown property '").append(paramString).append("' of class '").append(paramClass.getName()).append("'").toString());
    }
    return localMethod;
  }
  
  /**
   * Applies the resource keys for the node's part, then builds its children recursively and
   * returns the same node. For part "ELE_project" it reads LAY_ELE_project, TIP_ELE_project, and
   * so on.
   */
  private DynamicBeanTreeModel$ElementNode populateNode(DynamicBeanTreeModel$ElementNode paramElementNode, Object paramObject)
  {
    String str1 = paramElementNode.getPart();
    String[] arrayOfString = getDelimitedStrings(new StringBuffer().append("LAY_").append(str1).toString());
    String str2 = getString(new StringBuffer().append("TIP_").append(str1).toString());
    String str3 = getString(new StringBuffer().append("POP_").append(str1).toString());
    String str4 = getString(new StringBuffer().append("LBL_").append(str1).toString());
    String str5 = getString(new StringBuffer().append("SRT_").append(str1).toString(), this.defaultSortFlag);
    Icon localIcon = null;
    URL localURL = getResource(new StringBuffer().append("ICN_").append(str1).toString());
    if (localURL != null)
    {
      localIcon = (Icon)iconCache.get(localURL);
      if (localIcon == null)
      {
        localIcon = new ImageIcon(localURL);
        iconCache.put(localURL, localIcon);
      }
    }
    // Boolean.valueOf gives true only for "true", ignoring case. Any other value, or null, leaves
    // the node unsorted.
    paramElementNode.setSorted(Boolean.valueOf(str5).booleanValue());
    paramElementNode.setIcon(localIcon);
    paramElementNode.setToolTip(str2);
    paramElementNode.setLabel(str4);
    paramElementNode.setPopup(str3);
    // A part without a LAY_ entry becomes a leaf.
    paramElementNode.setAllowsChildren(arrayOfString != null);
    if (arrayOfString == null) {
      return paramElementNode;
    }
    for (int i = 0; i < arrayOfString.length; i++) {
      addImportedChildren(paramElementNode, paramObject, arrayOfString[i]);
    }
    // A layout whose properties produced no children also becomes a leaf, so no expand handle is
    // shown.
    if (paramElementNode.getChildCount() == 0) {
      paramElementNode.setAllowsChildren(false);
    }
    return paramElementNode;
  }
  
  /**
   * Adds a child unless the same object with the same part already appears on the path from this
   * node up to the root. This stops cycles in the bean graph from recursing without end. Returns
   * true when a node was added.
   */
  private boolean addChildNode(DynamicBeanTreeModel$ElementNode paramElementNode, Object paramObject, String paramString)
  {
    int i = 0;
    DynamicBeanTreeModel$ElementNode localElementNode = paramElementNode;
    while ((i == 0) && (localElementNode != null))
    {
      // Both the bean and the part string are compared by identity, not equals.
      i = (localElementNode.getUserObject() == paramObject) && (localElementNode.getPart() == paramString) ? 1 : 0;
      localElementNode = (DynamicBeanTreeModel$ElementNode)localElementNode.getParent();
    }
    if (i == 0)
    {
      DynamicBeanTreeModel$ElementNode localElementNode1 = new DynamicBeanTreeModel$ElementNode(this, paramObject, paramString);
      paramElementNode.insertSorted(localElementNode1);
      populateNode(localElementNode1, paramObject);
    }
    return i == 0;
  }
  
  /**
   * If the entry has no IMP_ key, a folder node is created and filled from the same object.
   * Otherwise get<Import>() is called, and each returned element, enumerated item or single
   * non-null value becomes a child.
   */
  private void addImportedChildren(DynamicBeanTreeModel$ElementNode paramElementNode, Object paramObject, String paramString)
  {
    String str1 = getString(new StringBuffer().append("IMP_").append(paramString).toString());
    if (str1 == null)
    {
      paramElementNode.insertSorted(populateNode(new DynamicBeanTreeModel$FolderNode(this, paramString), paramObject));
    }
    else
    {
      String str2 = new StringBuffer().append("get").append(Utilities.capitalize(str1)).toString();
      Method localMethod = null;
      try
      {
        localMethod = paramObject.getClass().getMethod(str2, noParamTypes);
        Class localClass = localMethod.getReturnType();
        // Each element of an array result becomes its own child.
        if (localClass.isArray())
        {
          Object[] arrayOfObject1 = (Object[])localMethod.invoke(paramObject, noArgs);
          for (int i = 0; i < arrayOfObject1.length; i++) {
            addChildNode(paramElementNode, arrayOfObject1[i], paramString);
          }
        }
        else if (localClass == (enumerationClass == null ? (enumerationClass = classForName("java.util.Enumeration")) : enumerationClass))
        {
          Enumeration localEnumeration = (Enumeration)localMethod.invoke(paramObject, noArgs);
          while (localEnumeration.hasMoreElements()) {
            addChildNode(paramElementNode, localEnumeration.nextElement(), paramString);
          }
        }
        else
        {
          // Any other return type is treated as one child; a null result adds nothing.
          Object localObject = localMethod.invoke(paramObject, noArgs);
          if (localObject != null) {
            addChildNode(paramElementNode, localObject, paramString);
          }
        }
        // The import is recorded only after a successful read. Later property changes with this
        // name are then routed to updateChild.
        paramElementNode.addImport(str1);
      }
      catch (IllegalAccessException localIllegalAccessException)
      {
        reportException(localIllegalAccessException);
      }
      catch (InvocationTargetException localInvocationTargetException)
      {
        reportException(localInvocationTargetException);
      }
      catch (NoSuchMethodException localNoSuchMethodException)
      {
        reportError(new StringBuffer().append("Undefined method ").append(str2).toString(), localNoSuchMethodException);
      }
      catch (NullPointerException localNullPointerException)
      {
        // A null array or Enumeration result lands here. It is reported, and the remaining layout
        // entries are still processed.
        reportException(localNullPointerException);
      }
    }
  }
  
  /**
   * By default only the stack trace is printed and the message is ignored. Subclasses override
   * this.
   */
  public void reportError(String paramString, Exception paramException)
  {
    paramException.printStackTrace();
  }
  
  public final void reportException(Exception paramException)
  {
    reportError("", paramException);
  }
  
  public Icon getIcon(Object paramObject, boolean paramBoolean)
  {
    // Only ElementNode instances from this model are accepted; any other object throws
    // ClassCastException.
    DynamicBeanTreeModel$ElementNode localElementNode = (DynamicBeanTreeModel$ElementNode)paramObject;
    return localElementNode.getIcon(paramBoolean);
  }
  
  public String getPopup(Object paramObject)
  {
    DynamicBeanTreeModel$ElementNode localElementNode = (DynamicBeanTreeModel$ElementNode)paramObject;
    return localElementNode.getPopup();
  }
  
  public String getToolTipText(Object paramObject)
  {
    DynamicBeanTreeModel$ElementNode localElementNode = (DynamicBeanTreeModel$ElementNode)paramObject;
    return localElementNode.getToolTipText();
  }
  
  public Object getRoot()
  {
    return this.treeModel.getRoot();
  }
  
  public boolean isLeaf(Object paramObject)
  {
    return this.treeModel.isLeaf(paramObject);
  }
  
  public int getChildCount(Object paramObject)
  {
    return this.treeModel.getChildCount(paramObject);
  }
  
  public Object getChild(Object paramObject, int paramInt)
  {
    return this.treeModel.getChild(paramObject, paramInt);
  }
  
  public int getIndexOfChild(Object paramObject1, Object paramObject2)
  {
    return this.treeModel.getIndexOfChild(paramObject1, paramObject2);
  }
  
  /**
   * Edits made in the tree are ignored here; subclasses can apply them.
   */
  public void valueForPathChanged(TreePath paramTreePath, Object paramObject) {}
  
  public void addTreeModelListener(TreeModelListener paramTreeModelListener)
  {
    this.treeModel.addTreeModelListener(paramTreeModelListener);
  }
  
  public void removeTreeModelListener(TreeModelListener paramTreeModelListener)
  {
    this.treeModel.removeTreeModelListener(paramTreeModelListener);
  }
  
  /**
   * Searches breadth-first for a node whose user object is this exact instance (identity). The
   * shallowest match wins. A null argument returns null without searching.
   */
  public DefaultMutableTreeNode findNode(Object paramObject)
  {
    if (paramObject == null) {
      return null;
    }
    Enumeration localEnumeration = ((DefaultMutableTreeNode)getRoot()).breadthFirstEnumeration();
    DefaultMutableTreeNode localDefaultMutableTreeNode = null;
    while ((localDefaultMutableTreeNode == null) && (localEnumeration.hasMoreElements()))
    {
      DefaultMutableTreeNode localDefaultMutableTreeNode1 = (DefaultMutableTreeNode)localEnumeration.nextElement();
      if (localDefaultMutableTreeNode1.getUserObject() == paramObject) {
        localDefaultMutableTreeNode = localDefaultMutableTreeNode1;
      }
    }
    return localDefaultMutableTreeNode;
  }
  
  /**
   * Turns the checked lookup failure into an error, so the call can be used inside static
   * initializers and expressions.
   */
  static Class classForName(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
  
  static Class[] getListenerTypes()
  {
    return listenerTypes;
  }
  
  /**
   * Accessors that let the nested node classes reach this model's private state.
   */
  static DefaultTreeModel getTreeModel(DynamicBeanTreeModel paramDynamicBeanTreeModel)
  {
    return paramDynamicBeanTreeModel.treeModel;
  }
  
  static DynamicBeanTreeModel$ElementNode populateChild(DynamicBeanTreeModel paramDynamicBeanTreeModel, DynamicBeanTreeModel$ElementNode paramElementNode, Object paramObject)
  {
    return paramDynamicBeanTreeModel.populateNode(paramElementNode, paramObject);
  }
  
  static boolean isSearchFromStart(DynamicBeanTreeModel paramDynamicBeanTreeModel)
  {
    return paramDynamicBeanTreeModel.searchFromStart;
  }
}
