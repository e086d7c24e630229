/*
 * Exception for an OBD error reply, with a static test that classifies raw reply text before such
 * an exception is built.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.PidCommand;

/*
 * obd返回的错误消息
 */
public class ErrorMessageException extends ResponseException {

    public ErrorMessageException(final PidCommand command) {
        super(command);
    }

    public static boolean isErrorMessage(String reply) {
        if (null != reply) {
            // Matches an ERR token but not the word ERROR, so ERROR replies fall to other checks;
            // the two exact strings also count.
            if ((reply.contains("ERR") && !reply.contains("ERROR")) || reply.equals("LVRESET") || reply.equals("ELM327v1.5")) {
                return true;
            }
        }
        return false;
    }

}
