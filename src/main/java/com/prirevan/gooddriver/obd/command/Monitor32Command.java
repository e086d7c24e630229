/*
 * Monitor command bound to PID 0x20; all its behaviour comes from MonitorBase.
 */
package com.prirevan.gooddriver.obd.command;

public class Monitor32Command extends MonitorBase {

    public Monitor32Command() {
        super(0x20);
    }
}
