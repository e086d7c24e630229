/*
 * Runs classic Bluetooth discovery for one wait period. A DiscoveryReceiver, registered for found,
 * name-changed, started and finished broadcasts, turns them into listener calls. The receiver is
 * registered before discovery starts and unregistered in a finally block, so it never outlives the
 * call, even when discovery fails to start or an exception escapes.
 */
package com.prirevan.gooddriver.obd.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

public class ClassicScanner extends BluetoothScanner {
    public ClassicScanner(Context context, BluetoothAdapter adapter, String charset) {
        this(context, adapter, charset, "gooddriver");
    }

    public ClassicScanner(Context context, BluetoothAdapter adapter, String charset, String domain) {
        super(context, adapter, charset, domain);
    }

    @Override
    void doScan(ScanListener scanListener) {
        final DiscoveryReceiver requestReceiver = new DiscoveryReceiver(this, scanListener);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        context.registerReceiver(requestReceiver, filter);
        try {
            // If startDiscovery returns false the wait and cancel are skipped, but the receiver is
            // still removed.
            if (adapter.startDiscovery()) {
                waitScanDelay();
                adapter.cancelDiscovery();
            }
        } finally {
            context.unregisterReceiver(requestReceiver);
        }
    }

    @Override
    public int getStatusCode() {
        return 1;
    }

    @Override
    public final int getTimeout() {
        int timeout = super.getTimeout();
        // A base timeout of 0 becomes 60000 ms; any other value is returned as is.
        if (timeout == 0) {
            timeout = 60000;
        }
        return timeout;
    }
}
