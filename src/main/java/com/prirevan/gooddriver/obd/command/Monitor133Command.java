/*
 * Monitor command bound to PID 0x85; all its behaviour comes from MonitorBase.
 */
package com.prirevan.gooddriver.obd.command;

public class Monitor133Command extends MonitorBase {

    public Monitor133Command() {
        super(0x85);
    }
}
