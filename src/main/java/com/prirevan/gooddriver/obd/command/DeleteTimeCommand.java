/*
 * Text command that sends DELTIME/from/to, inserting both time strings exactly as given.
 */
package com.prirevan.gooddriver.obd.command;

public class DeleteTimeCommand extends SimpleTextCommand {

    public DeleteTimeCommand(String fromTime, String toTime) {
        super("DELTIME/" + fromTime + "/" + toTime);
    }

}
