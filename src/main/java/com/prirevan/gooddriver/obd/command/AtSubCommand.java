package com.prirevan.gooddriver.obd.command;

/**
 * A request for an index file of the box, e.g. "RIDXTIME/...". The reply starts with the length
 * of the index text followed by '&' (see {@link ResultCommand}); the index text itself is read
 * after it and appended to the result string.
 */
public abstract class AtSubCommand extends ResultCommand {
    AtSubCommand(String command) {
        super(command);
    }
}
