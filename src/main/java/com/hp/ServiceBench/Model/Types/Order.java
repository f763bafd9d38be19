package com.hp.ServiceBench.Model.Types;

/**
 * Models the three kinds of model group: all, sequence and choice. Only these three instances
 * exist, so they may be compared by identity.
 */
public class Order
{
  // Constants
  public static final int ALL = 0;
  public static final int SEQUENCE = 1;
  public static final int CHOICE = 2;

  public static final Order all = new Order(ALL, "all");
  public static final Order seq = new Order(SEQUENCE, "sequence");
  public static final Order choice = new Order(CHOICE, "choice");

  // Fields
  private int type;
  private String value;

  // Constructors
  private Order(int type, String value)
  {
    this.type = type;
    this.value = value;
  }

  // Properties

  /**
   * @return 0 for all, 1 for sequence, 2 for choice.
   */
  public int getType()
  {
    return type;
  }

  /**
   * @return the XML Schema element name of this order ("all", "sequence" or "choice").
   */
  public String toString()
  {
    return value;
  }

  // Static

  /**
   * Accepts the element names, as toString gives them; anything else throws
   * IllegalArgumentException.
   */
  public static Order parse(String name)
  {
    if (all.value.equals(name))
      return all;
    if (seq.value.equals(name))
      return seq;
    if (choice.value.equals(name))
      return choice;
    throw new IllegalArgumentException(name + " is not a valid Order value.");
  }
}
