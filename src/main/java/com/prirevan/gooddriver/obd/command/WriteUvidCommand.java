/*
 * Sends UVID plus the low 32 bits of the value in uppercase hex, padded by padLeft to six;
 * 0xABCDEF gives UVIDABCDEF.
 */
package com.prirevan.gooddriver.obd.command;

public class WriteUvidCommand extends ErrorCounterCommand {
    public WriteUvidCommand(long j) {
        super("UVID" + PidItem.padLeft(Integer.toHexString((int) j), 6).toUpperCase());
    }

    @Override
    protected void analyzeAT(String result) {
        super.analyzeAT(result);
    }
}
