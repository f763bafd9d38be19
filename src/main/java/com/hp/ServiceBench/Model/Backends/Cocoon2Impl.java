/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.hp.ServiceBench.Model.Backends;

public class Cocoon2Impl 
{
}
