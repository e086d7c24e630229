/*
 * Command for PID 0x81 that inherits everything from NoResultCommand.
 */
package com.prirevan.gooddriver.obd.command;

// 81
public class Pid129Item extends NoResultCommand {

    public Pid129Item() {
        super(0x81);
    }
}
