/*
 * Reacts to main-flow driving callbacks from the send stage. onBegin tears down the OBD
 * distributor, the analyzer, the camera and the navigation, then marks the run state stopped.
 * onCommand forwards commands to the analyzer, and isCancel follows the same run state.
 * onStateChanged rearms auto-connect, may raise an authorization prompt, notifies the driving
 * listener and may pause the calling thread.
 */
package com.prirevan.gooddriver.module.driving;

import android.os.SystemClock;

import com.prirevan.gooddriver.cache.user.MileageHistoryStore;
import com.prirevan.gooddriver.model.bean.USER_MILEAGE_HISTORY;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.module.driving.analyze.DrivingAnalyzer;
import com.prirevan.gooddriver.module.driving.analyze.DrivingDistribute;
import com.prirevan.gooddriver.module.driving.analyze.DrivingSend;
import com.prirevan.gooddriver.module.driving.realtime.DrivingCamera;
import com.prirevan.gooddriver.module.driving.service.RunState;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.prefs.DeviceConfigHelper;

/**
 * 主流程事件监听器（驾驶状态变化回调）
 */
class DrivingStateListener implements DrivingSend.DrivingListener {
    final DrivingService service;
    final DrivingDistribute obdManager;
    final DrivingAnalyzer tripListener;
    final DrivingCamera sensorHolder;
    final RunState recorder;

    DrivingStateListener(DrivingService service, DrivingDistribute obdManager,
                         DrivingAnalyzer tripListener, DrivingCamera sensorHolder,
                         RunState recorder) {
        this.service = service;
        this.obdManager = obdManager;
        this.tripListener = tripListener;
        this.sensorHolder = sensorHolder;
        this.recorder = recorder;
    }

    @Override
    public void onEvent(int event) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onBegin() {
        obdManager.stop();
        tripListener.requestStop();
        // sensorHolder may be null, so the camera stop and the clearing of service.electronicEye
        // happen only when one was supplied.
        if (sensorHolder != null) {
            sensorHolder.stop();
            service.electronicEye = null;
        }
        if (service.navigation != null) {
            service.navigation.reset();
        }
        recorder.markStopped();
        service.routeRecorder = null;
    }

    @Override
    public void onCommand(ObdCommand command) {
        tripListener.addData(command);
    }

    @Override
    public boolean isCancel() {
        return !recorder.isRunning();
    }

    @Override
    public void onTrouble(VEHICLE_ROUTE_TROUBLE trouble) {
        service.handleTrouble(trouble);
    }

    @Override
    public void onStateChanged(int state) {
        boolean showAuth = false;
        // Every state change restarts the auto-connect alarm and sets the retry delay to the
        // current elapsed realtime. For state 3 with auto-retry enabled, the delay is then
        // overwritten with the configured retry count in minutes, e.g. 2 gives 2 * 60 * 1000 =
        // 120000 ms.
        AutoConnectManager.getInstance().startAutoConnectAlarm(0);
        AutoConnectManager.getInstance().setRetryDelay(SystemClock.elapsedRealtime());
        if (state == 3 && service.session.getObdData().getConnectSetting().isAutoConnRetry()) {
            AutoConnectManager.getInstance().setRetryDelay(service.session.getObdData().getConnectSetting().getAutoConnRetryTimes() * 60 * 1000);
        }
        // Data event 3 is raised only when all of these hold: the session is compatible, params
        // lack flag 4096, the device config lacks flag 1 for this vehicle, no error trouble
        // exists, mileage history is missing or timed out, the session is not rearview with state
        // 1, and a driving listener is set.
        if (service.session.getSession().isCompatible() && !service.session.getParams().hasFlag(4096)) {
            if (!DeviceConfigHelper.create(service.session.getContext()).hasFlag(service.session.getVehicle().getUV_ID(), 1)) {
                VEHICLE_ROUTE_TROUBLE trouble = service.session.getTroubles().getTrouble();

                if (trouble == null || !trouble.isError()) {
                    USER_MILEAGE_HISTORY history = MileageHistoryStore.getMileageHistory(service.session.getVehicle().getUV_ID());

                    if (((history == null || history.isTimeOver(System.currentTimeMillis()))) && !(service.session.isRearview() && state == 1)
                            && service.drivingListener != null) {
                        service.drivingListener.onDataEvent(3);
                        showAuth = true;
                        try {
                            // The 2 s sleep blocks the calling thread after the prompt; an
                            // interrupt is swallowed and the method carries on.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }
        // The voice status event is skipped whenever the prompt was raised.
        if (!showAuth) {
            service.voiceBroadcast.getStatusReporter().onStatusEvent(-1, 0.0f);
        }
        if (service.drivingListener != null) {
            service.drivingListener.onDrivingEvent(service.session, 2);
        }
        // States 2 and 3 end with a 3 s blocking sleep after the driving listener is notified;
        // other states return at once.
        if (state != 1) {
            if (state == 2 || state == 3) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
