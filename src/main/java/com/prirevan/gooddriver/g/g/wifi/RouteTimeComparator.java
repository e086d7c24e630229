/*
 * Orders LocalWifiIndex entries by their show start time, parsed with the pattern yyyyMMddHHmmss,
 * latest first.
 */
package com.prirevan.gooddriver.g.g.wifi;

import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Comparator;
import java.util.Date;

class RouteTimeComparator implements Comparator<LocalWifiIndex> {

    @Override
    public int compare(LocalWifiIndex lhs, LocalWifiIndex rhs) {
        Date lhsDate = DateUtils.parseDateWithPattern(lhs.getShowStartTime(), "yyyyMMddHHmmss");
        Date rhsDate = DateUtils.parseDateWithPattern(rhs.getShowStartTime(), "yyyyMMddHHmmss");

        // The arguments are swapped (rhs before lhs), so a later start sorts ahead of an earlier
        // one.
        return Long.compare(rhsDate.getTime(), lhsDate.getTime());
    }
}
