/*
 * Fills a detail screen for one route, which it takes from the hosting route activity. The inner
 * view's constructor binds the widgets and writes summary figures read synchronously from the
 * route and its analysis result. It then looks up the route's feature record in the local database
 * on a background task, and if that returns nothing it requests the same record over the network.
 * Either source ends in setData, which shows the extra section only when its count is positive.
 * The static start method opens this fragment inside the route activity for a given route.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.net.callback.SilentToastTaskListener;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.net.task.GetRouteFeaturesTask;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.RouteHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class DetailStopFragment extends RouteCommonActivity.BaseRouteFragment
{
    /**
     * Opens the route activity hosting this fragment class, with the given route as its argument.
     */
    public static void start(Context context, ROUTE route)
    {
        RouteCommonActivity.toRouteActivity(context, DetailStopFragment.class, route);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        protected FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_detail_stop);
            // Widgets must be bound before loadLocalData writes into them, and mRoute must be read
            // from the fragment before either load runs.
            intiView();

            mRoute = DetailStopFragment.this.getRoute();

            loadLocalData(mRoute);

            // Runs after the synchronous fields are filled, so the summary is already on screen
            // while the feature record is still loading.
            loadLocalFeatures(mRoute.getR_ID());
        }

        private TextView mFuelTextView = null;
        private TextView mAvgfuelTextView = null;
        private TextView mAvgfuelNoStopTextView = null;
        private TextView mCountTextView = null;
        private TextView mTimeTextView = null;
        private View mQitingView = null;
        private TextView mQitingTimeTextView = null;
        private TextView mQitingFuelTextView = null;

        private void intiView()
        {
            mFuelTextView = (TextView) findViewById(R.id.fragment_detail_stop_fuel);
            mAvgfuelTextView = (TextView) findViewById(R.id.fragment_detail_stop_avgfuel);
            mAvgfuelNoStopTextView = (TextView) findViewById(R.id.fragment_detail_stop_avgfuel_nostop);
            mCountTextView = (TextView) findViewById(R.id.fragment_detail_stop_count);
            mTimeTextView = (TextView) findViewById(R.id.fragment_detail_stop_time);
            mQitingView = findViewById(R.id.fragment_detail_stop_qiting);
            // Hidden until setData sees a positive count, so the section stays hidden while the
            // feature record is pending and when its count is zero.
            mQitingView.setVisibility(View.GONE);
            mQitingTimeTextView = (TextView) findViewById(R.id.fragment_detail_stop_qiting_time);
            mQitingFuelTextView = (TextView) findViewById(R.id.fragment_detail_stop_qiting_fuel);
        }

        private ROUTE mRoute = null;

        private void loadLocalData(ROUTE route)
        {
            // The OrEmpty helper lets the getters below be called even when the route has no
            // analysis result attached.
            ROUTE_ANALYZE_RESULT route_analyze_result = RouteHelper.getAnalyzeResultOrEmpty(route);

            mFuelTextView.setText(DisplayFormatter.formatVolume(route_analyze_result.getRS_VSS_0_F()));
            mAvgfuelTextView.setText((DisplayFormatter.formatFloatCapped(route.getR_AVG_FUEL_CONSUMPTION_KM()) + " " + DetailStopFragment.this.getResources().getString(R.string.unit_lp100km)));
            mAvgfuelNoStopTextView.setText(DisplayFormatter.formatFloatCapped(route.getR_AVG_FUEL_KM_NOTSTOP()) + " " + DetailStopFragment.this.getResources().getString(R.string.unit_lp100km));
            mCountTextView.setText(route_analyze_result.getRO_STOPS_OVERMIN_NUM() + DetailStopFragment.this.getResources().getString(R.string.unit_ci));
            // The stored rate is a percentage of the route's time length: a rate of 25 with a
            // length of 1200 gives 25 / 100 × 1200 = 300, which is passed to formatDuration.
            mTimeTextView.setText(DisplayFormatter.formatDuration(route_analyze_result.getRS_VSS_0_T_RATE() / 100f * route_analyze_result.getR_TIMELENGTH()));
        }

        private void loadLocalFeatures(long R_ID)
        {
            new ResultTask<ANALYZE_FEATURES>()
            {
                @Override
                protected ANALYZE_FEATURES doInBackground()
                {
                    return RouteResultDatabaseOperation.getFeatures(R_ID);
                }

                @Override
                protected void onPostExecute(ANALYZE_FEATURES result)
                {
                    // A null result means there is no local record, so the network fallback runs;
                    // a record found locally is never refreshed from the network.
                    if (result != null)
                        setData(result);
                    else
                        loadWebData(R_ID);
                }

            }.execute();
        }

        private void loadWebData(long R_ID)
        {
            new GetRouteFeaturesTask(R_ID).start(new SilentToastTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    // Reports cancellation whenever isFinishing() is true, which ties the
                    // request's lifetime to the hosting screen.
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result)
                {
                    // The listener receives an untyped result, which is cast here to the feature
                    // record type that GetRouteFeaturesTask requests.
                    setData((ANALYZE_FEATURES) result);
                }
            });
        }

        private void setData(ANALYZE_FEATURES analyze_features)
        {
            if (analyze_features.getAF_QT_TIMES() > 0)
            {
                mQitingView.setVisibility(View.VISIBLE);
                // The time length is divided by 60 before the minutes formatter runs, so 300
                // becomes 5.0; the count is placed in front of the text.
                mQitingTimeTextView.setText(analyze_features.getAF_QT_TIMES() + " 次，共 " + DisplayFormatter.formatDurationMinutes(analyze_features.getAF_QT_TIMELENGTH() / 60f));
                // The saved amount is divided by 1000 before formatVolume, so 2500 is shown as the
                // volume 2.5.
                mQitingFuelTextView.setText(DisplayFormatter.formatVolume(analyze_features.getAF_QT_SAVINGFUEL() / 1000f));
            }
            else
            {
                // Hidden explicitly so that a later call with a zero count clears a section shown
                // by an earlier call.
                mQitingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The header title is set before the view is built, and the title is a literal string
        // rather than a resource.
        getHeadActivity().setTopView("长时间怠速");
        return new FragmentView(inflater, container, savedInstanceState);
    }
}
