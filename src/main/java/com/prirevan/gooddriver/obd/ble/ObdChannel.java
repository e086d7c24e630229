/*
 * Abstract OBD data link. Its public final read, write, close and readValue methods delegate to
 * transport hooks that subclasses implement. A busy flag, guarded by the channel's own monitor,
 * lets one job at a time claim the channel through tryStart and releaseBusy. Volatile flags and a
 * concurrent reply queue carry state shared between threads. getLastError asks the subclass for
 * the error, posts a connect state to the ConnectStateNotifier2 singleton and clears the cancel
 * signal. recover closes the link and may then try recovery or reconnection, as the adapter's
 * ScanOptions allow.
 */
package com.prirevan.gooddriver.obd.ble;

import android.content.Context;

import com.prirevan.gooddriver.obd.device.VehicleConfig;
import com.prirevan.gooddriver.obd.manager.ConnectStateNotifier2;
import com.prirevan.gooddriver.obd.telemetry.ScanOptions;

import java.io.IOException;

public abstract class ObdChannel
        extends ChannelBase
{
    /**
     * Separate from the Cancelable signal in ChannelBase: recover checks only this flag, not
     * isCancelled.
     */
    private boolean cancelFlag = false;
    private boolean keepAlive = true;

        /**
         * Not volatile, so every read and write of it goes through synchronized (this) to stay
         * visible across threads.
         */
        private boolean busy = false;

    /**
     * Never null: it starts as a fresh VehicleConfig, and setDataConfig ignores null.
     */
    private VehicleConfig dataConfig = new VehicleConfig();

        ObdChannel(Context ctx) {
                super(ctx);
        }

    private void reportError(ObdError err)
    {
            ConnectStateNotifier2 notifier = ConnectStateNotifier2.getInstance();
        // Posts 33 when detectError found nothing (null), and 32 for any actual error.
        int errCode = err == null ? 33 : 32;
                notifier.setConnectState(errCode);
    }

        public final void setDataConfig(VehicleConfig config) {
                if (config != null) {
                dataConfig = config;
                }
        }

        public final void setCancelFlag(boolean cancel) {
        cancelFlag = cancel;
    }

        public final int read(byte[] buffer, int offset, int length)
                        throws IOException
        {
                return readBytes(buffer, offset, length);
        }

        public final void write(byte[] data)
                        throws IOException
        {
                writeBytes(data);
        }

        /**
         * The protocol is closed before the subclass's doClose. getProtocol must return non-null
         * here, or a NullPointerException is thrown before doClose runs.
         */
        public final void close()
        {
        getProtocol().close();
                doClose();
        }

        final void reportStarted()
        {
        ConnectStateNotifier2 notifier = ConnectStateNotifier2.getInstance();
        int startCode = 31;
        notifier.setConnectState(startCode);
        }

        public final int readValue() throws IOException
        {
                return readByte();
        }

        @Override
        protected void finalize()
                        throws Throwable
        {
                super.finalize();
                // Close runs again when the object is collected, even after an explicit close, so
                // both the protocol's close and doClose are reached a second time.
                close();
        }

        /**
         * Atomic test-and-set on busy. If two threads call this at once, exactly one gets true;
         * the other gets false until releaseBusy is called.
         */
        public final boolean tryStart()
        {
                synchronized (this) {
                        if (busy) {
                                return false;
                        }
                        busy = true;
                }
                return true;
        }

        /**
         * Returns false when the channel was not claimed, so a second release in a row reports
         * false and changes nothing.
         */
        public final boolean releaseBusy()
        {
                synchronized (this) {
                        if (!busy) {
                                return false;
                        }
                        busy = false;
                }
                return true;
        }

        public final void recover()
        {
                // The link is always closed first, even when the method then returns early because
                // of the cancel flag or a missing adapter.
                close();
                if (isCancelFlag()) {
                        return;
                }
            ScanOptions adapter = getDataConfig().getAdapter();
                if (adapter == null) {
                        return;
                }
            // Both checks are independent. When the adapter is both locked and verbose, tryRecover
            // runs and then tryReconnect; their boolean results are ignored.
            if (adapter.isLocked()) {
                tryRecover();
            }
            if (adapter.isVerbose()) {
                tryReconnect();
            }
        }

        public final ObdError getLastError()
        {
        // The order matters: the error is reported first, then the cancel signal is dropped. After
        // this call, isCancelled is false until a new signal is set.
        ObdError err = detectError();

                reportError(err);

        setCancelSignal(null);
        return err;
        }

        /**
         * Switches of the reply handling for special jobs (deep check, trouble code clearing).
         */
        public static final class ReadOptions {
                /**
                 * Defaults: normal mode and response checking are on; deep-check and raw mode are
                 * off.
                 */
                private boolean normalMode = true;
                private boolean deepCheckMode = false;
                private boolean checkResponse = true;
                private boolean rawMode = false;

                public void setNormalMode(boolean normalMode) {
                        this.normalMode = normalMode;
                }

                public boolean isNormalMode() {
                        return normalMode;
                }

                public void setDeepCheckMode(boolean deepCheckMode) {
                        this.deepCheckMode = deepCheckMode;
                }

                public boolean isDeepCheckMode() {
                        return deepCheckMode;
                }

                public void setCheckResponse(boolean checkResponse) {
                        this.checkResponse = checkResponse;
                }

                public boolean isCheckResponse() {
                        return checkResponse;
                }

                public void setRawMode(boolean rawMode) {
                        this.rawMode = rawMode;
                }

                public boolean isRawMode() {
                        return rawMode;
                }
        }

        private final ReadOptions readOptions = new ReadOptions();
        /**
         * A ConcurrentLinkedQueue lets a reader thread add replies while a command thread takes
         * them, without locking the channel.
         */
        private final java.util.Queue<String> inputBuffer = new java.util.concurrent.ConcurrentLinkedQueue<>();
        /**
         * These flags are volatile because they are set and read from different threads without
         * the channel's monitor.
         */
        private volatile boolean connecting = false;
        private volatile boolean autoRead = true;
        private volatile boolean detecting = false;
        private volatile boolean speedCheckSkipped = false;
        /**
         * Only tested against null through hasDeviceId; its value is never read back here.
         */
        private volatile String deviceId = null;

        public final ReadOptions getReadConfig() {
                // Returns the shared mutable instance, so changes made through it apply directly
                // to this channel.
                return readOptions;
        }

        /**
         * @return replies received but not yet taken by a command
         */
        public final java.util.Queue<String> getInputBuffer() {
                return inputBuffer;
        }

        public final void setConnecting(boolean connecting) {
                this.connecting = connecting;
        }

        public final void setAutoRead(boolean autoRead) {
                this.autoRead = autoRead;
        }

        public final boolean isAutoRead() {
                return autoRead;
        }

        public final void setDetecting(boolean detecting) {
                this.detecting = detecting;
        }

        /**
         * @return true while a vehicle detection runs on this channel
         */
        public final boolean isDetecting() {
                return detecting;
        }

        public final void setSpeedCheckSkipped(boolean skipped) {
                this.speedCheckSkipped = skipped;
        }

        public final boolean isSpeedCheckSkipped() {
                return speedCheckSkipped;
        }

        public final void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
        }

        public final boolean hasDeviceId() {
                return deviceId != null;
        }

        public final VehicleConfig getDataConfig()
        {
                return dataConfig;
        }

        public final boolean isCancelFlag()
        {
                return cancelFlag;
        }

        public final boolean isKeepAlive()
        {
                return keepAlive;
        }

        public final boolean isBusy()
        {
            // Synchronized only so that the non-volatile busy value written by tryStart or
            // releaseBusy is seen here.
            synchronized (this) {
                return busy;
        }
        }

        /**
         * Transport hooks that subclasses implement. Each is reached only through the public final
         * wrappers or through recover and getLastError.
         */
        abstract void doClose();

        abstract ObdError detectError();

        abstract int readByte()
                        throws IOException;

        abstract int readBytes(byte[] buffer, int offset, int length)
                        throws IOException;

        abstract void writeBytes(byte[] data)
                        throws IOException;

        abstract boolean tryRecover();

        abstract boolean tryReconnect();

        final void onReady() {
        }

        public abstract boolean isCompatible();

        public abstract DeviceChannel getProtocol();

        public abstract String getProtocolName();

        public abstract int getStatus();

        public final void setKeepAlive(boolean keepAlive2) {
                keepAlive = keepAlive2;
        }

    /**
     * @return true for the demo channel, whose replies come from the simulator, not a device
     */
    public final boolean isVirtual() {
        // Also true for any subclass of VirtualConnect.
        return this instanceof VirtualConnect;
    }

    /**
     * @return the device's address (Bluetooth MAC or Wi-Fi host); null for the demo channel
     */
    public String getMacAddress() {
        return null;
    }

    /** The acceleration adjustment holds the channel as a detection job. */
    public final void prepareAdjust() {
        // Nothing here clears the flag again; only an explicit setDetecting(false) does.
        setDetecting(true);
    }

    /** The performance test holds the channel as a detection job. */
    public final void startPerformDetect() {
        setDetecting(true);
    }

    /**
     * @return true when the device itself supplies the GPS track. None of the transports
     *         (Bluetooth, BLE, Wi-Fi, demo) carries location data, so the phone's location is used.
     */
    public boolean hasDeviceGps() {
        return false;
    }
}
