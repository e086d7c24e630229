/*
 * TCP connection to an OBD adapter over Wi-Fi. Connecting first makes sure Wi-Fi is on through a
 * WifiEnabler, then opens a socket to the address and port with a 5 second connect timeout; reads
 * and writes go through that socket's streams. One state field, guarded by lock, moves from idle
 * to connecting to connected, or to cancelled when doClose or the cancel signal interrupts a
 * connect, and each checkpoint rechecks it so a late cancel discards the new socket. detectError
 * is the connect entry point and returns null on success or an ObdError; read and write failures
 * close the connection.
 */
package com.prirevan.gooddriver.obd.ble;

import android.content.Context;

import com.prirevan.gooddriver.obd.exception.ObdFormatException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.util.CrashHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class WifiConnection extends ObdChannel {
    /**
     * Every connect exception that is not a cancel maps to ConnectFailed; the message is not kept.
     */
    private static ObdError connectFailure(String format) {
        return ObdError.ConnectFailed;
    }

    private static void logMessage(String message) {
        ObdLogger.log(message);
    }

    private final String address;
    /**
     * Command channel bound to this connection, handed out by getProtocol.
     */
    private final DeviceChannel listener;
    private final int port;
    /**
     * Enabler of an enableWifi call in progress, kept so cancelEnable and doClose can wake its
     * wait; null otherwise.
     */
    private DeviceEnabler enabler;
    // 0 idle, 1 connecting, 2 connected, 3 cancelled while connecting
    private int state;
    private Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;
    /**
     * Guards state and the socket and stream fields; doConnect also holds this object's monitor,
     * so concurrent connect calls run one after another.
     */
    private final Object lock;

    public WifiConnection(Context context, String address, int port) {
        super(context);
        this.lock = new Object();
        this.state = 0;
        this.socket = null;
        this.outputStream = null;
        this.inputStream = null;
        this.enabler = null;
        // address must not be null because equals, hashCode and getProtocolName use it directly;
        // port is not checked.
        if (address == null) {
            throw new NullPointerException("address is null");
        }
        this.address = address;
        this.port = port;
        this.listener = new CommandChannel(this);
    }

    private synchronized ObdError doConnect() {
        synchronized (this.lock) {
            // A connect while already connecting throws; a connected channel returns null
            // (success) without opening a new socket. From idle or cancelled, state moves to
            // connecting.
            if (this.state == 1) {
                throw new IllegalStateException("cannot call connect() while connecting");
            } else if (this.state == 2) {
                return null;
            } else {
                this.state = 1;
            }
        }
        ObdError error;
        // Wi-Fi must be on before the socket opens; the enable wait can be cut short by a cancel.
        if (enableWifi()) {
            try {
                reportStarted();
                openSocket();
                error = null;
            } catch (Exception e) {
                e.printStackTrace();
                // Only a connecting state resets to idle; a cancelled state stays, so isCancelled
                // keeps reporting true until the next connect.
                synchronized (this.lock) {
                    if (this.state == 1) {
                        this.state = 0;
                    }
                }
                // openSocket throws ObdFormatException on a cancel, which maps to
                // CanceledException; any other exception, such as a refused or timed-out socket,
                // becomes ConnectFailed.
                if (e instanceof ObdFormatException) {
                    error = ObdError.CanceledException;
                } else {
                    error = connectFailure(e.getMessage());
                }
                logMessage("connect failed " + error.getCode());
                // The full stack trace is logged only when no cancel flag is set.
                if (!isCancelFlag()) {
                    logMessage("connect " + address + " failed\r\n"
                            + CrashHandler.getStackTrace(e));
                }
            } finally {
                // onReady runs whether or not the socket opened.
                onReady();
            }
        } else {
            // When Wi-Fi could not be enabled, a cancel seen during the wait reports
            // CanceledException; otherwise the result is ConnectCannotOpenWIFI, and a connecting
            // state returns to idle.
            synchronized (this.lock) {
                if (this.state == 1) {
                    error = ObdError.ConnectCannotOpenWIFI;
                    this.state = 0;
                } else if (this.state == 3) {
                    error = ObdError.CanceledException;
                } else {
                    error = ObdError.ConnectCannotOpenWIFI;
                }
            }
            logMessage("connect failed " + error.getCode());
        }
        return error;
    }

    private void openSocket() throws ObdFormatException, IOException {
        // A cancel signal seen before connecting turns connecting into cancelled, so the check
        // below aborts without opening a socket.
        if (this.isCancelled()) {
            synchronized (this.lock) {
                if (this.state == 1) {
                    this.state = 3;
                }
            }
        }
        if (this.state == 3) {
            throw new ObdFormatException("connect canceled");
        } else {
            Socket newSocket = new Socket();
            try {
                // Blocks for up to 5000 ms; a timeout or refusal throws IOException.
                newSocket.connect(new InetSocketAddress(address, port), 5000);
                if (isCancelled()) {
                    synchronized (lock) {
                        if (state == 1) {
                            state = 3;
                        }
                    }
                }
                // The cancel check and the publishing of socket and streams share one lock, so
                // doClose either finds state 2 with everything set or has already marked the
                // connect cancelled.
                synchronized (lock) {
                    if (state == 3) {
                        throw new ObdFormatException("connect canceled");
                    } else {
                        state = 2;
                        socket = newSocket;
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();
                    }
                }
                logMessage("connect " + address + " succeed use port " + port);
            } finally {
                // On every path that did not reach state 2, including the cancel throw and a
                // failing stream getter, the new socket is closed here.
                if (this.state != 2) {
                    newSocket.close();
                }
            }
        }
    }

    boolean enableWifi() {
        // Any earlier enabler's wait is cancelled first; the finally clears the field only if no
        // later call has replaced it.
        cancelEnable();
        final WifiEnabler enabler = new WifiEnabler(context);
        // The enabler's wait polls this connection's cancel state through CancelChecker, so
        // doClose or a cancel ends it early.
        enabler.setCancelSignal(new CancelChecker(this));
        this.enabler = enabler;
        try {
            return enabler.enable();
        } finally {
            if (this.enabler == enabler) {
                this.enabler = null;
            }
        }
    }

    @Override
    int readBytes(final byte[] bytes, final int offset, final int length) throws IOException {
        // Streams are copied into locals, so a concurrent doClose that nulls the field makes the
        // read fail instead of dereferencing null.
        InputStream input = this.inputStream;
        if (input == null) throw new IOException("inputStream no exist");

        try {
            return input.read(bytes, offset, length);
        } catch (IOException e) {
            logMessage("DeviceConnectWifi read " + e);
            ObdLogger.e("DeviceConnectWifi", "read", e);
            // With keep-alive on and a socket still held, the failed read closes and reconnects
            // once; a successful reconnect returns -1 instead of throwing.
            if (isKeepAlive()) {
                boolean hasSocket;
                synchronized (lock) {
                    hasSocket = socket != null;
                }
                if (hasSocket) {
                    doClose();
                    if (doConnect() == null) {
                        logMessage("DeviceConnectWifi reconnect succeed");
                        return -1;
                    }
                }
            }
            // When there is no keep-alive, no socket or a failed reconnect, the channel is closed
            // and the original exception is rethrown.
            close();
            throw e;
        }
    }

    @Override
    void writeBytes(final byte[] bytes) throws IOException {
        OutputStream output = this.outputStream;
        if (output == null) throw new IOException("outputStream no exist");

        try {
            output.write(bytes);
        } catch (IOException e) {
            // A write failure closes the channel before rethrowing; writes are never retried.
            close();
            throw e;
        }
    }

    @Override
    int readByte() throws IOException {
        InputStream input = this.inputStream;
        if (input == null) throw new IOException("inputStream no exist");

        try {
            return input.read();
        } catch (IOException e) {
            ObdLogger.e("DeviceConnectWifi", "read byte", e);
            close();
            throw e;
        }
    }

    @Override
    public boolean equals(Object device) {
        if (device instanceof WifiConnection) {
            WifiConnection another = (WifiConnection) device;
            // Equality uses only address and port, matching hashCode, so two instances for the
            // same endpoint compare equal and land in the same hash bucket.
            return another.port == this.port && another.address.equals(this.address);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return 31 * this.address.hashCode() + this.port;
    }

    @Override
    protected boolean isCancelled() {
        // Cancelled state 3 counts as cancelled even when the base cancel signal is clear.
        return super.isCancelled() || this.state == 3;
    }

    @Override
    void doClose() {
        // In idle or cancelled state, closing does nothing.
        synchronized (this.lock) {
            // Closing during a connect leaves the socket to openSocket: it stops the Wi-Fi wait
            // and marks the connect cancelled, and openSocket then closes the socket it opened.
            if (this.state == 1) {
                this.cancelEnable();
                this.state = 3;
            } else if (this.state == 2) {
                logMessage("DeviceConnectWifi socket close by thread " + Thread.currentThread());
                // Each stream and the socket are closed separately, so a failing close does not
                // leave the others open.
                if (this.inputStream != null) {
                    try {
                        this.inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.inputStream = null;
                }
                if (this.outputStream != null) {
                    try {
                        this.outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.outputStream = null;
                }
                if (this.socket != null) {
                    try {
                        this.socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.socket = null;
                }
                // Back to idle, so a later doConnect may open a new socket.
                this.state = 0;
            }
        }
    }

    @Override
    ObdError detectError() {
        // Detecting the error means performing the connect itself; null means connected.
        return this.doConnect();
    }

    @Override
    public String getProtocolName() {
        return address;
    }

    @Override
    public DeviceChannel getProtocol() {
        return this.listener;
    }

    @Override
    public int getStatus() {
        // Returns the raw state, 0 to 3, as listed on the field.
        return this.state;
    }

    @Override
    public boolean isCompatible() {
        synchronized (lock) {
            return this.state == 2;
        }
    }

    @Override
    boolean tryRecover() {
        return false;
    }

    boolean cancelEnable() {
        DeviceEnabler enabler = this.enabler;
        // True only if an enable was waiting and has been woken.
        return enabler != null && enabler.cancelWait();
    }

    @Override
    boolean tryReconnect() {
        // Reconnect recovery only asks a fresh WifiEnabler to switch Wi-Fi off and returns whether
        // the request was accepted; it does not wait for the change.
        return new WifiEnabler(context).disableDevice();
    }

    @Override
    public int getStatusCode() {
        return 3;
    }

    @Override
    public String getMacAddress() {
        return address;
    }
}
