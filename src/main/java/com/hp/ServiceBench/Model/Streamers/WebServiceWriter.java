/*
 * A class that declares no members and no behaviour.
 */
package com.hp.ServiceBench.Model.Streamers;

public class WebServiceWriter
{
}
