/*
 * Stands in for com.hp.soap.util.StringUtil from the maker's own SOAP library, which no registry
 * serves. Only the member the streamers call.
 */
package com.hp.soap.util;

public class StringUtil
{
    /** Replaces every occurrence of find, literally and left to right, resuming after each replacement. */
    public static String replaceAll(String src, String find, String repl)
    {
        return src.replace(find, repl);
    }
}
