/*
 * Command for PID 0x80 that inherits everything from NoResultCommand.
 */
package com.prirevan.gooddriver.obd.command;

// 80
public class Pid128Item extends NoResultCommand {

    public Pid128Item() {
        super(0x80);
    }
}
