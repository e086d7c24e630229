/*
 * Orders NaviRoad objects by ascending route offset, returning the difference of their getDistance
 * values.
 */
package com.prirevan.gooddriver.calendar2;

import java.util.Comparator;

final class DistanceComparator implements Comparator<NaviRoad> {

    @Override
    public int compare(NaviRoad o1, NaviRoad o2) {
        return o1.getDistance() - o2.getDistance();
    }
}
