/*
 * AT-style command that sends CSR0 when ok is true and CSR1 otherwise.
 */
package com.prirevan.gooddriver.obd.command;

public class CsrCommand extends AtCommand {

    public CsrCommand(boolean ok) {
        super("CSR" + (ok ? 0 : 1));
    }

}
