/*
 * Wraps an IOException as its cause, with no command attached.
 */
package com.prirevan.gooddriver.obd.exception;

import java.io.IOException;

public class IoFailureException extends ObdResultException {

    public IoFailureException(IOException e) {
        super(e);
    }

}
