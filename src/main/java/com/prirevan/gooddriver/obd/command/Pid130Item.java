/*
 * Command for PID 0x82 that inherits everything from NoResultCommand.
 */
package com.prirevan.gooddriver.obd.command;

// 82
public class Pid130Item extends NoResultCommand {

    public Pid130Item() {
        super(0x82);
    }
}
