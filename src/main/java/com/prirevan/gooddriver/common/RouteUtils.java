package com.prirevan.gooddriver.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.RouteActivity;
import com.prirevan.gooddriver.main.service.UploadRouteService;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.bean.ROUTE_SCORE;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Routes (trips) of the screens of the older version: passing a route to a screen, uploading.
 */
public class RouteUtils {

    /** The intent extra that carries the route (serialized). */
    public static final String EXTRA_ROUTE = "ROUTE";

    private static final String PREFS_NAME = "TEMPCONFIG";
    private static final String KEY_NEW_ROUTE_COUNT = "NEW_ROUTE_COUNT_KEY";

    // ---- passing a route ----

    /** The route the intent carries; null when it carries none. */
    public static ROUTE getRoute(Intent intent) {
        return intent == null ? null : (ROUTE) intent.getSerializableExtra(EXTRA_ROUTE);
    }

    public static void startRouteActivity(Context context, Intent intent, ROUTE route) {
        intent.putExtra(EXTRA_ROUTE, route);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startRouteActivity(Context context, Class<?> cls, ROUTE route) {
        startRouteActivity(context, new Intent(context, cls), route);
    }

    /** Opens the route list. */
    public static void openRoutes(Context context) {
        Intent intent = new Intent(context, RouteActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- a route's results ----

    public static ROUTE_SCORE getRouteScore(ROUTE route) {
        return route == null ? null : route.getROUTE_SCORE();
    }

    public static ROUTE_ANALYZE_RESULT getAnalyzeResult(ROUTE route) {
        return route == null ? null : route.getROUTE_ANALYZE_RESULT();
    }

    // ---- lookups ----

    /** The route with the local id; null when the list holds none. */
    public static ROUTE findRoute(int localId, ArrayList<ROUTE> routes) {
        if (routes == null)
            return null;
        for (ROUTE route : routes) {
            if (route.getLR_ID() == localId)
                return route;
        }
        return null;
    }

    /**
     * The date of the list on the same day as time; else the one nearest to it; null for an
     * empty list.
     */
    public static Date findDate(long time, ArrayList<Date> dates) {
        Date nearest = null;
        if (dates == null)
            return null;
        for (Date date : dates) {
            if (DateUtils.isSameDay(date.getTime(), time))
                return date;
            if (nearest == null || Math.abs(date.getTime() - time) < Math.abs(nearest.getTime() - time))
                nearest = date;
        }
        return nearest;
    }

    // ---- upload ----

    /** Uploads one local route (id and start time identify it). */
    public static void uploadRoute(Context context, int localId, long startTime) {
        Intent intent = new Intent(context, UploadRouteService.class);
        intent.putExtra("ID", localId);
        intent.putExtra("R_START_TIME", startTime);
        context.startService(intent);
    }

    /** Uploads every stored route the user's settings allow. */
    public static void startUpload(Context context) {
        context.startService(new Intent(context, UploadRouteService.class));
    }

    /** Forgets the count of new routes shown on the index. */
    public static void clearRouteCount(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(KEY_NEW_ROUTE_COUNT).commit();
    }

    /** How many routes are stored on the phone and not uploaded yet. */
    public static int getNewRouteCount(Context context) {
        return com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation.getLocalRouteCount(false);
    }
}
