/*
 * AT-style command that sends CW0 when ok is true and CW1 otherwise.
 */
package com.prirevan.gooddriver.obd.command;

public class CwCommand extends AtCommand {

    public CwCommand(boolean ok) {
        super("CW" + (ok ? 0 : 1));
    }

}
