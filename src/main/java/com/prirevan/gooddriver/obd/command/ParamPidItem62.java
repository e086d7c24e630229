/*
 * Fixes the CatalystTemperatureCommand arguments to 62, 1 and 2, adding nothing else.
 */
package com.prirevan.gooddriver.obd.command;

public class ParamPidItem62 extends CatalystTemperatureCommand {
    public ParamPidItem62() {
        super(62, 1, 2);
    }
}
