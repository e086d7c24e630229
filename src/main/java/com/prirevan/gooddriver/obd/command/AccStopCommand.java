/*
 * Sends the "ACC STOP" command and adds no reply handling of its own.
 */
package com.prirevan.gooddriver.obd.command;

// ACC STOP
public class AccStopCommand extends AccCommandBase {

    public AccStopCommand() {
        super("ACC STOP");
    }
}
