/*
 * Shows a route's green-driving detail: a score, a result line picked by score band, trip time,
 * distance, CO2 total and CO2 per distance, plus a list of operation items. The constructor fills
 * everything it can at once from the route's score and analyze result. It then loads
 * ANALYZE_FEATURES from the local database in the background, and falls back to a network fetch
 * when nothing is stored. Features that arrive from either source can replace the list with extra
 * items placed ahead of the two analyze-result items. Tapping an item opens RouteMapFragment with
 * category 2 and an index chosen from the item's type.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.bean.ROUTE_SCORE;
import com.prirevan.gooddriver.model.local.OperationItem;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.GetRouteFeaturesTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.RouteHelper;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteMapFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailGreenFragment extends BaseRouteDetailFragment {
    /**
     * Puts the route in the arguments bundle, keyed by the ROUTE class name, so it travels with
     * the fragment's arguments when the fragment is recreated.
     */
    public static RouteDetailGreenFragment newInstance(ROUTE route) {
        RouteDetailGreenFragment fragment = new RouteDetailGreenFragment();
        Bundle args = new Bundle();
        args.putSerializable(ROUTE.class.getName(), route);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the inflated view state for one fragment instance and is the click listener for its
     * list.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements AdapterView.OnItemClickListener {
        private TextView mScoreTextView = null;
        private TextView mResultTextView = null;
        private TextView mTimeTextView = null;
        private TextView mMileageTextView = null;
        private TextView mCO2TextView = null;
        private TextView mAvgCO2TextView = null;
        private ListView mListView = null;
        /**
         * The adapter is built over this same list instance, so the list is only ever cleared and
         * refilled in place, never reassigned.
         */
        private List<OperationItem> mGreenList = null;
        private OperationListAdapter mGreenListAdapter = null;

        private ROUTE mRoute = null;

        /**
         * initView must run first because loadData writes into the text views and the adapter's
         * list. mRoute is set before the async load so that setFeaturesData can read it later.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_route_detail_green);
            initView();

            mRoute = getRoute();
            loadData(mRoute);
            loadLocalData(mRoute);
        }

        /**
         * Always returns exactly two items, types 3 and 4, with counts taken from the analyze
         * result and a third value of 0.
         */
        private List<OperationItem> getGreenDatas(ROUTE_ANALYZE_RESULT routeAnalyzeResult) {
            List<OperationItem> dataList = new ArrayList<OperationItem>();
            dataList.add(new OperationItem(3, routeAnalyzeResult.getRO_LONG_IDLE_NUM(), 0));
            dataList.add(new OperationItem(4, routeAnalyzeResult.getRO_ZZTT_NUM(), 0));
            return dataList;
        }

        private void initView() {
            mScoreTextView = (TextView) findViewById(R.id.green_score);
            mResultTextView = (TextView) findViewById(R.id.green_result);
            mTimeTextView = (TextView) findViewById(R.id.green_time);
            mMileageTextView = (TextView) findViewById(R.id.green_mileage);
            mCO2TextView = (TextView) findViewById(R.id.green_carbondioxide);
            mAvgCO2TextView = (TextView) findViewById(R.id.green_carbondioxide_avg);

            mListView = (ListView) findViewById(R.id.green_listview);
            mListView.setOnItemClickListener(this);
            mGreenList = new ArrayList<OperationItem>();
            mGreenListAdapter = new OperationListAdapter(getContext(), mGreenList, 4);
            mListView.setAdapter(mGreenListAdapter);
        }

        private void loadData(ROUTE route) {
            ROUTE_SCORE r_SCORE = RouteHelper.getRouteScoreOrDefault(route);
            float rs_GREEN = r_SCORE.getRS_GREEN();
            mScoreTextView.setText(DisplayFormatter.formatRoundedBase(rs_GREEN));
            // The bands are 90 and above, 80 up to just under 90, and anything below 80. For
            // example, 85.5 takes the middle branch.
            if (rs_GREEN >= 90) {
                mResultTextView.setText("二氧化碳排放量较低");
            } else if (rs_GREEN >= 80) {
                mResultTextView.setText("二氧化碳排放量正常");
            } else {
                mResultTextView.setText("二氧化碳排放量较高");
            }
            mTimeTextView.setText(DisplayFormatter.formatDuration(route.getR_TIMELENGTH()));
            // R_MILEAGE is divided by 1000 to get the displayed distance, so 2500 becomes 2.5.
            float mileage = route.getR_MILEAGE() / 1000F;
            mMileageTextView.setText(DisplayFormatter.formatAdaptiveTail(mileage));
            mCO2TextView.setText(DisplayFormatter.formatWhole(route.getR_CO2()));
            // Zero mileage shows "0" instead of dividing, because float division by zero would
            // give Infinity or NaN. Otherwise CO2 × 1000 / mileage: CO2 500 over mileage 2.5 gives
            // 200000.
            mAvgCO2TextView.setText(mileage == 0 ? "0" : DisplayFormatter.formatWhole(route.getR_CO2() * 1000F / mileage));

            ROUTE_ANALYZE_RESULT routeAnalyzeResult = RouteHelper.getAnalyzeResultOrEmpty(route);
            // This shows the two-item list straight away. Feature data loaded later may replace
            // it.
            setGreenData(getGreenDatas(routeAnalyzeResult));
        }

        /**
         * Network fallback, used only when the local database has no features for this route id.
         */
        private void loadFeaturesData(final ROUTE route) {
            new GetRouteFeaturesTask(route.getR_ID()).start(new NoOpTaskListener() {

                @Override
                public boolean isCancel() {
                    // The listener reports itself cancelled while the host is finishing.
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object data) {
                    // The task hands back an untyped Object, and it is cast here on the assumption
                    // that it is ANALYZE_FEATURES.
                    setFeaturesData((ANALYZE_FEATURES) data);
                }
            });
        }

        /**
         * Looks up the features off the main thread first. A non-null result is shown directly,
         * and a null result triggers loadFeaturesData.
         */
        private void loadLocalData(final ROUTE route) {
            new ResultTask<ANALYZE_FEATURES>() {

                @Override
                protected ANALYZE_FEATURES doInBackground() {
                    return RouteResultDatabaseOperation.getFeatures(route.getR_ID());
                }

                @Override
                protected void onPostExecute(ANALYZE_FEATURES features) {
                    if (features != null) {
                        setFeaturesData(features);
                    } else {
                        loadFeaturesData(route);
                    }
                }
            }.execute();
        }

        /**
         * Adds type 1 and type 2 items only for counts above zero, then appends the two
         * analyze-result items after them. With counts 3 and 0, the list becomes types 1, 3 and 4.
         */
        private void setFeaturesData(ANALYZE_FEATURES features) {
            List<OperationItem> dataList = new ArrayList<OperationItem>();
            if (features.getAF_QT_TIMES() > 0) {
                dataList.add(new OperationItem(1, features.getAF_QT_TIMES(), 0));
            }
            if (features.getAF_CD_TIMES() > 0) {
                dataList.add(new OperationItem(2, features.getAF_CD_TIMES(), 0));
            }
            // When neither count is positive, the list already on screen from loadData is left
            // untouched.
            if (!dataList.isEmpty()) {
                ROUTE_ANALYZE_RESULT routeAnalyzeResult = RouteHelper.getAnalyzeResultOrEmpty(mRoute);
                dataList.addAll(getGreenDatas(routeAnalyzeResult));
                setGreenData(dataList);
            }
        }

        private void setGreenData(List<OperationItem> dataList) {
            mGreenList.clear();
            mGreenList.addAll(dataList);
            mGreenListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Maps the tapped item's type to a map index: 1→0, 2→1, 3→4, 4→5. Any other type
            // leaves the index at -1.
            int type = mGreenList.get(position).getType();
            int index = -1;
            switch (type) {
                case 1:
                    index = 0;
                    break;
                case 2:
                    index = 1;
                    break;
                case 3:
                    index = 4;
                    break;
                case 4:
                    index = 5;
                    break;
            }
            RouteMapFragment.start(getContext(), mRoute, 2, index);
        }
    }
}
