/*
 * Result exception raised with a PID command, whose formatted message becomes the exception text.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.PidCommand;

/*
 * ECU适配异常
 */
public class AdapterException extends CommandResultException {

    public AdapterException(final PidCommand command) {
        super(command);
    }

}
