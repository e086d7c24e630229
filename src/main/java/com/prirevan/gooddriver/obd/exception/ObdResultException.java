/*
 * Base for OBD exceptions that may hold the command behind them; only the command constructor
 * stores it, and the other two leave it null.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.ObdCommand;

import java.io.IOException;

public abstract class ObdResultException extends Exception
{
    private final ObdCommand response;

    ObdResultException(ObdCommand response)
    {
        // A null command gives an empty message instead of failing.
        super(response == null ? "" : response.getFormatMessage());
        this.response = response;
    }

    ObdResultException(IOException e)
    {
        super(e);
        response = null;
    }

    ObdResultException(String msg)
    {
        super(msg);
        response = null;
    }
}
