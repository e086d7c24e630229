package com.prirevan.gooddriver.common;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.ROUTE;

public class RouteNavigator {

    /** Opens the route screen with the route (see {@link RouteUtils#startRouteActivity}). */
    public static void open(Context context, Class<?> cls, ROUTE route) {
        RouteUtils.startRouteActivity(context, cls, route);
    }
}
