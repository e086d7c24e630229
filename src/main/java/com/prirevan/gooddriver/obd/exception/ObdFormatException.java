/*
 * Message-only exception in the ObdBaseException branch, apart from the exceptions that carry a
 * command.
 */
package com.prirevan.gooddriver.obd.exception;

/*
 * 非验证性的数据返回格式
 */
public class ObdFormatException extends ObdBaseException {

    public ObdFormatException(final String message) {
        super(message);
    }

}
