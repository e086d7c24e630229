/*
 * Plain mutable record of one reading's fields, with no behaviour or validation.
 */
package com.prirevan.gooddriver.obd.calc;

class ObdSample
{
	public double rpm;

	public double speed;

	public double temperature;

	public int load;

	public int gear;

	public int sequence;

	public int flags;

	public boolean valid;
}
