/*
 * Abstract reader for the box's data replies. read downloads a body into the file of a
 * FileDownloadCommand, readIndex fills an index command's result, and cancel comes from
 * TimeoutGuard.
 */
package com.prirevan.gooddriver.device.box.wifi.connect;

import com.prirevan.gooddriver.obd.command.AtSubCommand;
import com.prirevan.gooddriver.obd.command.FileDownloadCommand;

import java.io.IOException;

public abstract class DataHandler2
        extends TimeoutGuard {

    DataHandler2() {
    }

    public abstract void read(FileDownloadCommand command) throws IOException, ChannelException;

    public abstract void readIndex(AtSubCommand command) throws ChannelException;
}
