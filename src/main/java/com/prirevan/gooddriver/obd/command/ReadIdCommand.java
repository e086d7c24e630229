/*
 * Sends RID followed by the given id and keeps the id in idValue.
 */
package com.prirevan.gooddriver.obd.command;

public class ReadIdCommand extends IdCommand {
    private final String idValue;

    public ReadIdCommand(String id) {
        super("RID" + id);
        this.idValue = id;
    }
}
