/*
 * Orders VoltageRecord objects by voltageTime, earliest first, for VoltageRecord.sortByTime; a
 * null time throws NullPointerException.
 */
package com.prirevan.gooddriver.cache.voltage;

import java.util.Comparator;

final class VoltageTimeComparator implements Comparator<VoltageRecord> {
    @Override
    public int compare(VoltageRecord item1, VoltageRecord item2) {
        return item1.getVoltageTime().compareTo(item2.getVoltageTime());
    }
}
