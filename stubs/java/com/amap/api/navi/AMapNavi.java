// Stand-in for the AMap navigation SDK: the navigator. No routing server is reachable, so a
// drive route is planned point to point through the given stops (straight legs, an assumed
// speed for the time); the emulator moves along that route, and real navigation follows the
// device's location fixes, or the fixes the caller feeds in once extra GPS data is switched on.
// Its roads are unnamed (the next road of the last step is the destination, "目的地"), and each
// junction has three lanes (left or straight, straight, right or straight), shown within
// LANE_DISTANCE of it with the lanes the step's turn takes.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    /** Navigation types for startNavi. */
    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;

    /** Calculation error codes. */
    static final int ERROR_START_POINT = 3;
    static final int ERROR_END_POINT = 6;

    /** Speed assumed for planned routes, in km/h. */
    static final int PLANNING_SPEED_KMH = 40;
    /** Distance at which the destination counts as reached, in metres. */
    static final int ARRIVE_DISTANCE = 30;
    /** Distance before a junction at which its lanes are shown, in metres. */
    static final int LANE_DISTANCE = 300;
    /** The SDK's lane codes: left or straight, straight, right or straight, none. */
    static final int[] LANES = {2, 0, 4};
    static final int NO_LANE = 255;

    private static final double EARTH_RADIUS = 6371008.8;

    private static AMapNavi sInstance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<AMapNaviListener>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<Integer, AMapNaviPath>();
    private AMapNaviPath naviPath;
    private int nextRouteId = 12;
    private int emulatorSpeed = 60;
    private int naviType;
    private boolean navigating;
    private boolean paused;
    private boolean aimless;
    private double travelled;
    private NaviLatLng lastCoord;
    private long aimlessStart;
    private double aimlessDistance;
    private LocationListener gpsListener;
    private boolean useExtraGps;
    private Location extraLocation;
    private int laneStep = -1;

    private final Runnable emulatorTick = new Runnable() {
        @Override
        public void run() {
            if (!navigating || paused || naviType != EmulatorNaviMode || naviPath == null) return;
            travelled += emulatorSpeed / 3.6;
            if (travelled >= naviPath.getAllLength()) {
                travelled = naviPath.getAllLength();
                report(pointAt(travelled), emulatorSpeed);
                navigating = false;
                for (AMapNaviListener l : listeners) l.onArriveDestination();
                for (AMapNaviListener l : listeners) l.onEndEmulatorNavi();
                return;
            }
            report(pointAt(travelled), emulatorSpeed);
            handler.postDelayed(this, 1000);
        }
    };

    protected AMapNavi(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi(context);
            final AMapNavi navi = sInstance;
            navi.handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AMapNaviListener l : navi.listeners) l.onInitNaviSuccess();
                }
            });
        }
        return sInstance;
    }

    public void destroy() {
        stopNavi();
        stopAimlessMode();
        listeners.clear();
        paths.clear();
        naviPath = null;
        synchronized (AMapNavi.class) {
            if (sInstance == this) sInstance = null;
        }
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Plans a drive route from the device's current location. */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> via, int strategy) {
        List<NaviLatLng> from = new ArrayList<NaviLatLng>();
        NaviLatLng here = currentCoord();
        if (here != null) from.add(here);
        return calculateDriveRoute(from, to, via, strategy);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> via, int strategy) {
        if (from == null || from.isEmpty() || from.get(0) == null) {
            postFailure(ERROR_START_POINT, "起点错误");
            return false;
        }
        if (to == null || to.isEmpty() || to.get(to.size() - 1) == null) {
            postFailure(ERROR_END_POINT, "终点错误");
            return false;
        }
        List<NaviLatLng> stops = new ArrayList<NaviLatLng>();
        stops.add(from.get(0));
        if (via != null) {
            for (NaviLatLng p : via) if (p != null) stops.add(p);
        }
        stops.add(to.get(to.size() - 1));
        AMapNaviPath path = plan(stops, strategy);
        final int id = nextRouteId++;
        paths.clear();
        paths.put(id, path);
        naviPath = path;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AMapCalcRouteResult result = new AMapCalcRouteResult(0, "", new int[]{id}, 0);
                for (AMapNaviListener l : listeners) l.onCalculateRouteSuccess(result);
            }
        });
        return true;
    }

    private void postFailure(final int code, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AMapCalcRouteResult result = new AMapCalcRouteResult(code, text, new int[0], 0);
                for (AMapNaviListener l : listeners) l.onCalculateRouteFailure(result);
            }
        });
    }

    /** A route of straight legs through the stops: one step, link, guide and traffic stretch per leg. */
    static AMapNaviPath plan(List<NaviLatLng> stops, int strategy) {
        AMapNaviPath path = new AMapNaviPath();
        List<NaviLatLng> coords = new ArrayList<NaviLatLng>(stops);
        List<AMapNaviStep> steps = new ArrayList<AMapNaviStep>();
        List<AMapTrafficStatus> traffic = new ArrayList<AMapTrafficStatus>();
        int total = 0;
        int totalTime = 0;
        for (int i = 0; i + 1 < stops.size(); i++) {
            NaviLatLng a = stops.get(i);
            NaviLatLng b = stops.get(i + 1);
            int length = (int) Math.round(distance(a, b));
            int time = timeFor(length);
            AMapNaviStep step = new AMapNaviStep();
            List<NaviLatLng> legCoords = new ArrayList<NaviLatLng>();
            legCoords.add(a);
            legCoords.add(b);
            step.setCoords(legCoords);
            step.setLength(length);
            step.setTime(time);
            step.setStartIndex(i);
            step.setEndIndex(i + 1);
            step.setIconType(i + 2 < stops.size() ? turnIcon(a, b, stops.get(i + 2)) : 15);
            AMapNaviLink link = new AMapNaviLink();
            link.setCoords(legCoords);
            link.setLength(length);
            link.setTime(time);
            step.setLinks(Collections.singletonList(link));
            steps.add(step);
            traffic.add(new AMapTrafficStatus(0, length));
            total += length;
            totalTime += time;
        }
        path.setCoordList(coords);
        path.setSteps(steps);
        path.setTrafficStatuses(traffic);
        path.setStartPoint(stops.get(0));
        path.setEndPoint(stops.get(stops.size() - 1));
        path.setWayPoint(new ArrayList<NaviLatLng>(stops.subList(1, stops.size() - 1)));
        path.setAllLength(total);
        path.setAllTime(totalTime);
        path.setStrategy(strategy);
        return path;
    }

    static int timeFor(int meters) {
        return (int) Math.round(meters / (PLANNING_SPEED_KMH / 3.6));
    }

    /** The turn icon at b when coming from a and going on to c: 2 left, 3 right, 9 straight on. */
    static int turnIcon(NaviLatLng a, NaviLatLng b, NaviLatLng c) {
        double turn = bearing(b, c) - bearing(a, b);
        while (turn > 180) turn -= 360;
        while (turn < -180) turn += 360;
        if (turn > 30) return 3;
        if (turn < -30) return 2;
        return 9;
    }

    static double bearing(NaviLatLng a, NaviLatLng b) {
        double p1 = Math.toRadians(a.getLatitude());
        double p2 = Math.toRadians(b.getLatitude());
        double dl = Math.toRadians(b.getLongitude() - a.getLongitude());
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    static double distance(NaviLatLng a, NaviLatLng b) {
        double p1 = Math.toRadians(a.getLatitude());
        double p2 = Math.toRadians(b.getLatitude());
        double dp = p2 - p1;
        double dl = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return new HashMap<Integer, AMapNaviPath>(paths);
    }

    public boolean selectRouteId(int id) {
        AMapNaviPath path = paths.get(id);
        if (path == null) return false;
        naviPath = path;
        return true;
    }

    /** One guide per step of the current route. */
    public List<AMapNaviGuide> getNaviGuideList() {
        List<AMapNaviGuide> guides = new ArrayList<AMapNaviGuide>();
        if (naviPath == null) return guides;
        for (AMapNaviStep step : naviPath.getSteps()) {
            AMapNaviGuide g = new AMapNaviGuide();
            g.setLength(step.getLength());
            g.setTime(step.getTime());
            g.setIconType(step.getIconType());
            g.setSegCount(1);
            g.setCoord(step.getCoords().isEmpty() ? null : step.getCoords().get(0));
            g.setName(step.getLinks().isEmpty() ? "" : step.getLinks().get(0).getRoadName());
            guides.add(g);
        }
        return guides;
    }

    /** The traffic stretches of the current route that overlap [startPos, startPos + distance). */
    public List<AMapTrafficStatus> getTrafficStatuses(int startPos, int distance) {
        List<AMapTrafficStatus> result = new ArrayList<AMapTrafficStatus>();
        if (naviPath == null) return result;
        int pos = 0;
        int end = startPos + distance;
        for (AMapTrafficStatus s : naviPath.getTrafficStatuses()) {
            int from = Math.max(pos, startPos);
            int to = Math.min(pos + s.getLength(), end);
            if (to > from) result.add(new AMapTrafficStatus(s.getStatus(), to - from));
            pos += s.getLength();
        }
        return result;
    }

    public void setEmulatorNaviSpeed(int speedKmh) {
        if (speedKmh > 0) emulatorSpeed = speedKmh;
    }

    public boolean startNavi(final int type) {
        if (naviPath == null || naviPath.getCoordList().isEmpty()) return false;
        stopNavi();
        naviType = type;
        navigating = true;
        paused = false;
        travelled = 0;
        laneStep = -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners) l.onStartNavi(type);
            }
        });
        if (type == EmulatorNaviMode) {
            handler.postDelayed(emulatorTick, 1000);
        } else {
            startGps();
        }
        return true;
    }

    public void pauseNavi() {
        paused = true;
        handler.removeCallbacks(emulatorTick);
    }

    public void resumeNavi() {
        if (!navigating || !paused) return;
        paused = false;
        if (naviType == EmulatorNaviMode) handler.postDelayed(emulatorTick, 1000);
    }

    public void stopNavi() {
        boolean wasNavigating = navigating;
        navigating = false;
        paused = false;
        handler.removeCallbacks(emulatorTick);
        if (wasNavigating && !aimless) stopGps();
    }

    public boolean startAimlessMode(int mode) {
        aimless = true;
        aimlessStart = System.currentTimeMillis();
        aimlessDistance = 0;
        lastCoord = null;
        startGps();
        return true;
    }

    public void stopAimlessMode() {
        if (!aimless) return;
        aimless = false;
        final AimLessModeStat stat = new AimLessModeStat();
        stat.setAimlessModeDistance((int) aimlessDistance);
        stat.setAimlessModeTime((int) ((System.currentTimeMillis() - aimlessStart) / 1000));
        for (AMapNaviListener l : listeners) l.updateAimlessModeStatistics(stat);
        if (!navigating) stopGps();
    }

    /** The point {@code s} metres along the current route. */
    private NaviLatLng pointAt(double s) {
        List<NaviLatLng> coords = naviPath.getCoordList();
        double pos = 0;
        for (int i = 0; i + 1 < coords.size(); i++) {
            NaviLatLng a = coords.get(i);
            NaviLatLng b = coords.get(i + 1);
            double d = distance(a, b);
            if (pos + d >= s && d > 0) {
                double f = (s - pos) / d;
                return new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
            }
            pos += d;
        }
        return coords.get(coords.size() - 1);
    }

    /** How far along the current route the point nearest to {@code p} lies, in metres. */
    private double positionOf(NaviLatLng p) {
        List<NaviLatLng> coords = naviPath.getCoordList();
        double best = Double.MAX_VALUE;
        double bestPos = 0;
        double pos = 0;
        for (int i = 0; i + 1 < coords.size(); i++) {
            NaviLatLng a = coords.get(i);
            NaviLatLng b = coords.get(i + 1);
            double d = distance(a, b);
            for (int k = 0; k <= 20; k++) {
                double f = k / 20.0;
                NaviLatLng q = new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
                double e = distance(p, q);
                if (e < best) {
                    best = e;
                    bestPos = pos + d * f;
                }
            }
            pos += d;
        }
        return bestPos;
    }

    /** Sends the location and the guidance for a position on the current route. */
    private void report(NaviLatLng where, int speedKmh) {
        float bearing = lastCoord != null ? (float) bearing(lastCoord, where) : 0f;
        lastCoord = where;
        AMapNaviLocation location = new AMapNaviLocation(where, bearing, speedKmh, System.currentTimeMillis());
        location.setMatchNaviPath(true);
        NaviInfo info = new NaviInfo();
        info.setCoord(where);
        info.setCurrentSpeed(speedKmh);
        info.setNaviType(naviType);
        int total = naviPath.getAllLength();
        int done = (int) Math.round(travelled);
        int stepEnd = 0;
        List<AMapNaviStep> steps = naviPath.getSteps();
        for (int i = 0; i < steps.size(); i++) {
            AMapNaviStep step = steps.get(i);
            stepEnd += step.getLength();
            if (done <= stepEnd || i == steps.size() - 1) {
                info.setCurStep(i);
                info.setIconType(step.getIconType());
                info.setCurStepRetainDistance(Math.max(0, stepEnd - done));
                info.setCurStepRetainTime(timeFor(Math.max(0, stepEnd - done)));
                info.setCurrentRoadName(roadName(step));
                info.setNextRoadName(i + 1 < steps.size() ? roadName(steps.get(i + 1)) : "目的地");
                location.setCurStepIndex(i);
                if (stepEnd - done <= LANE_DISTANCE && laneStep != i) {
                    laneStep = i;
                    AMapLaneInfo lanes = lanesFor(step.getIconType());
                    for (AMapNaviListener l : listeners) l.showLaneInfo(lanes);
                } else if (stepEnd - done > LANE_DISTANCE && laneStep >= 0) {
                    laneStep = -1;
                    for (AMapNaviListener l : listeners) l.hideLaneInfo();
                }
                break;
            }
        }
        info.setPathRetainDistance(Math.max(0, total - done));
        info.setPathRetainTime(timeFor(Math.max(0, total - done)));
        for (AMapNaviListener l : listeners) l.onLocationChange(location);
        for (AMapNaviListener l : listeners) l.onNaviInfoUpdate(info);
    }

    private static String roadName(AMapNaviStep step) {
        return step.getLinks().isEmpty() ? "" : step.getLinks().get(0).getRoadName();
    }

    /** The lanes before a junction, those the turn (2 left, 3 right, else straight on) takes recommended. */
    static AMapLaneInfo lanesFor(int icon) {
        AMapLaneInfo info = new AMapLaneInfo();
        info.laneCount = LANES.length;
        info.backgroundLane = LANES.clone();
        info.frontLane = new int[LANES.length];
        for (int k = 0; k < LANES.length; k++) {
            boolean takes = icon == 2 ? k == 0 : icon == 3 ? k == LANES.length - 1 : true;
            info.frontLane[k] = takes ? LANES[k] : NO_LANE;
        }
        return info;
    }

    /**
     * With {@code true} the navigator stops listening to the device's location and takes its
     * position only from {@link #setExtraGPSData}; with {@code false} it listens again.
     */
    public void setIsUseExtraGPSData(boolean use) {
        if (useExtraGps == use) return;
        useExtraGps = use;
        if (use) {
            stopGps();
        } else if ((navigating && naviType != EmulatorNaviMode) || aimless) {
            startGps();
        }
    }

    /**
     * A location fix from the caller (type 1: a GPS fix). It is kept as the last known position,
     * and when extra GPS data is switched on it drives navigation like a device fix.
     */
    public void setExtraGPSData(int type, final Location location) {
        if (location == null) return;
        extraLocation = new Location(location);
        if (!useExtraGps) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onFix(extraLocation);
        } else {
            final Location fix = extraLocation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFix(fix);
                }
            });
        }
    }

    private NaviLatLng currentCoord() {
        if (lastCoord != null) return lastCoord;
        if (extraLocation != null) {
            return new NaviLatLng(extraLocation.getLatitude(), extraLocation.getLongitude());
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) return null;
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            return best == null ? null : new NaviLatLng(best.getLatitude(), best.getLongitude());
        } catch (SecurityException e) {
            return null;
        }
    }

    private void startGps() {
        if (gpsListener != null || useExtraGps) return;
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return;
        gpsListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onFix(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                for (AMapNaviListener l : listeners) l.onGpsOpenStatus(true);
            }

            @Override
            public void onProviderDisabled(String provider) {
                for (AMapNaviListener l : listeners) l.onGpsOpenStatus(false);
            }
        };
        try {
            for (String provider : lm.getProviders(true)) {
                lm.requestLocationUpdates(provider, 1000L, 0f, gpsListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            gpsListener = null;
        }
    }

    private void stopGps() {
        if (gpsListener == null) return;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) lm.removeUpdates(gpsListener);
        gpsListener = null;
    }

    private void onFix(Location fix) {
        NaviLatLng where = new NaviLatLng(fix.getLatitude(), fix.getLongitude());
        int speedKmh = (int) Math.round(fix.getSpeed() * 3.6);
        if (aimless && lastCoord != null) aimlessDistance += distance(lastCoord, where);
        if (navigating && !paused && naviType != EmulatorNaviMode && naviPath != null) {
            travelled = positionOf(where);
            report(where, speedKmh);
            NaviLatLng end = naviPath.getEndPoint();
            if (end != null && distance(where, end) <= ARRIVE_DISTANCE) {
                navigating = false;
                for (AMapNaviListener l : listeners) l.onArriveDestination();
                if (!aimless) stopGps();
            }
        } else {
            AMapNaviLocation location = new AMapNaviLocation(where,
                    fix.hasBearing() ? fix.getBearing() : 0f, speedKmh, fix.getTime());
            lastCoord = where;
            for (AMapNaviListener l : listeners) l.onLocationChange(location);
        }
    }
}
