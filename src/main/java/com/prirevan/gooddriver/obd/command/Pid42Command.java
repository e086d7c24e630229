/*
 * Registers PID 0x2A through NoResultCommand, with no parsing of its own.
 */
package com.prirevan.gooddriver.obd.command;

public class Pid42Command extends NoResultCommand {
    public Pid42Command() {
        super(0x2A);
    }
}
