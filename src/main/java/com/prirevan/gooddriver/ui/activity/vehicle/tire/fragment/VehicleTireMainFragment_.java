/*
 * Shows the pressure, temperature and state of a vehicle's four tires and lets the user run a live
 * tire check through the vehicle's OBD device. The constructor loads the stored pressure settings
 * and the last stored tire group into one TirePressure per tire panel. Each resume then adds last
 * week's maximum pressures and the alarm rule. Tapping the vehicle image connects, runs a
 * TireCheck on its own thread and posts every reading to the UI thread, which updates the matching
 * panel and the check-time banner. A settings result re-applies the thresholds to the panels and
 * to any running check, and pressing back stores the live readings if any arrived.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.data.tire.TireGroup;
import com.prirevan.gooddriver.data.tire.TirePressureRecord;
import com.prirevan.gooddriver.data.tire.TireRealtime;
import com.prirevan.gooddriver.cache.user.TireStore;
import com.prirevan.gooddriver.driving.ui.custom.DrivingTireImageView;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.TireCheck;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.setting.vehicle.PressureConfig;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.vehicle.param.TirePressureModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Subclasses supply the about screen, the per-tire detail screen and the optional setting
 * fragment; _start opens a given subclass for a vehicle.
 */
public abstract class VehicleTireMainFragment_ extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Panel background: white while a panel shows data, grey when it has no usable tire data.
     */
    private final static int BG_WHITE = Color.WHITE;
    private final static int BG_GREY = Color.parseColor("#F2F2F2");

    /**
     * Text color used for a non-zero state code, a high temperature and the state label.
     */
    private final static int COLOR_WHITE = Color.RED;
    private final static int COLOR_BLACK = Color.BLACK;
    private final static int COLOR_ERROR = Color.RED;
    private final static int COLOR_POWER_OFF = Color.parseColor("#FF3302");
    private final static int COLOR_POWER_LOW = Color.parseColor("#FF865A");
    private final static int COLOR_BLUE = Color.parseColor("#12A8EE");
    private final static int COLOR_GREY = Color.parseColor("#8B8B8B");

    /**
     * Check-time banner colors: the check pair once a detection time exists, the uncheck pair when
     * the banner prompts the user to start a check.
     */
    private static int COLOR_CHECK = Color.parseColor("#568D0F");
    private static int COLOR_UNCHECK = Color.parseColor("#936921");
    private static int BG_CHECK = Color.parseColor("#C6F09B");
    private static int BG_UNCHECK = Color.parseColor("#FFEFC5");

    /**
     * Package-private and static, so a subclass in this package can wrap it in its own starter; it
     * puts the vehicle id in the intent and asks CommonFragmentActivity for a non-scrolling host.
     */
    static void _start(Context context, int vehicleId, Class<? extends VehicleTireMainFragment_> cls)
    {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(context, cls, vehicleId)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds all view state of the screen: the four tire panels, the vehicle, the shared
     * PressureConfig, the last stored tire group and the currently running TireCheck.
     */
    private class FragmentView extends CommonFragmentView
    {
        private TireView[] mTireView = null;
        private ImageView mVehicleImageView = null;
        private ImageView mDetectImageView = null;
        private TextView mTimeTextView = null;

        private USER_VEHICLE mVehicle = null;
        /**
         * Set only by updateView when a live reading arrives; onBackPressed writes to storage only
         * when it is true.
         */
        private boolean isDataChanged = false;

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_tire_main);
            // The setting button and the about icon appear only when the subclass returns a
            // setting fragment class.
            boolean settingable = getSettingFragment() != null;
            setTopView("轮胎状况", settingable ? getResources().getString(R.string.common_setting) : null, true);
            if (settingable)
            {
                setRightClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // mVehicle is assigned later in this constructor, but a click can only
                        // happen after construction ends, so it is set by then.
                        Intent intent = VehicleCommonActivity.getVehicleIntent(getContext(), getSettingFragment(), mVehicle.getUV_ID());
                        // The result comes back in onActivityResult under REQUEST_CODE_SETTING.
                        startActivityForResult(intent, REQUEST_CODE_SETTING);
                    }
                });

                // The about icon is added to the head view as a child placed at the end and
                // centered vertically, four paddings from the right edge; for example, a padding
                // of 8 px gives a 32 px margin.
                final ImageView aboutImageView = new ImageView(getContext());
                int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
                aboutImageView.setPadding(padding, padding, padding, padding);
                aboutImageView.setImageResource(R.drawable.common_about_blue);
                ViewGroup headView = (ViewGroup) getHeadActivity().getHeadView();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                layoutParams.rightMargin = padding * 4;
                headView.addView(aboutImageView, layoutParams);
                aboutImageView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        toAbout();
                    }
                });
            }
            // Must run before the loop below and setTire, because both read mTireView.
            initView();

            mVehicle = getVehicle();
            // mUvsTire is final and filled in place, so the panels and any later TireCheck setup
            // read the same object.
            mUvsTire.copyFrom(PressureConfig.load(getContext(), mVehicle));
            mLastTire = VehicleDataHelper.getTireInfo(mVehicle);
            // Each tire's TirePressure needs the settings before setTire renders it.
            for (TireView tireView : mTireView)
                tireView.getVehicleLastTire().loadSettings(mUvsTire);
            setTire(mLastTire);
        }

        private void initView()
        {
            mTimeTextView = (TextView) findViewById(R.id.vehicle_tire_main_time_tv);
            // The selected flag marks whether the banner already shows a check time, and
            // setCheckTime reads it; it starts false.
            mTimeTextView.setSelected(false);

            mVehicleImageView = (ImageView) findViewById(R.id.fargment_driving_tire_vehicle_iv);
            mVehicleImageView.setImageResource(R.drawable.vehicle_tire_main_vehicle_white);
            mVehicleImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A true return means a connection attempt started, so the vehicle image is
                    // disabled and the scanning animation shows until a failure or error
                    // re-enables it.
                    if (startConnect(mVehicle))
                        setClickable(false);
                }
            });
            mDetectImageView = (ImageView) findViewById(R.id.fargment_driving_tire_vehicle_detect_iv);
            mDetectImageView.setVisibility(View.INVISIBLE);

            // The position in this array is the tire index (0 lefttop, 1 righttop, 2 leftbottom, 3
            // rightbottom) used by updateView, setTire and loadLocalTire.
            int[] tireViewIds = {R.id.driving_tire_lefttop_fl, R.id.driving_tire_righttop_fl, R.id.driving_tire_leftbottom_fl, R.id.driving_tire_rightbottom_fl};
            mTireView = new TireView[tireViewIds.length];
            for (int i = 0; i < mTireView.length; i++)
                mTireView[i] = new TireView(i, findViewById(tireViewIds[i]));
        }

        /**
         * Binds one tire panel to the TirePressure that holds that tire's state; the panel is its
         * own click listener.
         */
        private class TireView implements View.OnClickListener
        {
            private final TirePressure mVehicleLastTire;

            private View mMainView = null;
            private TextView mPressureTextView = null;
            private ImageView mPressureImageView = null;
            private DrivingTireImageView mCursorImageView = null;
            private TextView mTempTextView = null;
            private TextView mStateTextView = null;

            private TireView(int index, View view)
            {
                mVehicleLastTire = new TirePressure(index);
                initView(view);
            }

            private void initView(View view)
            {
                mMainView = view;
                mMainView.setOnClickListener(this);
                mPressureTextView = (TextView) view.findViewById(R.id.driving_tire_pressure_tv);
                mPressureImageView = (ImageView) view.findViewById(R.id.driving_tire_pressure_iv);
                mCursorImageView = (DrivingTireImageView) view.findViewById(R.id.driving_tire_pressure_cursor_iv);
                mTempTextView = (TextView) view.findViewById(R.id.driving_tire_temp_tv);
                mStateTextView = (TextView) view.findViewById(R.id.driving_tire_state_tv);

                mPressureTextView.setText(R.string.value_none);
                // With no data the cursor sits at the middle of its range; for example, a minimum
                // of 1.8 and a maximum of 3.0 give 2.4.
                mCursorImageView.setValue((mCursorImageView.getMaxValue() + mCursorImageView.getMinValue()) / 2.0F);
                mTempTextView.setText(R.string.value_none);

                mPressureTextView.setTextColor(COLOR_BLUE);
                mPressureImageView.setImageResource(R.drawable.vehicle_tire_main_ring_blue);
                mCursorImageView.setImageResource(R.drawable.vehicle_tire_main_cursor_black);
                mTempTextView.setTextColor(COLOR_BLACK);
                mStateTextView.setText(null);
                mMainView.setBackgroundColor(BG_WHITE);
            }

            /**
             * Re-renders from this panel's own TirePressure; it is called after every change to
             * the settings, the stored record or live data.
             */
            private void notifyDataSetChanged()
            {
                setData(mVehicleLastTire);
            }

            /**
             * Null or error data gives placeholders on grey. Otherwise the pressure color is grey
             * for a data issue, the alarm color with a red cursor for a non-zero state code, or
             * blue.
             */
            private void setData(TirePressure tire)
            {
                if (tire != null && !tire.isErrorData())
                {
                    // The unit goes on its own line and is shrunk to 10 dip; for example, "2.4\n"
                    // has length 4, so the size span runs from 4 to the end and covers only the
                    // unit label.
                    String text = tire.getPressureText() + "\n";
                    Spannable spannable = new SpannableString(text + mUvsTire.getUnitLabelUpper());
                    spannable.setSpan(new AbsoluteSizeSpan(10, true), text.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (tire.hasDataIssue())
                    {
                        spannable.setSpan(new ForegroundColorSpan(COLOR_GREY), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mPressureImageView.setImageResource(R.drawable.vehicle_tire_main_ring_grey);
                        mCursorImageView.setImageResource(R.drawable.vehicle_tire_main_cursor_black);
                    } else if (tire.getStateCode() != 0)
                    {
                        spannable.setSpan(new ForegroundColorSpan(COLOR_WHITE), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mPressureImageView.setImageResource(R.drawable.vehicle_tire_main_ring_blue);
                        mCursorImageView.setImageResource(R.drawable.driving_tire_cursor_red);
                    } else
                    {
                        spannable.setSpan(new ForegroundColorSpan(COLOR_BLUE), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mPressureImageView.setImageResource(R.drawable.vehicle_tire_main_ring_blue);
                        mCursorImageView.setImageResource(R.drawable.vehicle_tire_main_cursor_black);
                    }
                    mPressureTextView.setText(spannable);
                    mCursorImageView.setValue(tire.getCurrentPressure());
                    // The same split applies here: the size span starts at tempText.length() and
                    // covers only " ℃".
                    String tempText = String.valueOf(tire.getTemperature());
                    spannable = new SpannableString(tempText + " ℃");
                    spannable.setSpan(new AbsoluteSizeSpan(10, true), tempText.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The color priority is grey for a data issue, then the alarm color for a high
                    // temperature, then black.
                    spannable.setSpan(tire.hasDataIssue() ? new ForegroundColorSpan(COLOR_GREY) : tire.isHighTemperature() ? new ForegroundColorSpan(COLOR_WHITE) : new ForegroundColorSpan(COLOR_BLACK), 0, spannable.length(), Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTempTextView.setText(spannable);

                    // Without a data issue, a state text wins over the low-battery label. With a
                    // data issue, the error text shows with a power-off or time-out icon, chosen
                    // by isPowerDepleted.
                    if (!tire.hasDataIssue())
                    {
                        String stateText = tire.getStateText();
                        if (stateText != null)
                        {
                            mStateTextView.setText(stateText);
                            mStateTextView.setTextColor(COLOR_WHITE);
                            mStateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else if (tire.isBatteryLow())
                        {
                            mStateTextView.setText("电量低");
                            mStateTextView.setTextColor(COLOR_POWER_LOW);
                            mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_tire_main_power_low, 0, 0, 0);
                        } else
                        {
                            mStateTextView.setText(null);
                            mStateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    } else
                    {
                        mStateTextView.setText(tire.getErrorText());
                        if (tire.isPowerDepleted())
                        {
                            mStateTextView.setTextColor(COLOR_POWER_OFF);
                            mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_tire_main_power_off, 0, 0, 0);
                        } else
                        {
                            mStateTextView.setTextColor(COLOR_GREY);
                            mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_tire_main_data_time_out, 0, 0, 0);
                        }
                    }

                    // Resets the grey background that the no-data branch may have set earlier.
                    mMainView.setBackgroundColor(Color.WHITE);
                } else
                {
                    mPressureTextView.setText(R.string.value_none);
                    mPressureTextView.setTextColor(COLOR_GREY);
                    mPressureImageView.setImageResource(R.drawable.vehicle_tire_main_ring_blue);
                    mCursorImageView.setValue((mCursorImageView.getMaxValue() + mCursorImageView.getMinValue()) / 2.0F);
                    mCursorImageView.setImageResource(R.drawable.vehicle_tire_main_cursor_black);
                    mTempTextView.setText(R.string.value_none);
                    mTempTextView.setTextColor(COLOR_GREY);
                    mStateTextView.setText(null);
                    mStateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mMainView.setBackgroundColor(BG_GREY);
                }
            }

            private TirePressure getVehicleLastTire()
            {
                return mVehicleLastTire;
            }

            @Override
            public void onClick(View v)
            {
                // The vehicle id is copied into the TirePressure before it goes to toDetail, so
                // the detail screen gets both the tire and its vehicle.
                if (v == mMainView)
                {
                    mVehicleLastTire.setUvId(mVehicle.getUV_ID());
                    toDetail(mVehicleLastTire);
                }
            }

            /**
             * Runs on the UI thread through updateView: it stores the reading with its timestamp
             * and then redraws the panel.
             */
            private void updateData(ObdCodeFormatter value, Date currentDate)
            {
                mVehicleLastTire.applyObdData(value, currentDate);
                notifyDataSetChanged();
            }
        }

        /**
         * Reads this vehicle's stored pressure records off the UI thread and builds a series
         * indexed by tire. On the UI thread, each panel gets its row, or null when there is no
         * result, so a non-null result needs at least four rows.
         */
        private void loadLocalTire()
        {
            new ResultTask<float[][]>()
            {

                @Override
                protected float[][] doInBackground()
                {
                    List<TirePressureRecord> tires = TireStore.getTires(mVehicle.getUV_ID());
                    return TirePressureRecord.buildPressureSeries(tires);

                }

                @Override
                protected void onPostExecute(float[][] result)
                {
                    for (int i = 0; i < mTireView.length; i++)
                    {
                        mTireView[i].getVehicleLastTire().setLastWeekMaxPressures(result == null ? null : result[i]);
                        // On each resume, the alarm rule is re-read from the vehicle's UVP_TIRE_FACTOR
                        // through getVehicle(). The PressureConfig applied in the constructor stays.
                        mTireView[i].getVehicleLastTire().setAlarmRule(TirePressureModel.fromJsonString(getVehicle().getUVP_TIRE_FACTOR()));
                        mTireView[i].notifyDataSetChanged();
                    }
                }

            }.execute();
        }

        /**
         * Runs on every resume, so records stored while away are shown when the user comes back.
         */
        @Override
        protected void onResume()
        {
            super.onResume();
            loadLocalTire();
        }

        private final static int REQUEST_CODE_SETTING = 1;

        /**
         * The setting screen returns its PressureConfig as JSON in the intent's action string; a
         * null intent or a failed parse leaves everything unchanged.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode)
            {
                case REQUEST_CODE_SETTING:
                {
                    if (data != null)
                    {
                        String txt = data.getAction();
                        PressureConfig pressureConfig = (PressureConfig) new PressureConfig().parseJson(txt);
                        if (pressureConfig != null)
                        {
                            mUvsTire.copyFrom(pressureConfig);
                            // A local copy of the volatile field, so the null check and the three
                            // calls use the same object even if the check thread clears the field
                            // in between.
                            TireCheck vehicleTireDetect = mVehicleTireDetect;
                            if (vehicleTireDetect != null)
                            {
                                vehicleTireDetect.setThreshold(pressureConfig.getDefaultAdjustStep());
                                vehicleTireDetect.setRange(pressureConfig.getDefaultMinValue(), pressureConfig.getDefaultMaxValue());
                                vehicleTireDetect.setPids(pressureConfig.getUsExchangeInts());
                            }
                            // Every panel takes the new config and redraws, so thresholds and
                            // units change at once.
                            for (TireView tireView : mTireView)
                            {
                                tireView.getVehicleLastTire().loadSettings(pressureConfig);
                                tireView.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
            }
        }

        /**
         * The stored group loaded at construction; onBackPressed reuses it, or creates one, and
         * replaces its tires before saving.
         */
        private TireGroup mLastTire = null;
        private final PressureConfig mUvsTire = new PressureConfig();

        /**
         * Volatile because the UI thread sets it in onUpdateTire and the detection thread clears
         * it when start() returns; it is null while no check runs.
         */
        private volatile TireCheck mVehicleTireDetect = null;

        /**
         * A successful connection hands the channel to onUpdateTire, finishing the screen cancels
         * the attempt, a failure re-enables the vehicle image, and a missing device shows a toast.
         * The method returns what the connector's startConnect returns.
         */
        private boolean startConnect(USER_VEHICLE vehicle)
        {
            final VehicleConnector vehicleConnector = new VehicleConnector()
            {
                @Override
                protected void onConnectSucceed(final ObdChannel channel)
                {
                    onUpdateTire(channel);
                }

                @Override
                protected boolean isConnectCanceled()
                {
                    return isFinishing();
                }

                @Override
                protected void onFailed(ObdError failCode)
                {
                    setClickable(true);
                }

                @Override
                protected void onNODevice(Context context, final USER_VEHICLE vehicle)
                {
                    MessageHelper.showToast("您还没有绑定车载盒子！");
                }
            };
            return vehicleConnector.startConnect(getContext(), vehicle);
        }

        /**
         * value.getIndex() selects the panel, so it must be between 0 and 3.
         */
        private void updateView(ObdCodeFormatter value, Date currentDate)
        {
            mTireView[value.getIndex()].updateData(value, currentDate);
            isDataChanged = true;
        }

        /**
         * The selected flag stops the banner colors from being set again on every reading: with a
         * date, the colors are set only when the flag goes from unselected to selected, and with
         * no date, the uncheck colors are set only while it is selected.
         */
        private void setCheckTime(Date date)
        {
            if (date != null)
            {
                // Live checks show the time to the second; setTire then replaces this with a
                // minute-level text for stored times.
                mTimeTextView.setText("最近检测 " + DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
                if (mTimeTextView.isSelected())
                    return;
                mTimeTextView.setSelected(true);
                mTimeTextView.setBackgroundColor(BG_CHECK);
                mTimeTextView.setTextColor(COLOR_CHECK);
            } else
            {
                mTimeTextView.setText("点击下方车辆图标即可检测轮胎状况");
                if (!mTimeTextView.isSelected())
                    return;
                mTimeTextView.setBackgroundColor(BG_UNCHECK);
                mTimeTextView.setTextColor(COLOR_UNCHECK);
            }
        }

        /**
         * Configures a TireCheck on the connected channel from mUvsTire and publishes it in
         * mVehicleTireDetect so that settings changes reach it. It then runs start() on a new
         * thread, which returns when the check ends, after which the field is cleared.
         */
        private void onUpdateTire(final ObdChannel channel)
        {
            final TireCheck vehicleTireDetect = new TireCheck(channel);
            // Reset is skipped when the vehicle's device is bound as a web or web 4G device; a
            // null device means no skip.
            boolean skipReset = mVehicle.getDEVICE() != null && (mVehicle.getDEVICE().isbindWebDevice() || mVehicle.getDEVICE().isbindWeb4GDevice());
            vehicleTireDetect.setSkipReset(skipReset);
            vehicleTireDetect.setThreshold(mUvsTire.getDefaultAdjustStep());
            vehicleTireDetect.setRange(mUvsTire.getDefaultMinValue(), mUvsTire.getDefaultMaxValue());
            vehicleTireDetect.setPids(mUvsTire.getUsExchangeInts());
            mVehicleTireDetect = vehicleTireDetect;
            vehicleTireDetect.setListener(new TireCheck.TireCheckListener()
            {
                // Wall-clock start plus elapsed realtime, so later changes of the system clock do not affect the check time
                private final long startTime = System.currentTimeMillis();
                // For example, a start of 1,000,000 ms with elapsed realtime 50,000 at start and
                // 53,500 now gives a check time of 1,003,500 ms.
                private final long bootStartTime = SystemClock.elapsedRealtime();

                @Override
                public void onStart(VehicleChannel channel)
                {
                }

                @Override
                public void onUpdate(final ObdCodeFormatter value)
                {
                    final Date currentDate = new Date(startTime + (SystemClock.elapsedRealtime() - bootStartTime));
                    // Listener callbacks come from the check thread, so view changes are posted to
                    // the UI thread.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setCheckTime(currentDate);
                            updateView(value, currentDate);
                        }
                    });
                }

                @Override
                public void onStop(VehicleChannel channel)
                {

                }

                @Override
                public void onError(ObdError failCode)
                {
                    // A canceled check does not re-enable the vehicle image; every other error
                    // does.
                    if (failCode == ObdError.CanceledException)
                        return;
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setClickable(true);
                        }
                    });
                }

                @Override
                public boolean isCancel()
                {
                    // The check counts as canceled once the host is finishing.
                    return isFinishing();
                }
            });
            // start() runs here to keep the blocking check off the UI thread; clearing
            // mVehicleTireDetect afterwards stops later settings results from reconfiguring a
            // finished check.
            new Thread()
            {
                public void run()
                {
                    setName("VehicleTireDetect Thread");
                    LogHelper.write(getName() + " start");
                    vehicleTireDetect.start();
                    LogHelper.write(getName() + " stop");
                    mVehicleTireDetect = null;
                }
            }.start();
        }

        /**
         * The visibility checks keep repeated calls from restarting the animation or clearing it
         * twice.
         */
        private void setClickable(boolean c)
        {
            mVehicleImageView.setEnabled(c);
            if (c)
            {
                if (mDetectImageView.getVisibility() != View.INVISIBLE)
                {
                    mDetectImageView.setVisibility(View.INVISIBLE);
                    mDetectImageView.clearAnimation();
                }
            } else
            {
                if (mDetectImageView.getVisibility() != View.VISIBLE)
                {
                    mDetectImageView.setVisibility(View.VISIBLE);
                    // The scan line sweeps from just above its own top to the parent's height; for
                    // example, a height of 40 and a parent of 300 move it from -40 to 300, taking
                    // 2 s per pass and repeating without end.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, -mDetectImageView.getHeight(), ((View) mDetectImageView.getParent()).getHeight());
                    animation.setDuration(2000);
                    animation.setRepeatCount(-1);
                    mDetectImageView.startAnimation(animation);
                }
            }
        }

        /**
         * Renders each stored tire by index and finds the latest recorded time among them, which
         * drives the banner.
         */
        private void setTire(TireGroup tire)
        {
            Date lastTime = null;
            if (tire != null && tire.getTires() != null)
            {
                for (int i = 0; i < mTireView.length; i++)
                {
                    mTireView[i].getVehicleLastTire().applyRecord(tire.findTire(i));
                    mTireView[i].notifyDataSetChanged();
                }
                // Tires with a null time are skipped; because the test is strict, the first of
                // several equal times is kept.
                for (TireRealtime tireRealtime : tire.getTires())
                    if (tireRealtime.getTime() != null && (lastTime == null || tireRealtime.getTime().getTime() > lastTime.getTime()))
                        lastTime = tireRealtime.getTime();
            }
            setCheckTime(lastTime);
            // Overrides the text that setCheckTime just wrote with a format without seconds.
            if (lastTime != null)
                mTimeTextView.setText("最近检测 " + DateUtils.formatDate(lastTime, "yyyy-MM-dd HH:mm"));
        }

        /**
         * Only live readings trigger a save: each panel's record is kept if it is non-null and has
         * a time, the list replaces the group's tires, and the group is saved under the vehicle id
         * before the default back handling.
         */
        @Override
        protected boolean onBackPressed()
        {
            if (isDataChanged)
            {
                if (mLastTire == null)
                    mLastTire = new TireGroup();
                List<TireRealtime> tires = new ArrayList<>();
                for (TireView tireView : mTireView)
                {
                    TireRealtime t = tireView.getVehicleLastTire().toRecord();
                    if (t != null && t.getTime() != null)
                        tires.add(t);
                }
                mLastTire.setTires(tires);
                TireStore.saveLastTire(mVehicle.getUV_ID(), mLastTire);
            }
            return super.onBackPressed();
        }
    }

    protected abstract void toAbout();

    protected abstract void toDetail(TirePressure tirePressure);

    /**
     * Returning null hides both the setting button and the about icon.
     */
    protected abstract Class<? extends VehicleCommonActivity.BaseVehicleFragment> getSettingFragment();
}
