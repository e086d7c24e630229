/*
 * Mutable int holder; value starts at zero, no other behaviour.
 */
package com.prirevan.gooddriver.obd.calc;

class Counter
{
	public int value;

	public Counter()
	{
	}
}
