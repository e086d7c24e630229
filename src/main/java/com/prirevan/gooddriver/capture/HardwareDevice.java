/*
 * Models a tracking device bound to a user's vehicle, read from HD_-prefixed JSON keys, with its
 * latest position held in a nested RecentLocation. The position arrives as a string under
 * HD_RECENT_LOCATION and goes through a second JsonModel parse; on output it is written back from
 * RecentLocation's own toJson. RecentLocation builds a display address from separate city,
 * district, street and number parts and falls back to the raw address string. The device's
 * location accessors return null, or -1 for speed, when no recent location is held.
 */
package com.prirevan.gooddriver.capture;

import java.util.Date;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.calendar2.GeocodeResult2;

import org.json.JSONException;
import org.json.JSONObject;

public class HardwareDevice extends JsonModel {
    /**
     * One position sample: coordinates, heading, speed and time, plus address parts that come
     * either from JSON or from fillFromGeo.
     */
    public static class RecentLocation extends JsonModel {
        private String address;     // 完整地址
        private String poi;
        private int course;         // 方向
        private float speed;        // 速度
        private Date time;        // 时间

        private ShiftedPoint location = null;   // 定位信息

        private String province;
        private String city;
        private String district;
        private String street;
        private String number;
        private String town = null;


        public int getCourse() {
            return course;
        }

        /**
         * 从地理信息中填充属性
         *
         * @param result
         */
        public void fillFromGeo(final GeocodeResult2 result) {
            // address keeps the geocoder's formatted text as is, while every other part goes
            // through emptyToNull, so whatever that turns into null is skipped by the null checks
            // in getFormattedAddress and buildFullAddress; town and location are left untouched.
            address = result.getFormattedAddress();
            poi = GeocodeResult2.emptyToNull(result.getPlaceName());
            province = GeocodeResult2.emptyToNull(result.getProvince());
            city = GeocodeResult2.emptyToNull(result.getCity());
            district = GeocodeResult2.emptyToNull(result.getDistrict());
            street = GeocodeResult2.emptyToNull(result.getStreet());
            number = GeocodeResult2.emptyToNull(result.getNumber());
        }

        /**
         * 获取最详细的地址
         * 若不存在详细地址, 则返回去掉省份的完整地址
         */
        public String getFormattedAddress() {
            // Puts city in front of the district-street-number text; if both are null, the raw
            // address is used with everything up to the first 省 removed. Example: city C and
            // buildFullAddress giving DSN yield CDSN; no city and DSN give DSN; both null with
            // address P省C市X give C市X.
            final String part1 = city;
            final String part2 = buildFullAddress();
            final String full;
            if (part2 != null) {
                if (part1 == null) {
                    full = part2;
                } else {
                    full = part1 + part2;
                }
            } else {
                full = part1;
            }

            return (full != null) ? full : stripRegion(false);
        }

        private String stripRegion(boolean stripCity) {
            String text = address;
            if (text != null) {
                int p1 = text.indexOf("省");
                // The check is p1 > 0, not >= 0, so a 省 at index 0 is not cut and an address
                // without 省 is kept whole.
                if (p1 > 0) {
                    text = text.substring(p1 + 1);
                }

                if (!stripCity) {
                    return text;
                }

                int p2 = text.indexOf("市");
                if (p2 > 0) {
                    text = text.substring(p2 + 1);
                }
            }
            return text;
        }

        // 拼接区、街道(或town)和门牌号
        private String buildFullAddress() {
            if (town != null) {
                String part1 = district;
                String part2 = town;
                if (part1 != null) {
                    part2 = part1 + part2;
                }
                if (number != null && town.equals(street)) {
                    return part2 + number;
                }
                return part2;
            } else if (street != null) {
                String part1 = district;
                String part2 = street;
                if (part1 != null) {
                    part2 = part1 + part2;
                }
                if (number != null && part2 != null) {
                    return part2 + number;
                }
                return part2;
            }
            // With neither town nor street, district alone is used, with number appended only if
            // district exists; a number on its own is dropped and null is returned.
            String part2 = district;
            if (number != null && part2 != null) {
                return part2 + number;
            }
            return part2;
        }

        public ShiftedPoint getLocation() {
            return location;
        }

        public String getPoi() {
            return poi;
        }

        public float getSpeed() {
            return speed;
        }

        public Date getGpsTime() {
            return time;
        }

        @Override
        protected void fromJson(JSONObject jsonObject) {
            course = getInt(jsonObject, "Course", course);
            double lat = getDouble(jsonObject, "Lat", 0);
            double lng = getDouble(jsonObject, "Lng", 0);
            // location is always replaced with a new ShiftedPoint here, so after a parse it is
            // never null.
            location = new ShiftedPoint(lat, lng);
            speed = getFloat(jsonObject, "Speed", speed);

            time = getTime(jsonObject, "Time");

            address = getString(jsonObject, "address");
            poi = getString(jsonObject, "poi");
            province = getString(jsonObject, "province");
            city = getString(jsonObject, "city");
            district = getString(jsonObject, "district");
            street = getString(jsonObject, "street");
            number = getString(jsonObject, "number");
        }

        @Override
        protected void toJson(JSONObject jsonObject) {
            try {
                jsonObject.put("Course", course);
                // Lat and Lng are written only when a location exists, so an object filled only by
                // fillFromGeo has no coordinate keys.
                if (location != null) {
                    jsonObject.put("Lat", location.getLatitude());
                    jsonObject.put("Lng", location.getLongitude());
                }

                jsonObject.put("Speed", speed);
                putTime(jsonObject, "Time", time);

                jsonObject.put("address", address);
                jsonObject.put("poi", poi);
                jsonObject.put("province", province);
                jsonObject.put("city", city);
                jsonObject.put("district", district);
                jsonObject.put("street", street);
                jsonObject.put("number", number);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private int userId;
    private int vehicleId;
    private int deviceId;
    private int state;
    private int vin;
    private String authCode;
    private String registerTime;
    private RecentLocation recentLocation;

    /**
     * Delegates to RecentLocation.getFormattedAddress and returns null when recentLocation is
     * null.
     */
    public String getAddress() {
        return recentLocation == null ? null : recentLocation.getFormattedAddress();
    }

    public int getStateCode() {
        return state;
    }

    public RecentLocation getRecentLocation() {
        return recentLocation;
    }

    public Date getLocationTime() {
        return recentLocation != null ? recentLocation.time : null;
    }

    public String getLocationPoi() {
        return recentLocation == null ? null : recentLocation.getPoi();
    }

    /**
     * -1 marks a missing location, keeping it apart from a genuine speed of 0.
     */
    public float getLocationSpeed() {
        return recentLocation == null ? -1 : recentLocation.getSpeed();
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        userId = getInt(jsonObject, "U_ID", userId);
        vehicleId = getInt(jsonObject, "UV_ID", vehicleId);
        deviceId = getInt(jsonObject, "HD_DEVICE_ID", deviceId);
        state = getInt(jsonObject, "HD_STATE", state);
        vin = getInt(jsonObject, "HD_VIN", vin);
        authCode = getString(jsonObject, "HD_AUTH_CODE", authCode);

        registerTime = getString(jsonObject, "HD_REGISTER_TIME", registerTime);

        // The nested location is stored as a JSON string, so it is fetched as text and parsed into
        // a fresh RecentLocation; when getString yields null, the previous recentLocation is kept.
        String string = getString(jsonObject, "HD_RECENT_LOCATION");
        if (string != null) {
            recentLocation = (RecentLocation) new RecentLocation().parseJson(string);
        }
    }

    public Date getRecentTime() {
        if (recentLocation != null && recentLocation.getGpsTime() != null) {
            return recentLocation.getGpsTime();
        } else {
            return null;
        }
    }

    public int getState() {
        return getStateCode();
    }

    public int getUV_ID() {
        return vehicleId;
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("U_ID", userId);
            jsonObject.put("UV_ID", vehicleId);
            jsonObject.put("HD_DEVICE_ID", deviceId);
            jsonObject.put("HD_STATE", state);
            jsonObject.put("HD_VIN", vin);
            jsonObject.put("HD_AUTH_CODE", authCode);

            jsonObject.put("HD_REGISTER_TIME", registerTime);
            // The key is left out when no location is held, which matches the null check in
            // fromJson.
            if (recentLocation != null) {
                jsonObject.put("HD_RECENT_LOCATION", recentLocation.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
