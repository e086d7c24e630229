package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_CYCLE;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The vehicle's maintenance cycle settings from the server are shown (none is shown as an empty list,
 * with a hint unless this was the first load).
 */
public class MaintenanceCycleLoadListener extends ScreenRequestListener {
    private final MaintenanceItemCycleActivity activity;
    private final boolean fromInit;
    private final int uvId;

    public MaintenanceCycleLoadListener(MaintenanceItemCycleActivity activity, boolean fromInit, int uvId) {
        super(activity);
        this.activity = activity;
        this.fromInit = fromInit;
        this.uvId = uvId;
    }

    @Override
    public void onSucceed(Object object) {
        ArrayList<USER_MAINTAIN_CYCLE> cycles = new ArrayList<USER_MAINTAIN_CYCLE>();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof USER_MAINTAIN_CYCLE) {
                    cycles.add((USER_MAINTAIN_CYCLE) o);
                }
            }
        }
        if (cycles.isEmpty() && !fromInit) {
            ToastUtils.show("没有保养周期记录");
        }
        activity.fillCycles(uvId, cycles);
    }
}
