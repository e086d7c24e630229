/*
 * Requests driving routes from the remote direction API and parses each returned path into a
 * RoutePlan. requestRoute converts a NaviRoute's start, end and via points into ShiftedPoint
 * lists, builds the task and starts it with a RouteResultHandler that wraps the caller's callback.
 * The constructor builds the full URL through buildRouteUrl and joinPoints and also keeps the
 * inputs. doInBackgroundBusiness copies those inputs and the strategy onto every plan.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.calendar2.NaviPoint;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.task.Callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrivingRouteTask extends ApiTask {
    /**
     * Kept so that each parsed RoutePlan carries the request's own points rather than values
     * re-read from the response.
     */
    private List<ShiftedPoint> origins;
    private ShiftedPoint destination;
    private List<ShiftedPoint> waypoints;
    private int strategy;

    public DrivingRouteTask(List<ShiftedPoint> origins, ShiftedPoint destination, List<ShiftedPoint> waypoints, boolean enableMultiroute, int strategy) {
        super(buildRouteUrl(origins, destination, waypoints, enableMultiroute, strategy));
        this.origins = origins;
        this.destination = destination;
        this.waypoints = waypoints;
        this.strategy = strategy;
    }

    private static String buildRouteUrl(List<ShiftedPoint> origins, ShiftedPoint destination, List<ShiftedPoint> waypoints, boolean enableMultiroute, int strategy) {
        // Throws before any request when there is no origin or no destination; waypoints may be
        // null.
        if (origins == null || origins.isEmpty() || destination == null) throw new IllegalArgumentException("getPathUrl");
        String originsStr = joinPoints(origins, false);
        String waypointsStr = joinPoints(waypoints, true);
        return new StringBuilder().append("http://restapi.amap.com/v3/direction/driving?strategy=").append(strategy)
                .append("&output=json&key=").append(randomAppKey()).append("&extensions=").append(enableMultiroute ? "all" : "base")
                .append("&origin=").append(originsStr).append("&destination=").append(destination.formatLngLat())
                .append(waypointsStr != null ? "&waypoints=" + waypointsStr : "").toString();
    }

    /**
     * Joins points with '|' for origins and ';' for waypoints, so origins [A, B] give A|B. Returns
     * null for a null or empty list, so the empty waypoint list built by requestRoute produces no
     * waypoints parameter.
     */
    private static String joinPoints(List<ShiftedPoint> points, boolean waypoint) {
        if (points == null) return null;
        StringBuilder builder = null;
        for (ShiftedPoint point : points) {
            if (builder == null) builder = new StringBuilder();
            else builder.append(waypoint ? ";" : "|");
            builder.append(point.formatLngLat());
        }
        return builder != null ? builder.toString() : null;
    }

    /**
     * 建立http直连获取到路径规划
     */
    public static void requestRoute(NaviRoute naviRoute, final Callback<RoutePlan> callback) {
        List<NaviPoint> startPoints = naviRoute.getStartPoints();
        NaviPoint endPoint = naviRoute.getEndPoint();
        // When the route lacks start points or an end point, nothing is requested and the callback
        // is never called.
        if (startPoints != null && !startPoints.isEmpty() && endPoint != null) {
            List<NaviPoint> passPoints = naviRoute.getViaPoints();
            List<ShiftedPoint> origins = new ArrayList<>();
            for (NaviPoint point : startPoints) {
                origins.add(point.toGeoCoordinate());
            }
            List<ShiftedPoint> waypoints = new ArrayList<>();
            if (passPoints != null) {
                for (NaviPoint point : passPoints) {
                    waypoints.add(point.toGeoCoordinate());
                }
            }
            // Always requests base extensions with strategy 0.
            DrivingRouteTask task = new DrivingRouteTask(origins, endPoint.toGeoCoordinate(), waypoints, false, 0);
            RecommendLog.log("算路URL:" + task.getUrl());
            task.start(new RouteResultHandler(callback));
        }
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = get();
        // A null response, or a status that isStatusOk rejects, returns null.
        if (data != null) {
            JSONObject jsonObject = new JSONObject(data);
            if (isStatusOk(jsonObject)) {
                JSONObject route = jsonObject.getJSONObject("route");
                JSONArray paths = route.getJSONArray("paths");
                // The origin string may use either separator, so '|' is turned into ';' before
                // splitting, and one parsed point is kept per piece.
                String[] originArray = route.getString("origin").replace("|", ";").split(";");
                List<ShiftedPoint> responseOrigins = new ArrayList<>();
                for (String origin : originArray) {
                    responseOrigins.add(ShiftedPoint.parseFromLngLat(origin));
                }
                ShiftedPoint responseDestination = ShiftedPoint.parseFromLngLat(route.getString("destination"));
                List<RoutePlan> plans = new ArrayList<>();
                // One RoutePlan is built per entry in paths; an empty paths array still yields
                // SUCCEED with an empty list.
                for (int i = 0; i < paths.length(); i++) {
                    RoutePlan plan = (RoutePlan) new RoutePlan().parseJson(paths.getJSONObject(i));
                    plans.add(plan);
                    plan.setStartPoints(origins);
                    plan.setEndPoint(destination);
                    plan.setWayPoints(waypoints);
                    plan.setIndex(strategy);
                    plan.setPathPoints(responseOrigins);
                    plan.setOrigin(responseDestination);
                }
                setParseResult(plans);
                return TaskStatus.SUCCEED;
            }
        }
        return null;
    }
}
