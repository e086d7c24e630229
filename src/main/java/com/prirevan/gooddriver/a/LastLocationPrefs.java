package com.prirevan.gooddriver.a;

import android.content.Context;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.prefs.ConfigStore;

/**
 * The phone's last known position.
 */
public class LastLocationPrefs {

    /** The last saved position, or null. */
    public static com.prirevan.gooddriver.model.b.MapLatLng getLastLocation(Context context) {
        ShiftedPoint point = ConfigStore.getLastLocation(context);
        return point == null ? null : new com.prirevan.gooddriver.model.b.MapLatLng(point.getLatitude(), point.getLongitude());
    }
}
