/*
 * Runs one driving session as a bound Android service. onCreate reads the vehicle and user flags,
 * loads the voice switches, starts location listening and optionally starts the camera, socket and
 * speech helpers. A client that has bound through DrivingServiceBinder then calls start(). That
 * loads the vehicle and leads to initVehicle, then (except for Pro users) onInitVehicleSucceed,
 * and finally startDriving, which builds a set of worker threads, each later one constructed with
 * references to earlier ones. Several workers receive the shared Toggle in mDrivingThreadHandler,
 * which stop() and onDestroy() disable to end the session. Progress goes to the single
 * DrivingServiceListener, and location and camera callbacks fill the static Driving fields and
 * mCAMERA_DATAs.
 */
package com.prirevan.gooddriver.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.baidu.map.location.DeviceLocationHelper;
import com.prirevan.gooddriver.baidu.map.location.DeviceLocationHelper.OnLocationChangedListener;
import com.prirevan.gooddriver.baidu.map.location.DeviceLocationThread;
import com.prirevan.gooddriver.baidu.map.location.LocationData;
import com.prirevan.gooddriver.common.DrivingSoundController;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.common.VehicleUtils.VehicleCallback;
import com.prirevan.gooddriver.camera.UserCameraDao;
import com.prirevan.gooddriver.database.driving.DrivingRouteDatabase;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.device.extra.ExtraBatch;
import com.prirevan.gooddriver.device.phone.PhoneHelper;
import com.prirevan.gooddriver.device.sensor.SensorBatch;
import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.driving.DrivingAnalyzer;
import com.prirevan.gooddriver.driving.DrivingCalculateThread;
import com.prirevan.gooddriver.driving.DrivingCameraThread;
import com.prirevan.gooddriver.driving.DrivingCameraThread.CameraCallback;
import com.prirevan.gooddriver.driving.DrivingDistributeThread;
import com.prirevan.gooddriver.driving.DrivingFitThread;
import com.prirevan.gooddriver.driving.DrivingInsertThread;
import com.prirevan.gooddriver.driving.DrivingLocationSocketThread;
import com.prirevan.gooddriver.driving.DrivingSendReadThread;
import com.prirevan.gooddriver.driving.DrivingSendReadThread.SendAndReadListener;
import com.prirevan.gooddriver.driving.DrivingShowThread;
import com.prirevan.gooddriver.driving.DrivingShowThread.DrivingListener;
import com.prirevan.gooddriver.driving.DrivingVehicleInitThread;
import com.prirevan.gooddriver.driving.DrivingVehicleInitThread.DrivingVehicleInitListener;
import com.prirevan.gooddriver.driving.ErrorCode;
import com.prirevan.gooddriver.driving.Toggle;
import com.prirevan.gooddriver.geo.CameraHelper;
import com.prirevan.gooddriver.geo.CameraSpot;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.model.bean.US_VOICE_CUSTOM;
import com.prirevan.gooddriver.model.local.MESSAGE_LOCAL;
import com.prirevan.gooddriver.model.record.Driving;
import com.prirevan.gooddriver.prefs.CommonConfig;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.prefs.TimeConfig;
import com.prirevan.gooddriver.speech.SpeechInstallChecker;
import com.prirevan.gooddriver.speech.SpeechRecognizer;
import com.prirevan.gooddriver.speech.SpeechRecognizer.SpeechListener;
import com.prirevan.gooddriver.task.async.BackgroundTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.BroadcastSender;
import com.prirevan.gooddriver.util.CalcConfig.CalcMode;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.LogUtil;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.Vector;

public class DrivingService extends Service implements
        OnLocationChangedListener, SpeechListener, CameraCallback
{

    private final String TAG = "DrivingService";
    /**
     * One binder object is returned from every onBind call; it hands clients a direct reference to
     * this service object, which works only for clients in the same process.
     */
    private final DrivingServiceBinder mDrivingServiceBinder = new DrivingServiceBinder();
    public class DrivingServiceBinder extends Binder
    {
        public DrivingService getDrivingService()
        {
            return DrivingService.this;
        }
    }

    /**
     * Created in onCreate and listened on for the whole service lifetime; startDriving also hands
     * it to DeviceLocationThread, and its location updates arrive in onLocationChanged.
     */
    private DeviceLocationHelper mDeviceLocationHelper = null;
    private PhoneHelper mDrivingPhoneHelper = null;

    /**
     * Vehicle taken from DeviceConnectThread in initData; its UV_ID keys the atsp config, the
     * detect-voice timing, the merge lookup, the inserted route and the socket thread.
     */
    USER_VEHICLE mUSER_VEHICLE = null;
    /**
     * True unless VehicleUtils.getSupportFli returns -1; in this class it is only forwarded to the
     * listener in onDrivingInitStart.
     */
    private boolean isSupportFli;// 是否支持油耗计算

    /**
     * Created in onCreate before any helper or thread that calls into it, configured by loadVoice,
     * and released in onDestroy.
     */
    DrivingSoundController mDrivingSoundControler = null;
    private boolean isSupportGear;// 是否支持档位提示
    /**
     * Pro users skip DrivingVehicleInitThread and use fixed command lists, never start the
     * location socket thread, and always stop FrontService in onDestroy.
     */
    private boolean isGooddriver;// 是否支持Pro
    private boolean isHudAutoEnter;// 是否支持HUDh
    /**
     * A Vector, so onNewCameraData can add spots from the camera callback while
     * DrivingInsertThread holds the same list object; it must exist before startCameraThread runs.
     */
    private Vector<CameraSpot> mCAMERA_DATAs = null;
    /**
     * Null until startDriving creates a fresh Toggle; isDriving reads it, and stop() and
     * onDestroy() disable it to signal the workers built with it.
     */
    private Toggle mDrivingThreadHandler = null;
    /**
     * Stays null for Pro users and for user ids outside the list in startScoketThread, so every
     * use checks for null first.
     */
    private DrivingLocationSocketThread mDrivingLocationSocketThread = null;
    /**
     * Stays null when CameraHelper.getOffsetParams returns null.
     */
    DrivingCameraThread mDrivingCameraThread = null;

    /**
     * Stays null when speech is switched off or the recognizer service is not installed, which is
     * why stopSpeech checks it.
     */
    private SpeechRecognizer mSpeech = null;// 语音识别

    /**
     * Normal order: onDrivingInitStart, then either onDrivingInitStop plus onDrivingDestroy(null)
     * on init failure, or onDrivingStart, repeated onDrivingUpdate, onDrivingStop and finally
     * onDrivingDestroy with the route. A missing vehicle goes straight to onDrivingDestroy(null).
     */
    public interface DrivingServiceListener
    {
        void onDrivingInitStart(boolean isGooddriver, boolean isSupportGear,
                                boolean isSupportFli, boolean isNoVoice, boolean isHudAutoEnter);

        void onDrivingInitStop(ErrorCode ec);

        void onDrivingStart(boolean isHudAutoEnter);

        void onDrivingUpdate();

        void onDrivingStop();

        void onDrivingDestroy(ROUTE route);
    }

    /**
     * Only one listener is held; setting another replaces it, and every on* helper checks for
     * null, so events raised before a client registers are dropped.
     */
    private DrivingServiceListener mDrivingServiceListener = null;

    public DrivingService()
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mDrivingServiceBinder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        LogUtil.log("DrivingService onCreate");
        // FrontService is started at the beginning of every session; onDestroy decides whether to
        // stop it again.
        ActivityLauncher.startService(this, FrontService.class);// 开车起FrontService
        // The driving flag stays set until onDestroy, or until DrivingInsertThread reports a
        // finished route.
        TempConfig.setDriving(this, true);
        // Must run before loadVoice and startScoketThread, which rely on mUSER_VEHICLE and
        // isGooddriver set here.
        initData();
        this.mDrivingPhoneHelper = new PhoneHelper(this);
        this.mDrivingSoundControler = new DrivingSoundController(this);
        // Voice switches are applied before the start prompt, so silent mode already takes effect
        // for playDrivingStart.
        this.loadVoice();
        this.mDrivingSoundControler.playDrivingStart();
        this.mDeviceLocationHelper = new DeviceLocationHelper(this, this);
        this.mDeviceLocationHelper.startListener();
        this.mCAMERA_DATAs = new Vector<CameraSpot>();
        // Each of these three helpers may decide to start nothing, leaving its field null.
        this.startScoketThread();
        this.startCameraThread();
        this.startSpeech();
    }

    @Override
    public void onDestroy()
    {
        // The Toggle is disabled first, so workers are signalled before the sound controller,
        // phone helper and location helper they were given are released.
        if (mDrivingThreadHandler != null)
        {
            mDrivingThreadHandler.disable();
        }

        this.stopScoketThread();
        this.stopCameraThread();
        this.stopSpeech();

        this.mDrivingSoundControler.release();
        this.mDrivingPhoneHelper.release();
        this.mDeviceLocationHelper.stopListener();

        // FrontService keeps running only when autoCheck is still started and the user is not Pro;
        // in every other case it is stopped.
        if (!MainApp.autoCheck.isStarted() || this.isGooddriver)
        {// 如果GooddriverS登录已经没了那么就关闭FrontService
            ActivityLauncher.stopService(this, FrontService.class);// 关车关闭FrontService
        }
        TempConfig.setDriving(this, false);
        BroadcastSender.send(this, "com.prirevan.gooddriver.ACTION_DRIVING_STOP");
        LogUtil.log("DrivingService onDestroy");
        super.onDestroy();
    }

    private void initData()
    {
        this.mUSER_VEHICLE = DeviceConnectThread.getCurrentVehicle();
        // DeviceConnectThread's vehicle wins: when the app's current vehicle has a different
        // UV_ID, the app is switched to this one.
        if (MainApp.getCurrentVehicle().getUV_ID() != this.mUSER_VEHICLE.getUV_ID())
        {
            VehicleUtils.setCurrentVehicle(this.mUSER_VEHICLE);
        }
        this.isSupportFli = VehicleUtils.getSupportFli(this.mUSER_VEHICLE) != -1;
        // A gear count of 0 turns gear prompts off.
        this.isSupportGear = VehicleUtils.getGearboxGears(this.mUSER_VEHICLE) != 0;
        this.isGooddriver = UserUtils.isProUser();
        this.isHudAutoEnter = UserSettings.getOrCreateUserSetting()
                .getUS_HUD_AUTO_ENTER();
    }

    final void initVehicle(final DICT_VEHICLE_NEW mDICT_VEHICLE_NEW)
    {
        // Pro path: fixed command lists go straight to startDriving with uv_id 0, version 0 and no
        // route to merge, so no route is looked up or inserted; version 0 also leaves adjust null,
        // so a SensorBatch is started.
        if (this.isGooddriver)
        {// Pro用户
            ArrayList<String> acmds = new ArrayList<String>();
            acmds.add("010C1");
            acmds.add("010D1");
            acmds.add("01101");
            acmds.add("01111");
            acmds.add("01491");
            ArrayList<String> smds = new ArrayList<String>();
            smds.add("01011");
            smds.add("01051");
            smds.add("010E1");
            smds.add("012F1");
            smds.add("01421");
            smds.add("01461");
            startDriving(0, acmds, smds, CalcMode.MODE1, 0, mDICT_VEHICLE_NEW, null);
        } else
        {
            // Computed once, so every callback below sees the same answer; it is true only when
            // the controller's detect switch is on and TimeConfig allows the prompt for this
            // vehicle.
            final boolean isNeedVoiceDrivingDetect = !this.mDrivingSoundControler.isDetectVoiceOn() ? false : TimeConfig.shouldPlayDrivingDetectVoice(
                    this, mUSER_VEHICLE.getUV_ID());
            new DrivingVehicleInitThread(mUSER_VEHICLE, mDICT_VEHICLE_NEW,
                    new DrivingVehicleInitListener() {

                        @Override
                        public void onInitVehicleDetectStop(int type,
                                                            float progress)
                        {
                            // Type 0 results are spoken only when detect voice is wanted; any
                            // other type is always passed to playDrivingDetectResult.
                            if (type == 0 && !isNeedVoiceDrivingDetect)
                            {
                                return;
                            }
                            mDrivingSoundControler.playDrivingDetectResult(type,
                                    progress);
                        }

                        @Override
                        public void onInitVehicleDetectStart()
                        {
                            if (isNeedVoiceDrivingDetect)
                            {
                                mDrivingSoundControler.playDrivingDetectStart();
                            }
                        }

                        @Override
                        public void onInitVehicleSucceed(CalcMode calcMode,
                                                         ArrayList<String> acmds, ArrayList<String> smds,
                                                         String atsp, int version)
                        {
                            // The atsp string from the init thread is passed on as the vin
                            // argument, which onInitVehicleSucceed stores with a new route.
                            DrivingService.this.onInitVehicleSucceed(calcMode, acmds, smds, atsp,
                                    version, mDICT_VEHICLE_NEW);
                        }

                        @Override
                        public void onInitVehicleFailed(ErrorCode ec)
                        {
                            // Init failure reports the error code first, then a destroy with no
                            // route.
                            onDrivingInitStop(ec);
                            onDrivingDestroy(null);
                        }

                        @Override
                        public boolean isActivityFinish()
                        {
                            // Always false, so the init thread is never told that its owner has
                            // finished.
                            return false;
                        }
                    }).start();
        }
    }

    final void startDriving(int uv_id, final ArrayList<String> acmds,
                            final ArrayList<String> smds, final CalcMode calcMode, int version,
                            DICT_VEHICLE_NEW dvn, final ROUTE lastUnuploadRoute)
    {
        // The listener hears onDrivingStart before any worker thread exists.
        this.onDrivingStart();
        LogUtil.log("startDriving the battery is " + MainApp.baseValue);
        // 初始化驾驶行程
        Driving.initDrivingData(lastUnuploadRoute);
        // 启动各个线程
        mDrivingThreadHandler = new Toggle();

        // The atsp value is read from per-vehicle config here, independent of the value the init
        // thread delivered.
        String atsp = CommonConfig.getAtsp(this, mUSER_VEHICLE.getUV_ID());
        // Only device version 1 gets calibration values. A non-null adjust sets
        // DrivingSendReadThread's flag and suppresses SensorBatch below. Example: version 0 gives
        // adjust null, flag false, and a SensorBatch is started.
        float[] adjust = version == 1 ? VehicleUtils.getAccAdjust(this,
                mUSER_VEHICLE) : null;// 手机传感器校准参数

        // 启动调用线程
        DrivingSendReadThread dsrt = new DrivingSendReadThread(acmds,
                atsp, version, adjust == null ? false : true, this.isGooddriver,
                new SendAndReadListener() {

                    @Override
                    public void onSendAndReadStop(int type)
                    {
                        mDrivingSoundControler.playDrivingEnd();
                        // Type 1 stores the current elapsedRealtime as the stop time; any other
                        // type stores 0. Both then end with onDrivingStop.
                        if (type == 1)
                        {// 类型为1时记录停止时刻
                            TempConfig.setDrivingStopTime(DrivingService.this,
                                    SystemClock.elapsedRealtime());
                        } else
                        {
                            TempConfig.setDrivingStopTime(DrivingService.this, 0L);
                        }
                        onDrivingStop();
                    }
                }, mDrivingThreadHandler);
        dsrt.start();

        // Each later stage is constructed with an earlier one (dsrt to da, then da to ddt and dft,
        // then dft to dct), so they must be built in this order.
        DrivingAnalyzer da = new DrivingAnalyzer(dsrt, mUSER_VEHICLE);
        da.start();

        DrivingDistributeThread ddt = new DrivingDistributeThread(dsrt, da, smds);
        ddt.start();

        DrivingFitThread dft = new DrivingFitThread(da);
        dft.start();

        // 所有命令
        ArrayList<String> cmds = new ArrayList<String>();
        // Combined list keeps the acmds entries first, then the smds entries.
        cmds.addAll(acmds);
        cmds.addAll(smds);

        DrivingCalculateThread dct = new DrivingCalculateThread(dft, cmds,
                calcMode, mUSER_VEHICLE, dvn, lastUnuploadRoute);
        dct.start();

        // Location data comes from the same helper that has been listening since onCreate.
        DeviceLocationThread dlt = new DeviceLocationThread(
                mDeviceLocationHelper, mDrivingThreadHandler);
        dlt.start();

        ExtraBatch eb = new ExtraBatch(DrivingService.this,
                mDrivingThreadHandler);
        eb.start();

        // sb is null whenever calibration values exist, and DrivingInsertThread then receives that
        // null.
        SensorBatch sb = adjust != null ? null : new SensorBatch(
                DrivingService.this, mDrivingThreadHandler);
        if (sb != null)
        {
            sb.start();
        }

        // Maps the show thread's events onto the sound controller, and its refreshes onto
        // onDrivingUpdate.
        DrivingShowThread dst = new DrivingShowThread(dct, mUSER_VEHICLE, dvn,
                adjust, new DrivingListener() {

            @Override
            public void onRefresh()
            {
                onDrivingUpdate();
            }

            @Override
            public void onVoiceVPRS(int vprs)
            {
                mDrivingSoundControler.playVprsAdjust(vprs);
            }

            @Override
            public boolean isTurnPlayOn(int DVI_ID)
            {
                return mDrivingSoundControler.isTurnSwitchOn(DVI_ID);
            }

            @Override
            public boolean isAccPlayOn(int DVI_ID)
            {
                return mDrivingSoundControler.isAccSwitchOn(DVI_ID);
            }

            @Override
            public void onPlayTurn(int DVI_ID, int CORN_TYPE,
                                   int CORN_ANGLE)
            {
                mDrivingSoundControler.playTurn(DVI_ID, CORN_TYPE,
                        CORN_ANGLE);
            }

            @Override
            public void onPlayCustom(int dvc_id, int dvi_id)
            {
                // Only dvi_id selects the report played; dvc_id is not used.
                mDrivingSoundControler.playDrivingReport(dvi_id);
            }

            @Override
            public void onPlayAcc(int DVI_ID)
            {
                mDrivingSoundControler.playAccEvent(DVI_ID);
            }

            @Override
            public void onPlay(int DVI_ID)
            {
                mDrivingSoundControler.playDetectEvent(DVI_ID);
            }
        });
        dst.start();

        // uv_id holds the value from onInitVehicleSucceed's background task (the merged route's
        // LR_ID or insertRouteWithVin's result), or 0 on the Pro path.
        DrivingInsertThread dit = new DrivingInsertThread(da, dst, sb, dlt,
                eb, this.mCAMERA_DATAs, this.mDrivingPhoneHelper, uv_id,
                lastUnuploadRoute, this.isGooddriver,
                new DrivingInsertThread.StopListener() {

                    @Override
                    public void onStop(ROUTE r)
                    {
                        // A null route broadcasts state 1 and ends with no route. Otherwise the
                        // driving flag is cleared early and both route broadcasts are sent before
                        // onDrivingDestroy(r).
                        if (r == null)
                        {
                            BroadcastSender.sendState(DrivingService.this, 1);
                            onDrivingDestroy(null);
                        } else
                        {
                            TempConfig.setDriving(DrivingService.this, false);
                            BroadcastSender.send(DrivingService.this,
                                    "com.prirevan.gooddriver.ACTION_UNUPLOAD_ROUTE_CHANGE");
                            BroadcastSender.send(DrivingService.this,
                                    "com.prirevan.gooddriver.ACTION_AUTO_UPLOAD_ROUTE");
                            onDrivingDestroy(r);
                        }
                    }
                });
        dit.start();
    }

    final void onInitVehicleSucceed(final CalcMode mode, final ArrayList<String> normalCommands,
                              final ArrayList<String> detectCommands, final String vin, final int deviceVersionCode,
                              final DICT_VEHICLE_NEW mDICT_VEHICLE_NEW)
    {
        // The settings read, route lookup and insert happen in doInBackground; startDriving runs
        // from onPostExecute with the returned id.
        new BackgroundTask() {
            private ROUTE mLastUnuploadRoute = null;

            @Override
            protected int doInBackground()
            {
                USER_SETTING us = UserSettings.getOrCreateUserSetting();
                US_COMMON_JSON ucj = UserSettings.loadCommonJson(us);
                // Merging is considered only when the user setting is on, and only against the
                // vehicle's last local route.
                if (ucj.getUS_ROUTE_MERGE())
                {// 需要合并行程，需要判断数据库里最后一条数据是否满足条件
                    ROUTE lastRoute = VehicleRouteDatabaseOperation.getLastLocalRoute(
                            mUSER_VEHICLE.getUV_ID());
                    if (lastRoute != null)
                    {
                        // Example: a merge length of 10 gives 600000 ms. A route that ended 5
                        // minutes ago (300000 ms) is merged; one that ended 15 minutes ago, or
                        // whose end time is now or later, is not.
                        long timeDiff = DateUtils.now()
                                - lastRoute.getR_END_TIME().getTime();
                        if (timeDiff > 0
                                && (timeDiff < ucj
                                .getUS_ROUTE_MERGE_TIMELENGTH() * 60 * 1000))
                        {// 需要合并
                            this.mLastUnuploadRoute = lastRoute;
                        }
                    }
                }

                if (this.mLastUnuploadRoute != null)
                {// 这次是数据合并过来的
                    // A merged session reuses the old route's LR_ID instead of inserting a row.
                    return this.mLastUnuploadRoute.getLR_ID();
                } else
                {// 这次是新数据
                    // A new row stores the vehicle's U_ID and UV_ID, the vin argument, the
                    // dictionary DVN_PL and the vehicle's UV_GAS.
                    return DrivingRouteDatabase.insertRouteWithVin(
                            mUSER_VEHICLE.getU_ID(),
                            mUSER_VEHICLE.getUV_ID(), vin, mDICT_VEHICLE_NEW.getDVN_PL(),
                            mUSER_VEHICLE.getUV_GAS());

                }
            }

            @Override
            protected void onPostExecute(int uv_id)
            {
                // The merged route, or null, is passed on so that Driving.initDrivingData and the
                // later threads continue it.
                startDriving(uv_id, normalCommands, detectCommands, mode, deviceVersionCode, mDICT_VEHICLE_NEW,
                        this.mLastUnuploadRoute);
            }
        }.execute();
    }

    private void startCameraThread()
    {
        float[] cp = CameraHelper.getOffsetParams();
        // Without offset parameters no camera thread exists, so addLocationData and
        // stopCameraThread skip it.
        if (cp == null)
        {
            return;
        }
        mDrivingCameraThread = new DrivingCameraThread(cp, this);
        mDrivingCameraThread.start();

        // Stored camera records are loaded off the calling thread and submitted after the thread
        // has started.
        new BackgroundTask() {
            @Override
            protected int doInBackground()
            {
                mDrivingCameraThread
                        .submitCameraData(UserCameraDao.getAvailableRecords());
                return 0;
            }
        }.execute();
    }

    private void startSpeech()
    {
        // Speech starts only when the controller's speech switch is on and the recognizer service
        // is installed.
        if (!this.mDrivingSoundControler.isSpeechOn()
                || !SpeechInstallChecker.isServiceInstalled(this))
        {
            return;
        }
        this.mSpeech = new SpeechRecognizer(this);
        this.mSpeech.setSpeechListener(this);
        this.mSpeech.start();
    }

    private void startScoketThread()
    {
        // Pro users never get a location socket thread.
        if (this.isGooddriver)
        {
            return;
        }
        // Only the user ids listed here start the socket thread; any other id leaves the field
        // null.
        switch (UserUtils.getUserId())
        {
            case 13:
            case 7:
            case 8:
            case 6:
            case 11:
            case 10:
            case 1249:
            case 24165:
            case 360:
            case 1051:
                this.mDrivingLocationSocketThread = new DrivingLocationSocketThread(
                        mUSER_VEHICLE.getUV_ID(), 0);
                this.mDrivingLocationSocketThread.start();
                break;
        }

    }

    private void stopCameraThread()
    {
        if (mDrivingCameraThread != null)
        {
            mDrivingCameraThread.quit();
        }
    }

    private void stopSpeech()
    {
        if (this.mSpeech != null)
        {
            this.mSpeech.stop();
        }
    }

    private void stopScoketThread()
    {
        if (this.mDrivingLocationSocketThread != null)
        {
            this.mDrivingLocationSocketThread.shutdown();
        }
    }

    private void addLocationData(LocationData location)
    {
        // Locations go only to threads that are still alive, so a finished or missing thread is
        // skipped without error.
        if (this.mDrivingLocationSocketThread != null
                && this.mDrivingLocationSocketThread.isAlive())
        {
            LogUtil.debug("DrivingService", "addLocationData");
            this.mDrivingLocationSocketThread.addLocation(location);
        }
        if (this.mDrivingCameraThread != null
                && this.mDrivingCameraThread.isAlive())
        {
            this.mDrivingCameraThread.submitLocation(location);
        }
    }

    private boolean loadVoice() {
        USER_SETTING us = UserSettings.getOrCreateUserSetting();
        US_COMMON_JSON ucj = UserSettings.loadCommonJson(us);

        // Silent mode is applied first; when it is on, prompts already queued are dropped.
        this.mDrivingSoundControler.setSuppressed(us.getUS_SILENT_MODE());
        if (this.mDrivingSoundControler.isSuppressed()) {// 免打扰，去掉之前所有声音
            mDrivingSoundControler.clearQueue();
        }
        this.mDrivingSoundControler.setSoundOn(us.getUS_VOICE_WARNING());
        this.mDrivingSoundControler.setGearEnabled(ucj.getUS_VOICE_GEAR());
        this.mDrivingSoundControler.setSpeechEnabled(ucj.getUS_VOICE_CAMERA());
        // Keys 1 to 7 are the same cameraType values that isCameraVoiceOn later checks through
        // isSpeechSwitchOn.
        this.mDrivingSoundControler.setSpeechSwitch(1,
                ucj.getUS_CAMERA_SPEED_INTERVAL());// 间距检测
        this.mDrivingSoundControler.setSpeechSwitch(2,
                ucj.getUS_CAMERA_SPEED_LIMIT());// 限速检测
        this.mDrivingSoundControler.setSpeechSwitch(3,
                ucj.getUS_CAMERA_CAPTURE());// 电子抓拍
        this.mDrivingSoundControler.setSpeechSwitch(4,
                ucj.getUS_CAMERA_TRAFFIC_LIGHT());// 闯红灯
        this.mDrivingSoundControler.setSpeechSwitch(5,
                ucj.getUS_CAMERA_SPEED_VARIABLE());// 变速路段,
        this.mDrivingSoundControler.setSpeechSwitch(6,
                ucj.getUS_CAMERA_ROAD_SIGN());// 路况
        this.mDrivingSoundControler.setSpeechSwitch(7, ucj.getUS_CAMERA_MONITOR());
        this.mDrivingSoundControler.setSpeechOn(ucj.getUS_SPEECH());
        this.mDrivingSoundControler.setDrivingEventsOn(ucj.getUS_VOICE_VPRS());// 驾驶事件
        // Key 0 is the general acceleration switch; the other keys are per-event switches.
        this.mDrivingSoundControler.setAccSwitch(0, ucj.getUS_VOICE_ACC());
        this.mDrivingSoundControler.setAccSwitch(11,
                ucj.getUS_ACC_NORMAL());// 加速
        this.mDrivingSoundControler.setAccSwitch(21,
                ucj.getUS_ACC_FIERCE());// 急加速
        this.mDrivingSoundControler.setAccSwitch(31,
                ucj.getUS_ACC_CONTINUE());// 持续急加速
        this.mDrivingSoundControler.setAccSwitch(41,
                ucj.getUS_ACC_SLINE());// S型加速
        this.mDrivingSoundControler.setAccSwitch(52,
                ucj.getUS_ACC_BREAK());// 急刹车
        this.mDrivingSoundControler.setAccSwitch(61,
                ucj.getUS_ACC_HALF_MOON());// 半圆加速
        ucj.getUS_VOICE_ACC_COUNT();
        // Runs on every load, so reloading through onVoiceChanged mid-session also resets this
        // state.
        this.mDrivingSoundControler
                .resetDriving();// driving加速计数起始要从0开始
        this.mDrivingSoundControler.setTurnSwitch(0, ucj.getUS_VOICE_TURN());
        this.mDrivingSoundControler.setTurnSwitch(71,
                ucj.getUS_TURN_NORMAL());
        this.mDrivingSoundControler.setDetectEnabled(ucj.getUS_VOICE_DRIVING_DETECT());
        this.mDrivingSoundControler.setGpsOn(ucj.getUS_VOICE_DRIVING_GPS());
        this.mDrivingSoundControler.setDtcEnabled(ucj.getUS_VOICE_DTC());
        this.mDrivingSoundControler.setEctEnabled(ucj.getUS_VOICE_ECT());
        this.mDrivingSoundControler.setVoltageEnabled(ucj.getUS_VOICE_VPWR());
        this.mDrivingSoundControler.setFuelEnabled(ucj.getUS_VOICE_FLI());
        this.mDrivingSoundControler.setWaitingEnabled(ucj.getUS_VOICE_WAIT());
        this.mDrivingSoundControler.setSpeedEnabled(ucj.getUS_VOICE_VSS());

        // Custom prompts are switched by their own IDs, in the order the settings list them.
        ArrayList<US_VOICE_CUSTOM> uvcs = UserSettings.getVoiceCustoms(ucj);
        for (US_VOICE_CUSTOM uvc : uvcs) {// 自定义
            mDrivingSoundControler.setDrivingSwitch(uvc.getID(),
                    uvc.getON());
        }

        // The return value is the silent state after this reload.
        return this.mDrivingSoundControler.isSuppressed();
    }

    /**
     * Re-applies all voice settings from storage, for example after the user edits them, and
     * returns whether silent mode is on.
     */
    public boolean onVoiceChanged()
    {
        return this.loadVoice();
    }

    public boolean isDriving()
    {
        // False before startDriving has created the Toggle, and after stop() or onDestroy()
        // disables it.
        return mDrivingThreadHandler != null && mDrivingThreadHandler.isEnabled();
    }

    public void start()
    {
        // Needs a registered listener to be heard; init start is reported before the vehicle data
        // is loaded.
        this.onDrivingInitStart();

        VehicleUtils.loadVehicle(mUSER_VEHICLE, new VehicleCallback() {

            @Override
            public void onVehicleNoFound()
            {
                // A missing vehicle shows a toast and ends with no route, without
                // onDrivingInitStop.
                ToastUtils.show(MESSAGE_LOCAL
                        .getMessage(MESSAGE_LOCAL.VehicleNoFound));
                DrivingService.this.onDrivingDestroy(null);
            }

            @Override
            public void loadOldVehicle(DICT_VEHICLE dv)
            {
                // An old-format vehicle is converted by copying five fields into a
                // DICT_VEHICLE_NEW, so initVehicle handles only one type.
                DICT_VEHICLE_NEW dvn = new DICT_VEHICLE_NEW();
                dvn.setDVN_SUBURBAN_CONDITION(dv.getDV_SUBURBAN_CONDITION());
                dvn.setDVN_COMPREHENSIVE_CONDITION(dv
                        .getDV_COMPREHENSIVE_CONDITION());
                dvn.setDVN_URBAN_CONDITION(dv.getDV_URBAN_CONDITION());
                dvn.setDVN_PL(dv.getDV_DISPLACEMENT());
                dvn.setDVN_WEIGHT(dv.getDV_WEIGHT());
                DrivingService.this.initVehicle(dvn);
            }

            @Override
            public void loadNewVehicle(DICT_VEHICLE_NEW dvn)
            {
                DrivingService.this.initVehicle(dvn);
            }
        });
    }

    public void setDrivingServiceListener(DrivingServiceListener listener)
    {
        this.mDrivingServiceListener = listener;
    }

    public void stop()
    {

        if (mDrivingThreadHandler != null)
        {
            // Disabling the Toggle signals the running workers; onDrivingStop is then reported
            // immediately rather than waiting for them.
            mDrivingThreadHandler.disable();
        }

        this.onDrivingStop();
    }


    /**
     * 响应开车服务回调
     *****************************************************/
    private void onDrivingInitStart()
    {
        if (this.mDrivingServiceListener != null)
        {
            // The isNoVoice argument carries the sound controller's silent state after loadVoice.
            this.mDrivingServiceListener.onDrivingInitStart(this.isGooddriver, this.isSupportGear, this.isSupportFli, this.mDrivingSoundControler.isSuppressed(), this.isHudAutoEnter);
        }
    }

    final void onDrivingInitStop(ErrorCode ec)
    {
        if (this.mDrivingServiceListener != null)
        {
            this.mDrivingServiceListener.onDrivingInitStop(ec);
        }
    }

    private void onDrivingStart()
    {
        if (this.mDrivingServiceListener != null)
        {
            this.mDrivingServiceListener.onDrivingStart(this.isHudAutoEnter);
        }
    }

    final void onDrivingUpdate()
    {
        if (this.mDrivingServiceListener != null)
        {
            this.mDrivingServiceListener.onDrivingUpdate();
        }
    }

    final void onDrivingStop()
    {
        if (this.mDrivingServiceListener != null)
        {
            this.mDrivingServiceListener.onDrivingStop();
        }
    }

    final void onDrivingDestroy(ROUTE r)
    {
        if (this.mDrivingServiceListener != null)
        {
            this.mDrivingServiceListener.onDrivingDestroy(r);
        }
    }

    @Override
    public void onGpsStatusChanged(int gpsStatus)
    {
        // Stored in a static Driving field, where the driving code can read it.
        Driving.driving_gps_status = gpsStatus;
    }

    @Override
    public void onSpeech(int speechId)
    {
        this.mDrivingSoundControler.playSpeech(speechId);
    }

    @Override
    public void onVoiceGps(int gpsStatus)
    {
        this.mDrivingSoundControler.playGpsState(gpsStatus);
    }

    @Override
    public boolean isCameraVoiceOn(int cameraType)
    {
        // cameraType is used directly as the speech switch key set in loadVoice.
        return this.mDrivingSoundControler.isSpeechSwitchOn(cameraType);
    }

    @Override
    public void onVoiceCameraData(int cameraType,
                                  String lastVoiceDrivingLocation,
                                  ArrayList<Integer> camerIds)
    {
        // Plays the prompts for this camera type and list of camera ids.
        this.mDrivingSoundControler.playSpeechList(cameraType, camerIds);
    }

    @Override
    public void onNewCameraData(CameraSpot cs)
    {
        // Each spot reported by the camera thread is added to the shared list that was also given
        // to DrivingInsertThread.
        this.mCAMERA_DATAs.add(cs);
    }

    @Override
    public void onSpeechTimeout(long speechInt)
    {
    }

    // 定位
    @Override
    public void onLocationChanged(LocationData location)
    {
        Driving.driving_gps_speed = location.getSpeed();
        Driving.driving_gps_altitude = location.getAltitude();
        // Bearing is updated only when GPS speed is above 8; at speed 5 the previous bearing is
        // kept.
        if (Driving.driving_gps_speed > 8)
        {
            Driving.driving_gps_bearing = location.getBearing();
        }
        // After the shared fields are updated, the location is forwarded to the socket and camera
        // threads when they are alive.
        this.addLocationData(location);
    }
}
