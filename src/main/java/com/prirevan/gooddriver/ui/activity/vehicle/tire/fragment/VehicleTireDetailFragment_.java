/*
 * Renders the detail screen for one tire of a vehicle, and subclasses supply the chart widget and
 * how to plot the data. The TirePressure is sent to the screen as JSON in the activity intent
 * under its class name. It is merged with the vehicle's pressure settings and drawn at once, then
 * redrawn after cached records load and again after the web task reports success. Each redraw
 * rebuilds the status, the gauge marker, the advice and the hazard text from the tire's state
 * codes. It also passes this tire's time-sorted samples to loadChartData.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.f.tire.pressure.TireCheckTimes;
import com.prirevan.gooddriver.vehicle.param.TirePressureModel;
import com.prirevan.gooddriver.setting.vehicle.PressureConfig;
import com.prirevan.gooddriver.cache.user.TireStore;
import com.prirevan.gooddriver.net.task.LastDayTireTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.data.tire.TirePressureRecord;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class VehicleTireDetailFragment_ extends VehicleCommonActivity.BaseVehicleFragment {

    private static final int COLOR_UNKNOWN = Color.parseColor("#606060");

    /**
     * Left offset of the gauge marker inside a bar of the given width, split as a quarter below
     * min, a half spanning min..max and a quarter above max. width/4 and width/2 are integer
     * divisions done before the float math. Example with min 2.0, max 3.0 and width 200: value 2.5
     * gives 50 + (int)(100/1.0*0.5+0.5) = 100, and value 1.0 gives (int)(50/2.0*1.0+0.5) = 25.
     */
    private static int getLeftMargin(final float min, final float max, float value, int width) {
        float rate;
        if (value < min) {
            rate = min - 0;
            // Guards the division below: with min 0 the lower quarter has no scale, so the marker
            // sits at the middle of that quarter.
            if (rate == 0) {
                return width / 8;
            }
            return (int) (width / 4 / rate * (value - 0) + 0.5f);
        }

        // Values above max are placed from the right by getRightMargin, so the left offset is
        // dropped.
        if (value > max) {
            return 0;
        }

        rate = max - min;
        // When min equals max the range has zero length, so the marker is centred rather than
        // dividing by zero.
        if (rate == 0) {
            return width / 2;
        }
        rate = width / 2 / rate * (value - min);
        return width / 4 + (int) (rate + 0.5f);
    }

    /**
     * Right offset for values above max, measured inside the right quarter and scaled by min, so
     * the quarter covers max..max+min. Example with min 2.0, max 3.0 and width 200: value 3.5
     * gives (int)(50/2.0*1.5+0.5) = 38, value 5.0 gives 0, and anything further out goes negative
     * and is clamped to 0 so the marker stays at the right edge.
     */
    private static int getRightMargin(final float min, final float max, final float value, int width) {
        if (value <= max) {
            return 0;
        }

        float rate = min - 0;
        if (rate == 0) {
            return width / 8;
        }
        int result = (int) (width / 4 / rate * (max + rate - value) + 0.5f);
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    /**
     * Threshold quoted in the slow-leak analysis text, chosen by the same unit code as
     * PressureConfig.getUnit(). Codes 1 and 2 have their own values, and every other code uses the
     * default.
     */
    private static float getSlowDownStandardValue(int unit) {
        switch (unit) {
            case 1:
                return 4.3f;
            case 2:
                return 29.6485f;
            default:
                return 0.29655173f;
        }
    }

    /**
     * Opens the vehicle screen for the given subclass with the tire's vehicle id. The JSON extra
     * is keyed by TirePressure's class name, which is exactly the key FragmentView reads back when
     * it is created.
     */
    static void _start(Context context, TirePressure bean, Class<? extends VehicleTireDetailFragment_> clazz) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, clazz, bean.getUV_ID());
        intent.putExtra(TirePressure.class.getName(), bean.toJson());
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * Entry point that takes no subclass type: it loads the concrete subclass by its fully
     * qualified name and starts it. A null bean starts nothing, and if the class cannot be found
     * the stack trace is printed and nothing opens.
     */
    @SuppressWarnings("unused")
    public static void startVehicleTireDetailFragment(Context context, TirePressure bean) {
        if (bean == null) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireDetailFragment");
            _start(context, bean, (Class<? extends VehicleTireDetailFragment_>) clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * May return null, in which case initView hides the whole chart section instead of adding a
     * view.
     */
    protected abstract View getChartView(Context context);

    /**
     * Receives three parallel lists of equal length, one entry per record of this tire, in
     * ascending time order. Pressures are already converted to the given unit and temperatures are
     * cast to float.
     */
    protected abstract void loadChartData(int unit, List<Date> dateList, List<Float> pressureList, List<Float> temperatureList);

    /**
     * Every fragment instance gets a fresh FragmentView, which parses the intent and renders
     * during construction.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the inflated layout's views and all screen state. Field initializers run after the
     * superclass constructor and before the body, so the tire and vehicle are resolved before
     * initView and setRouteTire use them.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {

        // -----------------INFO-----------------------
        private TextView mTimeTextView = null;            // 时间
        private TextView mStateTextView = null;           // 状态
        private TextView mStateContentTextView = null;    // 状态描述内容(异常、缓慢漏气描述)
        private TextView mSlowdownIgnoreTextView = null;  // 缓慢漏气忽略提醒文本框
        /**
         * Kept in memory so that a redraw after chart data arrives still shows the button as
         * ignored once the user has tapped it on this screen.
         */
        private boolean mSlowdownIgnored = false;
        private TextView mPressureValueTextView = null;   // 胎压(显示值/单位)
        private TextView mPressureUnitTextView = null;    // 胎压(显示值/单位)
        private TextView mTemperatureTextView = null;     // 胎温(显示值/单位)
        private TextView mBatteryTextView = null;         // 电量
        @Deprecated
        private TextView mSignalTextView = null;          // 信号
        private TextView mStateAdviceTextView = null;     // 状态建议内容
        // --------------------------------------------
        private View mCurrentView = null;                 // 当前胎压位置
        private TextView mCurrentTextView = null;
        private TextView mMinTextView = null;
        private TextView mMaxTextView = null;
        // ----------------------------------------------
        private TextView mChartTitleTextView = null;
        private TextView mChartPressureUnitTextView = null;
        private TextView mChartY1TitleTextView = null;
        // ----------------------------------------------
        private View mAdviseView = null;
        private TextView mAdviseTextView = null; // 建议
        // ----------------------------------------------
        private View mContentView = null; // 危害说明
        private TextView mContentTextView = null;

        /**
         * Settings copy that supplies the unit, the adjustment and the min/max values for every
         * label and conversion on this screen.
         */
        private final PressureConfig mUvsTire = new PressureConfig();
        /**
         * Parsed from the extra written by _start. A missing extra would leave nothing to render,
         * since every later step dereferences this tire.
         */
        private TirePressure mVehicleTire = JsonModel.parseObject(VehicleTireDetailFragment_.this.getActivity().getIntent().getStringExtra(TirePressure.class.getName()), TirePressure.class);

        /**
         * Declared after mVehicleTire because it looks the vehicle up by that tire's id, and
         * initializers run in declaration order.
         */
        private USER_VEHICLE mVehicle = VehicleController.getVehicleById(mVehicleTire.getUV_ID());

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_tire_detail);
            // The settings must be loaded and applied to the tire before the first setRouteTire,
            // because its pressure text and state depend on them.
            mUvsTire.copyFrom(PressureConfig.load(getContext(), mVehicle));
            mVehicleTire.loadSettings(mUvsTire);

            // The title is the wheel name for this tire's index followed by a status suffix.
            VehicleTireDetailFragment_.this.setTopView(ObdCodeFormatter.getWheelName(mVehicleTire.getIndex()) + "状况");

            // Views must be bound before setRouteTire, which writes to all of them. The first
            // render passes no last date, so a slow-leak window defaults to seven days before the
            // check date.
            initView();
            setRouteTire(mVehicleTire, null);
            loadLocalChartData(mVehicleTire);
        }

        private void initView() {
            mTimeTextView = (TextView) findViewById(R.id.vehicle_tire_detail_time_tv);
            mStateTextView = (TextView) findViewById(R.id.vehicle_tire_detail_state_tv);
            mStateContentTextView = (TextView) findViewById(R.id.vehicle_tire_detail_state_content_tv);
            mSlowdownIgnoreTextView = (TextView) findViewById(R.id.vehicle_tire_slowdown_ignore_tv);
            mSlowdownIgnoreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reuses the vehicle's stored ignore record or creates one, stamps the current
                    // time for this tire index, and persists it per vehicle id. The in-memory flag
                    // and the greyed, disabled button then take effect immediately.
                    TireCheckTimes checkTimes = TireStore.getTireIgnored(mVehicle.getUV_ID());
                    if (checkTimes == null) {
                        checkTimes = new TireCheckTimes();
                        checkTimes.withUvId(mVehicle.getUV_ID());
                    }

                    checkTimes.setTimeNow(mVehicleTire.getIndex());
                    TireStore.saveTireIgnored(checkTimes);
                    mSlowdownIgnored = true;
                    setIgnore(true);
                    LogHelper.write(ObdCodeFormatter.getWheelName(mVehicleTire.getIndex()) + "选择忽略提醒，7天内不再提醒缓慢漏气");
                }
            });
            mPressureValueTextView = (TextView) findViewById(R.id.vehicle_tire_detail_pressure_value_tv);
            mPressureUnitTextView = (TextView) findViewById(R.id.vehicle_tire_detail_pressure_unit_tv);
            mTemperatureTextView = (TextView) findViewById(R.id.vehicle_tire_detail_temperature_value_tv);
            mBatteryTextView = (TextView) findViewById(R.id.vehicle_tire_detail_battery_tv);
            mSignalTextView = (TextView) findViewById(R.id.vehicle_tire_detail_signal_tv);
            mStateAdviceTextView = (TextView) findViewById(R.id.vehicle_tire_detail_state_advice_tv);

            mStateAdviceTextView.setVisibility(View.GONE); // 这里默认关闭
            mCurrentView = findViewById(R.id.vehicle_tire_detail_current_main_ll);
            mCurrentTextView = (TextView) findViewById(R.id.vehicle_tire_detail_current_tv);
            mMinTextView = (TextView) findViewById(R.id.vehicle_tire_detail_min_tv);
            mMaxTextView = (TextView) findViewById(R.id.vehicle_tire_detail_max_tv);
            mChartY1TitleTextView = (TextView) findViewById(R.id.vehicle_tire_detail_chart_pressure_y1_title_tv);
            mChartTitleTextView = (TextView) findViewById(R.id.vehicle_tire_detail_chart_title_tv);
            mChartPressureUnitTextView = (TextView) findViewById(R.id.vehicle_tire_detail_chart_pressure_unit_tv);
            mAdviseView = findViewById(R.id.vehicle_tire_detail_advise_ll);
            mAdviseTextView = (TextView) findViewById(R.id.vehicle_tire_detail_advise_tv);
            mContentView = findViewById(R.id.vehicle_tire_detail_content_ll);
            mContentTextView = (TextView) findViewById(R.id.vehicle_tire_detail_content_tv);

            // 曲线
            View chartView = VehicleTireDetailFragment_.this.getChartView(getContext());
            // The chart is optional per subclass; without a view its whole container is hidden.
            if (chartView != null) {
                ((LinearLayout) findViewById(R.id.vehicle_tire_detail_chart_ll)).addView(chartView);
            } else {
                findViewById(R.id.vehicle_tire_detail_chart_main_ll).setVisibility(View.GONE);
            }
        }

        /**
         * Reads cached records off the main thread and draws them first. The web load is chained
         * only after that result arrives, even when the cache returns null, so the two loads never
         * render at the same time.
         */
        private void loadLocalChartData(final TirePressure vehicleTire) {
            new ResultTask<List<TirePressureRecord>>() {

                @Override
                protected List<TirePressureRecord> doInBackground() {
                    return TireStore.getTires(vehicleTire.getUV_ID());
                }

                @Override
                protected void onPostExecute(List<TirePressureRecord> result) {
                    if (result != null) {
                        setChartData(vehicleTire, result);
                    }

                    loadWebChartData(vehicleTire);
                }

            }.execute();
        }

        private void loadWebChartData(final TirePressure vehicleTire) {
            // The listener reports the activity finishing as cancellation. A successful result
            // redraws the screen with the downloaded records, replacing the cached ones.
            new LastDayTireTask(mVehicle).start(new NoOpTaskListener() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object object) {
                    setChartData(vehicleTire, (List<TirePressureRecord>) object);
                }

            });
        }

        @SuppressWarnings("unchecked")
        private void setChartData(final TirePressure vehicleTire, List<TirePressureRecord> tireList) {
            // The series is indexed by tire index. A null result clears this tire's last-week
            // maxima instead of indexing into it.
            float[][] maxTimes = TirePressureRecord.buildPressureSeries(tireList);
            vehicleTire.setLastWeekMaxPressures(maxTimes == null ? null : maxTimes[vehicleTire.getIndex()]);

            // The alarm rule comes from the hosting vehicle's tire-factor JSON and is applied only
            // when that vehicle is present.
            if (VehicleTireDetailFragment_.this.getVehicle() != null) {
                vehicleTire.setAlarmRule(TirePressureModel.fromJsonString(VehicleTireDetailFragment_.this.getVehicle().getUVP_TIRE_FACTOR()));
            }

            // Picks this tire's record with the highest pressure; on equal pressures the first one
            // seen wins. Its time becomes the start of the slow-leak analysis window in
            // setRouteTire.
            TirePressureRecord last = null;
            for (TirePressureRecord tire : tireList) {
                if (vehicleTire.getIndex() == tire.getTireType()) {
                    if (last == null || tire.getPressure() > last.getPressure()) {
                        last = tire;
                    }
                }
            }
            setRouteTire(vehicleTire, last == null ? null : last.getRecordTime());

            // The caller's list is sorted in place by record time. Only records whose tire type
            // matches this tire's index are plotted, and an empty list leaves the chart unchanged.
            if (!tireList.isEmpty()) {
                Collections.sort(tireList, new Comparator<TirePressureRecord>() {
                    @Override
                    public int compare(TirePressureRecord op, TirePressureRecord op2) {
                        return op.getRecordTime().compareTo(op2.getRecordTime()); // 按时间升序
                    }
                });

                List<Date> dateList = new ArrayList<>();
                List<Float> pressureList = new ArrayList<>();
                List<Float> temperatureList = new ArrayList<>();
                for (TirePressureRecord tire : tireList) {
                    if (tire.getTireType() == vehicleTire.getIndex()) {
                        dateList.add(tire.getRecordTime());
                        // Converts the stored pressure into the display unit with the configured
                        // adjustment, so the chart matches the labels set in setRouteTire.
                        pressureList.add(TirePressureRecord.convertPressure(mUvsTire.getUnit(), tire.getPressure(), mUvsTire.getAdjust()));
                        temperatureList.add((float) tire.getTemperature());
                    }
                }
                VehicleTireDetailFragment_.this.loadChartData(mUvsTire.getUnit(), dateList, pressureList, temperatureList);
            }
        }

        private void setCurrentLocation(float current, float min, float max) {
            // The marker offset is scaled to the bar drawable's intrinsic width, not to the
            // measured view width.
            int labelWidth = VehicleTireDetailFragment_.this.getResources().getDrawable(R.drawable.vehicle_tire_bar).getIntrinsicWidth();

            int gravity;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCurrentTextView.getLayoutParams();
            // Above max the text is right-aligned with a right margin; otherwise it is
            // left-aligned with a left margin, so only one of the two helpers is used on each
            // call.
            if (current > max) {
                lp.rightMargin = getRightMargin(min, max, current, labelWidth);
                gravity = Gravity.RIGHT;
            } else {
                lp.leftMargin = getLeftMargin(min, max, current, labelWidth);
                gravity = Gravity.LEFT;
            }
            lp.gravity = gravity;
            mCurrentTextView.setLayoutParams(lp);
        }

        /**
         * Switches the slow-leak ignore button between the grey, disabled ignored look and the
         * red, clickable prompt.
         */
        private void setIgnore(boolean isIgnore) {
            if (isIgnore) {
                mSlowdownIgnoreTextView.setBackgroundResource(R.drawable.tire_ignore_grey);
                mSlowdownIgnoreTextView.setTextColor(VehicleTireDetailFragment_.this.getResources().getColor(R.color.common_custom_dark));
                mSlowdownIgnoreTextView.setText("已忽略");
                mSlowdownIgnoreTextView.setEnabled(false);
            } else {
                mSlowdownIgnoreTextView.setBackgroundResource(R.drawable.tire_ignore_red);
                mSlowdownIgnoreTextView.setTextColor(VehicleTireDetailFragment_.this.getResources().getColor(R.color.tire_slowdown_warn_red));
                mSlowdownIgnoreTextView.setText("忽略提醒");
                mSlowdownIgnoreTextView.setEnabled(true);
            }
        }

        @SuppressLint("SetTextI18n")
        private void setRouteTire(TirePressure tire, Date lastDate) {
            // Unit labels are refreshed on every render because the screen may be redrawn after
            // the data loads.
            mPressureUnitTextView.setText(mUvsTire.getUnitSuffix());
            // 曲线
            mChartY1TitleTextView.setText(mUvsTire.getUnitSuffix());
            mChartPressureUnitTextView.setText("胎压（单位：" + mUvsTire.getUnitSuffix() + "）");

            // Each render starts with the ignore button and the state advice hidden, and only the
            // branches that need them turn them back on.
            mSlowdownIgnoreTextView.setVisibility(View.GONE); // 默认不显示缓慢漏气的忽略按钮
            mStateAdviceTextView.setVisibility(View.GONE);

            // Valid data needs both a non-error flag and a check date. Everything else falls to
            // the sensor-abnormal branch, which hides the time and the gauge.
            if (!tire.isErrorData() && tire.getCheckDate() != null) { // 有基本数据
                mTimeTextView.setVisibility(View.VISIBLE);
                mTimeTextView.setText("本次检测 " + DateUtils.formatDate(tire.getCheckDate(), "yyyy-MM-dd HH:mm"));
                mCurrentView.setVisibility(View.VISIBLE);

                // The marker is positioned against the default min and max values from the
                // settings.
                setCurrentLocation(tire.getCurrentPressure(), mUvsTire.getDefaultMinValue(), mUvsTire.getDefaultMaxValue());
                String currentText = tire.getPressureText(); // 显示值
                // Units 1 and 2 show min and max as whole numbers, and every other unit uses the
                // precise format.
                switch (mUvsTire.getUnit()) {
                    case 1:
                    case 2:
                        mCurrentTextView.setText(Html.fromHtml("本次" + "   " + "<font color=\"#1c7dfb\">" + currentText + "</font>"));
                        mMinTextView.setText(DisplayFormatter.formatWhole(mUvsTire.getMinValue()));
                        mMaxTextView.setText(DisplayFormatter.formatWhole(mUvsTire.getMaxValue()));
                        break;
                    default:
                        mCurrentTextView.setText(Html.fromHtml("本次" + "   " + "<font color=\"#1c7dfb\">" + currentText + "</font>"));
                        mMinTextView.setText(DisplayFormatter.formatPrecise(mUvsTire.getMinValue()));
                        mMaxTextView.setText(DisplayFormatter.formatPrecise(mUvsTire.getMaxValue()));
                        break;
                }

                // 基本数据
                mPressureValueTextView.setText(currentText);
                mTemperatureTextView.setText(String.valueOf(tire.getTemperature()));

                StringBuilder adviceString = null;
                StringBuilder contentString = null;
                // 传感器异常或丢失，四个Tab均处理为传感器异常
                if (tire.hasDataIssue()) {
                    // The selected state is set on each value that is in trouble. Here pressure
                    // and temperature are also replaced by the no-value string, overriding the
                    // texts written just above.
                    mPressureValueTextView.setSelected(true);
                    mTemperatureTextView.setSelected(true);
                    mBatteryTextView.setSelected(true);
                    mPressureValueTextView.setText(R.string.value_none);
                    mTemperatureTextView.setText(R.string.value_none);
                    mStateTextView.setText(ObdCodeFormatter.getWheelName(tire.getIndex()) + tire.getErrorText());

                    // A depleted battery gets its own battery text and replacement advice. Any
                    // other data issue lists the possible sensor causes instead.
                    if (tire.isPowerDepleted()) {
                        mStateContentTextView.setVisibility(View.GONE);
                        mBatteryTextView.setText("电量耗尽");
                        mStateAdviceTextView.setVisibility(View.VISIBLE);
                        mStateAdviceTextView.setText("建议及时更换传感器电池");
                    } else {
                        mStateContentTextView.setVisibility(View.VISIBLE);
                        mStateContentTextView.setText("1、传感器遗失\n2、传感器发生故障\n3、传感器没电");
                        mBatteryTextView.setText(R.string.value_none);
                        mStateAdviceTextView.setVisibility(View.VISIBLE);
                        mStateAdviceTextView.setText("建议检查传感器是否丢失/故障");
                    }

                    // This advice replaces any other, and no hazard text is built on this path.
                    StringBuilder builder = new StringBuilder();
                    builder.append("1、在退出优驾App的情况下，尝试重新插拔优驾盒子恢复胎压数据监测。");
                    builder.append("\n2、检查轮胎上的传感器是否完好、没有缺失，若丢失了其中传感器，请与客服联系重新购买对应编号传感器。");
                    builder.append("\n3、传感器没电，需要重新购买电池进行更换。");
                    builder.append("\n4、可以尝试给传感器重新匹配，如无法进行传感器匹配学习或匹配后数据依然不更新，则传感器可能发生故障，需要更换。");
                    adviceString = builder;
                } else {
                    // Status 0 means the pressure is fine, so the pressure field is marked only
                    // for non-zero codes. The temperature field is marked separately by the
                    // high-temperature flag.
                    int status = tire.getStateCode();
                    boolean temperatureBad = tire.isHighTemperature();

                    mPressureValueTextView.setSelected(status != 0);
                    mTemperatureTextView.setSelected(temperatureBad);
                    if (tire.isBatteryLow()) {
                        mBatteryTextView.setText("电量低");
                        mBatteryTextView.setSelected(true);
                        mStateAdviceTextView.setVisibility(View.VISIBLE);
                        mStateAdviceTextView.setText("建议及时更换传感器电池");
                    } else {
                        mBatteryTextView.setText("充足");
                        mBatteryTextView.setSelected(false);
                    }
                    // The signal strength shown is inferred from whether the tire data has been
                    // updated.
                    if (tire.isUpdate()) {
                        mSignalTextView.setText("较强");
                        mSignalTextView.setSelected(false);
                    } else {
                        mSignalTextView.setText("较低");
                        mSignalTextView.setSelected(true);
                    }

                    String tireStatusText = tire.getStatusText();
                    // A null status text is shown as the normal wording after the wheel name.
                    mStateTextView.setText(ObdCodeFormatter.getWheelName(tire.getIndex()) + (tireStatusText == null ? "正常" : tireStatusText));
                    // Both the threshold and the pressure drop use the same number format and unit
                    // suffix as the min and max labels.
                    if (status == 4) { // 缓慢漏气状态，展示分析信息
                        mStateContentTextView.setVisibility(View.VISIBLE);

                        String unit = mUvsTire.getUnitSuffix();
                        int unitType = mUvsTire.getUnit();
                        String standard = null;
                        String drop = null;
                        switch (unitType) {
                            case 1:
                            case 2:
                                standard = DisplayFormatter.formatWhole(getSlowDownStandardValue(mUvsTire.getUnit())) + unit;
                                drop = DisplayFormatter.formatWhole(tire.getPressureDrop()) + unit;
                                break;
                            default:
                                standard = DisplayFormatter.formatPrecise(getSlowDownStandardValue(mUvsTire.getUnit())) + unit;
                                drop = DisplayFormatter.formatPrecise(tire.getPressureDrop()) + unit;
                                break;
                        }

                        // The window starts at the highest-pressure record's time when chart data
                        // has supplied one. Otherwise it starts seven days before the check date,
                        // so the text reads start-date, a dash, then the check date.
                        Calendar calendar = Calendar.getInstance();
                        if (lastDate != null) {
                            calendar.setTime(lastDate);
                        } else {
                            calendar.setTime(tire.getCheckDate());
                            calendar.add(Calendar.DAY_OF_YEAR, -7);
                        }
                        String dateMsg = DateUtils.formatDate(calendar.getTime(), "MM月dd日") + "-" + DateUtils.formatDate(tire.getCheckDate(), "MM月dd日");
                        String content = "<font color=\"#ff0000\">分析：" + dateMsg
                                + "下降" + drop + "</font><br/>" + "一周内胎压下降幅度大于" + standard + "，存在缓慢漏气。"
                                + "<br/>可能原因：<br/>1、轮胎扎到铁钉、螺丝、铁丝等异物。" + "<br/>2、轮胎气门嘴漏气。<br/>3、轮胎侧面及内沿破损、轮毂变形等。";
                        mStateContentTextView.setText(Html.fromHtml(content));
                        mSlowdownIgnoreTextView.setVisibility(View.VISIBLE);
                        // Each slow-leak render starts with the button enabled, unless the tire
                        // was ignored on this screen.
                        setIgnore(mSlowdownIgnored);
                    } else {
                        mStateContentTextView.setVisibility(View.GONE);
                    }

                    // 数据有更新时，按胎压状态给出建议和危害说明
                    if (tire.isUpdate()) {
                        int count = 3; // 已有建议条数
                        // Each status case sets adviceString, contentString and count, the number
                        // of advice items already written, so that temperature advice continues
                        // the numbering. For example status 2 leaves count 3, so the temperature
                        // items are numbered 4 and 5, while statuses 3 and 4 give 2 and 3 and any
                        // other status gives 1 and 2.
                        switch (status) {
                            case 1: {
                                adviceString = new StringBuilder();
                                adviceString.append("1、请联系附近的汽车维修点或4S服务点进行轮胎充气；");
                                adviceString.append("\n2、行车前请检查4个轮胎的胎压均衡，胎压不均衡会导致油耗增高、轮胎加速磨损；");
                                adviceString.append("\n3、若上述胎压报警值不合理，可在设置项修改相应的最低报警胎压值。");

                                StringBuilder str = new StringBuilder();
                                str.append("胎压过低的危害");
                                str.append("\n1、轮胎和地面的摩擦系数加大而过热，摩擦过大也加速轮胎的磨损；");
                                str.append("\n2、容易造成爆胎（有数据表明，一般爆胎都是胎压过低引起的，尤其是车辆满载的情况下）。");
                                contentString = str;
                                break;
                            }
                            case 2: {
                                adviceString = new StringBuilder();
                                adviceString.append("1、当前车辆仍可以保持行驶，但务必尽快到达最近的汽车维修点或4S服务点进行适当放气来调整胎压；");
                                adviceString.append("\n2、夏季长时间行车会导致轮胎温度过高，胎压会随之升高，这是正常现象。胎温过高时，请注意停车休息等待轮胎自然降温；");
                                adviceString.append("\n3、若上述胎压报警值不合理，可在设置项修改相应的最高报警胎压值。");

                                StringBuilder str = new StringBuilder();
                                str.append("胎压过高的危害");
                                str.append("\n1、轮胎抓地力减少，在湿滑路面行驶时制动距离加长；");
                                str.append("\n2、加快轮胎中间胎面的磨损；");
                                str.append("\n3、车辆避震效果变差。");
                                contentString = str;
                                break;
                            }
                            case 3: {
                                adviceString = new StringBuilder();
                                adviceString.append("1、检查轮胎是否漏气。");
                                StringBuilder str = new StringBuilder();
                                str.append("轮胎漏气的危害");
                                str.append("\n轮胎漏气极大可能导致交通事故。");
                                contentString = str;
                                count = 1;
                                break;
                            }
                            case 4: {
                                adviceString = new StringBuilder();
                                adviceString.append("1、当前车辆仍可以保持行驶，但务必尽快到达最近的汽车维修店或4S服务点进行轮胎的检查。");

                                StringBuilder str = new StringBuilder();
                                str.append("轮胎缓慢漏气的危害");
                                str.append("\n1、轮胎常扎到铁钉、螺丝、铁丝、玻璃碎片等异物，其中铁钉和螺丝容易把轮胎刺穿，造成慢漏气，不及时清理，可能会加剧轮胎破损部位的破损程度。");
                                str.append("\n2、轮胎的侧面及内沿破损，不建议补胎，应尽早更换新轮胎，以免出现爆胎的意外。");
                                str.append("\n3、轮胎缓慢漏气也可能因为轮毂的变形、破裂、不密封、腐蚀等原因造成，遇到这些情况请及时到店检查和维修。");
                                contentString = str;
                                count = 1;
                                break;
                            }
                            default:
                                count = 0;
                                break;
                        }
                        // High-temperature advice and hazard text are appended to any status text
                        // with a newline separator, or they start new builders when the status
                        // produced none.
                        if (temperatureBad) {
                            if (adviceString == null) {
                                adviceString = new StringBuilder();
                            } else {
                                adviceString.append("\n");
                            }
                            adviceString.append((count + 1) + "、夏季长时间行车会导致轮胎温度过高，建议您在合适路段停车休息，等待轮胎自然降温，切忌向轮胎洒水降温；\n");
                            adviceString.append((count + 2) + "、某个轮胎的温度异常升高，可能是发生啃胎现象，建议到汽车维修点或4S服务点进行四轮定位检查。");

                            StringBuilder str = contentString;
                            if (str == null) {
                                str = new StringBuilder();
                            } else {
                                str.append("\n");
                            }
                            str.append("胎温过高");
                            str.append("\n1、轮胎胎压不均衡，会导致低压轮胎摩擦过大，轮胎温度会上升较快；");
                            str.append("\n2、在轮胎温度过高时，切忌使用泼冷水的办法降温，因为突然冷却会造成胎面和胎侧胶层各部分收缩不均匀而发生裂纹，缩短轮胎使用寿命。");
                            contentString = str;
                        }

                        // Battery advice is used only when no status or temperature advice exists,
                        // so it never adds to another list.
                        if (adviceString == null && tire.isBatteryLow()) {
                            StringBuilder str = new StringBuilder();
                            str.append("1、轮胎传感器的纽扣电池电量不足，建议您购买新的纽扣电池进行更换。纽扣电池的型号为CR1632。");
                            adviceString = str;
                        }
                    } else {
                        // Data that has not been updated gets only the sensor-check advice. No
                        // hazard text is set, so the content section is hidden at the end.
                        StringBuilder str = new StringBuilder();
                        String string = "1、检查轮胎上的传感器是否完好、没有缺失，若丢失了其中传感器，请与客服联系重新购买对应编号传感器。";
                        str.append(string);
                        adviceString = str;
                    }
                }

                // 分析建议
                mChartTitleTextView.setText(ObdCodeFormatter.getWheelName(tire.getIndex()) + "近期监测曲线");
                // The advice panel shows only when some branch produced advice.
                if (adviceString == null) {
                    mAdviseView.setVisibility(View.GONE);
                } else {
                    mAdviseView.setVisibility(View.VISIBLE);
                    mAdviseTextView.setText(adviceString);
                }
                // The early return keeps the hazard section visible; every other path reaches the
                // final statement that hides it.
                if (contentString != null) {
                    mContentView.setVisibility(View.VISIBLE);
                    mContentTextView.setText(contentString);
                    return;
                }
            } else { // 传感器异常
                // The sensor-abnormal branch blanks and marks all four values, including the
                // signal, and always shows fixed advice.
                mTimeTextView.setVisibility(View.GONE);
                mCurrentView.setVisibility(View.GONE);

                mStateTextView.setText(ObdCodeFormatter.getWheelName(tire.getIndex()) + "异常"); // 传感器异常
                mStateContentTextView.setVisibility(View.VISIBLE);
                mStateContentTextView.setText("1、传感器遗失\n2、传感器发生故障");
                mPressureValueTextView.setText(R.string.value_none);
                mPressureValueTextView.setSelected(true);
                mTemperatureTextView.setText(R.string.value_none);
                mTemperatureTextView.setSelected(true);
                mBatteryTextView.setText(R.string.value_none);
                mBatteryTextView.setSelected(true);
                mSignalTextView.setText(R.string.value_none);
                mSignalTextView.setSelected(true);

                // This advice is set directly, and no hazard content is built, so the final
                // statement hides that section.
                mAdviseView.setVisibility(View.VISIBLE);
                mAdviseTextView.setText("1、查看传感器是否遗失，如遗失，请联系优驾客服，重新购买传感器。" + "\n2、无遗失，请重新给传感器匹配。");
            }

            // 内容
            mContentView.setVisibility(View.GONE);
        }

    }

}
