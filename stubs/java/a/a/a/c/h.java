// Stand-in for the obfuscated BLE library used by the HUD client: which devices a scan looks for.
package a.a.a.c;

public class h {
    private String[] deviceNames;
    private boolean fuzzy;
    private boolean autoConnect;
    private long scanTimeOut = 10000;

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    /** True when a device name passes the rule. */
    public boolean matches(String name) {
        if (deviceNames == null || deviceNames.length == 0) return true;
        if (name == null) return false;
        for (String n : deviceNames) {
            if (n == null) continue;
            if (fuzzy ? name.contains(n) : name.equals(n)) return true;
        }
        return false;
    }

    /** Builds a rule. */
    public static class a_2 {
        private String[] deviceNames;
        private boolean fuzzy;
        private boolean autoConnect;
        private long scanTimeOut = 10000;

        /** Names to look for; fuzzy matches names that contain one of them. */
        public a_2 a(boolean fuzzy, String... names) {
            this.fuzzy = fuzzy;
            this.deviceNames = names;
            return this;
        }

        /** Whether to connect on its own to a device found. */
        public a_2 a(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        /** How long a scan runs, ms (0 or less: the default 10 s). */
        public a_2 a(long scanTimeOut) {
            this.scanTimeOut = scanTimeOut > 0 ? scanTimeOut : 10000;
            return this;
        }

        public h a() {
            h rule = new h();
            rule.deviceNames = deviceNames;
            rule.fuzzy = fuzzy;
            rule.autoConnect = autoConnect;
            rule.scanTimeOut = scanTimeOut;
            return rule;
        }
    }
}
