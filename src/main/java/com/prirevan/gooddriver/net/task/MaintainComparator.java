/*
 * Orders maintenance records newest first: higher mileage first, then later UVM_TIME, then larger
 * UVM_ID when mileage and time both tie.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;

import java.util.Comparator;

class MaintainComparator implements Comparator<USER_VEHICLE_MAINTAIN> {

    final MaintainRecordsRequest owner;

    MaintainComparator(MaintainRecordsRequest owner) {
        this.owner = owner;
    }

    @Override
    public int compare(USER_VEHICLE_MAINTAIN lhs, USER_VEHICLE_MAINTAIN rhs) {
        if (lhs.getUVM_MILEAGE() == rhs.getUVM_MILEAGE()) {
            if (lhs.getUVM_TIME().equals(rhs.getUVM_TIME())) {
                // Subtracting lhs from rhs makes larger IDs sort first: for IDs 5 and 9 the result
                // is 4, so the record with ID 9 comes first.
                return rhs.getUVM_ID() - lhs.getUVM_ID();
            }
            return rhs.getUVM_TIME().compareTo(lhs.getUVM_TIME());
        }
        return Double.compare(rhs.getUVM_MILEAGE(), lhs.getUVM_MILEAGE());
    }

}
