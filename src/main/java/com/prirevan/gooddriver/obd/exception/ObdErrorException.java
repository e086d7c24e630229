/*
 * Error reported by the OBD adapter, built either from the failing command, which supplies the
 * message, or from plain text.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.ObdCommand;

/*
 * obd自检出的错误
 */
public class ObdErrorException extends ObdResultException {

    public ObdErrorException(ObdCommand response) {
        super(response);
    }

    public ObdErrorException(String msg) {
        super(msg);
    }

}
