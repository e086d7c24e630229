package com.prirevan.gooddriver.model.local;

import java.util.List;

/**
 * The track of a route: its points ([lat, lng]) and the speed at each.
 */
public class j extends TrackData {

    /** A copy of the track; null for null. */
    public static j of(TrackData track) {
        if (track == null) return null;
        if (track instanceof j) return (j) track;
        j copy = new j();
        copy.setPoints(track.getPoints());
        copy.setSpeeds(track.getSpeeds());
        return copy;
    }

    public List<double[]> a() {
        return getPoints();
    }

    public List<Float> b() {
        return getSpeeds();
    }
}
