/*
 * Builds the set command from a byte array using the default charset, and getCommand returns that
 * set command unchanged.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class ByteCommand extends ObdCommand
{
	ByteCommand(byte[] setCommand)
	{
		super(new String(setCommand));
	}

	/**
	 * @return the set command
	 */
	@Override
	public final String getCommand()
	{
		return super.getSetCommand();
	}
}
