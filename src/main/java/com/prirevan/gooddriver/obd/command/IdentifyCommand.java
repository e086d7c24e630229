/*
 * Sends the ICAN AT command, whose sample reply is OK followed by two carriage returns and the >
 * prompt.
 */
package com.prirevan.gooddriver.obd.command;

public class IdentifyCommand extends AtCommand {

    public IdentifyCommand() {
        super("ICAN");
    }

    @Override
    public String getResultStringSample() {
        return "OK\r\r>";
    }
}
