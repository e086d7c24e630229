/*
 * Shows the fuel-economy tab of a route's detail screen: the economic score, a pie chart of fuel
 * use across six speed bands, and four indicators for stops, economic-speed distance, speed
 * variability and warm-up use. newInstance stores the route in the fragment arguments.
 * FragmentView first looks up its views and builds the chart helper, then fills everything in from
 * the route in setRoute. Clicking a section or a pie slice opens the matching detail screen with
 * the same route.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.bean.ROUTE_SCORE;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.RouteHelper;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.chart.RoutePieChartHelper;

public class RouteDetailFuelFragment extends BaseRouteDetailFragment
{
    /**
     * The route is stored as a Serializable under the key ROUTE.class.getName(), so any reader of
     * the arguments has to use that same key.
     */
    public static RouteDetailFuelFragment newInstance(ROUTE item)
    {
        RouteDetailFuelFragment fragment = new RouteDetailFuelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ROUTE.class.getName(), item);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns six values in band order 0 to 5. A slice's index in this array is the position that
     * the pie click listener passes to DetailFuelFragment.start.
     */
    private static float[] getFuelPieChartValues(ROUTE_ANALYZE_RESULT rar)
    {
        return new float[]{
                rar.getRS_VSS_0_F(),
                rar.getRS_VSS_1_F(),
                rar.getRS_VSS_2_F(),
                rar.getRS_VSS_3_F(),
                rar.getRS_VSS_4_F(),
                rar.getRS_VSS_5_F()
        };
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private TextView mScoreTextView = null;
        private View mPieChartView = null;
        private TextView mPieChartTitleTextView = null;
        private LinearLayout mPieChartLinearLayout = null;
        private View mStopView = null;
        private TextView mStopTextView = null;
        private View mSuitSpeedView = null;
        private TextView mSuitSpeedTextView = null;
        private View mChangeRateView = null;
        private TextView mChangeRateTextView = null;
        private View mImporperView = null;
        private TextView mImporperTextView = null;

        /**
         * initView has to run before setRoute, because setRoute writes to the views and the chart
         * helper that initView creates.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.route_fragment_detail_fuel);

            initView();

            setRoute(getRoute());
        }

        private void initView()
        {
            mScoreTextView = (TextView) findViewById(R.id.route_fragment_detail_fuel_score_txt);
            //能耗来源
            mPieChartView = findViewById(R.id.route_fragment_detail_fuel_pie_chart_lt);
            mPieChartView.setOnClickListener(this);
            mPieChartTitleTextView = (TextView) findViewById(R.id.route_fragment_detail_fuel_pie_chart_title_txt);
            mPieChartLinearLayout = (LinearLayout) findViewById(R.id.route_fragment_detail_pie_chart_ll);
            // The helper is created here rather than in a field initializer. It has to exist
            // before setRoute hands it values and adds its view to the layout.
            mFuelPieChartHelper = new RoutePieChartHelper(getContext());
            mFuelPieChartHelper.setOnPieItemClickListener(new RoutePieChartHelper.OnPieItemClickListener()
            {
                @Override
                public void onPieItemClick(RoutePieChartHelper helper, int position)
                {
                    // mRoute is read when the click happens, not when the listener is built, so
                    // the listener sees the route assigned later in setRoute.
                    DetailFuelFragment.start(getContext(), mRoute, position);
                }
            });

            //频繁启停
            mStopView = findViewById(R.id.route_fragment_detail_fuel_stop_lt);
            mStopView.setOnClickListener(this);
            mStopTextView = (TextView) findViewById(R.id.route_fragment_detail_fuel_stop_txt);
            //最省油车速
            mSuitSpeedView = findViewById(R.id.route_fragment_detail_fuel_suit_speed_lt);
            mSuitSpeedView.setOnClickListener(this);
            mSuitSpeedTextView = (TextView) findViewById(R.id.route_fragment_detail_fuel_suit_speed_txt);
            //车速变化率
            mChangeRateView = findViewById(R.id.route_fragment_detail_fuel_change_rate_lt);
            mChangeRateView.setOnClickListener(this);
            mChangeRateTextView = (TextView) findViewById(R.id.route_fragment_detail_fuel_change_rate_txt);
            //不当用车
            mImporperView = findViewById(R.id.route_fragment_detail_fuel_improper_lt);
            mImporperView.setOnClickListener(this);
            mImporperTextView = (TextView) findViewById(R.id.route_fragment_detail_fuel_improper_txt);
        }

        /**
         * These are declared after initView, but their null initializers run before the
         * constructor body. Because of that, the helper that initView assigns is kept.
         */
        private ROUTE mRoute = null;
        private RoutePieChartHelper mFuelPieChartHelper = null;

        /**
         * This is called only from the constructor. Each call appends the chart helper's view to
         * mPieChartLinearLayout.
         */
        private void setRoute(ROUTE route)
        {
            mRoute = route;
            ROUTE_SCORE routeScore = RouteHelper.getRouteScoreOrDefault(mRoute);

            mScoreTextView.setText(DisplayFormatter.formatRoundedBase(routeScore.getRS_ECONOMIC()));

            // RouteHelper supplies a fallback object when the route has no analysis result, so the
            // getters below are called on it without a null check.
            ROUTE_ANALYZE_RESULT rar = RouteHelper.getAnalyzeResultOrEmpty(mRoute);

            // 能耗来源
            mFuelPieChartHelper.setValues(RouteDetailFuelFragment.getFuelPieChartValues(rar));
            mPieChartLinearLayout.addView(mFuelPieChartHelper.getView());
            // The title shows the sum of the six pie values, formatted as a volume.
            mPieChartTitleTextView.setText("总油耗 " + DisplayFormatter.formatVolume(mFuelPieChartHelper.getSum()));

            // 频繁启停
            int stopTimes = rar.getRO_STOPS_OVERMIN_NUM();
            // 最省油车速
            float economicSpeedMileage = rar.getRS_VSS_3_M_RATE() / 100.0f * rar.getR_MILEAGE();    //经济车速下里程
            // 车速变化率
            float speedVix = rar.getRO_SPEED_VIX();
            // 不当用车
            int coldType = rar.getRO_COLD_TYPE();

            // A positive stop count shows "N次" and is marked selected; zero or a negative count
            // shows "无".
            if (stopTimes > 0)
            {
                mStopTextView.setText(stopTimes + "次");
                mStopTextView.setSelected(true);
            } else
            {
                mStopTextView.setText("无");
                mStopTextView.setSelected(false);
            }
            // Economic-speed mileage is RS_VSS_3_M_RATE read as a percentage of R_MILEAGE, so 40
            // and 25 give 0.40 * 25 = 10. The selection is inverted here: a zero distance is
            // marked, a positive one is not.
            if (economicSpeedMileage > 0)
            {
                mSuitSpeedTextView.setText(DisplayFormatter.formatDistanceEn(economicSpeedMileage));
                mSuitSpeedTextView.setSelected(false);
            } else
            {
                mSuitSpeedTextView.setText("无");
                mSuitSpeedTextView.setSelected(true);
            }
            mChangeRateTextView.setText(DisplayFormatter.formatWhole(speedVix));
            // The threshold is strict, so 5 stays unselected and 5.1 is selected.
            if (speedVix > 5)
            {
                mChangeRateTextView.setSelected(true);
            } else
            {
                mChangeRateTextView.setSelected(false);
            }
            // Only cold types 3 and 5 show the improper warm-up label and mark it selected.
            if (coldType == 3 || coldType == 5)
            {
                mImporperTextView.setText("热车不当");
                mImporperTextView.setSelected(true);
            } else
            {
                // Other cold types blank the text but do not change its selected state.
                mImporperTextView.setText("");
            }
        }

        @Override
        public void onClick(View view)
        {
            // A click on the pie area passes -1, which differs from the 0 to 5 slice index that
            // the pie item listener passes.
            if (view == mPieChartView)
                DetailFuelFragment.start(getContext(), mRoute, -1);
            else if (view == mStopView)
                DetailStopFragment.start(getContext(), mRoute);
            else if (view == mSuitSpeedView)
                DetailEconomicSpeedFragment.start(getContext(), mRoute);
            else if (view == mChangeRateView)
                DetailVssRateFragment.start(getContext(), mRoute);
            else if (view == mImporperView)
                DetailImporperFragment.start(getContext(), mRoute);
        }
    }
}
