/*
 * Base application that wires up the app's modules at start and keeps static handles for older
 * code. onCreate always stores itself in mainApp and initialises push tags. Only when
 * AppUtils.isAppRunning returns true does it set instance and run the rest in order: logging,
 * storage paths, OBD log bridge, managers, receivers, rearview-device setup, the initModules hook,
 * applyVehicle, database thread, HUD navigation and firmware updater. applyVehicle chooses how the
 * shown vehicle is connected. The Baidu map manager is created lazily under the class lock.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.prirevan.gooddriver.components.broadcast.WifiBroadcastReceiver;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.setting.vehicle.VehicleSetting;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.phone.BatteryManager;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.module.phone.NetworkManager;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.module.push.PushTagManager;
import com.prirevan.gooddriver.module.rearview.DelayBroadcastReceiver;
import com.prirevan.gooddriver.module.rearview.HebuBroadcastManager;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.module.rearview.RearviewReceiverRegistrar;
import com.prirevan.gooddriver.module.rearview.sync.RearviewLoader;
import com.prirevan.gooddriver.module.rearview.sync.ServiceLauncher;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.ConnectAgent;
import com.prirevan.gooddriver.obd.manager.ManagerInitializer;
import com.prirevan.gooddriver.prefs.ConfigStore;
import com.prirevan.gooddriver.session.HudFirmwareUpdater;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.Tools;
import com.prirevan.gooddriver.util.AppUtils;
import com.prirevan.gooddriver.util.StoragePaths;

public abstract class MainApp extends BaseApplication {
    public static MainApp instance;

    /**
     * The application, set at the start of every onCreate (instance only while the app runs).
     * Callers use it to reach a Context from code that has none.
     */
    public static MainApp mainApp;
    private static com.baidu.mapapi.BMapManager bMapManager;
    /** Battery level in percent, written by BatteryBroadcastReceiver (old screens). */
    public static int baseValue = 100;
    /** The alarm of the old ignition auto-check. */
    public static final AutoCheckAlarm autoCheck = new AutoCheckAlarm();

    /**
     * Returns mainApp, which stays null until the first onCreate runs.
     */
    public static Context getContext() {
        return mainApp;
    }

    public void startAutoCheck() {
        autoCheck.start(this);
    }

    public boolean isAutoCheckStarted() {
        return autoCheck.isStarted();
    }

    /** The old Baidu map engine manager, made on first use. */
    public static synchronized com.baidu.mapapi.BMapManager getBMapManager() {
        // Uses mainApp and falls back to instance; once it is made, the same manager is returned
        // on every later call.
        if (bMapManager == null) bMapManager = new com.baidu.mapapi.BMapManager(mainApp != null ? mainApp : instance);
        return bMapManager;
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // MultiDex.install runs right after the base class's attach step.
        MultiDex.install(this);
    }

    private int appMode;
    private USER user;

    public void setAppMode(int appMode) {
        this.appMode = appMode;
    }

    public void setUser(USER user) {
        this.user = user;
    }

    /**
     * A new app starts with no user and app mode 0.
     */
    public MainApp() {
        this.user = null;
        this.appMode = 0;
    }

    public final void applyVehicle(USER_VEHICLE vehicle) {
        // A null vehicle stops any auto-connect and nothing else happens.
        if (vehicle == null) {
            ConnectAgent.getInstance(this).stopAutoConnect();
            return;
        }
        // With rearview enabled, connecting is handed to DelayBroadcastReceiver. Otherwise
        // auto-connect starts only if the vehicle setting was saved, and stops if it was not.
        if (RearviewController.isEnabled(this)) {
            DelayBroadcastReceiver.connectVehicle(this, vehicle);
        } else if (VehicleSetting.saveForVehicle(this, vehicle)) {
            ConnectAgent.getInstance(this).startAutoConnect(vehicle);
        } else {
            ConnectAgent.getInstance(this).stopAutoConnect();
        }
    }

    /**
     * UV_ID of the shown vehicle as cached in memory; 0 until VehicleController loads it.
     */
    private int showUvId;

    public int getShowUvId() {
        return showUvId;
    }

    public void setShowUvId(int showUvId) {
        this.showUvId = showUvId;
    }

    /**
     * The vehicle the screens show (VehicleController.getShowVehicle), under the older screens'
     * name.
     */
    public static USER_VEHICLE getCurrentVehicle() {
        return VehicleController.getShowVehicle();
    }

    /**
     * The signed-in user (UserHelper.getCurrentUser), under the older screens' name.
     */
    public static USER getCurrentUser() {
        return UserHelper.getCurrentUser();
    }

    public int getAppMode() {
        return this.appMode;
    }

    /** Named so as not to clash with ContextWrapper.getUser() of the Android host. */
    public USER getLoginUser() {
        return this.user;
    }

    public boolean isHighDensity() {
        // Reads through instance, so it needs onCreate to have set it. A density of 1.5 falls
        // below the 1.6 cutoff, while 2.0 passes.
        return instance.getResources().getDisplayMetrics().density >= 1.6d;
    }

    /**
     * Empty hook called from onCreate after receivers and rearview setup and before applyVehicle;
     * MainApplication overrides it.
     */
    protected void initModules() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the AppUtils check, so getContext returns this app even when the rest of the
        // set-up is skipped.
        mainApp = this;
        PushTagManager.init(this);
        if (AppUtils.isAppRunning(this)) {
            instance = this;
            // The stored flag is set before the log file is created, so the log file is
            // initialised only on the first start that sees the flag unset.
            if (!ConfigStore.isLogInitialized(this)) {
                ConfigStore.setLogInitialized(this, true);
                LogHelper.initLogFile();
            }
            StoragePaths.initAppName(this);
            // ObdLogBridge writes each OBD log message through LogHelper.
            ObdLogger.setListener(new ObdLogBridge(this));
            Tools.init();
            ManagerInitializer.init(this);
            BatteryManager.register(this);
            NetworkManager.init(this);
            WifiBroadcastReceiver.register(this);
            PushBroadcaster.registerReceivers(this);
            RearviewController.adjustByResolution(this, 1);
            // The shown vehicle is read once and shared by the rearview setup and by applyVehicle.
            USER_VEHICLE vehicle = VehicleController.getShowVehicle();
            // Rearview devices also register their receivers, send the IPC bind broadcast, refresh
            // rearview data and start the service for the vehicle.
            if (DeviceType.isRearviewDevice) {
                HebuBroadcastManager.register(this);
                RearviewReceiverRegistrar.register(this);
                sendBroadcast(new Intent("com.prirevan.gooddriver.ACTION_IPC_CLIENT_BIND_GOODDRIVER"));
                RearviewLoader.refresh(this, vehicle);
                ServiceLauncher.startService(this, vehicle);
            }
            initModules();
            applyVehicle(vehicle);
            // Database set-up runs on its own thread, so onCreate goes on without waiting for it.
            new DataInitThread(this).start();
            HudNaviController.init(this);
            HudFirmwareUpdater.getInstance().setContext(this);
        }
    }
}
