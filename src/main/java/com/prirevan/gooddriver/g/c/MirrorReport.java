package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.gps.ShiftedPoint;

import java.util.Date;

/**
 * The mirror's last report of the vehicle: its state (1 driving, 3 parked, 4/5 offline), where it
 * is and since when.
 */
public class MirrorReport extends UserIOTData {

    /** Where the vehicle was at the last report. */
    public static class LastPlace {

        private final LocationRecord record;

        LastPlace(LocationRecord record) {
            this.record = record;
        }

        /** The heading in degrees. */
        public float getHeading() {
            return record.getCourse();
        }

        /** The position, or null. */
        public com.prirevan.gooddriver.model.b.MapLatLng getPosition() {
            ShiftedPoint point = record.getLocation();
            return point == null ? null : new com.prirevan.gooddriver.model.b.MapLatLng(point.getLatitude(), point.getLongitude());
        }

        /** The speed in km/h. */
        public float getSpeedKmh() {
            return record.getSpeed();
        }

        public String getAddress() {
            return record.getFullAddress();
        }
    }

    /** A copy of the given report, or null. */
    public static MirrorReport of(UserDevice device) {
        if (device == null) return null;
        if (device instanceof MirrorReport) return (MirrorReport) device;
        MirrorReport item = new MirrorReport();
        item.parseJson(device.toJsonObject());
        return item;
    }

    /** The mirror is switched off or offline (no capture possible). */
    public boolean isShutDownOrOffline() {
        return isActive();
    }

    /** The mirror is offline. */
    public boolean isMirrorOffline() {
        return isOffline();
    }

    /** The vehicle stands with the mirror on parking power. */
    public boolean isOnParkingPower() {
        return isAlarm();
    }

    public int getReportState() {
        return getState();
    }

    /** The SIM card type is not known. */
    public boolean isSimTypeUnknown() {
        return isNoIccidType();
    }

    public String getAddressLine() {
        return getFullAddress();
    }

    /** The place name near the vehicle. */
    public String getNearbyPlaceName() {
        return getPoi();
    }

    /** How long the vehicle has stood, in milliseconds (0 when unknown). */
    public long getParkedDuration() {
        return since(getRecordTime());
    }

    /** How long the mirror has been offline, in milliseconds (0 when unknown). */
    public long getOfflineDuration() {
        return since(getAliveTime());
    }

    /** When the mirror was last alive. */
    public Date getLastAliveTime() {
        return getAliveTime();
    }

    /** When the position was recorded. */
    public Date getPositionTime() {
        return getRecordTime();
    }

    /** Where the vehicle is, or null. */
    public LastPlace getLastPlace() {
        LocationRecord record = getRecentPlace();
        return record == null ? null : new LastPlace(record);
    }

    private static long since(Date date) {
        if (date == null) return 0;
        return Math.max(0, System.currentTimeMillis() - date.getTime());
    }
}
