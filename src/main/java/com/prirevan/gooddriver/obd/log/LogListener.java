/*
 * Callback base that receives messages forwarded by ObdLogger.log.
 */
package com.prirevan.gooddriver.obd.log;

public abstract class LogListener
{
    protected abstract void onMessage(String message);
}
