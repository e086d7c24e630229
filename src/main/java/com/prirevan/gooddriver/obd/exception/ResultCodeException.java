/*
 * Response exception bound to an AT command rather than a PID command, returned through
 * getResponse.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.AtCommand2;

/*
 * AT命令返回code异常
 */
public class ResultCodeException extends ResponseException {

    public ResultCodeException(final AtCommand2 command) {
        super(command);
    }

}
