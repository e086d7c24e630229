/*
 * Thread that runs a channel Reader's loop until the reader stops, logging start and stop around
 * it; one starts on each Reader.start call.
 */
package com.prirevan.gooddriver.obd.ble;

class ReadThread extends Thread {
    /**
     * @param r 读取器
     */
    ReadThread(CommandChannel.Channel.Reader r) {
        super();
        reader = r;
    }

    final CommandChannel.Channel.Reader reader;

    @Override
    public void run() {
        setName("Channel Read Thread");
        CommandChannel.logLine("channel read start");
        reader.readLoop();
        CommandChannel.logLine("channel read stop");
    }
}
