/*
 * Holds one candidate driving route: totals, ordered steps, start, way and end points, plus lazily
 * derived data such as map bounds, the most congested step and a "main step" that the route uses
 * alone. assignMainSteps compares each plan in a list against all the others. It then gives each
 * plan the longest stretch of consecutive steps whose roads no other plan uses, and marks a point
 * about a third of the way along it. Parsing and serialization use the same keys, and point lists
 * are stored as ";"-joined lng/lat strings so they survive a round trip.
 */
package com.prirevan.gooddriver.gaode.navigation;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoutePlan extends JsonModel {
    /**
     * Stays null when the JSON has no steps array; isEmpty and the getters check for that.
     */
    private List<RouteStep> steps = null;
    private int distance;
    private int duration;
    private String address = null;
    private List<ShiftedPoint> startPoints;
    private List<ShiftedPoint> wayPoints;
    private ShiftedPoint endPoint;
    private String strategy;
    private int index;
    private List<ShiftedPoint> pathPoints;
    private ShiftedPoint origin;

    /**
     * Built on first getBounds call from every step point and never rebuilt, so later changes to
     * steps are not reflected.
     */
    private LatLngBounds bounds;

    /**
     * Once set, findUniqueStep returns it unchanged, so the search runs at most once per plan
     * unless it returned null.
     */
    private RouteStep mainStep = null;

    /**
     * For each plan, all other plans in the list become the "others" it is compared against. With
     * routes A, B and C, A is checked against B and C, then B against A and C, and so on.
     */
    public static void assignMainSteps(List<RoutePlan> routes) {
        if (routes == null || routes.isEmpty()) return;
        for (int i = 0; i < routes.size(); i++) {
            RoutePlan plan = routes.get(i);
            List<RoutePlan> others = new ArrayList<>();
            for (int j = 0; j < routes.size(); j++) {
                if (j != i) others.add(routes.get(j));
            }
            plan.setMainStep(plan.findUniqueStep(others));
        }
    }

    /**
     * Splits this plan's steps into runs of consecutive steps whose road and polyline appear in
     * none of the other plans, and picks the run with the greatest total distance. Inside that run
     * it finds the step covering one third of the run's length and records the polyline point
     * where that third is reached.
     */
    public RouteStep findUniqueStep(List<RoutePlan> others) {
        if (getMainStep() != null) return getMainStep();
        List<RouteStep> mySteps = getSteps();
        if (mySteps == null) return null;
        List<List<RouteStep>> partitions = null;
        List<RouteStep> current = null;
        // Each shared step ends the current run, so unshared steps separated by a shared one fall
        // into different partitions.
        for (RouteStep step : getSteps()) {
            boolean shared = false;
            if (others != null) {
                for (RoutePlan other : others) {
                    if (step.sharesRoadWith(other)) {
                        shared = true;
                        break;
                    }
                }
            }
            if (!shared) {
                if (partitions == null) {
                    partitions = new ArrayList<>();
                }
                if (current == null) {
                    current = new ArrayList<>();
                    partitions.add(current);
                }
                current.add(step);
            } else {
                // Clearing current forces the next unshared step to start a new partition rather
                // than extend this one.
                current = null;
            }
        }
        if (partitions == null) return null;
        // 从所有独占区间中选出总长度最长的
        int bestIndex = -1;
        // Starting at 0 with a strict greater-than means a run of total length 0 is never chosen,
        // and on equal totals the earlier run wins.
        int bestTotal = 0;
        for (int i = 0; i < partitions.size(); i++) {
            int total = 0;
            for (RouteStep s : partitions.get(i)) {
                total += s.getDistance();
            }
            if (total > bestTotal) {
                bestTotal = total;
                bestIndex = i;
            }
        }
        // 跳过过短的独占区间（≤200米）
        if (bestIndex < 0) return null;
        // A best run of 200 metres or less is treated as having no useful unique stretch.
        if (bestTotal <= 200) return null;
        List<RouteStep> longest = partitions.get(bestIndex);
        // The target is a third of the run. For a run of steps 200 and 400 (total 600), the target
        // is 200. The first step reaches 200 and is returned, and the walk inside it starts at
        // stepStart = 0.
        int halfwayMeters = bestTotal / 3;
        int cumulative = 0;
        for (RouteStep step : longest) {
            cumulative += step.getDistance();
            if (cumulative >= halfwayMeters) {
                List<ShiftedPoint> midPoints = step.getPoints();
                if (midPoints != null) {
                    // stepStart is the distance already covered before this step, so d measures
                    // from the start of the run rather than from the step.
                    int stepStart = cumulative - step.getDistance();
                    int d = stepStart;
                    for (int ri = 0; ri < midPoints.size() - 1; ri++) {
                        ShiftedPoint a = midPoints.get(ri);
                        ShiftedPoint b = midPoints.get(ri + 1);
                        // d is an int, so each added segment length is truncated. midIndex is set
                        // to the index of the segment start where the target is crossed, and it
                        // stays unchanged if the summed polyline never reaches it.
                        d += AMapUtils.calculateLineDistance(
                                new LatLng(a.getLatitude(), a.getLongitude()),
                                new LatLng(b.getLatitude(), b.getLongitude()));
                        if (d >= halfwayMeters) {
                            step.setMidIndex(ri);
                            break;
                        }
                    }
                }
                // The step is returned even when its points cannot be parsed;
                // RouteStep.getMidPoint then computes its own position.
                return step;
            }
        }
        return null;
    }
    public String getAddress() {
        return address;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    /** 本方案独占道路的关键路段。 */
    public void setMainStep(RouteStep step) { this.mainStep = step; }

    public void setAddress(String address) { this.address = address; }
    public final LatLngBounds getBounds() {
        if (bounds == null) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            if (steps != null) {
                for (RouteStep step : steps) {
                    List<ShiftedPoint> stepPoints = step.getPoints();
                    if (stepPoints != null) {
                        for (ShiftedPoint point : stepPoints) {
                            builder.include(new LatLng(point.getLatitude(), point.getLongitude()));
                        }
                    }
                }
            }
            bounds = builder.build();
        }
        return bounds;
    }

    public void setOrigin(ShiftedPoint origin) {
        this.origin = origin;
    }

    public void setEndPoint(ShiftedPoint endPoint) { this.endPoint = endPoint; }

    public ShiftedPoint getOrigin() {
        return origin;
    }

    public void setPathPoints(List<ShiftedPoint> points) {
        this.pathPoints = points;
    }

    public int getDuration() {
        return duration;
    }

    public void setStartPoints(List<ShiftedPoint> startPoints) { this.startPoints = startPoints; }

    private RouteStep cachedCongestedStep;

    /**
     * Returns the step with congestion level 2 or higher that has the highest level. When levels
     * are equal, the step with more slow or jammed distance wins. For example, two level-3 steps
     * with 500 and 800 congested metres yield the second. Returns null when no step reaches level
     * 2.
     */
    public RouteStep getMostCongestedStep() {
        // The cache may hold an empty RouteStep; having no traffic data, it rates level 1 and so
        // maps back to null without rescanning.
        if (cachedCongestedStep != null) {
            return cachedCongestedStep.getCongestionLevel() >= 2 ? cachedCongestedStep : null;
        }
        RouteStep worst = null;
        int worstLevel = 0;
        if (steps != null) {
            for (RouteStep step : steps) {
                int level = step.getCongestionLevel();
                if (level < 2) continue;
                if (worst == null || level > worstLevel) {
                    worst = step;
                    worstLevel = level;
                } else if (level == worstLevel) {
                    if (step.getTotalTmcDistance() > worst.getTotalTmcDistance()) {
                        worst = step;
                    }
                }
            }
            if (worst != null) {
                cachedCongestedStep = worst;
            } else {
                // An empty marker is cached so that "no congested step" is remembered too. When
                // steps is null nothing is cached and the scan repeats.
                cachedCongestedStep = new RouteStep();
            }
        }
        return worst;
    }

    public void setWayPoints(List<ShiftedPoint> wayPoints) {
        this.wayPoints = wayPoints;
    }
    public RouteStep getMainStep() { return mainStep; }

    @Override
    protected void fromJson(JSONObject json) {
        distance = getInt(json,"distance",0);
        duration = getInt(json,"duration",0);
        strategy = getString(json,"strategy");

        try {
            // A missing steps key throws here and is only logged, leaving the steps field as it
            // was.
            JSONArray array = json.getJSONArray("steps");
            List<RouteStep> steps = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) steps.add((RouteStep) new RouteStep().parseJson(array.getJSONObject(i)));
            this.steps = steps;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        address = getString(json,"address");
        String startPointString = getString(json, "startPoints");
        if (startPointString != null) {
            List<ShiftedPoint> startPoints = new ArrayList<>();
            // The counterpart of the ";"-joining in toJson; each piece is parsed as a single
            // lng/lat point.
            String[] pointStrings = startPointString.split(";");
            for (String pointString : pointStrings) {
                startPoints.add(ShiftedPoint.parseFromLngLat(pointString));
            }
            this.startPoints = startPoints;
        }
        String wayPointString = getString(json, "wayPoints");
        if (wayPointString != null) {
            List<ShiftedPoint> wayPoints = new ArrayList<>();
            String[] pointStrings = wayPointString.split(";");
            for (String pointString : pointStrings) {
                wayPoints.add(ShiftedPoint.parseFromLngLat(pointString));
            }
            this.wayPoints = wayPoints;
        }
        String endPointString = getString(json, "endPoint");
        if (endPointString != null) {
            this.endPoint = ShiftedPoint.parseFromLngLat(endPointString);
        }
    }
    public ShiftedPoint getLastPathPoint() {
        if (pathPoints != null && !pathPoints.isEmpty()) return pathPoints.get(pathPoints.size() - 1);
        return null;
    }
    public int getDistance() {
        return distance;
    }
    public List<RouteStep> getSteps() {
        return steps;
    }
    public int getIndex() {
        return index;
    }
    public List<ShiftedPoint> getWayPoints() {
        return wayPoints;
    }
    /**
     * Main status is kept as flag bit 1 through the inherited flag helpers rather than as a field.
     */
    public void setMain(boolean main) { setFlags(main, 1); }
    public boolean isMain() { return containFlags(1); }
    public boolean isShortDuration(){
        // A plan counts as short when its duration is below 300.
        return getDuration() < 300;
    }
    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("distance", distance);
            json.put("duration", duration);
            json.put("strategy", strategy);

            if (steps != null) {
                JSONArray array = new JSONArray();
                for (RouteStep step : steps) array.put(step.toJsonObject());
                json.put("steps", array);
            }
            json.put("address", address);

            if (startPoints != null) {
                // The builder stays null until the first point, so ";" goes only between points,
                // and an empty list writes no key at all.
                StringBuilder startPointString = null;
                for (ShiftedPoint startPoint : startPoints) {
                    if (startPointString == null) startPointString = new StringBuilder();
                    else startPointString.append(";");
                    startPointString.append(startPoint.formatLngLat());
                }
                if (startPointString != null) json.put("startPoints", startPointString.toString());
            }
            if (wayPoints != null) {
                StringBuilder wayPointString = null;
                for (ShiftedPoint wayPoint : wayPoints) {
                    if (wayPointString == null) wayPointString = new StringBuilder();
                    else wayPointString.append(";");
                    wayPointString.append(wayPoint.formatLngLat());
                }
                if (wayPointString != null) json.put("wayPoints", wayPointString.toString());
            }
            if (endPoint != null) json.put("endPoint", endPoint.formatLngLat());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** True when the plan has no steps. */
    public boolean isEmpty() { return steps == null || steps.isEmpty(); }
}
