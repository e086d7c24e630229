// Stand-in for the obfuscated BLE library used by the HUD client: notification events.
package a.a.a.a;

import a.a.a.b.a_2;

public abstract class e {
    /** Notifications are on. */
    public abstract void c();

    /** Notifications could not be turned on. */
    public abstract void a(a_2 error);

    /** A notification arrived. */
    public abstract void a(byte[] data);
}
