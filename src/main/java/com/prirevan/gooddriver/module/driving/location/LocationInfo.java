/*
 * Mutable holder for one position fix: time, coordinates, bearing, speed and altitude.
 * fromLocation fills it from a platform Location, converting coordinates with GeoUtils.wgsToBd09
 * and speed to km/h; the copy constructor duplicates all six fields.
 */
package com.prirevan.gooddriver.module.driving.location;

import android.location.Location;

import com.prirevan.gooddriver.util.GeoUtils;

public class LocationInfo {

    public static LocationInfo fromLocation(Location location) {
        LocationInfo gpsInfo = new LocationInfo();
        // Altitude is narrowed from double to float.
        gpsInfo.setAltitude((float) location.getAltitude());
        gpsInfo.setBearing(location.getBearing());
        // The converted pair is read as longitude at index 0 and latitude at index 1, the reverse
        // of the argument order.
        double[] bd09Location = GeoUtils.wgsToBd09(location.getLatitude(), location.getLongitude());
        gpsInfo.setLongitude(bd09Location[0]);
        gpsInfo.setLatitude(bd09Location[1]);
        // Location speed is in metres per second; multiplying by 3.6 gives km/h, so 10 m/s becomes
        // 36.
        gpsInfo.setSpeed(location.getSpeed() * 3.6f);
        gpsInfo.setTime(location.getTime());
        return gpsInfo;
    }

    private long time = 0;
    private double latitude = 0;    // 纬度
    private double longitude = 0;   // 经度
    private float bearing = 0;   // 方向
    private float speed = 0;        // 速度
    private float altitude = 0;     // 海拔

    public LocationInfo() {

    }

    /**
     * A null argument throws NullPointerException.
     */
    public LocationInfo(LocationInfo locationInfo) {
        setAltitude(locationInfo.getAltitude());
        setBearing(locationInfo.getBearing());
        setLongitude(locationInfo.getLongitude());
        setLatitude(locationInfo.getLatitude());
        setSpeed(locationInfo.getSpeed());
        setTime(locationInfo.getTime());
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    
    @Override
    public String toString() {
        // Latitude is printed before longitude, for example
        // (30.5,114.3)bearing=90.0,speed=36.0,altitude=20.0,time=0.
        return "(" + latitude + "," + longitude +
                ")bearing=" + bearing +
                ",speed=" + speed +
                ",altitude=" + altitude +
                ",time=" + time;
    }
}
