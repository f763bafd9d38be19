/*
 * Stands in for com.hp.soap.handlerAPI.TypeUnsupportedException from the maker's own SOAP
 * library, which no registry serves. Only what the streamers use: a checked exception that
 * XMLUtil throws for a name that is not a valid (prefix:)suffix.
 */
package com.hp.soap.handlerAPI;

public class TypeUnsupportedException extends Exception
{
    public TypeUnsupportedException()
    {
    }

    public TypeUnsupportedException(String message)
    {
        super(message);
    }
}
