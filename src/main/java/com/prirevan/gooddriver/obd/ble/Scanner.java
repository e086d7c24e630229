/*
 * Base for scanners: it holds the listener, a timeout and a finished flag, and offers notify
 * helpers through which subclasses forward start, stop, error, found, result and added events.
 * Each helper copies the listener into a local before the null check, so a concurrent
 * setListener(null) cannot null it between check and call. Error, found and result events also
 * publish connect states 22, 23 and 23 through ConnectStateNotifier2, and recordScanStart
 * publishes 21.
 */
package com.prirevan.gooddriver.obd.ble;

import android.content.Context;

import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.manager.ConnectStateNotifier2;

import java.util.List;

public abstract class Scanner extends ChannelBase {
    public interface ScanListener {
        void onScanStop();

        void onScanStart();

        void onScanError(ObdError errorCode);

        void onDeviceFound(DeviceInfo device);

        void onScanResult(List<DeviceInfo> deviceList);

        void onDeviceAdded(DeviceInfo deviceInfo);
    }
    
    private boolean finished;
    /**
     * Starts at 0; setTimeout only accepts -1 or higher.
     */
    private int timeout;
    private ScanListener listener;

    Scanner(Context context) {
        super(context);
        this.finished = false;
        this.timeout = 0;
        this.listener = null;
    }

    public abstract boolean startScan();

    public abstract boolean stopScan();

    public abstract void doScan();

    public int getTimeout() {
        return this.timeout;
    }

    public final void setTimeout(int timeout) {
        // For example, -2 throws, while -1 and 0 are stored.
        if (timeout < -1) {
            throw new IllegalArgumentException("Illegal time:" + timeout);
        }
        this.timeout = timeout;
    }

    /**
     * @return 1 while a scan may still run, 0 once it has finished
     */
    public final int getState() {
        return isFinished() ? 0 : 1;
    }

    final boolean isFinished() {
        return this.finished;
    }

    final void recordScanStart() {
        ConnectStateNotifier2.getInstance().setConnectState(21);
    }

    final void onIdle() {
    	
    }

    final void notifyStart() {
        ScanListener listener = this.listener;
        if (listener != null) {
            listener.onScanStart();
        }
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    final void notifyStop() {
        // The cancel signal is cleared before the listener hears of the stop, so a cancel meant
        // for this scan does not carry into the next one.
        this.setCancelSignal(null);
        ScanListener listener = this.listener;
        if (listener != null) {
            listener.onScanStop();
        }
    }

    final void notifyScanError(final ObdError errorCode) {
        // Errors publish state 22 even when no listener is set.
        ConnectStateNotifier2.getInstance().setConnectState(22);
        ScanListener listener = this.listener;
        if (listener != null) {
            listener.onScanError(errorCode);
        }
    }

    final void notifyDeviceFound(final DeviceInfo device) {
        // Found and result events both publish state 23; onDeviceAdded publishes nothing.
        ConnectStateNotifier2.getInstance().setConnectState(23);
        ScanListener listener = this.listener;
        if (listener != null) {
            listener.onDeviceFound(device);
        }
    }

    final void notifyScanResult(List<DeviceInfo> deviceList) {
        ConnectStateNotifier2.getInstance().setConnectState(23);
        ScanListener listener = this.listener;
        if (listener != null) {
            listener.onScanResult(deviceList);
        }
    }

    final void notifyDeviceAdded(DeviceInfo deviceInfo) {
        ScanListener listener = this.listener;
        if (listener != null) {
            listener.onDeviceAdded(deviceInfo);
        }
    }
}
