package com.prirevan.gooddriver;

import android.view.View;

import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER_POWER;

import java.util.ArrayList;
import java.util.List;

/**
 * The battery voltage of the last trips (the newest first; at most two are drawn): the chart and
 * the checks show them; without any the empty view shows.
 */
public class DetectVoltageResultListener extends ScreenRequestListener {
    private final DetectOnlineLineChart4VoltageActivity activity;

    public DetectVoltageResultListener(DetectOnlineLineChart4VoltageActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        List<ROUTE_VEHICLE_PARAMETER_POWER> powers = new ArrayList<ROUTE_VEHICLE_PARAMETER_POWER>();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof ROUTE_VEHICLE_PARAMETER_POWER && ((ROUTE_VEHICLE_PARAMETER_POWER) o).getmDETECT_POWER_DATA() != null) {
                    powers.add((ROUTE_VEHICLE_PARAMETER_POWER) o);
                }
            }
        } else if (object instanceof ROUTE_VEHICLE_PARAMETER_POWER) {
            powers.add((ROUTE_VEHICLE_PARAMETER_POWER) object);
        }
        if (powers.isEmpty()) {
            activity.mainLayout.setVisibility(View.GONE);
            activity.noRecordLayout.setVisibility(View.VISIBLE);
            return;
        }
        ROUTE_VEHICLE_PARAMETER_POWER power = powers.get(0);
        ROUTE_VEHICLE_PARAMETER_POWER other = powers.size() > 1 ? powers.get(1) : null;
        activity.noRecordLayout.setVisibility(View.GONE);
        activity.mainLayout.setVisibility(View.VISIBLE);
        DetectOnlineLineChart4VoltageActivity.setChartData(activity, power, other);
        DetectOnlineLineChart4VoltageActivity.setResultData(activity, power, other);
    }
}
