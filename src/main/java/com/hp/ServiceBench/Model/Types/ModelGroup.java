package com.hp.ServiceBench.Model.Types;

/**
 * Class implementing the XSD modelGroup element.
 *
 */
public class ModelGroup extends AbstractParticle
{
  /**
   * Holds at most one group; createGroup refuses a second until clearGroup runs.
   */
  private Group group = null;

  ModelGroup(AbstractAnnotated parent, Schema root)
  {
    super(parent, root);
  }

  /**
   * removes the contents of this Model Group, in effect, setting it to null.
   */
  public void clearGroup()
  {
    // Fires only when a group was present; afterwards a create method may be called again.
    Group oldGroup = group;

    if (group != null)
      {
        group = null;
        firePropertyChange("group", oldGroup, group);
      }
  }

  /**
   * Returns the Group contained inside of this Model Group, if any.
   */
  public Group getGroup()
  {
    return group;
  }

  /**
   * Creates and returns a top-level Group containing a single Sequence, setting this Model Group's group to it.
   *
   * @exception SchemaException A group is already present.
   */
  public final Group createSequence()
  throws SchemaException
  {
    // The field is assigned only after createGroup returns, so a refused second call leaves the
    // existing group in place.
    group = createGroup();
    group.setOrder(Order.seq);

    return group;
  }

  /**
   * Creates and returns a top-level Group containing a single Choice, setting this Model Group's group to it.
   *
   * @exception SchemaException A group is already present.
   */
  public final Group createChoice()
  throws SchemaException
  {
    group = createGroup();
    group.setOrder(Order.choice);

    return group;
  }

  /**
   * Creates and returns a top-level Group containing a single All, setting this Model Group's group to it.
   *
   * @exception SchemaException A group is already present.
   */
  public final Group createAll()
  throws SchemaException
  {
    group = createGroup();
    group.setOrder(Order.all);

    return group;
  }

  /**
   * Creates a Group, named with the empty string, adding the item to this ModelGroup.
   *
   * @return the new group.
   * @exception SchemaException An attempt is made to create a second group.
   */
  Group createGroup()
  throws SchemaException
  {
    // The field is not assigned here; each caller stores the returned group. The added event fires
    // before the group is named.
    if (group != null)
      throw new SchemaException("This ComplexType can only have a single Group " +
          "associated with it.");

    Group newGroup = new Group(this, getSchema());
    fireElementAdded("group", newGroup);
    newGroup.setName("");

    return newGroup;
  }

  public void validate()
  throws SchemaValidationException
  {}
}
// End ModelGroup
