/*
 * Models the form attribute as two shared instances built through the private constructor;
 * fromString maps the exact text back to them, and toString or getValue gives that text out again.
 */
package com.hp.ServiceBench.Model.Types;

/**
 * Models the values of the <code>form</code> attribute.
 *
 */
public class Form
{
  // Constants
  public static final String QUALIFIED_VALUE = "qualified";
  public static final String UNQUALIFIED_VALUE = "unqualified";
  public static final Form Qualified = new Form(QUALIFIED_VALUE);
  public static final Form Unqualified = new Form(UNQUALIFIED_VALUE);

  // Fields
  private String value = UNQUALIFIED_VALUE;

  // Constructors
  private Form(String name)
  {
    value = name;
  }

  // Properties
  public String getValue()
  {
    return this.value;
  }

  public boolean isQualified()
  {
    // Identity suffices, since the private constructor leaves only the two constants.
    return this == Qualified;
  }

  public boolean isUnqualified()
  {
    return this == Unqualified;
  }

  public String toString()
  {
    return value;
  }

  // Static

  public static Form fromString(String name)
  {
    if (QUALIFIED_VALUE.equals(name))
      return Qualified;
    if (UNQUALIFIED_VALUE.equals(name))
      return Unqualified;
    // Matching is case-sensitive; null, or text such as "Qualified", lands here.
    throw new IllegalArgumentException(
        name + " is not a valid Form value.");
  }
}
