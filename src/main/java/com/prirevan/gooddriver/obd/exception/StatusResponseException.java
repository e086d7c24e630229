/*
 * Response exception that accepts any ObdCommand as its source, not only a PID or AT command.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.ObdCommand;

/*
 * 命令执行状态异常
 */
public class StatusResponseException extends ResponseException {

    public StatusResponseException(final ObdCommand response) {
        super(response);
    }
}
