/*
 * Text command that sends DELDATE/ followed by the date string exactly as given.
 */
package com.prirevan.gooddriver.obd.command;

public class DeleteDateCommand extends SimpleTextCommand {

    public DeleteDateCommand(String date) {
        super("DELDATE/" + date);
    }

}
