/*
 * Drives the home-screen connect card. A tap on the connect button runs pre-checks in turn: phone
 * battery level, Bluetooth presence, simulation mode, a bound device, and the age of the
 * deep-check report. It then connects to a stored address or scans for one, and a long press
 * toggles auto-connect through a confirmation dialog. Subclasses supply the vehicle and the
 * hosting activity. The button's enabled state marks whether an attempt is idle:
 * setManualConnect(false) disables it and spins the ring, and each terminal connect or scan
 * outcome re-enables it on the UI thread.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.view;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.a.GuideFlagPrefs;
import com.prirevan.gooddriver.b.d;
import com.prirevan.gooddriver.b.SoundUtils;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleInfoUtils;
import com.prirevan.gooddriver.h.LogWriter;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.i.DecimalFormatUtils;
import com.prirevan.gooddriver.model.a.a.c.ConnectSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.phone.BatteryManager;
import com.prirevan.gooddriver.obd.c.VoltageReading;
import com.prirevan.gooddriver.obd.g.a;
import com.prirevan.gooddriver.obd.manager.c;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CommonTextShowFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.ConnectFragmentNew;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckReportActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleCheckGuideFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleScanFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.IndexCardAutoConnectDialog;

import java.util.List;

public abstract class IndexHeadViewPhone extends IndexHeadView
        implements c.a {
    /**
     * Holds at most one playing stream; onDestroy releases it, so the click sound cannot play
     * after that.
     */
    private SoundPool mSoundPool = null;
    /**
     * Sound id returned by SoundUtils.loadClickSound for mSoundPool; it is only meaningful
     * together with that pool.
     */
    private int mClickRes = 0;

    /**
     * The simulation badge is inflated only if LoginUserUtils.g() held during construction, and
     * its being non-null is what sends connect() down the simulated path.
     */
    private ImageView mSimulationImageView = null, mConnectImageView;
    /**
     * Built lazily by initAutoConnectDialog and then reused, so the vehicle captured by its
     * rotate-stop callback is the one passed on the first creation.
     */
    private IndexCardAutoConnectDialog mAutoConnectDialog = null;
    /**
     * Its visibility is read as the marker of a running attempt: startConnectAnimation and
     * stopConnectAnimation act only on a visibility change, and loadSetting checks it before
     * prompting.
     */
    private ImageView mConnectRingImageView;
    private TextView mConnectStateTextView;
    private ImageView mHeadConnectImageView;

    protected abstract USER_VEHICLE getVehicle();

    protected abstract Activity getActivity();

    public IndexHeadViewPhone(View view) {
        super(view);
        // The sound pool is created before initView, so every click handler can rely on mClickRes
        // being loaded.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        mClickRes = SoundUtils.loadClickSound(getContext(), mSoundPool);

        initView();
    }

    private void initView() {
        if (LoginUserUtils.g()) {
            // The ViewStub is inflated once here, and later code only tests the resulting view for
            // null.
            mSimulationImageView = (ImageView) ((ViewStub) findViewById(R.id.fragment_main_index_simulation_vs)).inflate();
        }
        mConnectRingImageView = (ImageView) findViewById(R.id.fragment_main_index_connect_ring_iv);
        mConnectImageView = (ImageView) findViewById(R.id.fragment_main_index_connect_over_iv);
        mConnectStateTextView = (TextView) findViewById(R.id.fragment_main_index_connect_tv);
        mHeadConnectImageView = (ImageView) findViewById(R.id.fragment_main_index_head_connect_iv);

        // One listener serves both the header icon and the connect button and picks the action by
        // comparing view identity.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == mHeadConnectImageView)
                    clickHeadConnect();
                else if (view == mConnectImageView)
                    onConnectClick();
            }
        };
        mHeadConnectImageView.setOnClickListener(onClickListener);
        mConnectImageView.setOnClickListener(onClickListener);
        mConnectImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                USER_VEHICLE vehicle = getVehicle();
                // The requested state is the opposite of the current one, so with auto-connect off
                // a long press offers to turn it on, and with it on the press offers to turn it
                // off.
                boolean autoConnect = !com.prirevan.gooddriver.model.a.a.c.AutoConnectCheck.isAutoConnectOn(view.getContext(), vehicle);
                // The dialog appears only when checkAutoConnect accepts the change, while the long
                // press is consumed either way so that no click follows it.
                if (ConnectFragmentNew.checkAutoConnect(view.getContext(), vehicle, autoConnect, false)) {
                    initAutoConnectDialog(vehicle);
                    mAutoConnectDialog.show();
                    mAutoConnectDialog.onSettingAutoConnect(autoConnect);
                }
                return true;
            }
        });

        mConnectImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // After a release or cancel, the dialog's rotation is cancelled 50 ms
                        // later, but only if no connection is running (button enabled) and the
                        // dialog has been created.
                        mConnectImageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mConnectImageView.isEnabled() && mAutoConnectDialog != null)
                                    mAutoConnectDialog.onCancelAutoConnect();
                            }
                        }, 50);
                        break;
                }
                // Returning false leaves the event to the click and long-click listeners set
                // above.
                return false;
            }
        });
    }

    private void initAutoConnectDialog(final USER_VEHICLE vehicle) {
        // Only the first call creates the dialog and attaches the listener, and later calls keep
        // the existing instance.
        if (mAutoConnectDialog == null) {
            mAutoConnectDialog = new IndexCardAutoConnectDialog(getContext());
            mAutoConnectDialog.setOnRingRotateListener(new IndexCardAutoConnectDialog.OnRingRotateListener() {
                @Override
                public void onRotateCancel(IndexCardAutoConnectDialog dialog) {

                }

                // Saves the chosen state off the UI thread, then applies the visible changes in
                // onPostExecute, which runs after the save completes.
                @Override
                public void onRotateStop(final IndexCardAutoConnectDialog dialog, final boolean auto) {
                    new com.prirevan.gooddriver.g.a.BaseAsyncTask<Void>() {
                        @Override
                        protected Void doInBackground() {
                            ConnectSetting.saveAutoConnect(mAutoConnectDialog.getContext(), vehicle, auto);
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            MainApp.a_4.a(vehicle);

                            com.prirevan.gooddriver.b.StatUtils.trackEvent(new com.prirevan.gooddriver.stat.b.a.AutoConnectSwitchStat(auto));
                            // The card icon and text are updated before the dialog shows its
                            // result, so both reflect the saved choice.
                            setAutoConnect(auto);
                            dialog.showConnectGuideResult(auto);
                            // Passes this view when auto-connect is turned on and null when it is
                            // turned off.
                            c.a().a(auto ? IndexHeadViewPhone.this : null);
                        }
                    }.execute();
                }
            });
        }
    }

    private void setAutoConnect(boolean autoConnect) {
        // The selected state mirrors auto-connect, so the drawable state and the text change
        // together.
        mConnectImageView.setSelected(autoConnect);
        if (autoConnect) {
            mConnectStateTextView.setText("自动连接\n已开启");
            mConnectImageView.setImageResource(R.drawable.index_card_connect_auto);
        } else {
            mConnectStateTextView.setText("长按开启\n自动连接");
            mConnectImageView.setImageResource(R.drawable.index_card_connect_normal);
        }
    }

    private void setManualConnect(boolean enabled) {
        // The enabled flag guards re-entry: clickHeadConnect and the touch listener act only while
        // it is true, and it is false for the whole of a connect or scan attempt.
        mConnectImageView.setEnabled(enabled);
        if (enabled) {
            stopConnectAnimation();
        } else {
            startConnectAnimation();
        }
    }

    /**
     * 点击连接
     */
    private void onConnectClick() {
        // The click sound plays before any checks, so it sounds even when a later check stops the
        // connection.
        com.prirevan.gooddriver.module.g.a.c.a(mSoundPool, mClickRes);

        // 连接前检查电量
        ConnectSetting notFullBatteryCheck = ConnectSetting.forVehicle(getContext(), getVehicle());
        // The battery prompt is shown only when this vehicle has settings with the warning turned
        // on and the reading is below the configured level. Position 1 continues to connect(), and
        // any other choice drops the attempt.
        if (notFullBatteryCheck != null && notFullBatteryCheck.isLowBatteryWarningOn() && BatteryManager.b().a() < notFullBatteryCheck.getLowBatteryWarningLevel()) {
            PromptUtils.showOkCancelDialog(getContext(), "电量低", "您的手机当前电量为"
                            + BatteryManager.b().a() + "%"
                            + "\n低于设定的警戒值 "
                            + notFullBatteryCheck.getLowBatteryWarningLevel() + "%"
                            + "\n是否继续数据采集"
                    , new PromptUtils.TwoButtonCallback() {
                        @Override
                        public void onCallback(int position) {
                            switch (position) {
                                case 1:
                                    connect();
                                    break;
                            }
                        }
                    }
            );
        } else {
            connect();
        }
    }

    private void connect() {
        // 检测手机是否支持蓝牙
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter the attempt ends before the vehicle is read or the button is
        // disabled.
        if (bluetoothAdapter == null) {
            PromptUtils.showToast("您的手机不支持蓝牙，无法使用优驾盒子");
            return;
        }
        final USER_VEHICLE vehicle = getVehicle();

        // 虚拟模式
        if (mSimulationImageView != null) {
            // In simulation mode a fresh device object is connected with discover false, so any
            // failure is reported directly and no scan is started.
            setManualConnect(false);
            a device = new a();
            device.b(-1);
            onConnect(device, vehicle, false);
            return;
        }

        final a obdDevice = d.b(vehicle);
        // A vehicle with no device record opens the no-device screen instead of connecting.
        if (obdDevice == null) {
            ConnectVehicleUI.showNoDevice(getContext(), vehicle);
            return;
        }

        if (VehicleInfoUtils.isDeepCheckSupported(getContext(), vehicle)) {
            final com.prirevan.gooddriver.obd.i.a.CheckReport report = com.prirevan.gooddriver.f.j.a.LocalCheckReportDao.getLastDeepReport(vehicle.getUV_ID());
            // Without any deep report, the guide opens unless vehicle flag 4 is set for this
            // vehicle, in which case the code falls through to connect.
            if (report == null) {// 没有体检报告
                if (!com.prirevan.gooddriver.a.VehicleFlagPrefs.create(getContext()).isFlagSet(vehicle.getUV_ID(), 4)) {
                    VehicleCheckGuideFragment.jump(getContext(), vehicle.getUV_ID());
                    return;
                }
            } else if (report.refreshAge()) {// 有体检报告，但是已经超时
                // With a stale report, the method returns at once and waits for the choice:
                // position 1 opens the report, and -1 (the second button) continues to connect.
                PromptUtils.showChoiceDialog(getContext(), "深度检测", "你的车辆已超过" + report.getAgeInDays() + "天未进行深度检测，是否前往深度检测？", "前往", "连接", new PromptUtils.TwoButtonCallback() {
                    @Override
                    public void onCallback(int position) {
                        switch (position) {
                            case 1:
                                VehicleCheckReportActivity.toReport(getContext(), report);
                                break;
                            case -1:
                                connect(vehicle, obdDevice);
                                break;
                        }
                    }
                });
                return;
            }
        }

        connect(vehicle, obdDevice);
    }

    private void connect(final USER_VEHICLE vehicle, final a obdDevice) {
        // The button is disabled before any asynchronous work starts, so a second tap cannot begin
        // a parallel attempt.
        setManualConnect(false);
        LogWriter.write("手动点击连接按钮");

        // 已经绑定，进行连接
        if (com.prirevan.gooddriver.obd.e.BluetoothAddressCheck.isValidAddress(obdDevice.a())) {
            // A valid stored address is tried with discover true, so certain failures fall back to
            // a scan. Without a valid address, the code scans first.
            onConnect(obdDevice, vehicle, true);
        } else {
            // 没有绑定，进行扫描
            onScan(obdDevice, vehicle);
        }
    }

    /**
     * 连接
     *
     * @param discover 连接失败后，发现模式，重新扫描
     */
    private void onConnect(final a obdDevice, final USER_VEHICLE vehicle, final boolean discover) {
        // The callback object lives through the whole attempt, and its fields carry state from the
        // first success callback into later failure handling.
        com.prirevan.gooddriver.obd.manager.AutoConnection.getInstance().a(d.a(getContext(), obdDevice, d.a(vehicle)), new com.prirevan.gooddriver.obd.manager.AutoConnection.a() {
            private com.prirevan.gooddriver.obd.i.d mVehicleConnect = null;

            @Override
            public boolean isCancel() {
                // The attempt is cancelled once the hosting activity is gone or finishing.
                return isFinishing();
            }

            @Override
            public void onConnectState(int state) {
            }

            @Override
            public void onConnectSucceed(com.prirevan.gooddriver.obd.e.j connectInfo) {
                // The first success hands a new session built from the connection info back to
                // AutoConnection with the same callback, and the session g() returns is kept for
                // use in later failure messages.
                com.prirevan.gooddriver.obd.manager.AutoConnection.getInstance().a(new com.prirevan.gooddriver.obd.i.d(connectInfo), this);
                mVehicleConnect = com.prirevan.gooddriver.obd.manager.AutoConnection.getInstance().g();
            }

            @Override
            public void onConnectFailed(final com.prirevan.gooddriver.obd.e.ObdFailure connectError) {
                // 连接失败，发现模式，重新执行扫描功能
                if (discover) {
                    // With discover true, the listed link-level failures switch to a scan. Scan
                    // results reconnect with discover false, so a second failure is reported
                    // instead of looping.
                    switch (connectError) {
                        case ConnectFailed:
                        case ConnectPermissionDenied:
                        case ConnectBluetoothOff:
                        case ConnectBluetoothError:
                        case ConnectFailedNormal:
                        case ConnectServiceFailed:
                        case ConnectScanFailed:
                            onScan(obdDevice, vehicle);
                            return;
                    }
                }


                // If the activity is gone, no UI work is done and the button stays disabled.
                if (getActivity() == null)
                    return;
                switch (connectError) {
                    // A cancellation only re-enables the button and shows no message.
                    case CanceledException:
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setManualConnect(true);
                            }
                        });
                        break;
                    case VehicleNoSupport:
                    case VehicleOff:
                    case VehicleRPMZero:
                        String message = null;

                        // For these vehicle-side failures, a supported voltage reading from the
                        // saved session is added to the message. If the session never reached the
                        // first success, no voltage is shown.
                        if (mVehicleConnect != null) {
                            VoltageReading batteryInfo = mVehicleConnect.g();
                            if (batteryInfo != null && batteryInfo.isSupport())
                                message = "汽车蓄电池电压为" + DecimalFormatUtils.format1Decimal(batteryInfo.getVolts()) + "V";
                        }

                        final String voltageMessage = message;

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setManualConnect(true);
                                showFailedMessage(connectError, voltageMessage, obdDevice);
                            }
                        });
                        break;
                    default:
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setManualConnect(true);
                                showFailedMessage(connectError, null, obdDevice);
                            }
                        });
                        break;
                }
            }

            // Final success: the device connection's k() is called, the driving screen is started,
            // and the button is re-enabled on the UI thread if the activity still exists.
            @Override
            public void onConnectSucceed(final com.prirevan.gooddriver.obd.i.d device) {
                device.getDeviceConnect().k();

                com.prirevan.gooddriver.h.ScreenLauncher.startDriving(getContext());

                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setManualConnect(true);
                    }
                });
            }
        });
    }

    private void showFailedMessage(com.prirevan.gooddriver.obd.e.ObdFailure connectError, String voltageMessage, a obdDevice) {
        // A null error shows nothing, and the caller has already re-enabled the button.
        if (connectError == null)
            return;
        String message = com.prirevan.gooddriver.obd.e.ObdFailure.getSuggestion(connectError, obdDevice.d() == 3);
        // The voltage line is placed first, followed by a blank line and then the suggestion text
        // from ObdFailure.getSuggestion.
        if (voltageMessage != null)
            message = voltageMessage + "\n\n" + message;
        // The error decides the follow-up action. Channel errors offer the contact page,
        // no-support or vehicle-off errors offer the vehicle scan screen, zero RPM offers
        // connection settings, and anything else shows a plain message.
        switch (connectError) {
            case ChannelIOException:
            case ChannelTimeOutException: {
                PromptUtils.showChoiceDialog(getContext()
                        , com.prirevan.gooddriver.obd.e.ObdFailure.getTitle(connectError)
                        , message
                        , "联系我们", "取消"
                        , new PromptUtils.TwoButtonCallback() {
                            @Override
                            public void onCallback(int position) {
                                switch (position) {
                                    case 1:
                                        CommonTextShowFragment.start(getContext(), 9);
                                        break;
                                }
                            }
                        }
                );
            }
            break;
            case VehicleNoSupport:
            case VehicleOff:
                PromptUtils.showChoiceDialog(getContext()
                        , com.prirevan.gooddriver.obd.e.ObdFailure.getTitle(connectError)
                        , message
                        , "前往", "取消"
                        , new PromptUtils.TwoButtonCallback() {
                            @Override
                            public void onCallback(int position) {
                                switch (position) {
                                    case 1:
                                        VehicleScanFragment.start(getContext(), getVehicle().getUV_ID());
                                        break;
                                }
                            }
                        }
                );
                break;
            case VehicleRPMZero:
                PromptUtils.showChoiceDialog(getContext()
                        , com.prirevan.gooddriver.obd.e.ObdFailure.getTitle(connectError)
                        , message
                        , "前往", "取消"
                        , new PromptUtils.TwoButtonCallback() {
                            @Override
                            public void onCallback(int position) {
                                switch (position) {
                                    case 1:
                                        VehicleCommonActivity.toVehicleActivity(getContext(), ConnectFragmentNew.class, getVehicle().getUV_ID());
                                        break;
                                }
                            }
                        }
                );
                break;
            default:
                PromptUtils.showMessageDialog(getContext(), com.prirevan.gooddriver.obd.e.ObdFailure.getTitle(connectError), message);
                break;
        }
    }

    private void onScan(final a obdDevice, final USER_VEHICLE vehicle) {
        // Scan results feed back into onConnect with discover false, which ends the connect-scan
        // cycle after one round.
        com.prirevan.gooddriver.obd.manager.f.a().a(d.a(getContext(), obdDevice), new com.prirevan.gooddriver.obd.manager.f.a() {
            private static final String TAG = "IndexCardFragmentPhone";

            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onScanResult(String mac) {
                // A single found address replaces the device's address before the connection is
                // tried.
                obdDevice.a(mac);
                onConnect(obdDevice, vehicle, false);
            }

            // The first listed address is adopted only when no valid address is stored. Otherwise
            // the old address is kept, the mismatch is logged and the log is uploaded, and a
            // connection is still tried with the stored address.
            @Override
            public void onScanResult(List<String> list) {
                // 设置过MAC 地址，连接失败，得到新的MAC地址
                if (com.prirevan.gooddriver.obd.e.BluetoothAddressCheck.isValidAddress(obdDevice.a())) {
                    LogWriter.write(TAG + "连接" + obdDevice.a()
                            + "失败，搜索到MAC地址为" + list.get(0));
                    new com.prirevan.gooddriver.g.d.UploadLogRequest().start();
                } else {
                    LogWriter.write(TAG + "未设置MAC地址，搜索到的MAC地址为" + list.get(0));
                    obdDevice.a(list.get(0));
                }
                onConnect(obdDevice, vehicle, false);
            }

            @Override
            public void onScanError(final com.prirevan.gooddriver.obd.e.ObdFailure connectError) {
                // If the scan fails but a valid address is stored, a direct connection is still
                // tried. Without one, the button is re-enabled and the scan error is shown.
                if (com.prirevan.gooddriver.obd.e.BluetoothAddressCheck.isValidAddress(obdDevice.a())) {
                    onConnect(obdDevice, vehicle, false);
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setManualConnect(true);
                            showFailedMessage(connectError, null, obdDevice);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onConnectStateChanged(int deviceType, final int state) {
        // The status text is computed on the calling thread and applied on the UI thread, and the
        // update is skipped when no activity is attached.
        final String message = d.a(state, mConnectImageView.isEnabled());

        final Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mConnectStateTextView.setText(message);
                }
            });
    }

    /**
     * 点击头部View，连接
     */
    public void clickHeadConnect() {
        // onHeadClick always runs, while a connection starts only when none is in progress.
        onHeadClick();
        if (mConnectImageView.isEnabled())
            onConnectClick();
    }

    @Override
    void onAlphaChanged(float alpha) {
        View pView = ((View) mConnectStateTextView.getParent());

        // 过渡效果
        if (Build.VERSION.SDK_INT >= 11) {
            // The header icon fades in with alpha as the status panel and simulation badge fade
            // out by the same amount. Example: at alpha 0.3 the icon is 0.3 opaque and the panel
            // 0.7.
            mHeadConnectImageView.setAlpha(alpha);
            pView.setAlpha(1.0f - alpha);
            if (mSimulationImageView != null)
                mSimulationImageView.setAlpha(1.0f - alpha);
        }
        // 最大效果
        if (alpha <= 0.1f) {
            // Visibility changes only near the ends: at alpha 0.1 or below the panel shows, and at
            // 0.9 or above the header icon shows. Values in between keep the last visibility.
            mHeadConnectImageView.setVisibility(View.INVISIBLE);

            pView.setVisibility(View.VISIBLE);
            if (mSimulationImageView != null) mSimulationImageView.setVisibility(View.VISIBLE);
        } else if (alpha >= 0.9f) {
            mHeadConnectImageView.setVisibility(View.VISIBLE);

            pView.setVisibility(View.INVISIBLE);
            if (mSimulationImageView != null) mSimulationImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passes this view to c.a().a only when the obd.manager.a check returns true for this context.
     */
    public final void onShow() {
        // 监听连接信息
        if (com.prirevan.gooddriver.obd.manager.a.a(mConnectImageView.getContext()).c())
            c.a().a(this);
    }

    public final void onDestroy() {
        // After release the pool cannot play sounds, so this must be the last call on the view.
        mSoundPool.release();
    }

    public final void onHide() {
        // Clears the registration made in onShow or the auto-connect dialog, and stops the ring
        // even if an attempt is still running.
        c.a().a(null);
        stopConnectAnimation();
    }

    private void startConnectAnimation() {
        if (mConnectRingImageView.getVisibility() != View.VISIBLE) {
            mConnectRingImageView.setVisibility(View.VISIBLE);

            // Turns 360 × 30 degrees over 30000 ms, which is one full turn per second around the
            // centre, repeating without end.
            RotateAnimation connectAnimation = new RotateAnimation(0, 360 * 30, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            connectAnimation.setRepeatCount(RotateAnimation.INFINITE);
            connectAnimation.setDuration(30000);

            mConnectRingImageView.startAnimation(connectAnimation);
        }
    }

    private void stopConnectAnimation() {
        if (mConnectRingImageView.getVisibility() == View.VISIBLE) {
            mConnectRingImageView.clearAnimation();
            mConnectRingImageView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isFinishing() {
        Activity activity = getActivity();
        // A missing activity counts as finishing, so the connect and scan callbacks cancel once
        // the view has lost its host.
        return (activity == null) || activity.isFinishing();
    }

    public void loadSetting(USER_VEHICLE vehicle) {
        // 设置连接状态显示
        boolean autoConnect = com.prirevan.gooddriver.model.a.a.c.AutoConnectCheck.isAutoConnectOn(getContext(), vehicle);
        // The card shows the stored auto-connect state, and the ring is synced with the button so
        // an attempt still running keeps spinning.
        setAutoConnect(autoConnect);

        if (mConnectImageView.isEnabled())
            stopConnectAnimation();
        else
            startConnectAnimation();

        // 首次连接成功，需要设置自动连接
        if (mConnectRingImageView.getVisibility() != View.VISIBLE && !autoConnect
                && vehicle.getDEVICE() != null
                && GuideFlagPrefs.create(getContext()).hasFlag(2)
                && GuideFlagPrefs.create(getContext()).hasFlag(8)) {

            // The first-connection prompt appears only when no attempt is running, auto-connect is
            // off, the vehicle has a device, and guide flags 2 and 8 are both set. Clearing flag 8
            // makes it a one-time prompt.
            LogWriter.write("首次连接成功，设置为自动连接");
            GuideFlagPrefs.create(getContext()).clearFlag(8);

            initAutoConnectDialog(vehicle);
            // The dialog is marked as the first-time prompt and preset to turn auto-connect on
            // before it is shown.
            mAutoConnectDialog.setFirst(true);
            mAutoConnectDialog.onSettingAutoConnect(true);
            mAutoConnectDialog.show();
        }
    }
}
