/*
 * Lists route statistics as one all-time total row followed by one row per month from the local
 * database. The inner view reads the months on a background task, drops rows whose AFCH_AVG_FC_KM
 * is zero, and setData puts a total row built from the user's vehicles, marked with AFCH_TYPE 1,
 * in front of them. Each list row checks that type. The total row shows a since-date label, its
 * figures and a rank button. Month rows start collapsed and toggle open or closed when their date
 * label is tapped, with the state kept as flag 1 on the month object. The rank button looks up the
 * shown vehicle's DICT_VEHICLE_NEW record off the UI thread and opens the ranking screen with a
 * PowerLevelRange built from it.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.database.route.RouteMonthDatabaseOperation;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.PowerLevelRange;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.ui.activity.rank.fragment.UserRankFuelDetailMainFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.FloatFormatter;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment shell; the list, loading and row binding live in the inner FragmentView.
 */
public class RouteSummaryDataFragment extends StatFragment {

    public static RouteSummaryDataFragment newInstance() {
        return new RouteSummaryDataFragment();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private ListView mListView = null;
        private StatisticListAdapter mListAdapter = null;

        /**
         * The adapter is built with this same list object in initView, and setData mutates it in
         * place rather than replacing it.
         */
        private List<ROUTE_MONTH> mRouteMonthList = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.frame_list_layout);

            initView();

            loadLocalData();
        }

        /**
         * Builds the total row by summing fuel, mileage and cost over the user's vehicles. Its
         * date is the earliest first-start time that is not before the register date. Any vehicle
         * that first started before registration pins the date to the register date, and with no
         * first-start times at all the register date is used too. For example, register date R and
         * vehicles starting at R+3 and R+1 give R+1; adding one that started at R-2 gives R,
         * whatever the order.
         */
        private ROUTE_MONTH geROUTE_MONTH() {
            ROUTE_MONTH routeMonth = new ROUTE_MONTH();

            Date registerDate = UserHelper.getRegisterDate();
            List<USER_VEHICLE> userVehicles = VehicleController.getUserVehicles();
            Date minDate = null;
            if (userVehicles != null) {
                for (USER_VEHICLE userVehicle : userVehicles) {
                    Date tmpDate = userVehicle.getR_FIRST_START_TIME();
                    if (tmpDate != null) {
                        // earliest first trip, but never before the register date
                        if (tmpDate.compareTo(registerDate) >= 0) {
                            if (minDate == null || tmpDate.compareTo(minDate) < 0)
                                minDate = tmpDate;
                        } else {
                            minDate = registerDate;
                        }
                    }

                    routeMonth.setAFCH_T_FUEL(routeMonth.getAFCH_T_FUEL() + userVehicle.getUV_T_FUEL());
                    routeMonth.setAFCH_T_MILEAGE(routeMonth.getAFCH_T_MILEAGE() + userVehicle.getUV_T_MILEAGE());
                    routeMonth.setAFCH_COST(routeMonth.getAFCH_COST() + userVehicle.getUV_T_COST());
                }
            }

            routeMonth.setDATE(minDate != null ? minDate : registerDate);
            // AFCH_TYPE 1 marks the total row; ListItemView.setData checks it to choose the
            // all-time layout.
            routeMonth.setAFCH_TYPE(1);
            float t_mileage = routeMonth.getAFCH_T_MILEAGE();
            // The total row's AFCH_AVG_FC_KM is fuel per 100 of mileage: 45 fuel over 600 mileage
            // gives 45 / 600 × 100 = 7.5. With zero mileage it is left unset, so there is no
            // division by zero.
            if (t_mileage != 0)
                routeMonth.setAFCH_AVG_FC_KM(routeMonth.getAFCH_T_FUEL() / t_mileage * 100);

            return routeMonth;
        }

        private void initView() {
            mListView = (ListView) findViewById(R.id.frame_list_layout);

            mRouteMonthList = new ArrayList<ROUTE_MONTH>();

            mListAdapter = new StatisticListAdapter(getContext(), mRouteMonthList);
            mListView.setAdapter(mListAdapter);
        }

        /**
         * Reads the user's months off the UI thread and removes zero AFCH_AVG_FC_KM rows from the
         * end backwards so removal skips no entries. Unlike the chart, the rows keep the order the
         * database returns.
         */
        private void loadLocalData() {
            new ResultTask<List<ROUTE_MONTH>>() {
                @Override
                protected List<ROUTE_MONTH> doInBackground() {
                    List<ROUTE_MONTH> routeMonths = RouteMonthDatabaseOperation.getRouteMonths(UserHelper.getUserId());
                    if (routeMonths != null) {
                        for (int i = routeMonths.size() - 1; i >= 0; --i) {
                            if (routeMonths.get(i).getAFCH_AVG_FC_KM() == 0) {
                                routeMonths.remove(i);
                            }
                        }
                    }
                    return routeMonths;
                }

                @Override
                protected void onPostExecute(List<ROUTE_MONTH> result) {
                    // The total row is built here, after the months arrive, not inside the
                    // background task.
                    setData(result);
                }

            }.execute();
        }

        /**
         * The total row always goes first, so position 0 is the all-time summary even when the
         * database returns null or no months.
         */
        private void setData(List<ROUTE_MONTH> monthList) {
            mRouteMonthList.clear();
            mRouteMonthList.add(geROUTE_MONTH());
            if (monthList != null)
                mRouteMonthList.addAll(monthList);

            mListAdapter.notifyDataSetChanged();
        }

        /**
         * findView hands out a new ListItemView; row binding goes through ListItemView.setData.
         */
        private class StatisticListAdapter extends BaseCommonAdapter<ROUTE_MONTH> {
            StatisticListAdapter(Context context, List<ROUTE_MONTH> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
                private TextView mMonthTimeTextView = null;
                private TextView mAllTimeTextView = null;
                private LinearLayout mDataLinearLayout = null;
                private TextView mMileageTextView = null;
                private TextView mAvgFuelTextView = null;
                private TextView mFuelTextView = null;
                private TextView mCostTextView = null;
                private TextView mAvgCostTextView = null;
                private LinearLayout mRankLinearLayout = null;

                ListItemView() {
                    super(R.layout.list_route_statistics_item);
                    initView();
                }

                private void initView() {
                    mMonthTimeTextView = (TextView) findViewById(R.id.list_route_statistics_item_1_textview);
                    mAllTimeTextView = (TextView) findViewById(R.id.list_route_statistics_item_all_time);
                    mDataLinearLayout = (LinearLayout) findViewById(R.id.list_route_statistics_item_data);
                    mMileageTextView = (TextView) findViewById(R.id.list_route_statistics_item_mileage);
                    mAvgFuelTextView = (TextView) findViewById(R.id.list_route_statistics_item_avgfuel);
                    mFuelTextView = (TextView) findViewById(R.id.list_route_statistics_item_fuel);
                    mCostTextView = (TextView) findViewById(R.id.list_route_statistics_item_cost);
                    mAvgCostTextView = (TextView) findViewById(R.id.list_route_statistics_item_avgcost);
                    mRankLinearLayout = (LinearLayout) findViewById(R.id.list_route_statistics_item_rank);

                    mMonthTimeTextView.setOnClickListener(this);
                    mRankLinearLayout.setOnClickListener(this);
                }

                /**
                 * Captures the shown vehicle and looks up its DICT_VEHICLE_NEW record in the
                 * background. When a record is found, DVN_PL is divided by 1000 and formatted to
                 * one decimal before the ranking opens; for example, 1598 becomes 1.598 before
                 * formatting. A null record does nothing.
                 */
                private void onRankClick() {
                    final USER_VEHICLE vehicle = VehicleController.getShowVehicle();
                    new ResultTask<DICT_VEHICLE_NEW>() {
                        @Override
                        protected DICT_VEHICLE_NEW doInBackground() {
                            return VehicleDataHelper.getDictVehicle(vehicle);
                        }

                        @Override
                        protected void onPostExecute(DICT_VEHICLE_NEW result) {
                            if (result != null)
                                toRank(FloatFormatter.formatOneDecimal((double) (result.getDVN_PL() / 1000.0F)));
                        }
                    }.execute();
                }

                private void toRank(float pl) {
                    UserRankFuelDetailMainFragment.start(StatisticListAdapter.this.getContext(), new PowerLevelRange(pl));
                }

                @Override
                public void onClick(View view) {
                    // The open state lives as flag 1 on the month object, not in the view, so it
                    // persists through rebinding; notifyDataSetChanged redraws the row with the
                    // new state.
                    if (view == mMonthTimeTextView) {
                        ROUTE_MONTH routeMonth = getData();
                        if (routeMonth.containFlags(1))
                            routeMonth.clearFlags(1);
                        else
                            routeMonth.addFlags(1);
                        StatisticListAdapter.this.notifyDataSetChanged();
                    } else if (view == mRankLinearLayout) {
                        onRankClick();
                    }
                }

                @Override
                public void setData(ROUTE_MONTH data, int pos) {
                    // The total row hides the tappable month label, shows the rank button and
                    // always shows its figures, labelled with its start year and month plus a
                    // to-date suffix.
                    if (data.getAFCH_TYPE() == 1) {
                        mAllTimeTextView.setVisibility(View.VISIBLE);
                        mMonthTimeTextView.setVisibility(View.GONE);
                        mRankLinearLayout.setVisibility(View.VISIBLE);
                        mDataLinearLayout.setVisibility(View.VISIBLE);
                        mAllTimeTextView.setText(DateUtils.formatDate(data.getDATE(), "yyyy年MM月") + "至今");
                    } else {
                        mAllTimeTextView.setVisibility(View.GONE);
                        mMonthTimeTextView.setVisibility(View.VISIBLE);
                        mRankLinearLayout.setVisibility(View.GONE);
                        mMonthTimeTextView.setText(DateUtils.formatDate(data.getDATE(), "yyyy年MM月"));
                        int resId;
                        // A month row shows its figures only while flag 1 is set, with an up arrow
                        // when open and a right arrow when closed.
                        if (data.containFlags(1)) {
                            mDataLinearLayout.setVisibility(View.VISIBLE);
                            resId = R.drawable.common_arrow_up_blue_thick;
                        } else {
                            mDataLinearLayout.setVisibility(View.GONE);
                            resId = R.drawable.common_arrow_right_blue_thick;
                        }
                        mMonthTimeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                    }
                    // Figures are filled in for every row, including collapsed ones whose data
                    // block is hidden.
                    mMileageTextView.setText(DisplayFormatter.formatDouble((double) data.getAFCH_T_MILEAGE()));
                    mFuelTextView.setText(NumberFormatter.formatShortest1(data.getAFCH_T_FUEL()));
                    mAvgFuelTextView.setText(NumberFormatter.formatShortest2(data.getAFCH_AVG_FC_KM()));
                    mCostTextView.setText(DisplayFormatter.formatDouble((double) data.getAFCH_COST()));
                    mAvgCostTextView.setText(NumberFormatter.formatShortest2(data.getAvgCost()));
                }
            }
        }
    }
}
