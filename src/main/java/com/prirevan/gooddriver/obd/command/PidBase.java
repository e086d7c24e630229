/*
 * Package-private base that passes mode and PID unchanged to PidCommand.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class PidBase extends PidCommand
{
	PidBase(int mode, int pid)
	{
		super(mode, pid);
	}
}
