/*
 * AT-style command that sends RD0 when ok is true and RD1 otherwise.
 */
package com.prirevan.gooddriver.obd.command;

public class RdCommand extends AtCommand {

    public RdCommand(boolean ok) {
        super("RD" + (ok ? 0 : 1));
    }

}
