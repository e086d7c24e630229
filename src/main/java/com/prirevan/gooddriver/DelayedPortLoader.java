package com.prirevan.gooddriver;

import android.os.Handler;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.overlay.ServicePortsOverlay;
import com.prirevan.gooddriver.model.bean.ServicePort;

import java.util.ArrayList;

/**
 * Puts the service points passed in (extra "SERVICE_PORTS") on the map once the map is shown, and
 * shows the first one: centred, with its name popup and details.
 */
public class DelayedPortLoader implements Runnable {
    private final O2OPortsMapActivity activity;
    private final Handler handler;

    public DelayedPortLoader(O2OPortsMapActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        handler.removeCallbacks(this);
        if (activity.isFinishing()) {
            return;
        }
        Object extra = activity.getIntent().getSerializableExtra("SERVICE_PORTS");
        ArrayList<ServicePort> ports = extra instanceof ArrayList ? (ArrayList<ServicePort>) extra : new ArrayList<ServicePort>();
        activity.ports = ports;
        if (ports.isEmpty()) {
            return;
        }
        O2OPortsMapActivity.addPortsOverlay(activity, new ServicePortsOverlay(activity, activity.mMapView, ports));
        ServicePort first = ports.get(0);
        GeoPoint point = new GeoPoint((int) (first.getLat() * 1E6), (int) (first.getLng() * 1E6));
        activity.mMapView.getController().setCenter(point);
        activity.showPortPopup(point, first);
        O2OPortsMapActivity.showPortDetailOf(activity, first);
    }
}
