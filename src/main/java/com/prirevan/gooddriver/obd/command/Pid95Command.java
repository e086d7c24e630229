/*
 * Registers PID 0x5F through NoResultCommand, with no parsing of its own.
 */
package com.prirevan.gooddriver.obd.command;

public class Pid95Command extends NoResultCommand {
    public Pid95Command() {
        super(0x5F);
    }
}
