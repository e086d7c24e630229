package com.prirevan.gooddriver.obd.telemetry;

/**
 * Static float tables: six private breakpoint arrays in ascending order and three public threshold
 * triples. The first three arrays have seven entries and the last three have six, each rising by a
 * fixed step of 0.1, 1.5 or 10.
 */
public class ThresholdTables {
	private static final float[] voltageBreakpoints = new float[] { 1.8f, 1.9f, 2.0f, 2.1f, 2.2f, 2.3f, 2.4f };
	private static final float[] temperatureBreakpoints = new float[] { 26.0f, 27.5f, 29.0f, 30.5f, 32.0f, 33.5f, 35.0f };
	private static final float[] speedBreakpoints = new float[] { 180.0f, 190.0f, 200.0f, 210.0f, 220.0f, 230.0f, 240.0f };
	private static final float[] lambdaBreakpoints = new float[] { 2.6f, 2.7f, 2.8f, 2.9f, 3.0f, 3.1f };
	private static final float[] torqueBreakpoints = new float[] { 37.5f, 39.0f, 40.5f, 42.0f, 43.5f, 45.0f };
	private static final float[] loadBreakpoints = new float[] { 260.0f, 270.0f, 280.0f, 290.0f, 300.0f, 310.0f };

	/**
	 * Each triple rises in equal steps of 0.1, 1.5 or 10; static final fixes the array reference
	 * but not its elements.
	 */
	public static final float[] shortThresholds = new float[] { 0.3f, 0.4f, 0.5f };
	public static final float[] mediumThresholds = new float[] { 4.5f, 6.0f, 7.5f };
	public static final float[] longThresholds = new float[] { 30.0f, 40.0f, 50.0f };
	
}
