/*
 * Package-private base for OBD exceptions that carry only a text message.
 */
package com.prirevan.gooddriver.obd.exception;

public abstract class ObdBaseException extends Exception
{
    ObdBaseException(String detailMessage)
    {
        super(detailMessage);
    }
}
