/*
 * Abstract command sender whose subclasses implement send for text commands and, through
 * TimeoutGuard, cancel.
 */
package com.prirevan.gooddriver.device.box.wifi.connect;

import com.prirevan.gooddriver.obd.command.SimpleTextCommand;

public abstract class CommandHandler
        extends TimeoutGuard {

    CommandHandler() {
    }

    public abstract void send(SimpleTextCommand command) throws ChannelException;
}
