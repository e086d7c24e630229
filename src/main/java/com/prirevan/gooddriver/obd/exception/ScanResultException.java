/*
 * Response exception for an AT command's scan result, returned through getResponse.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.AtCommand2;

/*
 * AT命令返回scan异常
 */
public class ScanResultException extends ResponseException {

    public ScanResultException(AtCommand2 command) {
        super(command);
    }

}
