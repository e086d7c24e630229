/*
 * Sends RPID; it adds no parsing of its own and inherits all behaviour from AtCommandBase.
 */
package com.prirevan.gooddriver.obd.command;

public class ReadPidCommand extends AtCommandBase {

    public ReadPidCommand() {
        super("RPID");
    }
}
