package com.prirevan.gooddriver.camera;

import com.prirevan.gooddriver.camera.model.CameraAlert;
import com.prirevan.gooddriver.camera.model.CameraLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the speed cameras ahead of the vehicle: the subclass looks cameras up around a point, and
 * this class keeps those in front of the heading, with their distance, nearest first.
 */
public abstract class CameraSearcher {
    /** Cameras further than this off the heading are behind or beside the road. */
    private static final double MAX_BEARING_OFFSET = 45;
    /** Search radius in metres at standstill, and the extra metres per km/h. */
    private static final int BASE_RADIUS = 500;
    private static final int RADIUS_PER_KMH = 5;

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * @param centerLng    longitude × 1e6
     * @param centerLat    latitude × 1e6
     * @param radiusMeter  search radius
     * @return the cameras within the radius, or null when the lookup failed
     */
    public abstract List<CameraLocation> searchCameras(int centerLng, int centerLat, int radiusMeter);

    /**
     * @param lng     longitude in degrees
     * @param lat     latitude in degrees
     * @param bearing heading in degrees clockwise from north
     * @param speed   speed in km/h
     * @return the cameras ahead, nearest first; empty when none, null when the lookup failed
     */
    public final List<CameraAlert> search(double lng, double lat, float bearing, float speed) {
        int radius = BASE_RADIUS + (int) (Math.max(speed, 0) * RADIUS_PER_KMH);
        List<CameraLocation> cameras = searchCameras((int) (lng * 1e6), (int) (lat * 1e6), radius);
        if (cameras == null) return null;
        List<CameraAlert> result = new ArrayList<>();
        for (CameraLocation camera : cameras) {
            double cLat = camera.getLatE6() / 1e6;
            double cLng = camera.getLngE6() / 1e6;
            int distance = (int) distance(lat, lng, cLat, cLng);
            if (distance > radius) continue;
            double offset = Math.abs(normalize(bearingTo(lat, lng, cLat, cLng) - bearing));
            if (offset > MAX_BEARING_OFFSET) continue;
            CameraAlert alert = new CameraAlert(camera.getId(), camera.getType(), camera.getDirection(),
                    camera.getSpeedLimit(), cLng, cLat);
            alert.setDistance(distance);
            alert.setSpeed(speed);
            result.add(alert);
        }
        Collections.sort(result, new Comparator<CameraAlert>() {
            @Override
            public int compare(CameraAlert a, CameraAlert b) {
                return Integer.compare(a.getDistance(), b.getDistance());
            }
        });
        return result;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Initial bearing from the first point to the second, degrees clockwise from north. */
    static double bearingTo(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLng = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** Maps an angle to -180..180. */
    private static double normalize(double angle) {
        double a = angle % 360;
        if (a > 180) a -= 360;
        if (a < -180) a += 360;
        return a;
    }
}
