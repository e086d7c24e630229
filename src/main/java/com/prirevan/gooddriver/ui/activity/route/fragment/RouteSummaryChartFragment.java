/*
 * Draws a line chart of per-month route statistics read from the local database, and lists the
 * months holding the highest and lowest values beneath it. The inner view loads the months once on
 * a background task, drops rows whose AFCH_AVG_FC_KM is zero, and caches them newest first in
 * mRouteMonthList. While that cache is non-empty, each metric switch redraws from it without
 * touching the database. A dropdown under the title picks one of five metrics; setTitleByType
 * relabels the title, unit and max/min captions, then showData builds the chart series. When no
 * months exist, tapping the empty-state view fetches route totals from the network and then
 * retries the database load.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.database.route.RouteMonthDatabaseOperation;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.GetAllRoutesTotalTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.ui.view.chart.LineChartTimeHelper;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.util.CrashHandler;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Fragment shell only: layout, loading and click handling all live in the inner FragmentView that
 * onCreateFragmentView returns.
 */
public class RouteSummaryChartFragment extends StatFragment {
    private final static String TAG = "RouteSummaryChartFragment";

    public static RouteSummaryChartFragment newInstance() {
        return new RouteSummaryChartFragment();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Owns every widget and the cached month list, and is the click listener for the title and the
     * five metric options; currentType remembers the metric on screen so a network reload redraws
     * the same one.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * Metric codes shared by loadData, setTitleByType and showData; both switches handle
         * exactly these five values, so a new metric needs a case in each.
         */
        private final static int TYPE_AVG_FUEL = 0;
        private final static int TYPE_MILEAGE = 1;
        private final static int TYPE_FUEL = 2;
        private final static int TYPE_COST = 3;
        private final static int TYPE_AVG_COST = 4;
        private View mTitleView = null;
        private TextView mTitleTextView = null;
        private View mTitleListView = null;
        private TextView mMileageTextView = null;
        private TextView mFuelTextView = null;
        private TextView mAvgFuelTextView = null;
        private TextView mCostTextView = null;
        private TextView mAvgCostTextView = null;

        private View mMainView = null;
        private BaseNoRecordView mBaseNoRecordView = null;
        private TextView mUnitTextView = null;
        private LinearLayout mLineChartLinearLayout = null;
        private TextView mMaxWordTextView = null;
        private TextView mMaxValueTextView = null;
        private TextView mMaxUnitTextView = null;
        private TextView mMaxTimeTextView = null;
        private TextView mMinWordTextView = null;
        private TextView mMinValueTextView = null;
        private TextView mMinUnitTextView = null;
        private TextView mMinTimeTextView = null;
        private LineChartTimeHelper mLineChartHelper = null;

        /**
         * Created empty in initView and refilled only through setData; whether it is empty decides
         * if loadData queries the database again.
         */
        private List<ROUTE_MONTH> mRouteMonthList = null;
        private int currentType = TYPE_AVG_FUEL;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_route_summary_chart);

            initView();

            // The first draw uses the average-fuel metric, matching the initial value of
            // currentType.
            loadData(TYPE_AVG_FUEL);
        }

        private void initView() {
            mTitleView = findViewById(R.id.chart_title_layout);
            mTitleView.setOnClickListener(this);
            mTitleTextView = (TextView) findViewById(R.id.chart_title_textview);
            mTitleListView = findViewById(R.id.chart_title_list_layout);
            mTitleListView.setVisibility(View.GONE);
            mMileageTextView = (TextView) findViewById(R.id.chart_title_mileage_textview);
            mMileageTextView.setOnClickListener(this);
            mFuelTextView = (TextView) findViewById(R.id.chart_title_fuel_textview);
            mFuelTextView.setOnClickListener(this);
            mAvgFuelTextView = (TextView) findViewById(R.id.chart_title_avg_fuel_textview);
            mAvgFuelTextView.setOnClickListener(this);
            mCostTextView = (TextView) findViewById(R.id.chart_title_cost_textview);
            mCostTextView.setOnClickListener(this);
            mAvgCostTextView = (TextView) findViewById(R.id.chart_title_avg_cost_textview);
            mAvgCostTextView.setOnClickListener(this);

            mMainView = findViewById(R.id.summary_chart_main_layout);
            mMainView.setVisibility(View.GONE);

            mUnitTextView = (TextView) findViewById(R.id.summary_chart_unit_textview);
            mLineChartLinearLayout = (LinearLayout) findViewById(R.id.summary_chart_layout);
            mMaxWordTextView = (TextView) findViewById(R.id.summary_chart_max_word_textview);
            mMaxValueTextView = (TextView) findViewById(R.id.summary_chart_max_value_textview);
            mMaxUnitTextView = (TextView) findViewById(R.id.summary_chart_max_unit_textview);
            mMaxTimeTextView = (TextView) findViewById(R.id.summary_chart_max_time_textview);
            mMinWordTextView = (TextView) findViewById(R.id.summary_chart_min_word_textview);
            mMinValueTextView = (TextView) findViewById(R.id.summary_chart_min_value_textview);
            mMinUnitTextView = (TextView) findViewById(R.id.summary_chart_min_unit_textview);
            mMinTimeTextView = (TextView) findViewById(R.id.summary_chart_min_time_textview);

            // The empty-state view starts hidden; showData reveals it when the cache is empty, and
            // tapping it starts the network fetch.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadWebDayList();
                }
            });

            // The chart view is attached to its container once here; later draws only hand the
            // helper new series.
            mLineChartHelper = new LineChartTimeHelper(getContext());
            mLineChartLinearLayout.addView(mLineChartHelper.getView());

            mRouteMonthList = new ArrayList<ROUTE_MONTH>();
        }

        /**
         * With an empty cache, the months are read on a background task and drawn in
         * onPostExecute; otherwise they are drawn from the cache at once. The final parameter is
         * captured, so the callback draws the metric requested at call time even if currentType
         * changes before the load finishes.
         */
        private void loadData(final int type) {
            currentType = type;

            setTitleByType(type);

            if (mRouteMonthList.isEmpty()) {
                new ResultTask<List<ROUTE_MONTH>>() {
                    @Override
                    protected List<ROUTE_MONTH> doInBackground() {
                        List<ROUTE_MONTH> routeMonths = RouteMonthDatabaseOperation.getRouteMonths(UserHelper.getUserId());
                        if (routeMonths != null) {
                            // Walking backwards keeps remove(i) from shifting rows not yet
                            // checked; a month whose AFCH_AVG_FC_KM is exactly zero is dropped.
                            for (int i = routeMonths.size() - 1; i >= 0; --i) {
                                if (routeMonths.get(i).getAFCH_AVG_FC_KM() == 0) {
                                    routeMonths.remove(i);
                                }
                            }
                        }
                        // newest month first
                        if (routeMonths != null) {
                            // A null date maps to Long.MIN_VALUE, so such months sort last in this
                            // descending order. Comparing with > instead of subtracting avoids
                            // overflow, since a positive time minus Long.MIN_VALUE wraps to a
                            // negative number.
                            Collections.sort(routeMonths, new Comparator<ROUTE_MONTH>() {
                                @Override
                                public int compare(ROUTE_MONTH lhs, ROUTE_MONTH rhs) {
                                    long value1 = lhs.getDATE() == null ? Long.MIN_VALUE : lhs.getDATE().getTime();
                                    long value2 = rhs.getDATE() == null ? Long.MIN_VALUE : rhs.getDATE().getTime();
                                    if (value2 > value1)
                                        return 1;
                                    else if (value1 > value2)
                                        return -1;
                                    return 0;
                                }
                            });
                        }

                        return routeMonths;
                    }

                    @Override
                    protected void onPostExecute(List<ROUTE_MONTH> result) {
                        // setData fills the cache before showData reads it; a null result leaves
                        // the cache empty, so the empty state appears.
                        setData(result);
                        showData(type);
                    }

                }.execute();
            } else
                showData(type);
        }

        /**
         * Fetches route totals for the user from the network behind a loading dialog. The empty
         * state is reachable only while the cache is empty, so the loadData call made on a
         * non-empty result re-reads the database instead of the cache.
         */
        private void loadWebDayList() {
            new GetAllRoutesTotalTask(UserHelper.getUserId()).start(new DialogTaskListener(getContext(), R.string.common_loading) {
                @Override
                public void onPreExecute() {
                    // Both the empty state and the chart stay hidden while the request runs.
                    super.onPreExecute();
                    mBaseNoRecordView.hide();
                    mMainView.setVisibility(View.GONE);
                }

                @Override
                public void onPostExecute() {
                    // The empty state is shown again when the request ends; if months are then
                    // found, the asynchronous database load hides it in showData.
                    super.onPostExecute();
                    mBaseNoRecordView.show();
                }

                @Override
                public void onSucceed(Object result) {
                    // The result is cast to ArrayList, so the task must deliver a list; an empty
                    // one only raises a toast and leaves the empty state in place.
                    if (((ArrayList<?>) result).isEmpty()) {
                        MessageHelper.showToast("没有行程数据");
                    } else {
                        loadData(currentType);
                    }
                }
            });
        }

        /**
         * Refills the cache in place; null input just empties it.
         */
        private void setData(List<ROUTE_MONTH> monthList) {
            mRouteMonthList.clear();
            if (monthList != null)
                mRouteMonthList.addAll(monthList);
        }

        /**
         * Closes the dropdown, marks only the chosen option as selected, and rewrites the title,
         * the chart unit and the max/min captions and units. unitId starts as the currency unit,
         * which both cost metrics keep. The other three cases overwrite it inside the setText
         * call, so one unit reaches all three unit views. An unknown type changes only the
         * selection states.
         */
        private void setTitleByType(int type) {
            mTitleListView.setVisibility(View.GONE);
            mTitleTextView.setSelected(false);
            mAvgFuelTextView.setSelected(type == TYPE_AVG_FUEL);
            mMileageTextView.setSelected(type == TYPE_MILEAGE);
            mFuelTextView.setSelected(type == TYPE_FUEL);
            mCostTextView.setSelected(type == TYPE_COST);
            mAvgCostTextView.setSelected(type == TYPE_AVG_COST);

            int unitId = R.string.unit_yuan;
            switch (type) {
                case TYPE_AVG_FUEL:
                    mTitleTextView.setText(R.string.title_avgfuel);
                    mUnitTextView.setText(unitId = R.string.unit_lp100km);
                    mMaxWordTextView.setText(R.string.route_summary_chart_max_avgfuel);
                    mMaxUnitTextView.setText(unitId);
                    mMinWordTextView.setText(R.string.route_summary_chart_min_avgfuel);
                    mMinUnitTextView.setText(unitId);
                    break;
                case TYPE_MILEAGE:
                    mTitleTextView.setText(R.string.title_all_mileage);
                    mUnitTextView.setText(unitId = R.string.unit_km);
                    mMaxWordTextView.setText(R.string.route_summary_chart_max_mileage);
                    mMaxUnitTextView.setText(unitId);
                    mMinWordTextView.setText(R.string.route_summary_chart_min_mileage);
                    mMinUnitTextView.setText(unitId);
                    break;
                case TYPE_FUEL:
                    mTitleTextView.setText(R.string.title_all_fuel);
                    mUnitTextView.setText(unitId = R.string.unit_l);
                    mMaxWordTextView.setText(R.string.route_summary_chart_max_fuel);
                    mMaxUnitTextView.setText(unitId);
                    mMinWordTextView.setText(R.string.route_summary_chart_min_fuel);
                    mMinUnitTextView.setText(unitId);
                    break;
                case TYPE_COST:
                    mTitleTextView.setText(R.string.title_all_cost);
                    mUnitTextView.setText(unitId);
                    mMaxWordTextView.setText(R.string.route_summary_chart_max_cost);
                    mMaxUnitTextView.setText(unitId);
                    mMinWordTextView.setText(R.string.route_summary_chart_min_cost);
                    mMinUnitTextView.setText(unitId);
                    break;
                case TYPE_AVG_COST:
                    mTitleTextView.setText(R.string.title_avgcost);
                    mUnitTextView.setText(unitId);
                    mMaxWordTextView.setText(R.string.route_summary_chart_max_avgcost);
                    mMaxUnitTextView.setText(unitId);
                    mMinWordTextView.setText(R.string.route_summary_chart_min_avgcost);
                    mMinUnitTextView.setText(unitId);
                    break;
            }
        }

        /**
         * An empty cache shows the empty state and returns before any chart work. Otherwise each
         * dated month adds one x/y pair. Undated months are skipped in both lists together, so the
         * lists stay the same length and aligned by index.
         */
        private void showData(int type) {
            if (mRouteMonthList.isEmpty()) {
                mBaseNoRecordView.show();
                mMainView.setVisibility(View.GONE);
                return;
            }
            mBaseNoRecordView.hide();
            mMainView.setVisibility(View.VISIBLE);

            setTitleByType(type);

            int size = mRouteMonthList.size();
            List<Date> xList = new ArrayList<Date>();
            List<Double> yList = new ArrayList<Double>();
            try {
                ROUTE_MONTH routeMonth;
                switch (type) {
                    case TYPE_AVG_FUEL:
                        for (int i = 0; i < size; ++i) {
                            routeMonth = mRouteMonthList.get(i);
                            if (routeMonth.getDATE() == null)
                                continue;
                            // Inserting at index 0 reverses the newest-first cache: months cached
                            // as C, B, A come out as A, B, C, oldest on the left.
                            xList.add(0, routeMonth.getDATE());
                            double value = routeMonth.getAFCH_AVG_FC_KM();
                            // Values above 100 are drawn as 100; for example, 130 becomes 100.
                            // Only the chart copy is capped, and the max label below reads the
                            // capped value because it reads yList.
                            if (value > 100)
                                value = 100;
                            yList.add(0, value);
                        }
                        break;
                    case TYPE_MILEAGE:
                        for (int i = 0; i < size; ++i) {
                            routeMonth = mRouteMonthList.get(i);
                            if (routeMonth.getDATE() == null)
                                continue;
                            xList.add(0, routeMonth.getDATE());
                            // The remaining metrics pass through uncapped, only widened to double.
                            yList.add(0, (double) routeMonth.getAFCH_T_MILEAGE());
                        }
                        break;
                    case TYPE_FUEL:
                        for (int i = 0; i < size; ++i) {
                            routeMonth = mRouteMonthList.get(i);
                            if (routeMonth.getDATE() == null)
                                continue;
                            xList.add(0, routeMonth.getDATE());
                            yList.add(0, (double) routeMonth.getAFCH_T_FUEL());
                        }
                        break;
                    case TYPE_COST:
                        for (int i = 0; i < size; ++i) {
                            routeMonth = mRouteMonthList.get(i);
                            if (routeMonth.getDATE() == null)
                                continue;
                            xList.add(0, routeMonth.getDATE());
                            yList.add(0, (double) routeMonth.getAFCH_COST());
                        }
                        break;
                    case TYPE_AVG_COST:
                        for (int i = 0; i < size; ++i) {
                            routeMonth = mRouteMonthList.get(i);
                            if (routeMonth.getDATE() == null)
                                continue;
                            xList.add(0, routeMonth.getDATE());
                            yList.add(0, (double) routeMonth.getAvgCost());
                        }
                        break;
                }
                mLineChartHelper.setData(xList, yList);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.write("RouteSummaryChartFragment e=" + CrashHandler.getStackTrace(e));
                LogHelper.write("RouteSummaryChartFragment x=" + JsonHelper.toJson(xList));
                LogHelper.write("RouteSummaryChartFragment y=" + JsonHelper.toJson(yList));
            }

            // The helper's max and min indices are used directly on yList and xList, so they must
            // be positions in the lists last passed to its setData; each date is shown as year and
            // month.
            int index = mLineChartHelper.getMaxValueIndex();
            mMaxValueTextView.setText(NumberFormatter.formatShortest2(yList.get(index)));
            mMaxTimeTextView.setText(DateUtils.formatDate(xList.get(index), "yyyy年MM月"));
            index = mLineChartHelper.getMinValueIndex();
            mMinValueTextView.setText(NumberFormatter.formatShortest2(yList.get(index)));
            mMinTimeTextView.setText(DateUtils.formatDate(xList.get(index), "yyyy年MM月"));
        }

        @Override
        public void onClick(View view) {
            // The title's selected state doubles as the open flag for the dropdown: a tap toggles
            // both, and picking an option closes it again through setTitleByType.
            if (view == mTitleView) {
                boolean isShow = !mTitleTextView.isSelected();
                if (isShow)
                    mTitleListView.setVisibility(View.VISIBLE);
                else
                    mTitleListView.setVisibility(View.GONE);
                mTitleTextView.setSelected(isShow);
            } else if (view == mAvgFuelTextView) {
                loadData(TYPE_AVG_FUEL);
            } else if (view == mMileageTextView) {
                loadData(TYPE_MILEAGE);
            } else if (view == mFuelTextView) {
                loadData(TYPE_FUEL);
            } else if (view == mCostTextView) {
                loadData(TYPE_COST);
            } else if (view == mAvgCostTextView) {
                loadData(TYPE_AVG_COST);
            }
        }

    }
}
