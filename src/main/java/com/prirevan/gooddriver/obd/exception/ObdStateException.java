/*
 * Message-only exception, a sibling of ObdFormatException under ObdBaseException.
 */
package com.prirevan.gooddriver.obd.exception;

/*
 * 设备连接初始化状态异常
 */
public class ObdStateException extends ObdBaseException {

    public ObdStateException(final String message) {
        super(message);
    }
}
