/*
 * Command for PID 0x7C that inherits everything from NoResultCommand.
 */
package com.prirevan.gooddriver.obd.command;

// 7C
public class Pid124Item extends NoResultCommand {

    public Pid124Item() {
        super(0x7c);
    }
}
