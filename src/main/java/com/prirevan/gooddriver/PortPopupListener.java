package com.prirevan.gooddriver;

import com.baidu.mapapi.map.PopupClickListener;
import com.prirevan.gooddriver.model.bean.ServicePort;

/**
 * A tap on a service point's name popup shows that point's details (the point at the tapped
 * index of the points passed in, the last one for a larger index).
 */
public class PortPopupListener implements PopupClickListener {
    private final O2OPortsMapActivity activity;

    public PortPopupListener(O2OPortsMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedPopup(int index) {
        if (activity.ports == null || activity.ports.isEmpty()) {
            return;
        }
        ServicePort port = activity.ports.get(Math.max(0, Math.min(index, activity.ports.size() - 1)));
        O2OPortsMapActivity.showPortDetailOf(activity, port);
    }
}
