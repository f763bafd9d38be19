/*
 * Builds a Swing tree from a graph of bean objects, steered by string resources keyed by each
 * node's part: LAY_ lists child parts, IMP_ names the bean property whose getter supplies
 * children, and TIP_, POP_, LBL_, ICN_ and SRT_ set tooltip, popup, label, icon and sorting.
 * setRootObject wraps the root bean, and populateNode recurses through addImportedChildren and
 * addChildNode, calling getters by reflection. The TreeModel methods delegate to an inner
 * DefaultTreeModel, which the node classes also edit through the static helpers when their beans
 * change.
 */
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

public class DynamicBeanTreeModel
  implements TreeModel
{
  /**
   * Fallback for the default sort flag; Boolean.valueOf reads any text other than "true", ignoring
   * case, as false.
   */
  private static final String DEFAULT_FLAG = "FALSE";
  private DynamicBeanTreeModel$ElementNode rootNode;
  private DefaultTreeModel treeModel;
  private ResourceBundle bundle;
  private String rootPart;
  private boolean searchFromStart = false;
  /**
   * Read once from DEF_SRT_<rootPart> and used for any part lacking an SRT_ entry.
   */
  private String defaultSortFlag;
  /**
   * Parameter types for finding addPropertyChangeListener(PropertyChangeListener) on bean objects.
   */
  private static final Class[] listenerTypes = { java.beans.PropertyChangeListener.class };
  /**
   * Static, so every model instance shares it; keyed by URL so each icon resource is loaded once.
   */
  private static HashMap iconCache = new HashMap();
  private static final Object[] noArgs = new Object[0];
  private static final Class[] noParamTypes = new Class[0];
  
  public DynamicBeanTreeModel(String rootPart, ResourceBundle bundle)
  {
    this.bundle = bundle;
    this.rootPart = rootPart;
    this.defaultSortFlag = getString(new StringBuffer().append("DEF_SRT_").append(rootPart).toString(), DEFAULT_FLAG);
    // The initial root wraps no bean, so it registers no listener and stays empty until
    // setRootObject.
    this.rootNode = new DynamicBeanTreeModel$ElementNode(this, null, this.rootPart);
    // asksAllowsChildren is true, so isLeaf follows getAllowsChildren, which populateNode sets
    // from the layout and from whether any children were found.
    this.treeModel = new DefaultTreeModel(this.rootNode, true);
  }
  
  public final String getString(String key, String defaultValue)
  {
    return ServiceBench.getString(key, defaultValue);
  }
  
  public final String getString(String key)
  {
    return getString(key, null);
  }
  
  public final URL getResource(String key)
  {
    return ServiceBench.getResource(key);
  }
  
  public final String[] getDelimitedStrings(String key)
  {
    return ServiceBench.getDelimitedStrings(key);
  }
  
  /**
   * Tree edits must run on the event dispatch thread, so calls from other threads are re-queued
   * through SetRootLater and return at once. A null root becomes an empty node with part "";
   * otherwise the whole tree is built before setRoot publishes it.
   */
  public void setRootObject(Object rootObject)
  {
    if (!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(new SetRootLater(this, rootObject));
      return;
    }
    if (rootObject == null) {
      this.treeModel.setRoot(new DynamicBeanTreeModel$ElementNode(this, null, ""));
    } else {
      this.treeModel.setRoot(populateNode(new DynamicBeanTreeModel$ElementNode(this, rootObject, this.rootPart), rootObject));
    }
  }
  
  /**
   * Returns null instead of throwing when the public method is absent, so callers can treat the
   * method as optional.
   */
  public static Method findMethod(Class cls, String name, Class[] paramTypes)
  {
    Method method = null;
    try
    {
      method = cls.getMethod(name, paramTypes);
    }
    catch (NoSuchMethodException e) {}
    return method;
  }
  
  private Method getReader(String property, Class cls)
  {
    Method method = findMethod(cls, new StringBuffer().append("get").append(Utilities.capitalize(property)).toString(), noParamTypes);
    if (method == null) {
      System.err.println(new StringBuffer().append("Unknown property '").append(property).append("' of class '").append(cls.getName()).append("'").toString());
    }
    return method;
  }
  
  /**
   * Applies the part's resources to the node, then adds children for each LAY_ entry. Without a
   * layout the node is a leaf, and with one but no children found it is also marked a leaf.
   * Example: LAY_p = a,b with IMP_a = items and no IMP_b gives one child per item plus a folder
   * node b.
   */
  private DynamicBeanTreeModel$ElementNode populateNode(DynamicBeanTreeModel$ElementNode node, Object bean)
  {
    String part = node.getPart();
    String[] layout = getDelimitedStrings(new StringBuffer().append("LAY_").append(part).toString());
    String toolTip = getString(new StringBuffer().append("TIP_").append(part).toString());
    String popup = getString(new StringBuffer().append("POP_").append(part).toString());
    String label = getString(new StringBuffer().append("LBL_").append(part).toString());
    // SRT_ overrides the model-wide default read in the constructor.
    String sortFlag = getString(new StringBuffer().append("SRT_").append(part).toString(), this.defaultSortFlag);
    Icon icon = null;
    URL iconURL = getResource(new StringBuffer().append("ICN_").append(part).toString());
    if (iconURL != null)
    {
      icon = (Icon)iconCache.get(iconURL);
      if (icon == null)
      {
        icon = new ImageIcon(iconURL);
        iconCache.put(iconURL, icon);
      }
    }
    node.setSorted(Boolean.valueOf(sortFlag).booleanValue());
    node.setIcon(icon);
    node.setToolTip(toolTip);
    node.setLabel(label);
    node.setPopup(popup);
    node.setAllowsChildren(layout != null);
    if (layout == null) {
      return node;
    }
    for (int i = 0; i < layout.length; i++) {
      addImportedChildren(node, bean, layout[i]);
    }
    if (node.getChildCount() == 0) {
      node.setAllowsChildren(false);
    }
    return node;
  }
  
  /**
   * Walks from parent to the root and skips the bean if an ancestor already holds the identical
   * object with the identical part string, which stops endless recursion through cyclic bean
   * references; returns true when a node was added. Because the child is inserted before
   * populateNode runs, the cycle checks for its own children can walk up through it.
   */
  private boolean addChildNode(DynamicBeanTreeModel$ElementNode parent, Object bean, String part)
  {
    int found = 0;
    DynamicBeanTreeModel$ElementNode ancestor = parent;
    while ((found == 0) && (ancestor != null))
    {
      found = (ancestor.getUserObject() == bean) && (ancestor.getPart() == part) ? 1 : 0;
      ancestor = (DynamicBeanTreeModel$ElementNode)ancestor.getParent();
    }
    if (found == 0)
    {
      DynamicBeanTreeModel$ElementNode child = new DynamicBeanTreeModel$ElementNode(this, bean, part);
      parent.insertSorted(child);
      populateNode(child, bean);
    }
    return found == 0;
  }
  
  /**
   * A part without an IMP_ property becomes a folder node populated from the same bean. Otherwise
   * get<Property> is invoked and each array element, each Enumeration element, or a single
   * non-null value becomes a child. The property is recorded as an import only after the getter
   * succeeds, so later change events for it reach updateChild.
   */
  private void addImportedChildren(DynamicBeanTreeModel$ElementNode parent, Object bean, String part)
  {
    String property = getString(new StringBuffer().append("IMP_").append(part).toString());
    if (property == null)
    {
      parent.insertSorted(populateNode(new DynamicBeanTreeModel$FolderNode(this, part), bean));
    }
    else
    {
      String getterName = new StringBuffer().append("get").append(Utilities.capitalize(property)).toString();
      Method getter = null;
      try
      {
        getter = bean.getClass().getMethod(getterName, noParamTypes);
        Class returnType = getter.getReturnType();
        if (returnType.isArray())
        {
          // A null array from the getter raises NullPointerException, which the handler below
          // reports.
          Object[] children = (Object[])getter.invoke(bean, noArgs);
          for (int i = 0; i < children.length; i++) {
            addChildNode(parent, children[i], part);
          }
        }
        else if (returnType == Enumeration.class)
        {
          Enumeration children = (Enumeration)getter.invoke(bean, noArgs);
          while (children.hasMoreElements()) {
            addChildNode(parent, children.nextElement(), part);
          }
        }
        else
        {
          Object child = getter.invoke(bean, noArgs);
          if (child != null) {
            addChildNode(parent, child, part);
          }
        }
        parent.addImport(property);
      }
      catch (IllegalAccessException e)
      {
        reportException(e);
      }
      catch (InvocationTargetException e)
      {
        reportException(e);
      }
      catch (NoSuchMethodException e)
      {
        reportError(new StringBuffer().append("Undefined method ").append(getterName).toString(), e);
      }
      catch (NullPointerException e)
      {
        reportException(e);
      }
    }
  }
  
  /**
   * Only prints the stack trace; ProjectManager overrides it to log instead, and reportException
   * passes an empty message.
   */
  public void reportError(String message, Exception exception)
  {
    exception.printStackTrace();
  }
  
  public final void reportException(Exception exception)
  {
    reportError("", exception);
  }
  
  public Icon getIcon(Object node, boolean expanded)
  {
    DynamicBeanTreeModel$ElementNode elementNode = (DynamicBeanTreeModel$ElementNode)node;
    return elementNode.getIcon(expanded);
  }
  
  public String getPopup(Object node)
  {
    DynamicBeanTreeModel$ElementNode elementNode = (DynamicBeanTreeModel$ElementNode)node;
    return elementNode.getPopup();
  }
  
  public String getToolTipText(Object node)
  {
    DynamicBeanTreeModel$ElementNode elementNode = (DynamicBeanTreeModel$ElementNode)node;
    return elementNode.getToolTipText();
  }
  
  public Object getRoot()
  {
    return this.treeModel.getRoot();
  }
  
  public boolean isLeaf(Object node)
  {
    return this.treeModel.isLeaf(node);
  }
  
  public int getChildCount(Object node)
  {
    return this.treeModel.getChildCount(node);
  }
  
  public Object getChild(Object node, int index)
  {
    return this.treeModel.getChild(node, index);
  }
  
  public int getIndexOfChild(Object parent, Object child)
  {
    return this.treeModel.getIndexOfChild(parent, child);
  }
  
  /**
   * Edits from the view are ignored here; ProjectManager overrides this to rename model elements.
   */
  public void valueForPathChanged(TreePath path, Object newValue) {}
  
  public void addTreeModelListener(TreeModelListener listener)
  {
    this.treeModel.addTreeModelListener(listener);
  }
  
  public void removeTreeModelListener(TreeModelListener listener)
  {
    this.treeModel.removeTreeModelListener(listener);
  }
  
  /**
   * Breadth-first search by identity, not equals, returning the shallowest matching node or null;
   * a null argument returns null without searching.
   */
  public DefaultMutableTreeNode findNode(Object userObject)
  {
    if (userObject == null) {
      return null;
    }
    Enumeration nodes = ((DefaultMutableTreeNode)getRoot()).breadthFirstEnumeration();
    DefaultMutableTreeNode match = null;
    while ((match == null) && (nodes.hasMoreElements()))
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
      if (node.getUserObject() == userObject) {
        match = node;
      }
    }
    return match;
  }
  
  /**
   * Package-level accessors let the node classes reach private model state and populateNode.
   */
  static Class[] getListenerTypes()
  {
    return listenerTypes;
  }
  
  static DefaultTreeModel getTreeModel(DynamicBeanTreeModel model)
  {
    return model.treeModel;
  }
  
  static DynamicBeanTreeModel$ElementNode populateChild(DynamicBeanTreeModel model, DynamicBeanTreeModel$ElementNode node, Object bean)
  {
    return model.populateNode(node, bean);
  }
  
  static boolean isSearchFromStart(DynamicBeanTreeModel model)
  {
    return model.searchFromStart;
  }

  /**
   * Carries a model and root object to the event dispatch thread so setRootObject can run again
   * there.
   */
  static class SetRootLater
          implements Runnable {
      public void run() {
          model.setRootObject(element);   // Runs on the event dispatch thread
      }

      private final Object element;
      private final DynamicBeanTreeModel model;

      SetRootLater(DynamicBeanTreeModel model,
                   Object element) {
          // Captures the state needed by run()
          this.model = model;
          this.element = element;
      }
  }
}
