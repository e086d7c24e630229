/*
 * Serves voice-control and mirror broadcasts on behalf of a DrivingService. registerReceivers()
 * attaches a VoiceQueryReceiver and a VoiceControlReceiver to the service, each built with this
 * handler. The package-level helpers here build tire warnings and road-status text, start traffic
 * and route queries, and speak replies through the service's speaker. DrivingCondition pairs a
 * command type with a value and a handled flag, and is what DrivingListener implementations
 * receive. release() unregisters both receivers and drops the service; after that, registration
 * and voice commands return early.
 */
package com.prirevan.gooddriver.module.rearview;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.calendar2.NaviRoad;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.task.TrafficCircleTask;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.speech.task.PlayTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.ui.ClassConfig;

import java.util.ArrayList;
import java.util.List;

public class DrivingBroadcastHandler {
    /**
     * Set to null by release(). handleVoiceCommand and registerReceivers treat null as released
     * and return early.
     */
    DrivingService service;

    private BroadcastReceiver voiceReceiver = null;

    private BroadcastReceiver rearviewReceiver = null;

    public DrivingBroadcastHandler(DrivingService service) {
        this.service = service;
    }

    /**
     * Wraps one tire's pressure text in Chinese commas, so consecutive calls can be concatenated
     * directly, as the imbalance messages do.
     */
    private static String describeTirePressure(TirePressure tirePressure) {
        return "，胎压" + tirePressure.getPressureText() + "，";
    }

    /**
     * Builds tire warnings in three tiers, each tried only if the earlier ones produced nothing:
     * per-tire status text, then front or rear left/right imbalance, then per-tire sensor error
     * text. It returns null when the recorder's isFlag4() is false and an empty list when no tire
     * reading exists yet, so the two cases can be told apart. For example, if only one tire
     * reports a status text, the list holds one entry and the later tiers are skipped.
     */
    List<String> getTireWarnings(DrivingRecorder recorder) {
        if (!recorder.getDeviceFlags().isFlag4()) {
            return null;
        }

        TireGroup tireGroup = recorder.getSensors().getResult();
        if (tireGroup == null) {
            return new ArrayList<>();
        }

        List<String> tireWarnings = new ArrayList<>();
        // Four tire positions, 0 to 3, are read. The wheel name comes from the tire's own
        // getIndex(), not from the loop counter.
        for (int index = 0; index < 4; index++) {
            TirePressure pressure = tireGroup.getTire(index);
            if (pressure == null) {
                continue;
            }

            String warning = pressure.getStatusText();
            if (warning != null) {
                tireWarnings.add(ObdCodeFormatter.getWheelName(pressure.getIndex()) + warning + describeTirePressure(pressure));
            }
        }
        // 其次，检查胎压不平衡方面的报警
        if (tireWarnings.isEmpty()) {
            if (tireGroup.isFrontDiffExceeded()) {
                // Tires 0 and 1 form the front pair and tires 2 and 3 form the rear pair, matching
                // the two imbalance checks.
                tireWarnings.add("前左右轮胎胎压不平衡：" + describeTirePressure(tireGroup.getTire(0)) + describeTirePressure(tireGroup.getTire(1)));
            }
            if (tireGroup.isRearDiffExceeded()) {
                tireWarnings.add("后左右轮胎胎压不平衡：" + describeTirePressure(tireGroup.getTire(2)) + describeTirePressure(tireGroup.getTire(3)));
            }
        }
        // 最后，检查获取异常方面的提示
        if (tireWarnings.isEmpty()) {
            for (int index = 0; index < 4; index++) {
                TirePressure pressure = tireGroup.getTire(index);
                if (pressure == null) {
                    continue;
                }

                String error = pressure.getErrorText();
                if (error != null) {
                    tireWarnings.add(ObdCodeFormatter.getSensorName(pressure.getIndex()) + error + "，");
                }
            }
        }

        return tireWarnings;
    }

    /**
     * Starts a TrafficCircleTask for the given point. Its outcome goes to a StringTaskListener
     * built from this handler and the callback.
     */
    final void requestDrivingStatus(ShiftedPoint location, Callback<String> callback) {
        new TrafficCircleTask(location).start(new StringTaskListener(this, callback));
    }

    void logMessage(String message) {
        LogHelper.write("HebuDrivingBroadcastHandler " + message);
    }

    /**
     * Queues voiceType as spoken text on the service's speaker. When the condition is actionable,
     * it first brings up the driving activity: type 3 with value 2 opens it, while type 3 with
     * value 0 only speaks. The new condition is handed to a PlaybackListener together with this
     * handler.
     */
    final void handleVoiceCommand(String voiceType, int type, int value) {
        if (service == null) {
            return;
        }

        final PlayTask playTask = PlayTask.createTextDefault(voiceType);
        final DrivingCondition condition = new DrivingCondition(type, value);

        if (condition.isActionable()) {
            Intent intent = new Intent(service, ClassConfig.getDrivingActivity());

            IntentUtils.prepare(intent);
            ActivityUtil.startActivity(service, intent);
        }

        playTask.setListener(new PlaybackListener(this, condition));
        service.getSpeaker().enqueue(playTask);
    }

    /**
     * Converts the service's last known location to a GeoPoint through ShiftedPoint and runs a
     * RouteQueryTask with it. With no fix, the task gets a null point; doHome is passed through
     * unchanged.
     */
    void queryLocation(boolean doHome) {
        Location lastLocation = service.getLastLocation();
        GeoPoint lastGeoPoint = null;

        if (lastLocation != null) {
            ShiftedPoint shiftedPoint = new ShiftedPoint(lastLocation.getLatitude(), lastLocation.getLongitude());
            lastGeoPoint = shiftedPoint.toGeoPoint();
        }

        new RouteQueryTask(this, doHome, lastGeoPoint).execute();
    }

    /**
     * Returns null when the route has no segment list and a fixed clear-road sentence when the
     * list is empty. Otherwise it returns a prefix followed by each segment's
     * getNameWithDescription() text, each ending in a Chinese comma. With two segments A and B,
     * the result is the prefix, then A, comma, B, comma.
     */
    static String describeRoadStatus(NaviRoute navi) {
        List<NaviRoad> segments = navi.getSegmentsWithin6km();
        if (segments == null) {
            return null;
        }
        if (segments.isEmpty()) {
            return "当前路况畅通，";
        }
        String roadInfo = "前方、";
        for (NaviRoad item : segments) {
            roadInfo += item.getNameWithDescription() + "，";
        }
        return roadInfo;
    }

    /**
     * Receivers are unregistered through the same service they were registered on, before that
     * reference is dropped. A second call finds service null and does nothing.
     */
    public void release() {
        if (service != null) {
            if (voiceReceiver != null) {
                service.unregisterReceiver(voiceReceiver);
                voiceReceiver = null;
            }
            if (rearviewReceiver != null) {
                service.unregisterReceiver(rearviewReceiver);
                rearviewReceiver = null;
            }
            service = null;
        }
    }

    /**
     * Package-visible. Nothing in this class reads it after setListener stores it.
     */
    DrivingListener listener = null;

    public void setListener(DrivingListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing unless the device is a rearview mirror and release() has not run. Each receiver
     * is created only if not already present, so repeated calls do not register duplicates.
     */
    public void registerReceivers() {
        if (!DeviceType.isRearviewMirror) {
            return;
        }

        if (service == null) {
            return;
        }

        if (voiceReceiver == null) {
            voiceReceiver = new VoiceQueryReceiver(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.hebu.action.voicecontrol.GOODDRIVER_CONDITION");
            filter.addAction("com.hebu.action.voicecontrol.GOODDRIVER_TIREPRESSURE");
            filter.addAction("com.hebu.action.voicecontrol.GOODDRIVER_ARRIVALTIME");
            filter.addAction("com.hebu.action.voicecontrol.GOODDRIVER_ROADAHEAD");
            filter.addAction("com.hebu.action.voicecontrol.GOODDRIVER_SHOWROADGOHOME");
            filter.addAction("com.hebu.action.voicecontrol.GOODDRIVER_SHOWROADGOCOMPANY");

            service.registerReceiver(voiceReceiver, filter);
        }

        if (rearviewReceiver == null) {
            rearviewReceiver = new VoiceControlReceiver(this);

            IntentFilter local = new IntentFilter();
            // Priority 10 is the highest of the three mirror receivers (activity binder 5,
            // application registrar 3). For ordered broadcasts, the service therefore sees the
            // ACC, launch, exit, connect, detecting and request-data actions first.
            local.setPriority(10);
            local.addAction(BroadcastActions.getAccOnAction(service));
            local.addAction(BroadcastActions.getAccOffAction(service));
            local.addAction(BroadcastActions.getLaunchAction(service));
            local.addAction(BroadcastActions.getExitAction(service));
            local.addAction(BroadcastActions.getConnectAction(service));
            local.addAction(BroadcastActions.getDetectingAction(service));
            local.addAction(BroadcastActions.getRequestDataAction(service));

            service.registerReceiver(rearviewReceiver, local);
        }
    }

    public interface DrivingListener {
        void onDrivingResult(DrivingCondition condition);

        void onDrivingAbort(DrivingCondition condition);
    }

    /**
     * Pairs a command type with a value. The handled flag, once set by markHandled(), is never
     * cleared.
     */
    public static class DrivingCondition {
        private int type = 0;
        private int value = 0;

        private boolean handled = false;

        DrivingCondition(int type, int value) {
            this.type = type;
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int getType() {
            return type;
        }

        /**
         * Types 1 and 2 accept zero or more, types 3 to 5 need a positive value, and any other
         * type is never actionable. For example, (1, 0) and (5, 1) are actionable, while (4, 0)
         * and (7, 9) are not.
         */
        public boolean isActionable() {
            switch (type) {
                case 1:
                case 2:
                    return value >= 0;
                case 3:
                case 4:
                case 5:
                    return value > 0;
            }

            return false;
        }

        public boolean isHandled() {
            return handled;
        }

        public void markHandled() {
            handled = true;
        }
    }
}
