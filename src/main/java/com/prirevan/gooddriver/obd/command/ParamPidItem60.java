/*
 * Fixes the CatalystTemperatureCommand arguments to 60, 1 and 1, adding nothing else.
 */
package com.prirevan.gooddriver.obd.command;

public class ParamPidItem60 extends CatalystTemperatureCommand {
    public ParamPidItem60() {
        super(60, 1, 1);
    }
}
