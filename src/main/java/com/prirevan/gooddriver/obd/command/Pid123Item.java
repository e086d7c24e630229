/*
 * Command for PID 0x7B that inherits everything from NoResultCommand.
 */
package com.prirevan.gooddriver.obd.command;

// 123
public class Pid123Item extends NoResultCommand {

    public Pid123Item() {
        super(0x7b);
    }
}
