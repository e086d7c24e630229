package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.f.tire.pressure.TireCheckTimes;

/**
 * When the user last chose to ignore the slow leak warning of each tire of a vehicle (it is not
 * shown again for 7 days).
 */
public class TireLeakIgnoreTimes extends TireCheckTimes {

    /** A copy of the given record, or null. */
    public static TireLeakIgnoreTimes of(TireCheckTimes times) {
        if (times == null) return null;
        if (times instanceof TireLeakIgnoreTimes) return (TireLeakIgnoreTimes) times;
        TireLeakIgnoreTimes item = new TireLeakIgnoreTimes();
        item.parseJson(times.toJsonObject());
        return item;
    }

    public void setVehicleId(int vehicleId) {
        withUvId(vehicleId);
    }

    /** Ignores the tire's warning from now on. */
    public void ignoreWarningFromNow(int tireIndex) {
        setTimeNow(tireIndex);
    }
}
