/*
 * Base for exceptions tied to one OBD command: the command's formatted message becomes the
 * exception message, and getResponse returns the command.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.ObdCommand;

/*
 * 抽象result异常
 */
public abstract class ResponseException extends Exception {

    private final ObdCommand response;

    public ResponseException(final ObdCommand command) {
        // The command must be non-null, because it is dereferenced here.
        super(command.getFormatMessage());
        this.response = command;
    }

    public ObdCommand getResponse() {
        return response;
    }

}
