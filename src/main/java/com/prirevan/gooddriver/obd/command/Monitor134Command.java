/*
 * Monitor command bound to PID 0x86; all its behaviour comes from MonitorBase.
 */
package com.prirevan.gooddriver.obd.command;

public class Monitor134Command extends MonitorBase {

    public Monitor134Command() {
        super(0x86);
    }
}
