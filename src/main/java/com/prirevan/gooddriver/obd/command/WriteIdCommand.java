/*
 * Sends WID followed by the given id and keeps the id in idValue.
 */
package com.prirevan.gooddriver.obd.command;

public class WriteIdCommand extends IdCommand {
    private final String idValue;

    public WriteIdCommand(String id) {
        super("WID" + id);
        this.idValue = id;
    }
}
