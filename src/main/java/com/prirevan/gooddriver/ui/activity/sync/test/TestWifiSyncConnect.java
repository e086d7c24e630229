/*
 * Adds lazy TCP connection to a file channel: before each read or write it opens a socket if none
 * exists or it is not connected, then lets the parent transfer data over the inherited socket and
 * stream fields.
 */
package com.prirevan.gooddriver.ui.activity.sync.test;

import com.prirevan.gooddriver.module.e.b.b.a.WifiFileChannel;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TestWifiSyncConnect extends WifiFileChannel {

    private static final String TAG = "TestWifiSyncConnect";

    /**
     * Host and port can be overridden through system properties; otherwise these defaults apply.
     */
    private static final String IP_ADDRESS = System.getProperty("gooddriver.box.host", "10.10.100.254");

    private static final int PORT = Integer.getInteger("gooddriver.box.port", 8899);

    private void connect() throws IOException {
        clean();
        socket = new Socket();
        // A read blocks for at most 5 seconds, and the connect attempt waits up to 10 seconds.
        socket.setSoTimeout(5000);
        socket.connect(new InetSocketAddress(IP_ADDRESS, PORT), 10000);
        outputStream = socket.getOutputStream();
        inputStream = socket.getInputStream();
    }

    @Override
    public void clean() {
        super.clean();
    }

    @Override
    protected byte[] read() throws IOException {
        if (socket == null || !socket.isConnected()) connect();
        return super.read();
    }

    @Override
    protected void write(byte[] buffer) throws IOException {
        if (socket == null || !socket.isConnected()) connect();
        super.write(buffer);
    }
}
