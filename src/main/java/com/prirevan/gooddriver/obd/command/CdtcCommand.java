/*
 * Error-counter command built on the fixed command string CDTC.
 */
package com.prirevan.gooddriver.obd.command;

public class CdtcCommand extends ErrorCounterCommand {
    public CdtcCommand() {
        super("CDTC");
    }
}
