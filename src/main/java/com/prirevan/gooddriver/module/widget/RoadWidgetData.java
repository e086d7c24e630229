/*
 * Holds everything the road widget shows: driving and maintenance indicators, a recommended-road
 * list with a selected index, and a route distance and duration, on top of StatefulRecord's state,
 * flags and time. Each part is its own JsonModel, kept under the short keys "V", "R" and "D" and
 * written only when non-null, so a missing part reads back as null. Indicator values are folded
 * into small state codes as they arrive through DrivingStats.setValue. The nested toJson methods
 * omit default values, which the matching fromJson defaults restore. The refresh stamp is not
 * serialized, so each parsed copy starts a fresh five-minute window.
 */
package com.prirevan.gooddriver.module.widget;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.json.JsonModel;

public class RoadWidgetData extends StatefulRecord {

    /**
     * Snapshot of the vehicle's recent driving and maintenance state shown in the widget.
     */
    public static class DrivingStats extends JsonModel {

        /**
         * 0 is unknown (the default, omitted from JSON), 1 is a zero count and 2 is a positive
         * count; set by setValue type 0.
         */
        private int drivingState = 0;

        /**
         * Holds the tire-pressure state from setValue type 1: 0 means no group, 1 means
         * hasAnyIssue is false and 2 means it is true.
         */
        private int tripState = 0;

        /**
         * From setValue type 2: 0 when the km gap is unknown, 1 when more than 200 km remain, and
         * 2 at 200 km or less, negative gaps included.
         */
        private int maintainState = 0;

        /**
         * Last-stop time from setValue type 3; it is serialized in yyMMddHHmmss, so milliseconds
         * are lost on a round trip.
         */
        private Date time;

        /**
         * -1 marks "no value"; toJson skips it and fromJson restores it as the default.
         */
        private float mileage = -1;

        float getMileage() {
            return mileage;
        }

        /**
         * Stores a derived indicator: 0 = DTC count, 1 = tire pressure group,
         * 2 = recommended-maintenance km gap, 3 = last-stop time, 4 = mileage value.
         */
        void setValue(int type, Object d) {
            switch (type) {
                case 0: { // DTC (fault code) count
                    // Unboxing needs a non-null Integer. A negative count maps to 0, zero maps to
                    // 1, and for example 3 codes map to 2.
                    int count = (Integer) d;
                    drivingState = (count < 0) ? 0 : (count == 0 ? 1 : 2); // pending trouble-code state
                    break;
                }
                case 1: { // tire pressure summary
                    TireGroup tire = (TireGroup) d;
                    tripState = (tire == null) ? 0 : (tire.hasAnyIssue() ? 2 : 1); // 0 unknown, 1 normal, 2 abnormal
                    break;
                }
                case 2: { // km until the recommended maintenance
                    Integer km = (Integer) d;
                    // Boundary example: a gap of 201 gives 1, while a gap of 200 or −50 gives 2.
                    maintainState = (km == null) ? 0 : (km > 200 ? 1 : 2); // recommended-maintenance near?
                    break;
                }
                case 3: { // last-stop time
                    time = (Date) d;
                    break;
                }
                case 4: { // mileage value
                    // Unboxing needs a non-null Float.
                    mileage = (Float) d;
                    break;
                }
                default:
                    throw new IllegalArgumentException("type=" + type);
            }
        }

        int getMaintainState() {
            return maintainState;
        }

        /**
         * @return minutes since the last recorded stop, or -1 when unknown
         */
        public int getMinutesSince() {
            if (time == null) {
                return -1;
            }
            // Counts whole minutes by integer division, so a stop 150000 ms ago gives 2. A time
            // equal to or later than now gives -1, the same as unknown.
            long delta = System.currentTimeMillis() - time.getTime();
            return delta > 0 ? (int) (delta / 1000 / 60) : -1;
        }

        int getTripState() {
            return tripState;
        }

        int getDrivingState() {
            return drivingState;
        }

        @Override
        protected void fromJson(JSONObject object) {
            drivingState = getInt(object, "DS", 0);
            tripState = getInt(object, "TS", 0);
            maintainState = getInt(object, "MS", 0);
            time = getTime(object, "T", "yyMMddHHmmss");
            mileage = getFloat(object, "M", -1);
        }

        @Override
        protected void toJson(JSONObject object) {
            try {
                // Zero states are left out here, and fromJson defaults missing keys back to 0, so
                // a round trip is unchanged.
                if (drivingState != 0) {
                    object.put("DS", drivingState);
                }
                if (tripState != 0) {
                    object.put("TS", tripState);
                }
                if (maintainState != 0) {
                    object.put("MS", maintainState);
                }
                putTime(object, "T", time, "yyMMddHHmmss");
                if (mileage != -1) {
                    object.put("M", mileage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single recommended-road entry for the current vehicle/destination.
     */
    public static final class RoadItem extends JsonModel {

        private int gear;

        private int distance;

        private String address;

        private int time;

        private ShiftedPoint latlng;

        private String comment;

        public int getTime() {
            return time;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setGearAndType(int gear, ShiftedPoint latlng) {
            this.gear = gear;
            this.latlng = latlng;
        }

        /**
         * Truncates long addresses for widget layout.
         */
        public String getShortAddress() {
            // Addresses over 12 characters become the first 10 plus "..", so a 13-character
            // address comes back as 12 characters, while one of exactly 12 is returned whole.
            if (address != null && address.length() > 12) {
                return address.substring(0, 10) + "..";
            }
            return address;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        /**
         * Truncates long comments for widget layout.
         */
        public String getShortComment() {
            // Comments of 20 or more characters become the first 18 plus "..", so the result is at
            // most 20 characters; null passes through.
            if (comment != null && comment.length() >= 20) {
                return comment.substring(0, 18) + "..";
            }
            return comment;
        }

        public int getGear() {
            return gear;
        }

        /**
         * Returns the point given as the second argument of setGearAndType.
         */
        public ShiftedPoint getType() {
            return latlng;
        }

        @Override
        protected void fromJson(JSONObject object) {
            // Missing keys fall back to gear -1, distance and time 0, and null strings; L is
            // parsed by parseFromLngLat from the text toJson writes with formatLngLat.
            gear = getInt(object, "G", -1);
            latlng = ShiftedPoint.parseFromLngLat(getString(object, "L"));
            address = getString(object, "A");
            distance = getInt(object, "D", 0);
            time = getInt(object, "T", 0);
            comment = getString(object, "C");
        }

        @Override
        protected void toJson(JSONObject object) {
            try {
                if (latlng != null) {
                    object.put("L", latlng.formatLngLat());
                }
                object.put("G", gear);
                // Android's org.json removes the key when the value is null, so a null address is
                // simply absent from the output.
                object.put("A", address);
                object.put("D", distance);
                object.put("T", time);
                if (comment != null) {
                    object.put("C", comment);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The recommended-road list together with its selection index and fetch state.
     */
    public static final class RoadGroup extends JsonModel {

        /**
         * 0 by default and -1 after setErrorMessage; other values come only from setStateAndItems.
         */
        private int state = 0; // -1 after an error

        private String message;

        /**
         * -1 means nothing is selected; toJson omits negative indices.
         */
        private int index = -1;

        private List<RoadItem> items = null;

        String getMessage() {
            return message;
        }

        void setIndex(int index) {
            this.index = index;
        }

        /**
         * Leaves any earlier error message in place.
         */
        void setStateAndItems(int state, List<RoadItem> items) {
            this.state = state;
            this.items = items;
        }

        void setErrorMessage(String message) {
            this.state = -1;
            this.message = message;
        }

        List<RoadItem> getItems() {
            return items;
        }

        public RoadItem getSelectedItem() {
            // Returns null rather than throwing when there is no list, an empty list, or an index
            // outside 0..size−1, for example index 3 with 3 items.
            if (items == null || items.isEmpty() || index < 0 || index >= items.size()) {
                return null;
            }
            return items.get(index);
        }

        @Override
        protected void fromJson(JSONObject object) {
            state = JsonModel.getInt(object, "S", 0);
            index = JsonModel.getInt(object, "I", -1);
            message = JsonModel.getString(object, "E");
            try {
                // A missing "RLs" key or any malformed entry throws JSONException and skips the
                // assignment. Items then keep their previous value, which is null for a new group,
                // rather than a partial list.
                JSONArray array = object.getJSONArray("RLs");
                List<RoadItem> roadItemList = new ArrayList<>();
                for (int i = 0; i < array.length(); ++i) {
                    roadItemList.add((RoadItem) new RoadItem().parseJson(array.getJSONObject(i)));
                }
                this.items = roadItemList;
            } catch (JSONException e) {
            }
        }

        public int getState() {
            return state;
        }

        @Override
        protected void toJson(JSONObject object) {
            try {
                object.put("S", state);
                if (message != null) {
                    object.put("E", message);
                }
                if (index >= 0) {
                    object.put("I", index);
                }
                if (items != null) {
                    JSONArray array = new JSONArray();
                    for (RoadItem item : items) {
                        array.put(item.toJsonObject());
                    }
                    object.put("RLs", array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Estimated distance/duration for the displayed route.
     */
    public static class DistanceTime extends JsonModel {

        private int meters = 0;

        private int seconds = 0;

        /**
         * Thresholds pick the precision: 850 gives "850 米", 1234 gives "1.23 公里", 12345 gives
         * "12.3 公里", and 123456 gives "123 公里" by integer division.
         */
        private static String formatDistance(int meters) {
            if (meters < 1000) {
                return String.format("%1d 米", meters);
            }
            if (meters < 10000) {
                return String.format("%1.2f 公里", meters / 1000f);
            }
            if (meters < 100000) {
                return String.format("%1.1f 公里", meters / 1000f);
            }
            return String.format("%1d 公里", meters / 1000);
        }

        /**
         * Splits the total into hours, remaining minutes and seconds; for example, 3690 s is 1 h,
         * 1 min and 30 s.
         */
        private static String formatDuration(int seconds) {
            int hours = seconds / 3600;
            int minutes = seconds / 60 - hours * 60;
            seconds %= 60;
            // When hours are shown, seconds are rounded half up into minutes and then dropped. So
            // 3690 s becomes "1 小时 2 分钟", and 7170 s (1 h 59 min 30 s) carries over into "2 小时 ".
            if (hours > 0) {
                if (seconds >= 30) {
                    ++minutes;
                    if (minutes == 60) {
                        ++hours;
                        minutes = 0;
                    }
                }
                return minutes == 0 ? hours + " 小时 " : hours + " 小时 " + minutes + " 分钟";
            }

            // Below an hour, seconds are shown exactly: 45 gives "45 秒", 120 gives "2 分钟", 125
            // gives "2 分钟 5 秒" and 0 gives "0 秒".
            if (minutes == 0) {
                return seconds + " 秒";
            }

            return seconds == 0 ? minutes + " 分钟" : minutes + " 分钟 " + seconds + " 秒";
        }

        /**
         * Human-readable distance.
         */
        String getDistanceText() {
            return formatDistance(meters);
        }

        /**
         * Takes seconds first, then meters.
         */
        void setValues(int seconds, int meters) {
            this.seconds = seconds;
            this.meters = meters;
        }

        /**
         * Human-readable duration (e.g. "1 小时 20 分钟").
         */
        String getDurationText() {
            return formatDuration(seconds);
        }

        @Override
        protected void fromJson(JSONObject object) {
            meters = getInt(object, "M", 0);
            seconds = getInt(object, "T", 0);
        }

        @Override
        protected void toJson(JSONObject object) {
            try {
                object.put("M", meters);
                object.put("T", seconds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Uptime of creation or of the last due refresh check, in uptimeMillis().
    private long lastRefreshUptime = SystemClock.uptimeMillis();

    private DistanceTime distanceTime = null;

    private DrivingStats stats = null;

    private RoadGroup roadGroup = null;

    /**
     * @return true when at least 5 minutes have passed since the last stamp (then stamps now)
     */
    boolean isRefreshDue() {
        // uptimeMillis does not advance during deep sleep, so time asleep does not count toward
        // the five minutes.
        final long now = SystemClock.uptimeMillis();
        if (now - lastRefreshUptime < 1000 * 60 * 5) {
            return false;
        }
        // Backdating shortens the next window by one second. A stamp set at 300000 ms becomes
        // 299000, so the next call returns true from 599000 ms onward, 299 s later.
        lastRefreshUptime = now - 1000 * 1; // backdated by one second
        return true;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        // Each part is parsed only when its key is present; an absent key leaves the field
        // unchanged, which is null on a new instance.
        String json = getString(jsonObject, "V");
        if (json != null) {
            this.stats = (DrivingStats) new DrivingStats().parseJson(json);
        }
        json = getString(jsonObject, "R");
        if (json != null) {
            this.roadGroup = (RoadGroup) new RoadGroup().parseJson(json);
        }
        json = getString(jsonObject, "D");
        if (json != null) {
            this.distanceTime = (DistanceTime) new DistanceTime().parseJson(json);
        }
    }

    public DistanceTime getDistanceTime() {
        return distanceTime;
    }

    public RoadGroup getRoadGroup() {
        return roadGroup;
    }

    public DrivingStats getStats() {
        return stats;
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        super.toJson(jsonObject);
        if (this.stats != null) {
            try {
                jsonObject.put("V", stats.toJsonObject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (this.roadGroup != null) {
            try {
                jsonObject.put("R", roadGroup.toJsonObject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (this.distanceTime != null) {
            try {
                jsonObject.put("D", distanceTime.toJsonObject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setDistanceTime(DistanceTime distanceTime) {
        this.distanceTime = distanceTime;
    }

    public void setRoadGroup(RoadGroup roadGroup) {
        this.roadGroup = roadGroup;
    }

    public void setStats(DrivingStats stats) {
        this.stats = stats;
    }

}
