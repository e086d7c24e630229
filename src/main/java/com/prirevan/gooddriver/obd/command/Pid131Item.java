/*
 * Command for PID 0x83 that inherits everything from NoResultCommand.
 */
package com.prirevan.gooddriver.obd.command;

// 83
public class Pid131Item extends NoResultCommand {

    public Pid131Item() {
        super(0x83);
    }
}
