/*
 * Callback contract: receives a sample array and a steerState integer.
 */
package com.prirevan.gooddriver.obd.calc;

public interface SampleListener
{
	void onSample(double[] data, int steerState);
}
