package com.prirevan.gooddriver.model.local;

import com.prirevan.gooddriver.model.b.GpsLatLng;
import com.prirevan.gooddriver.model.bean.VIOLATION_ROUTE;

import java.util.ArrayList;
import java.util.List;

/**
 * A violation's route and track, as the older map screen reads it: a {@link ViolationTrack}
 * whose points come as {@link GpsLatLng}.
 */
public class ViolationTrackData extends ViolationTrack
{
    private List<double[]> raw = null;

    @Override
    public void setPoints(List<double[]> points)
    {
        super.setPoints(points);
        this.raw = points;
    }

    /** The track's points (latitude, longitude), or null when none are set. */
    public List<GpsLatLng> getGpsPoints()
    {
        if (raw == null)
            return null;
        List<GpsLatLng> list = new ArrayList<>(raw.size());
        for (double[] point : raw)
            list.add(new GpsLatLng(point[0], point[1]));
        return list;
    }

    /** The violation's route. */
    public VIOLATION_ROUTE getViolationRoute()
    {
        return getRoute();
    }
}
