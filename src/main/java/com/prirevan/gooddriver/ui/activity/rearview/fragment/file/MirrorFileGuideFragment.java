/*
 * Guides the user through connecting the phone to the mirror's WiFi hotspot before its files can
 * be browsed. Tapping the auto or retry button submits a type-1 push command, and every command
 * state (from the server response, a push broadcast or a finished background task) flows into
 * setLastPushCommand. That method starts the matching background work, then redraws the screen:
 * state 0 polls the server through PushCommandLoadStack, states 1 and 2 join the hotspot through
 * connectWiFi, -1 shows failure, and null shows the guide. Workers for an old command are released
 * when its id changes or the view is destroyed, and animations run only between onStart and
 * onStop.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment.file;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.capture.PushCommand;
import com.prirevan.gooddriver.image.ResourceAnimator;
import com.prirevan.gooddriver.net.task.AddPushCommandRequest;
import com.prirevan.gooddriver.net.task.GetPushCommandTask;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.socket.command.FileListTask;
import com.prirevan.gooddriver.socket.wifi.WifiHotspotManager;
import com.prirevan.gooddriver.socket.wifi.WifiSsidUtil;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class MirrorFileGuideFragment extends BaseMirrorFileFragment {
    /**
     * While a connection is in progress, these tips rotate in the tips text view every
     * LOOP_PLAY_DELAY_TIME milliseconds, wrapping by modulo over the array length.
     */
    private static final String[] TIP_ARRAY = {"第一次连接花费时间较长，请耐心等待", "车镜无流量时，可尝试手动连接", "手机在读取、下载车镜视频时，不消耗车镜流量", "连接过程中请保持车镜开机", "请在车镜发射的WiFi范围内使用"};
    private static final int LOOP_PLAY_DELAY_TIME = 2500;

    /**
     * Returns a short display name for the current WiFi only when it is not the mirror's hotspot;
     * returns null when no SSID is available or it matches the hotspot. With no hotspot info, or
     * no SSID in it, the built-in default SSID is used for the comparison.
     */
    private static String getOtherWifi(Context context, PushCommand.WifiApInfo info)
    {
        // 获取连接的WIFI，判断是否是车镜的，不是就显示给用户
        String ssid = WifiSsidUtil.getCurrentSsid(context);
        if (ssid != null)
        {
            String apSsid = info == null ? null : info.getSsid();
            // The current SSID comes back wrapped in double quotes, as Android reports it, so
            // quotes are added before comparing.
            if (ssid.equals("\"" + (apSsid == null ? "CarAp" : apSsid) + "\"")) return null;
            // Names of 10 or more characters, quotes included, keep their first 8 characters plus
            // "...". For example, the 11-character "HomeNet01" with its quotes becomes "HomeNet...
            // with the opening quote still in place.
            return ssid.length() >= 10 ? (ssid.substring(0, 8) + "...") : ssid;
        }
        return null;
    }

    public static Fragment newInstance()
    {
        MirrorFileGuideFragment fragment = new MirrorFileGuideFragment();
        return fragment;
    }

    /**
     * Nothing here depends on file entries, because this screen is driven only by the push command
     * state.
     */
    @Override
    protected void onDataSetChanged(FileListTask.FileEntry front, FileListTask.FileEntry back)
    {
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // 设置头布局
        getFileParentFragment().getHeadActivity().setTopView("车镜文件");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Polls the server for one command until its state leaves 0, the load window runs out, or
     * release is called. isAlive, startTime and loadTime are volatile because the UI thread writes
     * them while the background loop reads them.
     */
    private static class PushCommandLoadStack {
        private PushCommand mCommand;
        private volatile boolean isAlive;
        private volatile long startTime = 0, loadTime = 0;
        private Callback<PushCommand> mCallback;

        PushCommandLoadStack(PushCommand command) {
            this.mCommand = command;
            this.isAlive = true;
            // Opens the first 10-second window, counted from construction.
            setLoadTime(10 * 1000);
        }

        private void start() {
            new ResultTask<PushCommand>() {
                @Override
                protected PushCommand doInBackground() {
                    // About every 100 ms a synchronous GetPushCommandTask is run, and the first
                    // result with a non-zero state is returned. The deadline is read on each pass,
                    // so a later setLoadTime moves it. For example, setLoadTime(10000) called at 8
                    // s pushes the deadline from 10 s to 18 s.
                    while (isAlive) {
                        HttpTask task = new GetPushCommandTask(mCommand.getUserId(), mCommand.getId());
                        if (task.doTaskSync() == HttpTask.TaskStatus.SUCCEED) {
                            PushCommand s = (PushCommand) task.getParseResult();
                            if (s != null && s.getState() != 0) return s;
                        }
                        if (SystemClock.elapsedRealtime() - startTime > loadTime) return null;
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(PushCommand result) {
                    // A result arrives only while the stack is alive, so a stack released from the
                    // UI thread stays silent even if its request finishes later. A null result
                    // from a timeout or from leaving the loop becomes the original command marked
                    // -1. That mutates the shared mCommand object rather than a copy.
                    if (isAlive) {
                        if (result == null) {
                            result = mCommand;
                            result.setState(-1);
                        }
                        if (mCallback != null) mCallback.callback(result);
                    }
                }
            }.execute();
        }

        /**
         * The loop stops at its next isAlive check. A request already in flight still completes,
         * but its result is dropped.
         */
        public void release() {
            this.isAlive = false;
            this.mCallback = null;
        }

        /**
         * The start time is reset together with the length, so the window restarts from now
         * instead of being extended.
         */
        public void setLoadTime(long ms) {
            this.loadTime = ms;
            this.startTime = SystemClock.elapsedRealtime();
        }

        public void setQueryCallback(Callback<PushCommand> callback) {
            this.mCallback = callback;
        }
    }

    /**
     * Holds the view references and the connection state for one command at a time.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private ImageView mStateImageView, mStateRingImageView;
        private TextView mStateTextView, mTipsTextView, mInfoTextView, mSettingTextView;
        private Button mAutoButton, mRetryButton, mSettingButton;
        private View mGuideView, mBottomGuideView;

        private USER_VEHICLE mVehicle;

        /**
         * Current command driving the screen; null means no command, and the guide is shown.
         */
        private PushCommand mLastPushCommand;
        private PushCommandLoadStack mPushCommandLoadStack;
        private WifiHotspotManager mWifiManagerAgent;
        private BroadcastReceiver mPushBroadcastReceiver;
        private ResourceAnimator mAnimationPlayer;
        /**
         * The runnable's identity marks the active tip chain; mPlayIndex is kept across restarts,
         * so the tips resume where they stopped.
         */
        private Runnable mLoopPlayRunnable = null;
        private int mPlayIndex = 0;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.layout_mirror_file_guide);
            initView();

            // mVehicle must be set before setLastPushCommand, which reads it. The restored fresh
            // command may be null, which shows the guide.
            mVehicle = getMirrorVehicle();
            setLastPushCommand(PushCommand.getFreshCommand(getContext(), 1, mVehicle.getUV_ID()));
        }

        /**
         * The agent field is assigned before the task runs, so setLastPushCommand sees a
         * connection in progress, starts no second one, and can release this one. On the
         * background thread the SSID and password come from the command, else from the stored info
         * for the vehicle, else from built-in defaults. connectHotspot then blocks until it
         * returns a result.
         */
        private void connectWiFi(final PushCommand command) {
            final WifiHotspotManager wifiManagerAgent = (mWifiManagerAgent = new WifiHotspotManager(getContext()));
            new ResultTask<Boolean>() {
                @Override
                protected Boolean doInBackground() {
                    PushCommand.WifiApInfo info = command.parseWifiApInfo();
                    if (info == null) info = PushCommand.getWifiApInfo(getContext(), command.getUV_ID());
                    String ssid = null, password = null;
                    if (info != null) {
                        ssid = info.getSsid();
                        password = info.getPassword();
                    }
                    return wifiManagerAgent.connectHotspot(ssid == null ? "CarAp" : ssid, password == null ? "12345678" : password);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // Clears the field only if no newer agent has replaced this one.
                    if (mWifiManagerAgent == wifiManagerAgent) mWifiManagerAgent = null;
                    if (result == false) {
                        //  提示如何连接WiFi，可以手动设置WiFi
                        if (mLastPushCommand != null && mLastPushCommand.getId() == command.getId()) {
                            command.setState(-1);
                            setLastPushCommand(command);
                        }
                    }
                }
            }.execute();
        }

        private void initView()
        {
            mStateImageView = (ImageView) findViewById(R.id.iv_layout_mirror_file_guide_state);
            mStateRingImageView = (ImageView) findViewById(R.id.iv_layout_mirror_file_guide_state_ring);
            mStateRingImageView.setVisibility(View.INVISIBLE);
            mStateTextView = (TextView) findViewById(R.id.tv_layout_mirror_file_guide_state);
            mGuideView = findViewById(R.id.ll_layout_mirror_file_guide_tip);
            mGuideView.setOnClickListener(this);
            mGuideView.setVisibility(View.VISIBLE);
            mTipsTextView = (TextView) findViewById(R.id.tv_layout_mirror_file_guide_tips);
            mTipsTextView.setVisibility(View.GONE);
            mInfoTextView = (TextView) findViewById(R.id.tv_layout_mirror_file_guide_info);
            mInfoTextView.setText(null);
            mSettingTextView = (TextView) findViewById(R.id.tv_layout_mirror_file_guide_setting);
            mSettingTextView.setOnClickListener(this);
            mAutoButton = (Button) findViewById(R.id.btn_layout_mirror_file_guide_auto);
            mAutoButton.setVisibility(View.VISIBLE);
            mAutoButton.setOnClickListener(this);
            mRetryButton = (Button) findViewById(R.id.btn_layout_mirror_file_guide_retry);
            mRetryButton.setVisibility(View.GONE);
            mRetryButton.setOnClickListener(this);
            mSettingButton = (Button) findViewById(R.id.btn_layout_mirror_file_guide_setting);
            mSettingButton.setVisibility(View.GONE);
            mSettingButton.setOnClickListener(this);
            mBottomGuideView = findViewById(R.id.ll_layout_mirror_file_guide_bottom_tip);
            mBottomGuideView.setOnClickListener(this);
            mBottomGuideView.setVisibility(View.GONE);
            // Connectivity changes refresh the non-mirror WiFi hint only while the guide is shown.
            // Push broadcasts carry the command as JSON; they are ignored when there is no current
            // command, when it has already failed, or when the id differs.
            mPushBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        if (mLastPushCommand == null) setWiFiInfo(PushCommand.getWifiApInfo(context, mVehicle.getUV_ID()));
                    } else if (intent.getAction().equals(PushBroadcaster.getInstance(getContext()).getPushCommandAction())) {
                        if (mLastPushCommand == null || mLastPushCommand.getState() == -1) return;

                        PushCommand s = JsonModel.parseObject(intent.getStringExtra(PushCommand.class.getName()), PushCommand.class);
                        if (s == null || s.getId() != mLastPushCommand.getId()) return;
                        // A pushed non-zero state already answers the poll, so polling stops. The
                        // release has to happen here, because setLastPushCommand keeps workers
                        // when the id is unchanged.
                        if (s.getState() != 0 && mPushCommandLoadStack != null) {
                            mPushCommandLoadStack.release();
                            mPushCommandLoadStack = null;
                        }

                        setLastPushCommand(s);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(PushBroadcaster.getInstance(getContext()).getPushCommandAction());
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered once per view and unregistered in onDestroy; the two calls must stay
            // paired.
            getContext().registerReceiver(mPushBroadcastReceiver, filter);
        }

        /**
         * Runs in two phases: start background work for the state, then redraw the views. Old
         * workers are released only when the id changes or either command is null. For the same
         * id, the null checks stop duplicates; a repeated push with state 1, for example, does not
         * start a second connection.
         */
        private void setLastPushCommand(PushCommand command) {
            if (command == null || mLastPushCommand == null || command.getId() != mLastPushCommand.getId()) {
                if (mPushCommandLoadStack != null) {
                    mPushCommandLoadStack.release();
                    mPushCommandLoadStack = null;
                }
                if (mWifiManagerAgent != null) {
                    mWifiManagerAgent.release();
                    mWifiManagerAgent = null;
                }
            }

            mLastPushCommand = command;

            if (command != null) {
                switch (command.getState()) {
                    case 0://  等待执行
                        if (mPushCommandLoadStack == null) {
                            mPushCommandLoadStack = new PushCommandLoadStack(command);
                            mPushCommandLoadStack.setQueryCallback(new Callback<PushCommand>() {
                                @Override
                                public void callback(PushCommand result) {
                                    // The field is cleared because this stack has finished, so a
                                    // later state 0 can start a new poll. The result is applied
                                    // only if it still belongs to the current command.
                                    mPushCommandLoadStack = null;
                                    if (result != null && mLastPushCommand != null && result.getId() == mLastPushCommand.getId()) {
                                        setLastPushCommand(result);
                                    }
                                }
                            });
                            mPushCommandLoadStack.start();
                        }
                        break;
                    case 1:
                    case 2:
                        if (mWifiManagerAgent == null) connectWiFi(command);
                        break;
                    case -1://  失败
                        break;
                    default://  切换显示为无命令
                        // An unknown state is shown as "no command": the recursive call draws the
                        // guide, and the return skips the redraw for the unknown command.
                        setLastPushCommand(null);
                        return;
                }
            }

            // Display phase: each branch sets the visibility of every view it controls, so the
            // screen never depends on which state came before.
            if (command == null) {
                //  引导
                setStateConnecting(false);
                mStateImageView.setImageResource(R.drawable.ic_mirror_back_dark);
                mStateTextView.setText("请在车内打开车镜热点进行连接");
                mGuideView.setVisibility(View.VISIBLE);
                mTipsTextView.setVisibility(View.GONE);
                mInfoTextView.setVisibility(View.VISIBLE);
                setWiFiInfo(PushCommand.getWifiApInfo(getContext(), mVehicle.getUV_ID()));
                mSettingTextView.setVisibility(View.VISIBLE);
                mSettingTextView.setText("手动连接");
                mAutoButton.setVisibility(View.VISIBLE);
                mRetryButton.setVisibility(View.GONE);
                mSettingButton.setVisibility(View.GONE);
            } else {
                switch (command.getState()) {
                    case 0:
                    case 1:
                    case 2:
                        //  显示 - 正在连接...
                        setStateConnecting(true);
                        mStateImageView.setImageResource(R.drawable.ic_mirror_file_loading);
                        mStateTextView.setText("正在自动连接...");
                        mGuideView.setVisibility(View.GONE);
                        mTipsTextView.setVisibility(View.VISIBLE);
                        //  如果8秒内未接收到连接信息，则显示其他连接
                        if (mSettingTextView.getVisibility() != View.INVISIBLE) {
                            mSettingTextView.setVisibility(View.INVISIBLE);
                            mInfoTextView.setVisibility(View.INVISIBLE);
                            mBottomGuideView.setVisibility(View.INVISIBLE);

                            mSettingTextView.post(new Runnable() {
                                private long startTime = 0;

                                @Override
                                public void run() {
                                    if (isFinishing()) return;
                                    if (mSettingTextView.getVisibility() != View.INVISIBLE) return;

                                    // The timer starts on the first run rather than at posting.
                                    if (startTime == 0) startTime = SystemClock.elapsedRealtime();
                                    if (SystemClock.elapsedRealtime() - startTime >= 8 * 1000) {
                                        //  切换状态
                                        mInfoTextView.setVisibility(View.VISIBLE);
                                        mSettingTextView.setVisibility(View.VISIBLE);
                                        mBottomGuideView.setVisibility(View.VISIBLE);
                                        mInfoTextView.setText("等不及了？尝试  ");
                                        mSettingTextView.setText("手动连接");

                                        // Showing the manual hint gives the poll a fresh 10-second
                                        // window. A poll started at 0 s and hinted at about 8 s
                                        // therefore runs until about 18 s.
                                        if (mPushCommandLoadStack != null) mPushCommandLoadStack.setLoadTime(10 * 1000);
                                    } else {
                                        mSettingTextView.postDelayed(this, 1000);
                                    }
                                }
                            });
                        }
                        mAutoButton.setVisibility(View.GONE);
                        mRetryButton.setVisibility(View.GONE);
                        mSettingButton.setVisibility(View.GONE);
                        // Returning here leaves the bottom guide to the 8-second hint instead of
                        // hiding it below.
                        return;
                    case -1://  失败
                        setStateConnecting(false);
                        mStateImageView.setImageResource(R.drawable.ic_mirror_file_failed);
                        mStateTextView.setText("自动连接失败");
                        mGuideView.setVisibility(View.GONE);
                        mTipsTextView.setVisibility(View.VISIBLE);
                        mTipsTextView.setText("建议手动选择车镜WiFi进行连接");
                        mInfoTextView.setVisibility(View.GONE);
                        mSettingTextView.setVisibility(View.GONE);
                        mAutoButton.setVisibility(View.GONE);
                        mRetryButton.setVisibility(View.VISIBLE);
                        mSettingButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        return;
                }
            }

            // Reached only for the guide and failure screens, which never show the bottom guide.
            mBottomGuideView.setVisibility(View.GONE);
        }

        /**
         * Starts or stops three effects together: the spinning ring, a four-frame drawable
         * animation at 300 ms, and the tip rotation. Each is guarded by its own field, so repeated
         * calls neither stack nor fail.
         */
        private void setStateConnecting(boolean isConnecting) {
            if (isConnecting) {
                if (mStateRingImageView.getVisibility() != View.VISIBLE) {
                    mStateRingImageView.setVisibility(View.VISIBLE);
                    mStateRingImageView.startAnimation(AnimationUtil.createSpinAnimation(1000));
                }
                if (mAnimationPlayer == null) {
                    List<Integer> drawableList = new ArrayList<>();
                    drawableList.add(R.drawable.ic_mirror_file_loading);
                    drawableList.add(R.drawable.ic_mirror_file_loading2);
                    drawableList.add(R.drawable.ic_mirror_file_loading3);
                    drawableList.add(R.drawable.ic_mirror_file_loading4);
                    mAnimationPlayer = new ResourceAnimator(drawableList);
                    mAnimationPlayer.setInterval(300);
                    mAnimationPlayer.start(mStateImageView);
                }
                if (mLoopPlayRunnable == null) {
                    mLoopPlayRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // A runnable that is no longer the active one ends its own chain, even
                            // if a post for it is still queued.
                            if (mLoopPlayRunnable != this) return;
                            mTipsTextView.setText(TIP_ARRAY[mPlayIndex++ % TIP_ARRAY.length]);
                            mTipsTextView.postDelayed(this, LOOP_PLAY_DELAY_TIME);
                        }
                    };
                    // The first tip appears at once and the next after 2500 ms, so five tips make
                    // a 12.5-second cycle.
                    mTipsTextView.setText(TIP_ARRAY[mPlayIndex++ % TIP_ARRAY.length]);
                    mTipsTextView.postDelayed(mLoopPlayRunnable, LOOP_PLAY_DELAY_TIME);
                }
            } else {
                if (mStateRingImageView.getVisibility() == View.VISIBLE) {
                    mStateRingImageView.clearAnimation();
                    mStateRingImageView.setVisibility(View.INVISIBLE);
                }
                if (mAnimationPlayer != null) {
                    mAnimationPlayer.reset();
                    mAnimationPlayer = null;
                }
                if (mLoopPlayRunnable != null)
                {
                    mTipsTextView.removeCallbacks(mLoopPlayRunnable);
                    mLoopPlayRunnable = null;
                }
            }
        }

        /**
         * Shows the current WiFi name only when it is not the mirror's hotspot, and clears the
         * text otherwise.
         */
        private void setWiFiInfo(PushCommand.WifiApInfo info) {
            String wifiName = getOtherWifi(getContext(), info);
            if (wifiName != null) {
                mInfoTextView.setText("当前WiFi：" + wifiName + "（非车镜WiFi）        ");
            } else {
                mInfoTextView.setText(null);
            }
        }

        /**
         * The guide views open a help page, and the setting views open the system WiFi settings.
         * Auto and retry submit a new type-1 command for the vehicle's user and vehicle. The
         * command returned by the server becomes current, and because its id differs, workers for
         * the previous command are released.
         */
        @Override
        public void onClick(View v) {
            if (v == mGuideView || v == mBottomGuideView) {
                CommonTitleWebViewActivity.start(getContext(), "https://rest.example/WebServices/WifiApHelp");
            } else if (v == mSettingTextView || v == mSettingButton) {
                MirrorFileGuideFragment.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } else if (v == mAutoButton || v == mRetryButton) {
                PushCommand command = new PushCommand();
                command.setType(1);
                command.setUserId(mVehicle.getU_ID());
                command.setVehicleId(mVehicle.getUV_ID());
                new AddPushCommandRequest(command).start(new DialogTaskListener(getContext(), R.string.progress_message_default) {
                    @Override
                    public void onSucceed(Object order) {
                        setLastPushCommand((PushCommand) order);
                    }
                });
            }
        }

        /**
         * Unregisters the receiver and releases any poll or connection attempt, so neither reports
         * back to a destroyed view.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();
            getContext().unregisterReceiver(mPushBroadcastReceiver);
            if (mPushCommandLoadStack != null) {
                mPushCommandLoadStack.release();
                mPushCommandLoadStack = null;
            }
            if (mWifiManagerAgent != null) {
                mWifiManagerAgent.release();
                mWifiManagerAgent = null;
            }
        }

        /**
         * Only the animations restart for in-progress states. The poll and WiFi attempt are not
         * stopped in onStop, so they keep running.
         */
        @Override
        protected void onStart() {
            super.onStart();
            if (mLastPushCommand != null) {
                switch (mLastPushCommand.getState()) {
                    case 0:
                    case 1:
                    case 2:
                        setStateConnecting(true);
                        break;
                }
            }
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Stops only the ring, the frame animation and the tip rotation.
            setStateConnecting(false);
        }
    }
}
