package com.hp.ServiceBench.Model.Types;

/**
 * Models the values of the <code>use</code> attribute of an attribute declaration. Only these
 * three instances exist, so they may be compared by identity.
 */
public class AttributeUse
{
  // Constants
  public static final String OPTIONAL_VALUE = "optional";
  public static final String REQUIRED_VALUE = "required";
  public static final String PROHIBITED_VALUE = "prohibited";
  public static final AttributeUse Optional = new AttributeUse(OPTIONAL_VALUE);
  public static final AttributeUse Required = new AttributeUse(REQUIRED_VALUE);
  public static final AttributeUse Prohibited = new AttributeUse(PROHIBITED_VALUE);

  // Fields
  private String value;

  // Constructors
  private AttributeUse(String name)
  {
    value = name;
  }

  // Properties
  public boolean isOptional()
  {
    return this == Optional;
  }

  public boolean isRequired()
  {
    return this == Required;
  }

  public boolean isProhibited()
  {
    return this == Prohibited;
  }

  public String toString()
  {
    return value;
  }

  // Static

  public static AttributeUse fromString(String name)
  {
    // Matching is exact and case-sensitive, as in Form.fromString.
    if (OPTIONAL_VALUE.equals(name))
      return Optional;
    if (REQUIRED_VALUE.equals(name))
      return Required;
    if (PROHIBITED_VALUE.equals(name))
      return Prohibited;
    throw new IllegalArgumentException(
        name + " is not a valid AttributeUse value.");
  }
}
