/*
 * Orders NaviRoad values by getLength2, largest first, by subtracting a's value from b's.
 */
package com.prirevan.gooddriver.calendar2;

import java.util.Comparator;

final class TimeWindowComparator implements Comparator<NaviRoad> {
   @Override
   public int compare(NaviRoad a, NaviRoad b) {
      return b.getLength2() - a.getLength2();
   }
}
