/*
 * Fills a detail screen about speed variation for one route: a rating value, a pie chart of three
 * mileage shares, and two clickable lists of operation items. The constructor binds the widgets
 * and adapters, then setData reads the route's analysis result once and fills the rating, the
 * chart, the mileage texts and both lists. The second list first gets a single item built from the
 * analysis result. If a background lookup then finds a feature record in the local database, that
 * item is replaced by two items built from the record. Tapping an item of certain types opens the
 * route map fragment with a tab and a function chosen by that type.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.RouteHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.local.OperationItem;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteMapFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.chart.RouteSpeedPieChartHelper;

import java.util.ArrayList;
import java.util.List;

public class DetailVssRateFragment extends RouteCommonActivity.BaseRouteFragment
{
    /**
     * Opens the route activity hosting this fragment class, with the given route as its argument.
     */
    public static void start(Context context, ROUTE route)
    {
        RouteCommonActivity.toRouteActivity(context, DetailVssRateFragment.class, route);
    }

    /**
     * A single listener serves both lists and picks the backing list by comparing the clicked
     * parent view.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements AdapterView.OnItemClickListener
    {
        protected FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_detail_vssrate);

            intiView();

            mRoute = DetailVssRateFragment.this.getRoute();

            setData(mRoute);
        }

        private TextView mRateTextView = null;
        private LinearLayout mPieChartLinearLayout = null;
        private TextView mWaveMileageTextView = null;
        private TextView mSteadyMileageTextView = null;
        private TextView mOtherMileageTextView = null;

        private ListView mAddListView = null;
        /**
         * This list is shared with its adapter; it is changed in place and the adapter is
         * notified, and it is never reassigned after intiView.
         */
        private List<OperationItem> mAddList = null;
        private OperationListAdapter mAddListAdapter = null;

        private ListView mDexListView = null;
        private List<OperationItem> mDexList = null;
        private OperationListAdapter mDexListAdapter = null;

        private RouteSpeedPieChartHelper mRouteSpeedPieChartHelper = null;

        private void intiView()
        {
            mRateTextView = (TextView) findViewById(R.id.fragment_detail_vssrate_rate);
            mPieChartLinearLayout = (LinearLayout) findViewById(R.id.fragment_detail_vssrate_piechart);
            mWaveMileageTextView = (TextView) findViewById(R.id.fragment_detail_vssrate_wave_mileage);
            mSteadyMileageTextView = (TextView) findViewById(R.id.fragment_detail_vssrate_steady_mileage);
            mOtherMileageTextView = (TextView) findViewById(R.id.fragment_detail_vssrate_other_mileage);
            mAddListView = (ListView) findViewById(R.id.fragment_detail_vssrate_addlist);
            mAddListView.setOnItemClickListener(this);
            mDexListView = (ListView) findViewById(R.id.fragment_detail_vssrate_dexlist);
            mDexListView.setOnItemClickListener(this);

            // The helper creates the chart view, which is added to the container once; setValues
            // later updates it.
            mRouteSpeedPieChartHelper = new RouteSpeedPieChartHelper(getContext());
            mPieChartLinearLayout.addView(mRouteSpeedPieChartHelper.getView());

            mAddList = new ArrayList<>();
            mAddListAdapter = new OperationListAdapter(getContext(), mAddList, 2);
            mAddListView.setAdapter(mAddListAdapter);

            mDexList = new ArrayList<>();
            mDexListAdapter = new OperationListAdapter(getContext(), mDexList, 2);
            mDexListView.setAdapter(mDexListAdapter);
        }

        private ROUTE mRoute = null;

        private void setData(ROUTE route)
        {
            ROUTE_ANALYZE_RESULT route_analyze_result = RouteHelper.getAnalyzeResultOrEmpty(route);

            mRateTextView.setText(DisplayFormatter.formatRounded(route_analyze_result.getRO_SPEED_VIX()));
            // The view is selected only for values above 5; a value of exactly 5 leaves it
            // unselected.
            mRateTextView.setSelected(route_analyze_result.getRO_SPEED_VIX() > 5f);
            float waveRate = route_analyze_result.getRO_VSS_WAVE_M_RATE() / 100f;
            float steadyRate = route_analyze_result.getRO_VSS_STEADY_M_RATE() / 100f;
            // The remainder of the two stored percentages: rates of 30 and 50 give 0.3 and 0.5, so
            // other = 1 − 0.3 − 0.5 = 0.2.
            float otherRate = 1f - waveRate - steadyRate;

            float[] vssAnalysis = {
                    waveRate,//波动行驶
                    steadyRate,//平稳行驶
                    otherRate// 其他
            };
            // The array order is wave, steady, other, matching the three shares computed above.
            mRouteSpeedPieChartHelper.setValues(vssAnalysis);
            float routeMileage = route_analyze_result.getR_MILEAGE();

            // Each distance is the route mileage times its share, e.g. 40 × 0.3 = 12 passed to
            // formatDistanceEn, followed by that share as a percent.
            mWaveMileageTextView.setText(DisplayFormatter.formatDistanceEn(routeMileage * waveRate) + "  占比" + formatPercent(waveRate));
            mSteadyMileageTextView.setText(DisplayFormatter.formatDistanceEn(routeMileage * steadyRate) + "  占比" + formatPercent(steadyRate));
            mOtherMileageTextView.setText(DisplayFormatter.formatDistanceEn(routeMileage * otherRate) + "  占比" + formatPercent(otherRate));

            // Both list fills use the analysis result read above; filling the dex list also starts
            // a background load.
            setAddData(route_analyze_result);
            loadLocalDexData(route, route_analyze_result);
        }

        private void setAddData(ROUTE_ANALYZE_RESULT route_analyze_result)
        {
            // Appends rather than replaces; it is called only once, from setData in the
            // constructor, so the list holds exactly these two items.
            OperationItem OperationItem = new OperationItem(1, route_analyze_result.getRO_BRAKE_FB_NUM(), 0);
            mAddList.add(OperationItem);

            OperationItem = new OperationItem(2, route_analyze_result.getRO_REFUEL_FR_NUM(), 0);
            mAddList.add(OperationItem);

            mAddListAdapter.notifyDataSetChanged();
        }

        private List<OperationItem> getDexList(ROUTE_ANALYZE_RESULT route_analyze_result)
        {
            List<OperationItem> dexList = new ArrayList<>();
            OperationItem OperationItem = new OperationItem(3, route_analyze_result.getRO_SLIDE_NUM(), 0);
            dexList.add(OperationItem);
            return dexList;
        }

        private void loadLocalDexData(ROUTE route, ROUTE_ANALYZE_RESULT route_analyze_result)
        {
            // The single slide-count item is shown at once, so the list is not empty while the
            // database lookup runs, and it stays if no record is found.
            setDexList(getDexList(route_analyze_result));

            new ResultTask<ANALYZE_FEATURES>()
            {
                @Override
                protected ANALYZE_FEATURES doInBackground()
                {
                    // The route is captured from the method parameter; the lookup runs on the
                    // background task and its result reaches onPostExecute.
                    return RouteResultDatabaseOperation.getFeatures(route.getR_ID());
                }

                @Override
                protected void onPostExecute(ANALYZE_FEATURES result)
                {
                    // A null result keeps the item set above; unlike the stop screen, there is no
                    // network fallback here.
                    if (result != null)
                        setFeaturesData(result);
                }

            }.execute();
        }

        private void setDexList(List<OperationItem> dexList)
        {
            // Clears and refills the same list instance the adapter holds, then notifies it, so
            // the adapter never has to be replaced.
            mDexList.clear();
            mDexList.addAll(dexList);
            mDexListAdapter.notifyDataSetChanged();
        }

        private void setFeaturesData(ANALYZE_FEATURES analyze_features)
        {
            List<OperationItem> dexList = new ArrayList<>();

            OperationItem OperationItem = null;
            OperationItem = new OperationItem(4, analyze_features.getAF_LYH_TIMES(), 0);
            dexList.add(OperationItem);

            OperationItem = new OperationItem(5, analyze_features.getAF_DS_TIMES(), 0);
            dexList.add(OperationItem);

            // dexList always holds two entries here, so the list is replaced whenever a feature
            // record exists, and the earlier slide item is dropped.
            if (!dexList.isEmpty())
                setDexList(dexList);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Any parent other than the add list is treated as the dex list; position indexes into
            // the list backing the clicked view.
            List<OperationItem> operationItems = (parent == mAddListView ? mAddList : mDexList);

            int alertType = operationItems.get(position).getType();

            int funtionType;
            int defaultTabType;

            // only these item types open the route map
            switch (alertType)
            {
                // Types 1 and 2 come from the add list and share one tab; types 4 and 5 come from
                // the feature record and share another. Type 3, the slide item, falls through to
                // default and does nothing.
                case 1:
                    defaultTabType = 3;
                    funtionType = 1;
                    break;
                case 2:
                    defaultTabType = 3;
                    funtionType = 0;
                    break;
                case 4:
                    defaultTabType = 2;
                    funtionType = 3;
                    break;
                case 5:
                    defaultTabType = 2;
                    funtionType = 2;
                    break;
                default:
                    return;
            }

            // mRoute is the route read in the constructor; it is passed on together with the
            // chosen tab and function.
            RouteMapFragment.start(getContext(), mRoute, defaultTabType, funtionType);
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The header title is set before the view is built, and the title is a literal string
        // rather than a resource.
        getHeadActivity().setTopView("速度波动");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Converts a share between 0 and 1 to percent text: 0.2 becomes 20 passed to formatRoundedAlt,
     * followed by a percent sign.
     */
    private static String formatPercent(float value)
    {
        return DisplayFormatter.formatRoundedAlt(value * 100f) + "%";
    }
}
