/*
 * Monitor command bound to PID 0x84; all its behaviour comes from MonitorBase.
 */
package com.prirevan.gooddriver.obd.command;

public class Monitor132Command extends MonitorBase {

    public Monitor132Command() {
        super(0x84);
    }
}
