// Stand-in for the obfuscated BLE library used by the HUD client: connection events.
package a.a.a.a;

import android.bluetooth.BluetoothGatt;

import a.a.a.b.a_2;

public abstract class b {
    /** The connection attempt has started. */
    public abstract void a();

    /** The connection attempt failed. */
    public abstract void a(com.a.a.c.b device, a_2 error);

    /** Connected, and the services are known. */
    public abstract void a(com.a.a.c.b device, BluetoothGatt gatt, int status);

    /** Disconnected; isActiveDisConnected is true when this side asked for it. */
    public abstract void a(boolean isActiveDisConnected, com.a.a.c.b device, BluetoothGatt gatt, int status);
}
