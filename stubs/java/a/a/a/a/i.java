// Stand-in for the obfuscated BLE library used by the HUD client: scan events.
package a.a.a.a;

import java.util.List;

public abstract class i {
    /** The scan started (false when it could not). */
    public abstract void a(boolean success);

    /** A matching device was found (once per device). */
    public abstract void a(com.a.a.c.b device);

    /** The scan ended with the devices found. */
    public abstract void a(List<com.a.a.c.b> result);

    /** A scan result arrived (every advertisement). */
    public abstract void b(com.a.a.c.b device);
}
