/*
 * A WSDLWriter subclass that only adds its module name.
 */
package com.hp.ServiceBench.Model.Streamers;

public class SCPJWriter extends WSDLWriter
{
    public static final String MODULE_NAME = "SCPJWriter";
}
