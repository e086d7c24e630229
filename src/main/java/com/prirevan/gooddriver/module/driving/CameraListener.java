/*
 * Relays camera-alert callbacks into the driving session: each alert record goes to the trip save
 * task, announcement text goes to the voice gate, type/distance/limit values update the session's
 * camera state, and the start and end callbacks do nothing.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.camera.CameraInfoFiller;
import com.prirevan.gooddriver.camera.model.CameraAlert;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.module.driving.analyze.DrivingSaveTask;

/**
 * 电子眼监听器
 */
class CameraListener implements CameraInfoFiller.Listener {
    final DrivingService service;
    final DrivingSaveTask dataReceiver;

    CameraListener(DrivingService service, DrivingSaveTask dataReceiver) {
        this.service = service;
        this.dataReceiver = dataReceiver;
    }

    @Override
    public void onCameraStart(CameraAlert data) {
    }

    @Override
    public void onCameraData(CameraAlert data) {
        DrivingService.logMessage("CameraData=" + data);
        dataReceiver.addCameraData(data);
    }

    @Override
    public void onCameraEnd(CameraAlert data) {
    }

    @Override
    public void onCameraText(int distance, String name) {
        service.voiceBroadcast.getGate().sendText(distance, name);
    }

    @Override
    public void onCameraValues(int type, int distance, int limit) {
        // When the type's category is disabled in the session's camera state, the real values are
        // replaced by zeros, so onCameraValues(type, 300, 60) for a disabled category ends as
        // configure(0, 0, 0).
        if (service.session.getCameraState().isItemEnabled(CameraTypes.getTypeCategory(type))) {
            service.session.getCameraState().configure(type, distance, limit);
        } else {
            service.session.getCameraState().configure(0, 0, 0);
        }
    }
}
