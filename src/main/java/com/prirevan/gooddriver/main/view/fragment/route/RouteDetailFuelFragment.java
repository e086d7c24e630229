/*
 * Shows the economy tab of a route's detail screen. It has a score, a six-value fuel pie chart and
 * four rows: long idles, suitable-speed mileage, speed variation and cold-start handling. The
 * fragment builds one FragmentView on the first onCreateView call, taking the route from the host
 * activity. Its constructor inflates the layout, wires the click listeners, then fills every
 * widget once from the route's score and analysis result. Taps on the chart area, a slice or any
 * row open a detail activity through RouteUtils with the same route.
 */
package com.prirevan.gooddriver.main.view.fragment.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.RouteDetailEconomicSpeedActivity;
import com.prirevan.gooddriver.RouteDetailFragmentActivity;
import com.prirevan.gooddriver.RouteDetailFuelDetailActivity;
import com.prirevan.gooddriver.RouteDetailImporperActivity;
import com.prirevan.gooddriver.RouteDetailStopDetailActivity;
import com.prirevan.gooddriver.RouteDetailVssRateActivity;
import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.main.view.chart.RoutePieChartHelper;
import com.prirevan.gooddriver.main.view.fragment.BaseFragment;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.bean.ROUTE_SCORE;

/**
 * 行程详情---经济性fragment
 */
public class RouteDetailFuelFragment extends BaseFragment {

    /**
     * Built once per fragment instance and reused whenever the view is recreated, so the route
     * data is loaded only on the first onCreateView.
     */
    private FragmentView mFragmentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a RouteDetailFragmentActivity, since the cast has no fallback. On later
        // calls the cached view may still sit in its old container, and Android refuses to add a
        // view that already has a parent, so it is detached before being returned.
        if (mFragmentView == null)
            mFragmentView = new FragmentView(inflater, ((RouteDetailFragmentActivity) getActivity()).getRoute());
        else if (mFragmentView.mView.getParent() != null) // 如果已经初始化过，直接移除父容器
            ((ViewGroup) mFragmentView.mView.getParent()).removeView(mFragmentView.mView);
        return mFragmentView.mView;
    }

    /**
     * Owns the inflated view and its widgets, and listens for taps on the chart area, the four
     * rows and the pie slices.
     */
    private class FragmentView implements View.OnClickListener, RoutePieChartHelper.OnPieItemClickListener {

        View mView = null;

        // 经济性得分
        private TextView mScoreTextView = null;
        // 油耗饼图
        private LinearLayout mPieChartMainLinearLayout = null;
        private TextView mPieChartTitleTextView = null;
        private LinearLayout mPieChartLinearLayout = null;
        // 经济性
        // 长时间怠速
        private RelativeLayout mStopRelativeLayout = null;
        private TextView mStopTextView = null;
        // 里程适宜车速
        private RelativeLayout mSuitSpeedRelativeLayout = null;
        private TextView mSuitSpeedTextView = null;
        // 车速变化率
        private RelativeLayout mChangeRateRelativeLayout = null;
        private TextView mChangeRateTextView = null;
        // 热车不当操作
        private RelativeLayout mImporperRelativeLayout = null;
        private TextView mImporperTextView = null;

        private ROUTE route = null;
        private RoutePieChartHelper mFuelPieChartHelper = null;

        /**
         * initView must run first because loadData writes into the widgets it looks up; route is
         * stored before any click can need it.
         */
        FragmentView(LayoutInflater inflater, ROUTE route) {
            initView(inflater);
            this.route = route;
            loadData(route);
        }

        private void initView(LayoutInflater inflater) {
            // Inflated with no parent so the fragment manager can attach it; with a null root the
            // layout parameters declared on the XML root are not applied.
            mView = inflater.inflate(R.layout.route_detail_fuel, null);
            mScoreTextView = (TextView) mView.findViewById(R.id.route_detail_fuel_score_tv);
            // 油耗饼图
            mPieChartMainLinearLayout = (LinearLayout) mView.findViewById(R.id.route_detail_fuel_piechart_main_ll);
            mPieChartMainLinearLayout.setOnClickListener(this);
            mPieChartTitleTextView = (TextView) mView.findViewById(R.id.route_detail_fuel_piechart_title_tv);
            mPieChartLinearLayout = (LinearLayout) mView.findViewById(R.id.route_detail_fuel_piechart_ll);
            // The helper builds the pie view that loadData later adds to mPieChartLinearLayout,
            // and reports slice taps back to this object.
            mFuelPieChartHelper = new RoutePieChartHelper(mView.getContext());
            mFuelPieChartHelper.setOnPieItemClickListener(this);
            // 长时间怠速
            mStopRelativeLayout = (RelativeLayout) mView.findViewById(R.id.route_detail_fuel_stop_rl);
            mStopRelativeLayout.setOnClickListener(this);
            mStopTextView = (TextView) mView.findViewById(R.id.route_detail_fuel_stop_count_tv);
            // 里程适宜车速
            mSuitSpeedRelativeLayout = (RelativeLayout) mView.findViewById(R.id.route_detail_fuel_suit_speed_rl);
            mSuitSpeedRelativeLayout.setOnClickListener(this);
            mSuitSpeedTextView = (TextView) mView.findViewById(R.id.route_detail_fuel_suit_speed_mileage_tv);
            // 车速变化率
            mChangeRateRelativeLayout = (RelativeLayout) mView.findViewById(R.id.route_detail_fuel_change_rate_rl);
            mChangeRateRelativeLayout.setOnClickListener(this);
            mChangeRateTextView = (TextView) mView.findViewById(R.id.route_detail_fuel_change_rate_tv);
            // 热车不当操作
            mImporperRelativeLayout = (RelativeLayout) mView.findViewById(R.id.route_detail_fuel_improper_operation_rl);
            mImporperRelativeLayout.setOnClickListener(this);
            mImporperTextView = (TextView) mView.findViewById(R.id.route_detail_fuel_improper_count_tv);
        }

        private void loadData(ROUTE route) {
            ROUTE_SCORE route_score = RouteUtils.getRouteScore(route);
            mScoreTextView.setText(StringUtils.formatDouble((double) route_score.getRS_ECONOMIC()));
            ROUTE_ANALYZE_RESULT analyze_result = RouteUtils.getAnalyzeResult(route);
            // 油耗饼图
            mFuelPieChartHelper.setValues(getFuelPieChartValues(analyze_result));
            mPieChartLinearLayout.addView(mFuelPieChartHelper.getView());
            mPieChartTitleTextView.setText("总油耗 " + FormatUtils.formatFuelVolume(mFuelPieChartHelper.getSum()));

            // 怠速次数
            int stop_num = analyze_result.getRO_STOPS_OVERMIN_NUM();
            // 里程适宜车速里程
            float suit_speed_mileage = analyze_result.getRS_VSS_3_M_RATE() / 100.0f * analyze_result.getR_MILEAGE();
            // 车速变化率
            float vss_vix = analyze_result.getRO_SPEED_VIX();
            // 冷车
            int cold_type = analyze_result.getRO_COLD_TYPE();
            // 怠速次数
            if (stop_num > 0) {
                // A positive count shows as N times and is highlighted through the selected state;
                // zero or less shows none and is unselected.
                mStopTextView.setText(stop_num + "次");
                mStopTextView.setSelected(true);
            } else {
                mStopTextView.setText("无");
                mStopTextView.setSelected(false);
            }
            // 适宜车速里程
            if (suit_speed_mileage > 0) {
                // The selected state here runs the other way from the idle row: a positive mileage
                // is unselected, while zero or less shows none and is selected.
                mSuitSpeedTextView.setText(FormatUtils.formatDistance(suit_speed_mileage));
                mSuitSpeedTextView.setSelected(false);
            } else {
                mSuitSpeedTextView.setText("无");
                mSuitSpeedTextView.setSelected(true);
            }
            // 车速变化率
            mChangeRateTextView.setText(StringUtils.formatFloat(vss_vix));
            // Highlighted only when strictly above 5.0: a value of 5.0 stays unselected, 5.1 is
            // selected.
            if (vss_vix > 5.0f) {
                mChangeRateTextView.setSelected(true);
            } else {
                mChangeRateTextView.setSelected(false);
            }
            // 热车不当
            if (cold_type == 3 || cold_type == 5) {
                // Only cold_type 3 or 5 writes this label and selects it; any other value clears
                // the text.
                mImporperTextView.setText("热车不当");
                mImporperTextView.setSelected(true);
            } else {
                mImporperTextView.setText("");
            }
        }

        /**
         * Six pie values in fixed order, the VSS_0 to VSS_5 fuel figures; their sum is what the
         * title shows as total fuel.
         */
        private float[] getFuelPieChartValues(ROUTE_ANALYZE_RESULT route_analyze_result) {
            return new float[]{route_analyze_result.getRS_VSS_0_F(),
                    route_analyze_result.getRS_VSS_1_F(), route_analyze_result.getRS_VSS_2_F(),
                    route_analyze_result.getRS_VSS_3_F(), route_analyze_result.getRS_VSS_4_F(),
                    route_analyze_result.getRS_VSS_5_F()};
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the identity of the clicked view; each branch opens a different detail
            // activity for the same route, and any other view does nothing.
            if (v == mPieChartMainLinearLayout)
                RouteUtils.startRouteActivity(mView.getContext(), RouteDetailFuelDetailActivity.class, route);
            else if (v == mStopRelativeLayout)
                RouteUtils.startRouteActivity(mView.getContext(), RouteDetailStopDetailActivity.class, route);
            else if (v == mSuitSpeedRelativeLayout)
                RouteUtils.startRouteActivity(mView.getContext(), RouteDetailEconomicSpeedActivity.class, route);
            else if (v == mChangeRateRelativeLayout)
                RouteUtils.startRouteActivity(mView.getContext(), RouteDetailVssRateActivity.class, route);
            else if (v == mImporperRelativeLayout)
                RouteUtils.startRouteActivity(mView.getContext(), RouteDetailImporperActivity.class, route);
        }

        @Override
        public void onPieItemClick(RoutePieChartHelper helper, int index) {
            // A slice tap opens the fuel detail activity and passes the index reported by the
            // helper unchanged as the INDEX extra.
            Intent intent = new Intent(mView.getContext(), RouteDetailFuelDetailActivity.class);
            intent.putExtra("INDEX", index);
            RouteUtils.startRouteActivity(mView.getContext(), intent, route);
        }
    }

}
