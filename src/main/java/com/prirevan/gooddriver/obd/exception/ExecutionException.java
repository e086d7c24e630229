/*
 * Response exception marking a command that failed to execute, with the command's formatted
 * message as its text.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.PidCommand;

/*
 * 执行失败异常
 */
public class ExecutionException extends ResponseException {

    public ExecutionException(final PidCommand command) {
        super(command);
    }

}
