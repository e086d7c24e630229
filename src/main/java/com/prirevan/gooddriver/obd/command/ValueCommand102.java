/*
 * Passes 0x66 (102) to NoResultCommand and adds no behaviour of its own.
 */
package com.prirevan.gooddriver.obd.command;

public class ValueCommand102 extends NoResultCommand
{
	public ValueCommand102()
	{
		super(0x66);
	}
}
