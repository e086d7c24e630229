/*
 * Shows up to three driving routes side by side, one column each, and each column has seven
 * panels: a header, summary figures, vehicle parameters, and safety, fuel, skill and green scores
 * with their counts. The ROUTE_COMPARE list travels through the fragment arguments and is read
 * back when the view is built. Column i takes entry i, and a column with no entry is hidden. Each
 * filled column first shows the summary fields, then fills its panels from the local database, and
 * goes to the network only when nothing is stored. A network load of the full route is also
 * started for every filled column, and all panels of a column share one index that picks which of
 * three layout containers they bind to.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.task.GetRouteVehicleParameterTask;
import com.prirevan.gooddriver.net.task.RouteAnalyseLoadTask;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.RouteHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE;
import com.prirevan.gooddriver.model.bean.ROUTE_SCORE;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

import java.util.ArrayList;

/**
 * Fragment entry point. All view binding and loading happens in the inner FragmentView that
 * onCreateFragmentView returns.
 */
public class RouteCompareDataFragment extends StatFragment {
    /**
     * Stores the list as a Serializable argument keyed by the ROUTE_COMPARE class name, and
     * FragmentView reads it back under that same key, so both sides must keep it. Only the first
     * three entries are ever shown.
     */
    public static RouteCompareDataFragment newInstance(ArrayList<ROUTE_COMPARE> routes) {
        RouteCompareDataFragment fragment = new RouteCompareDataFragment();

        Bundle args = new Bundle();
        args.putSerializable(ROUTE_COMPARE.class.getName(), routes);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The FragmentView constructor inflates, binds and starts every load in one go, so nothing
        // else needs calling afterwards.
        return new FragmentView(inflater, parent, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView {
        private FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            // The layout id goes to the base constructor before any lookup, because every panel's
            // findViewById in initView expects these views to exist already.
            super(inflater, parent, savedInstanceState, R.layout.ui_route_compare_data_fragment);

            // The cast is unchecked because getSerializable returns a plain Serializable. The list
            // must not be null, since setData calls routes.size() on it.
            @SuppressWarnings("unchecked")
            ArrayList<ROUTE_COMPARE> routes = (ArrayList<ROUTE_COMPARE>) RouteCompareDataFragment.this.getArguments().getSerializable(ROUTE_COMPARE.class.getName());

            // initView must come before setData, because setData loops over mCompareViews, which
            // stays null until initView fills it.
            initView();
            setData(routes);
        }

        /**
         * One CompareView per column. The array length of three fixes how many routes can be
         * compared.
         */
        private CompareView[] mCompareViews = null;

        private void initView() {
            // Indexes 0 to 2 match the three container ids that every panel class switches on.
            mCompareViews = new CompareView[3];
            for (int i = 0; i < mCompareViews.length; i++)
                mCompareViews[i] = new CompareView(i);
        }

        /**
         * Column i gets routes.get(i) when that entry exists. For example, with two routes,
         * columns 0 and 1 are filled and column 2 is hidden through setData(null).
         */
        private void setData(ArrayList<ROUTE_COMPARE> routes) {
            for (int i = 0; i < mCompareViews.length; i++) {
                if (routes.size() > i) {
                    mCompareViews[i].setData(routes.get(i));
                    // This network request for the full route runs alongside the local lookup that
                    // setData started. Both paths end in setRoute, so whichever finishes later
                    // leaves its values on screen.
                    mCompareViews[i].loadWebData(routes.get(i).getR_ID());
                } else
                    mCompareViews[i].setData(null);
            }
        }

        /**
         * Groups the seven panels of one column and sends each the data it reads. All seven take
         * the same index, so they bind inside the same column.
         */
        private class CompareView {
            private HeadView mHeadView = null;
            private NormalDataView mNormalDataView = null;
            private ParameterDataView mParameterDataView = null;
            private SafeDataView mSafeDataView = null;
            private FuelDataView mFuelDataView = null;
            private SkillDataView mSkillDataView = null;
            private GreenDataView mGreenDataView = null;

            /**
             * Each panel looks up its container during construction, so the layout must already be
             * inflated when a CompareView is made.
             */
            CompareView(int index) {
                mHeadView = new HeadView(index);
                mNormalDataView = new NormalDataView(index);
                mParameterDataView = new ParameterDataView(index);
                mSafeDataView = new SafeDataView(index);
                mFuelDataView = new FuelDataView(index);
                mSkillDataView = new SkillDataView(index);
                mGreenDataView = new GreenDataView(index);
            }

            /**
             * Before the lookup, the four score panels get an empty ROUTE, so they become visible
             * with whatever the RouteHelper fallbacks return. The summary panel is skipped because
             * setCompareData has just filled it.
             */
            private void loadLocalData(final long R_ID) {
                ROUTE route = new ROUTE();
                mSafeDataView.setData(route);
                mFuelDataView.setData(route);
                mSkillDataView.setData(route);
                mGreenDataView.setData(route);

                new IntTask() {
                    // Carries the database result from doInBackground to onPostExecute, since the
                    // int return value carries nothing.
                    private ROUTE mRoute = null;

                    @Override
                    protected int doInBackground() {
                        mRoute = VehicleRouteDatabaseOperation.getRouteByRId(R_ID);

                        return 0;
                    }

                    @Override
                    protected void onPostExecute(int result) {
                        // A stored route fills the column. With none stored, the full route is
                        // fetched from the network instead.
                        if (mRoute != null)
                            CompareView.this.setRoute(mRoute);
                        else
                            CompareView.this.loadWebData(R_ID);
                    }
                }.execute();
            }

            /**
             * Refreshes every panel that reads a full ROUTE. The header and parameter panels take
             * other data types and are left as they are.
             */
            private void setRoute(ROUTE route) {
                mNormalDataView.setData(route);
                mSafeDataView.setData(route);
                mFuelDataView.setData(route);
                mSkillDataView.setData(route);
                mGreenDataView.setData(route);
            }

            void loadWebData(long R_ID) {
                // The request carries the current user's id along with the route id.
                RouteAnalyseLoadTask task = new RouteAnalyseLoadTask(UserHelper.getUserId(), R_ID);
                task.start(new NoOpTaskListener() {
                    @Override
                    public boolean isCancel() {
                        // Reports whether the fragment view is finishing, so the task can tell
                        // that its result is no longer wanted.
                        return FragmentView.this.isFinishing();
                    }

                    @Override
                    public void onSucceed(Object result) {
                        // The result is cast to ROUTE, so the task must deliver that type. Only
                        // this success callback and isCancel differ from NoOpTaskListener.
                        CompareView.this.setRoute((ROUTE) result);
                    }
                });
            }

            void setData(ROUTE_COMPARE compare) {
                // A null summary hides all seven panels of this column.
                if (compare == null) {
                    mHeadView.setData(null);
                    mNormalDataView.setCompareData(null);
                    mParameterDataView.setData(null);
                    mSafeDataView.setData(null);
                    mFuelDataView.setData(null);
                    mSkillDataView.setData(null);
                    mGreenDataView.setData(null);
                } else {
                    // The header and summary panel are filled at once from the summary, while the
                    // parameter and route panels load asynchronously.
                    mHeadView.setData(compare);
                    mNormalDataView.setCompareData(compare);

                    // Each loader first shows an empty placeholder and then replaces it with
                    // stored or downloaded data.
                    mParameterDataView.loadLocalData(compare.getR_ID());
                    loadLocalData(compare.getR_ID());
                }
            }
        }

        /**
         * Shows the route's start and end time and its start and end address in the column's
         * header container.
         */
        private class HeadView {
            private View parrent = null;
            private TextView mTimeTextView = null;
            private TextView mAddressTextView = null;

            HeadView(int index) {
                initView(index);
            }

            private void initView(int index) {
                // index must be 0, 1 or 2. Any other value leaves parrent null, and the lookups
                // below then throw NullPointerException. Each panel class below repeats this
                // switch with its own container ids.
                switch (index) {
                    case 0:
                        parrent = findViewById(R.id.ui_route_compare_data_1_layout);
                        break;
                    case 1:
                        parrent = findViewById(R.id.ui_route_compare_data_2_layout);
                        break;
                    case 2:
                        parrent = findViewById(R.id.ui_route_compare_data_3_layout);
                        break;
                }

                mTimeTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_layout_time_textView);
                mAddressTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_layout_address_textView);
            }

            void setData(ROUTE_COMPARE compare) {
                if (compare == null) {
                    // Hiding the container is how a column with no route disappears.
                    parrent.setVisibility(View.GONE);
                } else {
                    parrent.setVisibility(View.VISIBLE);
                    // Both times use a minute-level pattern and are stacked on three lines, with a
                    // separator line between start and end.
                    mTimeTextView.setText(DateUtils.formatDate(compare.getR_START_TIME(), "yyyy-MM-dd HH:mm") + "\n至\n" + DateUtils.formatDate(compare.getR_END_TIME(), "yyyy-MM-dd HH:mm"));
                    // The address pair is shown only when both ends are non-empty. If either end
                    // is missing, a fixed fallback message replaces the whole pair.
                    if (!TextUtils.isEmpty(compare.getR_START_ADDRESS()) && !TextUtils.isEmpty(compare.getR_END_ADDRESS()))
                        mAddressTextView.setText(compare.getR_START_ADDRESS() + "\n至\n" + compare.getR_END_ADDRESS());
                    else
                        mAddressTextView.setText("无起止点信息");
                }
            }
        }

        /**
         * Summary figures for one column. They are filled first from the ROUTE_COMPARE summary and
         * overwritten later from the full ROUTE.
         */
        private class NormalDataView {
            private View parrent = null;
            private TextView mScoreTextView = null, mTimeLengthTextView = null, mMileageTextView = null
                    , mFuelTextView = null, mCostTextView = null, mAvgSpeedTextView = null
                    , mAvgFuelTextView = null, mAvgFuelNoStopTextView = null, mAvgCostTextView = null;

            private NormalDataView(int index) {
                initView(index);
            }

            private void initView(int index) {
                switch (index) {
                    case 0:
                        parrent = findViewById(R.id.ui_route_compare_data_normal_view_1);
                        break;
                    case 1:
                        parrent = findViewById(R.id.ui_route_compare_data_normal_view_2);
                        break;
                    case 2:
                        parrent = findViewById(R.id.ui_route_compare_data_normal_view_3);
                        break;
                }

                mScoreTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_normal_view_score_textView);
                mTimeLengthTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_normal_view_timelength_textView);
                mMileageTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_normal_view_mileage_textView);
                mFuelTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_normal_view_fuel_textView);
                mCostTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_normal_view_cost_textView);
                mAvgSpeedTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_normal_view_avg_speed_textView);
                mAvgFuelTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_normal_view_avg_fuel_textView);
                mAvgFuelNoStopTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_normal_view_avg_fuel_no_stop_textView);
                mAvgCostTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_normal_view_avg_cost_textView);
            }

            /**
             * Unlike setData, this leaves the score text untouched, so the score appears only once
             * a full route arrives.
             */
            void setCompareData(ROUTE_COMPARE compare) {
                if (compare == null) {
                    parrent.setVisibility(View.GONE);
                } else {
                    parrent.setVisibility(View.VISIBLE);
                    // R_TIMELENGTH is multiplied by 60 000, which treats it as minutes. For
                    // example, 12.5 becomes 750 000 ms before it is formatted as hours, minutes
                    // and seconds.
                    mTimeLengthTextView.setText(TimeUtils.formatMillisAsHhMmSs((long) (compare.getR_TIMELENGTH() * 60f * 1000f)));
                    // Mileage is divided by 1000 before formatting, so 15300 is passed on as 15.3.
                    mMileageTextView.setText(DisplayFormatter.formatAdaptiveTail(compare.getR_MILEAGE() / 1000f));
                    mFuelTextView.setText(DisplayFormatter.formatAdaptive(compare.getR_FUEL()));
                    mCostTextView.setText(DisplayFormatter.formatCompact(compare.getR_COST()));

                    mAvgSpeedTextView.setText(DisplayFormatter.formatShort(compare.getR_AVG_SPEED()));
                    mAvgFuelTextView.setText(DisplayFormatter.formatFloatCapped(compare.getR_AVG_FUEL_CONSUMPTION_KM()));
                    mAvgFuelNoStopTextView.setText(DisplayFormatter.formatFloatCapped(compare.getR_AVG_FUEL_KM_NOTSTOP()));
                    float mileage = compare.getR_MILEAGE();
                    // Zero mileage would divide the cost by zero, so a literal 0 is shown instead.
                    // Otherwise the cost is divided by mileage in thousands: cost 20 over mileage
                    // 15300 gives 20 / 15.3 ≈ 1.31.
                    if (mileage == 0)
                        mAvgCostTextView.setText("0");
                    else
                        mAvgCostTextView.setText(DisplayFormatter.formatCompact(compare.getR_COST() / (mileage / 1000f)));
                }
            }

            /**
             * Takes a full route without a null check and never changes visibility. It relies on
             * setCompareData having already shown the container. The overall score comes from
             * whatever RouteHelper.getRouteScoreOrDefault returns for the route.
             */
            void setData(ROUTE route) {
                ROUTE_SCORE score = RouteHelper.getRouteScoreOrDefault(route);
                mScoreTextView.setText(DisplayFormatter.formatRoundedBase(score.getRS_OVERALL()));
                mTimeLengthTextView.setText(TimeUtils.formatMillisAsHhMmSs((long) (route.getR_TIMELENGTH() * 60f * 1000f)));
                mMileageTextView.setText(DisplayFormatter.formatAdaptiveTail(route.getR_MILEAGE() / 1000f));
                mFuelTextView.setText(DisplayFormatter.formatAdaptive(route.getR_FUEL()));
                mCostTextView.setText(DisplayFormatter.formatCompact(route.getR_COST()));

                mAvgSpeedTextView.setText(DisplayFormatter.formatShort(route.getR_AVG_SPEED()));
                mAvgFuelTextView.setText(DisplayFormatter.formatFloatCapped(route.getR_AVG_FUEL_CONSUMPTION_KM()));
                mAvgFuelNoStopTextView.setText(DisplayFormatter.formatFloatCapped(route.getR_AVG_FUEL_KM_NOTSTOP()));
                // Same zero-mileage guard as in setCompareData, kept so both paths show the same
                // value for an empty route.
                float mileage = route.getR_MILEAGE();
                if (mileage == 0)
                    mAvgCostTextView.setText("0");
                else
                    mAvgCostTextView.setText(DisplayFormatter.formatCompact(route.getR_COST() / (mileage / 1000f)));
            }
        }

        /**
         * Shows eight values read from a ROUTE_VEHICLE_PARAMETER for one column. It is the only
         * panel fed by that type rather than by ROUTE or the summary.
         */
        private class ParameterDataView {
            private View parrent = null;
            private TextView mMaxVssTextView = null, mMaxAppDTextView = null, mMaxRpmTextView = null, mMaxEctTextView = null
                    , mMaxTpTextView = null, mMaxAccTextView = null, mMinAccTextView = null, mMinEctTextView = null;

            private ParameterDataView(int index) {
                initView(index);
            }

            private void initView(int index) {
                switch (index) {
                    case 0:
                        parrent = findViewById(R.id.ui_route_compare_data_parameter_view_1);
                        break;
                    case 1:
                        parrent = findViewById(R.id.ui_route_compare_data_parameter_view_2);
                        break;
                    case 2:
                        parrent = findViewById(R.id.ui_route_compare_data_parameter_view_3);
                        break;
                }

                mMaxVssTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_parameter_view_max_vss_textView);
                mMaxAppDTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_parameter_view_max_appd_textView);
                mMaxRpmTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_parameter_view_max_rpm_textView);
                mMaxEctTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_parameter_view_max_ect_textView);
                mMinEctTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_parameter_view_min_ect_textView);
                mMaxAccTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_parameter_view_max_acc_textView);
                mMinAccTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_parameter_view_min_acc_textView);
                mMaxTpTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_parameter_view_max_tp_textView);
            }

            /**
             * Requests the parameters by route id alone. A null result reaches setData through the
             * cast and hides the panel.
             */
            private void loadWebData(long R_ID) {
                GetRouteVehicleParameterTask task = new GetRouteVehicleParameterTask(R_ID);
                task.start(new NoOpTaskListener() {
                    @Override
                    public boolean isCancel() {
                        return FragmentView.this.isFinishing();
                    }

                    @Override
                    public void onSucceed(Object result) {
                        ParameterDataView.this.setData((ROUTE_VEHICLE_PARAMETER) result);
                    }
                });
            }

            private void setData(ROUTE_VEHICLE_PARAMETER rvp) {
                // A null parameter object hides the panel. The empty placeholder from
                // loadLocalData shows it with that object's default values.
                if (rvp == null)
                    parrent.setVisibility(View.GONE);
                else {
                    parrent.setVisibility(View.VISIBLE);
                    mMaxVssTextView.setText(DisplayFormatter.formatRounded(rvp.getRVP_MAX_SPEED()));
                    mMaxAppDTextView.setText(DisplayFormatter.formatRounded(rvp.getRVP_MAX_APP_D()));
                    mMaxRpmTextView.setText(DisplayFormatter.formatRounded(rvp.getRVP_MAX_RPM()));
                    mMaxEctTextView.setText(DisplayFormatter.formatRounded(rvp.getRVP_MAX_WATERTEMPER()));
                    mMinEctTextView.setText(DisplayFormatter.formatRounded(rvp.getRVP_MIN_WATERTEMPER()));
                    // acceleration shown in units of standard gravity
                    mMaxAccTextView.setText(DisplayFormatter.formatSignificant(rvp.getRVP_MAX_ACC_P() / 9.80665f));
                    // The minimum is scaled by the same factor, so a value of -4.9 is passed on as
                    // about -0.5.
                    mMinAccTextView.setText(DisplayFormatter.formatSignificant(rvp.getRVP_MIN_ACC_N() / 9.80665f));
                    mMaxTpTextView.setText(DisplayFormatter.formatRounded(rvp.getRVP_MAX_IDLE_TP()));
                }
            }

            /**
             * An empty parameter object is shown first, so the panel is visible at once. Stored
             * parameters are then looked up, and the network is used only when none are stored.
             */
            void loadLocalData(final long R_ID) {
                setData(new ROUTE_VEHICLE_PARAMETER());
                new ResultTask<ROUTE_VEHICLE_PARAMETER>() {
                    @Override
                    protected ROUTE_VEHICLE_PARAMETER doInBackground() {
                        return RouteResultDatabaseOperation.getVehicleParameter(R_ID);
                    }

                    @Override
                    protected void onPostExecute(ROUTE_VEHICLE_PARAMETER result) {
                        // A stored record fills the panel. Without one, the web request takes over
                        // and may later hide the panel if it also returns null.
                        if (result != null)
                            ParameterDataView.this.setData(result);
                        else
                            ParameterDataView.this.loadWebData(R_ID);
                    }
                }.execute();
            }
        }

        /**
         * Safety score and event counts for one column, all read from the analysis result that
         * RouteHelper extracts from the route.
         */
        private class SafeDataView {
            private View parrent = null;
            private TextView mScoreTextView = null, mSmsTextView = null, mPhoneTextView = null, mTurnTextView = null
                    , mAccTextView = null, mBreakTextView = null, mVssTextView = null, mLongTextView = null, mGearTextView = null;

            private SafeDataView(int index) {
                initView(index);
            }

            private void initView(int index) {
                switch (index) {
                    case 0:
                        parrent = findViewById(R.id.ui_route_compare_data_safe_view_1);
                        break;
                    case 1:
                        parrent = findViewById(R.id.ui_route_compare_data_safe_view_2);
                        break;
                    case 2:
                        parrent = findViewById(R.id.ui_route_compare_data_safe_view_3);
                        break;
                }

                mScoreTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_safe_view_score_textView);
                mSmsTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_safe_view_sms_num_textView);
                mPhoneTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_safe_view_phone_num_textView);
                mTurnTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_safe_view_turn_num_textView);
                mAccTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_safe_view_acc_change_num_textView);
                mBreakTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_safe_view_break_num_textView);
                mVssTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_safe_view_vss_num_textView);
                mLongTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_safe_view_longtime_textView);
                mGearTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_safe_view_gear_num_textView);
            }

            void setData(ROUTE route) {
                // A null route hides the panel. The empty ROUTE placeholder from loadLocalData
                // shows it with the RouteHelper fallback values.
                if (route == null)
                    parrent.setVisibility(View.GONE);
                else {
                    parrent.setVisibility(View.VISIBLE);
                    ROUTE_SCORE score = RouteHelper.getRouteScoreOrDefault(route);
                    mScoreTextView.setText(DisplayFormatter.formatRoundedBase(score.getRS_SAFE()));

                    ROUTE_ANALYZE_RESULT result = RouteHelper.getAnalyzeResultOrEmpty(route);
                    // The message figure is reads plus sends, so 2 read and 1 sent shows 3. The
                    // phone line below adds incoming and outgoing calls the same way.
                    mSmsTextView.setText(String.valueOf(result.getRO_MESSAGE_READ_NUM() + result.getRO_MESSAGE_SEND_NUM()));
                    mPhoneTextView.setText(String.valueOf(result.getRO_PHONE_IN_NUM() + result.getRO_PHONE_OUT_NUM()));
                    mTurnTextView.setText(String.valueOf(result.getRO_SHARP_TURN_NUM()));
                    mAccTextView.setText(String.valueOf(result.getRO_CHANGE_LANE_NUM()));
                    mBreakTextView.setText(String.valueOf(result.getRO_SHARP_BRAKE_NUM()));
                    mVssTextView.setText(String.valueOf(result.getRO_OVERSPEED_NUM()));
                    // This is the only duration in the panel, so it goes through formatDuration
                    // instead of String.valueOf.
                    mLongTextView.setText(DisplayFormatter.formatDuration(result.getRO_PLJS_TIMELENGTH()));
                    mGearTextView.setText(String.valueOf(result.getRO_KD_NUM()));
                }
            }
        }

        /**
         * Fuel score, stop count, speed variation and warm-up details for one column. The warm-up
         * rows depend on RO_COLD_TYPE.
         */
        private class FuelDataView {
            private View parrent = null;
            private TextView mScoreTextView = null, mWaitCountTextView = null, mSuitMileageTextView = null
                    , mWaveTextView = null, mHotStateTextView = null, mHotTimeTextView = null, mHotMileageTextView = null;

            private FuelDataView(int index) {
                initView(index);
            }

            private void initView(int index) {
                switch (index) {
                    case 0:
                        parrent = findViewById(R.id.ui_route_compare_data_fuel_view_1);
                        break;
                    case 1:
                        parrent = findViewById(R.id.ui_route_compare_data_fuel_view_2);
                        break;
                    case 2:
                        parrent = findViewById(R.id.ui_route_compare_data_fuel_view_3);
                        break;
                }

                mScoreTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_fuel_view_score_textView);
                mWaitCountTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_fuel_view_wait_timeout_num_textView);
                mSuitMileageTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_fuel_view_suit_mileage_rate_textView);
                mWaveTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_fuel_view_speed_wave_num_textView);
                mHotStateTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_fuel_view_cold_type_textView);
                mHotTimeTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_fuel_view_cold_t_textView);
                mHotMileageTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_fuel_view_cold_m_textView);
            }

            void setData(ROUTE route) {
                if (route == null)
                    parrent.setVisibility(View.GONE);
                else {
                    parrent.setVisibility(View.VISIBLE);
                    ROUTE_SCORE score = RouteHelper.getRouteScoreOrDefault(route);
                    mScoreTextView.setText(DisplayFormatter.formatRoundedBase(score.getRS_ECONOMIC()));

                    ROUTE_ANALYZE_RESULT result = RouteHelper.getAnalyzeResultOrEmpty(route);
                    mWaitCountTextView.setText(String.valueOf(result.getRO_STOPS_OVERMIN_NUM()));
                    // The rate is a percentage of route mileage, and the product is then divided
                    // by 1000. Rate 40 on mileage 15300 gives 0.4 × 15300 / 1000 = 6.12. The float
                    // operands keep the division by the int 1000 in floating point.
                    mSuitMileageTextView.setText(DisplayFormatter.formatAdaptiveTail(result.getRS_VSS_3_M_RATE() / 100f * result.getR_MILEAGE() / 1000));
                    mWaveTextView.setText(DisplayFormatter.formatWhole(result.getRO_SPEED_VIX()));

                    // Switch cases match by value, so the default listed first still catches only
                    // types other than 2 to 5. Types 0 or 1, for example, show the warmed-up label
                    // with zero time.
                    switch (result.getRO_COLD_TYPE()) {
                        default:
                            mHotStateTextView.setText("已热车");
                            mHotTimeTextView.setText(DisplayFormatter.formatDuration(0));
                            break;
                        // Types 2 and 3 set a time share and then break, so the line after the
                        // switch writes 0 for mileage.
                        case 2:
                            mHotStateTextView.setText("原地怠速热车");
                            // Time share example: R_TIMELENGTH 30 with RO_COLD_T_RATE 10 passes 30
                            // × 10 / 100 = 3 to formatDuration.
                            mHotTimeTextView.setText(DisplayFormatter.formatDuration(result.getR_TIMELENGTH() * result.getRO_COLD_T_RATE() / 100f));
                            break;
                        case 3:
                            mHotStateTextView.setText("原地怠速猛加油热车");
                            mHotTimeTextView.setText(DisplayFormatter.formatDuration(result.getR_TIMELENGTH() * result.getRO_COLD_T_RATE() / 100f));
                            break;
                        // Types 4 and 5 also show a mileage share and return early, so the
                        // trailing 0 does not overwrite it.
                        case 4:
                            mHotStateTextView.setText("缓加油热车");
                            mHotTimeTextView.setText(DisplayFormatter.formatDuration(result.getR_TIMELENGTH() * result.getRO_COLD_T_RATE() / 100f));
                            // The mileage share is rounded in R_MILEAGE's own unit and is not
                            // divided by 1000. Mileage 15300 with RO_COLD_M_RATE 5 gives 765.
                            mHotMileageTextView.setText(DisplayFormatter.formatRounded(result.getR_MILEAGE() * result.getRO_COLD_M_RATE() / 100f));
                            return;
                        case 5:
                            mHotStateTextView.setText("未热车猛加速");
                            mHotTimeTextView.setText(DisplayFormatter.formatDuration(result.getR_TIMELENGTH() * result.getRO_COLD_T_RATE() / 100f));
                            mHotMileageTextView.setText(DisplayFormatter.formatRounded(result.getR_MILEAGE() * result.getRO_COLD_M_RATE() / 100f));
                            return;
                    }
                    // Reached only from the default case and from types 2 and 3.
                    mHotMileageTextView.setText(String.valueOf(0));
                }
            }
        }

        /**
         * Skill score and seven counts for one column. Each count comes from the analysis result
         * and is shown with String.valueOf.
         */
        private class SkillDataView {
            private View parrent = null;
            private TextView mScoreTextView = null, mGoodPingwenTextView = null, mGoodTurnTextView = null, mGoodBreakTextView = null
                    , mBadAddTextView = null, mBadBreakTextView = null, mBadWaveTextView = null, mBadGearTextView = null;

            private SkillDataView(int index) {
                initView(index);
            }

            private void initView(int index) {
                switch (index) {
                    case 0:
                        parrent = findViewById(R.id.ui_route_compare_data_skill_view_1);
                        break;
                    case 1:
                        parrent = findViewById(R.id.ui_route_compare_data_skill_view_2);
                        break;
                    case 2:
                        parrent = findViewById(R.id.ui_route_compare_data_skill_view_3);
                        break;
                }

                mScoreTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_skill_view_score_textView);
                mGoodPingwenTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_skill_view_pingwen_num_textView);
                mGoodTurnTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_skill_view_turn_num_textView);
                mGoodBreakTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_skill_view_yubi_num_textView);
                mBadAddTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_skill_view_add_fuel_num_textView);
                mBadBreakTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_skill_view_break_num_textView);
                mBadWaveTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_skill_view_theory_wave_num_textView);
                mBadGearTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_skill_view_wrong_gear_num_textView);
            }

            void setData(ROUTE route) {
                // A null route hides the panel, and any non-null route, even an empty placeholder,
                // shows it.
                if (route == null)
                    parrent.setVisibility(View.GONE);
                else {
                    parrent.setVisibility(View.VISIBLE);
                    ROUTE_SCORE score = RouteHelper.getRouteScoreOrDefault(route);
                    mScoreTextView.setText(DisplayFormatter.formatRoundedBase(score.getRS_SKILL()));

                    ROUTE_ANALYZE_RESULT result = RouteHelper.getAnalyzeResultOrEmpty(route);
                    mGoodPingwenTextView.setText(String.valueOf(result.getRO_SKILL_STEADY_NUM()));
                    mGoodTurnTextView.setText(String.valueOf(result.getRO_SKILL_GOOD_SL_NUM()));
                    mGoodBreakTextView.setText(String.valueOf(result.getRO_SKILL_GOOD_BRAKE_NUM()));
                    mBadAddTextView.setText(String.valueOf(result.getRO_REFUEL_FR_NUM()));
                    mBadBreakTextView.setText(String.valueOf(result.getRO_SKILL_BAD_BRAKE_NUM()));
                    mBadWaveTextView.setText(String.valueOf(result.getRO_SKILL_WAVE_NUM()));
                    mBadGearTextView.setText(String.valueOf(result.getRO_SKILL_WRONG_GEAR_NUM()));
                }
            }
        }

        /**
         * Green score, CO2 total, CO2 per distance and two counts for one column.
         */
        private class GreenDataView {
            private View parrent = null;
            private TextView mScoreTextView = null, mCo2TextView = null, mAvgCo2TextView = null, mWaitCountTextView = null
                    , mZZTTTextView = null;

            private GreenDataView(int index) {
                initView(index);
            }

            private void initView(int index) {
                switch (index) {
                    case 0:
                        parrent = findViewById(R.id.ui_route_compare_data_green_view_1);
                        break;
                    case 1:
                        parrent = findViewById(R.id.ui_route_compare_data_green_view_2);
                        break;
                    case 2:
                        parrent = findViewById(R.id.ui_route_compare_data_green_view_3);
                        break;
                }

                mScoreTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_green_view_score_textView);
                mCo2TextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_green_view_co2_textView);
                mAvgCo2TextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_green_view_avg_co2_textView);
                mWaitCountTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_green_view_wait_count_textView);
                mZZTTTextView = (TextView) parrent.findViewById(R.id.ui_route_compare_data_green_view_zzt_count_textView);
            }

            void setData(ROUTE route) {
                // A null route hides the panel, and any non-null route shows it.
                if (route == null)
                    parrent.setVisibility(View.GONE);
                else {
                    parrent.setVisibility(View.VISIBLE);
                    ROUTE_SCORE score = RouteHelper.getRouteScoreOrDefault(route);
                    mScoreTextView.setText(DisplayFormatter.formatRoundedBase(score.getRS_GREEN()));

                    ROUTE_ANALYZE_RESULT result = RouteHelper.getAnalyzeResultOrEmpty(route);
                    // CO2 comes from the route itself, while the two counts below come from the
                    // analysis result.
                    mCo2TextView.setText(DisplayFormatter.formatWhole(route.getR_CO2()));
                    float mileageK = route.getR_MILEAGE() / 1000f;
                    // Zero distance shows 0 rather than dividing by zero. Otherwise CO2 × 1000 is
                    // divided by mileage in thousands: CO2 2500 over mileage 12500 gives 2500 ×
                    // 1000 / 12.5 = 200000.
                    mAvgCo2TextView.setText(mileageK == 0 ? "0" : DisplayFormatter.formatWhole(route.getR_CO2() * 1000f / mileageK));
                    mWaitCountTextView.setText(String.valueOf(result.getRO_LONG_IDLE_NUM()));
                    mZZTTTextView.setText(String.valueOf(result.getRO_ZZTT_NUM()));
                }
            }
        }
    }
}
