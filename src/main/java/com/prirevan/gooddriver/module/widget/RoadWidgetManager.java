/*
 * Keeps one process-wide controller for the vehicle road widget. It holds the current
 * RoadWidgetData and broadcasts each change to VehicleRoadAppWidgetProvider as JSON. A refresh
 * starts the indicator animation, loads five vehicle values and, alongside them, the location and
 * destinations. TimeoutRefreshTask counts those two branches. Each refresh also arms a one-minute
 * refresh broadcast. Static entry points do nothing until getInstance has created the instance,
 * and destroy detaches it.
 */
package com.prirevan.gooddriver.module.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.widget.RoadWidgetData.DistanceTime;
import com.prirevan.gooddriver.module.widget.RoadWidgetData.DrivingStats;
import com.prirevan.gooddriver.module.widget.RoadWidgetData.RoadGroup;
import com.prirevan.gooddriver.navi.route.NaviLocationRequester;
import com.prirevan.gooddriver.obd.manager.AlarmScheduler;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.Date;

public class RoadWidgetManager extends WidgetUtil {
    /**
     * Static entry points copy this into a local first, so a concurrent destroy cannot null it
     * between the check and the call.
     */
    private static volatile RoadWidgetManager instance;
    private final AlarmManager alarmManager;
    /**
     * Created only when AlarmScheduler.isAlarmSupported(); each use checks for null.
     */
    private final AlarmScheduler roadManager;
    /**
     * Set in the constructor and cleared by stopLocation; once it is false, broadcasts are dropped
     * and the animation's onComplete does nothing.
     */
    private boolean attached = false;
    /**
     * UV_ID of the vehicle last loaded or announced, 0 for none; broadcastVehicleChanged sends
     * only when the id differs.
     */
    private int currentVehicleId = 0;
    Context context;
    private boolean forceRefresh = true;
    /**
     * Last known position, written by LocationListener2 and kept when a later request fails.
     */
    ShiftedPoint location = null;
    /**
     * The pending location request, held so stopLocation can cancel it.
     */
    NaviLocationRequester locator;
    RoadWidgetData state = null;

    private RoadWidgetManager(Context context) {
        // Keeping the application context rather than the caller's stops a short-lived context
        // from being held by this long-lived object.
        this.context = context.getApplicationContext();
        this.attached = true;
        this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        if (AlarmScheduler.isAlarmSupported()) {
            this.roadManager = new AlarmScheduler();
        } else {
            this.roadManager = null;
        }
    }

    public static void updateTripTime(long duration, int distanceMeters) {
        RoadWidgetManager manager = instance;
        if (manager != null) {
            manager.recordTripTime(duration, distanceMeters);
        }
    }

    private void sendIntent(Intent intent) {
        if (this.attached) {
            this.context.sendBroadcast(intent);
        }
    }

    private void requestLocation(Callback<ShiftedPoint> callback) {
        NaviLocationRequester locator = new NaviLocationRequester(this.context);
        locator.setOnLocationResultListener(new LocationListener2(this, callback));
        locator.requestLocation();
        this.locator = locator;
    }

    public static void setVehicle(USER_VEHICLE vehicle) {
        RoadWidgetManager manager = instance;
        if (manager != null) {
            manager.broadcastVehicleChanged(vehicle);
        }
    }

    private void loadDistance(USER_VEHICLE vehicle, Callback<Float> callback) {
        new LeftMileageTask(this, vehicle, callback).execute();
    }

    /**
     * The location result goes to a PoiLoader, which fetches and calculates destinations for this
     * vehicle and state and finally calls callback.
     */
    private void loadLocation(USER_VEHICLE vehicle, RoadWidgetData state, Callback<Void> callback) {
        requestLocation(new PoiLoader(this, vehicle, state, callback));
    }

    private void loadMaintainRecommend(USER_VEHICLE vehicle, boolean refreshFirst, Callback<USER_MAINTAIN_RECOMMEND> callback) {
        new RecommendTask(this, refreshFirst, vehicle, callback).execute();
    }

    static void log(String msg) {
        LogHelper.d("WidgetProviderManager", msg);
    }

    /**
     * Creation is double-checked under the class lock; instance is volatile, so other threads see
     * a fully built object.
     */
    static RoadWidgetManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RoadWidgetManager.class) {
                if (instance == null) {
                    instance = new RoadWidgetManager(context);
                }
            }
        }
        return instance;
    }

    public static void reset() {
        RoadWidgetManager manager = instance;
        if (manager != null) {
            manager.showDefaultState();
        }
    }

    /**
     * Negative input resets the widget to its default state. Otherwise current state 2 data is
     * updated in place, or new state 2 data with a DistanceTime is made. duration is divided by
     * 1000 with truncation, so 125400 becomes 125.
     */
    private void recordTripTime(long duration, int distanceMeters) {
        RoadWidgetData state = null;
        if (duration < 0 || distanceMeters < 0) {
            showDefaultState();
            return;
        }
        if (this.state != null && this.state.getState() == 2) {
            state = this.state;
        }
        if (state == null) {
            state = new RoadWidgetData();
            state.setState(2);
            state.setDistanceTime(new DistanceTime());
        }
        state.getDistanceTime().setValues((int) (duration / 1000), distanceMeters);
        updateState(state);
    }

    /**
     * A null vehicle maps to id 0, so going from no vehicle to no vehicle sends nothing.
     */
    private void broadcastVehicleChanged(USER_VEHICLE vehicle) {
        int vehicleId = vehicle == null ? 0 : vehicle.getUV_ID();
        if (vehicleId != this.currentVehicleId) {
            this.currentVehicleId = vehicleId;
            Intent intent = new Intent(this.context, VehicleRoadAppWidgetProvider.class);
            intent.setAction(getVehicleChangedAction(this.context));
            intent.putExtra("UV_ID", vehicleId);
            sendIntent(intent);
        }
    }

    /**
     * Without a vehicle, the stats are cleared and the callback runs at once, which counts this
     * branch as done. Otherwise five loaders write into one DrivingStats, and each loader's
     * callback calls countOne on a RefreshTireTask built with 5.
     */
    private void loadVehicleData(USER_VEHICLE vehicle, RoadWidgetData state, Callback<Void> callback) {
        if (vehicle == null) {
            this.currentVehicleId = 0;
            state.setStats(null);
            callback.callback(null);
            return;
        }
        this.currentVehicleId = vehicle.getUV_ID();
        DrivingStats data = state.getStats() == null ? new DrivingStats() : state.getStats();
        CompletionCounter task = new RefreshTireTask(this, 5, state, data, callback);
        loadTire(vehicle, this.forceRefresh, new TireRefreshCallback(this, data, task));
        loadStopTime(vehicle, this.forceRefresh, new StopTimeCallback(this, data, task));
        loadMaintainRecommend(vehicle, this.forceRefresh, new RecommendLoadCallback(this, vehicle, data, task));
        loadDistance(vehicle, new LeftMileageCallback(this, data, task));
        loadMileage(vehicle, this.forceRefresh, new TroubleCodeCallback(this, data, task));
    }

    private void loadStopTime(USER_VEHICLE vehicle, boolean refreshFirst, Callback<Date> callback) {
        new LastStayTimeTask(this, refreshFirst, vehicle, callback).execute();
    }

    /**
     * Does nothing while AutoConnectManager reports a connection in progress. startState is
     * captured first so the animation can tell whether the state changed meanwhile.
     * TimeoutRefreshTask gets 2 for the branches below: vehicle data through StopRefreshCallback
     * and location through FinishRefreshCallback.
     */
    private void refreshWidget(RoadWidgetData state) {
        if (!AutoConnectManager.getInstance().isConnecting()) {
            int startState = state.getState();
            new RefreshAnimationTask(this, state, startState).execute();
            TimeoutRefreshTask task = new TimeoutRefreshTask(this, 2, state);
            USER_VEHICLE vehicle = VehicleController.getShowVehicle();
            loadVehicleData(vehicle, state, new StopRefreshCallback(this, task));
            loadLocation(vehicle, state, new FinishRefreshCallback(this, task));
        }
    }

    static String getRefreshAction(Context context) {
        return context.getPackageName() + ".ACTION_WIDGET_VEHICLE_ROAD_REFRESH";
    }

    public static void startLoading() {
        RoadWidgetManager manager = instance;
        if (manager != null) {
            manager.showLoading();
        }
    }

    /**
     * Tires are loaded only for device types where isTypeWithFlagB is true. Other devices get null
     * at once, so their slot is still counted.
     */
    private void loadTire(USER_VEHICLE vehicle, boolean refreshFirst, Callback<TireGroup> callback) {
        if (DeviceTypes.isTypeWithFlagB(DeviceTypes.getDeviceType(vehicle.getDEVICE()))) {
            new LoadTireTask(this, refreshFirst, vehicle, callback).execute();
        } else {
            callback.callback(null);
        }
    }

    static String getUpdateAction(Context context) {
        return context.getPackageName() + ".ACTION_WIDGET_VEHICLE_ROAD_UPDATE";
    }

    private void loadMileage(USER_VEHICLE vehicle, boolean refreshFirst, Callback<Integer> callback) {
        new LoadMileageTask(this, refreshFirst, vehicle, callback).execute();
    }

    static String getVehicleChangedAction(Context context) {
        return context.getPackageName() + ".ACTION_WIDGET_VEHICLE_ROAD_VEHICLE_CHANGED";
    }

    /**
     * The PendingIntent must match the one built in scheduleAlarm (same component, action and
     * request code 0) for cancel to find it.
     */
    private void cancelAlarm() {
        Intent intent = new Intent(this.context, VehicleRoadAppWidgetProvider.class);
        intent.setAction(getRefreshAction(this.context));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.alarmManager.cancel(pendingIntent);
        if (this.roadManager != null) {
            this.roadManager.cancelScheduled();
        }
    }

    /**
     * Detaches the manager: broadcasts stop, the shown data is dropped, any pending location
     * request is cancelled and alarms are removed.
     */
    private void stopLocation() {
        this.attached = false;
        this.state = null;
        if (this.locator != null) {
            this.locator.stopRequestLocation();
            this.locator = null;
        }
        cancelAlarm();
    }

    static void destroy(Context context) {
        if (instance != null) {
            synchronized (RoadWidgetManager.class) {
                if (instance != null) {
                    instance.stopLocation();
                    instance = null;
                }
            }
        }
        WidgetStorage.saveRoadWidgetData(context, null);
    }

    /**
     * Builds state 3 data with a fixed message and the current time, shows it and then starts a
     * refresh from it.
     */
    private void showDefaultState() {
        RoadWidgetData empty = new RoadWidgetData();
        empty.setState(3);
        empty.setRoadGroup(new RoadGroup());
        empty.getRoadGroup().setErrorMessage("优驾");
        empty.setTime(new Date());
        updateState(empty);
        refreshWidget(empty);
    }

    final boolean isAttached() {
        return this.attached;
    }

    /**
     * Loading data is state 1, which updateState saves and which makes refresh return early.
     */
    private void showLoading() {
        RoadWidgetData loading = new RoadWidgetData();
        loading.setState(1);
        updateState(loading);
    }

    /**
     * Arms a single refresh broadcast 60000 ms from now on the elapsed-realtime clock. Request
     * code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so each call
     * replaces the pending alarm instead of adding one.
     */
    private void scheduleAlarm() {
        Intent intent = new Intent(this.context, VehicleRoadAppWidgetProvider.class);
        intent.setAction(getRefreshAction(this.context));
        PendingIntent scheduleIntent = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.alarmManager.set(3, SystemClock.elapsedRealtime() + 60000, scheduleIntent);
        if (this.roadManager != null) {
            this.roadManager.scheduleOnce(this.alarmManager, 3, 60000, scheduleIntent);
        }
    }

    final RoadWidgetData getCurrentState() {
        return this.state;
    }

    /**
     * Only a new data object in state 1 or 3 is saved through WidgetStorage; the same object
     * again, or state 2 data, is broadcast without saving. Each call makes state current and
     * broadcasts its JSON, which sendIntent drops when detached.
     */
    final void updateState(RoadWidgetData state) {
        if (state != this.state) {
            switch (state.getState()) {
                case 1:
                case 3:
                    WidgetStorage.saveRoadWidgetData(this.context, state);
                    break;
            }
        }
        this.state = state;
        Intent intent = new Intent(this.context, VehicleRoadAppWidgetProvider.class);
        intent.setAction(getUpdateAction(this.context));
        intent.putExtra(RoadWidgetData.class.getName(), state.toJson());
        sendIntent(intent);
    }

    /**
     * First re-arms the alarm and rebroadcasts the current data. With current data, nothing starts
     * while it is referenced or in state 1 or 2, or when no state was passed and isRefreshDue is
     * false. Otherwise the current data is refreshed. With no current data, no user shows loading,
     * a null argument shows the default state, and any other data is refreshed.
     */
    final void refresh(RoadWidgetData state, boolean forceRefresh) {
        scheduleAlarm();
        log(state == null ? "refresh null" : "refresh " + state);
        if (this.state != null) {
            updateState(this.state);
            if (this.state.isReferenced()) {
                return;
            }
            switch (this.state.getState()) {
                case 1:
                case 2:
                    return;
            }
            if (state == null && !this.state.isRefreshDue()) {
                return;
            }
            state = this.state;
        }
        this.forceRefresh = forceRefresh;
        if (this.state == null && UserHelper.getCurrentUser() == null) {
            showLoading();
        } else if (state == null) {
            showDefaultState();
        } else {
            refreshWidget(state);
        }
    }

    /**
     * Passing the current data skips the isRefreshDue check, and true makes the loaders fetch
     * first.
     */
    final void refreshCurrent() {
        refresh(this.state, true);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (this.attached) {
                LogHelper.write("RoadWidgetProviderManager 被回收");
            }
        } finally {
            super.finalize();
        }
    }
}
