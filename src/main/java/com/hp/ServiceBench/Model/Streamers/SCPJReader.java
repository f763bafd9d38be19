/*
 * A WSDLReader subclass that only adds its module name.
 */
package com.hp.ServiceBench.Model.Streamers;

public class SCPJReader extends WSDLReader
{
    public static final String MODULE_NAME = "SCPJReader";
}
