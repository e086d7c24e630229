// Stand-in for the obfuscated BLE library used by the HUD client: the manager (obfuscated name
// "a_2"). It drives android.bluetooth: LE scan with a name rule, GATT connect with a timeout,
// notifications and writes on a service/characteristic, with the callbacks on the main thread.
package a.a.a;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import a.a.a.a.e;
import a.a.a.a.i;
import a.a.a.a.k;
import a.a.a.c.h;

public class a_2 {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static a_2 instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private Context context;
    private BluetoothAdapter adapter;
    private h scanRule = new h.a_2().a();
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;
    private ScanCallback platformScan;
    private Runnable scanTimeout;

    public static synchronized a_2 a() {
        if (instance == null) instance = new a_2();
        return instance;
    }

    /** Binds the manager to the application; scans and links of an earlier application are dropped. */
    public synchronized void a(Application application) {
        if (context != null && context != application) {
            platformScan = null;
            scanTimeout = null;
            links.clear();
        }
        context = application;
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null) adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /** Time a connection attempt may take, ms. */
    public void a(long connectOverTime) {
        this.connectOverTime = connectOverTime > 0 ? connectOverTime : 10000;
    }

    /** Time a read/write/notify operation may take, ms. */
    public void a(int operateTimeout) {
        this.operateTimeout = operateTimeout > 0 ? operateTimeout : 5000;
    }

    /** Sets the scan rule. */
    public void a(h rule) {
        scanRule = rule == null ? new h.a_2().a() : rule;
    }

    // ---------------------------------------------------------------- scan

    /** Scans for devices that pass the rule. */
    public synchronized void a(final i callback) {
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || platformScan != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.a(false);
                }
            });
            return;
        }
        final List<com.a.a.c.b> found = new ArrayList<>();
        final h rule = scanRule;
        platformScan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice d = result.getDevice();
                if (d == null) return;
                final com.a.a.c.b device = new com.a.a.c.b(d, result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes(), System.currentTimeMillis());
                if (!rule.matches(device.a())) return;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.b(device);
                        if (!found.contains(device)) {
                            found.add(device);
                            callback.a(device);
                        }
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                finishScan(callback, found);
            }
        };
        try {
            scanner.startScan(platformScan);
        } catch (RuntimeException e) {
            platformScan = null;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.a(false);
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.a(true);
            }
        });
        scanTimeout = new Runnable() {
            @Override
            public void run() {
                finishScan(callback, found);
            }
        };
        handler.postDelayed(scanTimeout, rule.getScanTimeOut());
    }

    private synchronized void finishScan(final i callback, final List<com.a.a.c.b> found) {
        if (platformScan == null) return;
        stopPlatformScan();
        post(new Runnable() {
            @Override
            public void run() {
                callback.a(new ArrayList<>(found));
            }
        });
    }

    private void stopPlatformScan() {
        if (scanTimeout != null) handler.removeCallbacks(scanTimeout);
        scanTimeout = null;
        ScanCallback cb = platformScan;
        platformScan = null;
        if (cb == null) return;
        try {
            BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner != null) scanner.stopScan(cb);
        } catch (RuntimeException e) {
            // adapter gone or no permission
        }
    }

    /** Stops a running scan. */
    public synchronized void m() {
        stopPlatformScan();
    }

    // ---------------------------------------------------------------- connection

    private final class Link extends BluetoothGattCallback {
        final com.a.a.c.b device;
        final a.a.a.a.b callback;
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        boolean finished;
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                fail(new a.a.a.b.a_2(a.a.a.b.a_2.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
            }
        };
        e pendingNotify;
        final Map<UUID, e> notifies = new HashMap<>();
        k pendingWrite;
        byte[] pendingWriteData;
        Runnable pendingTimeout;

        Link(com.a.a.c.b device, a.a.a.a.b callback) {
            this.device = device;
            this.callback = callback;
        }

        void fail(final a.a.a.b.a_2 error) {
            synchronized (a_2.this) {
                if (finished || connected) return;
                finished = true;
                links.remove(device.b());
            }
            handler.removeCallbacks(timeout);
            if (gatt != null) {
                try {
                    gatt.disconnect();
                    gatt.close();
                } catch (RuntimeException e) {
                    // already closed
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callback.a(device, error);
                }
            });
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!g.discoverServices()) fail(new a.a.a.b.a_2(a.a.a.b.a_2.ERROR_CODE_GATT, "discover services failed"));
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (!connected) {
                    fail(new a.a.a.b.a_2(a.a.a.b.a_2.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                    return;
                }
                final boolean active;
                synchronized (a_2.this) {
                    connected = false;
                    active = activeDisconnect;
                    links.remove(device.b());
                }
                try {
                    g.close();
                } catch (RuntimeException e) {
                    // already closed
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(active, device, g, status);
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(new a.a.a.b.a_2(a.a.a.b.a_2.ERROR_CODE_GATT, "discover services status " + status));
                return;
            }
            synchronized (a_2.this) {
                if (finished) return;
                connected = true;
            }
            handler.removeCallbacks(timeout);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.a(device, g, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            final e cb;
            synchronized (a_2.this) {
                cb = pendingNotify;
                pendingNotify = null;
                if (cb != null && status == BluetoothGatt.GATT_SUCCESS) {
                    notifies.put(descriptor.getCharacteristic().getUuid(), cb);
                }
                clearPendingTimeout();
            }
            if (cb == null) return;
            final boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            final int st = status;
            post(new Runnable() {
                @Override
                public void run() {
                    if (ok) cb.c();
                    else cb.a(new a.a.a.b.a_2(a.a.a.b.a_2.ERROR_CODE_GATT, "notify status " + st));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            final e cb;
            synchronized (a_2.this) {
                cb = notifies.get(characteristic.getUuid());
            }
            if (cb == null || value == null) return;
            final byte[] data = value.clone();
            post(new Runnable() {
                @Override
                public void run() {
                    cb.a(data);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            final k cb;
            final byte[] data;
            synchronized (a_2.this) {
                cb = pendingWrite;
                data = pendingWriteData;
                pendingWrite = null;
                pendingWriteData = null;
                clearPendingTimeout();
                a_2.this.notifyAll();
            }
            if (cb == null) return;
            post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) cb.a(1, 1, data);
                    else cb.a(new a.a.a.b.a_2(a.a.a.b.a_2.ERROR_CODE_GATT, "write status " + status));
                }
            });
        }

        void clearPendingTimeout() {
            if (pendingTimeout != null) handler.removeCallbacks(pendingTimeout);
            pendingTimeout = null;
        }
    }

    /** Connects to the device with this MAC address; returns its GATT (null when none could open). */
    public BluetoothGatt a(String mac, final a.a.a.a.b callback) {
        BluetoothDevice d = null;
        try {
            d = adapter != null && adapter.isEnabled() && BluetoothAdapter.checkBluetoothAddress(mac) ? adapter.getRemoteDevice(mac) : null;
        } catch (RuntimeException e) {
            d = null;
        }
        final com.a.a.c.b device = d != null ? new com.a.a.c.b(d) : null;
        post(new Runnable() {
            @Override
            public void run() {
                callback.a();
            }
        });
        if (device == null || context == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.a(device, new a.a.a.b.a_2(a.a.a.b.a_2.ERROR_CODE_OTHER, "Bluetooth not enable or device not found"));
                }
            });
            return null;
        }
        Link link = new Link(device, callback);
        synchronized (this) {
            Link old = links.put(mac, link);
            if (old != null && old.gatt != null) {
                try {
                    old.gatt.close();
                } catch (RuntimeException e) {
                    // already closed
                }
            }
        }
        try {
            link.gatt = d.connectGatt(context, false, link, BluetoothDevice.TRANSPORT_LE);
        } catch (RuntimeException e) {
            link.gatt = null;
        }
        if (link.gatt == null) {
            link.fail(new a.a.a.b.a_2(a.a.a.b.a_2.ERROR_CODE_GATT, "connectGatt failed"));
            return null;
        }
        handler.postDelayed(link.timeout, connectOverTime);
        return link.gatt;
    }

    private synchronized Link connectedLink(com.a.a.c.b device) {
        Link l = device == null ? null : links.get(device.b());
        return l != null && l.connected ? l : null;
    }

    private static BluetoothGattCharacteristic find(BluetoothGatt gatt, String service, String characteristic, int property) {
        boolean anyService = service == null || service.length() == 0;
        boolean anyCharacteristic = characteristic == null || characteristic.length() == 0;
        for (BluetoothGattService s : gatt.getServices()) {
            if (!anyService && !s.getUuid().toString().equalsIgnoreCase(service)) continue;
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                if (anyCharacteristic ? (c.getProperties() & property) != 0 : c.getUuid().toString().equalsIgnoreCase(characteristic)) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Turns on notifications of a characteristic (empty UUIDs: the first one that can notify).
     */
    public void a(com.a.a.c.b device, String service, String characteristic, final e callback) {
        final Link link = connectedLink(device);
        BluetoothGattCharacteristic c = link == null ? null
                : find(link.gatt, service, characteristic, BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE);
        BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(CLIENT_CONFIG);
        boolean started = false;
        if (c != null && d != null) {
            try {
                synchronized (this) {
                    link.pendingNotify = callback;
                }
                if (link.gatt.setCharacteristicNotification(c, true)) {
                    boolean indicate = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
                    d.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    started = link.gatt.writeDescriptor(d);
                }
            } catch (RuntimeException e) {
                started = false;
            }
        }
        if (!started) {
            if (link != null) {
                synchronized (this) {
                    link.pendingNotify = null;
                }
            }
            final String why = link == null ? "device not connected" : c == null ? "characteristic not found" : "notify could not start";
            post(new Runnable() {
                @Override
                public void run() {
                    callback.a(new a.a.a.b.a_2(a.a.a.b.a_2.ERROR_CODE_OTHER, why));
                }
            });
            return;
        }
        synchronized (this) {
            link.pendingTimeout = new Runnable() {
                @Override
                public void run() {
                    e cb;
                    synchronized (a_2.this) {
                        cb = link.pendingNotify;
                        link.pendingNotify = null;
                        link.pendingTimeout = null;
                    }
                    if (cb != null) cb.a(new a.a.a.b.a_2(a.a.a.b.a_2.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
                }
            };
            handler.postDelayed(link.pendingTimeout, operateTimeout);
        }
    }

    /**
     * Writes bytes to a characteristic. Called off the main thread, it waits (up to the operate
     * timeout) for the previous write to finish first.
     */
    public void a(com.a.a.c.b device, String service, String characteristic, byte[] data, final k callback) {
        final Link link = connectedLink(device);
        BluetoothGattCharacteristic c = link == null ? null
                : find(link.gatt, service, characteristic, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        boolean started = false;
        if (c != null && data != null) {
            synchronized (this) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    long end = System.currentTimeMillis() + operateTimeout;
                    while (link.pendingWrite != null && System.currentTimeMillis() < end) {
                        try {
                            wait(Math.max(1, end - System.currentTimeMillis()));
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
                if (link.pendingWrite == null) {
                    try {
                        c.setValue(data);
                        link.pendingWrite = callback;
                        link.pendingWriteData = data.clone();
                        started = link.gatt.writeCharacteristic(c);
                    } catch (RuntimeException e) {
                        started = false;
                    }
                    if (!started) {
                        link.pendingWrite = null;
                        link.pendingWriteData = null;
                    } else {
                        link.pendingTimeout = new Runnable() {
                            @Override
                            public void run() {
                                k cb;
                                synchronized (a_2.this) {
                                    cb = link.pendingWrite;
                                    link.pendingWrite = null;
                                    link.pendingWriteData = null;
                                    link.pendingTimeout = null;
                                    a_2.this.notifyAll();
                                }
                                if (cb != null) cb.a(new a.a.a.b.a_2(a.a.a.b.a_2.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
                            }
                        };
                        handler.postDelayed(link.pendingTimeout, operateTimeout);
                    }
                }
            }
        }
        if (!started && callback != null) {
            final String why = link == null ? "device not connected" : c == null ? "characteristic not found" : "write could not start";
            post(new Runnable() {
                @Override
                public void run() {
                    callback.a(new a.a.a.b.a_2(a.a.a.b.a_2.ERROR_CODE_OTHER, why));
                }
            });
        }
    }

    /** True when a device is connected. */
    public synchronized boolean n() {
        for (Link l : links.values()) {
            if (l.connected) return true;
        }
        return false;
    }

    /** Disconnects every device (reported as asked for). */
    public synchronized void o() {
        for (Link l : new ArrayList<>(links.values())) {
            l.activeDisconnect = true;
            if (l.gatt != null) {
                try {
                    l.gatt.disconnect();
                } catch (RuntimeException e) {
                    // already closed
                }
            }
        }
    }

    /** Stops scanning and closes every connection. */
    public synchronized void k() {
        stopPlatformScan();
        for (Link l : new ArrayList<>(links.values())) {
            l.activeDisconnect = true;
            handler.removeCallbacks(l.timeout);
            l.clearPendingTimeout();
            if (l.gatt != null) {
                try {
                    l.gatt.disconnect();
                    l.gatt.close();
                } catch (RuntimeException e) {
                    // already closed
                }
            }
        }
        links.clear();
        notifyAll();
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
