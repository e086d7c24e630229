/*
 * Monitor command bound to PID 0x87; all its behaviour comes from MonitorBase.
 */
package com.prirevan.gooddriver.obd.command;

public class Monitor135Command extends MonitorBase {

    public Monitor135Command() {
        super(0x87);
    }
}
