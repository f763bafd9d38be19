/*
 * Thrown by validate methods; catching SchemaException also catches this.
 */
package com.hp.ServiceBench.Model.Types;

public class SchemaValidationException extends SchemaException
{
  public SchemaValidationException(String message)
  {
    super(message);
  }
}
