/*
 * Registers PID 0x2B through NoResultCommand, with no parsing of its own.
 */
package com.prirevan.gooddriver.obd.command;

public class Pid43Command extends NoResultCommand {
    public Pid43Command() {
        super(0x2B);
    }
}
