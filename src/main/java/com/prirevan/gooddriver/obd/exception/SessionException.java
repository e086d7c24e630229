/*
 * Result exception for a PID command, a separate type so callers can catch ECU session failures on
 * their own.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.PidCommand;

/*
 * ECU会话异常
 */
public class SessionException extends CommandResultException {

    public SessionException(final PidCommand command) {
        super(command);
    }

}
