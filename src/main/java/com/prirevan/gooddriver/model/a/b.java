package com.prirevan.gooddriver.model.a;

import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * A box firmware function that can be opened for a vehicle.
 */
public class b extends FirmwareFeature {

    /** The vehicle's function with this id, or null when its box cannot get it. */
    public static b a(USER_VEHICLE vehicle, int functionId) {
        FirmwareFeature feature = FirmwareFeature.findFeature(vehicle, functionId);
        if (feature == null) return null;
        b copy = new b();
        copy.parseJson(feature.toJsonObject());
        return copy;
    }

    /** The function id. */
    public int b() {
        return getId();
    }
}
