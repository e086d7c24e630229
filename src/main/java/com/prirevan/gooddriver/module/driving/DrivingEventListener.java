/*
 * Receives analyzer callbacks and fans them out. Every OBD command is recorded by the trip save
 * task, PID items also feed the fit stage and wake the show task, and analyzer stop finishes the
 * fit stage. Integer events drive the send stage, and event 2 also submits the trip's start and
 * end events.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.module.driving.analyze.DrivingAnalyzer;
import com.prirevan.gooddriver.module.driving.analyze.DrivingFit;
import com.prirevan.gooddriver.module.driving.analyze.DrivingSaveTask;
import com.prirevan.gooddriver.module.driving.analyze.DrivingSend;
import com.prirevan.gooddriver.module.driving.analyze.DrivingShowTask;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;

/**
 * OBD命令分析结果接收器
 */
class DrivingEventListener implements DrivingAnalyzer.AnalyzeListener {
    final DrivingService service;
    final DrivingFit eventListener;
    final DrivingShowTask statusMonitor;
    final DrivingSaveTask tripRecorder;
    final DrivingSend dataHandler;

    DrivingEventListener(DrivingService service, DrivingFit eventListener,
                         DrivingShowTask statusMonitor, DrivingSaveTask tripRecorder,
                         DrivingSend dataHandler) {
        this.service = service;
        this.eventListener = eventListener;
        this.statusMonitor = statusMonitor;
        this.tripRecorder = tripRecorder;
        this.dataHandler = dataHandler;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(ObdCommand command) {
        // Only PidItem commands reach the fit stage and wake the show task; every command, PID or
        // not, is still added to the trip record below.
        if (command instanceof PidItem) {
            PidItem pidItem = (PidItem) command;
            eventListener.offer(pidItem);
            statusMonitor.wakeUp();
        }
        tripRecorder.addObdRecord(command);
    }

    @Override
    public void onStop() {
        eventListener.finish();
    }

    @Override
    public void onEvent(int event) {
        // Event codes other than 1, 2 and 3 match no case and are ignored.
        switch (event) {
            case 1:
                dataHandler.disconnect();
                break;
            case 3:
                dataHandler.requestReset();
                break;
            case 2:
                dataHandler.isObdSupported();
                // Start and end events are submitted here only when the vehicle's device is bound
                // to neither kind of web device.
                if (!service.session.getVehicle().getDEVICE().isbindWebDevice()
                        && !service.session.getVehicle().getDEVICE().isbindWeb4GDevice()) {
                    // If no location fix has triggered the start event yet, it is sent now with no
                    // location and the session's start realtime, so on this path a start event
                    // goes out before the end event.
                    if (!tripRecorder.isLocationFixed()) {
                        LogHelper.write("驾驶事件提交：熄火时检测到还没提交点火事件，提交点火事件");
                        tripRecorder.sendStartEvent(null, service.session.getStartRealtime());
                    }
                    if (!tripRecorder.isEndSent()) {
                        // The end event carries the OBD listener's last location when there is one
                        // and no location otherwise; it is skipped when isEndSent already reports
                        // true.
                        if (service.obdListener.getLastLocation() != null) {
                            LogHelper.write("驾驶事件提交：提交熄火事件（有GPS）");
                            LocationInfo locationInfo = LocationInfo.fromLocation(service.obdListener.getLastLocation());
                            tripRecorder.sendEndEvent(locationInfo, UserHelper.getValidTimestamp());
                        } else {
                            LogHelper.write("驾驶事件提交：提交熄火事件（无GPS）");
                            tripRecorder.sendEndEvent(null, UserHelper.getValidTimestamp());
                        }
                    }
                }
                break;
        }
    }
}
