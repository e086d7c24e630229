package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.PidCommand;

/*
 * obd返回的错误消息
 */
public class ErrorMessageException extends ResponseException {

    public ErrorMessageException(final PidCommand command) {
        super(command);
    }

    public static boolean isErrorMessage(String str) {
        if (null != str) {
            // ERR counts only when it is not part of ERROR. LVRESET and ELM327v1.5 must match the
            // whole string.
            if ((str.contains("ERR") && !str.contains("ERROR")) || str.equals("LVRESET") || str.equals("ELM327v1.5")) {
                return true;
            }
        }
        return false;
    }

}
