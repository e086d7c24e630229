/*
 * Time command whose path always ends in /Time.txt after the id.
 */
package com.prirevan.gooddriver.obd.command;

public class RidxTimeFileCommand extends RidxTimeCommand {
    public RidxTimeFileCommand(String id) {
        super(id, true);
    }
}
