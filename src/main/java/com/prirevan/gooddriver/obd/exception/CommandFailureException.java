/*
 * Result exception holding the failed PID command so handlers can read its reply.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.PidCommand;

public class CommandFailureException extends CommandResultException {

    public CommandFailureException(PidCommand response) {
        super(response);
    }
}
