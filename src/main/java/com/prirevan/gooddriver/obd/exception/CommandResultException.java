/*
 * Base that narrows result exceptions to PID commands; its package-private constructor limits
 * subclasses to this package.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.PidCommand;

public abstract class CommandResultException extends ResponseException
{
    CommandResultException(PidCommand response)
    {
        super(response);
    }
}
