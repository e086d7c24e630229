/*
 * Opens and keeps a Bluetooth RFCOMM link to a device and gives its superclass byte-level reads
 * and writes over it. detectError drives doConnect, which brings the adapter up, registers a
 * pairing receiver and calls connectWithRetry. connectWithRetry switches between a socket built
 * from a channel number and one built from a service UUID, and records UUID outcomes through
 * ConnectConfig. A shared connectState guarded by stateLock lets the connecting thread and
 * doClose, which may run on another thread, either cancel an attempt in progress or tear down the
 * open socket and streams. Read and write failures close the link, and readBytes may first try one
 * reconnect.
 */
package com.prirevan.gooddriver.obd.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;

import com.prirevan.gooddriver.obd.config.ConnectConfig;
import com.prirevan.gooddriver.obd.exception.ObdFormatException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.util.CrashHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothConnect2 extends BluetoothConnect {

    /**
     * Service record UUID that connectByUuid passes to createRfcommSocketToServiceRecord.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Evaluated once when the class loads; when true, connectWithRetry skips the port path on
     * every attempt.
     */
    private static final boolean isSpecialDevice = checkSpecialDevice();

    // devices that always connect by UUID
    private static boolean checkSpecialDevice() {
        // Matches the release string first, then the model, either exactly or by substring; any
        // exception, such as equals on a null build field, yields false.
        try {
            String release = Build.VERSION.RELEASE;
            String device = Build.MODEL;
            if (release.equals("4.4.2")) {
                if (device.equals("2014501")) {
                    return true;
                }
                if (device.equals("NOMI L003")) {
                    return true;
                }
                if (device.equals("MX9")) {
                    return true;
                }
                if (device.equals("Lenovo A808t")) {
                    return true;
                }
                if (device.contains("HUAWEI G750-T")) {
                    return true;
                }
            } else if (release.equals("4.2.2")) {
                if (device.equals("HM NOTE 1TD")) {
                    return true;
                }
                if (device.contains("HUAWEI G750-T")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Any failure from BluetoothUtils, checked or not, becomes an IOException, so connectWithRetry
     * treats it as a failed connect and may retry.
     */
    private static BluetoothSocket createSocket(BluetoothDevice device, int port) throws IOException {
        try {
            return BluetoothUtils.createRfcommSocket(device, port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new IOException("create socket failed");
    }

    private static void log(String msg) {
        ObdLogger.log(msg);
    }

    /**
     * Maps an exception message by exact string match, so case matters: "Host is down" gives
     * ConnectFailedNormal but "host is down" gives ConnectFailed, as do a null message and any
     * unlisted text.
     */
    private static ObdError resultFromError(String error) {
        if (error == null)
            return ObdError.ConnectFailed;
        if (error.equals("Permission denied"))
            return ObdError.ConnectPermissionDenied;
        else if (error.equals("No route to host") || error.equals("Bluetooth is off"))
            return ObdError.ConnectBluetoothOff;
        else if (error.equals("bt socket connect failed"))
            return ObdError.ConnectBluetoothError;
        else if (error.equals("read failed, socket might closed or timeout, read ret: -1") || error.equals("[JSR82] connect: Connection is not created (failed or aborted).") || error.equals("Host is down") || error.equals("Connection refused"))
            return ObdError.ConnectFailedNormal;
        return ObdError.ConnectFailed;
    }

    /**
     * Set only together with state 2 under stateLock by the connect methods, and cleared by
     * doClose.
     */
    private BluetoothSocket socket = null;
    private OutputStream outputStream = null;
    private InputStream inputStream = null;

    // 0 idle, 1 connecting, 2 connected, 3 canceled
    private int connectState = 0;

    private final Object stateLock = new Object();

    /**
     * Set after a UUID connection succeeds and cleared after a port connection succeeds; while
     * true, every attempt goes straight to UUID.
     */
    private boolean connectedByUuid = false;
    /**
     * RFCOMM channel for connectByPort; values outside 1 to 30 make the port path fall back to
     * UUID.
     */
    private final int port;

    public BluetoothConnect2(Context context, BluetoothAdapter adapter, BluetoothDevice device, String address, int port) {
        super(context, adapter, device, address);
        this.port = port;
    }

    @Override
    protected boolean isCancelled() {
        // Also true once doClose has marked an attempt canceled, so the connect methods stop at
        // their next check.
        return super.isCancelled() || connectState == 3;
    }

    @Override
    void doClose() {
        synchronized (stateLock) {
            // In state 1 the connecting thread holds a socket that is not yet published, so this
            // only flags the cancel and the connect method closes its own socket. In state 2 the
            // streams close before the socket, each field is nulled even if close throws, and
            // state returns to 0. State 3 is left as is.
            switch (connectState) {
                case 0:
                    break;
                case 1:
                    cancelActiveToggle();
                    connectState = 3;
                    break;
                case 2:
                    log("DeviceConnectBluetooth socket close by thread " + Thread.currentThread());
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        inputStream = null;
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        outputStream = null;
                    }
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        socket = null;
                    }
                    connectState = 0;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    int readByte() throws IOException {
        // Copied to a local so the null check and the read use the same stream even if doClose
        // clears the field in between.
        InputStream inputStream = this.inputStream;
        if (inputStream == null)
            throw new IOException("inputStream no exist");
        try {
            return inputStream.read();
        } catch (IOException e) {
            // A read failure closes the link before rethrowing, so the channel is idle afterwards.
            ObdLogger.e("DeviceConnectBluetooth", "read byte", e);
            close();
            throw e;
        }
    }

    @Override
    int readBytes(byte[] buffer, int offset, int length) throws IOException {
        InputStream inputStream = this.inputStream;
        if (inputStream == null)
            throw new IOException("inputStream no exist");
        try {
            return inputStream.read(buffer, offset, length);
        } catch (IOException e) {
            log("DeviceConnectBluetooth read " + e);
            ObdLogger.e("DeviceConnectBluetooth", "read", e);
            if (isKeepAlive()) {
                boolean connected;
                synchronized (stateLock) {
                    connected = (socket != null);// 仍然连接着
                }
                if (connected) {// 未正常关闭的连接
                    // doClose first drops state 2 to 0 so doConnect does not return early as
                    // already connected; after one attempt, success hands the caller -1 in place
                    // of the exception, and failure falls through to close and rethrow.
                    doClose();
                    if (doConnect(1) == null) {
                        log("DeviceConnectBluetooth reconnect succeed");
                        return -1;
                    }
                }
            }
            close();
            throw e;
        }
    }

    @Override
    void writeBytes(byte[] buffer) throws IOException {
        // Same local-copy rule as readByte; a write failure closes the link before the exception
        // is rethrown.
        OutputStream outputStream = this.outputStream;
        if (outputStream == null)
            throw new IOException("outputStream no exist");
        try {
            outputStream.write(buffer);
        } catch (IOException e) {
            log("DeviceConnectBluetooth write " + e);
            close();
            throw e;
        }
    }

    @Override
    ObdError detectError() {
        // one attempt when isAdapterOn(), three otherwise
        return doConnect(isAdapterOn() ? 1 : 3);
    }

    /**
     * Returns null on success or when already connected, otherwise an ObdError. stateLock is
     * needed beside this monitor because doClose and the read path change state without holding
     * it.
     */
    private synchronized ObdError doConnect(int connectCount) {
        synchronized (stateLock) {
            if (connectState == 1) {
                throw new IllegalStateException("cannot call connect() while connecting");
            }
            if (connectState == 2)
                return null;
            // A state 3 left by an earlier cancel does not block a new attempt; it is overwritten
            // here.
            connectState = 1;
        }
        // If the adapter cannot be brought up, state 3 means doClose canceled meanwhile and is
        // kept; state 1 returns to idle.
        if (!switchAdapter()) {
            ObdError result;
            synchronized (stateLock) {
                switch (connectState) {
                    case 1:
                        connectState = 0;
                        result = ObdError.ConnectCannotOpenBluetooth;
                        break;
                    case 3:
                        result = ObdError.CanceledException;
                        break;
                    default:
                        result = ObdError.ConnectCannotOpenBluetooth;
                        break;
                }
            }
            log("connect failed " + result.getCode());
            return result;
        }
        reportStarted();
        // The finally block unregisters this receiver and calls onReady on every path from here,
        // success or failure.
        BroadcastReceiver pairingReceiver = createPairingReceiver();
        adapter.cancelDiscovery();
        try {
            connectWithRetry(connectCount);
        } catch (Exception e) {
            e.printStackTrace();
            ObdError result;
            synchronized (stateLock) {
                if (connectState == 1)// 未正常连接成功，没有被cancel
                    connectState = 0;
            }
            // ObdFormatException is the cancel signal thrown by the connect methods, so it maps to
            // CanceledException.
            if (e instanceof ObdFormatException) {
                result = ObdError.CanceledException;
            } else {
                result = resultFromError(e.getMessage());
                if (!isAdapterOn()) {
                    log("connect " + device.getAddress() + " failed\r\n" + CrashHandler.getStackTrace(e));
                }
            }
            log("connect failed " + result.getCode());
            return result;
        } finally {
            unregisterReceiver(pairingReceiver);
            onReady();
        }
        return null;
    }

    /**
     * Makes at most rest attempts, counting down, with a 2 s pause between them. Only the last
     * attempt's IOException escapes, or the current one when the pause is interrupted.
     * ObdFormatException (cancel) is not caught here, so it stops the retries at once. With rest 3
     * and a usable port the attempts go port, UUID, port, unless UUID is forced.
     */
    private void connectWithRetry(int rest) throws ObdFormatException, IOException {
        try {
            // even attempts, special devices and earlier UUID connections use UUID only
            if (isSpecialDevice || connectedByUuid || rest % 2 == 0) {
                connectByUuid();
                // The count rises only after connectByUuid returns, so it counts successful UUID
                // connections, capped at 3 on this branch.
                int failCount = ConnectConfig.getUuidCount(context);
                if (failCount < 3) {
                    ConnectConfig.setUuidCount(context, ++failCount);
                }
            } else {
                // Example with port 5, count 0 and rest 3: the port attempt fails, a 2 s pause
                // follows, UUID succeeds and the count becomes 1; the next call starts with UUID
                // because connectedByUuid is now true. Once the count reaches 3 UUID is used on
                // odd attempts too, until a port success resets it to 0.
                int failCount = ConnectConfig.getUuidCount(context);
                if (failCount >= 3) {
                    connectByUuid();
                } else if (port <= 0 || port >= 31) {//如果获取的端口号不正常则用UUID方式一次
                    connectByUuid();
                    ConnectConfig.setUuidCount(context, ++failCount);
                } else {
                    connectByPort(port);
                    if (failCount != 0) {
                        ConnectConfig.setUuidCount(context, 0);
                    }
                }
            }
        } catch (IOException e) {
            if (!isAdapterOn())
                log("connect " + device.getAddress() + " failed\r\n" + CrashHandler.getStackTrace(e));
            // Rest 1 is the last attempt.
            if (rest <= 1)
                throw e;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e1) {
                // Restores the interrupt flag and gives up with the connect failure instead of
                // retrying.
                Thread.currentThread().interrupt();
                throw e;
            }
            connectWithRetry(rest - 1);
        }
    }

    private void connectByUuid() throws ObdFormatException, IOException {
        // Cancel is checked before opening the socket and again after the blocking connect
        // returns, since doClose in state 1 only sets a flag and cannot reach this socket.
        if (isCancelled()) {
            synchronized (stateLock) {
                if (connectState == 1)
                    connectState = 3;
            }
        }
        if (connectState == 3)
            throw new ObdFormatException("connect canceled");

        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            socket.connect();
            if (isCancelled()) {
                synchronized (stateLock) {
                    if (connectState == 1)
                        connectState = 3;
                }
            }
            // The socket, both streams and state 2 are set under one lock, so doClose sees all of
            // them or none.
            synchronized (stateLock) {
                if (connectState == 3)
                    throw new ObdFormatException("connect canceled");
                connectState = 2;
                this.socket = socket;
                inputStream = this.socket.getInputStream();
                outputStream = this.socket.getOutputStream();
            }
            connectedByUuid = true;
            log("connect " + device.getAddress() + " succeed use uuid");
        } finally {
            // A socket not published as connected, after a failure or a cancel, is closed here.
            if (connectState != 2) {
                socket.close();
            }
        }
    }

    /**
     * Mirrors connectByUuid but builds the socket from the channel number and clears
     * connectedByUuid, so later attempts may use the port again.
     */
    private void connectByPort(int port) throws ObdFormatException, IOException {
        if (isCancelled()) {
            synchronized (stateLock) {
                if (connectState == 1)
                    connectState = 3;
            }
        }
        if (connectState == 3)
            throw new ObdFormatException("connect canceled");
        BluetoothSocket socket = createSocket(device, port);
        try {
            socket.connect();
            if (isCancelled()) {
                synchronized (stateLock) {
                    if (connectState == 1)
                        connectState = 3;
                }
            }
            synchronized (stateLock) {
                if (connectState == 3)
                    throw new ObdFormatException("connect canceled");
                connectState = 2;
                this.socket = socket;
                inputStream = this.socket.getInputStream();
                outputStream = this.socket.getOutputStream();
            }
            connectedByUuid = false;
            log("connect " + device.getAddress() + " succeed use port " + port);
        } finally {
            if (connectState != 2) {
                socket.close();
            }
        }
    }

    @Override
    public int getStatus() {
        // Raw connectState, 0 to 3 as listed at the field.
        return connectState;
    }

    @Override
    public int getStatusCode() {
        return 1;
    }

    @Override
    public boolean isCompatible() {
        // Compatible here means connected.
        synchronized (stateLock) {
            return connectState == 2;
        }
    }
}
