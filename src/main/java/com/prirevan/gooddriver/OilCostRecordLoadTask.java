package com.prirevan.gooddriver;

/**
 * Loads the refuel records when the record page comes to the front.
 */
public class OilCostRecordLoadTask {
    private final VehicleOilCostRecordActivity activity;

    public OilCostRecordLoadTask(VehicleOilCostRecordActivity activity) {
        this.activity = activity;
    }

    public void execute() {
        if (activity.vehicle != null) {
            activity.loadOilCostRecords();
        }
    }
}
