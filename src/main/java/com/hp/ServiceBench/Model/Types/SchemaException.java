/*
 * Checked, message-only exception for broken schema model rules.
 */
package com.hp.ServiceBench.Model.Types;

public class SchemaException extends Exception
{
  public SchemaException(String message)
  {
    super(message);
  }
}
