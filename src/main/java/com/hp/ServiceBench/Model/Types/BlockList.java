package com.hp.ServiceBench.Model.Types;

import java.util.StringTokenizer;

/**
 * Models the values of the <code>block</code> attribute on
 * element and complex type definitions, as FinalList does for
 * <code>final</code>, plus <code>substitution</code>.
 * <p>
 * An instance of <code>BlockList</code> is immutable.
 * </p>
 */
public final class BlockList
{
  // Constants

  public static final String ALL = "#all";
  public static final String EXTENSION = "extension";
  public static final String RESTRICTION = "restriction";
  public static final String SUBSTITUTION = "substitution";

  // Fields

  private boolean allFlag = false;
  private boolean extensionFlag = false;
  private boolean restrictionFlag = false;
  private boolean substitutionFlag = false;

  // Constructors

  /**
   * Creates a new <code>BlockList</code> instance
   * with no elements set.
   */
  public BlockList()
  {
  }

  /**
   * Creates a new <code>BlockList</code> modeling the
   * specified list of values.
   *
   * @exception IllegalArgumentException
   *                 The value list is invalid.
   */
  public BlockList(String value)
  {
    if (value != null)
      parse(value);
  }

  /**
   * Returns either <code>#all</code> or a space-delimited list of
   * values (<code>extension</code>, <code>restriction</code>, <code>substitution</code>).
   */
  public String toString()
  {
    if (allFlag)
      return ALL;
    StringBuffer strbuf = new StringBuffer();
    append(strbuf, extensionFlag, EXTENSION);
    append(strbuf, restrictionFlag, RESTRICTION);
    append(strbuf, substitutionFlag, SUBSTITUTION);
    return strbuf.toString();
  }

  // Private methods

  private static void append(StringBuffer strbuf, boolean flag, String value)
  {
    if (flag)
    {
      if (strbuf.length() > 0)
        strbuf.append(' ');
      strbuf.append(value);
    }
  }

  private void parse(String valueString)
  {
    if (ALL.equals(valueString))
    {
      allFlag = true;
      return;
    }
    StringTokenizer strtok = new StringTokenizer(valueString);
    while(strtok.hasMoreTokens())
    {
      String token = strtok.nextToken();
      if (EXTENSION.equals(token))
        extensionFlag = true;
      else if (RESTRICTION.equals(token))
        restrictionFlag = true;
      else if (SUBSTITUTION.equals(token))
        substitutionFlag = true;
      else
        throw new IllegalArgumentException("invalid block list: " + valueString);
    }
  }
}
