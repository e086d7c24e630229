/*
 * Picks one of five fuel-calibration modes from the PID items a vehicle reports, checks a named
 * mode against that list, and collects the items each mode uses. Every mode requires PIDs 268 and
 * 269. detectMode tests the remaining rules in the fixed order 1, 4, 5, 3, 2 and returns the first
 * that matches. compareMode ranks modes in that same order, and toString prints the numeric code.
 */
package com.prirevan.gooddriver.obd.command;

import java.util.ArrayList;
import java.util.List;

/*
5种喷油校准量模式, 只有同时包含 268, 269 模式才有可能成立
 */
public enum FuelCalMode {
    FUEL_CAL_MODE1(1), FUEL_CAL_MODE2(2), FUEL_CAL_MODE3(3), FUEL_CAL_MODE4(4), FUEL_CAL_MODE5(5);

    private int code;

    FuelCalMode(int code) {
        this.code = code;
    }

    /**
     * Any code outside 1 to 5 gives null.
     */
    public static FuelCalMode fromCode(int code) {
        switch (code) {
            case 1: return FUEL_CAL_MODE1;
            case 2: return FUEL_CAL_MODE2;
            case 3: return FUEL_CAL_MODE3;
            case 4: return FUEL_CAL_MODE4;
            case 5: return FUEL_CAL_MODE5;
        }
        return null;
    }

    /**
     * Returns null for a null or empty list, when 268 or 269 is absent, or when no rule matches.
     * The order matters. For example, a list with 268, 269, 267, 271 and 360, but without 272 or
     * 367, becomes mode 5 rather than mode 3, because mode 5 is tested first.
     */
    public static FuelCalMode detectMode(List<PidItem> pids) {
        // 只有包含 268, 269 模式才有可能成立
        if (pids == null || pids.isEmpty() || !hasPid(pids, 268) || !hasPid(pids, 269)) return null;

        // 模式1: 包含 272
        if (hasPid(pids, 272)) {
            return FUEL_CAL_MODE1;
        }

        // 模式4: 包含 360, 367
        if (hasPid(pids, 360) && hasPid(pids, 367)) {
            return FUEL_CAL_MODE4;
        }

        // 模式5: 包含 267, 360
        if (hasPid(pids, 267) && hasPid(pids, 360)) {
            return FUEL_CAL_MODE5;
        }

        // 模式3: 包含 267, 271
        if (hasPid(pids, 267) && hasPid(pids, 271)) {
            return FUEL_CAL_MODE3;
        }

        // 模式2: 包含 323
        if (hasPid(pids, 323)) {
            return FUEL_CAL_MODE2;
        }

        return null;
    }

    /**
     * Results follow the order of the pids array, taking the first item found for each code. Codes
     * that are not present are skipped, so the result can be shorter than the array.
     */
    private static List<PidItem> filterPids(List<PidItem> pidValues, int[] pids) {
        List<PidItem> pidItems = new ArrayList<>();
        for (int pid : pids) {
            for (int i = 0; i < pidValues.size(); i++) {
                if (pidValues.get(i).getCode() == pid) {
                    pidItems.add(pidValues.get(i));
                    break;
                }
            }
        }

        return pidItems;
    }

    private static boolean hasPid(List<PidItem> pidValues, int pid) {
        for (PidItem pidItem : pidValues) {
            if (pidItem.getCode() == pid) return true;
        }
        return false;
    }

    /**
     * Applies the same per-mode rule as detectMode, but for one named mode, so one list can
     * satisfy several modes at once. A null mode gives false.
     */
    public static boolean isSupported(List<PidItem> pids, FuelCalMode mode) {
        if (mode == null || pids == null || pids.isEmpty() || !hasPid(pids, 268) || !hasPid(pids, 269)) return false;

        switch (mode) {
            case FUEL_CAL_MODE1: return hasPid(pids, 272);
            case FUEL_CAL_MODE2: return hasPid(pids, 323);
            case FUEL_CAL_MODE3: return hasPid(pids, 267) && hasPid(pids, 271);
            case FUEL_CAL_MODE4: return hasPid(pids, 360) && hasPid(pids, 367);
            case FUEL_CAL_MODE5: return hasPid(pids, 267) && hasPid(pids, 360);
        }

        return false;
    }

    /**
     * Does not call isSupported; required PIDs that are absent are simply left out. A null mode
     * makes the switch throw NullPointerException before the IllegalArgumentException line is
     * reached.
     */
    public static List<PidItem> getPids(List<PidItem> pids, FuelCalMode mode) {
        switch (mode) {
            case FUEL_CAL_MODE1: return filterPids(pids, new int[]{260, 262, 263, 268, 269, 272, 273, 308, 316, 323, 329});
            case FUEL_CAL_MODE2: return filterPids(pids, new int[]{260, 262, 263, 268, 269, 273, 308, 316, 323, 329});
            case FUEL_CAL_MODE3: return filterPids(pids, new int[]{260, 262, 263, 267, 268, 269, 271, 273, 308, 316, 323, 329});
            case FUEL_CAL_MODE4: return filterPids(pids, new int[]{260, 262, 263, 268, 269, 273, 308, 316, 323, 329, 360, 367});
            case FUEL_CAL_MODE5: return filterPids(pids, new int[]{260, 262, 263, 267, 268, 269, 360, 273, 308, 316, 323, 329});
        }

        throw new IllegalArgumentException("illegal mode:" + mode);
    }

    /**
     * A positive result means this mode ranks above the argument, and every mode ranks above null.
     * The ranking from highest is 1, 4, 5, 3, 2. For example, MODE4.compareMode(MODE5) is 1, and
     * MODE5.compareMode(MODE4) is -1.
     */
    public int compareMode(FuelCalMode mode) {
        if (mode == null) return 1;

        if (mode == this) return 0;

        switch (this) {
            case FUEL_CAL_MODE1:
                return 1;
            case FUEL_CAL_MODE2:
                return -1;
            case FUEL_CAL_MODE3:
                return mode == FUEL_CAL_MODE2 ? 1 : -1;
            case FUEL_CAL_MODE4:
                return mode == FUEL_CAL_MODE1 ? -1 : 1;
            case FUEL_CAL_MODE5:
                return mode == FUEL_CAL_MODE1 || mode == FUEL_CAL_MODE4 ? -1 : 1;
        }

        return 1;
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
