/*
 * Marks a command group that serves as a toolbar; it adds no members.
 */
package com.hp.ServiceBench.Model.Commands;

public interface ToolBar extends CommandGroup
{
}
