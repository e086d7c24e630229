/*
 * Renders the detail screen for one tire of a vehicle. onCreate parses the tire record from the
 * intent, loads the vehicle's pressure settings into mUvsTire, binds the views and draws the
 * record once through setRouteTire. loadLocalChartData then reads stored readings in the
 * background and afterwards always starts loadWebChartData, so setChartData can run twice; each
 * run updates mROUTE_TIRE, redraws the page and passes time-sorted series for this wheel to the
 * subclass's loadChartData. The slow-leak ignore button saves an ignore record through TireDao and
 * sets mSlowdownIgnored, which setRouteTire reads on later redraws.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.tire;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.b.TireDao;
import com.prirevan.gooddriver.g.a.BaseAsyncTask;
import com.prirevan.gooddriver.g.c.TireLeakIgnoreTimes;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.LastDayTireRequest;
import com.prirevan.gooddriver.h.LogWriter;
import com.prirevan.gooddriver.i.DateTimeUtils;
import com.prirevan.gooddriver.model.a.a.c.TirePressureSetting;
import com.prirevan.gooddriver.model.a.h;
import com.prirevan.gooddriver.model.bean.ANALYZE_ROUTE_TIRE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.TireState;
import com.prirevan.gooddriver.obd.c.TireReading;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Abstract because subclasses supply the chart view and bind its data; the text, bar and advice
 * parts of the screen are handled here.
 */
public abstract class VehicleTireDetailActivity_ extends BaseCommonTopActivity {
    /**
     * Text color for the pressure, temperature and battery values when TPMS.a() flags the reading
     * in setRouteTire.
     */
    private static final int COLOR_UNKNOWN = Color.parseColor("#606060");
    private USER_VEHICLE mVehicle;
    /**
     * Final and filled in place by setFrom in onCreate. It supplies the unit name, unit code,
     * calibration and alarm thresholds to every render, so it must be filled before setRouteTire
     * first runs.
     */
    private final TirePressureSetting mUvsTire = new TirePressureSetting();
    /**
     * Parsed from the intent in onCreate; the same instance is later passed to setChartData, which
     * updates it through its a(...) calls before each redraw.
     */
    private h mROUTE_TIRE;
    private TextView mTimeTextView;
    private TextView mStateTextView;
    private TextView mStateContentTextView;
    private TextView mSlowdownIgnoreTextView;
    /**
     * Starts false on each creation and is set only by the ignore button's click handler;
     * setRouteTire uses it to style that button when the alarm code is 8.
     */
    private boolean mSlowdownIgnored;
    private TextView mPressureValueTextView;
    private TextView mPressureUnitTextView;
    private TextView mTemperatureTextView;
    private TextView mBatteryTextView;
    private TextView mSignalTextView;
    private View mCurrentMainLinearLayout;
    private TextView mCurrentTextView;
    private TextView mMinTextView;
    private TextView mMaxTextView;
    private TextView mChartTitleTextView;
    private TextView mChartPressureUnitTextView;
    private LinearLayout mChartLinearLayout;
    private TextView mChartY1TitleTextView;
    private LinearLayout mAdviseLinearLayout;
    private TextView mAdviseTextView;
    private LinearLayout mContentLinearLayout;
    private TextView mContentTextView;

    /**
     * Receives the setting plus three parallel lists of equal length, all for the shown wheel and
     * in ascending reading time; each pressure is read with getAdjustPressure using the setting's
     * unit code after the item was given the setting's calibration.
     */
    protected abstract void loadChartData(TirePressureSetting uvsTire, List<Date> DateList, List<Float> pressureList, List<Float> temperatureList);

    /**
     * Called once from initView; a non-null result is added to the chart container, and a null one
     * leaves the container empty.
     */
    protected abstract View getChartView();

    // 获取左边距
    private static int getLeftMargin(float min, float max, float pressure, int width) {
        // Maps a pressure to a left offset on a bar of the given width: below min fills the first
        // quarter, min to max fills the middle half, and above max returns 0 because
        // setCurrentLocation right-aligns the marker there. With min 2, max 3, width 200: pressure
        // 1 gives 50 / 2 * 1 + 0.5 = 25; pressure 2.5 gives 100 / 1 * 0.5 + 0.5 = 50, plus 50 =
        // 100; pressure 3 gives 150.
        int leftMargin;
        if (pressure < min) {// 压力低于阈值
            float deviation = pressure - 0f;
            float ratio = min - 0f;
            // A zero min leaves nothing to scale against, so the marker goes to one eighth of the
            // width, the middle of the low quarter.
            if (ratio == 0) {// 如果为0 的情况
                leftMargin = width / 8;
            } else {
                // 算法 ： （width/4 / ratio） * deviation
                // 压力值越高，deviation就越大，而ratio不变，所以左边距就越大
                leftMargin = (int) (width / 4 / ratio * deviation + 0.5f);
            }
        } else if (pressure > max) {// 压力高于阈值
            leftMargin = 0;
        } else {
            float deviation = pressure - min;
            float ratio = max - min;
            // Equal min and max leave no span to scale over, so the marker sits at the centre of
            // the bar.
            if (ratio == 0) {
                leftMargin = width / 2;
            } else {
                // 算法：(width / 2 / ratio) * deviation + width/4
                leftMargin = (int) (width / 2 / ratio * deviation + 0.5f) + width / 4;
            }
        }
        return leftMargin;
    }

    // 获取超过最大值情况下的右边距
    private static int getRightMargin(float min, float max, float pressure, int width) {
        // Called only when pressure exceeds max. The overshoot is scaled against min, so the right
        // offset shrinks from width / 4 toward 0 as pressure climbs from max to max + min. With
        // min 2, max 3, width 200: pressure 3.5 gives deviation -0.5 and 50 / 2 * 1.5 + 0.5 = 38;
        // pressure 5 gives 0.
        int rightMargin;
        if (pressure > max) {
            // Negative whenever this branch runs, since pressure is above max.
            float deviation = max - pressure;
            float ratio = min - 0f;
            if (ratio == 0) {
                // 如果为0 的情况
                rightMargin = width / 8;
            } else {
                // 算法 ： （width/4 / ratio） * (deviation+ratio)
                rightMargin = (int) ((width / 4 / ratio) * (deviation + ratio) + 0.5f);
                // Overshoots larger than min make the result negative, for example pressure 6 with
                // the numbers above gives -24, so it is clamped to 0 and the marker stays flush
                // right.
                if (rightMargin < 0) {
                    rightMargin = 0;
                }
            }
        } else {
            // Pressures at or below max are placed from the left by getLeftMargin instead.
            rightMargin = 0;
        }
        return rightMargin;
    }

    /**
     * Binds every view field and must run before setRouteTire, which writes to all of them; it
     * also adds the subclass chart view to the chart container.
     */
    private void initView() {
        mTimeTextView = (TextView) findViewById(R.id.vehicle_tire_detail_time_tv);
        mStateTextView = (TextView) findViewById(R.id.vehicle_tire_detail_state_tv);
        mStateContentTextView = (TextView) findViewById(R.id.vehicle_tire_detail_state_content_tv);
        mSlowdownIgnoreTextView = (TextView) findViewById(R.id.vehicle_tire_slowdown_ignore_tv);
        mSlowdownIgnoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the stored ignore record for this vehicle if one exists, otherwise
                // creates one keyed by the vehicle ID, then records the ignore for the record's
                // wheel value e() and saves it.
                TireLeakIgnoreTimes slowdownIgnore = TireDao.getTireIgnored(mVehicle.getUV_ID());
                if (slowdownIgnore == null) {
                    slowdownIgnore = new TireLeakIgnoreTimes();
                    slowdownIgnore.setVehicleId(mVehicle.getUV_ID());
                }
                slowdownIgnore.ignoreWarningFromNow(mROUTE_TIRE.e());
                TireDao.saveTireIgnored(slowdownIgnore);

                // Setting the flag keeps later redraws from setChartData from showing the button
                // as active again.
                mSlowdownIgnored = true;
                setIgnore(true);
                LogWriter.write(TireReading.getShortWheelName(mROUTE_TIRE.e()) + "选择忽略提醒，7天内不再提醒缓慢漏气");
            }
        });
        mPressureValueTextView = (TextView) findViewById(R.id.vehicle_tire_detail_pressure_value_tv);
        mPressureUnitTextView = (TextView) findViewById(R.id.vehicle_tire_detail_pressure_unit_tv);
        mTemperatureTextView = (TextView) findViewById(R.id.vehicle_tire_detail_temperature_value_tv);
        mBatteryTextView = (TextView) findViewById(R.id.vehicle_tire_detail_battery_tv);
        mSignalTextView = (TextView) findViewById(R.id.vehicle_tire_detail_signal_tv);

        mCurrentMainLinearLayout = findViewById(R.id.vehicle_tire_detail_current_main_ll);
        mCurrentTextView = (TextView) findViewById(R.id.vehicle_tire_detail_current_tv);
        mMinTextView = (TextView) findViewById(R.id.vehicle_tire_detail_min_tv);
        mMaxTextView = (TextView) findViewById(R.id.vehicle_tire_detail_max_tv);

        mChartY1TitleTextView = (TextView) findViewById(R.id.vehicle_tire_detail_chart_pressure_y1_title_tv);
        mChartTitleTextView = (TextView) findViewById(R.id.vehicle_tire_detail_chart_title_tv);
        mChartPressureUnitTextView = (TextView) findViewById(R.id.vehicle_tire_detail_chart_pressure_unit_tv);
        mChartLinearLayout = (LinearLayout) findViewById(R.id.vehicle_tire_detail_chart_ll);

        mAdviseLinearLayout = (LinearLayout) findViewById(R.id.vehicle_tire_detail_advise_ll);
        mAdviseTextView = (TextView) findViewById(R.id.vehicle_tire_detail_advise_tv);

        mContentLinearLayout = (LinearLayout) findViewById(R.id.vehicle_tire_detail_content_ll);
        mContentTextView = (TextView) findViewById(R.id.vehicle_tire_detail_content_tv);
        View chartView = getChartView();
        if (chartView != null) {
            mChartLinearLayout.addView(chartView);
        }
    }

    private void loadLocalChartData(final h routeTire) {
        // Stored readings are read off the main thread; onPostExecute runs back on the main
        // thread, where the views can be updated.
        new BaseAsyncTask<List<ANALYZE_ROUTE_TIRE>>() {
            @Override
            protected List<ANALYZE_ROUTE_TIRE> doInBackground() {
                return TireDao.getTires(mVehicle.getUV_ID());
            }

            @Override
            protected void onPostExecute(List<ANALYZE_ROUTE_TIRE> datas) {
                // A null result skips only the local redraw; the web request is started either
                // way, so its data is drawn after the stored data.
                if (datas != null) {
                    setChartData(routeTire, datas);
                }
                loadWebChartData(routeTire);
            }
        }.execute();
    }

    private void loadWebChartData(final h routeTire) {
        // Fetches the vehicle's readings through LastDayTireRequest; on success the result is cast
        // to a list of ANALYZE_ROUTE_TIRE and drawn the same way as the stored data.
        new LastDayTireRequest(mVehicle).start(new BaseRequestCallback() {

            @Override
            public boolean isCancel() {
                // Reports the request as cancelled while the activity is finishing.
                return isFinishing();
            }

            @Override
            public void onSucceed(Object object) {
                setChartData(routeTire, (List<ANALYZE_ROUTE_TIRE>) object);
            }

        });
    }

    private void setChartData(h routeTire, List<ANALYZE_ROUTE_TIRE> analyzeRouteTire) {
        float[][] WeekMaxPressures = ANALYZE_ROUTE_TIRE.getLastWeekMaxPressures(analyzeRouteTire);
        // Rows of the weekly maxima are indexed by the record's wheel value e(); when no maxima
        // come back, the record receives null instead of a row.
        routeTire.a(WeekMaxPressures == null ? null : WeekMaxPressures[routeTire.e()]);
        // Finds this wheel's reading with the highest pressure; the strict comparison keeps the
        // first such item on ties, and its time is handed to the record.
        ANALYZE_ROUTE_TIRE maxAnalyzeRouteTire = null;
        for (ANALYZE_ROUTE_TIRE item : analyzeRouteTire) {
            if (routeTire.e() == item.getART_TIRE_TYPE()) {
                if (maxAnalyzeRouteTire == null || item.getART_PRESSURE() > maxAnalyzeRouteTire.getART_PRESSURE()) {
                    maxAnalyzeRouteTire = item;
                }
            }
        }
        if (maxAnalyzeRouteTire != null) {
            routeTire.a(maxAnalyzeRouteTire.getART_TIME());
        }
        // The record is redrawn before the chart, so the text reflects the updated record even
        // when the list is empty and no chart data is loaded.
        setRouteTire(routeTire);
        if (!analyzeRouteTire.isEmpty()) {
            // Sorts the passed list in place by ascending reading time so the chart series run in
            // time order; the caller's list is reordered too.
            Collections.sort(analyzeRouteTire, new Comparator<ANALYZE_ROUTE_TIRE>() {
                @Override
                public int compare(ANALYZE_ROUTE_TIRE arg0, ANALYZE_ROUTE_TIRE arg1) {
                    return arg0.getART_TIME().compareTo(arg1.getART_TIME());
                }
            });
            List<Date> DateList = new ArrayList<Date>();
            List<Float> pressureList = new ArrayList<Float>();
            List<Float> temperatureList = new ArrayList<Float>();
            for (ANALYZE_ROUTE_TIRE item : analyzeRouteTire) {
                // Readings for other wheels are skipped; each kept item is given the setting's
                // calibration before its pressure is read in the setting's unit code.
                if (item.getART_TIRE_TYPE() == routeTire.e()) {
                    item.setAdjustPressure(mUvsTire.getCalibration());
                    DateList.add(item.getART_TIME());
                    pressureList.add(item.getAdjustPressure(mUvsTire.getPressureUnit()));
                    temperatureList.add(Float.valueOf(item.getART_TEMP()));
                }
            }
            loadChartData(mUvsTire, DateList, pressureList, temperatureList);
        }
    }

    private void setCurrentLocation(float currentPressure, float min, float max) {
        // The margins are computed against the intrinsic width of the bar drawable, so the marker
        // position follows that image's size rather than the laid-out view.
        int minWidth = getResources().getDrawable(R.drawable.vehicle_tire_bar).getIntrinsicWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCurrentTextView.getLayoutParams();
        // Above max the marker is right-aligned and inset by getRightMargin; at or below max it is
        // left-aligned at getLeftMargin, so a pressure equal to max lands at three quarters of the
        // width.
        if (currentPressure > max) {
            layoutParams.rightMargin = getRightMargin(min, max, currentPressure, minWidth);
            layoutParams.gravity = Gravity.RIGHT;
            mCurrentTextView.setLayoutParams(layoutParams);
        } else {
            layoutParams.leftMargin = getLeftMargin(min, max, currentPressure, minWidth);
            layoutParams.gravity = Gravity.LEFT;
            mCurrentTextView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The ignored state shows a grey, disabled button and the other state a red, clickable one, so
     * a tap can only be recorded while not ignored.
     */
    private void setIgnore(boolean ignore) {
        if (ignore) {
            mSlowdownIgnoreTextView.setBackgroundResource(R.drawable.tire_ignore_grey);
            mSlowdownIgnoreTextView.setTextColor(getResources().getColor(R.color.common_custom_dark));
            mSlowdownIgnoreTextView.setText("已忽略");
            mSlowdownIgnoreTextView.setEnabled(false);
        } else {
            mSlowdownIgnoreTextView.setBackgroundResource(R.drawable.tire_ignore_red);
            mSlowdownIgnoreTextView.setTextColor(getResources().getColor(R.color.tire_slowdown_warn_red));
            mSlowdownIgnoreTextView.setText("忽略提醒");
            mSlowdownIgnoreTextView.setEnabled(true);
        }
    }

    private void setRouteTire(h routeTire) {
        // contentSb stays null unless an alarm or temperature branch fills it, and a null builder
        // hides its section at the end; adviseSb is assigned on every path that reaches that
        // point.
        StringBuilder contentSb = null;
        StringBuilder adviseSb;
        mPressureUnitTextView.setText(mUvsTire.getUnitName());// 设置压力单位
        mChartY1TitleTextView.setText(mUvsTire.getUnitName());// 图标y轴值
        mChartPressureUnitTextView.setText("胎压（单位：" + mUvsTire.getUnitName() + "）");// 图标y轴值
        // A record with no j() value is shown as a missing sensor: the values show dashes in the
        // selected style, the time and current-pressure bar are hidden, and only the advice
        // section is shown.
        if (routeTire.j() == null) {
            mTimeTextView.setVisibility(View.GONE);
            mCurrentMainLinearLayout.setVisibility(View.GONE);
            mStateTextView.setText(TireReading.getShortWheelName(routeTire.e()) + "传感器异常");
            mStateContentTextView.setVisibility(View.VISIBLE);
            mStateContentTextView.setText("1、传感器遗失\n" + ("2、传感器发生故障"));
            mPressureValueTextView.setText("--");
            mPressureValueTextView.setSelected(true);
            mTemperatureTextView.setText("--");
            mTemperatureTextView.setSelected(true);
            mBatteryTextView.setText("--");
            mBatteryTextView.setSelected(true);
            mSignalTextView.setText("--");
            mSignalTextView.setSelected(true);
            mAdviseLinearLayout.setVisibility(View.VISIBLE);
            mAdviseTextView.setText(("1、查看传感器是否遗失，如遗失，请联系优驾客服，重新购买传感器。") + "\n" + ("2、无遗失，请重新给传感器匹配。"));
            mContentLinearLayout.setVisibility(View.GONE);
            mSlowdownIgnoreTextView.setVisibility(View.GONE);
        } else {
            // The reading is built from the record and given the setting's calibration before any
            // value is read from it, so every figure below comes from the same reading.
            TireReading TPMS = TireReading.from(routeTire);
            TPMS.a(mUvsTire.getCalibration());
            mTimeTextView.setVisibility(View.VISIBLE);
            mTimeTextView.setText("本次检测 " + DateTimeUtils.format(routeTire.j(), "yyyy-MM-dd HH:mm"));
            mCurrentMainLinearLayout.setVisibility(View.VISIBLE);
            // The marker is positioned with the low and high alarm thresholds, not with the min
            // and max shown in the labels.
            setCurrentLocation(TPMS.i(), mUvsTire.getLowAlarmPressure(), mUvsTire.getHighAlarmPressure());
            int pressureUnit = mUvsTire.getPressureUnit();
            // Unit codes 1 and 2 are shown as whole numbers and any other code with up to two
            // decimals; the same rule is repeated for every pressure figure below.
            switch (pressureUnit) {
                case 1:
                case 2:
                    mCurrentTextView.setText(Html.fromHtml("本次" + "   " + "<font color=\"#1c7dfb\">" + NumberTextFormatter.formatWhole(TPMS.d(pressureUnit)) + "</font>"));
                    mMinTextView.setText(NumberTextFormatter.formatWhole(mUvsTire.getMinPressure()));
                    mMaxTextView.setText(NumberTextFormatter.formatWhole(mUvsTire.getMaxPressure()));
                    break;
                default:
                    mCurrentTextView.setText(Html.fromHtml("本次" + "   " + "<font color=\"#1c7dfb\">" + NumberTextFormatter.formatUpTo2Decimals(TPMS.d(pressureUnit)) + "</font>"));
                    mMinTextView.setText(NumberTextFormatter.formatUpTo2Decimals(mUvsTire.getMinPressure()));
                    mMaxTextView.setText(NumberTextFormatter.formatUpTo2Decimals(mUvsTire.getMaxPressure()));
                    break;
            }
            switch (pressureUnit) {
                case 1:
                case 2:
                    mPressureValueTextView.setText(NumberTextFormatter.formatWhole(TPMS.d(pressureUnit)));
                    break;
                default:
                    mPressureValueTextView.setText(NumberTextFormatter.formatUpTo2Decimals(TPMS.d(pressureUnit)));
                    break;
            }
            mTemperatureTextView.setText(String.valueOf(TPMS.j()));
            int alarm = 0;
            // When TPMS.a() is true, the values are greyed with COLOR_UNKNOWN and a fixed
            // sensor-check advice replaces the alarm evaluation; contentSb stays null, so the
            // content section is hidden.
            if (TPMS.a()) {// 数据异常
                mStateTextView.setText(TireReading.getShortWheelName(routeTire.e()) + "传感器数据失效");
                mStateContentTextView.setVisibility(View.VISIBLE);
                mStateContentTextView.setText(("1、传感器遗失") + "\n" + ("2、传感器发生故障"));
                mPressureValueTextView.setTextColor(COLOR_UNKNOWN);
                mTemperatureTextView.setTextColor(COLOR_UNKNOWN);
                mBatteryTextView.setTextColor(COLOR_UNKNOWN);
                adviseSb = new StringBuilder();
                adviseSb.append(("1、在退出优驾App的情况下，尝试重新插拔优驾盒子恢复胎压数据监测。"));
                adviseSb.append("\n");
                adviseSb.append("2、检查轮胎上的传感器是否完好、没有缺失，若丢失了其中传感器，请与客服联系重新购买对应编号传感器。");
                mSlowdownIgnoreTextView.setVisibility(View.GONE);
            } else {
                // TireState.a derives an alarm code from the reading and both alarm thresholds;
                // any non-zero code marks the pressure value, but only codes 8, 4, 2 and 1 get a
                // message below.
                alarm = TireState.a(TPMS, mUvsTire.getLowAlarmPressure(), mUvsTire.getHighAlarmPressure());
                if (alarm != 0) {
                    mPressureValueTextView.setSelected(true);
                } else {
                    mPressureValueTextView.setSelected(false);
                }
                if (TPMS.d((float) mUvsTire.getHighTempLimit())) {// 温度报警
                    mTemperatureTextView.setSelected(true);
                } else {
                    mTemperatureTextView.setSelected(false);
                }
                // f() true is shown as low battery and g() true as strong signal; both results
                // also decide which advice is built further down.
                if (TPMS.f()) {
                    mBatteryTextView.setText("较低");
                    mBatteryTextView.setSelected(true);
                } else {
                    mBatteryTextView.setText("充足");
                    mBatteryTextView.setSelected(false);
                }
                if (TPMS.g()) {
                    mSignalTextView.setText("较强");
                    mSignalTextView.setSelected(false);
                } else {
                    mSignalTextView.setText("较低");
                    mSignalTextView.setSelected(true);
                }
                String alarmMsg = null;
                switch (alarm) {
                    case 8:// 缓慢漏气
                        alarmMsg = "缓慢漏气";
                        break;
                    case 4:// 漏气
                        alarmMsg = "漏气";
                        break;
                    case 2:// 胎压过高
                        alarmMsg = "胎压过高";
                        break;
                    case 1:// 胎压过低
                        alarmMsg = "胎压过低";
                        break;
                }
                // The temperature check is repeated with the same limit; when true, its message
                // follows any pressure message, so code 2 shows the high-pressure text and then
                // the high-temperature text.
                boolean temperatureWarn = TPMS.d((float) mUvsTire.getHighTempLimit());
                if (temperatureWarn) {
                    if (alarmMsg == null) {
                        alarmMsg = "温度过高";
                    } else {
                        alarmMsg += "，" + "温度过高";
                    }
                }
                mStateTextView.setText(TireReading.getShortWheelName(routeTire.e()) + (alarmMsg == null ? "正常" : alarmMsg));
                // Only the slow-leak code shows the analysis text and the ignore button, whose
                // style follows mSlowdownIgnored.
                if (alarm == 8) {
                    mStateContentTextView.setVisibility(View.VISIBLE);
                    String pressureWarn = null;
                    String pressureDecrease = null;
                    switch (pressureUnit) {
                        case 1:
                        case 2:
                            pressureWarn = NumberTextFormatter.formatWhole(TireReading.f(pressureUnit)) + mUvsTire.getUnitName();
                            pressureDecrease = NumberTextFormatter.formatWhole(TPMS.e(pressureUnit)) + mUvsTire.getUnitName();
                            break;
                        default:
                            pressureWarn = NumberTextFormatter.formatUpTo2Decimals(TireReading.f(pressureUnit)) + mUvsTire.getUnitName();
                            pressureDecrease = NumberTextFormatter.formatUpTo2Decimals(TPMS.e(pressureUnit)) + mUvsTire.getUnitName();
                            break;
                    }
                    // The analysis range starts at the record's b() date when present, otherwise
                    // seven days before its j() time; with j() on the 10th and no b(), the text
                    // spans the 3rd to the 10th.
                    Calendar calendar = Calendar.getInstance();
                    if (routeTire.b() != null) {
                        calendar.setTime(routeTire.b());
                    } else {
                        calendar.setTime(routeTire.j());
                        calendar.add(Calendar.DAY_OF_YEAR, -7);
                    }

                    mStateContentTextView.setText(Html.fromHtml("<font color=\"#ff0000\">" + "分析：" + DateTimeUtils.format(calendar.getTime(), "MM月dd日") + "-" + DateTimeUtils.format(routeTire.j(), "MM月dd日") + "下降" + pressureDecrease + "</font>" + "<br/>" + "一周内胎压下降幅度大于" + pressureWarn + "，存在缓慢漏气。" + "<br/>" + "可能原因：" + "<br/>" + "1、轮胎扎到铁钉、螺丝、铁丝等异物。" + "<br/>" + "2、轮胎气门嘴漏气。" + "<br/>" + "3、轮胎侧面及内沿破损、轮毂变形等。"));
                    mSlowdownIgnoreTextView.setVisibility(View.VISIBLE);
                    setIgnore(mSlowdownIgnored);
                } else {
                    mStateContentTextView.setVisibility(View.GONE);
                    mSlowdownIgnoreTextView.setVisibility(View.GONE);
                }
                int adviseSize = 0;
                // With g() true the advice follows the alarm code; otherwise a single sensor-check
                // item is shown and contentSb stays null.
                if (TPMS.g()) {
                    adviseSb = null;
                    // adviseSize counts the items already written, so the temperature items
                    // continue the numbering.
                    switch (alarm) {
                        case 2:// 胎压过高
                            adviseSize = 3;
                            adviseSb = new StringBuilder();
                            adviseSb.append("1、" + ("当前车辆仍可以保持行驶，但务必尽快到达最近的汽车维修点或4S服务点进行适当放气来调整胎压；"));
                            adviseSb.append("\n");
                            adviseSb.append("2、" + ("夏季长时间行车会导致轮胎温度过高，胎压会随之升高，这是正常现象。胎温过高时，请注意停车休息等待轮胎自然降温；"));
                            adviseSb.append("\n");
                            adviseSb.append("3、" + ("若上述胎压报警值不合理，可在设置项修改相应的最高报警胎压值。"));
                            contentSb = new StringBuilder();
                            contentSb.append("胎压过高的危害");
                            contentSb.append("\n");
                            contentSb.append("1、" + ("轮胎抓地力减少，在湿滑路面行驶时制动距离加长；"));
                            contentSb.append("\n");
                            contentSb.append("2、" + ("加快轮胎中间胎面的磨损；"));
                            contentSb.append("\n");
                            contentSb.append("3、" + ("车辆避震效果变差。"));
                            break;
                        case 1:// 胎压过低
                            adviseSize = 3;
                            adviseSb = new StringBuilder();
                            adviseSb.append("1、" + ("请联系附近的汽车维修点或4S服务点进行轮胎充气；"));
                            adviseSb.append("\n");
                            adviseSb.append("2、" + ("行车前请检查4个轮胎的胎压均衡，胎压不均衡会导致油耗增高、轮胎加速磨损；"));
                            adviseSb.append("\n");
                            adviseSb.append("3、" + ("若上述胎压报警值不合理，可在设置项修改相应的最低报警胎压值。"));
                            contentSb = new StringBuilder();
                            contentSb.append("胎压过低的危害");
                            contentSb.append("\n");
                            contentSb.append("1、" + ("轮胎和地面的摩擦系数加大而过热，摩擦过大也加速轮胎的磨损；"));
                            contentSb.append("\n");
                            contentSb.append("2、" + ("容易造成爆胎（有数据表明，一般爆胎都是胎压过低引起的，尤其是车辆满载的情况下）。"));
                            break;
                        case 8:// 缓慢漏气
                            adviseSize = 1;
                            adviseSb = new StringBuilder();
                            adviseSb.append("1、" + ("当前车辆仍可以保持行驶，但务必尽快到达最近的汽车维修店或4S服务点进行轮胎的检查。"));
                            contentSb = new StringBuilder();
                            contentSb.append("轮胎缓慢漏气的危害");
                            contentSb.append("\n");
                            contentSb.append("1、" + ("轮胎常扎到铁钉、螺丝、铁丝、玻璃碎片等异物，其中铁钉和螺丝容易把轮胎刺穿，造成慢漏气，不及时清理，可能会加剧轮胎破损部位的破损程度。"));
                            contentSb.append("\n");
                            contentSb.append("2、" + ("轮胎的侧面及内沿破损，不建议补胎，应尽早更换新轮胎，以免出现爆胎的意外。"));
                            contentSb.append("\n");
                            contentSb.append("3、" + ("轮胎缓慢漏气也可能因为轮毂的变形、破裂、不密封、腐蚀等原因造成，遇到这些情况请及时到店检查和维修。"));
                            break;
                        case 4:// 漏气
                            adviseSize = 1;
                            adviseSb = new StringBuilder();
                            adviseSb.append("1、" + ("检查轮胎是否漏气。"));
                            contentSb = new StringBuilder();
                            contentSb.append("轮胎漏气的危害");
                            contentSb.append("\n");
                            contentSb.append("轮胎漏气极大可能导致交通事故。");
                            break;
                    }
                    if (temperatureWarn) {
                        if (adviseSb == null) {
                            adviseSb = new StringBuilder();
                        } else {
                            adviseSb.append("\n");
                        }
                        // After the three high-pressure items, for example, the temperature items
                        // are numbered 4 and 5; with no pressure alarm they are 1 and 2.
                        adviseSb.append((++adviseSize) + "、" + ("夏季长时间行车会导致轮胎温度过高，建议您在合适路段停车休息，等待轮胎自然降温，切忌向轮胎洒水降温；"));
                        adviseSb.append("\n");
                        adviseSb.append((++adviseSize) + "、" + ("某个轮胎的温度异常升高，可能是发生啃胎现象，建议到汽车维修点或4S服务点进行四轮定位检查。"));
                        // The temperature section either follows a pressure section after a line
                        // break or starts the content on its own.
                        if (contentSb == null) {
                            contentSb = new StringBuilder();
                        } else {
                            contentSb.append("\n");
                        }
                        contentSb.append("胎温过高");
                        contentSb.append("\n");
                        contentSb.append("1、" + ("轮胎胎压不均衡，会导致低压轮胎摩擦过大，轮胎温度会上升较快；"));
                        contentSb.append("\n");
                        contentSb.append("2、" + ("在轮胎温度过高时，切忌使用泼冷水的办法降温，因为突然冷却会造成胎面和胎侧胶层各部分收缩不均匀而发生裂纹，缩短轮胎使用寿命。"));
                    }
                    // The battery advice appears only when no alarm or temperature advice was
                    // produced, so those alarms take its place.
                    if (adviseSb == null && TPMS.f()) {
                        adviseSb = new StringBuilder();
                        adviseSb.append("1、" + ("轮胎传感器的纽扣电池电量不足，建议您购买新的纽扣电池进行更换。纽扣电池的型号为CR1632。"));
                    }
                } else {
                    adviseSize = 0;
                    adviseSb = new StringBuilder();
                    adviseSb.append("1、" + ("检查轮胎上的传感器是否完好、没有缺失，若丢失了其中传感器，请与客服联系重新购买对应编号传感器。"));
                }
            }
            mChartTitleTextView.setText(TireReading.getShortWheelName(routeTire.e()) + "近期监测曲线");// 图表标题
            // Null builders hide their sections, which also clears sections that an earlier render
            // of this screen made visible.
            if (adviseSb == null) {
                mAdviseLinearLayout.setVisibility(View.GONE);
            } else {
                mAdviseLinearLayout.setVisibility(View.VISIBLE);
                mAdviseTextView.setText(adviseSb);
            }
            if (contentSb == null) {
                mContentLinearLayout.setVisibility(View.GONE);
            } else {
                mContentLinearLayout.setVisibility(View.VISIBLE);
                mContentTextView.setText(contentSb);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_tire_detail);
        // The vehicle is needed by the settings lookup, both chart loads and the ignore handler,
        // so it is read first.
        mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);
        // The record is parsed from a string extra keyed by the class name of h.
        mROUTE_TIRE = h.a(getIntent().getStringExtra(h.class.getName()));
        // Filling mUvsTire here is required before setRouteTire reads its unit name, thresholds
        // and calibration.
        mUvsTire.setFrom(TirePressureSetting.forVehicle(getContext(), mVehicle));
        setTopView(TireReading.getShortWheelName(mROUTE_TIRE.e()) + "状况");
        initView();
        // The first render uses only the intent data; the chart loads that follow redraw the page
        // when readings arrive.
        setRouteTire(mROUTE_TIRE);
        loadLocalChartData(mROUTE_TIRE);
    }

}
