/*
 * Orders drive levels by ushId, highest first: comparing 5 with 3 yields 3 − 5 = −2, so 5 sorts
 * ahead.
 */
package com.prirevan.gooddriver.f.drivesetting;

import java.util.Comparator;

final class DescendingValueComparator implements Comparator<DriveLevel> {
    @Override
    public int compare(DriveLevel b1, DriveLevel b2) {
        // 降序
        return b2.getUshId() - b1.getUshId();
    }
}
