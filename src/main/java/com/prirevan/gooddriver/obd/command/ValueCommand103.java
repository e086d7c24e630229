/*
 * Passes 0x67 (103) to NoResultCommand and adds no behaviour of its own.
 */
package com.prirevan.gooddriver.obd.command;

public class ValueCommand103 extends NoResultCommand
{
	public ValueCommand103()
	{
		super(0x67);
	}
}
