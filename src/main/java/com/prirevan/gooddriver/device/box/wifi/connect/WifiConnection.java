/*
 * TCP connection to the box, at a host and port taken from system properties with built-in
 * defaults. State moves DISCONNECTED → CONNECTING → CONNECTED, and CANCELLED marks a close that
 * arrived while connecting. connect claims CONNECTING under the lock and opens the socket outside
 * it. The streams are committed only if no close came in the meantime. read, write and readByte
 * work on a local copy of the stream field and fail with an IOException once close has cleared it.
 * Both handlers are created once in the constructor and share this connection.
 */
package com.prirevan.gooddriver.device.box.wifi.connect;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class WifiConnection extends Connection {
    private final Object lock = new Object();
    /**
     * Changes happen under lock, but isCanceled and the checks in openSocket also read it without
     * the lock.
     */
    private int state = 0;
    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CANCELLED = 3;
    private Socket socket;
    private InputStream input;
    private OutputStream output;
    /**
     * Can be overridden through the system properties gooddriver.box.host and gooddriver.box.port.
     */
    private final String host = System.getProperty("gooddriver.box.host", "10.10.100.254");
    private final int port = Integer.getInteger("gooddriver.box.port", 8899);

    private CommandHandler commandHandler;
    private DataHandler2 dataHandler;

    public WifiConnection(Context context) {
        super(context);
        commandHandler = new SocketCommandHandler(this);
        dataHandler = new SocketDataHandler(this);
    }

    private void openSocket() throws IOException {
        if (isCanceled()) {
            synchronized (lock) {
                if (state == CONNECTING) {
                    state = CANCELLED;
                }
            }
        }
        // A close() during connect turns CONNECTING into CANCELLED. Checking before and after the
        // blocking connect abandons the attempt with an IOException that connect catches.
        if (state == CANCELLED) {
            throw new IOException("connect canceled");
        }

        Socket socket = new Socket();
        try {
            // Blocks for at most 3000 ms. A failure throws into connect, which then reports false.
            socket.connect(new InetSocketAddress(host, port), 3000);

            if (isCanceled()) {
                synchronized (lock) {
                    if (state == CONNECTING) {
                        state = CANCELLED;
                    }
                }
            }

            // Committed under the lock, so a concurrent close either sees CONNECTING and cancels,
            // or sees CONNECTED and closes these streams.
            synchronized (lock) {
                if (state == CANCELLED) {
                    throw new IOException("connect canceled");
                }
                state = CONNECTED;
                WifiConnection.this.socket = socket;
                input = socket.getInputStream();
                output = socket.getOutputStream();
            }
        } finally {
            // Closes the new socket on every path that did not commit it.
            if (state != CONNECTED) {
                socket.close();
            }
        }
    }

    private boolean isCanceled() {
        return state == CANCELLED;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        // A local copy, so a concurrent close that nulls the field cannot cause a null dereference
        // between the check and the read.
        InputStream input = this.input;
        if (input == null) {
            throw new IOException("socket closed");
        } else {
            return input.read(buffer, offset, count);
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            // DISCONNECTED and CANCELLED need no action. While connecting, close only marks
            // CANCELLED and leaves closing the socket to openSocket.
            switch (state) {
                case CONNECTING:
                    state = CANCELLED;
                    break;
                case CONNECTED:
                    if (this.input != null) {
                        try {
                            this.input.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.input = null;
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        output = null;
                    }
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        socket = null;
                    }
                    state = DISCONNECTED;
                    break;
            }
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        OutputStream output = this.output;
        if (output == null) {
            throw new IOException("socket closed");
        } else {
            output.write(buffer, offset, count);
        }
    }

    @Override
    public boolean connect() {
        synchronized (lock) {
            // A second connect while already connected is a no-op that returns true. A connect
            // during an ongoing attempt throws IllegalStateException to the caller.
            if (state == CONNECTED) {
                Log.w("WifiConnect", "connect exist");
                return true;
            }
            if (state == CONNECTING) {
                throw new IllegalStateException("cannot call connect while connecting");
            }
            state = CONNECTING;
        }

        try {
            openSocket();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only CONNECTING falls back to DISCONNECTED; CANCELLED stays until the next connect
        // overwrites it with CONNECTING.
        synchronized (lock) {
            if (state == CONNECTING) {
                state = DISCONNECTED;
            }
        }
        return false;
    }

    @Override
    public CommandHandler commandHandler() {
        return commandHandler;

    }

    @Override
    public DataHandler2 dataHandler() {
        return dataHandler;
    }

    @Override
    public int readByte() throws IOException {
        InputStream input = this.input;
        if (input == null) {
            throw new IOException("socket closed");
        } else {
            // Returns a single byte from 0 to 255, or -1 at end of stream.
            return input.read();
        }
    }
}
