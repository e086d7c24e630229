/*
 * Runs the phone-side header of the home screen: a large connect button with a spinning ring and
 * status text, a smaller header connect icon that cross-fades with it, a phone activation hint and
 * a HUD upgrade label. A press plays a click sound, may warn about low battery, may detour to a
 * deep-check guide or report, and then does one of three things: it activates an unactivated web
 * device by writing the vehicle ID, connects to a known MAC address, or scans for one first. The
 * button's enabled state serves as the idle flag: setManualConnect(false) disables it and spins
 * the ring while work runs, and the success and failure callbacks turn it back on from the UI
 * thread. A long press toggles auto connect through IndexCardAutoConnectDialog, and the
 * connect-state listener that rewrites the button text is registered only while auto connect is
 * on. Subclasses supply the Activity and the current vehicle.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.prefs.DeviceConfigHelper;
import com.prirevan.gooddriver.prefs.GuideFlagStore;
import com.prirevan.gooddriver.session.HudFirmwareUpdater;
import com.prirevan.gooddriver.session.ObdFactory;
import com.prirevan.gooddriver.session.SoundLoader;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.UpdateDeviceTask;
import com.prirevan.gooddriver.net.task.UploadLogTask;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.phone.BatteryManager;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.WriteUvidCommand;
import com.prirevan.gooddriver.obd.command.ReadVoltageCommand;
import com.prirevan.gooddriver.obd.ble.BluetoothUtils;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.connect.CommandQueueSender;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.ConnectedChannel;
import com.prirevan.gooddriver.obd.callback.QueueListenerRelay;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.manager.ConnectAgent;
import com.prirevan.gooddriver.obd.manager.ConnectStateNotifier2;
import com.prirevan.gooddriver.obd.manager.DeviceScanner;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.ClassConfig;
import com.prirevan.gooddriver.ui.activity.main.handler.ViewHandler;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CommonTextShowFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.permission.PermissionSetting;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.ConnectFragmentNew;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckReportActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleCheckGuideFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleScanFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceHudUpDataFragment;
import com.prirevan.gooddriver.ui.dialog.IndexCardAutoConnectDialog;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.f.firmware.FirmwareUpdateHistory;
import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;
import com.prirevan.gooddriver.setting.vehicle.VehicleSetting;
import com.prirevan.gooddriver.database.hud.HudUpdateInfo;
import com.prirevan.gooddriver.sound.engine.PlayEngine;
import com.prirevan.gooddriver.stat.feature.control.AutoConnectControl;
import com.pelrovan.hudble.HudConfig;

import java.util.List;

/**
 * 首页填充
 *
 */
public abstract class IndexHeadViewPhone extends IndexHeadView {
    /* 首页的连接按钮的状态 */
    private ImageView mConnectImageView;

    /* 首页连接按钮的背景背景 */
    private ImageView mConnectRingImageView;
    /**
     * Label inside the big connect button. It shows the auto-connect state from setAutoConnect, or
     * live state text from getConnectMessage while the state listener is registered. Its parent is
     * the frame that onAlphaChanged fades.
     */
    private TextView mConnectStateTextView;

    /* 首页的手机提示 */
    private ImageView mIndexPhoneImgView;

    /**
     * Cartoon image whose visibility is set as a side effect of isActiveDevice: hidden for
     * web-bound devices and shown for other bound devices.
     */
    private ImageView mFragmentMainIndexTopCartoonImageView;

    /**
     * HUD firmware upgrade label. It starts hidden, shows progress while an upgrade runs, and
     * opens the HUD upgrade page for the current vehicle when tapped.
     */
    private TextView mHudUpdateTv;
    /**
     * Small connect icon in the collapsed header. It is the counterpart of the big button's frame
     * in onAlphaChanged, and its click runs clickHeadConnect.
     */
    private ImageView mHeadConnectImageView;

    /* 模拟连接的图标 */
    private ImageView mSimulationImageView = null;

    /**
     * Command queue of the activation run that is in progress, or null. It is written and cleared
     * only while holding this object's lock, and setActiveId reads its channel's MAC address while
     * the run is still going.
     */
    private CommandQueueSender mVehicleDeviceSend;

    /**
     * Single-stream pool for the click sound. It is created in the constructor and released in
     * onDestroy, so no sound can be played after onDestroy.
     */
    private SoundPool mSoundPool = null;
    /**
     * Sound id returned by SoundLoader for mSoundPool, and passed to PlayEngine on each connect
     * press.
     */
    private int mClickRes = 0;

    /**
     * Created lazily by initAutoConnectDialog and then reused, so the rotate listener is attached
     * only once.
     */
    private IndexCardAutoConnectDialog mAutoConnectDialog = null;
    /**
     * Rewrites the button label on every state change while registered. The text is computed on
     * the calling thread but applied with runOnUiThread, because the notifier may call from
     * another thread. If the Activity is gone, the update is dropped.
     */
    private ConnectStateNotifier2.ConnectStateListener mOnConnectStateChangedListener = new ConnectStateNotifier2.ConnectStateListener() {
        @Override
        public void onConnectStateChanged(int deviceType, final int state) {
            // The button's enabled flag is passed as isConnecting, so for codes 21, 22, 23, 31 and
            // 32 an enabled button gets null text and a disabled one gets the message.
            final String message = getConnectMessage(state, mConnectImageView.isEnabled());
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mConnectStateTextView.setText(message);
                }
            });
        }
    };

    /**
     * Built during field initialisation, which runs after the super constructor, so getContext()
     * already has the item view. The same dialog is shown and dismissed by every activation
     * attempt, and it also works as their cancel flag.
     */
    final LoadingDialog loadingDialog = new LoadingDialog(getContext());

    public IndexHeadViewPhone(View itemView) {
        super(itemView);
        // One stream at most, on the music stream, with default quality. Sound loading happens
        // before initView, but neither depends on the other.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        mClickRes = SoundLoader.loadClickSound(getContext(), mSoundPool);
        initView();
    }

    /**
     * Handler for the collapsed header icon. onHeadClick always runs, and a connection starts only
     * when the big button is enabled, which means no connect or activation is already running.
     */
    public void clickHeadConnect() {
        onHeadClick();
        if (mConnectImageView.isEnabled()) {
            onConnectClick();
        }
    }

    protected abstract Activity getActivity();

    protected abstract USER_VEHICLE getVehicle();

    /**
     * The state listener is attached only if auto connect is on, which matches the rule in
     * onRotateStop. The HUD listeners are replaced every time the header is shown.
     */
    public final void onShow() {
        if (ConnectAgent.getInstance(mConnectImageView.getContext()).isAutoConnectOn()) {
            ConnectStateNotifier2.getInstance().setListener(mOnConnectStateChangedListener);
        }
        linkHudUpdateListener();
    }

    /**
     * Clears the shared state listener even if this header did not set it, and stops the ring. The
     * HUD listeners stay attached.
     */
    public final void onHide() {
        ConnectStateNotifier2.getInstance().setListener(null);
        stopConnectAnimation();
    }

    /**
     * After this the pool is unusable, so onConnectClick must not run after onDestroy.
     */
    public final void onDestroy() {
        mSoundPool.release();
    }

    private void initView() {
        // The simulation icon exists only for users of type two. Later code treats a non-null
        // mSimulationImageView as the signal to run a simulated connection instead of a real one.
        if (UserHelper.isTypeTwoUser()) {
            mSimulationImageView = (ImageView) ((ViewStub) findViewById(R.id.fragment_main_index_simulation)).inflate();
        }

        mConnectRingImageView = (ImageView) findViewById(R.id.fragment_main_index_connect_ring);

        mConnectImageView = (ImageView) findViewById(R.id.fragment_main_index_connect_obd);

        mConnectStateTextView = (TextView) findViewById(R.id.fragment_main_index_connect_obd_text);

        mIndexPhoneImgView = (ImageView) findViewById(R.id.fragment_main_index_phone_img);
        // The phone hint stays hidden until setIndexPhoneImgViewShow finds an unactivated web
        // device.
        mIndexPhoneImgView.setVisibility(View.GONE);
        mFragmentMainIndexTopCartoonImageView = (ImageView) findViewById(R.id.fragment_main_index_cartoon);
        mHudUpdateTv = (TextView) findViewById(R.id.index_card_hud_update);
        mHudUpdateTv.setVisibility(View.GONE);
        mHudUpdateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceHudUpDataFragment.start(getContext(), getVehicle().getUV_ID());
            }
        });

        mHeadConnectImageView = (ImageView) findViewById(R.id.index_head_device_connect);

        // One listener serves both views. The big button resets the main handler's view with
        // ViewHandler.initView and then connects; Android does not deliver clicks to a disabled
        // view, so no enabled check is needed here, unlike in clickHeadConnect.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == mHeadConnectImageView) {
                    clickHeadConnect();
                } else if (view == mConnectImageView) {
                    ViewHandler.initView(getActivity());
                    onConnectClick();
                }
            }
        };
        mHeadConnectImageView.setOnClickListener(onClickListener);
        mConnectImageView.setOnClickListener(onClickListener);

        //自动连接之后的长按和短按需要响应两个事件
        mConnectImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press proposes the opposite of the vehicle's current auto-connect
                // setting. The dialog opens only if ConnectFragmentNew.checkAutoConnect accepts
                // that change for this vehicle.
                USER_VEHICLE relVehicle = getVehicle();

                boolean isAutoConnect = !VehicleSetting.saveForVehicle(view.getContext(), relVehicle);

                if (ConnectFragmentNew.checkAutoConnect(view.getContext(), relVehicle, isAutoConnect, false)) {
                    initAutoConnectDialog();
                    mAutoConnectDialog.show();
                    mAutoConnectDialog.onSettingAutoConnect(isAutoConnect);
                }
                // Returning true consumes the long press, so the normal click does not also start
                // a connection.
                return true;
            }
        });
        // After a finger lift or cancel, and 50 ms later, an open auto-connect dialog is told to
        // cancel if the button is still enabled. Returning false leaves click and long-click
        // handling to the view.
        mConnectImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mConnectImageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mConnectImageView.isEnabled() && mAutoConnectDialog != null) {
                                    mAutoConnectDialog.onCancelAutoConnect();
                                }
                            }
                        }, 50);
                        break;
                }
                return false;
            }
        });

        // A default activation listener is installed here. setOnActivationListener can replace it,
        // and the activation code checks mListener for null before each call.
        setOnActivationListener(new OnActivationListener() {

            @Override
            public void onActiveResult(boolean activeState) {
                // The ring is stopped for both results. On success the phone hint is refreshed,
                // which hides it once the device reports it is activated for this vehicle.
                stopConnectAnimation();
                if (activeState) {
                    MessageHelper.showSuccessToast("激活成功");
                    setIndexPhoneImgViewShow(getVehicle());
                } else {
                    // The failure dialog cannot be dismissed except with its button, and its
                    // callback does nothing.
                    MessageHelper.showNonCancelableDialog(getContext(), "提示", "连接激活失败\n请尝试拔插盒子，\n等待指示灯亮后尝试再次激活", "确定", new Callback<Void>() {
                        @Override
                        public void callback(Void result) {

                        }
                    });
                }
            }

        });
    }

    /**
     * 加载自动连接设置并刷新连接按钮状态
     *
     * @param vehicle 车辆信息
     */
    public void loadSetting(USER_VEHICLE vehicle) {
        // The value returned by VehicleSetting.saveForVehicle is used as the vehicle's current
        // auto-connect flag, and the button's selected state and label follow it.
        boolean autoConnect = VehicleSetting.saveForVehicle(this.getContext(), vehicle);
        setAutoConnect(autoConnect);
        // Enabled means idle, so the ring spins only while a connection or activation holds the
        // button disabled.
        if (mConnectImageView.isEnabled()) {
            stopConnectAnimation();
        } else {
            startConnectAnimation();
        }

        // The first-time prompt needs all of these: no connection running (ring hidden), auto
        // connect off, a bound device, and guide flags 2 and 8 both set. The dialog then opens
        // already set to turn auto connect on.
        if (mConnectRingImageView.getVisibility() != View.VISIBLE && !autoConnect
                && vehicle != null && vehicle.getDEVICE() != null
                && GuideFlagStore.create(getContext()).hasFlag(2)
                && GuideFlagStore.create(getContext()).hasFlag(8)) {
            LogHelper.write("首次连接成功，设置为自动连接");
            GuideFlagStore.create(getContext()).addFlag(8);

            initAutoConnectDialog();
            mAutoConnectDialog.setFirst(true);
            mAutoConnectDialog.onSettingAutoConnect(true);
            mAutoConnectDialog.show();
        }
    }

    /**
     * Callback for the result of writing the vehicle ID into the device. It is called from
     * startConnectDevice's failure path and from the activation queue callbacks, which may run off
     * the UI thread.
     */
    public interface OnActivationListener {
        /**
         * 写入CUVID返回结果
         *
         * @param activeState true:成功,false:失败
         */
        void onActiveResult(boolean activeState);
    }

    /**
     * Receiver of activation results. It is set by initView and replaceable through
     * setOnActivationListener; a null value makes the activation code skip the result call.
     */
    private OnActivationListener mListener;

    public void setOnActivationListener(OnActivationListener listener) {
        mListener = listener;
    }

    /**
     * Plays the click, then checks the vehicle's low-battery rule. For example, with a warning
     * value of 20 and the phone at 15, a confirm dialog opens and only button id 1 goes on to
     * connect(); any other button stops there. With no setting, warning off, or level at or above
     * the value, it connects at once.
     */
    private void onConnectClick() {
        // 如果满足条件则弹出提示框
        PlayEngine.playSound(mSoundPool, mClickRes);
        AutoConnectSetting autoConnectSetting = AutoConnectSetting.load(IndexHeadViewPhone.this.getContext(), getVehicle());
        if (autoConnectSetting != null && autoConnectSetting.isLbWarning() && BatteryManager.getInstance().getLevel() < autoConnectSetting.getLbWarningValue()) {
            MessageHelper.showConfirmDialog(getContext(), "电量低", "您的手机当前电量为" + BatteryManager.getInstance().getLevel() + "%\n低于设定的警戒值 " + autoConnectSetting.getLbWarningValue() + "%\n是否继续数据采集", new MessageHelper.ButtonCallback() {
                @Override
                public void onCallback(int buttonId) {
                    if (buttonId == 1) {
                        connect();
                    }
                }
            });
        } else {
            connect();
        }
    }

    private void connect() {
        // A device with no Bluetooth adapter gets a toast, and nothing else changes, so the button
        // stays enabled.
        if (BluetoothAdapter.getDefaultAdapter() == null) {// 不支持蓝牙
            MessageHelper.showToast("您的手机不支持蓝牙，无法使用优驾盒子");
            return;
        }

        final USER_VEHICLE relVehicle = getVehicle();
        // Simulated connection: the button is disabled and a device of type -1 goes straight to
        // onConnect with discover false, so a failure there never falls back to a scan.
        if (mSimulationImageView != null) {
            setManualConnect(false);
            DeviceInfo obdDevice = new DeviceInfo();
            obdDevice.setType(-1);
            onConnect(obdDevice, relVehicle, false);
            return;
        }

        // A null device means the vehicle has nothing bound. ConnectVehicleUI shows the no-device
        // page and the button stays enabled.
        final DeviceInfo obdDevice = ObdFactory.createObdDevice(relVehicle);
        if (obdDevice == null) {
            ConnectVehicleUI.showNoDevice(getContext(), relVehicle);
            return;
        }

        // Deep-check detour for supported vehicles. With no deep report, the guide opens once per
        // header instance, and not at all if device flag 4 is set for this vehicle. With an old
        // report, a dialog offers the report (button 1) or a normal connection (button -1).
        if (VehicleDataHelper.isTypeOneSupported(relVehicle)) {
            final DiagnosisRecord report = CheckReportAgent.getLastDeepReport(relVehicle.getUV_ID());
            if (report == null) {
                if (!hideGuideDeepCheck && !DeviceConfigHelper.create(getContext()).hasFlag(relVehicle.getUV_ID(), 4)) {
                    // The flag is set before the jump, so a second press on the same header
                    // connects normally even though no report exists yet.
                    hideGuideDeepCheck = true;// 无论如何都跳转一次，此后不再跳转
                    VehicleCheckGuideFragment.jump(getContext(), relVehicle.getUV_ID());
                    return;
                }
            } else {
                if (report.refreshDaysAgo()) {
                    MessageHelper.showCallbackDialog(getContext(), "深度检测", "你的车辆已超过" + report.getDaysAgo() + "天未进行深度检测，是否前往深度检测？", "前往", "连接", new MessageHelper.ButtonCallback() {
                        @Override
                        public void onCallback(int buttonId) {
                            switch (buttonId) {
                                case 1:
                                    VehicleCheckReportActivity.toReport(getContext(), report);
                                    break;
                                case -1:
                                    connect(relVehicle, obdDevice);
                                    break;
                            }
                        }
                    });
                    // The connection waits for the dialog, and only button -1 continues it.
                    return;
                }
            }
        }

        connect(relVehicle, obdDevice);
    }

    /**
     * Limits the deep-check guide to one jump per header instance. It is not saved, so a new
     * instance can show the guide again.
     */
    private boolean hideGuideDeepCheck = false;

    /**
     * Chooses the path from the activation result. A result of 0 (web device not activated for
     * this vehicle) runs the activation flow. Otherwise a valid MAC address connects directly with
     * discover true, and an invalid one scans first.
     */
    private void connect(USER_VEHICLE relVehicle, DeviceInfo obdDevice) {
        setManualConnect(false);
        LogHelper.write("手动点击连接按钮");
        int isActive = isActiveDevice(relVehicle);
        if (isActive == 0) {
            startConnectDevice(relVehicle);
            return;
        }
        if (BluetoothUtils.isValidAddress(obdDevice.getAddress())) {
            onConnect(obdDevice, relVehicle, true);
        } else {
            onScan(obdDevice, relVehicle);
        }
    }

    /**
     * Scans for the device, and every listener path ends in onConnect with discover false or in a
     * failure message. The scan can therefore follow at most one failed direct connection and
     * cannot loop.
     */
    private void onScan(final DeviceInfo obdDevice, final USER_VEHICLE relVehicle) {
        DeviceScanner.ScanListener scanListener = new DeviceScanner.ScanListener() {
            private static final String TAG = "IndexCardFragmentPhone";

            @Override
            public boolean isCancel() {
                // The scan stops once the Activity is gone or finishing.
                return isFinishing();
            }

            @Override
            public void onScanError(final ObdError connectError) {
                // If a MAC address is already known, a scan error still tries that address once
                // more, without another scan.
                if (BluetoothUtils.isValidAddress(obdDevice.getAddress())) {
                    // 已经设置MAC地址了，则重连
                    onConnect(obdDevice, relVehicle, false);
                } else {
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            setManualConnect(true);
                            showFailedMessage(connectError, null, obdDevice);
                        }

                    });
                }
            }

            @Override
            public void onScanResult(String macAddress) {
                // Stores the found address on the shared DeviceInfo before connecting, so later
                // code sees the same address on that object.
                obdDevice.setAddress(macAddress);
                onConnect(obdDevice, relVehicle, false);
            }

            @Override
            public void onScanResult(List<String> devices) {
                // Only the first entry is used. When an address was already set, the mismatch is
                // logged and a log upload starts, but the stored address is kept for the retry;
                // when none was set, the first result is adopted.
                if (BluetoothUtils.isValidAddress(obdDevice.getAddress())) {
                    LogHelper.write(TAG + "连接" + obdDevice.getAddress() + "失败，搜索到MAC地址为" + devices.get(0));
                    new UploadLogTask().start();
                } else {
                    LogHelper.write(TAG + "未设置MAC地址，搜索到的MAC地址为" + devices.get(0));
                    obdDevice.setAddress(devices.get(0));
                }
                onConnect(obdDevice, relVehicle, false);
            }

        };
        DeviceScanner deviceScanner = DeviceScanner.getInstance();
        deviceScanner.startScan(ObdFactory.createScanner(getContext(), obdDevice), scanListener);
    }

    /**
     * Runs the connect sequence through AutoConnectManager. When discover is true, some failures
     * fall back to onScan, and since that path calls back here with discover false, a click gets
     * at most one scan retry.
     */
    private void onConnect(final DeviceInfo obdDevice, final USER_VEHICLE relVehicle, final boolean discover) {
        AutoConnectManager.ConnectCallback connectCallback = new AutoConnectManager.ConnectCallback() {
            // Set after the channel is handed on. It lets the vehicle-level failures read the last
            // voltage frame, and stays null if the failure happens before that point.
            private VehicleConnector2 mVehicleConnect = null;

            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onConnectState(int connectState) {

            }

            @Override
            public void onConnectSucceed(ObdChannel protocolChannel) {
                AutoConnectManager instance = AutoConnectManager.getInstance();
                instance.connectVehicle(new ConnectedChannel(protocolChannel), this);
                mVehicleConnect = instance.getVehicleConnect();
            }

            @Override
            public void onConnectSucceed(VehicleConnector2 vehicleConnect) {
                // On a full connection the device link starts, the driving screen opens, and the
                // button is re-enabled on the UI thread; if the Activity is gone, only the UI step
                // is skipped.
                vehicleConnect.getDeviceConnect().tryStart();
                ClassConfig.startDriving(getContext());
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setManualConnect(true);
                    }

                });
            }

            @Override
            public void onConnectFailed(final ObdError connectError) {
                // These channel and Bluetooth errors after a direct connect to a known address
                // lead to a fresh scan instead of a message, because the stored address may be
                // stale.
                if (discover) {
                    switch (connectError) {
                        case ConnectFailed:
                        case ConnectPermissionDenied:// 蓝牙未授权
                        case ConnectBluetoothOff:// 蓝牙未开启
                        case ConnectBluetoothError:// 蓝牙打开异常
                        case ConnectFailedNormal:// 连接失败
                        case ConnectServiceFailed:// 服务搜索失败
                        case ConnectScanFailed:
                            onScan(obdDevice, relVehicle);
                            return;
                    }
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Runnable runnable;
                switch (connectError) {
                    // A cancelled connection only re-enables the button, with no message.
                    case CanceledException:
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                setManualConnect(true);
                            }
                        });
                        return;
                    case VehicleNoSupport:
                    case VehicleOff:
                    case VehicleRPMZero:

                        final String voltageMessage;
                        // The voltage line is added only if the vehicle link was reached and its
                        // last voltage frame is present and reports support.
                        if (mVehicleConnect != null) {
                            ReadVoltageCommand frame = mVehicleConnect.getLastFrame();
                            if (frame != null && frame.isSupport()) {
                                voltageMessage = "汽车蓄电池电压为" + NumberFormatter.formatShortest1(frame.getVoltage()) + "V";
                            } else {
                                voltageMessage = null;
                            }
                        } else {
                            voltageMessage = null;
                        }

                        runnable = new Runnable() {

                            @Override
                            public void run() {
                                setManualConnect(true);
                                showFailedMessage(connectError, voltageMessage, obdDevice);
                            }
                        };
                        break;
                    default:
                        runnable = new Runnable() {

                            @Override
                            public void run() {
                                setManualConnect(true);
                                showFailedMessage(connectError, null, obdDevice);
                            }
                        };
                        break;
                }
                // One runnable is posted for the vehicle-error and default cases. Each re-enables
                // the button before showing the message.
                activity.runOnUiThread(runnable);
            }

        };

        // The connection is built from the chosen device and the vehicle's data, so a changed MAC
        // address from a scan is used here.
        AutoConnectManager.getInstance().connectDevice(ObdFactory.createConnection(getContext(), obdDevice, ObdFactory.createVehicleInfo(relVehicle)), connectCallback);
    }

    private void initAutoConnectDialog() {
        // The dialog and its rotate listener are created once; the listener saves the setting of
        // the vehicle the header shows when the ring stops.
        if (mAutoConnectDialog == null) {
            mAutoConnectDialog = new IndexCardAutoConnectDialog(getContext());
            mAutoConnectDialog.setOnRingRotateListener(new IndexCardAutoConnectDialog.OnRingRotateListener() {
                @Override
                public void onRotateCancel(IndexCardAutoConnectDialog dialog) {
                }

                @Override
                public void onRotateStop(final IndexCardAutoConnectDialog dialog, final boolean autoConnect) {
                    new ResultTask<Void>() {
                        @Override
                        protected Void doInBackground() {
                            AutoConnectSetting.saveVehicleSetting(mAutoConnectDialog.getContext(), getVehicle(), autoConnect);
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // Re-applies the vehicle app-wide, logs the choice, updates the
                            // button, and registers the state listener only when auto connect is
                            // on, which matches onShow's rule.
                            MainApp.instance.applyVehicle(getVehicle());

                            UsageReporter.submitEvent(new AutoConnectControl(autoConnect));

                            setAutoConnect(autoConnect);
                            dialog.showConnectGuideResult(autoConnect);
                            ConnectStateNotifier2.getInstance().setListener(autoConnect ? mOnConnectStateChangedListener : null);
                            if (autoConnect) {
                                PermissionSetting.showAutoConnectDialogIfNeed(getContext());
                            }
                        }

                    }.execute();
                }

            });
        }
    }

    /**
     * 设置手动连接功能
     *
     * @param enabled 是否可使用
     */
    private void setManualConnect(boolean enabled) {
        // Enabled is the idle state: disabling starts the ring and enabling stops it. Other code
        // reads both the enabled flag and the ring's visibility as "connection running".
        mConnectImageView.setEnabled(enabled);
        if (enabled) {
            stopConnectAnimation();
        } else {
            startConnectAnimation();
        }
    }

    private void setAutoConnect(boolean connect) {
        // The selected state carries the auto-connect flag on the button, next to its image and
        // label.
        mConnectImageView.setSelected(connect);
        if (connect) {
            mConnectStateTextView.setText("自动连接\n已开启");
            mConnectImageView.setImageResource(R.drawable.fragment_main_index_connect_big_on);
        } else {
            mConnectStateTextView.setText("长按开启\n自动连接");
            mConnectImageView.setImageResource(R.drawable.fragment_main_index_connect_big_stateless);
        }
    }

    /**
     * 开始连接动画
     */
    private void startConnectAnimation() {
        // The visibility check keeps a spinning ring from restarting its animation on repeated
        // calls. The animation is created with 1000 passed to AnimationUtil.createSpinAnimation.
        if (mConnectRingImageView.getVisibility() != View.VISIBLE) {
            mConnectRingImageView.setVisibility(View.VISIBLE);
            mConnectRingImageView.startAnimation(AnimationUtil.createSpinAnimation(1000));
        }
    }

    /**
     * 停止连接动画
     */
    private void stopConnectAnimation() {
        // INVISIBLE keeps the ring's layout space, and loadSetting uses this visibility to detect
        // a running connection.
        if (mConnectRingImageView.getVisibility() == View.VISIBLE) {
            mConnectRingImageView.clearAnimation();
            mConnectRingImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    void onAlphaChanged(float alpha) {
        View connectFrameLayout = (View) mConnectStateTextView.getParent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mHeadConnectImageView.setAlpha(alpha);
            connectFrameLayout.setAlpha(1 - alpha);
            if (mSimulationImageView != null) {
                mSimulationImageView.setAlpha(1 - alpha);
            }
        }
        if (alpha <= 0.1f) {
            mHeadConnectImageView.setVisibility(View.INVISIBLE);
            connectFrameLayout.setVisibility(View.VISIBLE);
            if (mSimulationImageView != null) {
                mSimulationImageView.setVisibility(View.VISIBLE);
            }
        } else if (alpha >= 0.9f) {
            mHeadConnectImageView.setVisibility(View.VISIBLE);
            connectFrameLayout.setVisibility(View.INVISIBLE);
            if (mSimulationImageView != null) {
                mSimulationImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A missing Activity counts as finishing, so scans and connections stop once the host is gone.
     */
    private boolean isFinishing() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    /**
     * A null error shows nothing. The suggestion text depends on whether the device type is 3, and
     * a voltage line, if given, is put above it with a blank line between them.
     */
    private void showFailedMessage(final ObdError error, String voltageMessage, final DeviceInfo obdDevice) {
        if (error == null) {
            return;
        }
        LogHelper.write("连接失败：" + ObdError.codeOf(error));
        boolean isWeb = obdDevice.getType() == 3;
        String message = ObdError.getSuggestion(error, isWeb);
        if (voltageMessage != null) {
            message = voltageMessage + "\n\n" + message;
        }
        switch (error) {
            case VehicleNoSupport:
            case VehicleOff: // 盒子未上电，或汽车未启动
                // A device bound as web or web 4G gets a fixed waiting notice instead, with no
                // voltage line and no button that leads elsewhere.
                if (getVehicle().getDEVICE().isbindWebDevice()||getVehicle().getDEVICE().isbindWeb4GDevice()){
                    MessageHelper.showNonCancelableDialog(getContext(), ObdError.formatTitle(error), "启动后需等待盒子与汽车建立数据通讯（蓝色指示灯慢闪），此时可以连接盒子，大约等待1-2分钟", "我知道了", new Callback<Void>() {
                        @Override
                        public void callback(Void result) {

                        }
                    });

                }else {
                    // Button 1 opens the vehicle scan page for the current vehicle, and any other
                    // button just closes the dialog.
                    MessageHelper.showCallbackDialog(getContext(), ObdError.formatTitle(error), message, "前往", "取消", new MessageHelper.ButtonCallback() {
                        @Override
                        public void onCallback(int which) {
                            switch (which) {
                                case 1:
                                    VehicleScanFragment.start(getContext(), getVehicle().getUV_ID());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
                break;
            case VehicleRPMZero:
                // For this error, button 1 opens the connection settings page for the vehicle.
                MessageHelper.showCallbackDialog(getContext(), ObdError.formatTitle(error), message, "前往", "取消", new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int which) {
                        switch (which) {
                            case 1:
                                VehicleCommonActivity.toVehicleActivity(getContext(), ConnectFragmentNew.class, getVehicle().getUV_ID());
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case ChannelIOException:
            case ChannelTimeOutException:
                // I/O and timeout errors offer a contact page, which is CommonTextShowFragment
                // with argument 9, on button 1.
                MessageHelper.showCallbackDialog(getContext(), ObdError.formatTitle(error), message, "联系我们", "取消", new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int which) {
                        switch (which) {
                            case 1:
                                CommonTextShowFragment.start(getContext(), 9);
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            default:
                // Other errors get a plain confirm dialog with the title and suggestion.
                MessageHelper.createConfirmDialog(getContext(), ObdError.formatTitle(error), message);
                break;
        }
    }

    public void setIsShowConnectStatus(USER_VEHICLE relVehicle) {
        // The state text is hidden only when the vehicle has a device bound as web or web 4G. A
        // null vehicle or one without a device keeps it visible.
        boolean isShow = relVehicle == null || !relVehicle.hasDevice() || !(relVehicle.getDEVICE().isbindWebDevice()||relVehicle.getDEVICE().isbindWeb4GDevice());
        mConnectStateTextView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The ring stops first, because this also runs after an activation result. The phone hint
     * shows only for result 0, which is a web device not yet activated for this vehicle.
     */
    public void setIndexPhoneImgViewShow(USER_VEHICLE relVehicle) {
        stopConnectAnimation();
        if (relVehicle == null) {
            mIndexPhoneImgView.setVisibility(View.GONE);
            return;
        }

        int isActive = isActiveDevice(relVehicle);

        switch (isActive) {
            case 0:
                mIndexPhoneImgView.setVisibility(View.VISIBLE);
                break;
            case 1:
                mIndexPhoneImgView.setVisibility(View.GONE);
                break;
            case -1:
                mIndexPhoneImgView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns 1 for a web-bound device activated for this vehicle's ID, 0 for a web-bound one that
     * is not, and -1 otherwise. It also sets the cartoon's visibility: hidden for web devices,
     * shown for other bound devices, and unchanged when there is no device.
     */
    private int isActiveDevice(USER_VEHICLE relVehicle) {
        DEVICE device = relVehicle.getDEVICE();
        if (device != null) {
            if (device.isbindWebDevice()) {
                mFragmentMainIndexTopCartoonImageView.setVisibility(View.GONE);
                //判断是否和车辆ID相等，不相等就为没有激活
                return device.isActivedDevice(relVehicle.getUV_ID()) ? 1 : 0;
            }
            mFragmentMainIndexTopCartoonImageView.setVisibility(View.VISIBLE);
        }

        return -1;
    }

    /**
     * Runs the activation connection. The shared loading dialog shows the scan and connect stages,
     * and dismissing it cancels the attempt, because isConnectCanceled checks whether it is
     * showing.
     */
    private void startConnectDevice(final USER_VEHICLE relVehicle) {
        new ConnectVehicleUI() {
            @Override
            protected boolean isConnectCanceled() {
                return !IndexHeadViewPhone.this.loadingDialog.isShowing();
            }

            @Override
            protected void onConnect() {
                super.onConnect();
                IndexHeadViewPhone.this.loadingDialog.show("连接中");
            }

            @Override
            protected void onConnectSucceed(final ObdChannel deviceConnect) {
                // A successful channel goes to startSetting on the UI thread, where the vehicle-ID
                // write is queued.
                IndexHeadViewPhone.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IndexHeadViewPhone.this.startSetting(deviceConnect, relVehicle);
                    }
                });
            }

            @Override
            protected void onFailed(ObdError error) {
                IndexHeadViewPhone.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IndexHeadViewPhone.this.setManualConnect(true);
                    }
                });
                // On failure the button is re-enabled, the loading dialog is closed, and the
                // activation listener gets false.
                if (IndexHeadViewPhone.this.loadingDialog.isShowing()) {
                    IndexHeadViewPhone.this.loadingDialog.dismiss();
                }
                if (IndexHeadViewPhone.this.mListener != null) {
                    IndexHeadViewPhone.this.mListener.onActiveResult(false);
                }
            }

            @Override
            protected void onScan() {
                super.onScan();
                IndexHeadViewPhone.this.loadingDialog.show("扫描中");
            }
        }.startConnect(getContext(), relVehicle);
    }

    /**
     * 向盒子写入车辆ID以激活设备
     */
    private void startSetting(ObdChannel deviceConnect, final USER_VEHICLE relVehicle) {
        // A new queue sender wraps the channel for this run. Its listener closes the dialog,
        // re-enables the button, and reports the result once the write command answers.
        final CommandQueueSender vehicleDeviceSend = new CommandQueueSender(deviceConnect);
        vehicleDeviceSend.setListener(new QueueListenerRelay(new CommandQueueSender.QueueListener() {
            @Override
            public boolean isCancel() {
                // The run cannot be cancelled from here: it ends by result, end of queue or stop.
                return false;
            }

            @Override
            public void onEndQueue() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setManualConnect(true);
                    }
                });
            }

            @Override
            public void onResult(ObdError error) {
                // An error re-enables the button. The dialog is closed and false reported only
                // when a listener is set.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setManualConnect(true);
                    }
                });
                if (mListener != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    mListener.onActiveResult(false);
                }
            }

            @Override
            public void onStart(VehicleChannel task) {

            }

            @Override
            public void onStop(VehicleChannel task) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setManualConnect(true);
                    }
                });
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onUpdate(ObdCommand command) {
                // Only the vehicle-ID write changes activation state; updates from other commands
                // are ignored.
                if (command instanceof WriteUvidCommand) {
                    WriteUvidCommand writeCommand = (WriteUvidCommand) command;
                    if (writeCommand.shouldRetry()) {
                        // A write that asks for a resend goes back onto the queue that ran it.
                        // Returning here skips dialog dismissal and the result callback until a
                        // final answer arrives.
                        vehicleDeviceSend.enqueue(writeCommand);
                        return;
                    }
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // A supported write saves the activation before the listener hears true.
                    // setActiveId reads mVehicleDeviceSend, so it runs here while the queue is
                    // still stored.
                    if (writeCommand.isSupport()) {
                        setActiveId(relVehicle);
                        if (mListener == null) {
                            return;
                        }
                        mListener.onActiveResult(true);
                    } else {
                        if (mListener == null) {
                            return;
                        }
                        mListener.onActiveResult(false);
                    }
                }
            }
        }));
        // The sender is published under the lock before its thread starts, so setActiveId can find
        // it during the run.
        synchronized (this) {
            mVehicleDeviceSend = vehicleDeviceSend;
        }
        // A separate thread queues the write and starts the sender. After start() returns, it
        // stops and clears the sender under the lock, but only if no newer run has taken its
        // place.
        new Thread() {
            @Override
            public void run() {
                setName("Waiting4ActivationDialog Thread");
                LogHelper.write(getName() + " start");
                vehicleDeviceSend.enqueue(new WriteUvidCommand(relVehicle.getUV_ID()));
                vehicleDeviceSend.start();
                LogHelper.write(getName() + " stop");
                synchronized (IndexHeadViewPhone.this) {
                    if (mVehicleDeviceSend == vehicleDeviceSend) {
                        vehicleDeviceSend.stop();
                        mVehicleDeviceSend = null;
                    }
                }
            }
        }.start();
    }

    /**
     * Saves the activation on the stored vehicle's device: the active ID and the MAC address of
     * the open channel. It puts that device on the given vehicle and starts a server update with
     * user, MAC, mark code and active ID. Nothing happens if the vehicle or its stored device is
     * null.
     */
    private void setActiveId(USER_VEHICLE relVehicle) {
        if (relVehicle != null) {
            DEVICE device = VehicleController.getVehicleById(relVehicle.getUV_ID()).getDEVICE();
            if (device != null) {
                device.setD_ACTIVE_ID(relVehicle.getUV_ID());
                device.setD_MAC_ADDRESS(mVehicleDeviceSend.getDeviceConnect().getMacAddress());
                relVehicle.setDEVICE(device);
                UpdateDeviceTask.UpdateDeviceParams params = new UpdateDeviceTask.UpdateDeviceParams();
                params.setUserId(relVehicle.getU_ID());
                params.setMacAddress(device.getD_MAC_ADDRESS());
                params.setMarkCode(device.getD_MARK_CODE());
                params.setActiveId(relVehicle.getUV_ID());
                new UpdateDeviceTask(params).start();
            }
        }
    }

    private void linkHudUpdateListener() {
        // Replaces any earlier HUD upgrade listener. The label shows progress and hides on failure
        // or success; the other callbacks do nothing.
        HudFirmwareUpdater.getInstance().setListener(new HudFirmwareUpdater.UpdateCallback() {
            @Override
            public void onUpdateReady() {

            }

            @Override
            public void onUpdateProgress(float progress) {
                mHudUpdateTv.setVisibility(View.VISIBLE);
                // The progress is cut down to a whole number, so 42.7 is shown as 42%.
                mHudUpdateTv.setText("正在升级HUD  " + (int) progress + "%");
            }

            @Override
            public void onUpdateFail(String message) {
                mHudUpdateTv.setVisibility(View.GONE);
            }

            @Override
            public void onUpdateSuccess() {
                mHudUpdateTv.setVisibility(View.GONE);
            }

            @Override
            public void onRefreshHudInfo(HudUpdateInfo hudUpdateInfo) {

            }

            @Override
            public void onRefreshVersion(String s) {

            }

            @Override
            public void onRefreshLastHistory(FirmwareUpdateHistory firmwareUpdateHistory) {

            }
        });

        // Replaces the HUD state listener. Only a disconnect changes this view, by hiding the
        // upgrade label.
        HudNaviController.getInstance().setStateListener(new HudNaviController.HudStateListener() {
            @Override
            public void onHudStatesChanged(int state) {

            }

            @Override
            public void onConnectFail() {

            }

            @Override
            public void onDisconnected() {
                mHudUpdateTv.setVisibility(View.GONE);
            }

            @Override
            public void onDeviceConfig(HudConfig config) {

            }
        });

        // Sets the label for an upgrade that started before this call, since it may have started
        // while no listener was attached.
        mHudUpdateTv.setVisibility(HudNaviController.getInstance().isUpdating() ? View.VISIBLE : View.GONE);
    }

    private void cancelHudUpdateListener() {
        HudFirmwareUpdater.getInstance().setListener(null);
        HudNaviController.getInstance().setStateListener(null);
        mHudUpdateTv.setVisibility(View.GONE);
    }

    /**
     * 根据连接状态码返回按钮上显示的文字
     */
    private static String getConnectMessage(final int connectState, boolean isConnecting) {
        // Maps a connect-state code to button text. When isConnecting is true, codes 21, 22, 23,
        // 31 and 32 map to null, and unknown codes always map to null; TextView shows null text as
        // empty.
        String message;
        switch (connectState) {
            case 34:
            case 52:
                message = "正在\n等待中";
                break;
            case 11:
                message = "正在开启\n蓝牙";
                break;
            case 12:
                message = "开启蓝牙\n失败";
                break;
            case 13:
                message = "开启蓝牙\n成功";
                break;
            case 21:
                if (isConnecting) {
                    message = null;
                } else {
                    message = "正在\n搜索盒子";
                }
                break;
            case 22:
                if (isConnecting) {
                    message = null;
                } else {
                    message = "搜索盒子\n失败";
                }
                break;
            case 23:
                if (isConnecting) {
                    message = null;
                } else {
                    message = "搜索盒子\n成功";
                }
                break;
            case 31:
                if (isConnecting) {
                    message = null;
                } else {
                    message = "正在\n连接盒子";
                }
                break;
            case 32:
                if (isConnecting) {
                    message = null;
                } else {
                    message = "连接盒子\n失败";
                }
                break;
            case 33:
                message = "连接盒子\n成功";
                break;
            case 41:
                message = "正在\n连接汽车";
                break;
            case 42:
                message = "正在\n检测点火";
                break;
            case 43:
                message = "汽车\n已点火";
                break;
            case 44:
                message = "汽车\n转速为零";
                break;
            case 45:
                message = "车型不支持";
                break;
            case 46:
                message = "未点火\n或不支持";
                break;
            case 47:
                message = "连接汽车\n失败";
                break;
            case 51:
                message = "未绑定\n盒子";
                break;
            case 53:
                message = "手机\n电量低";
                break;
            default:
                message = null;
                break;
        }
        return message;
    }
}
