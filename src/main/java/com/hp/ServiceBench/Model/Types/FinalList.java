package com.hp.ServiceBench.Model.Types;

import java.util.StringTokenizer;

/**
 * Models the values of the <code>final</code> attribute on
 * element and type definitions.
 * <p>
 * An instance of <code>FinalList</code> is immutable.
 * </p>
 */
public final class FinalList
{
  // Constants

  /**
   * Identifies all derivation methods.
   */
  public static final String ALL = "#all";

  /**
   * Identifies extensions.
   */
  public static final String EXTENSION = "extension";

  /**
   * Identifies restrictions.
   */
  public static final String RESTRICTION = "restriction";

  // Fields

  private boolean allFlag = false;
  /**
   * The flags are set only by parse during construction. "#all" sets allFlag alone and leaves the
   * other two false.
   */
  private boolean extensionFlag = false;
  private boolean restrictionFlag = false;

  // Constructors

  /**
   * Creates a new <code>FinalList</code> instance
   * with no elements set.
   */
  public FinalList()
  {
  }

  /**
   * Creates a new <code>FinalList</code> modeling the
   * specified list of values.
   *
   * @param value    The list of values to represent.
   * @exception IllegalArgumentException
   *                 The value list is invalid.
   */
  public FinalList(String value)
  {
    // A null value gives the same empty list as the no-argument constructor.
    if (value != null)
      parse(value);
  }

  // Properties

  /**
   * Determines whether this final list represents the value
   * <code>#all</code>.
   *
   * @return <code>true</code> if this <code>FinalList</code> object
   *          represents the value <code>#all</code>,
   *          or <code>false</code> otherwise.
   */
  public boolean isAll()
  {
    return allFlag;
  }

  /**
   * Determines whether this final list contains the value
   * <code>extension</code>.
   *
   * @return <code>true</code> if this <code>FinalList</code> object
   *          contains the value <code>extension</code>,
   *          or <code>false</code> otherwise.
   */
  public boolean isExtension()
  {
    return extensionFlag;
  }

  /**
   * Determines whether this final list contains the value
   * <code>restriction</code>.
   *
   * @return <code>true</code> if this <code>FinalList</code> object
   *          contains the value <code>restriction</code>,
   *          or <code>false</code> otherwise.
   */
  public boolean isRestriction()
  {
    return restrictionFlag;
  }

  /**
   * Returns an XML Schema <code>final</code> attribute
   * representation of this final list, either the string
   * <code>#all</code> or a space-delimited list of
   * values (<code>extension</code>, <code>restriction</code>).
   *
   * @return An XML Schema <code>final</code> attribute
   *          representation of this final list.
   */
  public String toString()
  {
    // Output order is fixed: "restriction extension" parses and prints as "extension restriction".
    // No flags gives "".
    if (allFlag)
      return ALL;
    StringBuffer strbuf = new StringBuffer();
    if (extensionFlag)
      strbuf.append(EXTENSION);
    if (restrictionFlag)
    {
      if (strbuf.length() > 0)
        strbuf.append(' ');
      strbuf.append(RESTRICTION);
    }
    return strbuf.toString();
  }

  // Private methods

  /**
   * Parses the specified value string, setting the appropriate
   * flags on this <code>FinalList</code> object
   *
   * @param valueString   The string to parse.
   * @exception IllegalArgumentException
   *                      The value input is not valid.
   */
  private void parse(String valueString)
  {
    // "#all" must be the entire value. With padding or other tokens it reaches the tokenizer as a
    // token and is rejected.
    if (ALL.equals(valueString))
    {
      allFlag = true;
      return;
    }
    // Splits on the default whitespace delimiters. Repeated tokens are accepted, and an
    // all-whitespace value sets no flag.
    StringTokenizer strtok = new StringTokenizer(valueString);
    while(strtok.hasMoreTokens())
    {
      String token = strtok.nextToken();
      if (EXTENSION.equals(token))
        extensionFlag = true;
      else if (RESTRICTION.equals(token))
        restrictionFlag = true;
      else
      {
        StringBuffer strbuf = new StringBuffer();
        strbuf.append("invalid final list: ");
        strbuf.append(valueString);
        throw new IllegalArgumentException(strbuf.toString());
      }
    }
  }
}
