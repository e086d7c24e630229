/*
 * Command for PID 0x7E that inherits everything from NoResultCommand.
 */
package com.prirevan.gooddriver.obd.command;

// 7E
public class Pid126Item extends NoResultCommand {

    public Pid126Item() {
        super(0x7e);
    }
}
