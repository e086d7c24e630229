/*
 * Orders vehicle change records newest first by change time, places records with no time after all
 * timed ones, and treats two missing times as equal.
 */
package com.prirevan.gooddriver.json.drivesetting.record;

import java.util.Comparator;
import java.util.Date;

final class RecordTimeComparator implements Comparator<VehicleChangeRecord> {

    @Override
    public int compare(VehicleChangeRecord o1, VehicleChangeRecord o2) {

        Date time1 = o1.getChangeTime();
        Date time2 = o2.getChangeTime();

        if (time1 == null) return time2 == null ? 0 : 1;

        if (time2 == null) return -1;

        return time2.compareTo(time1);
    }
}
