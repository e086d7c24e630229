/*
 * Carries a driving track as coordinate arrays with a speed per point, plus begin and finish times
 * and names. createSampled fills only the points and speeds, leaving the timestamp, times and
 * names at their defaults.
 */
package com.prirevan.gooddriver.model.local;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrackData {
    private List<double[]> points = null;
    private List<Float> speeds = null;
    private long timestamp = 0;
    private Date beginTime = null;
    private Date finishTime = null;
    private String beginName = null;
    private String finishName = null;

    public List<double[]> getPoints() {
        return points;
    }

    public void setPoints(List<double[]> points) {
        this.points = points;
    }

    public String getFinishName() {
        return finishName;
    }

    public void setSpeeds(List<Float> speeds) {
        this.speeds = speeds;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public String getBeginName() {
        return beginName;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public List<Float> getSpeeds() {
        return speeds;
    }

    /**
     * Returns null when the polyline is null or decodes to no points; otherwise the speeds string
     * is a comma list indexed in step with the decoded points.
     */
    public static TrackData createSampled(String polyline, String speeds) {
        if (polyline == null)
            return null;
        List<double[]> points = com.prirevan.gooddriver.tool.PolylineDecoder.decodePolyline(polyline);
        if (points == null || points.isEmpty())
            return null;
        int itemId = 500;
        List<double[]> sampledPoints = new ArrayList<>();
        List<Float> sampledSpeeds = new ArrayList<>();
        String[] sss = speeds == null ? null : speeds.split(",");
        // keep roughly at most 500 points
        for (int i = 0, size = points.size(); i < size; i += (size / itemId + 1)) {
            sampledPoints.add(points.get(i));
            // A missing speeds string or an index past its end gives 0; a non-numeric entry at a
            // sampled index makes parseFloat throw.
            sampledSpeeds.add(sss == null ? 0 : (i < sss.length ? Float.parseFloat(sss[i]) : 0));
        }
        TrackData trackData = new TrackData();
        trackData.setPoints(sampledPoints);
        trackData.setSpeeds(sampledSpeeds);
        return trackData;
    }
}
