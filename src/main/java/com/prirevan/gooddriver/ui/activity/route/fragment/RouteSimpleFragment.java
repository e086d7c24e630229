/*
 * Shows a trip summary for one route: start time, average speed, duration, distance, fuel, cost, a
 * short verdict text, and a bar that places this trip's average fuel use between the vehicle's
 * best and worst figures. The fragment builds a FragmentView whose constructor finds the views,
 * registers an upload broadcast receiver, then fills every view from the route through loadData,
 * loadSuggestion and loadAvgFuel. Tapping upload queues the route with the upload manager and
 * disables the button. The receiver later either opens the detail screen and closes this activity
 * on success, or re-enables the button on failure. The receiver is unregistered in onDestroy.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.f.drivesetting.TripStatistics;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.RouteUploadManager;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.DateUtils;

public class RouteSimpleFragment extends RouteCommonActivity.BaseRouteFragment {

    // 设置当前平均油耗位置
    private static int getLeftMargin(float startValue, float endValue,
                                     float value, int iconWidth) {
        // Maps value onto the icon width in proportion to where it sits between startValue and
        // endValue. Values below the range pin to 0, and values above it pin to iconWidth - 16, so
        // a 200-wide icon gives 184.
        int left = 0;
        if (value < startValue)// 第一格不用偏移
            left = 0;
        else if (value > endValue)// 最后一格全偏移
            left = iconWidth - 16;
        else {
            // The range is linear. With start 5, end 15, value 10 and width 200, unit is 10 and
            // the margin is (int)(200 / 10 * 5) = 100. A zero or negative range centres the marker
            // at half the width instead of dividing by zero. That case occurs when best equals
            // worst, as in the fallback in loadAvgFuel.
            float unit = endValue - startValue;
            if (unit <= 0)
                left = iconWidth / 2;
            else
                left = (int) (iconWidth / unit * (value - startValue));
        }
        return left;
    }

    /**
     * Every fuel figure on this screen goes through this one helper, so the values, labels and
     * markers share the same formatting.
     */
    private static String formatAvgFuel(float value) {
        return DisplayFormatter.formatFloatCapped(value);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set on the host activity before the view is built.
        getHeadActivity().setTopView("行程总结");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds references to the inflated views and the route being shown. It also acts as the click
     * listener for the upload button.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private TextView mStartTimeTextView = null;
        private TextView mSpeedTextView = null;

        private TextView mTimeTextView = null;
        private TextView mMileageTextView = null;

        private TextView mFuelTextView = null;
        private TextView mAvgfuelTextView = null;
        private TextView mAvgfuelUnitTextView = null;

        private TextView mCostTextView = null;
        private TextView mAvgCostTextView = null;

        private TextView mSuggestionTextView = null;

        private TextView mBestTextView = null;
        private TextView mWorstTextView = null;
        private TextView mCurrentTextView = null;
        private TextView mAllTextView = null;

        private LinearLayout mCurrentLinearLayout = null;
        private LinearLayout mAllLinearLayout = null;

        private TextView mCurrentValueTextView = null;
        private TextView mCurrentUnitTextView = null;
        private TextView mCurrentAdviseTextView = null;

        private Button mUploadButton = null;

        /**
         * Registered in initView and unregistered in onDestroy. The two calls must stay paired, or
         * the receiver outlives the view.
         */
        private BroadcastReceiver mBroadcastReceiver = null;
        /**
         * Taken from the enclosing fragment once, in the constructor. The receiver and onClick
         * both read it afterwards.
         */
        private ROUTE mRoute;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_route_simple);

            // The views must be looked up before setRoute runs, because every loader writes
            // straight into these fields.
            initView();

            mRoute = RouteSimpleFragment.this.getRoute();
            setRoute(mRoute);
        }

        private void initView() {
            mStartTimeTextView = (TextView) findViewById(R.id.fragment_route_simple_start_time_textview);
            mSpeedTextView = (TextView) findViewById(R.id.fragment_route_simple_avg_speed_textview);

            mTimeTextView = (TextView) findViewById(R.id.fragment_route_simple_time_textview);
            mFuelTextView = (TextView) findViewById(R.id.fragment_route_simple_fuel_textview);

            mMileageTextView = (TextView) findViewById(R.id.fragment_route_simple_mileage_textview);
            mAvgfuelTextView = (TextView) findViewById(R.id.fragment_route_simple_avgfuel_textview);
            mAvgfuelUnitTextView = (TextView) findViewById(R.id.fragment_route_simple_avgfuel_unit_textview);

            mCostTextView = (TextView) findViewById(R.id.fragment_route_simple_cost_textview);
            mAvgCostTextView = (TextView) findViewById(R.id.fragment_route_simple_avgcost_textview);

            mSuggestionTextView = (TextView) findViewById(R.id.fragment_route_simple_suggestion_textview);

            mCurrentLinearLayout = (LinearLayout) findViewById(R.id.avgfuel_current_position_linearlayout);
            mAllLinearLayout = (LinearLayout) findViewById(R.id.avgfuel_all_position_linearlayout);

            mBestTextView = (TextView) findViewById(R.id.avgfuel_best_value_textview);
            mWorstTextView = (TextView) findViewById(R.id.avgfuel_worst_value_textview);
            mCurrentTextView = (TextView) findViewById(R.id.avgfuel_current_value_textview);
            mAllTextView = (TextView) findViewById(R.id.avgfuel_all_value_textview);

            mCurrentValueTextView = (TextView) findViewById(R.id.avgfuel_current_value_textview_b);
            mCurrentUnitTextView = (TextView) findViewById(R.id.avgfuel_current_unit_textview);

            mCurrentAdviseTextView = (TextView) findViewById(R.id.avgfuel_current_advise_textview);

            mUploadButton = (Button) findViewById(R.id.fragment_route_simple_upload_button);
            mUploadButton.setOnClickListener(this);

            // Ignores broadcasts whose action differs, whose route is missing, or whose LR_ID does
            // not match the route shown here. This means uploads of other routes do not affect
            // this screen.
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!intent.getAction().equals(BroadcastSender.getRouteUploadAction(context)))
                        return;

                    ROUTE rr = (ROUTE) intent.getSerializableExtra(ROUTE.class.getName());
                    if (rr == null || rr.getLR_ID() != mRoute.getLR_ID())
                        return;

                    String event = intent.getStringExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA");
                    if ("com.prirevan.gooddriver.ROUTE_UPLOAD_SUCCEED".equals(event)) {
                        // On success, the received copy of the route gets flag 32 added before it
                        // is handed to the detail screen. This activity is then finished, so the
                        // user does not return to the summary.
                        rr.addFlags(32);
                        RouteDetailFragment.start(getContext(), rr);
                        RouteSimpleFragment.this.getActivity().finish();
                    } else if ("com.prirevan.gooddriver.ROUTE_UPLOAD_FAILED".equals(event))
                        mUploadButton.setEnabled(true);
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastSender.getRouteUploadAction((getContext())));
            // Registered on the context, so the receiver stays active until onDestroy removes it.
            getContext().registerReceiver(mBroadcastReceiver, intentFilter);
        }

        private void loadData(ROUTE route) {
            mStartTimeTextView.setText(DateUtils.formatDate(route.getR_START_TIME(), "yyyy-MM-dd HH:mm"));
            mSpeedTextView.setText(DisplayFormatter.formatShort(route.getR_AVG_SPEED()));

            float time = route.getR_TIMELENGTH();
            mTimeTextView.setText(DisplayFormatter.formatDuration(time));

            // The stored mileage is divided by 1000. Every later per-distance figure in this class
            // uses this scaled value.
            float mileage = route.getR_MILEAGE() / 1000f;
            mMileageTextView.setText(DisplayFormatter.formatAdaptiveTail(mileage));

            float fuel = route.getR_FUEL();
            mFuelTextView.setText(DisplayFormatter.formatAdaptive(fuel));

            // With no distance covered, fuel use is shown per time instead, and the unit label is
            // switched to match. For example, fuel 6 and time 120 give 6 / (120 / 60) = 3. A zero
            // time shows 0 rather than dividing by zero.
            if (mileage == 0) {
                mAvgfuelTextView.setText(formatAvgFuel(time == 0 ? 0 : (fuel / (time / 60))));
                mAvgfuelUnitTextView.setText(R.string.unit_lph);
            } else {
                // Fuel per 100 of the scaled distance: fuel 6 over mileage 60 gives 6 / 60 * 100 =
                // 10.
                mAvgfuelTextView.setText(formatAvgFuel((fuel / mileage) * 100));
                mAvgfuelUnitTextView.setText(R.string.unit_lp100km);
            }

            float cost = route.getR_COST();
            mCostTextView.setText(DisplayFormatter.formatCompact(cost));
            // Average cost per scaled distance unit. It falls back to 0 when mileage is zero.
            mAvgCostTextView.setText(DisplayFormatter.formatFloat(mileage != 0 ? cost / mileage : 0));
        }

        private void loadSuggestion(ROUTE route) {
            // The voice report is parsed as JSON into trip statistics. The default text stays in
            // place when parsing yields null, or when either the speed rating or the fuel rating
            // is 0.
            TripStatistics statistics = JsonModel.parseObject(route.getR_VOICE_REPORT(), TripStatistics.class);
            String suggestion = "本次驾驶行程过短";
            if (statistics != null && statistics.getAvgSpeed() != 0 && statistics.getAvgFuelConsumption() != 0) {
                suggestion = "";
                // Speed ratings 1, 2 and 4 each get a phrase. Rating 3 and any other value fall
                // through to the same phrase as 2.
                switch (statistics.getAvgSpeed()) {
                    case 1:
                        suggestion += "车速缓慢,";
                        break;
                    case 2:
                        suggestion += "道路通畅,";
                        break;
                    case 4:
                        suggestion += "道路拥堵,";
                        break;
                    default:
                        suggestion += "道路通畅,";
                        break;
                }

                // Fuel ratings 1 to 5 each get their own phrase, which is appended after the speed
                // phrase. Any other value reuses the phrase for 2.
                switch (statistics.getAvgFuelConsumption()) {
                    case 1:
                        suggestion += "油耗有待改善";
                        break;
                    case 2:
                        suggestion += "油耗水平良好";
                        break;
                    case 3:
                        suggestion += "油耗再创佳绩";
                        break;
                    case 4:
                        suggestion += "油耗水平优秀";
                        break;
                    case 5:
                        suggestion += "油耗过高";
                        break;
                    default:
                        suggestion += "油耗水平良好";
                        break;
                }
            }
            mSuggestionTextView.setText(suggestion);
        }

        private void loadAvgFuel(ROUTE route) {
            float mileage = route.getR_MILEAGE() / 1000f;
            float fuel = route.getR_FUEL();
            float currentAvgFuel;

            if (mileage == 0) {
                // For a zero-distance trip, the value used for comparisons and the marker is fixed
                // at 999.9. The displayed number is still computed per time, as in loadData.
                currentAvgFuel = 999.9f;
                float time = route.getR_TIMELENGTH();
                mCurrentValueTextView.setText(formatAvgFuel(time == 0 ? 0 : (fuel / (time / 60))));
                mCurrentUnitTextView.setText(R.string.unit_lph);
            } else {
                currentAvgFuel = (fuel / mileage) * 100;
                mCurrentValueTextView.setText(formatAvgFuel(currentAvgFuel));
                mCurrentUnitTextView.setText(R.string.unit_lp100km);
            }

            // Best, worst and overall averages come from the route's vehicle. A missing vehicle
            // makes all three 0.
            USER_VEHICLE uv = VehicleController.getVehicleById(route.getUV_ID());
            float bestAvgFuel = uv == null ? 0 : uv.getUV_B_AVG_KM();
            float worstAvgFuel = uv == null ? 0 : uv.getUV_W_AVG_KM();
            float avgFuel = uv == null ? 0 : uv.getUV_T_AVG_FC_KM();

            // If the vehicle has no stored averages, all three take the current value. The advice
            // then reads as level with the average, and getLeftMargin centres both markers.
            if (bestAvgFuel == 0 && worstAvgFuel == 0 && avgFuel == 0) {
                bestAvgFuel = avgFuel = worstAvgFuel = currentAvgFuel;
            }

            mCurrentTextView.setText(formatAvgFuel(currentAvgFuel));
            mBestTextView.setText(formatAvgFuel(bestAvgFuel));
            mWorstTextView.setText(formatAvgFuel(worstAvgFuel));
            mAllTextView.setText(formatAvgFuel(avgFuel));

            // The order of these checks matters. Beating the best wins first, and equality is
            // tested before the less-than test, so an exact match is reported as level rather than
            // lower.
            if (currentAvgFuel < bestAvgFuel)
                mCurrentAdviseTextView.setText("破纪录啦");
            else if (currentAvgFuel == avgFuel)
                mCurrentAdviseTextView.setText("持平自己的平均油耗");
            else if (currentAvgFuel < avgFuel)
                mCurrentAdviseTextView.setText("低于自己的平均油耗");
            else
                mCurrentAdviseTextView.setText("高于自己的平均油耗");

            setAvgFuelLocation(currentAvgFuel, bestAvgFuel, worstAvgFuel, avgFuel);
        }

        private void setAvgFuelLocation(float currentAvgFuel, float bestAvgFuel, float worstAvgFuel, float avgFuel) {
            // Caps each value before positioning. Worst is capped at 40, best at 20, current at 30
            // and the overall average at 20, using the constants named here.
            float mCurrentAvgFuelMaxValue = 40;
            float mTAvgFuelMaxValue = 20;
            float mTWAvgFuelMaxValue = 30;
            float mCAvgFuelMaxValue = 20;

            if (worstAvgFuel >= 40) worstAvgFuel = mCurrentAvgFuelMaxValue;//油耗最大值超过范围用最大值
            if (bestAvgFuel >= 20) bestAvgFuel = mTAvgFuelMaxValue;//油耗最小值超过范围用最大值
            if (currentAvgFuel >= 30) currentAvgFuel = mTWAvgFuelMaxValue;//当前平均油耗超过范围用最大值
            if (avgFuel >= 20) avgFuel = mCAvgFuelMaxValue;//平均油耗超过范围用最大值
            Drawable d = RouteSimpleFragment.this.getResources().getDrawable(R.drawable.btn_sport_010);
            // The bar drawable's intrinsic width is the span that the markers are spread across.
            int width = d.getIntrinsicWidth();


            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) mAllLinearLayout.getLayoutParams();
            // The overall-average marker and the current-trip marker are both positioned against
            // the same best-to-worst range. This keeps them comparable on the bar.
            l.leftMargin = getLeftMargin(bestAvgFuel, worstAvgFuel, avgFuel, width);
            mAllLinearLayout.setLayoutParams(l);

            RelativeLayout.LayoutParams l1 = (RelativeLayout.LayoutParams) mCurrentLinearLayout.getLayoutParams();
            l1.leftMargin = getLeftMargin(bestAvgFuel, worstAvgFuel, currentAvgFuel, width);
            mCurrentLinearLayout.setLayoutParams(l1);
        }

        /**
         * These three run in this order on data from a single route. None of them depends on
         * another's output.
         */
        private void setRoute(ROUTE route) {
            loadData(route);
            loadSuggestion(route);
            loadAvgFuel(route);
        }

        @Override
        public void onClick(View v) {
            if (v == mUploadButton) {
                // Zero-mileage routes are refused with a toast and are never queued.
                if (mRoute.isZeroMileage())
                    MessageHelper.showToast(RouteSimpleFragment.this.getString(R.string.hint_not_upload_zero_mileage_route));
                else {
                    RouteUploadManager.getInstance(getContext()).addRoute(mRoute);
                    // The button stays disabled until the receiver sees a failure event for this
                    // route.
                    mUploadButton.setEnabled(false);
                }
            }
        }

        @Override
        public void onDestroy() {
            // Unregisters before the parent teardown, matching the registration done in initView.
            getContext().unregisterReceiver(mBroadcastReceiver);
            super.onDestroy();
        }

    }

    public static void start(Context context, ROUTE route) {
        // Opens the shared route activity with this fragment class and the given route.
        RouteCommonActivity.toRouteActivity(context, RouteSimpleFragment.class, route);
    }
}
