/*
 * Shows the economic speed details of one route: the fuel used, distance covered and average fuel
 * use inside the economic speed band, plus the band's limits. The route is read from the
 * fragment's arguments. The view is inflated, its text views are looked up, and then they are
 * filled once from the route's analysis result.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.RouteHelper;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

/**
 * 行程经济速度
 */
public class DetailEconomicSpeedFragment extends RouteCommonActivity.BaseRouteFragment {

    public static void start(Context context, ROUTE route) {
        RouteCommonActivity.toRouteActivity(context, DetailEconomicSpeedFragment.class, route);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set on the hosting activity before the fragment view is built.
        getHeadActivity().setTopView("经济速度");

        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private TextView mMileageTextView = null;
        private TextView mFuelTextView = null;
        private TextView mIntervalTextView = null;
        private TextView mAvgFuelTextView = null;

        private ROUTE mRoute;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_detail_eco_speed);

            // The views must be looked up before loadData, which writes into all four of them.
            intiView();

            mRoute = DetailEconomicSpeedFragment.this.getRoute();
            loadData(mRoute);
        }

        private void intiView() {
            mFuelTextView = (TextView) findViewById(R.id.fragment_detail_eco_speed_fuel_tv);
            mMileageTextView = (TextView) findViewById(R.id.fragment_detail_eco_speed_mileage_tv);
            mIntervalTextView = (TextView) findViewById(R.id.fragment_detail_eco_speed_interval_tv);
            mAvgFuelTextView = (TextView) findViewById(R.id.fragment_detail_eco_speed_avg_fuel_tv);
        }

        private void loadData(ROUTE route) {
            ROUTE_ANALYZE_RESULT result = RouteHelper.getAnalyzeResultOrEmpty(route);
            mFuelTextView.setText(DisplayFormatter.formatVolume(result.getRS_VSS_3_F()));
            // Distance in the band is its percentage share of the total route mileage. Multiplying
            // by 1.0f first makes the division floating point, so a rate of 40 with a mileage of
            // 25 gives 40.0/100*25 = 10.0 instead of truncating the rate to zero.
            mMileageTextView.setText(DisplayFormatter.formatDistanceEn(1.0f * result.getRS_VSS_3_M_RATE() / 100 * result.getR_MILEAGE()));
            mAvgFuelTextView.setText(DisplayFormatter.formatFloatCapped(result.getRS_VSS_3_F_AVG()) + "L/100km");

            float econo_min = result.getRS_ECONOMIC_SPEED_MIN();
            float econo_max = result.getRS_ECONOMIC_SPEED_MAX();
            // A zero at either end, for example min 0 and max 85, discards both values; the
            // measured bounds are shown only when both are nonzero.
            if (econo_min == 0 || econo_max == 0) { // 默认经济速度区间 , 60~90
                mIntervalTextView.setText("60km/h 至 90km/h");
            } else {
                mIntervalTextView.setText(DisplayFormatter.formatPrecise(econo_min) + "km/h 至 " + DisplayFormatter.formatPrecise(econo_max) + "km/h");
            }
        }
    }
}
