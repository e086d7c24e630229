package com.prirevan.gooddriver.calendar2;

public class Waypoint {
    private double lng;
    private double lat;
    private float r;

    public double getLng() {
        return this.lng;
    }

    public void setLng(double d) {
        this.lng = d;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double d) {
        this.lat = d;
    }

    public float getRadius() {
        return this.r;
    }

    public void setRadius(float f) {
        this.r = f;
    }

    // Parses "lng_lat_radius"; returns null if malformed.
    public static Waypoint parse(String text) {
        // A null string, fewer than three parts or a non-numeric part all give null; parts after
        // the third are ignored.
        try {
            String[] split = text.split("_");
            double parseDouble = Double.parseDouble(split[0]);
            double parseDouble2 = Double.parseDouble(split[1]);
            float parseFloat = Float.parseFloat(split[2]);
            Waypoint waypoint = new Waypoint();
            waypoint.setLng(parseDouble);
            waypoint.setLat(parseDouble2);
            waypoint.setRadius(parseFloat);
            return waypoint;
        } catch (Exception e) {
            return null;
        }
    }
}
