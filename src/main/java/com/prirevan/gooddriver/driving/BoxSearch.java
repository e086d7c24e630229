package com.prirevan.gooddriver.driving;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.ble.Scanner;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.manager.DeviceScanner;
import com.prirevan.gooddriver.session.ObdFactory;

import java.util.List;
import java.util.Locale;

/**
 * One search for the current vehicle's box through {@link DeviceScanner}; it ends exactly once,
 * with the box found or with an error code (DiscoverTimeOut after {@link #TIMEOUT_MS}).
 */
abstract class BoxSearch implements DeviceScanner.ScanListener, Runnable {
    static final long TIMEOUT_MS = 30000L;

    private final Context context;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private boolean ended = false;

    BoxSearch(Context context, BluetoothAdapter adapter, BluetoothDevice device) {
        this.context = context.getApplicationContext();
        this.adapter = adapter;
        this.device = device;
    }

    /** The box was found (on the calling scanner's thread or the main thread). */
    abstract void onFound(BluetoothDevice found);

    /** The search ended without the box. */
    abstract void onNotFound(ErrorCode error);

    /** Polled by the scan; true drops the search silently. */
    abstract boolean isAbandoned();

    final void search() {
        if (adapter == null) {
            end(null, ErrorCode.BluetoothNoExist);
            return;
        }
        DeviceInfo info = ObdFactory.createObdDevice(MainApp.getCurrentVehicle());
        if (info == null) {
            info = new DeviceInfo();
            info.setType(1);
        }
        if (info.getType() == -1 || info.getType() == 4)
            info.setType(1);
        if (device != null)
            info.setAddress(device.getAddress());
        Scanner scanner = ObdFactory.createScanner(context, info);
        if (scanner == null) {
            end(null, ErrorCode.DiscoverCannotOpenBluetooth);
            return;
        }
        MainThread.handler().postDelayed(this, TIMEOUT_MS);
        if (!DeviceScanner.getInstance().startScan(scanner, this))
            end(null, ErrorCode.DiscoverNoFound);
    }

    /** The timeout. */
    @Override
    public final void run() {
        end(null, ErrorCode.DiscoverTimeOut);
    }

    private void end(BluetoothDevice found, ErrorCode error) {
        synchronized (this) {
            if (ended)
                return;
            ended = true;
        }
        MainThread.handler().removeCallbacks(this);
        if (isAbandoned())
            return;
        if (found != null)
            onFound(found);
        else
            onNotFound(error != null ? error : ErrorCode.DiscoverNoFound);
    }

    private boolean matches(String address) {
        return address != null && (device == null || address.equalsIgnoreCase(device.getAddress()));
    }

    @Override
    public boolean isCancel() {
        synchronized (this) {
            if (ended)
                return true;
        }
        return isAbandoned();
    }

    @Override
    public void onScanError(ObdError error) {
        if (error == ObdError.ConnectCannotOpenBluetooth || error == ObdError.ConnectBluetoothOff
                || error == ObdError.ConnectPermissionDenied)
            end(null, ErrorCode.DiscoverCannotOpenBluetooth);
        else if (error == ObdError.ChannelTimeOutException)
            end(null, ErrorCode.DiscoverTimeOut);
        else
            end(null, ErrorCode.DiscoverNoFound);
    }

    @Override
    public void onScanResult(String addr) {
        if (matches(addr))
            end(remote(addr), null);
    }

    /** The found box; an address the adapter cannot use falls back to the given device. */
    private BluetoothDevice remote(String addr) {
        String address = addr.toUpperCase(Locale.US);
        return BluetoothAdapter.checkBluetoothAddress(address) ? adapter.getRemoteDevice(address) : device;
    }

    @Override
    public void onScanResult(List<String> addrs) {
        if (addrs != null)
            for (String addr : addrs)
                if (matches(addr)) {
                    end(remote(addr), null);
                    return;
                }
        end(null, ErrorCode.DiscoverNoFound);
    }
}
