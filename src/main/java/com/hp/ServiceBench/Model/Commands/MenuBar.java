package com.hp.ServiceBench.Model.Commands;

/**
 * Base interface for menu bar command groups.
 */
public interface MenuBar extends CommandGroup {
}
