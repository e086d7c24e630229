/*
 * Reads the adapter's version reply, turns it into an integer with two decimal digits per dotted
 * part, and sorts that integer into stable, new and legacy release ranges.
 */
package com.prirevan.gooddriver.obd.command;

public class VersionCommand extends PrefixedCommand {
    /**
     * -999999 and null mean no version; analyzeAT resets both on every reply before parsing.
     */
    private int versionCode = -999999;
    private String versionString = null;

    public VersionCommand() {
        super("I");
    }

    @Override
    protected void analyzeAT(String result) {
        super.analyzeAT(result);
        this.versionCode = -999999;
        this.versionString = null;
        try {
            // Only replies with a dot and no "?" are parsed; the echoed command text and an
            // ELM327v prefix are stripped first.
            if (!result.contains("?") && result.contains(".")) {
                String replace = result.replace(getCommand(), "");
                String replace2 = replace.replace("ELM327v", "");
                // versionCode is set before versionString, so a part that is not a plain number
                // throws, is swallowed, and leaves both at their reset values.
                this.versionCode = parseVersion(replace2);
                this.versionString = replace2;
            }
        } catch (Exception unused) {
        }
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionString() {
        return this.versionString;
    }

    public boolean isNewRelease() {
        if (!isStableRelease()) {
            return false;
        }
        if (getVersionCode() >= 3030700 && getVersionCode() < 4000000) {
            return true;
        }
        if (getVersionCode() < 4050001 || getVersionCode() >= 5000000) {
            return false;
        }
        return true;
    }

    public boolean isLegacyRelease() {
        boolean isLegacy = false;
        if (!isSupport()) {
            return false;
        }
        int versionCode2 = getVersionCode();
        if ((versionCode2 >= 4030006 && versionCode2 < 5000000) || (versionCode2 >= 4020102 && versionCode2 < 4030000)) {
            isLegacy = true;
        }
        return isLegacy;
    }

    public boolean isStableRelease() {
        boolean isStable = false;
        if (!isSupport()) {
            return false;
        }
        int versionCode2 = getVersionCode();
        if ((versionCode2 >= 3030300 && versionCode2 < 4000000) || ((versionCode2 >= 4030300 && versionCode2 < 4030909) || (versionCode2 >= 4050001 && versionCode2 < 5000000))) {
            isStable = true;
        }
        return isStable;
    }

    // Each dot-separated part takes two decimal digits, e.g. "3.3.3.0" -> 3030300
    public static int parseVersion(String version) {
        String[] split = version.replace(".", ";").split(";");
        int i = 0;
        // Parts are weighted from the right by 1, 100, 10000 and so on; empty parts are skipped
        // but keep their position, so "2..1" gives 20001.
        for (int length = split.length - 1; length >= 0; length--) {
            if (!split[length].equals("")) {
                i += Integer.parseInt(split[length]) * ((int) Math.pow(10.0d, (double) (((split.length - 1) - length) * 2)));
            }
        }
        return i;
    }

    @Override
    public final String getResultStringSample() {
        return "3.3.3.0";
    }

    @Override
    public final boolean isSupport() {
        return this.versionString != null;
    }
}
