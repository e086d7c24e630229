/*
 * Connects to the vehicle's H1 device and hosts two child tabs that change its settings. On
 * creation it loads the vehicle and a copy of its stored parameter setting, which the children
 * read through the accessors below. Showing the view starts a connection when there is none. On
 * success a CommandQueueSender on a background thread sends a time command, then cycles every read
 * command each second, and routes each response either back into the queue or to the current
 * child. Channel state (none, connecting, connected) drives the status bar, the top-right text and
 * the children, and back and destroy stop the sender.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.h1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.ReadDataCommand;
import com.prirevan.gooddriver.obd.command.ResponseCommand;
import com.prirevan.gooddriver.obd.command.WriteCommand;
import com.prirevan.gooddriver.obd.connect.CommandQueueSender;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.callback.QueueListenerRelay;
import com.prirevan.gooddriver.setting.vehicle.ObdParamSetting;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;
import com.prirevan.gooddriver.ui.view.BaseTabViewWhite;

import java.util.Date;

public class DeviceH1SettingMainFragment extends BaseH1SettingParentFragment
{
    /**
     * These values must match BaseH1SettingFragment's constants, because the children compare the
     * values they receive against their own copies.
     */
    static final int STATE_NONE = 0;
    static final int STATE_CONNECTING = 1;
    static final int STATE_CONNECTED = 2;

    /**
     * The top bar's right text is shown only on the second tab while connected; a null activity is
     * skipped.
     */
    private static void setRightViewState(CommonTopFragmentActivity fragmentActivity, boolean isShow)
    {
        if (fragmentActivity != null) fragmentActivity.getRightTextView().setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showMessage(String message)
    {
        MessageHelper.showToast(message);
    }

    private USER_VEHICLE mVehicle;
    private ObdParamSetting mUvsDevice;

    final USER_VEHICLE getUserVehicle()
    {
        return mVehicle;
    }

    final ObdParamSetting getDeviceSetting()
    {
        return mUvsDevice;
    }

    /**
     * Returns false when there is no view or no running sender, so callers know the command was
     * not queued.
     */
    final boolean enqueueCommand(WriteCommand writeCommand)
    {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        return fragmentView == null ? false : fragmentView.enqueueCommand(writeCommand);
    }

    final int getChannelState()
    {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        return fragmentView == null ? STATE_NONE : fragmentView.getChannelState();
    }

    @Override
    protected ParentFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        mVehicle = getVehicle();

        ObdParamSetting uvsDevice = new ObdParamSetting();
        // A fresh object is filled from the stored setting, and children change this copy through
        // setValueByCode.
        uvsDevice.copyFrom(ObdParamSetting.load(inflater.getContext(), mVehicle));
        mUvsDevice = uvsDevice;

        return new FragmentView(inflater, parent, savedInstanceState);
    }

    private class FragmentView extends ParentFragmentView implements View.OnClickListener
    {
        private static final String TAG_LEFT = "TAG_LEFT";
        private static final String TAG_RIGHT = "TAG_RIGHT";

        private BaseTabViewWhite mTabView;

        private CommonFragmentManager mCommonFragmentManager = null;

        private View mStateView;
        private ImageView mStateImageView;
        private TextView mStateTextView;
        private View mStateRearviewView;

        FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
        {
            super(inflater, parent, savedInstanceState, R.layout.fragment_device_h1_setting_main);

            DeviceH1SettingMainFragment.this.setTopView("优驾HUD版设置", "恢复默认", true);

            initView();

            // The rear-view state view is shown only when DeviceInfo.isUsableFor reports true for
            // this vehicle's id.
            mStateRearviewView.setVisibility(DeviceInfo.isUsableFor(getContext(), mVehicle.getUV_ID()) ? View.VISIBLE : View.GONE);

            // The screen opens on the first tab, and the child manager and the tab bar are set to
            // match.
            mCommonFragmentManager.showFragment(TAG_LEFT);
            mTabView.switchTab(0);
        }

        private void initView()
        {
            mTabView = new BaseTabViewWhite(getView());
            mTabView.setTab("模式切换", "数值微调");
            mTabView.setOnTabClickListener(new BaseTabViewWhite.OnTabClickListener()
            {
                @Override
                public void onTabClick(int position)
                {
                    // Position 0 is the first tab and any other position is the second. Only the
                    // second tab may show the right text, and only while connected.
                    if (position == 0)
                    {
                        mCommonFragmentManager.showFragment(TAG_LEFT);
                        setRightViewState(getHeadActivity(), false);
                    } else
                    {
                        mCommonFragmentManager.showFragment(TAG_RIGHT);
                        setRightViewState(getHeadActivity(), FragmentView.this.getChannelState() == STATE_CONNECTED);
                    }
                }
            });

            // Children are created by tag on demand, and any tag other than the two constants
            // throws.
            mCommonFragmentManager = new CommonFragmentManagerOfChild(DeviceH1SettingMainFragment.this, R.id.fragment_device_h1_setting_main_fl)
            {
                @Override
                protected Fragment getFragment(String tag)
                {
                    if (TAG_LEFT.equals(tag)) return DeviceH1SettingModeFragment.newInstance();
                    if (TAG_RIGHT.equals(tag)) return DeviceH1SettingValueFragment.newInstance();
                    throw new IllegalArgumentException("tag " + tag + " no support");
                }
            };

            mStateView = findViewById(R.id.fragment_device_h1_setting_main_state_v);
            mStateImageView = (ImageView) findViewById(R.id.fragment_device_h1_setting_main_state_iv);
            mStateTextView = (TextView) findViewById(R.id.fragment_device_h1_setting_main_state_tv);
            mStateRearviewView = findViewById(R.id.fragment_device_h1_setting_main_state_rv);

            mStateImageView.setOnClickListener(this);
            mStateTextView.setOnClickListener(this);

            // The status bar starts in its idle, not-connecting form.
            refreshStateView(STATE_NONE);
        }

        /**
         * Set on the UI thread by startSetting and cleared by the sender thread or by back and
         * destroy. It is null whenever no sender is running, which enqueueCommand relies on.
         */
        private CommandQueueSender mVehicleDeviceSend;

        private int mChannelState = STATE_NONE;

        /**
         * The state is stored first so that getChannelState is already current when the right
         * text, the status bar and the current child are updated.
         */
        private void onChannelStateChanged(int channelState)
        {
            this.mChannelState = channelState;

            setRightViewState(getHeadActivity(), channelState == STATE_CONNECTED && mTabView.getCurrentTab() == 1);

            refreshStateView(channelState);

            BaseH1SettingFragment fragment = getCurrentFragment();
            if (fragment != null) fragment.performChannelStateChanged(channelState);
        }

        private void refreshStateView(int channelState)
        {
            // NONE shows the bar with the idle text, CONNECTING shows it with the spinner, and
            // CONNECTED hides it. Any other value leaves the bar unchanged.
            switch (channelState)
            {
                case STATE_NONE:
                    setStateView(View.VISIBLE);
                    setStateView(false);
                    break;

                case STATE_CONNECTING:
                    setStateView(View.VISIBLE);
                    setStateView(true);
                    break;

                case STATE_CONNECTED:
                    setStateView(View.GONE);
                    setStateView(false);
                    break;
            }
        }

        private void setStateView(int visibility)
        {
            mStateView.setVisibility(visibility);
        }

        /**
         * The image's selected state marks a running spin. The animation starts only when the
         * image was not selected and clears only when it was, so repeated calls never restart it,
         * which is why setSelected comes last. While connecting, both views are disabled and
         * ignore clicks.
         */
        private void setStateView(boolean isConnecting)
        {
            mStateTextView.setText(isConnecting ? "连接中..." : "尝试连接");
            if (isConnecting)
            {
                if (!mStateImageView.isSelected()) mStateImageView.startAnimation(AnimationUtil.createSpinAnimation(1000L));
            } else
            {
                if (mStateImageView.isSelected()) mStateImageView.clearAnimation();
            }
            mStateTextView.setEnabled(!isConnecting);
            mStateImageView.setEnabled(!isConnecting);
            mStateImageView.setSelected(isConnecting);
            mStateTextView.setSelected(isConnecting);
        }

        @Override
        protected BaseH1SettingFragment getCurrentFragment()
        {
            return (BaseH1SettingFragment) mCommonFragmentManager.getCurrentFragment();
        }

        @Override
        protected boolean onBackPressed()
        {
            // The field is read into a local because the sender thread may set it to null at any
            // time. Stopping before super ends the send loop when the user leaves.
            CommandQueueSender vehicleDeviceSend = this.mVehicleDeviceSend;
            if (vehicleDeviceSend != null)
            {
                vehicleDeviceSend.stop();
                mVehicleDeviceSend = null;
            }
            return super.onBackPressed();
        }

        @Override
        protected void onDestroy()
        {
            super.onDestroy();

            CommandQueueSender vehicleDeviceSend = this.mVehicleDeviceSend;
            if (vehicleDeviceSend != null)
            {
                vehicleDeviceSend.stop();
                mVehicleDeviceSend = null;
            }
        }

        @Override
        protected void onShow()
        {
            super.onShow();

            // NONE starts a connection, CONNECTING waits for the current attempt, and CONNECTED
            // resends the current time to the device each time the screen is shown.
            switch (getChannelState())
            {
                case STATE_NONE:
                    startConnect();
                    break;
                case STATE_CONNECTING:
                    break;
                case STATE_CONNECTED:
                    enqueueCommand(WriteCommand.createTimeCommand(new Date()));
                    break;
            }
        }

        @Override
        public void onClick(View v)
        {
            if (v == mStateImageView || v == mStateTextView)
            {
                // A selected view means a connection attempt is running, so the click is ignored.
                if (v.isSelected()) return;

                startConnect();
            }
        }

        private void startConnect()
        {
            // Entering CONNECTING first spins the bar and disables its views before the attempt
            // begins; the attempt stops early once the view is finishing.
            onChannelStateChanged(STATE_CONNECTING);

            new ConnectVehicleUI()
            {
                @Override
                protected void onConnectSucceed(final ObdChannel obdChannel)
                {
                    // startSetting changes views and state, so it is posted to the UI thread.
                    DeviceH1SettingMainFragment.this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            FragmentView.this.startSetting(obdChannel);
                        }
                    });
                }

                @Override
                protected void onFailed(ObdError obdError)
                {
                    DeviceH1SettingMainFragment.this.showMessage(ObdError.formatMessage(obdError));

                    FragmentView.this.onChannelStateChanged(STATE_NONE);
                }

                @Override
                protected boolean isConnectCanceled()
                {
                    return FragmentView.this.isFinishing();
                }
            }.startConnect(getContext(), mVehicle);
        }

        /**
         * Builds the sender, publishes it, marks the channel connected, then runs the sender loop
         * on its own thread.
         */
        private void startSetting(ObdChannel obdChannel)
        {
            final CommandQueueSender vehicleDeviceSend = new CommandQueueSender(obdChannel);
            // Every read-data command is sent again and again, 1000 ms apart.
            vehicleDeviceSend.setCycleCommands(ReadDataCommand.allCommands());
            vehicleDeviceSend.setInterval(1000L);
            vehicleDeviceSend.setListener(new QueueListenerRelay(new CommandQueueSender.QueueListener()
            {
                @Override
                public void onStart(VehicleChannel vehicleChannel)
                {
                }

                @Override
                public void onStop(VehicleChannel vehicleChannel)
                {
                }

                @Override
                public void onUpdate(ObdCommand obdCommand)
                {
                    if (obdCommand instanceof ResponseCommand)
                    {
                        ResponseCommand responseCommand = (ResponseCommand) obdCommand;
                        if (responseCommand.shouldRetry()) //如果响应命令发送到设备
                        {
                            // The response goes back into the queue; otherwise it is handed to the
                            // visible child, which may store it through updateSetting.
                            FragmentView.this.enqueueCommand(responseCommand);
                        } else
                        {
                            BaseH1SettingFragment fragment = (BaseH1SettingFragment) mCommonFragmentManager.getCurrentFragment();
                            if (fragment != null) fragment.performSettingChanged(responseCommand);
                        }
                    }
                }

                @Override
                public void onEndQueue()
                {
                }

                @Override
                public boolean isCancel()
                {
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onResult(ObdError obdError)
                {
                    // A null error or a cancel is a normal end, so no message is shown. Other
                    // errors show a toast and return to NONE so the user can reconnect.
                    if (obdError == null || obdError == ObdError.CanceledException) return;

                    DeviceH1SettingMainFragment.this.showMessage(ObdError.formatMessage(obdError));

                    FragmentView.this.onChannelStateChanged(STATE_NONE);
                }
            }));

            // The field is set before CONNECTED is announced, so a child that enqueues a command
            // in onChannelStateChanged finds the sender.
            this.mVehicleDeviceSend = vehicleDeviceSend;

            onChannelStateChanged(STATE_CONNECTED);

            Thread thread = new Thread()
            {
                @Override
                public void run()
                {
                    setName("VehicleDeviceSend Thread");

                    LogHelper.write(getName() + " start");

                    // The time command is queued before start, so it is the first command sent.
                    vehicleDeviceSend.enqueue(WriteCommand.createTimeCommand(new Date()));

                    // start runs on this thread, and the lines after it run only once it returns.
                    vehicleDeviceSend.start();

                    LogHelper.write(getName() + " stop");

                    // The field is cleared only if it still holds this sender, so a newer
                    // connection's sender is not wiped.
                    if (FragmentView.this.mVehicleDeviceSend == vehicleDeviceSend) FragmentView.this.mVehicleDeviceSend = null;
                }
            };
            thread.start();
        }

        boolean enqueueCommand(ResponseCommand responseCommand)
        {
            CommandQueueSender vehicleDeviceSend = this.mVehicleDeviceSend;
            if (vehicleDeviceSend != null)
            {
                vehicleDeviceSend.enqueue(responseCommand);
                return true;
            }
            return false;
        }

        int getChannelState()
        {
            return mChannelState;
        }
    }

    /**
     * Opens this screen for the given vehicle id in a host activity with the scroll view turned
     * off.
     */
    public static void start(Context context, int vehicleId)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, DeviceH1SettingMainFragment.class, vehicleId);
        CommonFragmentActivity.setNoScrollView(intent);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, intent);
    }
}
