// Stand-in for the obfuscated BLE library used by the HUD client: write events.
package a.a.a.a;

import a.a.a.b.a_2;

public abstract class k {
    /** A packet was written: current of total, with the bytes written. */
    public abstract void a(int current, int total, byte[] justWrite);

    /** The write failed. */
    public abstract void a(a_2 error);
}
