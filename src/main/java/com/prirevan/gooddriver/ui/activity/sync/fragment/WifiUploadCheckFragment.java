/*
 * Walks the phone through reaching a vehicle box over Wi-Fi and reading its trip list before an
 * upload. Each time the fragment is shown, checkWifi compares the phone's current SSID with the
 * SSID cached for this box, or with a fixed hotspot prefix when none is cached. It then opens the
 * socket at once, resumes the one-second connect poll, or restarts the Bluetooth sequence. That
 * sequence scans for or connects to the box, sends its security code and the hotspot-on command on
 * a background task, and then either polls for the phone to join the hotspot or shows a guide
 * screen. Once a socket opens, the trip list is read, handed to the hosting WifiUploadActivity and
 * summarised. The step (mCurrentIndex), the hotspot-command state (mState) and the stop flag of a
 * 45-second watchdog thread (is45Timeout) are shared between the UI thread, that thread and the
 * callbacks, and setData is the one place that switches the visible screen.
 */
package com.prirevan.gooddriver.ui.activity.sync.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.log.LogWrapper;
import com.prirevan.gooddriver.g.g.wifi.WifiDataReader;
import com.prirevan.gooddriver.g.g.wifi.WifiHelper;
import com.prirevan.gooddriver.g.g.wifi.WifiIndexList;
import com.prirevan.gooddriver.g.g.wifi.WifiTasks;
import com.prirevan.gooddriver.g.g.wifi.WifiUploadController;
import com.prirevan.gooddriver.device.box.wifi.connect.Connection;
import com.prirevan.gooddriver.device.box.wifi.connect.WifiConnection;
import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.obd.command.PasswordCommand;
import com.prirevan.gooddriver.obd.command.ReadIdCommand;
import com.prirevan.gooddriver.obd.command.WifiCommand;
import com.prirevan.gooddriver.obd.command.WriteIdCommand;
import com.prirevan.gooddriver.obd.ble.BluetoothUtils;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.manager.DeviceScanner;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.ObdFactory;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.NoOpLogger;
import com.prirevan.gooddriver.ui.activity.sync.WifiUploadActivity;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.WifiCidErrorDialog;
import com.prirevan.gooddriver.ui.dialog.WifiSettingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.util.AngleUtils;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.FloatFormatter;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment only supplies a FragmentView; all state and flow live in that inner class, so each
 * new view starts the check again from INDEX_OPEN.
 */
public class WifiUploadCheckFragment extends StatFragment
{
    /**
     * Both log helpers prefix the class name so lines from this screen can be told apart; logDebug
     * goes through writeLog, logMessage through writeMessage.
     */
    private static void logDebug(String message)
    {
        LogWrapper.writeLog("WifiUploadCheckFragment " + message);
    }

    private static void logMessage(String message)
    {
        LogWrapper.writeMessage("WifiUploadCheckFragment " + message);
    }

    /**
     * No arguments are stored; the vehicle and its device are read from VehicleController when the
     * view is built.
     */
    public static WifiUploadCheckFragment newInstance()
    {
        WifiUploadCheckFragment result = new WifiUploadCheckFragment();
        return result;
    }

    /**
     * Each call builds a new FragmentView, whose constructor inflates the layout, binds views,
     * starts the animations and fills in the last-upload line.
     */
    @Override
    public CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds every piece of state for one check run; the inner handler class and all callbacks
     * reach these fields directly, so they share one instance's state.
     */
    private class FragmentView extends CommonFragmentView
    {
        /**
         * Set in initView from the vehicle currently shown; mDevice supplies the mark code that
         * keys the cached SSID and the one or two security keys sent to the box.
         */
        private USER_VEHICLE mVehicle;
        private DEVICE mDevice;

        // 连接wifi，获取行程列表
        private static final int INDEX_OPEN = 10;
        /**
         * INDEX_AGAIN is the retry screen, reached by either timeout, exhausted Bluetooth retries
         * or a failed hotspot command. waitingOpenWifi returns INDEX_CONNECT, INDEX_GUIDE or
         * INDEX_AGAIN, and sendCidCommand adds 0 for a rejected security code or a send error.
         */
        private static final int INDEX_AGAIN = 11;
        private static final int INDEX_CONNECT = 12;
        private static final int INDEX_LIST = 13;
        private static final int INDEX_SUCCEED = 14;
        private static final int INDEX_GUIDE = 15;

        /**
         * Progress of the hotspot-on command: waitingOpenWifi sets STATE_DOING while it resends,
         * startConnectSocket sets STATE_DONE, and STATE_NONE marks neither running.
         */
        private static final int STATE_NONE = 0;
        private static final int STATE_DOING = 1;
        private static final int STATE_DONE = 3;

        /**
         * Guards writes to mState and is also the monitor that waitingOpenWifi waits on for up to
         * 3 s between resends.
         */
        private final Object mStateLock = new Object();
        private int mState = STATE_NONE;
        /**
         * Stop flag for the watchdog started by run45sTimeoutThread: that method clears it, and
         * setting it true (retry screen, end of the Bluetooth task, connect-poll timeout,
         * onDestroy) makes the thread exit on its next one-second tick without showing the retry
         * screen itself.
         */
        private boolean is45Timeout = false;
        /**
         * Becomes true once the box confirms its hotspot is on; from then on checkWifi resumes the
         * connect poll instead of repeating the Bluetooth steps when the SSID does not yet match.
         */
        private boolean isWaitConnectWifi;

        /**
         * Reset at the start of each waitingOpenWifi call. The resend loop there stops once this passes
         * 3.
         */
        private int mWifiOpenCount = 0;         //开启wifi次数
        /**
         * Shared by scan and connect failures: each failure while it is below 3 bumps it and
         * retries, so a run gets at most 3 retries in total before the retry screen; only the
         * again button resets it to 0.
         */
        private int mPreConnectCount = 0;       //蓝牙连接尝试次数\蓝牙扫描机会次数

        /**
         * Three views each play their own instance of the same expand animation; the fourth uses
         * AnimationUtil's spin animation.
         */
        private ImageView mShortAnimationImageView, mMiddleAnimationImageView, mLongAnimationImageView;
        private Animation mShortAnimation, mMiddleAnimation, mLongAnimation;
        private ImageView mRotateAnimationImageView;
        private Animation mRotateAnimation;

        private LinearLayout mUploadGuideLinearLayout, mUploadWaitLinearLayout, mUploadAgainLinearLayout;
        private TextView mUploadTitleTextView, mUploadContentTextView, mUploadInfoTextView, mUploadLastDayTextView, mUploadSsidTextView, mUploadWaitTextView;
        private Button mSettingButton, mUploadButton;
        private TextView mSelectTextView;

        /**
         * Trips read from the box; replaced on each onResult and summarised by
         * setData(INDEX_SUCCEED).
         */
        private ArrayList<LocalWifiIndex> mUploadList;

        /**
         * Called with true from the constructor and with false from onDestroy, so the four
         * animations run exactly while the view exists.
         */
        private void controlAnimation(boolean isStart)
        {
            if (isStart)
            {
                mShortAnimationImageView.startAnimation(mShortAnimation);
                mMiddleAnimationImageView.startAnimation(mMiddleAnimation);
                mLongAnimationImageView.startAnimation(mLongAnimation);
                mRotateAnimationImageView.startAnimation(mRotateAnimation);
            } else
            {
                mShortAnimationImageView.clearAnimation();
                mMiddleAnimationImageView.clearAnimation();
                mLongAnimationImageView.clearAnimation();
                mRotateAnimationImageView.clearAnimation();
            }
        }

        /**
         * Starts at INDEX_OPEN so the first checkWifi evaluates the SSID. setData writes it under
         * indexLock, and checkWifi acts only while it is INDEX_OPEN, INDEX_GUIDE or INDEX_CONNECT,
         * so once the list is loading or shown, returning to the screen changes nothing unless the
         * activity reports a retry.
         */
        private int mCurrentIndex = INDEX_OPEN;

        private WifiHelper mWifiHelper;
        private WaitConnectWifiHandler mWaitConnectWifiHandler;

        /**
         * Returns null once the fragment is detached, which is why each background callback checks
         * it before touching the activity or views.
         */
        private WifiUploadActivity getFragmentActivity()
        {
            return ((WifiUploadActivity) (WifiUploadCheckFragment.this.getActivity()));
        }

        /**
         * Polls once a second, on the looper of the thread that built it, whether the phone has
         * joined the box's Wi-Fi; a match opens the socket, and running out of budget returns to
         * the retry screen.
         */
        private class WaitConnectWifiHandler extends Handler
        {
            /**
             * Countdown in milliseconds: startWaitConnectHandler sets time to 45000 and each miss
             * subtracts 1000, so the 46th miss takes it to -1000 and ends the wait about 45 s
             * after the first check.
             */
            private static final int TIME_OUT = 45 * 1000;
            /**
             * Built once in the constructor and reused by every start and stop, so removeCallbacks
             * matches the same object that was posted.
             */
            private Runnable mConnectRunnable = null;
            private int time = 0;
            private final String localWifi;

            WaitConnectWifiHandler()
            {

                // Read once, when the handler is built in initView, so an SSID cached later by
                // startConnectSocket is not seen by this poll until a new view is made.
                localWifi = CommonConfigStore.getWifiSsid(getContext(), mDevice.getD_MARK_CODE());
                if (localWifi != null)
                    logMessage("本地WiFi名：" + localWifi);
                mConnectRunnable = new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // The && binds before the ||: with a cached SSID only an exact match
                        // counts; with none, any SSID carrying the hotspot prefix does.
                        if (localWifi != null && mWifiHelper.getConnectedSsid().equals(localWifi) || (localWifi == null && mWifiHelper.getConnectedSsid().startsWith("GOODDRIVER")))
                        {
                            // Drops any queued repeat of this check before opening the socket.
                            stopWaitConnectHandler();
                            if (getFragmentActivity() != null)
                            {
                                logMessage("开始连接socket");
                                // Skips only when the socket has already been started and the
                                // fragment is finishing; in any other state it opens it.
                                if (mState != STATE_DONE || !isFinishing())
                                    startConnectSocket();
                            }
                        } else
                        {
                            // Each miss costs one second of budget; while budget remains the check
                            // reposts itself one second later.
                            time -= 1000;
                            if (time < 0)
                            {
                                // On timeout the step returns to INDEX_OPEN so the next checkWifi
                                // re-evaluates; the watchdog is stopped and the retry screen
                                // shown.
                                mCurrentIndex = INDEX_OPEN;
                                stopWaitConnectHandler();
                                if (getFragmentActivity() != null)
                                {
                                    is45Timeout = true;
                                    setData(INDEX_AGAIN);
                                }
                            } else
                            {
                                postDelayed(this, 1000);
                            }
                        }
                    }
                };
            }

            /**
             * Stopping first keeps a second call from running two polling chains at once; post
             * queues the first check on the looper rather than running it inline.
             */
            void startWaitConnectHandler()
            {
                stopWaitConnectHandler();
                time = TIME_OUT;
                post(mConnectRunnable);
            }

            /**
             * Cancels queued checks only; a check already executing still runs to its end.
             */
            void stopWaitConnectHandler()
            {
                removeCallbacks(mConnectRunnable);
            }
        }

        /**
         * Decides the next step from the phone's current SSID; called from onShow, so it runs on
         * first display and again on return from the system Wi-Fi settings.
         */
        private void checkWifi()
        {
            NoOpLogger.log("检测Wifi环境???");

            logDebug("--------checkWifi: " + mCurrentIndex);

            // A retry requested by the activity forces the decision to be made again even after
            // the list step.
            if (getFragmentActivity().isAgain())
                mCurrentIndex = INDEX_OPEN;

            //打印当前界面状态
            String currentIndexStr = "当前步骤：";
            // Only feeds the log line; INDEX_LIST, INDEX_SUCCEED and INDEX_AGAIN all print as the
            // trip-list step.
            if (mCurrentIndex == INDEX_OPEN)
            {
                currentIndexStr += "打开WiFi";
            } else if (mCurrentIndex == INDEX_CONNECT)
            {
                currentIndexStr += "连接WiFi";
            } else if (mCurrentIndex == INDEX_GUIDE)
            {
                currentIndexStr += "引导WiFi";
            } else
            {
                currentIndexStr += "获取行程列表";
            }
            logMessage(currentIndexStr);

            // Other steps are left to their own callbacks or to the again button, so reshowing the
            // screen doesn't restart a socket already being opened.
            if (mCurrentIndex == INDEX_OPEN || mCurrentIndex == INDEX_GUIDE || mCurrentIndex == INDEX_CONNECT)
            {
                // Both values are read afresh here, unlike the poll handler, which keeps the SSID
                // it read at construction.
                String connectedSsid = mWifiHelper.getConnectedSsid();
                String localWifi = CommonConfigStore.getWifiSsid(getContext(), mDevice.getD_MARK_CODE());
                logMessage("当前wifi：" + connectedSsid + "，本地缓存wifi：" + localWifi);
                // A cached SSID means this box was joined before, so an exact match is required;
                // without one only the prefix can be checked.
                if (localWifi != null)
                {
                    if (connectedSsid.equals(localWifi))
                    {
                        logMessage("已经使用过该盒子，wifi名称匹配");
                        if (mState != STATE_DONE || !isFinishing())
                            startConnectSocket();
                    } else
                    {
                        // Set once the hotspot command succeeded: the box is already broadcasting,
                        // so only the 45-second connect poll is restarted.
                        if (isWaitConnectWifi)
                        {
                            //等待连接wifi流程中
                            logMessage("已经使用过该盒子，等待连接wifi");
                            mWaitConnectWifiHandler.startWaitConnectHandler();
                        } else
                        {
                            //Wifi名称不匹配，从开启命令开始
                            logMessage("已经使用过该盒子，wifi名称不匹配");
                            // Full restart: wait screen, fresh watchdog, then Bluetooth to the
                            // box; the watchdog starts first so a stuck scan or connection still
                            // ends on the retry screen.
                            setData(INDEX_OPEN);
                            run45sTimeoutThread();
                            onDevicePreConnect();
                        }
                    }
                } else
                {
                    // First use of this box: any prefixed SSID is accepted, and startConnectSocket
                    // caches it for next time.
                    if (connectedSsid.startsWith("GOODDRIVER"))
                    {
                        //第一次使用该盒子，但是连上了正确的wifi
                        logMessage("第一次使用该盒子，wifi前缀匹配");
                        if (mState != STATE_DONE || !isFinishing())
                            startConnectSocket();
                    } else
                    {
                        if (isWaitConnectWifi)
                        {
                            //等待连接wifi流程中
                            logMessage("第一次使用该盒子，等待连接wifi");
                            mWaitConnectWifiHandler.startWaitConnectHandler();
                        } else
                        {
                            //第一次连接盒子-->配置文件不存在SSID，wifi前缀不匹配，从开启命令开始
                            logMessage("第一次使用该盒子，wifi前缀不匹配");
                            setData(INDEX_OPEN);
                            run45sTimeoutThread();
                            onDevicePreConnect();
                        }
                    }
                }
            }
        }

        /**
         * Binds views and listeners, then loads the vehicle and device before building
         * WaitConnectWifiHandler, whose constructor reads mDevice; swapping that order would hand
         * it a null device.
         */
        private void initView()
        {
            mLongAnimationImageView = (ImageView) findViewById(R.id.cwa_sync_long_protogenesis_iv);
            mMiddleAnimationImageView = (ImageView) findViewById(R.id.cwa_sync_middle_protogenesis_iv);
            mShortAnimationImageView = (ImageView) findViewById(R.id.cwa_sync_short_protogenesis_iv);
            mRotateAnimationImageView = (ImageView) findViewById(R.id.wsi_sync_iv);

            // Each expanding view gets its own instance loaded from the same resource, and a
            // linear interpolator keeps the pace steady.
            mShortAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
            mMiddleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
            mLongAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
            mRotateAnimation = AnimationUtil.createSpinAnimation(800L);

            mShortAnimation.setInterpolator(new LinearInterpolator());
            mMiddleAnimation.setInterpolator(new LinearInterpolator());
            mLongAnimation.setInterpolator(new LinearInterpolator());

            mUploadInfoTextView = (TextView) findViewById(R.id.wsi_sync_info_tv);
            mUploadLastDayTextView = (TextView) findViewById(R.id.wsi_last_sync_day_tv);
            mUploadTitleTextView = (TextView) findViewById(R.id.wsi_title_tv);
            mUploadContentTextView = (TextView) findViewById(R.id.wsi_sync_schedule_tv);
            mUploadWaitTextView = (TextView) findViewById(R.id.wsi_sync_wait_tv);
            mUploadSsidTextView = (TextView) findViewById(R.id.wsi_ssid_tv);

            mUploadWaitLinearLayout = (LinearLayout) findViewById(R.id.wsi_wait_ll);
            mUploadAgainLinearLayout = (LinearLayout) findViewById(R.id.wsi_again_ll);
            mUploadGuideLinearLayout = (LinearLayout) findViewById(R.id.wsi_guide_ll);

            Button againbtn = (Button) findViewById(R.id.wsi_again_btn);
            mSettingButton = (Button) findViewById(R.id.wsi_setting_btn);
            mUploadButton = (Button) findViewById(R.id.wsi_upload_btn);
            Button guidebtn = (Button) findViewById(R.id.wsi_guide_btn);
            mSelectTextView = (TextView) findViewById(R.id.wsi_select_tv);

            // clickListener is a field initializer, so it is already set when the constructor
            // calls initView.
            againbtn.setOnClickListener(clickListener);
            mSelectTextView.setOnClickListener(clickListener);
            mSettingButton.setOnClickListener(clickListener);
            mUploadButton.setOnClickListener(clickListener);
            guidebtn.setOnClickListener(clickListener);

            mUploadList = new ArrayList<>();
            mWifiHelper = new WifiHelper(getContext());
            mVehicle = VehicleController.getShowVehicle();
            mDevice = mVehicle.getDEVICE();

            mWaitConnectWifiHandler = new WaitConnectWifiHandler();
        }

        /**
         * One listener serves all five clickable views, switched on the view id.
         */
        private View.OnClickListener clickListener = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.wsi_upload_btn:
                        // Moves to the upload step, which relies on the lists and controller that
                        // startSelectIndex handed to the activity.
                        getFragmentActivity().showFragment("INDEX_UPLOAD_START");
                        break;

                    // Explains first in a dialog and opens the system Wi-Fi settings only when
                    // confirmed; the guide button below opens them directly.
                    case R.id.wsi_setting_btn:
                        //提示
                        WifiSettingDialog wifiSettingDialog = new WifiSettingDialog(getContext());
                        wifiSettingDialog.setOnSureClickListener(new WifiSettingDialog.OnSettingClickListener()
                        {
                            @Override
                            public void onSettingClick()
                            {
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                WifiUploadCheckFragment.this.startActivity(intent);
                            }
                        });
                        wifiSettingDialog.show();
                        break;

                    case R.id.wsi_guide_btn:
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        WifiUploadCheckFragment.this.startActivity(intent);
                        break;

                    case R.id.wsi_select_tv:
                        getFragmentActivity().showFragment("INDEX_SELECT_SUCCESS");
                        break;

                    case R.id.wsi_again_btn:
                        //重新同步
                        final LoadingDialog loadingDialog = new LoadingDialog(getContext());
                        loadingDialog.show("正在准备重新同步");
                        getView().postDelayed(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                if (loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                                // Same order as a fresh start in checkWifi, plus a zeroed retry
                                // counter so the new run again gets its 3 Bluetooth retries.
                                run45sTimeoutThread();
                                //打开wifi----开启wifi超时界面----发送身份验证、开启wifi命令----等待连接wifi----连接socket-->获取行程列表超时界面-->获取行程列表
                                setData(INDEX_OPEN);
                                mPreConnectCount = 0;
                                onDevicePreConnect();
                            }
                        }, 15 * 1000);
                        break;
                }
            }
        };

        /**
         * Shows how many days ago this vehicle last uploaded: a stored 0 means never and hides the
         * line, the same calendar day reads as today, and otherwise the absolute difference of day
         * numbers is shown, e.g. an upload on day d-3 viewed on day d gives |d-3 - d| = 3.
         */
        private void setLastUploadDateData()
        {
            long lastDayUpload = CommonConfigStore.getLastDayUpload(getContext(), mVehicle.getUV_ID());
            int lastDay;
            if (lastDayUpload == 0)
            {
                lastDay = -1;
            } else if (DateUtils.isSameDay(lastDayUpload, System.currentTimeMillis()))
            {
                lastDay = 0;
            } else
            {
                // The absolute value keeps the count positive whichever way the subtraction runs.
                lastDay = AngleUtils.absInt(DateUtils.dayNumber(lastDayUpload) - DateUtils.dayNumber((new Date()).getTime()));
            }

            if (lastDay > 0)
            {
                mUploadLastDayTextView.setText("上次同步：" + lastDay + "天前");
            } else if (lastDay == 0)
            {
                mUploadLastDayTextView.setText("上次同步：今天");
            } else
            {
                // Returns before the final setVisibility so the hidden line stays hidden.
                mUploadLastDayTextView.setVisibility(View.GONE);
                return;
            }

            mUploadLastDayTextView.setVisibility(View.VISIBLE);
        }

        /**
         * Starts a background watchdog: about 45 one-second sleeps, then the retry screen, unless
         * the fragment is finishing or is45Timeout has been set, in which case it ends quietly.
         * The flag is cleared first so a stop left over from an earlier run doesn't end this one
         * at once.
         */
        private void run45sTimeoutThread()
        {
            is45Timeout = false;
            new Thread(new Runnable()
            {
                @SuppressWarnings("UnnecessaryContinue")
                @Override
                public void run()
                {
                    int time = 0;
                    do
                    {
                        // Checked once per tick, so a stop takes effect within about a second.
                        if (isFinishing() || is45Timeout)
                        {
                            break;
                        }
                        time++;
                        // Passes 1 to 45 sleep; the 46th pass falls through to the timeout, about
                        // 45 s after start. An interrupt only cuts one tick short.
                        if (time <= 45)
                        {
                            try
                            {
                                Thread.sleep(1000);
                            } catch (InterruptedException e)
                            {
                            }
                            // continue returns to the loop's always-true condition, so the stop
                            // check above runs again.
                            continue;
                        }
                        //超时无响应
                        logMessage("45秒超时机制，超时无响应");
                        if (getFragmentActivity() != null)
                        {
                            // setData touches views, so it is posted to the UI thread.
                            getFragmentActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    setData(INDEX_AGAIN);
                                }
                            });
                        }
                        return;
                    } while (true);
                    logMessage("45秒超时机制，结束");
                }
            }).start();
            logMessage("45秒超时机制，启动");
        }

        /**
         * Entry to the Bluetooth steps. With no adapter it only shows a toast, and with no device
         * object nothing further happens, leaving the watchdog started by the caller to bring up
         * the retry screen. A device with a valid MAC is connected directly; otherwise the box is
         * found by scanning first.
         */
        private void onDevicePreConnect()
        {
            logDebug("onDevicePreConnect");
            if (BluetoothAdapter.getDefaultAdapter() == null)
            {
                logMessage("不支持蓝牙");
                MessageHelper.showToast("您的手机不支持蓝牙，无法使用优驾盒子");
                return;
            }
            DeviceInfo obdDevice = ObdFactory.createObdDevice(mVehicle);
            if (obdDevice != null)
            {
                if (BluetoothUtils.isValidAddress(obdDevice.getAddress()))
                {
                    onDeviceConnect(obdDevice, mVehicle);
                } else
                {
                    logMessage("设备没有MAC地址");
                    onDeviceScan(obdDevice, mVehicle);
                }
            }
        }

        /**
         * Scans for the box and stores the found MAC on the same DeviceInfo before connecting;
         * with several results the first is used. isCancel ends the scan once the fragment is
         * finishing.
         */
        private void onDeviceScan(final DeviceInfo obdDevice, final USER_VEHICLE vehicle)
        {
            logDebug("蓝牙扫描盒子");
            DeviceScanner.getInstance().startScan(ObdFactory.createScanner(getContext(), obdDevice), new DeviceScanner.ScanListener()
            {
                @Override
                public void onScanResult(String mac)
                {
                    obdDevice.setAddress(mac);
                    onDeviceConnect(obdDevice, vehicle);
                }

                @Override
                public void onScanResult(List<String> listMac)
                {
                    obdDevice.setAddress(listMac.get(0));
                    onDeviceConnect(obdDevice, vehicle);
                }

                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onScanError(ObdError error)
                {
                    // Retries go through onDevicePreConnect, which rebuilds the device from the
                    // vehicle and may scan again; after the third retry the retry screen is shown.
                    if (mPreConnectCount < 3)
                    {
                        mPreConnectCount++;
                        logDebug("搜索设备失败，第" + mPreConnectCount + "次尝试重新扫描盒子");
                        onDevicePreConnect();
                    } else
                    {
                        if (getFragmentActivity() != null)
                        {
                            getFragmentActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    setData(INDEX_AGAIN);
                                }
                            });
                        }
                    }
                }
            });
        }

        /**
         * Connects through AutoConnectManager; only the ObdChannel success callback continues the
         * flow, and failures share mPreConnectCount with scan failures.
         */
        private void onDeviceConnect(final DeviceInfo obdDevice, final USER_VEHICLE vehicle)
        {
            logDebug("蓝牙连接盒子 onDeviceConnect");
            AutoConnectManager.getInstance().connectDevice(
                    ObdFactory.createConnection(getContext(), obdDevice, ObdFactory.createVehicleInfo(vehicle)),
                    new AutoConnectManager.ConnectCallback()
                    {
                        @Override
                        public void onConnectSucceed(VehicleConnector2 connector)
                        {

                        }

                        @Override
                        public void onConnectSucceed(ObdChannel connector)
                        {
                            logDebug("蓝牙连接盒子成功 onConnectSucceed");
                            // From here the channel must be released on every exit: here when
                            // leaving the screen, otherwise in sendCidCommand's onPostExecute.
                            connector.tryStart();
                            if (isFinishing())
                            {//已经切换离开界面，无需进行后续操作
                                connector.releaseBusy();
                                return;
                            }
                            // Hands the started channel to the security-code and hotspot steps.
                            sendCidCommand(connector);
                        }

                        @Override
                        public void onConnectFailed(ObdError error)
                        {
                            if (mPreConnectCount < 3)
                            {
                                mPreConnectCount++;
                                logDebug("连接设备失败，第" + mPreConnectCount + "次尝试重新蓝牙连接盒子");
                                onDevicePreConnect();
                            } else
                            {
                                if (getFragmentActivity() != null)
                                {
                                    getFragmentActivity().runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            setData(INDEX_AGAIN);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onConnectState(int state)
                        {
                        }

                        @Override
                        public boolean isCancel()
                        {
                            return isFinishing();
                        }
                    });
        }

        /**
         * Runs the security-code check and the hotspot command on an IntTask: doInBackground
         * returns 0 for a rejected code or any send error and otherwise the step from
         * waitingOpenWifi; onPostExecute releases the channel, stops the watchdog and shows the
         * matching screen.
         */
        private void sendCidCommand(final ObdChannel deviceConnect)
        {
            //验证盒子安全码，成功继续发送指令，失败弹出弹窗
            logDebug("sendCidCommand 验证设备安全码");
            new IntTask()
            {
                @Override
                protected int doInBackground()
                {
                    // With no key stored, verification is skipped and the hotspot command is sent
                    // straight away.
                    final String cidStr = mDevice.getD_ENCRYPT_KEY();
                    if (cidStr != null)
                    {
                        logDebug("sendCidCommand 盒子有安全码");
                        PasswordCommand cidCommand = new PasswordCommand(cidStr);
                        try
                        {
                            deviceConnect.getProtocol().send(cidCommand);
                            logMessage("发送安全码结果：" + cidCommand.getFormatMessage());

                            // A rejected code gets one recovery attempt: write the key, send the
                            // second key when present, then resend the same password command; only
                            // if that still fails is 0 returned.
                            if (!cidCommand.isOK())
                            {
                                //发送写入安全码兼容指令
                                WriteIdCommand writeIdCommand = new WriteIdCommand(cidStr);
                                deviceConnect.getProtocol().send(writeIdCommand);
                                logMessage(writeIdCommand.getFormatMessage());

                                //发送第二安全码兼容指令
                                if (mDevice.getD_ENCRYPT_KEY2() != null)
                                {
                                    ReadIdCommand readIdCommand = new ReadIdCommand(mDevice.getD_ENCRYPT_KEY2());
                                    deviceConnect.getProtocol().send(readIdCommand);
                                    logMessage(readIdCommand.getFormatMessage());
                                }

                                //重发安全码，仍无效则返回错误
                                deviceConnect.getProtocol().send(cidCommand);
                                if (!cidCommand.isOK())
                                    return 0;
                            }
                        } catch (Exception e)
                        {
                            return 0;
                        }
                    } else
                    {
                        logMessage("盒子没有安全码");
                    }

                    return waitingOpenWifi(deviceConnect);
                }

                @Override
                protected void onPostExecute(int result)
                {
                    // The Bluetooth phase is over either way, so the watchdog is stopped; from
                    // here the connect poll or the screens shown have their own endings.
                    is45Timeout = true;

                    // 0 shows the error dialog; confirming it closes the whole activity.
                    if (result == 0)
                    {
                        deviceConnect.releaseBusy();
                        //显示盒子安全码错误提示，点击设置后退出该界面
                        if (getFragmentActivity() != null)
                        {
                            WifiCidErrorDialog wifiCidErrorDialog = new WifiCidErrorDialog(getContext());
                            wifiCidErrorDialog.setOnSureClickListener(new WifiCidErrorDialog.OnCidErrorClickListener()
                            {
                                @Override
                                public void onSettingClick()
                                {
                                    Activity activity = getFragmentActivity();
                                    if (activity != null)
                                        activity.finish();
                                }
                            });
                            wifiCidErrorDialog.show();
                        }
                    } else
                    {
                        // The channel is released on this path as well.
                        deviceConnect.releaseBusy();

                        // INDEX_CONNECT also starts the 45-second connect poll, since the SSID to
                        // wait for is known; INDEX_GUIDE waits for the user to pick the network,
                        // and onShow resumes from there. Any other value becomes 0 and leaves the
                        // screen unchanged.
                        switch (result)
                        {
                            case INDEX_CONNECT:
                                //开始连接wifi
                                mWaitConnectWifiHandler.startWaitConnectHandler();
                                break;
                            case INDEX_AGAIN:
                            case INDEX_GUIDE:
                                break;
                            default:
                                result = 0;
                                break;
                        }

                        if (result != 0)
                        {
                            //显示结果界面
                            final Activity activity = getFragmentActivity();
                            if (activity != null)
                            {
                                final int finalResult = result;
                                activity.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        setData(finalResult);
                                    }
                                });
                            }
                        }
                    }
                }
            }.execute();
        }

        /**
         * Turns the box's hotspot on and returns the next step; it runs on the background task and
         * blocks during each wait. Up to 4 sends (count 0 to 3) with a wait of up to 3 s after
         * each, so a box that never confirms costs about 12 s plus send time before INDEX_AGAIN.
         */
        private int waitingOpenWifi(ObdChannel deviceConnect)
        {
            logDebug("发送指令打开盒子热点");
            synchronized (mStateLock)
            {
                mState = STATE_DOING;
            }
            mWifiOpenCount = 0;

            //手机Wifi没打开
            if (!mWifiHelper.isWifiEnabled())
                mWifiHelper.enableWifi();

            boolean result = false;
            try
            {
                WifiCommand wifiCommand = WifiCommand.of(true);
                for (; mWifiOpenCount <= 3; )
                {
                    deviceConnect.getProtocol().send(wifiCommand);
                    // 等待wifi执行
                    if (mState != STATE_DOING || isFinishing())
                        break;
                    synchronized (mStateLock)
                    {
                        try
                        {
                            mStateLock.wait(3000);
                        } catch (InterruptedException ignored)
                        {
                        }
                    }

                    logDebug("waitingOpenWifi wifiMessage: " + wifiCommand.getMessage());
                    // The reply is checked after the wait, on the same command object that is
                    // resent on each pass.
                    if (wifiCommand.isOK())
                    {
                        result = true;
                        break;
                    }
                    mWifiOpenCount++;
                }
            } catch (Exception e)
            {
                // Any send error ends the attempt with the retry screen.
                logDebug("waitingOpenWifi Exception: " + e.getMessage());
                synchronized (mStateLock)
                {
                    mState = STATE_NONE;
                }
                return INDEX_AGAIN;
            }

            synchronized (mStateLock)
            {
                mState = STATE_NONE;
            }
            // A cached SSID lets the phone be polled for it (INDEX_CONNECT); without one the user
            // is shown the guide screen to choose the network (INDEX_GUIDE).
            if (result)
            {
                //开始连接wifi
                isWaitConnectWifi = true;
                String wifiSsid = CommonConfigStore.getWifiSsid(getContext(), mDevice.getD_MARK_CODE());
                return wifiSsid != null ? INDEX_CONNECT : INDEX_GUIDE;
            } else
            {
                //结果界面
                return INDEX_AGAIN;
            }
        }

        /**
         * Sole switch between screens: records the step under indexLock, then hides and shows the
         * wait, retry, guide and summary groups. It touches views, so background callers post it
         * to the UI thread.
         */
        private void setData(int i)
        {
            logDebug("-------setData: " + i);
            synchronized (indexLock)
            {
                mCurrentIndex = i;
            }
            switch (i)
            {
                case INDEX_OPEN:    //打开WiFi
                case INDEX_CONNECT:     //连接wifi
                case INDEX_LIST:    //获取行程列表
                    mUploadInfoTextView.setVisibility(View.GONE);
                    mUploadTitleTextView.setVisibility(View.GONE);
                    mUploadContentTextView.setVisibility(View.GONE);
                    mUploadButton.setVisibility(View.GONE);
                    mSelectTextView.setVisibility(View.GONE);
                    mUploadGuideLinearLayout.setVisibility(View.GONE);
                    mUploadAgainLinearLayout.setVisibility(View.GONE);
                    mUploadWaitLinearLayout.setVisibility(View.VISIBLE);
                    if (i == INDEX_CONNECT)
                    {
                        logDebug("交互界面：连接WiFi");
                        mSettingButton.setVisibility(View.VISIBLE);
                        mUploadWaitTextView.setText(R.string.page_wifi_text_index_connect);
                    } else if (i == INDEX_OPEN)
                    {
                        logDebug("交互界面：打开WiFi");
                        mSettingButton.setVisibility(View.GONE);
                        mUploadWaitTextView.setText(R.string.page_wifi_text_index_open);
                    } else
                    {
                        logDebug("交互界面：获取行程列表");
                        mSettingButton.setVisibility(View.GONE);
                        mUploadInfoTextView.setVisibility(View.VISIBLE);
                        mUploadWaitTextView.setText(R.string.page_wifi_text_index_select);
                    }
                    break;

                case INDEX_AGAIN:   //重新同步
                    logDebug("交互界面：重新同步");
                    // Showing the retry screen also stops the watchdog, so it can't show the
                    // screen a second time.
                    is45Timeout = true;
                    mUploadInfoTextView.setVisibility(View.GONE);
                    mUploadTitleTextView.setVisibility(View.GONE);
                    mUploadContentTextView.setVisibility(View.GONE);
                    mUploadButton.setVisibility(View.GONE);
                    mSelectTextView.setVisibility(View.GONE);
                    mSettingButton.setVisibility(View.GONE);
                    mUploadWaitLinearLayout.setVisibility(View.GONE);
                    mUploadGuideLinearLayout.setVisibility(View.GONE);
                    mUploadAgainLinearLayout.setVisibility(View.VISIBLE);
                    break;

                case INDEX_SUCCEED:     //行程列表加载成功
                    logDebug("交互界面：行程列表加载成功");
                    mUploadInfoTextView.setVisibility(View.VISIBLE);
                    mUploadTitleTextView.setVisibility(View.VISIBLE);
                    mUploadContentTextView.setVisibility(View.VISIBLE);
                    mUploadButton.setVisibility(View.VISIBLE);
                    mSelectTextView.setVisibility(View.VISIBLE);
                    mUploadWaitLinearLayout.setVisibility(View.GONE);
                    mUploadAgainLinearLayout.setVisibility(View.GONE);
                    mUploadGuideLinearLayout.setVisibility(View.GONE);
                    mSettingButton.setVisibility(View.GONE);

                    //“盒子中行程数：12”，长度不一致
                    String init = "盒子中行程数：" + mUploadList.size();
                    SpannableString string = new SpannableString(init);
                    // The label before the count is 7 characters, so the blue span covers just the
                    // digits: with 12 trips it spans indexes 7 to 9.
                    string.setSpan(new ForegroundColorSpan(WifiUploadCheckFragment.this.getResources().getColor(com.prirevan.gooddriver.ui.mirror.R.color.common_custom_blue)), 7, 7 + String.valueOf(mUploadList.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mUploadTitleTextView.setText(string);

                    //同步行程总时长
                    long totalMilliSeconds = 0;
                    // Sums the route times, treated as milliseconds by the division below.
                    for (LocalWifiIndex index : mUploadList)
                    {
                        totalMilliSeconds += index.getRouteTime();
                    }
                    //以列表第1个行程时间和最后一个行程时间为区间
                    String endDate = DateUtils.formatDate(DateUtils.parseDateWithPattern(mUploadList.get(mUploadList.size() - 1).getShowStartTime(), "yyyyMMddHHmmss"), "yyyy.MM.dd");
                    String startDate = DateUtils.formatDate(DateUtils.parseDateWithPattern(mUploadList.get(0).getShowStartTime(), "yyyyMMddHHmmss"), "yyyy.MM.dd");

                    // Example: 5,400,000 ms gives 1.5 h, so totalH is 1 and totalM is round(0.5 ×
                    // 60) = 30.
                    float totalHours = ((float) totalMilliSeconds / 1000 / 60 / 60);
                    int totalH = (int) totalHours;
                    int totalM = FloatFormatter.roundToInt(totalHours % 1 * 60);

                    String estimateTime = getFragmentActivity().getEstimateTime(mUploadList);

                    mUploadContentTextView.setTextColor(WifiUploadCheckFragment.this.getResources().getColor(com.prirevan.gooddriver.ui.mirror.R.color.common_custom_dark));
                    mUploadContentTextView.setText(endDate + " 至 " + startDate
                            + "\n总时长：" + totalH + "小时" + totalM + "分"
                            + "\n同步过程预计" + estimateTime);
                    break;

                case INDEX_GUIDE:   //引导连接wifi
                    logDebug("交互界面：引导WiFi");
                    mUploadInfoTextView.setVisibility(View.GONE);
                    mUploadTitleTextView.setVisibility(View.GONE);
                    mUploadContentTextView.setVisibility(View.GONE);
                    mUploadButton.setVisibility(View.GONE);
                    mSelectTextView.setVisibility(View.GONE);
                    mSettingButton.setVisibility(View.GONE);
                    mUploadWaitLinearLayout.setVisibility(View.GONE);
                    mUploadAgainLinearLayout.setVisibility(View.GONE);
                    mUploadGuideLinearLayout.setVisibility(View.VISIBLE);

                    String s = CommonConfigStore.getWifiSsid(getContext(), mDevice.getD_MARK_CODE());
                    // With no cached SSID only a placeholder name pattern can be shown.
                    mUploadSsidTextView.setText(s != null ? s : "GOODDRIVER_XXXXXX");
                    break;
            }
        }

        /**
         * Declared here but, as a field initializer, set before the constructor body runs, so it
         * exists for any setData call.
         */
        private final Object indexLock = new Object();

        /**
         * Marks the hotspot step done, which also stops a running resend loop, shows the
         * list-loading screen and opens the socket; nothing happens if the activity is gone.
         */
        private void startConnectSocket()
        {
            logDebug("---------开启建立Socket连接 startConnectSocket: ");

            synchronized (mStateLock)
            {
                mState = STATE_DONE;
            }
            Activity activity = getFragmentActivity();
            if (activity != null)
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setData(INDEX_LIST);
                    }
                });

                NoOpLogger.log("连接Wifi???");
                WifiTasks.startSocketConnect(new WifiConnection(getContext()), new WifiTasks.ConnectListener()
                {
                    @Override
                    public void onConnectSucceed(final Connection wifiConnect)
                    {
                        //保存已连接wifi名称
                        String wifiSsid = mWifiHelper.getConnectedSsid();
                        // Only a prefixed SSID is cached, keyed by the box's mark code, so later
                        // checks for this box take the exact-match path.
                        if (wifiSsid.startsWith("GOODDRIVER"))
                        {
                            //配置文件缓存已使用盒子
                            logDebug("Socket连接成功");
                            CommonConfigStore.setWifiSsid(getContext(), mDevice.getD_MARK_CODE(), wifiSsid);
                        }

                        // The activity keeps the connection for later steps; the trip list is then
                        // read over it.
                        Activity activity = getFragmentActivity();
                        if (activity != null)
                            ((WifiUploadActivity) activity).setWifiConnect(wifiConnect);
                        startSelectIndex(wifiConnect);
                    }

                    @Override
                    public void onConnectFailed(String message)
                    {
                        //提示行程列表获取失败
                        logDebug("Socket连接失败，显示获取行程列表失败的界面");
                        final WifiUploadActivity activity = getFragmentActivity();
                        if (activity != null)
                        {
                            // A failed socket hands over to the activity's failed screen rather
                            // than this fragment's retry screen.
                            activity.runOnUiThread(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    activity.showFragment("INDEX_SELECT_FAILED");
                                }
                            });
                        }
                    }
                });
            }
        }

        /**
         * Reads the trip list over the open connection; a result goes to the activity and the
         * summary screen, an empty list or a failure to the activity's own screens.
         */
        private void startSelectIndex(final Connection connection)
        {
            NoOpLogger.log("获取行程列表???");
            logDebug("startSelectIndex 开始获取行程列表");
            WifiTasks.startWifiConnect(getContext(), mVehicle, new WifiDataReader(connection), new WifiIndexList.IndexListener()
            {
                @Override
                public void onStart()
                {

                }

                @Override
                public void onResult(final ArrayList<LocalWifiIndex> list)
                {
                    logDebug("startSelectIndex 行程列表数：" + list.size());
                    for (LocalWifiIndex index : list){
                        logDebug(index.toString());
                    }

                    // Cleared before adding so a repeated result replaces the summary list rather
                    // than extending it.
                    mUploadList.clear();
                    mUploadList.addAll(list);

                    final WifiUploadActivity activity = getFragmentActivity();
                    if (activity != null)
                    {
                        // The activity gets the list as both the full and the upload list, its
                        // size, and a new upload controller bound to this vehicle and connection.
                        activity.setAllList(list);
                        activity.setUploadList(list);
                        activity.setTotalCount(list.size());
                        WifiUploadController controller = new WifiUploadController(mVehicle, connection);
                        activity.setWifiController(controller);

                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                setData(INDEX_SUCCEED);
                            }
                        });
                    }
                }

                @Override
                public void onEmpty()
                {
                    //跳到提示界面，没有行程
                    logDebug("startSelectIndex 行程列表为空");
                    final WifiUploadActivity activity = getFragmentActivity();
                    if (activity != null)
                    {
                        activity.runOnUiThread(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                activity.showFragment("INDEX_SELECT_EMPTY");
                            }
                        });
                    }
                }

                @Override
                public void onFailed()
                {
                    logDebug("startSelectIndex 获取行程列表失败");
                    //跳到提示界面，刷新列表
                    final WifiUploadActivity activity = getFragmentActivity();
                    if (activity != null)
                    {
                        activity.runOnUiThread(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                activity.showFragment("INDEX_SELECT_FAILED");
                            }
                        });
                    }
                }

                @Override
                public void onStop()
                {

                }
            });
        }

        /**
         * initView must run first, as the animation and date steps use the views it binds.
         */
        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.ui_sync_wifi_index_check_fragment);

            //初始化UI
            initView();
            //启动动画
            controlAnimation(true);
            //显示上次同步时间
            setLastUploadDateData();
        }

        @Override
        protected void onDestroy()
        {
            // Stops the animations and signals the watchdog when the view goes away.
            controlAnimation(false);
            is45Timeout = true; // 结束45s超时机制
            super.onDestroy();
        }

        @Override
        protected void onShow()
        {
            // Runs on every show, including return from the system Wi-Fi settings, so the SSID is
            // checked again; on a retry the last-upload line is refreshed first.
            super.onShow();

            //重新同步时刷新上次同步时间
            if (getFragmentActivity().isAgain())
                setLastUploadDateData();
            checkWifi();
        }
    }
}
