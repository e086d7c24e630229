/*
 * Result exception built from message text alone, with no command attached.
 */
package com.prirevan.gooddriver.obd.exception;

/* 
 * obd返回的特殊文本
 */
public class ObdTextException extends ObdResultException {

    public ObdTextException(String msg) {
        super(msg);
    }

}
