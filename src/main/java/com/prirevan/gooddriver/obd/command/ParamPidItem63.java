/*
 * Fixes the CatalystTemperatureCommand arguments to 63, 2 and 2, adding nothing else.
 */
package com.prirevan.gooddriver.obd.command;

public class ParamPidItem63 extends CatalystTemperatureCommand {
    public ParamPidItem63() {
        super(63, 2, 2);
    }
}
