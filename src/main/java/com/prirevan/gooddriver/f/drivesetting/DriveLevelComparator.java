package com.prirevan.gooddriver.f.drivesetting;

import java.util.Comparator;
import java.util.Date;

/**
 * Newest grade first, so that levelStatistics counts the run of the latest grade. Entries without
 * a date go last.
 */
class DriveLevelComparator implements Comparator<DriveLevel> {
    @Override
    public int compare(DriveLevel a, DriveLevel b) {
        Date da = a.getUseDate();
        Date db = b.getUseDate();
        if (da == null || db == null) {
            return da == db ? 0 : (da == null ? 1 : -1);
        }
        return db.compareTo(da);
    }
}
