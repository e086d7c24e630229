package com.prirevan.gooddriver;

import java.util.ArrayList;
import java.util.List;

/**
 * The vehicle's refuel records from the server replace the list; the pull-to-refresh ends.
 */
public class OilCostRecordCallback extends ScreenRequestListener {
    private final VehicleOilCostRecordActivity activity;

    public OilCostRecordCallback(VehicleOilCostRecordActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        VehicleOilCostRecordActivity.updateRecords(activity,
                object instanceof List ? new ArrayList<Object>((List<?>) object) : null);
    }

    @Override
    public void onPostExecute() {
        activity.listView.onRefreshComplete();
    }
}
