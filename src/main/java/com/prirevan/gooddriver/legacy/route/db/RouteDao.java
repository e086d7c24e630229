package com.prirevan.gooddriver.legacy.route.db;

import com.prirevan.gooddriver.model.bean.ROUTE;

import java.util.ArrayList;

public class RouteDao {

    /** The routes not uploaded yet (see {@link com.prirevan.gooddriver.legacy.route.dao.RouteDao#getRoutesByState}). */
    public static ArrayList<ROUTE> getRoutes(boolean distanceConstraint) {
        return com.prirevan.gooddriver.legacy.route.dao.RouteDao.getRoutesByState(distanceConstraint);
    }
}
