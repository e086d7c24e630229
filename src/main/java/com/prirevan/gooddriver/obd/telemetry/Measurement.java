/*
 * Empty class with no fields or methods, so instances carry no state.
 */
package com.prirevan.gooddriver.obd.telemetry;

public class Measurement {
}
