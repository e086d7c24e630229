/*
 * Registers PID 0x60 through NoResultCommand, with no parsing of its own.
 */
package com.prirevan.gooddriver.obd.command;

public class Pid96Command extends NoResultCommand {
    public Pid96Command() {
        super(0x60);
    }
}
