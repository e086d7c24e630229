/*
 * Receives the DrivingShowTask listener events and routes them. Values, troubles, low battery,
 * tire reports and dashboard alarms go to the voice reporters of DrivingAlertManager. Record
 * updates go to the UI listeners and then to the service's onSessionFinish hook. Numbered events
 * become UI data events or a spoken fuel warning. onStop winds the trip down: it tells the UI,
 * stops and clears the phone call monitor, and stops the save task given at construction.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.setting.vehicle.DashboardSetting;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.module.driving.analyze.DrivingSaveTask;
import com.prirevan.gooddriver.module.driving.analyze.DrivingShowTask;
import com.prirevan.gooddriver.session.DisplayFormatter;

class DrivingCallback implements DrivingShowTask.DrivingListener {
    final DrivingService service;
    final DrivingSaveTask engine;

    DrivingCallback(DrivingService service, DrivingSaveTask saveTask) {
        this.service = service;
        this.engine = saveTask;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onValue(int reportType, float value) {
        service.voiceBroadcast.getStatusReporter().onStatusEvent(reportType, value);
    }

    @Override
    public void onDataEvent(int dataCode, Object extra) {
        // Code 1 expects a VEHICLE_ROUTE_TROUBLE in extra and code 2 an Integer. Any other type
        // throws ClassCastException, and any other code is ignored.
        switch (dataCode) {
            case 1:
                service.voiceBroadcast.getStatusReporter()
                                      .announceTrouble((VEHICLE_ROUTE_TROUBLE) extra);
                break;

            case 2:
                service.voiceBroadcast.getSensorReporter()
                                      .onBatteryLow(((Integer) extra).intValue());
                break;
        }
    }

    @Override
    public void onFaultReport(TireGroup group) {
        service.voiceBroadcast.getSensorReporter().onSensorReport(group);
    }

    @Override
    public void onItemAlarm(DashboardSetting.DashboardItem item) {
        service.voiceBroadcast.getStatusReporter().onSensorData(item);
    }

    @Override
    public void onRecordUpdate(DrivingRecorder session) {
        // The UI listeners get the update before the subclass hook runs.
        if (service.drivingListener != null) {
            service.drivingListener.onDrivingUpdate(session);
        }
        if (service.dataListener != null) {
            service.dataListener.onContextUpdate(session);
        }
        service.onSessionFinish(session);
    }

    @Override
    public void onStop() {
        if (service.drivingListener != null) {
            // Event 3 tells the UI the trip stopped. Clearing phoneMonitor stops onDestroy from
            // stopping it a second time.
            service.drivingListener.onDrivingEvent(service.session, 3);
        }
        if (service.phoneMonitor != null) {
            service.phoneMonitor.stopMonitoring();
            service.phoneMonitor = null;
        }
        engine.stop();
    }

    @Override
    public void onEvent(int event) {
        // Event 1 is dropped while data events are muted, event 2 only needs a listener, -1 is the
        // fuel warning, and other values are ignored.
        switch (event) {
            case 1:
                if (service.session.getFlags().isDataEventMuted()) {
                    return;
                }
                if (service.drivingListener != null) {
                    service.drivingListener.onDataEvent(1);
                }
                break;

            case 2:
                if (service.drivingListener == null) {
                    return;
                }
                service.drivingListener.onDataEvent(2);
                break;

            case -1:
                if (service.session.getObdData().getVoiceSetting().getFault()) {
                    String text = "";
                    // A range strictly between 0 and 150 is spoken with its number. For example,
                    // 80 gives the remaining-range message with 80, while 0, a negative value or
                    // 150 and above give the fixed low-fuel text.
                    if (service.session.getTrip().getSumT() > 0
                            && service.session.getTrip().getSumT() < 150) {
                        text = "续航里程仅剩"
                                + DisplayFormatter.formatPlain(service.session
                                .getTrip().getSumT()) + "公里。";
                    } else {
                        text = "剩余油量不足。";
                    }
                    service.voiceBroadcast.alert(text);
                }
                break;
        }
    }
}
