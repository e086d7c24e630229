/*
 * Simulates a device link with no transport: connecting only moves a state machine, and requests
 * go through the ResponseSimulator returned by getProtocol. detectError calls doConnect, which
 * takes state from 0 through 1 to 2, or back to 0 on failure; doClose flags a pending connect as
 * canceled or drops a connection to idle. The byte read and write methods throw
 * UnsupportedOperationException.
 */
package com.prirevan.gooddriver.obd.ble;

import android.content.Context;

import com.prirevan.gooddriver.obd.exception.ObdFormatException;
import com.prirevan.gooddriver.obd.log.ObdLogger;

import java.io.IOException;

public final class VirtualConnect extends ObdChannel {

    private final DeviceChannel channel;

    // 0 idle, 1 connecting, 2 connected, 3 canceled
    private int state = 0;

    private final Object stateLock = new Object();

    public VirtualConnect(Context context) {
        super(context);
        // Built once with this instance and returned by every getProtocol call.
        channel = new ResponseSimulator(this);
    }

    /**
     * Returns null when connected, CanceledException on a cancel and ConnectFailed for any other
     * exception; onReady runs on every path after state 1 is set.
     */
    private synchronized ObdError doConnect() {
        synchronized (stateLock) {
            if (state == 1) {
                throw new IllegalStateException("cannot call connect() while connecting");
            }
            if (state == 2)
                return null;
            state = 1;
        }
        try {
            reportStarted();
            waitUntilConnected();
        } catch (Exception e) {
            e.printStackTrace();
            ObdError result;
            synchronized (stateLock) {
                if (state == 1)// 未正常连接成功，没有被cancel
                    state = 0;
            }
            if (e instanceof ObdFormatException) {
                result = ObdError.CanceledException;
            } else {
                result = ObdError.ConnectFailed;
            }
            ObdLogger.log("connect failed " + result.getCode());
            return result;
        } finally {
            onReady();
        }
        return null;
    }

    boolean isConnecting() {
        return state == 1;
    }

    private void waitUntilConnected() throws ObdFormatException {
        if (isCancelled()) {
            synchronized (stateLock) {
                if (state == 1)
                    state = 3;
            }
        }
        if (state == 3)
            throw new ObdFormatException("connect canceled");

        // Polls every 100 ms for at most 30 rounds, about 3 s; only a cancel ends it early, and an
        // interrupt is printed and ignored.
        for (int i = 0; i < 30; i++) {
            if (state != 1 || isCancelled())
                break;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (isCancelled()) {
            synchronized (stateLock) {
                if (state == 1)
                    state = 3;
            }
        }
        // Unless canceled, the wait always ends in state 2.
        synchronized (stateLock) {
            if (state == 3)
                throw new ObdFormatException("connect canceled");
            state = 2;
        }
    }

    @Override
    int readBytes(byte[] buffer, int offset, int length) throws IOException {
        throw new UnsupportedOperationException("");
    }

    @Override
    void writeBytes(byte[] buffer) throws IOException {
        throw new UnsupportedOperationException("");
    }

    @Override
    boolean tryReconnect() {
        return true;
    }

    @Override
    ObdError detectError() {
        return doConnect();
    }

    @Override
    int readByte() throws IOException {
        throw new UnsupportedOperationException("");
    }

    @Override
    protected boolean isCancelled() {
        return super.isCancelled() || state == 3;
    }

    @Override
    void doClose() {
        synchronized (stateLock) {
            switch (state) {
                case 0:
                    break;
                // Only flags the pending connect; waitUntilConnected sees state 3 on its next poll
                // and throws the cancel exception.
                case 1:
                    isConnecting();
                    state = 3;
                    break;
                case 2:
                    state = 0;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean tryRecover() {
        return false;
    }

    @Override
    public boolean isCompatible() {
        synchronized (stateLock) {
            return state == 2;
        }
    }

    @Override
    public int getStatus() {
        return state;
    }

    @Override
    public int getStatusCode() {
        return -1;
    }

    @Override
    public String getProtocolName() {
        return "00:00:00:00:00:00";
    }

    @Override
    public DeviceChannel getProtocol() {
        return channel;
    }
}
