/*
 * Maps Java primitive type names, with ".class" appended, to the source-text literal for their
 * default value. Types without an entry yield null, including char, void and every reference type.
 */
package com.hp.ServiceBench.wizards.clientserverstub;

import java.util.Hashtable;

public class DefaultValueTable
{
    private static Hashtable defaultValues;

    static
    {
        defaultValues = new Hashtable();

        defaultValues.put("boolean.class", "false");
        defaultValues.put("byte.class", "0");
        defaultValues.put("short.class", "0");
        defaultValues.put("int.class", "0");
        defaultValues.put("long.class", "0L");
        defaultValues.put("float.class", "0F");
        defaultValues.put("double.class", "0D");
    }

    public static String getDefaultValue(Class type)
    {
        // The key is built from getName, so int.class gives the key "int.class" and returns "0".
        return (String)defaultValues.get(type.getName() + ".class");
    }

    public static String getDefaultValue(String clsName)
    {
        return (String)defaultValues.get(clsName);
    }

}
