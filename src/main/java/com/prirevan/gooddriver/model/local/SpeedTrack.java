package com.prirevan.gooddriver.model.local;

import java.util.List;

/**
 * The track of a route: its points ([lat, lng]) and the speed at each.
 */
public class SpeedTrack extends TrackData {

    /** A copy of the track; null for null. */
    public static SpeedTrack of(TrackData track) {
        if (track == null) return null;
        if (track instanceof SpeedTrack) return (SpeedTrack) track;
        SpeedTrack copy = new SpeedTrack();
        copy.setPoints(track.getPoints());
        copy.setSpeeds(track.getSpeeds());
        return copy;
    }

    public List<double[]> getTrackPoints() {
        return getPoints();
    }

    public List<Float> getTrackSpeeds() {
        return getSpeeds();
    }
}
