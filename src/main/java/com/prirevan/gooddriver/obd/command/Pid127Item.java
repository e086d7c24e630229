/*
 * Command for PID 0x7F that inherits everything from NoResultCommand.
 */
package com.prirevan.gooddriver.obd.command;

// 7F
public class Pid127Item extends NoResultCommand {

    public Pid127Item() {
        super(0x7f);
    }
}
