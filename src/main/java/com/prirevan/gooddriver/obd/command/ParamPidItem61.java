/*
 * Fixes the CatalystTemperatureCommand arguments to 61, 2 and 1, adding nothing else.
 */
package com.prirevan.gooddriver.obd.command;

public class ParamPidItem61 extends CatalystTemperatureCommand {
    public ParamPidItem61() {
        super(61, 2, 1);
    }
}
