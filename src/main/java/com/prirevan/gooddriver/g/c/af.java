package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.gps.ShiftedPoint;

import java.util.Date;

/**
 * The mirror's last report of the vehicle: its state (1 driving, 3 parked, 4/5 offline), where it
 * is and since when.
 */
public class af extends UserIOTData {

    /** Where the vehicle was at the last report. */
    public static class a {

        private final LocationRecord record;

        a(LocationRecord record) {
            this.record = record;
        }

        /** The heading in degrees. */
        public float b() {
            return record.getCourse();
        }

        /** The position, or null. */
        public com.prirevan.gooddriver.model.b.MapLatLng c() {
            ShiftedPoint point = record.getLocation();
            return point == null ? null : new com.prirevan.gooddriver.model.b.MapLatLng(point.getLatitude(), point.getLongitude());
        }

        /** The speed in km/h. */
        public float e() {
            return record.getSpeed();
        }

        public String d() {
            return record.getFullAddress();
        }
    }

    /** A copy of the given report, or null. */
    public static af of(UserDevice device) {
        if (device == null) return null;
        if (device instanceof af) return (af) device;
        af item = new af();
        item.parseJson(device.toJsonObject());
        return item;
    }

    /** The mirror is switched off or offline (no capture possible). */
    public boolean a() {
        return isActive();
    }

    /** The mirror is offline. */
    public boolean b() {
        return isOffline();
    }

    /** The vehicle stands with the mirror on parking power. */
    public boolean c() {
        return isAlarm();
    }

    public int e() {
        return getState();
    }

    /** The SIM card type is not known. */
    public boolean f() {
        return isNoIccidType();
    }

    public String i() {
        return getFullAddress();
    }

    /** The place name near the vehicle. */
    public String k() {
        return getPoi();
    }

    /** How long the vehicle has stood, in milliseconds (0 when unknown). */
    public long l() {
        return since(getRecordTime());
    }

    /** How long the mirror has been offline, in milliseconds (0 when unknown). */
    public long m() {
        return since(getAliveTime());
    }

    /** When the mirror was last alive. */
    public Date n() {
        return getAliveTime();
    }

    /** When the position was recorded. */
    public Date o() {
        return getRecordTime();
    }

    /** Where the vehicle is, or null. */
    public a r() {
        LocationRecord record = getRecentPlace();
        return record == null ? null : new a(record);
    }

    private static long since(Date date) {
        if (date == null) return 0;
        return Math.max(0, System.currentTimeMillis() - date.getTime());
    }
}
