package com.hp.ServiceBench.Model.Types;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.QName;
import com.hp.ServiceBench.ServiceBench;

import java.util.ArrayList;

/**
 * A class representing the state of XML Schema 'all', 'sequence', and 'choice' groups.
 *
 */
public class Group extends AbstractParticle
{
  private ArrayList groups = null;

  /**
   * Holds a list containing ElementDecl objects. The order is important.
   */
  private ArrayList elementDecls = null;

  /**
   * Holds a list containing the element names. The order is important.
   */
  private ArrayList elementNames = null;

  private ArrayList modelGroupReferences = null;

  /**
   * Holds a reference to one of the enum Order objects; 'all', 'seq', or 'choice'
   */
  private Order order = Order.seq;

  /**
   * Holds a list containing Wildcard objects. The order is important.
   */
  private ArrayList wildcards = new ArrayList();

  // Constructors
  Group(AbstractAnnotated parent, Schema root)
  {
    // The element, name, group and reference lists are created here; wildcards is filled at
    // declaration.
    super(parent, root);
    elementDecls = new ArrayList();
    elementNames = new ArrayList();
    groups = new ArrayList();
    modelGroupReferences = new ArrayList();
  }

  void addWildcard(Wildcard wc)
  throws SchemaException
  {
    if (wc.isFrozen())
      throw new SchemaException("only <any> should be add in a group.");

    // Wildcards fire no element-added event, unlike the other add methods.
    wildcards.add(wc);
  }

  public Order getOrder()
  {
    return (order);
  }

  public Wildcard[] getWildcards()
  {
    return (Wildcard[])wildcards.toArray(new Wildcard[wildcards.size()]);
  }

  /**
   * Sets the Order attribute of this Group. A null order selects Order.all.
   *
   * @param order Element from the Order enumeration.
   * @see Order
   */
  public void setOrder(Order order)
  {
    Order oldOrder = this.order;

    if (oldOrder != order)
      {
        // A null argument is stored as Order.all, and the event carries the stored value rather
        // than the argument.
        this.order = (order == null ? Order.all : order);
        firePropertyChange("order", oldOrder, this.order);
      }
  }

  void addElementDecl(ElementDecl elem)
  throws SchemaException
  {
    // Registers under the declared name even when a ref is set.
    registerElementDecl(elem.getName(true), elem);
    fireElementAdded("elementDecls", (ModelElement)elem);
  }

  void addElementDecl(String elemName, ElementDecl elem)
  throws SchemaException
  {
    registerElementDecl(elemName, elem);
    fireElementAdded("elementDecls", (ModelElement)elem);
  }

  /**
   * Name registration methods.
   *
   */
  void registerElementDecl(String elemName, ElementDecl elem)
  throws SchemaException
  {
    // elementNames and elementDecls run in parallel: same order, one entry each. Callers fire the
    // added event only after this succeeds.
    if (elementNames.contains(elemName))
      {
        String preamble = "An element declaration with the given name, ";

        throw new SchemaException(preamble + elemName + ", already exists " +
            "in this scope.");
      }

    // Order matters
    elementNames.add(elemName);
    elementDecls.add(elem);
  }

  /**
   * Renames a declaration of this group, keeping the name list in step with it.
   */
  void renameElementDecl(String name, ElementDecl elem)
  {
    elem.applyName(name);

    int index = elementDecls.indexOf(elem);

    if (index >= 0)
      elementNames.set(index, elem.getName(true));
  }

  public void removeElementDecl(ElementDecl elem)
  {
    if (removeElementDeclIfPresent(elem))
      fireElementRemoved("elementDecls", (ModelElement)elem);
  }

  boolean removeElementDeclIfPresent(ElementDecl elem)
  {
    boolean wasRemoved = false;

    // The name is looked up again at removal time and the first equal entry is removed.
    if (wasRemoved = elementDecls.contains(elem))
      {
        String elemName = elem.getName(true);

        elementNames.remove(elemName);
        elementDecls.remove(elem);
      }

    return wasRemoved;
  }

  void addGroup(Group group)
  throws SchemaException
  {
    // Groups have no duplicate or name check.
    groups.add(group);
    fireElementAdded("groups", group);
  }

  void addModelGroupReference(ModelGroupReference mgr)
  throws SchemaException
  {
    modelGroupReferences.add(mgr);
    fireElementAdded("modelGroupReferences", mgr);
  }

  public boolean removeGroup(Group group)
  {
    boolean removed;

    if (removed = groups.remove(group))
      fireElementRemoved("groups", group);

    return removed;
  }

  public boolean removeModelGroupReference(ModelGroupReference mgr)
  {
    boolean removed;

    if (removed = modelGroupReferences.remove(mgr))
      fireElementRemoved("modelGroupReferences", mgr);

    return removed;
  }

  /**
   * Returns an ordered array holding all the Group objects in this scope.
   *
   * @return the list of groups.
   */
  public Group[] getGroups()
  {
    Group[] groupList = null;

    groupList = (Group[])groups.toArray(new Group[groups.size()]);

    return groupList;
  }

  public ModelGroupReference[] getModelGroupReferences()
  {
    ModelGroupReference[] mgrs = null;

    mgrs = (ModelGroupReference[])modelGroupReferences.toArray(
        new ModelGroupReference[modelGroupReferences.size()]);

    return mgrs;
  }

  public Group getGroup(int index)
  {
    return (Group)groups.get(index);
  }

  public int indexOfGroup(Group group)
  {
    return groups.indexOf(group);
  }

  /**
   * Returns an ordered array holding all the ElementDecl objects in this scope.
   *
   * @return the array.
   */
  public ElementDecl[] getElementDecls()
  {
    ElementDecl[] elementArray = null;

    elementArray = (ElementDecl[])elementDecls.toArray(
        new ElementDecl[elementDecls.size()]);

    return elementArray;
  }

  /**
   * Compares against getName(), which for elements with a ref is the ref, not the name used at
   * registration. Returns the first match or null.
   */
  public ElementDecl getElementDecl(String name)
  {
    ElementDecl result = null;
    ElementDecl list[] = getElementDecls();

    for (int i = 0; i < list.length; i++)
      {
        if (list[i].getName().equals(name))
          {
            result = list[i];

            break;
          }
      }

    return result;
  }

  public ElementDecl getElementDecl(int index)
  {
    ElementDecl[] elementList = getElementDecls();

    // An out-of-range index throws ArrayIndexOutOfBoundsException.
    return elementList[index];
  }

  public int indexOfElementDecl(ElementDecl elementDecl)
  {
    return elementDecls.indexOf(elementDecl);
  }

  public int getParticleCount()
  {
    // Model group references and wildcards are not counted.
    return elementDecls.size() + groups.size();
  }

  /**
   * Returns an empty element declaration assigned to this group.
   *
   * @return the new element declaration.
   * @exception SchemaException The element declaration already exists.
   */
  public ElementDecl createElementDecl()
  throws SchemaException
  {
    ElementDecl elem = new ElementDecl(this, getSchema());

    // The type is set before registration, so every element from here starts typed as "string".
    elem.setTypeName("string");
    addElementDecl(elem);

    return elem;
  }

  public ElementDecl createNamedElementDecl(String elemName)
  throws SchemaException
  {
    ElementDecl elem = new ElementDecl(this, getSchema());

    // Registration comes first, so a duplicate name throws before the new element gets its QName.
    addElementDecl(elemName, elem);
    elem.setQName(new QName("", elemName));

    return elem;
  }

  public ElementDecl createElementDeclWithOccurs(String elemName, int minOccurs, int maxOccurs)
  throws SchemaException
  {
    ElementDecl elem = new ElementDecl(this, getSchema());

    addElementDecl(elemName, elem);
    elem.setQName(new QName("", elemName));
    elem.setOccurs(minOccurs, maxOccurs);

    return elem;
  }

  public ElementDecl createTypedElementDecl(String elemName, String elemTypeName)
  throws SchemaException
  {
    ElementDecl elem = new ElementDecl(this, getSchema());

    addElementDecl(elemName, elem);
    elem.setQName(new QName("", elemName));
    elem.setTypeName(elemTypeName);

    return elem;
  }

  public ElementDecl createTypedElementDeclWithOccurs(String elemName, String elemTypeName, int minOccurs, int maxOccurs)
  throws SchemaException
  {
    ElementDecl elem = new ElementDecl(this, getSchema());

    addElementDecl(elemName, elem);
    elem.setQName(new QName("", elemName));
    elem.setTypeName(elemTypeName);
    elem.setOccurs(minOccurs, maxOccurs);

    return elem;
  }

  public ElementDecl createRefElementDecl(String elemName)
  throws SchemaException
  {
    ElementDecl elem = new ElementDecl(this, getSchema());

    // The ref is set before registration.
    elem.setReference(elemName);
    addElementDecl(elem);

    return elem;
  }

  public ElementDecl createRefElementDeclWithOccurs(String elemName, int minOccurs, int maxOccurs)
  throws SchemaException
  {
    ElementDecl elem = new ElementDecl(this, getSchema());

    elem.setReference(elemName);
    elem.setOccurs(minOccurs, maxOccurs);
    addElementDecl(elem);

    return elem;
  }

  public ElementDecl createElementDeclCopy(ElementDecl originalElem)
  throws SchemaException
  {
    ElementDecl elem = new ElementDecl(this, getSchema());

    // Nothing is copied. The new element only refers by name to the original, or to the original's
    // own ref if it has one.
    elem.setReference(originalElem.getName());
    addElementDecl(elem);

    return elem;
  }

  public ElementDecl createElementDeclCopyWithOccurs(ElementDecl originalElem, int minOccurs, int maxOccurs)
  throws SchemaException
  {
    ElementDecl elem = new ElementDecl(this, getSchema());

    elem.setReference(originalElem.getName());
    elem.setOccurs(minOccurs, maxOccurs);
    addElementDecl(elem);

    return elem;
  }

  /**
   * Creates a sequence Group (default) and assigns it to this Group's list.
   *
   * @return the new group.
   */
  public Group createSequence()
  throws SchemaException
  {
    // The group is added, and its event fired, before its order and empty name are set.
    // setOrder(Order.seq) fires nothing, since seq is the default.
    Group group = new Group(this, getSchema());

    addGroup(group);
    group.setOrder(Order.seq);
    group.setName("");

    return group;
  }

  /**
   * Creates a choice Group and assigns it to this Group's list.
   *
   * @return the new group.
   */
  public Group createChoice()
  throws SchemaException
  {
    Group group = new Group(this, getSchema());

    addGroup(group);
    group.setOrder(Order.choice);
    group.setName("");

    return group;
  }

  /**
   * Creates an all Group and assigns it to this Group's list.
   *
   * @return the new group.
   */
  public Group createAll()
  throws SchemaException
  {
    Group group = new Group(this, getSchema());

    addGroup(group);
    group.setOrder(Order.all);
    group.setName("");

    return group;
  }

  /**
   * Creates an model group reference and assigns it to this Group's list.
   *
   * @param mgName the name of the model group to reference.
   * @return the new model group reference.
   * @exception SchemaException The name is empty.
   */
  public ModelGroupReference createModelGroupReference(String mgName)
  throws SchemaException
  {
    ModelGroupReference mgr = new ModelGroupReference(this, getSchema());

    addModelGroupReference(mgr);
    mgr.setReference(mgName);

    return mgr;
  }

  /**
   * Creates a model group reference and assigns it to this Group's list.
   *
   * @param mg the named model group to reference.
   * @return the new model group reference.
   * @exception SchemaException The model group name is empty.
   */
  public ModelGroupReference createModelGroupReference(ModelGroup mg)
  throws SchemaException
  {
    ModelGroupReference mgr = new ModelGroupReference(this, getSchema());

    addModelGroupReference(mgr);
    mgr.setReference(mg.getName());

    return mgr;
  }

  // Overrides

  /**
   * Returns a label representing the Order value of this <code>Group</code>.
   */
  public String toString()
  {
    String key = "error";
    // Type codes 0, 1 and 2 map to all, sequence and choice labels. Any other code looks up the
    // key "error".
    switch (getOrder().getType())
      {
        case 0:
          key = "LBL_all";
          break;
        case 1:
          key = "LBL_sequence";
          break;
        case 2:
          key = "LBL_choice";
          break;
        default:
          break;
      }
    return ServiceBench.getString(key, "???");
  }

  public void validate()
  throws SchemaValidationException
  {
  }
}
// End Group
