/*
 * Route recommendation callbacks, overloaded by what is offered: a route list with one chosen
 * route, a single route home, a planner with a navigator, or an aimless-driving recommendation
 * with candidate navigators; the no-argument onAimless carries none.
 */
package com.prirevan.gooddriver.module.driving.listener;

import com.prirevan.gooddriver.calendar2.DrivingRoadRecommend;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;

import java.util.List;

public interface RecommendListener {
    void onRecommend(List<NaviRoute> naviRoutes, NaviRoute naviRoute);

    void onRecommend(NaviRoute toHome);

    void onRecommend(RoutePlanner naviPlanner, RouteNavigator naviRoute);

    void onAimless(DrivingRoadRecommend drivingRoadRecommend, List<RouteNavigator> naviRoutes);

    void onAimless();
}
