/*
 * Clusters trips by where they end: groupTrips walks the input in order and adds each trip to the
 * first cluster whose representative end stop is near it, otherwise starting a new cluster. The
 * representative keeps the first trip's end address and a running mean of the end positions, so
 * later matches are tested against that moving centre. Scores live on each TripRecord;
 * updateScores must run for a TimedPoint before getTotalScore reflects it.
 */
package com.prirevan.gooddriver.area.schedule;

import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按终点聚类的一组行程
 */
public class TripGroup
{
    private List<TripRecord> trips = new ArrayList<>();
    private TripRecord representative;

    public TripRecord getRepresentative()
    {
        return representative;
    }

    public TripGroup(TripRecord trip)
    {
        trips.add(trip);
        representative = new TripRecord();
        representative.setEndAddress(trip.getEndAddress());
        representative.setEndPosition(trip.getEndPosition());
    }

    private void addTrip(TripRecord newTrip)
    {
        int count = trips.size();
        // Running mean of end coordinates: two trips averaged at latitude 30.000 plus a new one at
        // 30.003 give (30.000 × 2 + 30.003) / 3 = 30.001.
        double destinationLatitude = (representative.getEndPosition().getLatitude() * count + newTrip.getEndPosition().getLatitude()) / (count + 1);
        double destinationLongitude = (representative.getEndPosition().getLongitude() * count + newTrip.getEndPosition().getLongitude()) / (count + 1);
        representative.setEndPosition(new GeoPoint(destinationLatitude, destinationLongitude));
        trips.add(newTrip);
    }

    private boolean matches(TripRecord newTrip)
    {
        return representative.isNearStop(newTrip);
    }

    public void updateScores(TimedPoint timedPoint)
    {
        for (TripRecord trip : trips)
            trip.updateScoreAt(timedPoint);
    }

    public TripRecord getLastTrip()
    {
        // The constructor always adds one trip, so the list is never empty; the last trip is the
        // latest added in input order.
        return trips.get(trips.size() - 1);
    }

    public List<TripRecord> getTrips()
    {
        return trips;
    }

    /**
     * 按终点（地址和距离）把行程聚成组，列表为空时返回 null。
     */
    public static List<TripGroup> groupTrips(List<TripRecord> timeWindowTrips)
    {
        if (timeWindowTrips == null || timeWindowTrips.isEmpty())
            return null;

        List<TripGroup> clusters = new ArrayList<>();

        for (TripRecord trip : timeWindowTrips)
        {
            boolean found = false;
            // Because each trip joins the first matching cluster, input order decides membership
            // when a trip is near several clusters.
            for (TripGroup cluster : clusters)
            {
                if (cluster.matches(trip))
                {
                    cluster.addTrip(trip);
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                clusters.add(new TripGroup(trip));
            }
        }

        return clusters;
    }

    /**
     * 组内所有行程得分之和
     */
    public float getTotalScore()
    {
        float total = 0F;
        for (TripRecord trip : trips)
            total += trip.getScore();
        return total;
    }

    /**
     * 组内行程数
     */
    public int getTripCount()
    {
        return trips.size();
    }

    @Override
    public String toString()
    {
        return representative.getEndAddress() + "," + NumberFormatter.formatShortest3(getTotalScore());
    }
}
