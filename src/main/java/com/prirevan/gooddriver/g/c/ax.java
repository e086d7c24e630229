package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.f.tire.pressure.TireCheckTimes;

/**
 * When the user last chose to ignore the slow leak warning of each tire of a vehicle (it is not
 * shown again for 7 days).
 */
public class ax extends TireCheckTimes {

    /** A copy of the given record, or null. */
    public static ax of(TireCheckTimes times) {
        if (times == null) return null;
        if (times instanceof ax) return (ax) times;
        ax item = new ax();
        item.parseJson(times.toJsonObject());
        return item;
    }

    public void a(int vehicleId) {
        withUvId(vehicleId);
    }

    /** Ignores the tire's warning from now on. */
    public void b(int tireIndex) {
        setTimeNow(tireIndex);
    }
}
