/*
 * Command for PID 0x7D that inherits everything from NoResultCommand.
 */
package com.prirevan.gooddriver.obd.command;

// 7D
public class Pid125Item extends NoResultCommand {

    public Pid125Item() {
        super(0x7d);
    }
}
