package com.prirevan.gooddriver;

import com.prirevan.gooddriver.baidu.map.overlay.RoutePedalOverlay;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.ROUTE_PEDAL;

import java.util.ArrayList;
import java.util.List;

/**
 * The pedal records of a route from the server, drawn on the route map.
 */
public class PedalCallback extends WebRequestListenerAdapter {
    private final RouteMapActivity activity;

    public PedalCallback(RouteMapActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSucceed(Object object) {
        ArrayList<ROUTE_PEDAL> datas = new ArrayList<ROUTE_PEDAL>();
        if (object instanceof List) {
            datas.addAll((List<ROUTE_PEDAL>) object);
        }
        activity.onPedalsLoaded(new RoutePedalOverlay(activity.mapView, datas));
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
