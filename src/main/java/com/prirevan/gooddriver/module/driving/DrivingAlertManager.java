/*
 * Turns GPS, tire, lane-change, turn, vehicle-status and camera events into voice prompts. Most
 * events become a text PlayTask with a numeric level (speak uses level 20). Each task goes to
 * dispatch, which forwards it to the callback set by setCallback and logs any text. The reporters
 * are inner classes that share the outer context, whose mute flag (isSilent) and voice settings
 * are read at call time to decide per event whether anything is produced. dispatchAndWait also
 * blocks the caller until the task is notified or ten seconds pass. A one-stream SoundPool is
 * filled in the constructor and must be freed with release.
 */
package com.prirevan.gooddriver.module.driving;

import android.media.AudioManager;
import android.media.SoundPool;

import com.prirevan.gooddriver.setting.vehicle.DashboardSetting;
import com.prirevan.gooddriver.setting.vehicle.WarningSetting;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.speech.recognition.report.DrivingInfoFormatter;
import com.prirevan.gooddriver.session.SoundLoader;
import com.prirevan.gooddriver.sound.engine.PlayEngine;
import com.prirevan.gooddriver.speech.task.PlayTask;
import com.prirevan.gooddriver.speech.task.TextPlayTask;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.NumberFormatter;

public final class DrivingAlertManager {

    // ---- members ----
    private Callback<PlayTask> callback;
    /**
     * Created with a single stream in the constructor; it holds the start and road-alarm sounds
     * and is freed only by release().
     */
    final SoundPool soundPool;
    /**
     * Pool id of the start sound, played directly by status event 12 instead of going through the
     * callback.
     */
    private final int startSoundId;
    final int warnSoundId;
    /**
     * Each helper is built once in the constructor and returned by its getter; all of them read
     * settings and the mute flag through context when an event arrives.
     */
    private final AlertGate gate;
    private final RouteMonitor routeMonitor;
    private final GpsStateReporter gpsReporter;
    private final SensorAlertReporter sensorReporter;
    private final StatusReporter statusReporter;
    /**
     * Source of the mute flag, voice settings, sensors, trip values, params and camera state used
     * by every reporter; it is final and fixed at construction.
     */
    private final DrivingRecorder context;

    // ---- inner classes ----
    public class GpsStateReporter {
        private GpsStateReporter() {}

        /**
         * Speaks one of three fixed GPS messages for states -1, 0 and 1; any other state, mute, or
         * a disabled GPS voice setting produces nothing.
         */
        public void announceGps(int state) {
            if (isSilent() || !context.getObdData().getVoiceSetting().getGps())
                return;
            switch (state) {
                case -1:
                    speak("GPS未打开");
                    break;
                case 0:
                    speak("GPS正在定位");
                    break;
                case 1:
                    speak("GPS定位成功");
                    break;
            }
        }
    }

    public class SensorAlertReporter {
        private SensorAlertReporter() {}

        /**
         * Tire and sensor problems go out at level 88 rather than the plain speech level used by
         * speak.
         */
        private void sendTrouble(String text) {
            sendAlert(88, text);
        }

        /**
         * Picks at most one message per report, in priority order: tires in an error state first,
         * then a front or rear pressure difference, then sensor error codes; a pressure imbalance
         * is therefore never announced while any tire is in an error state.
         */
        public void onSensorReport(TireGroup group) {
            if (isSilent())
                return;
            String message = null;
            int count = group.getStateErrorCount();
            if (count > 0) { // pressure is abnormal
                // One faulty tire is named with its own status text; two or more collapse into
                // getWheelName(-1) followed by a generic abnormal suffix.
                if (count == 1) { // only one
                    TirePressure tire = group.getOnlyStateErrorTire();
                    message = ObdCodeFormatter.getWheelName(tire.getIndex()) + "，"
                            + tire.getStatusText();
                } else {
                    message = ObdCodeFormatter.getWheelName(-1) + "异常";
                }
            } else if (group.hasDiffExceeded()) {
                // Each imbalance branch returns with no message when the sensor device's
                // isBalance() is false, so these prompts depend on that flag as well as on the
                // difference checks.
                if (group.isFrontDiffExceeded() && group.isRearDiffExceeded()) {
                    if (!context.getSensors().getDevice().isBalance())
                        return;
                    message = "左右轮胎、胎压不平衡";
                } else if (group.isFrontDiffExceeded()) {
                    if (!context.getSensors().getDevice().isBalance())
                        return;
                    message = "前左右轮胎、胎压不平衡";
                } else {
                    if (!context.getSensors().getDevice().isBalance())
                        return;
                    message = "后左右轮胎、胎压不平衡";
                }
            } else {
                // Reached only when no tire is in an error state and no difference is exceeded;
                // errorCount is reused below to hold the code that selects the message.
                int errorCount = group.getErrorCount();
                if (errorCount <= 0)
                    return;
                int index = -1;
                // Example: one failing sensor at index 2 with code -3 gives getSensorName(2) plus
                // the low-battery text; two or more failing sensors use the group's code and
                // getSensorName(-1).
                if (errorCount == 1) {
                    TirePressure tire = group.getSingleErrorTire();
                    errorCount = tire.getErrorCode();
                    index = tire.getIndex();
                } else {
                    errorCount = group.getErrorCode();
                }
                String name = ObdCodeFormatter.getSensorName(index);
                switch (errorCount) {
                    case -3:
                        message = name + "电量低，请及时更换电池";
                        break;
                    case -2:
                        message = name + "电量耗尽，请及时更换电池";
                        break;
                    case -1:
                        message = "无法检测到" + name + "数据，请检查传感器是否丢失或故障";
                        break;
                    // Codes other than -3, -2 and -1 produce no announcement.
                    default:
                        return;
                }
            }
            sendTrouble(message);
        }

        /**
         * Unlike onSensorReport this blocks the caller in dispatchAndWait, for up to ten seconds.
         */
        public void onBatteryLow(int index) {
            if (isSilent())
                return;
            dispatchAndWait(PlayTask.createText(88,
                    ObdCodeFormatter.getSensorName(index) + "电量低，请及时更换电池"));
        }
    }

    public class RouteMonitor {
        /**
         * Its own WarningSetting instance, filled by copyFrom in the constructor, so the monitors
         * read that instance rather than the object passed in.
         */
        private final WarningSetting routeState;
        private final LaneChangeMonitor laneChangeMonitor;
        private final TurnMonitor turnMonitor;

        private boolean firstRoute;

        /** Whether the route in use is the first one calculated (route index 0). */
        public void setFirstRoute(boolean value) {
            firstRoute = value;
        }

        public boolean isFirstRoute() {
            return firstRoute;
        }

        private RouteMonitor(WarningSetting state) {
            WarningSetting ws = new WarningSetting();
            ws.copyFrom(state);
            this.routeState = ws;
            laneChangeMonitor = new LaneChangeMonitor();
            turnMonitor = new TurnMonitor();
        }

        private class LaneChangeMonitor {
            /**
             * Cap on counted lane-change prompts (types 11, -11, 51, 52, -51, -52) for this
             * RouteMonitor; changeCount is never reset here, so once the cap is reached those
             * types stay silent for this instance.
             */
            private final int maxCount = 30;
            private int changeCount = 0;

            /**
             * Requires the overall alarm switch, then maps each type pair to one setting flag; the
             * counted types also need the night flag and a count below 30, and unknown types
             * return false. It does not check mute, so canReportLaneChange can return true while
             * the manager is silent.
             */
            boolean isLaneChangeAlertable(int type) {
                if (!routeState.getAlarm())
                    return false;
                switch (type) {
                    case -61:
                    case 61:
                        return routeState.getAlarmHot();
                    case -53:
                    case 53:
                        return routeState.getAlarmBattery();
                    case -52:
                    case -51:
                        if (!routeState.getAlarmNight())
                            return false;
                        return changeCount < maxCount;
                    case -41:
                    case 41:
                        return routeState.getAlarmStart();
                    case -31:
                    case 31:
                        return routeState.getAlarmCharge();
                    case -21:
                    case 21:
                        return routeState.getAlarmFault();
                    case -11:
                    case 11:
                        if (!routeState.getAlarmNight())
                            return false;
                        return changeCount < maxCount;
                    case 51:
                    case 52:
                        if (!routeState.getAlarmNight())
                            return false;
                        return changeCount < maxCount;
                    default:
                        return false;
                }
            }

            void reportLaneChange(int type) {
                if (isSilent())
                    return;

                if (isLaneChangeAlertable(type)) {
                    String text = null;
                    // only counted lane changes can end the trial
                    boolean counted = false;
                    switch (type) {
                        case -41:
                        case 41:
                            text = "S型变道";
                            break;
                        case -31:
                        case 31:
                            text = "连续变道";
                            break;
                        case -21:
                        case 21:
                            text = "变道过急";
                            break;
                        case -11:
                        case 11:
                            // Counted types add one before speaking, so the 30th counted prompt is
                            // still spoken and is then followed by the end notice.
                            changeCount++;
                            counted = true;
                            text = "常规变道";
                            break;
                        case 51:
                        case 52:
                            if (type == 52) {
                                text = "变道后轻刹车";
                            } else {
                                text = "变道后点刹车";
                            }
                            changeCount++;
                            counted = true;
                            break;
                        case 53:
                        case -53:
                            text = "变道后急刹车";
                            break;
                        case -61:
                        case 61:
                            text = "半月形变道";
                            break;
                        case -52:
                        case -51:
                            if (type == -52) {
                                text = "变道后轻刹车";
                            } else {
                                text = "变道后点刹车";
                            }
                            changeCount++;
                            counted = true;
                            break;
                    }
                    if (text != null) {
                        speak(text);
                        // Example: after 29 counted prompts, a type 11 event passes the check (29
                        // < 30), raises the count to 30, speaks its text and then the end notice;
                        // the next counted event fails isLaneChangeAlertable and is dropped.
                        // Uncounted types never trigger this notice.
                        if (counted && changeCount == maxCount) {
                            speak("常规变道体验结束");
                            LogHelper.write("常规变道提醒次数已达到30次，本次行程将不再提醒");
                        }
                    }
                }
            }
        }

        private class TurnMonitor {
            /**
             * Needs the tips switch plus the flag for the type pair: ±72 uses getTipFault and ±71
             * uses getTipNight; all other types return false.
             */
            boolean isTurnAlertable(int type) {
                if (!routeState.getTips())
                    return false;
                switch (type) {
                    case -72:
                    case 72:
                        return routeState.getTipFault();
                    case -71:
                    case 71:
                        return routeState.getTipNight();
                }
                return false;
            }

            void reportTurn(int name, int speed, int angle) {
                if (isSilent()) {
                    return;
                }
                if (!isTurnAlertable(name)) {
                    return;
                }
                String tipText = null;
                // Only ±71 include speed and angle; for example name 71, speed 40, angle 15 speaks
                // the left-turn text with 40 and 15 inserted.
                switch (name) {
                    case -72:
                        tipText = "向右转弯过急";
                        break;
                    case -71:
                        tipText = "向右转弯，过弯速度" + speed + "倾斜角度" + angle;
                        break;
                    case 71:
                        tipText = "向左转弯，过弯速度" + speed + "倾斜角度" + angle;
                        break;
                    case 72:
                        tipText = "向左转弯过急";
                        break;
                }
                if (tipText == null) {
                    return;
                }
                speak(tipText);
            }
        }

        /**
         * Mute and setting checks happen inside reportTurn, not here.
         */
        public void onTurnDetected(int name, int speed, int angle) {
            turnMonitor.reportTurn(name, speed, angle);
        }

        /**
         * These query methods skip the mute check that the report paths perform.
         */
        public boolean canReportLaneChange(int type) {
            return laneChangeMonitor.isLaneChangeAlertable(type);
        }

        public boolean canReportTurn(int type) {
            return turnMonitor.isTurnAlertable(type);
        }

        public void onLaneChange(int type) {
            laneChangeMonitor.reportLaneChange(type);
        }
    }

    public class StatusReporter {
        private StatusReporter() {}

        /**
         * The first switch drops only the listed ids while muted; ids -1, 0, 14, 15 and 22 are not
         * in it and depend only on their own settings. The second switch picks the action, and ids
         * matching no case do nothing.
         */
        public void onStatusEvent(int id, float param) {
            switch (id) {
                case 12:
                case 16:
                case 17:
                case 19:
                case 20:
                case 21:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                    if (isSilent())
                        return;
                    break;
            }
            switch (id) {
                case -1: {
                    if (!context.getObdData().getVoiceSetting().getStartSound())
                        return;
                    // Ids -1 and 0 dispatch preloaded sound lists from SoundLoader instead of
                    // spoken text.
                    dispatch(PlayTask.createListDefault(SoundLoader.getGoodbyeSoundIds()));
                    break;
                }
                case 0: {
                    if (!context.getObdData().getVoiceSetting().getStartSound())
                        return;
                    dispatch(PlayTask.createListDefault(SoundLoader.getTipSoundIds()));
                    break;
                }
                case 21: {
                    // param is truncated to int for the spoken number, so 3.7 is spoken as 3.
                    float oillife = param;
                    if (context.getObdData().getAuxSetting().isEnabled()) {
                        speak("请换" + (int) oillife + "挡");
                    }
                    break;
                }
                case 20:
                    speak("驾驶超过四小时");
                    break;
                case 12: {
                    // Played straight on the local SoundPool, bypassing dispatch, the callback and
                    // logging.
                    if (context.getObdData().getVoiceSetting().getStartSound())
                        PlayEngine.playSound(soundPool, startSoundId);
                    break;
                }
                case 19:
                    if (context.getObdData().getVoiceSetting().getOverSpeed())
                        speak("您已超速，请注意安全");
                    break;
                case 16: {
                    // Truncated to whole minutes: 12.9 becomes 12.
                    int time = (int) param;
                    if (context.getObdData().getVoiceSetting().getIgnition()) {
                        speak("您已怠速" + time + "分钟");
                    }
                    break;
                }
                case 17: {
                    if (context.getObdData().getVoiceSetting().getOverSpeed())
                        speak("车速过快，请注意安全");
                    break;
                }
                case 22:
                    if (context.getObdData().getVoiceSetting().getVoice())
                        sendAlert(81, "蓄电池电压过低");
                    break;
                case 15: {
                    if (context.getObdData().getVoiceSetting().getFault())
                        speak("剩余油量百分之" + NumberFormatter.formatShortest1(param));
                    break;
                }
                case 14: {
                    if (context.getObdData().getVoiceSetting().getEvent()) {
                        int temp = (int) param;
                        // Example: param 104.6 gives temp 104 and the message includes 104; 99.9
                        // truncates to 99 and gets the generic high-temperature text, both at
                        // level 82.
                        if (temp >= 100) {
                            sendAlert(82, "您的汽车当前水温已高达" + temp);
                        } else {
                            sendAlert(82, "您的汽车水温过高");
                        }
                    }
                    break;
                }
                case 23:
                    speak("正在热车，请等待");
                    break;
                case 24: {
                    int range = (int) param;
                    speak("当前水温" + range + "，可以行使");
                    break;
                }
                case 25:
                    speak("磨合期车速偏高");
                    break;
                case 26:
                    speak("磨合期转速偏高");
                    break;
                case 27:
                    speak("车辆已磨合，可放心驾驶");
                    break;
            }
        }

        public void onCheckEvent(int type, float param) {
            switch (type) {
                case 1:
                case 2:
                    if (isSilent())
                        return;
                    break;
            }
            switch (type) {
                case 1: {
                    if (!context.getObdData().getVoiceSetting().getDetect())
                        return;
                    speak("正在为您快速检测汽车，请稍候");
                    break;
                }
                case 2: {
                    if (!context.getObdData().getVoiceSetting().getDetect())
                        return;
                    // Exactly 0 selects the good-status message; any other value gets the plain
                    // completion message.
                    if (param == 0) {
                        speak("检测完毕，您的汽车状态良好");
                    } else {
                        speak("检测完毕");
                    }
                    break;
                }
                // Types 3 to 5 repeat status ids 14, 22 and 15 with the same settings and levels,
                // and are not dropped while muted.
                case 3:
                    if (context.getObdData().getVoiceSetting().getEvent()) {
                        int temp = (int) param;
                        if (temp >= 100) {
                            sendAlert(82, "您的汽车当前水温已高达" + temp);
                        } else {
                            sendAlert(82, "您的汽车水温过高");
                        }
                    }
                    break;
                case 4:
                    if (context.getObdData().getVoiceSetting().getVoice())
                        sendAlert(81, "蓄电池电压过低");
                    break;
                case 5:
                    if (context.getObdData().getVoiceSetting().getFault())
                        speak("剩余油量百分之" + NumberFormatter.formatShortest1(param));
                    break;
            }
        }

        /**
         * Disabled items and unknown IDs produce nothing; each known dashboard ID maps to an
         * announcement type for DrivingInfoFormatter.buildAnnouncement and to a value read from
         * trip or params at call time.
         */
        public void onSensorData(DashboardSetting.DashboardItem instrumentItem) {
            if (isSilent()) {
                return;
            }

            if (!instrumentItem.getEnabled())
                return;
            int type;
            float param;
            switch (instrumentItem.getID()) {
                case 2:
                    type = 7;
                    param = context.getParams().getValue(261);
                    break;
                case 3:
                    type = 3;
                    // ID 3 passes a fixed -1.0F instead of a measured value.
                    param = -1.0F;
                    break;
                case 4:
                    type = 1;
                    param = context.getTrip().getTotalMileage();
                    break;
                case 5:
                    type = 6;
                    param = context.getParams().getValue(-269);
                    break;
                case 7:
                    type = 4;
                    param = context.getTrip().getDrivingTime();
                    break;
                case 6:
                    type = 5;
                    param = context.getTrip().getSpeed();
                    break;
                case 1:
                    type = 2;
                    param = context.getTrip().getTotalDistance();
                    break;
                default:
                    return;
            }
            String result = DrivingInfoFormatter.buildAnnouncement(type, param);
            speak(result);
        }

        public void reportTrouble(VEHICLE_ROUTE_TROUBLE trouble) {
            // Only when the drive voice setting is on, this sends a fixed fault-code text at level
            // 89 and blocks the caller in dispatchAndWait for up to ten seconds.
            if (!context.getObdData().getVoiceSetting().getDrive()) {
                return;
            }
            dispatchAndWait(PlayTask.createText(89, "你的车辆出现故障码，请及时处理"));
        }

        public void announceTrouble(VEHICLE_ROUTE_TROUBLE trouble) {
            if (!context.getObdData().getVoiceSetting().getDrive()) {
                return;
            }
            // Chooses the fault-light text when trouble.isLightOn() is true, otherwise the
            // fault-code text, without blocking.
            sendAlert(89, trouble.isLightOn() ? "检测到你的车辆故障灯亮起，请及时处理故障" : "你的车辆出现故障码，请及时处理");
        }
    }

    public class AlertGate {
        /**
         * Starts true; setEnabled(false) blocks both isAlertAllowed and sendText.
         */
        private boolean enabled = true;

        private AlertGate() {}

        /**
         * All three checks must pass: not muted, gate enabled, and the camera state enabling this
         * level.
         */
        public boolean isAlertAllowed(int level) {
            if (isSilent())
                return false;
            if (!enabled)
                return false;
            return context.getCameraState().isItemEnabled(level);
        }

        /**
         * alert repeats the mute check and also drops the text once the recorder reports
         * isFinished.
         */
        public void alertIfAllowed(int level, String text) {
            if (isAlertAllowed(level)) {
                alert(text);
            }
        }

        public void setEnabled(boolean value) {
            enabled = value;
        }

        /** Speaks a camera ahead, while the gate is enabled. */
        public void sendText(int distance, String name) {
            // Skips the camera-level check of isAlertAllowed; mute and finish are still checked
            // inside alert. Example: distance 300 speaks 前方300米 followed by the name.
            if (enabled) {
                alert("前方" + distance + "米" + name);
            }
        }
    }

    // ---- outer class code ----
    public DrivingAlertManager(DrivingRecorder context) {
        this.context = context;
        // maxStreams is 1, so the pool plays at most one of its sounds at a time.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        startSoundId = SoundLoader.loadAlarmSound(context.getContext(), soundPool);
        warnSoundId = SoundLoader.loadRoadAlarm(context.getContext(), soundPool);

        gate = new AlertGate();
        // The getVprsSetting() value is read once here and copied into the monitor's own
        // WarningSetting.
        routeMonitor = new RouteMonitor(context.getObdData().getVprsSetting());
        gpsReporter = new GpsStateReporter();
        sensorReporter = new SensorAlertReporter();
        statusReporter = new StatusReporter();
    }

    public AlertGate getGate() {
        return gate;
    }

    /**
     * Until this is called, dispatch has no target and tasks are only logged.
     */
    void setCallback(Callback<PlayTask> callback) {
        this.callback = callback;
    }

    /**
     * Forwards the task when a callback is set, then logs its text if it is a TextPlayTask;
     * sound-list tasks are forwarded but not logged.
     */
    private void dispatch(PlayTask t) {
        if (callback != null) {
            callback.callback(t);
        }
        if (t instanceof TextPlayTask) {
            LogHelper.write(((TextPlayTask) t).getText());
        }
    }

    private void dispatchAndWait(PlayTask t) {
        // The listener is attached before dispatch so it is in place before the callback can start
        // playback. The caller then waits on the task's monitor until it is notified or 10 000 ms
        // pass; an interrupt only prints a stack trace before returning.
        t.setListener(new PlayWaitListener(this, t));
        dispatch(t);
        synchronized (t) {
            try {
                t.wait(10 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read on every call, so a change to the mute flag applies to the next event without resetting
     * any reporter.
     */
    private boolean isSilent() {
        return context.getObdData().isMute();
    }

    /**
     * Plain speech always uses level 20 and does not check mute itself; its callers do.
     */
    private void speak(String text) {
        sendAlert(20, text);
    }

    private void sendAlert(int level, String text) {
        dispatch(PlayTask.createText(level, text));
    }

    /**
     * Public entry that speaks at level 20 unless muted or the recorder is finished.
     */
    public void alert(String text) {
        if (!isSilent() && !context.isFinished()) {
            speak(text);
        }
    }

    /**
     * Uses the default text task instead of a level. It returns quietly if createTextDefault
     * yields null and attaches a PlayStartListener before dispatch.
     */
    public void alertRaw(String text) {
        if (isSilent() || context.isFinished()) {
            return;
        }
        PlayTask task = PlayTask.createTextDefault(text);
        if (task == null)
            return;
        task.setListener(new PlayStartListener(this));
        dispatch(task);
    }

    public void logEvent(String text) {
        LogHelper.write(text);
    }

    public RouteMonitor getRouteMonitor() {
        return routeMonitor;
    }

    public GpsStateReporter getGpsReporter() {
        return gpsReporter;
    }

    public SensorAlertReporter getSensorReporter() {
        return sensorReporter;
    }

    public StatusReporter getStatusReporter() {
        return statusReporter;
    }

    /**
     * Frees the SoundPool; status event 12 plays on this pool, so call this only when no more
     * events will be reported.
     */
    public void release() {
        soundPool.release();
    }

}
