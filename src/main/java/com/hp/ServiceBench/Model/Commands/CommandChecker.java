package com.hp.ServiceBench.Model.Commands;

/**
 * An object responsible for checking the state of a command.
 */
public interface CommandChecker {
	/**
	 * Checks the state of the given command.
	 * @param command the command to check
	 */
	public void check(Command command);
}
