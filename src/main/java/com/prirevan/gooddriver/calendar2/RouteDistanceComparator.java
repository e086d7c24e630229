/*
 * Orders route navigators by descending offset, so sorting puts the largest getOffset() first;
 * offsets 3 and 7 yield 7 before 3.
 */
package com.prirevan.gooddriver.calendar2;

import java.util.Comparator;

class RouteDistanceComparator implements Comparator<RouteNavigator> {
    final DrivingRoadRecommend.RoadCache sortContext;

    RouteDistanceComparator(DrivingRoadRecommend.RoadCache sortContext) {
        this.sortContext = sortContext;
    }

    @Override
    public int compare(RouteNavigator a, RouteNavigator b) {
        return b.getOffset() - a.getOffset();
    }
}
