/*
 * A command group that also adds and removes other command groups by id.
 */
package com.hp.ServiceBench.Model.Commands;

public interface ToolBarManager extends CommandGroup
{
    void          addCommandGroup(String  id);
    void          removeCommandGroup(String  id);
}
