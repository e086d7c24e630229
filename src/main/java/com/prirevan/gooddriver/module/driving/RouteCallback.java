/*
 * Handles the DrivingSaveTask save lifecycle. When a route is saved, it broadcasts the new route
 * and an auto-upload request and sends event 4 to the UI. When saving ends, it frees the device
 * channel, either keeps the connection or refreshes auto-connect, logs the battery level and stops
 * the service.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.module.driving.analyze.DrivingSaveTask;
import com.prirevan.gooddriver.module.phone.BatteryManager;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.manager.ConnectAgent;
import com.prirevan.gooddriver.tool.BroadcastUtil;

class RouteCallback implements DrivingSaveTask.SaveListener {
    final DrivingService service;

    RouteCallback(final DrivingService service) {
        this.service = service;
    }

    @Override
    public void onSaveStart() {
    }

    @Override
    public void onSaveFinish(ROUTE route) {
        // A null route skips both broadcasts, but the UI still gets event 4.
        if (route != null) {
            BroadcastSender.create(service.getContext()).sendRouteDataChanged(route,
                    "com.prirevan.gooddriver.ROUTE_NEW");
            BroadcastUtil.sendBroadcastAction(service.getContext(), "com.prirevan.gooddriver.ACTION_AUTO_UPLOAD_ROUTE");
        }
        if (service.drivingListener != null) {
            service.drivingListener.onDrivingEvent(service.session, 4);
        }
    }

    @Override
    public void onSaveEnd() {
        // The driving job releases the channel before the reconnect decision reads its connection state.
        service.session.getSession().releaseBusy();
        // The connection is kept alive only when auto-connect is running and the session is
        // compatible. In every other case the auto-connect state is refreshed.
        if (ConnectAgent.getInstance(service.session.getContext()).isAutoConnectRunning()) {
            if (service.session.getSession().isCompatible()) {
                service.session.getSession().setKeepAlive(true);
                AutoConnectManager.getInstance()
                                  .hasConnectedVehicle();
            } else {
                AutoConnectManager.getInstance().refreshState();
            }
        } else {
            AutoConnectManager.getInstance().refreshState();
        }
        DrivingService.logMessage("驾驶结束，手机电量" + BatteryManager.getInstance().getLevel());
        // stopSelf only asks Android to stop the service; onDestroy runs later, not inside this
        // call.
        service.stopSelf();
        service.onSessionEnd(service.session);
    }
}
