/*
 * Runs one driving session as an abstract foreground service; subclasses react through the empty
 * onSession hooks. onCreate builds the DrivingRecorder session, the phone call monitor, voice
 * output, the location helper, the HUD link and the navigation controllers, then starts a
 * DrivingInit task with a DrivingDataListener. startDriving restores or starts the trip counters,
 * wires the analysis tasks together through listener objects and starts them. The package-private
 * fields are shared state that the callback classes here read and clear directly: DataCallback
 * reads speaker, and DrivingCallback reads drivingListener and session and nulls phoneMonitor.
 * onDestroy stops the trip, releases the helpers it created and settles the HUD and rearview
 * state.
 */
package com.prirevan.gooddriver.module.driving;

import android.app.Notification;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.prirevan.gooddriver.components.service.BaseService;
import com.prirevan.gooddriver.navi.route.NaviController;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.calendar2.NaviPoint;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.voice.engine.VoiceEngine;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.gps.BasePoint;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.f.drivesetting.TripStatistics;
import com.prirevan.gooddriver.vehicle.param.ThresholdConfig;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.database.hud.HudFirmwareDatabaseAgent;
import com.prirevan.gooddriver.database.hud.HudUpdateInfo;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.module.driving.analyze.DrivingAnalyzer;
import com.prirevan.gooddriver.module.driving.analyze.DrivingCalculator;
import com.prirevan.gooddriver.module.driving.analyze.DrivingDistribute;
import com.prirevan.gooddriver.module.driving.analyze.DrivingFit;
import com.prirevan.gooddriver.module.driving.analyze.DrivingInit;
import com.prirevan.gooddriver.module.driving.analyze.DrivingSaveTask;
import com.prirevan.gooddriver.module.driving.analyze.DrivingSend;
import com.prirevan.gooddriver.module.driving.analyze.DrivingShowTask;
import com.prirevan.gooddriver.module.driving.realtime.DrivingCamera;
import com.prirevan.gooddriver.module.driving.realtime.LaneChangeCalibrator;
import com.prirevan.gooddriver.module.driving.service.DrivingBinder;
import com.prirevan.gooddriver.module.driving.service.RunState;
import com.prirevan.gooddriver.module.driving.listener.DrivingEventListener;
import com.prirevan.gooddriver.module.driving.listener.DrivingUpdateListener;
import com.prirevan.gooddriver.module.driving.listener.GpsLocationListener;
import com.prirevan.gooddriver.module.driving.listener.NaviListener;
import com.prirevan.gooddriver.module.driving.listener.RecommendListener;
import com.prirevan.gooddriver.module.driving.location.DeviceLocationHelper;
import com.prirevan.gooddriver.module.phone.BatteryManager;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.module.phone.call.DrivingCallManager;
import com.prirevan.gooddriver.module.rearview.DrivingBroadcastHandler;
import com.prirevan.gooddriver.module.rearview.RearviewManager;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask2;
import com.prirevan.gooddriver.net.task.UploadLogTask;
import com.prirevan.gooddriver.net.task.UserAnalysisLoadTask;
import com.prirevan.gooddriver.obd.command.FuelCalMode;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.SetProtocolCommand;
import com.prirevan.gooddriver.obd.config.VehicleConfig;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.telemetry.TelemetryFrame;
import com.prirevan.gooddriver.prefs.ConfigStore;
import com.prirevan.gooddriver.prefs.GuideFlagStore;
import com.prirevan.gooddriver.session.HudFirmwareUpdater;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.GeoUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DrivingService extends BaseService {
    /**
     * Created and started in onCreate. startDriving gives it a location callback only when the
     * device has no GPS of its own, and onDestroy stops and clears it.
     */
    DeviceLocationHelper obdListener = null;
    /**
     * Set in onCreate and required by startDriving. DrivingCallback.onStop and onDestroy each stop
     * it and set it to null, so whichever runs first does the stopping.
     */
    DrivingCallManager phoneMonitor = null;
    /**
     * State of the active trip. startDriving replaces it, and stopTrip or onDestroy mark it
     * stopped and clear it, which makes isTripActive return false.
     */
    private RunState trip = null;

    /**
     * Created once in onCreate from the auto-connect device connection and read by the callback
     * classes. Most methods here assume it is non-null.
     */
    DrivingRecorder session = null;
    NaviController recordHelper = null;
    DrivingCamera electronicEye = null;
    DrivingAlertManager voiceBroadcast = null;
    /**
     * Event codes this package sends it: 0 when monitoring starts, 1 when driving starts, 3 when
     * the show task stops and 4 after a save finishes.
     */
    DrivingEventListener drivingListener = null;
    DrivingUpdateListener dataListener = null;
    /**
     * The DrivingSend task of the current trip, set in startDriving. It is null before then, which
     * pauseRecording checks.
     */
    DrivingSend routeRecorder;
    RecommendListener aimlessListener;
    NaviListener eventListener;
    GpsLocationListener reportListener;
    /**
     * Raw fix that getLastLocation converts with wgsToGcj. While it is null, getLastLocation falls
     * back to navigation positions.
     */
    Location lastLocation;
    DrivingRouteManager navigation;
    /**
     * Receives PlayTasks from voiceBroadcast through DataCallback and is destroyed in
     * releaseResources.
     */
    VoiceEngine speaker;
    private DrivingBroadcastHandler rearviewHelper;

    /**
     * Static, so RouteCallback can write to the same LogHelper log through the class name.
     */
    static void logMessage(String message) {
        LogHelper.write(message);
    }

    // When a route is given, the counters of that unfinished route are restored first.
    final void startDriving(int startType, DrivingInit.DrivingResult plan, ROUTE route) {
        logMessage("开始驾驶，手机电量" + BatteryManager.getInstance().getLevel()
                + "，使用方案" + plan.getType());
        // runState and the trip field hold the same object. DrivingStateListener keeps runState,
        // so when stopTrip marks it stopped and clears the field, the listener still sees the
        // stopped state.
        RunState runState = trip = new RunState();
        // Event 1 follows the event 0 that startMonitor sends.
        if (drivingListener != null) {
            drivingListener.onDrivingEvent(session, 1);
        }
        session.setStartType(startType);
        // A route id of 0 marks a trip with no stored route.
        session.setRouteId(route == null ? 0L : route.getR_ID());
        if (route != null) {
            session.setStartTime(route.getR_START_TIME().getTime());
            session.setEndTime(route.getR_END_TIME().getTime());
            session.setFuel(route.getR_FUEL());
            // Stored mileage is divided by 1000, so 12500 becomes 12.5, the same scale
            // setTotalDistance gets below.
            session.setMileage(route.getR_MILEAGE() / 1000.0F);
            // Duration is the stored end time minus the start time in milliseconds; a half-hour
            // route gives 1,800,000.
            session.setDuration(route.getR_END_TIME().getTime() - route.getR_START_TIME().getTime());
            session.getHeading().setStartPoint(GeoPoint.parseFromLatLng(route.getLR_START_POINT()));
            session.getHeading().setEndPoint(GeoPoint.parseFromLatLng(route.getLR_END_POINT()));
            session.setMaxSpeed(route.getR_MAX_SPEED());
            session.getTrip().setAverageSpeed(route.getR_AVG_SPEED());
            session.getTrip().setGold(route.getR_GOLD());
            session.getTrip().setExpValue(route.getR_EXP_VALUE());
            session.getTrip().setTotalDistance(route.getR_MILEAGE() / 1000.0F);
            session.getTrip().setTotalFuel(route.getR_FUEL());
            session.getTrip().setFuelCost(route.getR_COST());
            // The stored time length is multiplied by 60,000, so 1.5 becomes 90,000, the same
            // millisecond scale setDuration uses above.
            session.getTrip().setTotalDuration((long) (route.getR_TIMELENGTH() * 1000.0F * 60.0F));
            session.getTrip().setAverageFuel(route.getR_AVG_FUEL_CONSUMPTION_KM());
            session.getTrip().setAverageFuelPerHour(route.getR_AVG_FUEL_CONSUMPTION_H());
            session.getTrip().setWaitCount(route.getLR_WAIT_COUNT());
            session.getTrip().setWaitTime(route.getLR_WAIT_TIME());
            session.getTrip().setWaitFuel(route.getLR_WAIT_FUEL());
            session.getTrip().setWaitCost(route.getLR_WAIT_COST());
            // When parsing yields null, the three report counters restart at zero.
            TripStatistics report = JsonModel.parseObject(route.getR_VOICE_REPORT(), TripStatistics.class);
            if (report == null) {
                session.getTrip().setVoiceCount(0);
                session.getTrip().setAlertCount(0);
                session.getTrip().setTipCount(0);
            } else {
                session.getTrip().setVoiceCount(report.getAvgSpeed());
                session.getTrip().setAlertCount(report.getAvgFuelConsumption());
                session.getTrip().setTipCount(report.getFierceRefuel());
            }
        } else {
            // A new trip starts at the recorder's own real start time.
            session.setStartTime(session.getStartRealtime());
        }
        // The driving start time is always the real start, even for a restored route, unlike the
        // start time set above.
        session.setDrivingStartTime(session.getStartRealtime());
        // The save task writes the local route row (mode) and stores its times from the trip's
        // start (pause time).
        session.setMode(startType);
        session.setPauseTime(session.getStartTime());
        // Each stage works on the same session. DrivingDistribute takes the plan's remaining
        // commands and DrivingSend the plan's main commands, and both also get the session's item
        // list.
        DrivingDistribute analyzer = new DrivingDistribute(session);
        analyzer.setCommands(plan.getRemaining());
        analyzer.setItems(session.getItemList().getItems());
        DrivingSend send = new DrivingSend(session);
        routeRecorder = send;
        send.setCommandList2(plan.getCommands());
        send.setTripCommands(session.getItemList().getItems());
        DrivingAnalyzer calculator = new DrivingAnalyzer(session);
        // The fuel mode is read once for DrivingFit and again for DrivingCalculator.
        // DrivingCalculator also needs the series that DrivingFit groups by PID, so distribute
        // must be built first.
        FuelCalMode distributeMode = plan.getType();
        DrivingFit distribute = new DrivingFit(session, distributeMode);
        FuelCalMode fitMode = plan.getType();
        Map<Integer, List<PidItem>> pidMap = distribute.getSeriesByPid();
        DrivingCalculator fit = new DrivingCalculator(session, fitMode, pidMap);
        DrivingShowTask showTask = new DrivingShowTask(session);
        DrivingSaveTask saveTask = new DrivingSaveTask(session);
        // phoneMonitor must still be set here. It is null before onCreate and after
        // DrivingCallback.onStop or onDestroy, and then this call throws NullPointerException.
        phoneMonitor.setCallback(new HudBleListener(this, saveTask));
        // The lane change engine needs an X-type device and a threshold curve. Without both it
        // stays null, and the save task gets no reporter.
        float[] calibration = session.getThresholds().getCurve();
        boolean advanced = DeviceTypes.isTypeX(DeviceTypes.getDeviceType(session.getVehicle().getDEVICE()));
        DrivingCamera camera = null;
        LaneChangeCalibrator laneEngine;
        if (advanced && calibration != null) {
            float minAppDistance = session.getVehicle().getUV_MIN_APP_D();
            float minTp = session.getVehicle().getUV_MIN_TP();
            ThresholdConfig laneParams = ThresholdConfig.fromJsonString(session.getVehicle().getUVP_CL());
            // The engine's enabled flag comes from the VPRS alarm-oil setting.
            boolean laneEnabled = session.getObdData().getVprsSetting().getAlarmOil();
            laneEngine = new LaneChangeCalibrator(calibration, minAppDistance, minTp, laneParams, laneEnabled);
            laneEngine.setListener(new DrivingSensorListener(this));
        } else {
            // The log names the missing condition: either an advanced device whose curve is
            // missing, or a device that is not X-type.
            logMessage(advanced ? "未启动实时变道引擎，VPRS未校准"
                    : "未启动实时变道引擎，不是优驾高级版");
            laneEngine = null;
        }
        saveTask.setReporter(laneEngine);
        // The camera is built only when the database file exists. Otherwise camera stays null and
        // is passed as null to the location and state listeners below.
        File file = UpdatePackage.getDatabaseFile(session.getContext());
        if (file != null && file.exists()) {
            camera = new DrivingCamera(session, file);
            camera.setListener(new CameraListener(this, saveTask));
            camera.startTask();
            electronicEye = camera;
        } else {
            logMessage("电子眼数据库不存在，请下载电子眼数据");
        }
        // Phone location reaches the save task and camera only when the connected device has no
        // GPS of its own.
        if (!session.getSession().hasDeviceGps()) {
            obdListener.setLocationCallback(new LocationEventListener(this, saveTask, camera));
        }
        // Every listener is attached before the first startTask call, so each stage has its
        // receiver in place when it starts. Each listener is handed the later stages it feeds, for
        // example ObdDataListener gets send and TripDataListener gets fit.
        send.setListener(new DrivingStateListener(this, analyzer, calculator, camera, runState));
        analyzer.setListener(new ObdDataListener(this, send));
        // Fully qualified because the imported DrivingEventListener is the interface from the
        // listener package.
        calculator.setListener(new com.prirevan.gooddriver.module.driving.DrivingEventListener(this, distribute, showTask, saveTask, send));
        distribute.setListener(new TripDataListener(this, fit));
        fit.setListener(new StateListener(this, showTask, saveTask));
        showTask.setListener(new DrivingCallback(this, saveTask));
        saveTask.setCallback(new RouteCallback(this));
        analyzer.startTask();
        send.startTask();
        calculator.startTask();
        distribute.startTask();
        fit.startTask();
        showTask.startTask();
        saveTask.startTask();
    }

    /**
     * Starts the load for the current user with PresetNaviStarter as its completion callback.
     */
    private void syncData() {
        new UserAnalysisLoadTask(UserHelper.getUserId())
                .start(new PresetNaviStarter(this));
    }

    /**
     * Must run before notifyNavigation, since it creates navigation. The RecommendLog debug switch
     * follows flag 8 of the engine frame and is off when the frame is null.
     */
    private void initRecorder() {
        recordHelper = new NaviController(this);
        recordHelper.setVehicle(getSession().getVehicle());
        recordHelper
                .setNaviEventListener(new DrivingNaviListener(this));

        navigation = new DrivingStateHelper(this, this);
        navigation
                .setListener(new DrivingNaviHandler(this));

        TelemetryFrame frame = session
                .getSession().getDataConfig().getEngine();
        RecommendLog
                .setDebugEnabled(frame == null ? false : frame.isFlag8Set());
    }

    /**
     * Sends event 0, then starts DrivingInit. The flag given to DrivingDataListener is true only
     * when voice detection is on and ConfigStore accepts recording the voice time for this
     * vehicle.
     */
    private void startMonitor() {
        if (drivingListener != null) {
            drivingListener.onDrivingEvent(session, 0);
        }
        boolean flag = false;
        if (session.getObdData().getVoiceSetting().getDetect()) {
            flag = ConfigStore.tryRecordVoiceTime(session.getContext(),
                    session.getVehicle().getUV_ID());
        }
        DrivingInit init = new DrivingInit(session);
        init.setListener(new DrivingDataListener(this, flag));
        init.startTask();
    }

    /**
     * Must run before anything reports through voiceBroadcast, as onCreate does on the next line.
     * DataCallback forwards the alert manager's play tasks to speaker.
     */
    private void initVoice() {
        speaker = new VoiceEngine(this);
        speaker.startCallWatch();
        voiceBroadcast = new DrivingAlertManager(session);
        voiceBroadcast.setCallback(new DataCallback(this));
    }

    /**
     * The null checks let this run even if initVoice never finished.
     */
    private void releaseResources() {
        if (speaker != null) {
            speaker.destroy();
        }
        if (voiceBroadcast != null) {
            voiceBroadcast.release();
        }
    }

    /**
     * navigation is created in initRecorder; calling this before onCreate reaches that step throws
     * NullPointerException.
     */
    final void notifyNavigation() {
        navigation
                .onStart();
    }

    /**
     * Flag mapping: a via route sets 2, a start route 3 and anything else -1. The recorder is
     * stopped before it restarts with the new route.
     */
    public void onRecordStateChanged(NaviRoute mRouteParam) {
        if (mRouteParam.isViaNavi()) {
            session.getObdState()
                    .setFlag(2);
        } else if (mRouteParam.isStartNavi()) {
            session.getObdState()
                    .setFlag(3);
        } else {
            session.getObdState()
                    .setFlag(-1);
        }
        recordHelper.stop();
        recordHelper.start(mRouteParam);
    }

    /**
     * Unlike onRecordStateChanged, this also stores the route name as the tag for via and start
     * routes. It leaves the flag unchanged for a route that is neither via, start nor end, and
     * runs a route calculation that reports to callback.
     */
    final void onRecordState(NaviRoute route,
                             final NaviController.NaviCallback callback) {
        if (route.isViaNavi()) {
            session.getObdState()
                    .setFlag(2);
            session.getObdState().setTag(route.getName());
        } else if (route.isStartNavi()) {
            session.getObdState()
                    .setFlag(3);
            session.getObdState().setTag(route.getName());
        } else if (route.isEndNavi()) {
            session.getObdState()
                    .setFlag(-1);
        }
        recordHelper.stop();
        recordHelper.startRouteCalc(route, callback);
    }

    /**
     * The bean is converted to a NaviRoute and is also kept by NaviRouteCallback.
     */
    public void startNavi(USER_NAVI mRouteParam) {
        onRecordState(NaviRoute.fromBean(mRouteParam),
                new NaviRouteCallback(this, mRouteParam));
    }

    public void setDrivingListener(DrivingEventListener drivingListener) {
        this.drivingListener = drivingListener;
    }

    public void setEventListener(NaviListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * A non-null listener triggers notifyNavigation at once; null only clears the field.
     */
    public void setAimlessListener(RecommendListener listener) {
        aimlessListener = listener;
        if (listener != null) {
            notifyNavigation();
        }
    }

    public void setDataListener(DrivingUpdateListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setReportListener(GpsLocationListener listener) {
        this.reportListener = listener;
    }

    /**
     * Subclass hooks with empty defaults. onSessionStart ends onCreate, onSessionPrepare runs in
     * onDestroy, onSessionFinish follows each record update in DrivingCallback, and onSessionEnd
     * follows the save end in RouteCallback.
     */
    protected void onSessionStart(DrivingRecorder session) {
    }

    protected void onSessionPrepare(DrivingRecorder session) {
    }

    protected void onSessionRefresh(DrivingRecorder session) {
    }

    protected void onSessionEnd(DrivingRecorder session) {
    }

    protected void onSessionFinish(DrivingRecorder session) {
    }

    public NaviController getRecorder() {
        return this.recordHelper;
    }

    public DrivingSend getRouteRecorder() {
        return this.routeRecorder;
    }

    public DrivingRouteManager getNavigation() {
        return navigation;
    }

    public DrivingAlertManager getVoiceBroadcast() {
        return this.voiceBroadcast;
    }

    /**
     * Tries three sources in order: a copy of lastLocation converted by wgsToGcj, then
     * navigation's current match point converted from its Baidu position, then the current
     * request's first start point, used as is. Returns null when none of them exists.
     */
    public Location getLastLocation() {
        if (lastLocation == null) {
            RouteMatchPoint loc = navigation == null ? null : (navigation
                    .getCurrentLocation());
            if (loc == null) {
                NaviRoute mNaviRoute = recordHelper == null ? null : (recordHelper
                        .getCurrentRequest());
                if (mNaviRoute == null) {
                    return null;
                }
                NaviPoint point = mNaviRoute.getFirstStartPoint();
                if (point == null) {
                    return null;
                }
                // Fallback locations get the current time and the network provider because no real
                // fix lies behind them.
                Location location = new Location(LocationManager.NETWORK_PROVIDER);
                location.setTime(System.currentTimeMillis());
                location.setLatitude(point.getLat());
                location.setLongitude(point.getLng());
                return location;
            } else {
                Location location = new Location(LocationManager.NETWORK_PROVIDER);
                location.setTime(System.currentTimeMillis());
                BasePoint gcj = loc.getBaiduLatLng()
                                   .toShiftedPoint();
                location.setLatitude(gcj.getLatitude());
                location.setLongitude(gcj.getLongitude());
                return location;
            }
        } else {
            double[] latlng = GeoUtils.wgsToGcj(lastLocation.getLatitude(),
                    lastLocation.getLongitude());
            // The copy constructor leaves lastLocation unchanged; only the copy gets the converted
            // coordinates.
            Location loc = new Location(lastLocation);
            loc.setLatitude(latlng[0]);
            loc.setLongitude(latlng[1]);
            return loc;
        }
    }

    public DrivingBroadcastHandler getRearviewHelper() {
        return this.rearviewHelper;
    }

    /** Exit requested by the mirror: the trip ends and the service stops. */
    public void exit() {
        stopTrip();
        stopSelf();
    }

    public DrivingRecorder getSession() {
        return this.session;
    }

    public VoiceEngine getSpeaker() {
        return this.speaker;
    }

    /**
     * False before startDriving and after stopTrip clears the trip.
     */
    public boolean isTripActive() {
        return trip != null && trip.isRunning();
    }

    public void pauseRecording() {
        if (routeRecorder != null) {
            routeRecorder.isObdSupported(); // sets the send loop's cancel flag
        }
    }

    /**
     * Same as handleAimless with refresh, so the recorder restarts with a null route.
     */
    public void forceStop() {
        handleAimless(true);
    }

    /**
     * Resets the OBD state and sets flag 1 before stopping the recorder. With refresh false, the
     * recorder stays stopped. The aimless listener call is followed by notifyNavigation; the event
     * listener call is not.
     */
    void handleAimless(boolean refresh) {
        session.getObdState().reset();
        session.getObdState()
                .setFlag(1);
        recordHelper.stop();
        if (refresh) {
            recordHelper.start((NaviRoute) null);
        }
        if (aimlessListener != null) {
            aimlessListener.onAimless();
            notifyNavigation();
        }
        if (eventListener != null) {
            eventListener.onAimless();
        }
    }

    /**
     * Only error troubles are handled. Voice-level ones are spoken, and show-level ones send data
     * event 0 unless troubles are muted or no listener is set.
     */
    void handleTrouble(VEHICLE_ROUTE_TROUBLE trouble) {
        if (trouble.isError()) {
            if (trouble.isLevelVoice()) {
                voiceBroadcast.getStatusReporter().reportTrouble(trouble);
            }
            if (trouble.isLevelShow() && !session.getFlags().isTroubleMuted()) {
                if (drivingListener != null) {
                    drivingListener
                            .onDataEvent(0);
                }
            }
        }
    }

    /**
     * A second call does nothing, since trip is already null.
     */
    public void stopTrip() {
        if (trip != null) {
            trip.markStopped();
            trip = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new DrivingBinder around this service.
        return new DrivingBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground state with id 1 before any setup; stopForeground in onDestroy
        // leaves it.
        startForeground(1, new Notification());
        logMessage("DrivingService onCreate");
        GuideFlagStore store = GuideFlagStore.create(this);
        store.addFlag(2);
        DrivingBroadcasts.sendDrivingStartBroadcast(this);

        // Order matters from here. The session comes first because later steps read it, initVoice
        // comes before the status event, and obdListener is created before startDriving can use
        // it.
        session = new DrivingRecorder(
                AutoConnectManager.getInstance()
                                  .getDeviceConnect());
        phoneMonitor = new DrivingCallManager(this);
        phoneMonitor.startMonitoring();
        initVoice();
        voiceBroadcast.getStatusReporter().onStatusEvent(0, 0.0F);
        if (DeviceType.hebu) {
            rearviewHelper = new DrivingBroadcastHandler(this);
            rearviewHelper.registerReceivers();
        }
        if (session.isRearview()) {
            RearviewManager.startDriving(this);
        }
        obdListener = new DeviceLocationHelper(this,
                new LocationCallback(this));
        obdListener.start();
        // A HUD already running for another vehicle is stopped first. The HUD is then started for
        // this vehicle, given connection state 1 and told to search.
        if (!session.isRearview()
                && session.getVehicle().hasObdHUDDevice()) {
            if (HudNaviController.getInstance().isStarted()
                    && !HudFirmwareUpdater.getInstance().isCurrentVehicle(
                    session.getVehicle().getUV_ID())) {
                HudNaviController.getInstance().stop();
            }
            HudFirmwareUpdater.getInstance().setVehicle(
                    session.getVehicle());
            HudNaviController.getInstance().start();
            HudNaviController.getInstance().setConnectionState(1);
            HudNaviController.getInstance().search();
        }
        initRecorder();
        syncData();
        startMonitor();
        onSessionStart(session);
    }

    @Override
    public void onDestroy() {
        // The detected protocol is uploaded only for web-bound devices whose stored protocol
        // number is invalid and whose detected protocol is non-null with a non-zero number.
        if (session.getVehicle().getDEVICE() != null &&
                (session.getVehicle().getDEVICE().isbindWebDevice() || session.getVehicle().getDEVICE().isbindWeb4GDevice())) {
            new UploadLogTask().start();
            if (!SetProtocolCommand.isValidNumber(session.getVehicle().getProtocol())) {
                // 上传一个检测出来的协议
                SetProtocolCommand protocol = SetProtocolCommand.fromNumber(VehicleConfig.getProtocol(getContext(), session.getVehicle().getUV_ID()));
                if (protocol != null && protocol.getNumber() != 0) {
                    logMessage("upload UV_ATSP " + protocol.getCommand());

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("UV_ATSP", protocol.getCommand());
                    new UpdateUserVehicleTask2(session.getVehicle(), params).start();
                }
            }
        }
        // Same steps as stopTrip.
        if (trip != null) {
            trip.markStopped();
            trip = null;
        }
        releaseResources();
        if (phoneMonitor != null) {
            phoneMonitor.stopMonitoring();
            phoneMonitor = null;
        }
        if (obdListener != null) {
            obdListener.stop();
            obdListener = null;
        }
        if (navigation != null) {
            navigation.reset();
        }
        if (navigation != null) {
            recordHelper.destroy();
        }
        if (rearviewHelper != null) {
            rearviewHelper.release();
            rearviewHelper = null;
        }
        // HUD handling after the trip. A rearview session ends the mirror's drive. A HUD vehicle
        // whose update record has state 1 keeps the controller running with connection state 4.
        // The remaining cases stop it.
        if (session.isRearview()) {
            RearviewManager.endDriving(this, session.getVehicle());
        } else if (session.getVehicle().hasObdHUDDevice()) {
            USER_VEHICLE vehicle = session.getVehicle();
            HudUpdateInfo info = HudFirmwareDatabaseAgent
                    .getHudUpdateInfo(UserHelper.getUserId(), vehicle.getUV_ID(),
                            vehicle.getHUD().getP_ID(), vehicle.getHUD()
                                    .getD_MARK_CODE());
            if (info != null && info.getState() == 1) {
                HudNaviController.getInstance().setConnectionState(4);
                HudNaviController.getInstance().start();
            } else {
                HudNaviController.getInstance().stop();
            }
        } else {
            HudNaviController.getInstance().stop();
        }
        DrivingBroadcasts.sendDrivingStopBroadcast(this);
        // onSessionPrepare runs after the stop broadcast but before the service leaves the
        // foreground.
        onSessionPrepare(session);
        stopForeground(true);
        super.onDestroy();
        logMessage("DrivingService onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY tells Android not to recreate the service after the system kills it.
        return START_NOT_STICKY;
    }
}
