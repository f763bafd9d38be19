package com.hp.ServiceBench.Model.Types;

/**
 * Models the content type of a complex type. Only these instances exist, so they may be compared
 * by identity.
 */
public class ContentType
{
  // Constants
  public static final ContentType elemOnly = new ContentType("elementOnly");
  public static final ContentType mixed = new ContentType("mixed");
  public static final ContentType empty = new ContentType("empty");
  public static final ContentType any = new ContentType("any");
  public static final ContentType simple = new ContentType("simple");
  public static final ContentType textOnly = new ContentType("textOnly");

  private static final ContentType[] values = { elemOnly, mixed, empty, any, simple, textOnly };

  // Fields
  private String value;

  // Constructors
  private ContentType(String name)
  {
    value = name;
  }

  public String toString()
  {
    return value;
  }

  // Static

  /**
   * Accepts the names toString gives (elementOnly, mixed, empty, any, simple, textOnly); anything else
   * throws IllegalArgumentException.
   */
  public static ContentType fromString(String name)
  {
    for (int i = 0; i < values.length; i++)
      if (values[i].value.equals(name))
        return values[i];
    throw new IllegalArgumentException(
        name + " is not a valid ContentType value.");
  }
}
