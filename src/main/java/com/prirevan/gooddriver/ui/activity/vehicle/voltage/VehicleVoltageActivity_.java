/*
 * Shows the battery-voltage health of one vehicle and runs a live voltage check through a
 * connected OBD box. onCreate builds the two panels, reads the vehicle from the intent, shows the
 * last locally stored record, then requests history from the network and re-reads the local store
 * when that succeeds. The check button calls startConnect, which hands the channel to
 * onVoltageCheck; a VoltageCheck then runs on its own thread, and its listener switches between
 * the main panel and the check panel through setState and the loading dialog. A successful run
 * turns the samples into a VoltageRecord, stores it with its points, enqueues it on RouteTaskQueue
 * and displays it. The running check is kept in mVehicleVoltageDetect, which the check-panel back
 * button and onDestroy both stop and clear.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.voltage;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;
import com.prirevan.gooddriver.cache.voltage.VoltagePoint;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetBatteryVoltageHistoryTask;
import com.prirevan.gooddriver.net.task.RouteTaskQueue;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.ReadVoltageCommand;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector;
import com.prirevan.gooddriver.obd.connect.VoltageCheck;
import com.prirevan.gooddriver.prefs.ConfigStore;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.SoundLoader;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.sound.engine.PlayEngine;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.voltage.fragment.VehicleVoltageReasonFragment;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Subclasses decide what happens when no box is found and how a detail page is opened; everything
 * else lives here.
 */
public abstract class VehicleVoltageActivity_ extends BaseCommonTopActivity
{
    /**
     * The result panel and the in-progress check panel; setState shows exactly one of them.
     */
    private MainView mMainView = null;
    private CheckView mCheckView = null;
    private USER_VEHICLE mVehicle = null;

    /**
     * The check that is currently running, or null when there is none. It is written from the UI
     * thread and from the detection thread.
     */
    private VoltageCheck mVehicleVoltageDetect = null;

    /**
     * The record currently on screen; toDetail passes it on, so it may be null when nothing has
     * been measured yet.
     */
    private VoltageRecord mVehicleVoltage;

    /**
     * Called when the connector reports that the vehicle has no box to connect to.
     */
    protected abstract void onNODevice(USER_VEHICLE vehicle);

    /**
     * type is 1, 2 or 3 for the start, minimum and end value tiles clicked in MainView.
     */
    protected abstract void toDetail(VoltageRecord vehicleVoltage, int type);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vehicle_voltage);

        // The views must exist before loadLocalData, because it calls setState and setData on
        // them; mVehicle must be set before either load step reads its ids.
        initView();
        getDataFromIntent();
        loadLocalData();
        loadWebData();
    }

    @Override
    protected void onDestroy()
    {
        // Releases the click SoundPool before the running check is stopped.
        mMainView.destroy();

        _hideLoading();

        if (mVehicleVoltageDetect != null)
        {
            mVehicleVoltageDetect.stop();
            mVehicleVoltageDetect = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Back only leaves the screen when no loading dialog is up and the result panel is
        // showing; during a check the user has to use the check panel's own back button.
        if (!_isLoading() && mMainView.mMainView.getVisibility() == View.VISIBLE)
            super.onBackPressed();
    }

    private void initView()
    {
        mMainView = new MainView();
        mCheckView = new CheckView();
    }

    private void getDataFromIntent()
    {
        mVehicle = VehicleController.getVehicleFromIntent(this);
    }

    private void loadLocalData()
    {
        // Both panels start out hidden from their initView, so this is the step that first makes
        // the result panel visible.
        setState(STATE_NONE);
        // The cached record may be null, which shows the never-checked layout.
        setData(VoltageDatabaseAgent.getLastVoltage(mVehicle.getUV_ID()));
    }

    private void loadWebData()
    {
        GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams params =
                new GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams();
        params.setUserId(mVehicle.getU_ID());
        params.setUvId(mVehicle.getUV_ID());
        // Only the newest record is requested.
        params.setPageSize(1);

        // isCancel ties the request to the activity's life, so a finishing screen gets no
        // callback.
        new GetBatteryVoltageHistoryTask(params).start(new NoOpTaskListener()
        {
            @Override
            public boolean isCancel()
            {
                return isFinishing();
            }

            @Override
            public void onSucceed(Object result)
            {
                // The result object is not used; the newest record is read again from the local
                // database and replaces what loadLocalData showed.
                setData(VoltageDatabaseAgent.getLastVoltage(mVehicle.getUV_ID()));
            }
        });
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_FIRE = 2;

    /**
     * STATE_NONE shows the results and stops the spinner; STATE_FIRE hides them, shows the check
     * panel and starts the spinner. Any other value changes nothing.
     */
    private void setState(int state)
    {
        switch (state)
        {
            case STATE_NONE:
                mMainView.mMainView.setVisibility(View.VISIBLE);
                mCheckView.mCheckView.setVisibility(View.GONE);
                mCheckView.startRotate(false);
                break;
            case STATE_FIRE:
                mMainView.mMainView.setVisibility(View.GONE);
                mCheckView.mCheckView.setVisibility(View.VISIBLE);
                mCheckView.startRotate(true);
                break;
        }
    }

    /**
     * Keeps the record for toDetail and redraws the result panel from it.
     */
    private void setData(VoltageRecord data)
    {
        mVehicleVoltage = data;
        mMainView.setData(data);
    }

    /**
     * Each call builds a new connector whose callbacks drive the loading dialog text and the panel
     * state.
     */
    private void startConnect(final USER_VEHICLE vehicle)
    {
        VehicleConnector connector = new VehicleConnector()
        {
            @Override
            protected boolean isConnectCanceled()
            {
                // Hiding the loading dialog cancels the connect, so _hideLoading elsewhere also
                // stops a scan or connect that is still in progress.
                return isFinishing() || !_isLoading();
            }

            @Override
            protected void onNODevice(Context context, USER_VEHICLE vehicle)
            {
                VehicleVoltageActivity_.this.onNODevice(vehicle);
            }

            @Override
            protected void onScan()
            {
                _showLoading("搜索盒子");
            }

            @Override
            protected void onConnect()
            {
                _showLoading("连接盒子");
            }

            @Override
            protected void onFailed(ObdError error)
            {
                // Hides the dialog and goes back to the results before showing the failure
                // message.
                _hideLoading();
                setState(STATE_NONE);
                showMessage("连接盒子失败", "请尝试重新插拔，确保优驾盒子处于通电状态");
            }

            @Override
            protected void onConnectSucceed(ObdChannel channel)
            {
                // From here the open channel belongs to the voltage check.
                onVoltageCheck(channel);
            }
        };
        connector.startConnect(getContext(), vehicle);
    }

    /**
     * The listener below may be called from the detection thread, so every view change in it goes
     * through runOnUiThread.
     */
    private void onVoltageCheck(ObdChannel channel)
    {
        final VoltageCheck vehicleVoltageDetect = new VoltageCheck(channel);
        // Stored before the thread starts so that the back button or onDestroy can stop this check
        // at once.
        mVehicleVoltageDetect = vehicleVoltageDetect;
        vehicleVoltageDetect.setListener(new VoltageCheck.VoltageCheckListener()
        {
            // Set once reading has begun, so onError can tell an interrupted reading from an
            // earlier failure.
            private boolean isReadVoltageStart = false;

            @Override
            public boolean isCancel()
            {
                return isFinishing();
            }

            @Override
            public void onStart(VehicleChannel channel)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _showLoading("正在检测\n请勿点火");
                    }
                });
            }

            @Override
            public void onEvent(final int event)
            {
                // Set on the calling thread before the UI work is posted, so a later onError
                // already sees it.
                if (event == 3)
                    isReadVoltageStart = true;

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        switch (event)
                        {
                            // engine already running
                            case 2:
                                // Records the current time in ConfigStore both when the engine is
                                // found running and when detection finishes.
                                ConfigStore.setVoltageLastFire(getContext(), System.currentTimeMillis());
                                _hideLoading();
                                showMessage("汽车已点火", "请先熄火后等待10分钟再进行检测");
                                break;
                            // voltage reading started
                            case 3:
                                _hideLoading();
                                setState(STATE_FIRE);
                                break;
                            // ignition detected
                            case 4:
                                // Flashes the white overlay on the check panel.
                                mCheckView.onFire();
                                break;
                            // detection finished
                            case 5:
                                ConfigStore.setVoltageLastFire(getContext(), System.currentTimeMillis());
                                // The loading dialog stays up with the success text until onResult
                                // hides it.
                                _showLoading("检测成功");
                                break;
                        }
                    }
                });
            }

            @Override
            public void onError(final ObdError connectError)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Every error hides the dialog and returns to the results panel first.
                        _hideLoading();
                        setState(STATE_NONE);

                        switch (connectError)
                        {
                            // Timeout and IO errors share a case with the data-format error below
                            // through fall-through.
                            case ChannelTimeOutException:
                            case ChannelIOException:
                                // After reading has started, these two errors mark the result
                                // panel as an invalid check and skip the dialog; before that they
                                // fall through and show the same dialog as a data-format error.
                                if (isReadVoltageStart)
                                {
                                    mMainView.onDetectError();
                                    break;
                                }
                            case ChannelDataFormatException:
                                showMessage("检测点火失败", "请尝试重新插拔，确保优驾盒子处于通电状态");
                                break;
                        }
                    }
                });
            }

            // Builds one record from the samples, stores it with its points, enqueues it and
            // returns the newest stored record for the vehicle. commands must hold at least one
            // entry, since the first and last are read directly.
            private VoltageRecord recordVoltages(List<ReadVoltageCommand> commands)
            {
                long startTimeMs = commands.get(0).getTimestamp();
                // Sample timestamps are on the elapsedRealtime clock and are mapped to wall time
                // by subtracting their age. Example: wall time 1,000,000, elapsedRealtime 50,000
                // and first timestamp 40,000 give a start of 990,000.
                long startTime = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - startTimeMs);

                VoltageRecord vehicleVoltage = new VoltageRecord();
                vehicleVoltage.setUserId(mVehicle.getU_ID());
                vehicleVoltage.setUserVehicleId(mVehicle.getUV_ID());
                vehicleVoltage.setState(0);
                vehicleVoltage.setVoltageTime(new Date(startTime));
                vehicleVoltage.setStartTime(vehicleVoltage.getVoltageTime());
                // The end time is the start plus the span between the first and last sample, for
                // example 990,000 + 3,000 = 993,000 when the last timestamp is 43,000.
                vehicleVoltage.setEndTime(new Date(
                        startTime + (commands.get(commands.size() - 1).getTimestamp() - startTimeMs)));
                vehicleVoltage.setStartValue(commands.get(0).getVoltage());
                vehicleVoltage.setEndValue(commands.get(commands.size() - 1).getVoltage());

                List<VoltagePoint> vehicleVoltageDatas = new ArrayList<>();
                // Both extremes start at the first sample, so only later samples can change them.
                float maxVoltage = vehicleVoltage.getStartValue();
                float minVoltage = maxVoltage;
                // Stays null unless some sample is strictly below the first one; in that case no
                // restore time is set.
                VoltagePoint minTime = null;
                for (ReadVoltageCommand commandVoltage : commands)
                {
                    VoltagePoint vehicleVoltageData = new VoltagePoint();
                    // Point times are milliseconds after the first sample, so the first point is
                    // always 0.
                    vehicleVoltageData.setTime((int) (commandVoltage.getTimestamp() - startTimeMs));
                    vehicleVoltageData.setValue(commandVoltage.getVoltage());
                    vehicleVoltageDatas.add(vehicleVoltageData);

                    if (maxVoltage < vehicleVoltageData.getValue())
                        maxVoltage = vehicleVoltageData.getValue();
                    if (minVoltage > vehicleVoltageData.getValue())
                    {
                        minVoltage = vehicleVoltageData.getValue();
                        // On equal lows only the earliest sample counts, because the test is
                        // strict.
                        minTime = vehicleVoltageData;
                    }
                }
                vehicleVoltage.setMaxValue(maxVoltage);
                vehicleVoltage.setMinValue(minVoltage);

                if (minTime != null)//修复时间 算法
                {
                    // Scans forward from the lowest sample, starting with that sample itself, to
                    // the first value of at least 10. Example: a low at 1200 ms, then 9.6 at 1250
                    // and 10.2 at 1300, gives a restore time of 100. If no later value reaches 10,
                    // the restore time is left unset.
                    for (int i = vehicleVoltageDatas.indexOf(minTime); i < vehicleVoltageDatas.size(); i++)
                    {
                        VoltagePoint vehicleVoltageData = vehicleVoltageDatas.get(i);
                        if (vehicleVoltageData.getValue() >= 10)
                        {
                            vehicleVoltage.setRestoreTime(vehicleVoltageData.getTime() - minTime.getTime());
                            break;
                        }
                    }
                }

                // The record is inserted first, because its returned id is needed to link the
                // points.
                int sourceId = VoltageDatabaseAgent.insertVoltage(vehicleVoltage);
                vehicleVoltage.setSourceId(sourceId);
                VoltageDatabaseAgent.insertVoltageDatas(sourceId, vehicleVoltageDatas);

                // Besides being stored locally, the record is enqueued on the shared
                // RouteTaskQueue.
                RouteTaskQueue.getInstance().enqueue(vehicleVoltage);

                // Returns a fresh read from the database rather than the object built here.
                return VoltageDatabaseAgent.getLastVoltage(vehicleVoltage.getUV_ID());
            }

            @Override
            public void onResult(List<ReadVoltageCommand> commands)
            {
                // A null list means no ignition was seen; the panel returns to the results and the
                // last record stays on screen.
                if (commands == null)
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showMessage("检测点火失败", "无法识别到汽车点火");
                            setState(STATE_NONE);
                        }
                    });
                else
                {
                    // Storing runs on the calling thread, and only the screen update is posted to
                    // the UI thread.
                    final VoltageRecord vehicleVoltage = recordVoltages(commands);

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            _hideLoading();
                            setData(vehicleVoltage);
                            setState(STATE_NONE);
                        }
                    });
                }
            }

            // Whatever the outcome, the stop callback returns the screen to the results panel.
            @Override
            public void onStop(VehicleChannel channel)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setState(STATE_NONE);
                    }
                });
            }
        });

        // start() blocks for the whole check, so it runs on a worker thread and keeps the UI
        // thread free.
        new Thread()
        {
            @Override
            public void run()
            {
                setName("VehicleVoltageDetect Thread");
                LogHelper.write(getName() + " start");
                // start() blocks for the whole detection, so the field is cleared only after it
                // returns, and only while it still holds this detection. This is the same field
                // that onDestroy and the back button stop and clear.
                vehicleVoltageDetect.start();
                LogHelper.write(getName() + " stop");
                if (mVehicleVoltageDetect == vehicleVoltageDetect)
                    mVehicleVoltageDetect = null;
            }
        }.start();
    }

    /**
     * Owns the results panel: the header text and colour, the start, minimum and end tiles, and
     * the check button with its click sound.
     */
    private class MainView implements View.OnClickListener
    {
        private View mMainView = null;

        private View mTopView = null;

        private TextView mTitleTextView = null;
        private TextView mContentTextView = null;
        private TextView mReasonTextView = null;
        private Button mCheckButton = null;

        private View mNoneView = null;
        private View mDataView = null;

        private TextView mCheckTimeTextView = null;
        private View mStartView = null;
        private TextView mStartValueTextView = null;
        private TextView mStartStateTextView = null;
        private View mMinView = null;
        private TextView mMinValueTextView = null;
        private TextView mMinStateTextView = null;
        private View mEndView = null;
        private TextView mEndValueTextView = null;
        private TextView mEndStateTextView = null;

        /**
         * A single-stream pool used only for the check-button click; destroy releases it.
         */
        private SoundPool mSoundPool = null;
        private int mClickRes = 0;

        private MainView()
        {
            initView();
        }

        private void initView()
        {
            setTopView("蓄电池健康");
            getHeadView().setBackgroundColor(Color.TRANSPARENT);
            getCenterTextView().setTextColor(getResources().getColor(R.color.common_white));
            getLeftImageButton().setImageResource(R.drawable.common_click_left_white);

            mMainView = findViewById(R.id.layout_voltage_main_ll);
            // Stays hidden until setState(STATE_NONE) first runs in loadLocalData.
            mMainView.setVisibility(View.GONE);

            mTopView = findViewById(R.id.layout_voltage_top_ll);
            mTitleTextView = (TextView) findViewById(R.id.layout_voltage_title_tv);
            mContentTextView = (TextView) findViewById(R.id.layout_voltage_content_tv);
            mReasonTextView = (TextView) findViewById(R.id.layout_voltage_reason_tv);
            mReasonTextView.setOnClickListener(this);
            mCheckButton = (Button) findViewById(R.id.layout_voltage_check_bt);
            mCheckButton.setOnClickListener(this);

            mNoneView = findViewById(R.id.layout_voltage_none_ll);
            mDataView = findViewById(R.id.layout_voltage_data_ll);

            mCheckTimeTextView = (TextView) findViewById(R.id.layout_voltage_check_time_tv);
            mStartView = findViewById(R.id.layout_voltage_start_fl);
            mStartView.setOnClickListener(this);
            mStartValueTextView = (TextView) findViewById(R.id.layout_voltage_start_value_tv);
            mStartStateTextView = (TextView) findViewById(R.id.layout_voltage_start_state_tv);
            mMinView = findViewById(R.id.layout_voltage_min_fl);
            mMinView.setOnClickListener(this);
            mMinValueTextView = (TextView) findViewById(R.id.layout_voltage_min_value_tv);
            mMinStateTextView = (TextView) findViewById(R.id.layout_voltage_min_state_tv);
            mEndView = findViewById(R.id.layout_voltage_end_fl);
            // The end tile starts hidden; setData still fills in its text and colour.
            mEndView.setVisibility(View.GONE);
            mEndView.setOnClickListener(this);
            mEndValueTextView = (TextView) findViewById(R.id.layout_voltage_end_value_tv);
            mEndStateTextView = (TextView) findViewById(R.id.layout_voltage_end_state_tv);

            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            mClickRes = SoundLoader.loadClickSound(getContext(), mSoundPool);
        }

        /**
         * Called from onDestroy; the pool is not usable after this.
         */
        public void destroy()
        {
            mSoundPool.release();
        }

        /**
         * Marks the header as an invalid check while leaving the tiles with their previous data.
         * Its link text has no low-charge wording, so onClick opens reason type 2.
         */
        private void onDetectError()
        {
            mTopView.setBackgroundResource(R.drawable.vehicle_voltage_bg_orange);
            mTitleTextView.setText("本次检测无效");
            mContentTextView.setText("无法读取启动电压值");
            mReasonTextView.setVisibility(View.VISIBLE);
            mReasonTextView.setText("查看原因");
        }

        /**
         * A null record shows the never-checked layout. Otherwise the three tiles are filled in
         * first, then the header reflects how long ago the check was, or else its worst level.
         */
        private void setData(VoltageRecord vehicleVoltage)
        {
            if (vehicleVoltage == null)
            {
                mTopView.setBackgroundResource(R.drawable.vehicle_voltage_bg_blue);
                mTitleTextView.setText("从未检测蓄电池");
                mContentTextView.setText("请立即检测");
                mReasonTextView.setVisibility(View.INVISIBLE);
                mDataView.setVisibility(View.GONE);
                mNoneView.setVisibility(View.VISIBLE);
            }
            else
            {
                mDataView.setVisibility(View.VISIBLE);
                mNoneView.setVisibility(View.GONE);

                mCheckTimeTextView.setText("最近检测 " + DateUtils.formatDate(vehicleVoltage.getVoltageTime(), "yyyy-MM-dd HH:mm"));
                mStartValueTextView.setText(DisplayFormatter.formatWhole(vehicleVoltage.getStartValue()) + "V");
                int startValueLevel = vehicleVoltage.getStartValueLevel();
                mStartStateTextView.setText(vehicleVoltage.getStatusLabel(startValueLevel));
                // Level colours: 0 is blue, 1 and 2 are orange, and 3 is red only when
                // isForcedAbnormal, otherwise orange. Any other level keeps the previous colour.
                switch (startValueLevel)
                {
                    case 0:
                        mStartValueTextView.setTextColor(getResources().getColor(R.color.voltage_blue));
                        break;
                    case 3:
                        if (vehicleVoltage.isForcedAbnormal())
                            mStartValueTextView.setTextColor(getResources().getColor(R.color.voltage_red));
                        else
                            mStartValueTextView.setTextColor(getResources().getColor(R.color.voltage_orange));
                        break;
                    case 1:
                    case 2:
                        mStartValueTextView.setTextColor(getResources().getColor(R.color.voltage_orange));
                        break;
                }
                mMinValueTextView.setText(DisplayFormatter.formatWhole(vehicleVoltage.getMinValue()) + "V");
                int minValueLevel = vehicleVoltage.getMinValueLevel();
                mMinStateTextView.setText(vehicleVoltage.getStatusLabel(minValueLevel));
                switch (minValueLevel)
                {
                    case 0:
                        mMinValueTextView.setTextColor(getResources().getColor(R.color.voltage_blue));
                        break;
                    case 3:
                        if (vehicleVoltage.isForcedAbnormal())
                            mMinValueTextView.setTextColor(getResources().getColor(R.color.voltage_red));
                        else
                            mMinValueTextView.setTextColor(getResources().getColor(R.color.voltage_orange));
                        break;
                    case 1:
                    case 2:
                        mMinValueTextView.setTextColor(getResources().getColor(R.color.voltage_orange));
                        break;
                }
                mEndValueTextView.setText(DisplayFormatter.formatWhole(vehicleVoltage.getEndValue()) + "V");
                int endValueLevel = vehicleVoltage.getEndValueLevel();
                mEndStateTextView.setText(vehicleVoltage.getStatusLabel(endValueLevel));
                switch (endValueLevel)
                {
                    case 0:
                        mEndValueTextView.setTextColor(getResources().getColor(R.color.voltage_blue));
                        break;
                    case 3:
                        if (vehicleVoltage.isForcedAbnormal())
                            mEndValueTextView.setTextColor(getResources().getColor(R.color.voltage_red));
                        else
                            mEndValueTextView.setTextColor(getResources().getColor(R.color.voltage_orange));
                        break;
                    case 1:
                    case 2:
                        mEndValueTextView.setTextColor(getResources().getColor(R.color.voltage_orange));
                        break;
                }

                long currentTime = System.currentTimeMillis();

                // The value from minutesSince is passed to isThresholdReached and also shown as
                // the count in the overdue title.
                int days = vehicleVoltage.minutesSince(currentTime);
                if (vehicleVoltage.isThresholdReached(days))
                {
                    mTopView.setBackgroundResource(R.drawable.vehicle_voltage_bg_blue);
                    mTitleTextView.setText("超过 " + days + " 天未检测");
                    mContentTextView.setText("请立即检测");
                    mReasonTextView.setVisibility(View.INVISIBLE);
                    return;
                }

                // The worst level picks the header: 0 normal, 1 too high, 2 low charge, and 3 low
                // charge or, with isForcedAbnormal, the red ageing header. Levels 2 and 3 show the
                // reasons link.
                int worst = vehicleVoltage.getWorstLevel();
                switch (worst)
                {
                    case 0:
                        mTopView.setBackgroundResource(R.drawable.vehicle_voltage_bg_green);
                        mTitleTextView.setText("蓄电池正常");
                        mContentTextView.setText("请放心使用");
                        mReasonTextView.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        mTopView.setBackgroundResource(R.drawable.vehicle_voltage_bg_orange);
                        mTitleTextView.setText("蓄电池电压过高");
                        mContentTextView.setText("请密切关注");
                        mReasonTextView.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        mTopView.setBackgroundResource(R.drawable.vehicle_voltage_bg_orange);
                        mTitleTextView.setText("蓄电池亏电");
                        mContentTextView.setText("请密切关注");
                        mReasonTextView.setVisibility(View.VISIBLE);
                        mReasonTextView.setText("查看亏电原因");
                        break;
                    case 3:
                        if (vehicleVoltage.isForcedAbnormal())
                        {
                            mTopView.setBackgroundResource(R.drawable.vehicle_voltage_bg_red);
                            mTitleTextView.setText("蓄电池老化");
                        }
                        else
                        {
                            mTopView.setBackgroundResource(R.drawable.vehicle_voltage_bg_orange);
                            mTitleTextView.setText("蓄电池亏电");
                        }
                        mContentTextView.setText("建议请专业人员检修");
                        mReasonTextView.setVisibility(View.VISIBLE);
                        mReasonTextView.setText("查看亏电原因");
                        break;
                }
            }
        }

        @Override
        public void onClick(View view)
        {
            // The reasons link picks its page from its current text: any label containing the
            // low-charge word opens type 1, anything else opens type 2.
            if (view == mReasonTextView)
            {
                // 1: low-charge reasons, 2: general reasons
                int type = mReasonTextView.getText().toString().contains("亏电") ? 1 : 2;
                VehicleVoltageReasonFragment.start(getContext(), type);
            }
            else if (view == mCheckButton)
            {
                PlayEngine.playSound(mSoundPool, mClickRes);

                // Starts scanning and connecting from the result panel.
                startConnect(mVehicle);
            }
            else if (view == mStartView)
            {
                _toDetail(1);
            }
            else if (view == mMinView)
            {
                _toDetail(2);
            }
            else if (view == mEndView)
            {
                _toDetail(3);
            }
        }

        /**
         * Tile ids: 1 is start, 2 is minimum and 3 is end.
         */
        private void _toDetail(int type)
        {
            VehicleVoltageActivity_.this.toDetail(mVehicleVoltage, type);
        }
    }

    /**
     * Owns the in-progress panel: a spinning pointer, a white flash overlay and a back button that
     * cancels the check.
     */
    private class CheckView implements View.OnClickListener
    {
        private View mCheckView = null;

        private ImageButton mBackImageButton;
        private ImageView mRotateImageView = null;
        private Animation mRotateAnimation = null;
        private View mOverView = null;

        private CheckView()
        {
            initView();
        }

        private void initView()
        {
            mCheckView = findViewById(R.id.layout_voltage_check_fl);
            mCheckView.setVisibility(View.GONE);
            mBackImageButton = (ImageButton) findViewById(R.id.layout_voltage_check_back_ib);
            mBackImageButton.setOnClickListener(this);
            mRotateImageView = (ImageView) findViewById(R.id.layout_voltage_check_point_iv);
            mRotateAnimation = AnimationUtil.createSpinAnimation(4 * 1000);
            mOverView = findViewById(R.id.layout_voltage_check_over_v);
            // The overlay starts fully transparent so it is only seen during onFire.
            setAlpha(0.0f);
        }

        /**
         * Shows the overlay fully opaque, then fades it by 0.1 every 50 ms, which takes roughly
         * ten steps or about half a second. The fade stops early if the activity is finishing.
         */
        private void onFire()
        {
            setAlpha(1.0f);
            mOverView.post(new Runnable()
            {
                private float alpha = 1.0f;

                @Override
                public void run()
                {
                    if (isFinishing())
                        return;

                    alpha -= 0.10f;

                    setAlpha(alpha);

                    // Float steps may land just above or below zero; setAlpha clamps negatives,
                    // and a tiny positive value only costs one more step.
                    if (alpha > 0.0f)
                    {
                        mOverView.postDelayed(this, 50);
                    }
                }
            });
        }

        /**
         * From API 11 the view's own alpha is used; below that the overlay becomes white with a
         * scaled alpha, for example 0.5 gives 127.
         */
        private void setAlpha(float alpha)
        {
            alpha = alpha < 0 ? 0 : alpha;
            if (Build.VERSION.SDK_INT >= 11)
                mOverView.setAlpha(alpha);
            else
                mOverView.setBackgroundColor(Color.argb((int) (alpha * 255), 0xFF, 0xFF, 0xFF));
        }

        /**
         * true starts the four-second spin animation; false clears it.
         */
        private void startRotate(boolean rotate)
        {
            if (rotate)
                mRotateImageView.startAnimation(mRotateAnimation);
            else
                mRotateImageView.clearAnimation();
        }

        @Override
        public void onClick(View view)
        {
            if (view == mBackImageButton)
            {
                // Stops and clears the running check, then returns to the results; the worker
                // thread later finds the field changed and leaves it alone.
                if (mVehicleVoltageDetect != null)
                {
                    mVehicleVoltageDetect.stop();
                    mVehicleVoltageDetect = null;
                }
                setState(STATE_NONE);
            }
        }
    }

    /**
     * A dialog with a title, a body and a single acknowledge button.
     */
    private void showMessage(String title, String content)
    {
        MessageHelper.createDialog(VehicleVoltageActivity_.this, title, content, "我知道了");
    }

    /**
     * These thin wrappers over the base-class loading dialog are used by the outer class and by
     * the anonymous listeners.
     */
    private void _showLoading(String msg)
    {
        showLoading(msg);
    }

    private boolean _isLoading()
    {
        return isLoadingShow();
    }

    private void _hideLoading()
    {
        hideLoading();
    }
}
