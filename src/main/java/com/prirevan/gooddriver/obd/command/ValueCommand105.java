/*
 * Passes 0x69 (105) to NoResultCommand and adds no behaviour of its own.
 */
package com.prirevan.gooddriver.obd.command;

public class ValueCommand105 extends NoResultCommand
{
	public ValueCommand105()
	{
		super(0x69);
	}
}
