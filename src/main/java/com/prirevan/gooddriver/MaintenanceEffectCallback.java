package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.DETECT_COLD_IDLE_DATA;

import java.util.List;

/**
 * The idle data around the maintenance from the server: the chart shows them (the empty view when
 * there are fewer than two).
 */
public class MaintenanceEffectCallback extends ScreenRequestListener {
    private final MaintenanceEffectActivity activity;

    public MaintenanceEffectCallback(MaintenanceEffectActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        activity.records.clear();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof DETECT_COLD_IDLE_DATA) {
                    activity.records.add((DETECT_COLD_IDLE_DATA) o);
                }
            }
        }
        MaintenanceEffectActivity.updateViews(activity);
        MaintenanceEffectActivity.showChart(activity);
    }
}
