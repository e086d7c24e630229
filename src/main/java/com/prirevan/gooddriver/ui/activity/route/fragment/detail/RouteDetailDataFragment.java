/*
 * Fragment for one recorded driving route that fills a scrolling detail screen with the route's
 * time, score, addresses, fuel, speed and cost figures, plus a bar that places this route's fuel
 * use between the vehicle's best and worst. The constructor fills the fixed figures straight from
 * the ROUTE. It then reads vehicle parameters, driving features, tire pressure records and tags
 * from the local databases in a task, and fetches each missing part over the network. Results flow
 * into backing lists shared with the grid and list adapters, so each setter clears its list,
 * refills it and notifies the adapter. Click handlers toggle the favorite state, delete the route,
 * open comparison or map screens, and add, edit or remove tags; the list and favorite label are
 * refreshed only after each server call succeeds.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.setting.vehicle.PressureConfig;
import com.prirevan.gooddriver.data.tire.TirePressureRecord;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.net.task.DeleteRouteTagTask;
import com.prirevan.gooddriver.net.task.DeleteRouteTask;
import com.prirevan.gooddriver.net.task.FavoriteRouteTask;
import com.prirevan.gooddriver.net.task.GetRouteFeaturesTask;
import com.prirevan.gooddriver.net.task.GetRouteVehicleParameterTask;
import com.prirevan.gooddriver.net.task.RouteTagSaveTask;
import com.prirevan.gooddriver.net.task.RouteTireTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.RouteHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ANALYZE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_SCORE;
import com.prirevan.gooddriver.model.bean.ROUTE_TAG;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteCompareSelectFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteMapFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonTextInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.chart.RouteTireLineChartDoubleHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RouteDetailDataFragment extends BaseRouteDetailFragment {
    /**
     * Puts the route into the fragment arguments as a Serializable under the ROUTE class name as
     * key.
     */
    public static RouteDetailDataFragment newInstance(ROUTE route) {
        RouteDetailDataFragment fragment = new RouteDetailDataFragment();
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
     * Used for every litres-per-distance and litres-per-time figure on the screen, so all fuel
     * values share one capped float format.
     */
    private static String formatAvgFuel(float avgLWithLa) {
        return DisplayFormatter.formatFloatCapped(avgLWithLa);
    }

    /**
     * Base for the parameter and feature grids: both use the same cell layout with a title, a
     * value and a unit, and differ only in which setter their item view calls.
     */
    private abstract static class RouteGridAdapter<T> extends BaseCommonAdapter<T> {

        RouteGridAdapter(Context context, List<T> list) {
            super(context, list);
        }

        /**
         * Inner rather than static so each cell view belongs to its adapter instance; the three
         * text views are looked up once, when the cell layout is inflated.
         */
        abstract class ListItemView extends BaseCommonAdapter.BaseCommonItemView {
            private TextView mTitleTextView = null;
            private TextView mValueTextView = null;
            private TextView mUnitTextView = null;

            ListItemView() {
                super(R.layout.adapter_routedetaildata_parameter);

                mTitleTextView = (TextView) findViewById(R.id.route_detail_data_parameter_title_textView);
                mValueTextView = (TextView) findViewById(R.id
                        .route_detail_data_parameter_value_textView);
                mUnitTextView = (TextView) findViewById(R.id
                        .route_detail_data_parameter_unit_textView);
            }

            /**
             * The parameter TYPE selects the title and unit through ROUTE_VEHICLE_PARAMETER's
             * lookups, so a type without an entry there shows whatever those lookups return for
             * it.
             */
            public void setParameter(ANALYZE_VEHICLE_PARAMETER parameter) {
                mTitleTextView.setText(ROUTE_VEHICLE_PARAMETER.getTitleByType(parameter.getTYPE
                        ()));
                // Types 7 and 8 are formatted by significant digits; every other type is rounded,
                // so adding a type that needs finer precision means adding it here.
                switch (parameter.getTYPE()) {
                    case 7:
                    case 8:
                        mValueTextView.setText(DisplayFormatter.formatSignificant(parameter.getVALUE()));
                        break;

                    default:
                        mValueTextView.setText(DisplayFormatter.formatRounded(parameter.getVALUE()));
                        break;
                }

                mUnitTextView.setText(ROUTE_VEHICLE_PARAMETER.getUnitByType(parameter.getTYPE
                        ()));
            }

            /**
             * Every feature cell uses the same count unit; the value is the count field that
             * matches AFD_TYPE, e.g. type 3 shows AF_DS_TIMES.
             */
            public void setFeatures(ANALYZE_FEATURES feature) {
                mTitleTextView.setText(ANALYZE_FEATURES.getTitleByType(feature.getAFD_TYPE()));
                mUnitTextView.setText(R.string.unit_ci);
                // Types outside 1 to 4 leave the value text untouched, so only entries built by
                // setFeaturesData, which uses types 1 to 4, get a value.
                switch (feature.getAFD_TYPE()) {
                    case 1:
                        mValueTextView.setText(feature.getAF_QT_TIMES() + "");
                        break;
                    case 2:
                        mValueTextView.setText(feature.getAF_CD_TIMES() + "");
                        break;
                    case 3:
                        mValueTextView.setText(feature.getAF_DS_TIMES() + "");
                        break;
                    case 4:
                        mValueTextView.setText(feature.getAF_LYH_TIMES() + "");
                        break;
                }
            }
        }
    }

    /**
     * Holds every view and every backing list of the screen and serves as the click listener for
     * the action buttons and both grids. Created once per fragment view.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements AdapterView.OnItemClickListener,
            View.OnClickListener {
        private ScrollView mMainScrollView = null;

        private TextView mTimeTextView = null;

        private FrameLayout mAddressFrameLayout = null;
        private TextView mStartAddressTextView = null;
        private TextView mEndAddressTextView = null;

        private TextView mScoreTextView = null;
        private View mCompareView = null;

        private TextView mFavoriteTextView = null;
        private View mTagView = null;

        private View mDeleteView = null;

        private TextView mAvgFuelBestTextView = null;
        private TextView mAvgFuelWorstTextView = null;
        private TextView mAvgFuelCurrentTextView = null;
        private TextView mAvgFuelAllTextView = null;

        private LinearLayout mAvgFuelCurrentLinearLayout = null;
        private LinearLayout mAvgFuelAllLinearLayout = null;

        private TextView mSpeedTextView = null;
        private TextView mTimeLengthTextView = null;
        private TextView mMileageTextView = null;
        private TextView mFuelTextView = null;
        private TextView mAvgFuelTextView = null;
        private TextView mAvgFuelUnitTextView = null;
        private TextView mAvgFuelNoStopTextView = null;
        private TextView mCostTextView = null;
        private TextView mAvgCostTextView = null;

        private View mParameterView = null;
        private GridView mParameterGridView = null;
        /**
         * Backing list owned by this view and passed to the parameter adapter; setParameterData
         * changes it in place and never replaces it, so the adapter keeps seeing the same list.
         */
        private List<ANALYZE_VEHICLE_PARAMETER> mParameterList = null;
        private ParameterGridAdapter mParameterGridAdapter = null;

        private View mFeaturesView = null;
        private GridView mFeaturesGridView = null;
        /**
         * Backing list for the features grid, also mutated in place; onItemClick reads it by grid
         * position, so it must stay in the grid's order.
         */
        private List<ANALYZE_FEATURES> mFeaturesList = null;
        private FeaturesGridAdapter mFeaturesGridAdapter = null;

        private View mTireView = null;
        private LinearLayout mTireChartLinearLayout = null;

        private ListView mTagListView = null;
        private TagListAdapter mTagListAdapter = null;
        /**
         * Tag rows for the tag list; a null entry stands for the add-tag row and, when present, is
         * kept as the last element by setTagDatas.
         */
        private List<ROUTE_TAG> mRouteTags = null;

        private ROUTE mRoute = null;

        /**
         * The order matters: views must be found before loadData writes into them, and mRoute must
         * be set before either load uses it.
         */
        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_route_detail_data);

            initView();

            // The route comes from the base class; it is the same object that doFavorite later
            // flags and updates, so changes here show on this screen.
            mRoute = getRoute();
            // Clears flag 64, which doFavorite sets while a favorite request runs and checks to
            // refuse a second one, so a flag left on this route object cannot block the favorite
            // button here.
            mRoute.clearFlags(64);

            // Fills the figures that come straight from the ROUTE fields at once; the parameter,
            // feature, tire and tag sections fill in later from loadLocalData.
            loadData();
            loadLocalData(mRoute);
        }

        /**
         * Looks up every view and wires the click listeners; the parameter, feature and tire
         * sections start hidden and appear only when their data arrives.
         */
        private void initView() {
            mMainScrollView = (ScrollView) findViewById(R.id.route_detail_data_scrollView);

            mTimeTextView = (TextView) findViewById(R.id.route_detail_data_time_textView);

            mAddressFrameLayout = (FrameLayout) findViewById(R.id.route_detail_data_address_frameLayout);
            mAddressFrameLayout.setOnClickListener(this);
            mScoreTextView = (TextView) findViewById(R.id.route_detail_data_score_textView);
            mStartAddressTextView = (TextView) findViewById(R.id.route_detail_data_start_address_textView);
            mEndAddressTextView = (TextView) findViewById(R.id.route_detail_data_end_address_textView);

            mCompareView = findViewById(R.id.route_detail_data_compare_view);
            mCompareView.setOnClickListener(this);
            mFavoriteTextView = (TextView) findViewById(R.id.route_detail_data_favorite_textView);
            mFavoriteTextView.setOnClickListener(this);
            mTagView = findViewById(R.id.route_detail_data_tag_view);
            mTagView.setOnClickListener(this);
            mDeleteView = findViewById(R.id.route_detail_data_delete_view);
            mDeleteView.setOnClickListener(this);

            mAvgFuelCurrentLinearLayout = (LinearLayout) findViewById(R.id.route_detail_data_avg_box_current_linearLayout);
            mAvgFuelAllLinearLayout = (LinearLayout) findViewById(R.id.route_detail_data_avg_box_all_linearLayout);
            mAvgFuelBestTextView = (TextView) findViewById(R.id.route_detail_data_avg_box_best_textView);
            mAvgFuelWorstTextView = (TextView) findViewById(R.id.route_detail_data_avg_box_worst_textView);
            mAvgFuelCurrentTextView = (TextView) findViewById(R.id.route_detail_data_avg_box_current_textView);
            mAvgFuelAllTextView = (TextView) findViewById(R.id.route_detail_data_avg_box_all_textView);

            mSpeedTextView = (TextView) findViewById(R.id.route_detail_data_speed_textView);
            mTimeLengthTextView = (TextView) findViewById(R.id.route_detail_data_timelength_textView);
            mMileageTextView = (TextView) findViewById(R.id.route_detail_data_mileage_textView);
            mFuelTextView = (TextView) findViewById(R.id.route_detail_data_fuel_textView);
            mAvgFuelTextView = (TextView) findViewById(R.id.route_detail_data_avgfuel_textView);
            mAvgFuelUnitTextView = (TextView) findViewById(R.id.route_detail_data_avgfuel_unit_textView);
            mAvgFuelNoStopTextView = (TextView) findViewById(R.id.route_detail_data_avgfuel_nostop_textView);
            mCostTextView = (TextView) findViewById(R.id.route_detail_data_cost_textView);
            mAvgCostTextView = (TextView) findViewById(R.id.route_detail_data_avgcost_textView);

            mParameterView = findViewById(R.id.route_detail_data_parameter_linearLayout);
            mParameterView.setVisibility(View.GONE);

            mParameterGridView = (GridView) findViewById(R.id.route_detail_data_parameter_gridView);
            // Item clicks on the parameter grid reach onItemClick too, but that method only acts
            // on the features grid.
            mParameterGridView.setOnItemClickListener(this);

            mParameterList = new ArrayList<ANALYZE_VEHICLE_PARAMETER>();
            mParameterGridAdapter = new ParameterGridAdapter(getContext(), mParameterList);
            mParameterGridView.setAdapter(mParameterGridAdapter);

            mFeaturesView = findViewById(R.id.route_detail_data_features_linearLayout);
            mFeaturesView.setVisibility(View.GONE);

            mFeaturesGridView = (GridView) findViewById(R.id.route_detail_data_features_gridView);
            mFeaturesGridView.setOnItemClickListener(this);

            mFeaturesList = new ArrayList<ANALYZE_FEATURES>();
            mFeaturesGridAdapter = new FeaturesGridAdapter(getContext(), mFeaturesList);
            mFeaturesGridView.setAdapter(mFeaturesGridAdapter);

            mTireView = findViewById(R.id.route_detail_data_tire_linearLayout);
            mTireView.setVisibility(View.GONE);
            mTireChartLinearLayout = (LinearLayout) findViewById(R.id.route_detail_data_tire_chart_linearLayout);

            mTagListView = (ListView) findViewById(R.id.route_detail_data_tag_listView);

            // the trailing null entry is the "add tag" item
            mRouteTags = new ArrayList<ROUTE_TAG>();
            mRouteTags.add(null);
            // Starting with a single null row means the tag list offers only the add row until
            // setTagDatas replaces the contents.
            mTagListAdapter = new TagListAdapter(getContext(), mRouteTags);
            mTagListView.setAdapter(mTagListAdapter);
        }

        private void loadData() {
            loadBaseData(mRoute);
            loadAvgFuel(mRoute);
        }

        /**
         * The start date and time and the end time are printed with different patterns, so a route
         * spanning midnight shows only the end hour and minute.
         */
        private void loadBaseData(ROUTE route) {
            mTimeTextView.setText(DateUtils.formatDate(route.getR_START_TIME(), "yyyy-MM-dd HH:mm") + " 至 " + DateUtils.formatDate(route.getR_END_TIME(), "HH:mm"));

            // A score is always shown: the helper supplies a default ROUTE_SCORE when the route
            // has none.
            ROUTE_SCORE routeScore = RouteHelper.getRouteScoreOrDefault(route);
            mScoreTextView.setText(DisplayFormatter.formatRoundedBase(routeScore.getRS_OVERALL()));
            String startAddress, endAddress;
            // R_GPS_DEAL 1 and 2 replace both addresses with a fixed notice; any other value shows
            // the stored addresses, with a placeholder for an empty or null one.
            switch (route.getR_GPS_DEAL()) {
                default:
                    startAddress = route.getR_START_ADDRESS();
                    if (StringUtils.isNullOrEmpty(startAddress)) startAddress = "无起点信息";
                    mStartAddressTextView.setText(startAddress);
                    endAddress = route.getR_END_ADDRESS();
                    if (StringUtils.isNullOrEmpty(endAddress)) endAddress = "无终点信息";
                    mEndAddressTextView.setText(endAddress);
                    break;

                case 1:
                    startAddress = endAddress = "该行程GPS数据已被删除";
                    mStartAddressTextView.setText(startAddress);
                    mEndAddressTextView.setText(endAddress);
                    break;

                case 2:
                    startAddress = endAddress = "该行程GPS数据已被加密";
                    mStartAddressTextView.setText(startAddress);
                    mEndAddressTextView.setText(endAddress);
                    break;
            }
            // Same label and selected-state logic as in doFavorite, so the two stay consistent.
            mFavoriteTextView.setText(route.getR_FAVORITE() ? "已收藏" : "未收藏");
            mFavoriteTextView.setSelected(route.getR_FAVORITE());

            mSpeedTextView.setText(DisplayFormatter.formatShort(route.getR_AVG_SPEED()));
            float timeLengthHour = route.getR_TIMELENGTH();
            mTimeLengthTextView.setText(DisplayFormatter.formatDuration(timeLengthHour));
            // R_MILEAGE is divided by 1000 before display; e.g. 12500 becomes 12.5, the value used
            // by both average fuel and cost per distance below.
            float mileageKm = route.getR_MILEAGE() / 1000f;
            mMileageTextView.setText(DisplayFormatter.formatAdaptiveTail(mileageKm));
            float fuelL = route.getR_FUEL();
            mFuelTextView.setText(DisplayFormatter.formatAdaptive(fuelL));
            // With no mileage the average falls back to fuel per R_TIMELENGTH/60 with the per-hour
            // unit, e.g. 2 L over a length of 30 gives 2/0.5 = 4; a zero length shows 0 instead of
            // dividing by zero.
            if (mileageKm == 0) {
                mAvgFuelTextView.setText(formatAvgFuel(timeLengthHour == 0 ? 0 : fuelL / (timeLengthHour / 60)));
                mAvgFuelUnitTextView.setText(R.string.unit_lph);
            } else {
                // Fuel over distance scaled to 100, e.g. 6 L over 80 km gives 6/80*100 = 7.5 with
                // the per-100-km unit.
                mAvgFuelTextView.setText(formatAvgFuel(fuelL / mileageKm * 100));
                mAvgFuelUnitTextView.setText(R.string.unit_lp100km);
            }
            mAvgFuelNoStopTextView.setText(formatAvgFuel(route.getR_AVG_FUEL_KM_NOTSTOP()));
            float costPrice = route.getR_COST();
            mCostTextView.setText(DisplayFormatter.formatCompact(costPrice));
            // Cost per distance, e.g. 40 over 80 km gives 0.5; zero mileage shows 0 to avoid
            // dividing by zero.
            mAvgCostTextView.setText(DisplayFormatter.formatFloat(mileageKm == 0 ? 0 : costPrice / mileageKm));
        }

        /**
         * 平均油耗
         */
        private void loadAvgFuel(ROUTE route) {
            // Repeats the distance and fuel calculation from loadBaseData because this method is
            // given only the route.
            float mileageKm = route.getR_MILEAGE() / 1000f;
            float fuelL = route.getR_FUEL();
            // Zero mileage yields 999.9 rather than dividing by zero; setAvgFuelLocation later
            // caps this value to 30, so the current marker does not run off the bar.
            float routeAvgFuelKmL = (mileageKm == 0 ? 999.9f : (fuelL / mileageKm * 100));

            // The best, worst and overall averages come from the user's vehicle record; a missing
            // vehicle yields zeros for all three.
            USER_VEHICLE userVehicle = VehicleController.getVehicleById(route.getUV_ID());
            float avgFuelBestVehicleKmL = (userVehicle == null ? 0 : userVehicle.getUV_B_AVG_KM());
            float avgFuelWorstVehicleKmL = (userVehicle == null ? 0 : userVehicle.getUV_W_AVG_KM());
            float avgFuelAllVehicleKmL = (userVehicle == null ? 0 : userVehicle.getUV_T_AVG_FC_KM());
            // When all three vehicle averages are zero there is no history to compare against, so
            // all markers take this route's own value. With zero mileage all become 999.9 and,
            // after the caps, current sits at 10/20 of the arrow width and overall at 0.
            if (avgFuelBestVehicleKmL == 0 && avgFuelWorstVehicleKmL == 0
                    && avgFuelAllVehicleKmL == 0) {
                avgFuelBestVehicleKmL = avgFuelWorstVehicleKmL = avgFuelAllVehicleKmL = routeAvgFuelKmL;
            }

            mAvgFuelCurrentTextView.setText(RouteDetailDataFragment.formatAvgFuel(routeAvgFuelKmL));
            mAvgFuelBestTextView.setText(RouteDetailDataFragment.formatAvgFuel(avgFuelBestVehicleKmL));
            mAvgFuelWorstTextView.setText(RouteDetailDataFragment.formatAvgFuel(avgFuelWorstVehicleKmL));
            mAvgFuelAllTextView.setText(RouteDetailDataFragment.formatAvgFuel(avgFuelAllVehicleKmL));

            setAvgFuelLocation(routeAvgFuelKmL, avgFuelBestVehicleKmL, avgFuelWorstVehicleKmL, avgFuelAllVehicleKmL);
        }

        /**
         * Places the overall and current markers along the bar by setting their left margins in
         * the RelativeLayout; best is the left end and worst the right end of the scale.
         */
        private void setAvgFuelLocation(float currentFuelLp100km, float bestFuelLp100km, float worstFuelLp100km, float
                totalFuelLp100km) {
            // L/100KM
            if (worstFuelLp100km >= 40) worstFuelLp100km = 40;
            // The caps differ per value: worst at most 40, best and overall at most 20, current at
            // most 30. A capped best stays no higher than a capped worst.
            if (bestFuelLp100km >= 20) bestFuelLp100km = 20;
            if (currentFuelLp100km >= 30) currentFuelLp100km = 30;
            if (totalFuelLp100km >= 20) totalFuelLp100km = 20;

            // The drawable's intrinsic width is the length of the scale in pixels that
            // getLeftMargin maps fuel values onto.
            Drawable leftArrow = RouteDetailDataFragment.this.getResources().getDrawable(R.drawable.bg_routedetaildata_avgbox_half);
            int leftArrowWidth = leftArrow.getIntrinsicWidth();

            // The layout params are changed and set back, which makes the layout apply the new
            // margin.
            RelativeLayout.LayoutParams totalLayoutParams = (RelativeLayout.LayoutParams)
                    mAvgFuelAllLinearLayout.getLayoutParams();
            totalLayoutParams.leftMargin = getLeftMargin(bestFuelLp100km, worstFuelLp100km,
                    totalFuelLp100km, leftArrowWidth);
            mAvgFuelAllLinearLayout.setLayoutParams(totalLayoutParams);

            RelativeLayout.LayoutParams currentLayoutParams = (RelativeLayout.LayoutParams)
                    mAvgFuelCurrentLinearLayout.getLayoutParams();
            currentLayoutParams.leftMargin = getLeftMargin(bestFuelLp100km, worstFuelLp100km,
                    currentFuelLp100km, leftArrowWidth);
            mAvgFuelCurrentLinearLayout.setLayoutParams(currentLayoutParams);
        }

        // 计算左边距
        private int getLeftMargin(float minAvgFuel, float maxAvgFuel, float avgFuel, int arrowWidth) {
            // Values below best pin to the left edge and values above worst pin to a spot 16 px
            // left of the full width; only values in between are scaled.
            if (avgFuel < minAvgFuel) {
                return 0;
            }
            if (avgFuel > maxAvgFuel) {
                return (arrowWidth - 16);
            }
            // Zero or negative spread, e.g. best equal to worst, cannot be scaled, so the marker
            // sits in the middle of the bar.
            float distance = maxAvgFuel - minAvgFuel;
            if (distance <= 0) {
                return arrowWidth / 2;
            }
            // Linear position, e.g. best 6, worst 12, value 9 and width 200 give 200/6*3 = 100 px.
            return (int) (arrowWidth / distance * (avgFuel - minAvgFuel));
        }

        private void loadFeaturesData(ROUTE route) {
            // Only the success callback is overridden; on failure the features section keeps its
            // current state, hidden if nothing was shown yet.
            new GetRouteFeaturesTask(route.getR_ID()).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    // Tied to the fragment finishing, so results that arrive after the screen
                    // closes are treated as cancelled.
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result) {
                    setFeaturesData((ANALYZE_FEATURES) result);
                }
            });
        }

        /**
         * Rebuilds the tag rows from the given list and appends the add row only while there are
         * fewer than five entries, e.g. four tags give five rows with the add row and five tags
         * give five rows without it. A null list leaves only the add row.
         */
        private void setTagDatas(List<ROUTE_TAG> list) {
            mRouteTags.clear();
            if (list != null) mRouteTags.addAll(list);
            if (mRouteTags.size() < 5) mRouteTags.add(null);

            mTagListAdapter.notifyDataSetChanged();
        }

        private void setTiresData(List<TirePressureRecord> list) {
            // An empty list hides the whole tire section and skips loading the pressure settings.
            if (list.isEmpty()) {
                mTireView.setVisibility(View.GONE);
                return;
            }
            // Pressure unit and adjustment come from the saved settings of this route's vehicle
            // and are used for both value conversion and the unit labels.
            PressureConfig pressureConfig = new PressureConfig();
            pressureConfig.copyFrom(PressureConfig.load(getContext(), VehicleController
                    .getVehicleById(mRoute.getUV_ID())));

            mTireView.setVisibility(View.VISIBLE);

            // Records are ordered by artId, a subtraction-based comparison, before grouping, so
            // each chart receives its points in that order.
            Collections.sort(list, new Comparator<TirePressureRecord>() {
                @Override
                public int compare(TirePressureRecord lhs, TirePressureRecord rhs) {
                    return lhs.getArtId() - rhs.getArtId();
                }
            });

            List<Date> time0 = new ArrayList<Date>();
            List<Float> pressure0 = new ArrayList<Float>();
            List<Float> temperature0 = new ArrayList<Float>();

            List<Date> time1 = new ArrayList<Date>();
            List<Float> pressure1 = new ArrayList<Float>();
            List<Float> temperature1 = new ArrayList<Float>();

            List<Date> time2 = new ArrayList<Date>();
            List<Float> pressure2 = new ArrayList<Float>();
            List<Float> temperature2 = new ArrayList<Float>();

            List<Date> time3 = new ArrayList<Date>();
            List<Float> pressure3 = new ArrayList<Float>();
            List<Float> temperature3 = new ArrayList<Float>();

            // Each record is converted once to the configured unit, then split by tire type 0 to 3
            // into parallel time, pressure and temperature lists; records of any other type are
            // dropped.
            for (TirePressureRecord tirePressureRecord : list) {
                float p = TirePressureRecord.convertPressure(pressureConfig.getUnit(),
                        tirePressureRecord.getPressure(), pressureConfig.getAdjust());
                switch (tirePressureRecord.getTireType()) {
                    case 0:
                        time0.add(tirePressureRecord.getRecordTime());
                        pressure0.add(p);
                        temperature0.add((float) tirePressureRecord.getTemperature());
                        break;

                    case 1:
                        time1.add(tirePressureRecord.getRecordTime());
                        pressure1.add(p);
                        temperature1.add((float) tirePressureRecord.getTemperature());
                        break;

                    case 2:
                        time2.add(tirePressureRecord.getRecordTime());
                        pressure2.add(p);
                        temperature2.add((float) tirePressureRecord.getTemperature());
                        break;

                    case 3:
                        time3.add(tirePressureRecord.getRecordTime());
                        pressure3.add(p);
                        temperature3.add((float) tirePressureRecord.getTemperature());
                        break;
                }
            }

            // One chart per tire type that has records, added in type order 0 to 3; the section is
            // visible even if every record was dropped and no chart is added.
            String pressureUnitLabel = pressureConfig.getUnitSuffix();
            if (!time0.isEmpty()) {
                TireChartView tireChartView = new TireChartView(getContext());
                tireChartView.setData(0, pressureConfig.getUnit(), pressureUnitLabel, time0,
                        pressure0, temperature0);
                mTireChartLinearLayout.addView(tireChartView.getView());
            }

            if (!time1.isEmpty()) {
                TireChartView tireChartView = new TireChartView(getContext());
                tireChartView.setData(1, pressureConfig.getUnit(), pressureUnitLabel, time1,
                        pressure1, temperature1);
                mTireChartLinearLayout.addView(tireChartView.getView());
            }

            if (!time2.isEmpty()) {
                TireChartView tireChartView = new TireChartView(getContext());
                tireChartView.setData(2, pressureConfig.getUnit(), pressureUnitLabel, time2,
                        pressure2, temperature2);
                mTireChartLinearLayout.addView(tireChartView.getView());
            }

            if (!time3.isEmpty()) {
                TireChartView tireChartView = new TireChartView(getContext());
                tireChartView.setData(3, pressureConfig.getUnit(), pressureUnitLabel, time3,
                        pressure3, temperature3);
                mTireChartLinearLayout.addView(tireChartView.getView());
            }
        }

        /**
         * Reads all locally stored route results in the task's background step and applies them in
         * onPostExecute, falling back to a network task for each part that is missing.
         */
        private void loadLocalData(final ROUTE route) {
            new IntTask() {
                private ROUTE_VEHICLE_PARAMETER vehicleParameter = null;
                private ANALYZE_FEATURES features = null;
                private List<TirePressureRecord> mTireList = null;
                private List<ROUTE_TAG> routeTags = null;

                @Override
                protected int doInBackground() {
                    // Routes carrying flag 32 wait five seconds before the database reads; an
                    // interrupt only prints the stack trace and the reads still run.
                    if (route.containFlags(32)) {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // All four reads use the route id; results are kept in the task's fields until
                    // onPostExecute.
                    vehicleParameter = RouteResultDatabaseOperation.getVehicleParameter(route.getR_ID());
                    features = RouteResultDatabaseOperation.getFeatures(route.getR_ID());
                    mTireList = RouteResultDatabaseOperation.getTirePressures(route.getR_ID());
                    routeTags = VehicleRouteDatabaseOperation.getRouteTags(route.getR_ID());
                    return 0;
                }

                @Override
                protected void onPostExecute(int result) {
                    // A null local result means the part was not stored, so it is requested from
                    // the server; a stored result is shown directly.
                    if (vehicleParameter != null) {
                        setParameterData(ROUTE_VEHICLE_PARAMETER.getData(vehicleParameter));
                    } else {
                        loadParameterData(route);
                    }

                    if (features != null) {
                        setFeaturesData(features);
                    } else {
                        loadFeaturesData(route);
                    }

                    // A null tire list triggers a network load; an empty list triggers one only
                    // when the route's vehicle exists and its device type counts as web bound,
                    // otherwise the section stays hidden.
                    if (mTireList != null) {
                        if (!mTireList.isEmpty()) {
                            setTiresData(mTireList);
                        } else {
                            USER_VEHICLE userVehicle = VehicleController.getVehicleById(route.getUV_ID());
                            if (userVehicle != null && DeviceTypes.isWebBound(userVehicle.getDEVICE())) {
                                loadTiresData(route);
                            }
                        }
                    } else {
                        loadTiresData(route);
                    }

                    // Tags are applied even when the read returned null, which leaves only the add
                    // row.
                    setTagDatas(routeTags);

                    // Routes with flag 128 get an automatic click on the tag button half a second
                    // after loading, which scrolls the page down to the end.
                    if (route.containFlags(128)) {
                        mTagView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onClick(mTagView);
                            }
                        }, 500);
                    }
                }
            }.execute();
        }

        /**
         * The server result is cast to ROUTE_VEHICLE_PARAMETER and converted to a list with the
         * same helper used for the local record.
         */
        private void loadParameterData(ROUTE route) {
            new GetRouteVehicleParameterTask(route.getR_ID()).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result) {
                    List<ANALYZE_VEHICLE_PARAMETER> list =
                            ROUTE_VEHICLE_PARAMETER.getData((ROUTE_VEHICLE_PARAMETER) result);
                    setParameterData(list);
                }
            });
        }

        /**
         * The whole ROUTE is passed to the tire task, and the result is cast to a list of
         * TirePressureRecord before being charted.
         */
        private void loadTiresData(ROUTE route) {
            new RouteTireTask(route).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result) {
                    setTiresData((List<TirePressureRecord>) result);
                }
            });
        }

        /**
         * Dispatches by view identity; compare and address open other screens for this route,
         * favorite toggles, delete asks first.
         */
        @Override
        public void onClick(View v) {
            if (v == mCompareView) {
                RouteCompareSelectFragment.start(getContext(), mRoute);
            } else if (v == mFavoriteTextView) {
                doFavorite(mRoute);
            } else if (v == mTagView) {
                // The tag button does not open a dialog; it only scrolls to the end of the page,
                // and adding a tag happens through the list's add row.
                mMainScrollView.fullScroll(View.FOCUS_DOWN);
            } else if (v == mDeleteView) {
                MessageHelper.showConfirmDialog(getContext(), "删除行程", "确定删除该行程？", new MessageHelper
                        .ButtonCallback() {
                    @Override
                    public void onCallback(int which) {
                        // Only the button reported as 1 deletes; any other choice closes the
                        // dialog without action.
                        if (which == 1) doDelete(mRoute);
                    }
                });
            } else if (v == mAddressFrameLayout) {
                RouteMapFragment.start(getContext(), mRoute);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            if (arg0 == mFeaturesGridView) {
                int featureType;
                // Maps the clicked feature's AFD_TYPE 1 to 4 onto 0 to 3 for the map screen, e.g.
                // type 3 opens it with 2; any other type passes -1.
                switch (mFeaturesList.get(arg2).getAFD_TYPE()) {
                    case 1:
                        featureType = 0;
                        break;
                    case 2:
                        featureType = 1;
                        break;
                    case 3:
                        featureType = 2;
                        break;
                    case 4:
                        featureType = 3;
                        break;
                    default:
                        featureType = -1;
                        break;
                }
                RouteMapFragment.start(getContext(), mRoute, 2, featureType);
            }
        }

        /**
         * Flips the favorite state at once, sends the request, and restores the old value if the
         * server rejects it or the request fails.
         */
        private void doFavorite(final ROUTE route) {
            // Flag 64 is set while a request runs, so repeated taps are ignored until
            // onPostExecute clears it.
            if (route.containFlags(64)) return;

            // The state before the change, captured so the error paths can restore it.
            final boolean favorite = route.getR_FAVORITE();

            FavoriteRouteTask.FavoriteRouteParams params = new FavoriteRouteTask.FavoriteRouteParams();
            params.setRouteId(route.getR_ID());
            params.setUserId(route.getU_ID());
            params.setFavorite(!favorite);
            new FavoriteRouteTask(params).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                // Both failure paths show a toast, put back the captured state and redraw the
                // label.
                @Override
                public void onError(ApiResult result) {
                    MessageHelper.showFailureToast(ApiResult.formatError(result));
                    route.setR_FAVORITE(favorite);
                    mFavoriteTextView.setText(route.getR_FAVORITE() ? "已收藏" : "未收藏");
                    mFavoriteTextView.setSelected(route.getR_FAVORITE());
                }

                @Override
                public void onFailed(RequestError error) {
                    MessageHelper.showFailureToast(RequestError.messageOf(error));
                    route.setR_FAVORITE(favorite);
                    mFavoriteTextView.setText(route.getR_FAVORITE() ? "已收藏" : "未收藏");
                    mFavoriteTextView.setSelected(route.getR_FAVORITE());
                }

                // The optimistic update: the label changes before the server answers, and the flag
                // marks the request as running.
                @Override
                public void onPreExecute() {
                    route.addFlags(64);
                    route.setR_FAVORITE(!favorite);
                    mFavoriteTextView.setText(route.getR_FAVORITE() ? "已收藏" : "未收藏");
                    mFavoriteTextView.setSelected(route.getR_FAVORITE());
                }

                // Clears the running flag so the next tap can send a new request.
                @Override
                public void onPostExecute() {
                    route.clearFlags(64);
                }
            });
        }

        /**
         * On success the whole activity closes, since the route no longer exists; the listener
         * shows a processing dialog while the request runs.
         */
        private void doDelete(final ROUTE route) {
            new DeleteRouteTask(route).start(new DialogTaskListener(getContext(), R.string.tip_processing) {
                @Override
                public void onSucceed(Object result) {
                    getActivity().finish();
                }
            });
        }

        /**
         * Splits one aggregate record into one grid entry per feature type, copying only that
         * type's count, duration and third figure.
         */
        private void setFeaturesData(ANALYZE_FEATURES feature) {
            mFeaturesList.clear();

            // Types 1 and 2 get an entry only with a count above zero, while types 3 and 4 below
            // are always added, even with a zero count.
            if (feature.getAF_QT_TIMES() > 0) {
                ANALYZE_FEATURES feature1 = new ANALYZE_FEATURES();
                feature1.setAFD_TYPE(1);
                feature1.setAF_QT_TIMES(feature.getAF_QT_TIMES());
                feature1.setAF_QT_TIMELENGTH(feature.getAF_QT_TIMELENGTH());
                feature1.setAF_QT_SAVINGFUEL(feature.getAF_QT_SAVINGFUEL());
                mFeaturesList.add(feature1);
            }

            if (feature.getAF_CD_TIMES() > 0) {
                ANALYZE_FEATURES feature1 = new ANALYZE_FEATURES();
                feature1.setAFD_TYPE(2);
                feature1.setAF_CD_TIMES(feature.getAF_CD_TIMES());
                feature1.setAF_CD_TIMELENGTH(feature.getAF_CD_TIMELENGTH());
                feature1.setAF_CD_SAVINGFUEL(feature.getAF_CD_SAVINGFUEL());
                mFeaturesList.add(feature1);
            }

            {
                ANALYZE_FEATURES feature1 = new ANALYZE_FEATURES();
                feature1.setAFD_TYPE(3);
                feature1.setAF_DS_TIMES(feature.getAF_DS_TIMES());
                feature1.setAF_DS_TIMELENGTH(feature.getAF_DS_TIMELENGTH());
                feature1.setAF_DS_MILEAGE(feature.getAF_DS_MILEAGE());
                mFeaturesList.add(feature1);
            }

            {
                ANALYZE_FEATURES feature1 = new ANALYZE_FEATURES();
                feature1.setAFD_TYPE(4);
                feature1.setAF_LYH_TIMES(feature.getAF_LYH_TIMES());
                feature1.setAF_LYH_TIMELENGTH(feature.getAF_LYH_TIMELENGTH());
                feature1.setAF_LYH_MILEAGE(feature.getAF_LYH_MILEAGE());
                mFeaturesList.add(feature1);
            }

            mFeaturesGridAdapter.notifyDataSetChanged();

            mFeaturesView.setVisibility(View.GONE);
        }

        /**
         * A null list clears the grid; the section is shown only when at least one parameter
         * remains.
         */
        private void setParameterData(List<ANALYZE_VEHICLE_PARAMETER> list) {
            mParameterList.clear();
            if (list != null) mParameterList.addAll(list);

            mParameterGridAdapter.notifyDataSetChanged();

            mParameterView.setVisibility(mParameterList.isEmpty() ? View.GONE : View.VISIBLE);
        }

        // 行车参数Adapter
        private class ParameterGridAdapter extends RouteGridAdapter<ANALYZE_VEHICLE_PARAMETER> {

            /**
             * Cells render through setParameter, so titles, units and number formats follow the
             * parameter type.
             */
            ParameterGridAdapter(Context context, List<ANALYZE_VEHICLE_PARAMETER> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ParameterItemView();
            }

            private class ParameterItemView extends ListItemView {

                private ParameterItemView() {
                    super();
                }

                @Override
                public void setData(Object data, int position) {
                    setParameter((ANALYZE_VEHICLE_PARAMETER) data);
                }
            }
        }

        /**
         * Grid adapter for the feature entries built in setFeaturesData; cells render through
         * setFeatures.
         */
        private class FeaturesGridAdapter extends RouteGridAdapter<ANALYZE_FEATURES> {

            FeaturesGridAdapter(Context context, List<ANALYZE_FEATURES> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new FeaturesItemView();
            }

            private class FeaturesItemView extends ListItemView {

                private FeaturesItemView() {
                    super();
                }

                @Override
                public void setData(Object data, int position) {
                    setFeatures((ANALYZE_FEATURES) data);
                }
            }
        }

        /**
         * One inflated card with a wheel name, unit labels and a pressure-and-temperature line
         * chart for a single tire.
         */
        private class TireChartView {
            private View mView = null;
            private TextView mIndexTextView = null;
            private TextView mPressureUnitTextView = null;
            private TextView mLeftUnitTextView = null;
            private LinearLayout mChartLinearLayout = null;

            private RouteTireLineChartDoubleHelper mRouteTireLineChartDoubleHelper = null;

            TireChartView(Context context) {
                // Inflated without a parent; the caller adds getView() to the tire layout
                // afterwards.
                mView = LayoutInflater.from(context).inflate(R.layout
                        .adapter_routedetaildata_tire_chart, null);

                initTireView();
            }

            private void initTireView() {
                mIndexTextView = (TextView) mView.findViewById(
                        R.id.route_detail_data_tire_chart_index_textView);
                mPressureUnitTextView = (TextView) mView.findViewById(
                        R.id.route_detail_data_tire_chart_pressure_unit_textView);
                mLeftUnitTextView = (TextView) mView.findViewById(
                        R.id.route_detail_data_tire_chart_pressure_left_unit_textView);
                mChartLinearLayout = (LinearLayout) mView.findViewById(
                        R.id.route_detail_data_tire_chart_linearLayout);
            }

            View getView() {
                return mView;
            }

            /**
             * The index picks the wheel name, and the same unit code and label go to both the text
             * and the chart helper. Each call adds another chart to the card, so it is called once
             * per card.
             */
            void setData(int index, int unit, String unitLabel, List<Date> list, List<Float>
                    pressures, List<Float> temperatures) {
                mIndexTextView.setText(ObdCodeFormatter.getWheelName(index));
                mPressureUnitTextView.setText("胎压（单位：" + unitLabel + "）");
                mLeftUnitTextView.setText(unitLabel);

                // The chart helper receives the time, pressure and temperature lists as parallel
                // lists of equal length, as built in setTiresData.
                mRouteTireLineChartDoubleHelper = new RouteTireLineChartDoubleHelper(
                        mView.getContext(), "", "", "");
                mRouteTireLineChartDoubleHelper.setUnit(unit);
                mRouteTireLineChartDoubleHelper.setData(list, pressures, temperatures);

                mChartLinearLayout.addView(mRouteTireLineChartDoubleHelper.getView());
            }
        }

        /**
         * List adapter for the tag rows; a null item renders as the add row, any other as an
         * editable tag with a delete button.
         */
        private class TagListAdapter extends BaseCommonAdapter<ROUTE_TAG> {

            private CommonTextInputDialog mCommonTextInputDialog = null;
            /**
             * Five tag colors read once; rows cycle through them by position, e.g. the sixth row
             * reuses the first color.
             */
            private int[] tagColors = null;

            TagListAdapter(Context context, List<ROUTE_TAG> list) {
                super(context, list);
                tagColors = new int[]{
                        context.getResources().getColor(R.color.tag_1),
                        context.getResources().getColor(R.color.tag_2),
                        context.getResources().getColor(R.color.tag_3),
                        context.getResources().getColor(R.color.tag_4),
                        context.getResources().getColor(R.color.tag_5),
                };
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * Row view that is the click listener for its own text and delete button, acting on
             * the tag bound to it.
             */
            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
                private TextView mTextView = null;
                private ImageButton mImageButton = null;

                ListItemView() {
                    super(R.layout.adapter_routedetaildata_tag);

                    initView();
                }

                private void initView() {
                    mTextView = (TextView) findViewById(R.id.route_detail_data_tag_textView);
                    mImageButton = (ImageButton) findViewById(R.id.route_detail_data_tag_imageButton);

                    mTextView.setOnClickListener(this);
                    mImageButton.setOnClickListener(this);
                }

                /**
                 * The delete button acts only on a real tag; tapping the text opens the input
                 * dialog to edit that tag or, on the add row, create one.
                 */
                @Override
                public void onClick(View view) {
                    ROUTE_TAG routeTag = getData();
                    if (view == mImageButton) {
                        if (routeTag != null) removeTag(routeTag);
                    } else if (view == mTextView) {
                        // One dialog is created lazily and shared by every row of this adapter, so
                        // the row is told apart by the position passed to showDialog and returned
                        // in onSureClick.
                        if (mCommonTextInputDialog == null) {
                            mCommonTextInputDialog = new CommonTextInputDialog(TagListAdapter.this.getContext());
                            mCommonTextInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<String>() {
                                @Override
                                public void onSureClick(int position, String result) {
                                    // An empty entry is ignored, so a tag cannot be cleared to an
                                    // empty string through the dialog.
                                    if (!result.equals("")) {
                                        // Position -1 comes from the add row and builds a new tag
                                        // for this route and user; any other position edits the
                                        // row at that position.
                                        if (position == -1) {
                                            ROUTE_TAG routeTag = new ROUTE_TAG();
                                            routeTag.setR_ID(mRoute.getR_ID());
                                            routeTag.setU_ID(mRoute.getU_ID());
                                            routeTag.setRT_TAG(result);
                                            addTag(routeTag);
                                        } else {
                                            // The edit works on a copy so the shown tag changes
                                            // only after the save succeeds, and an unchanged text
                                            // sends no request.
                                            ROUTE_TAG routeTag = mRouteTags.get(position).copy();
                                            if (!result.equals(routeTag.getRT_TAG())) {
                                                routeTag.setRT_TAG(result);
                                                updateTag(routeTag);
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        // A real tag opens the dialog with its position and text; the add row
                        // opens it with -1 and no preset text.
                        if (routeTag != null) {
                            mCommonTextInputDialog.showDialog(getIndex(), 20, "标签", "标签", routeTag.getRT_TAG());
                        } else {
                            mCommonTextInputDialog.showDialog(-1, 20, "标签", "标签", null);
                        }
                    }
                }

                @Override
                public void setData(ROUTE_TAG routeTag, int position) {
                    // The background is set on every bind because rows may be reused at other
                    // positions.
                    getView().setBackgroundColor(tagColors[position % tagColors.length]);

                    if (routeTag == null) {
                        mTextView.setText("");
                        mTextView.setHint("点击添加标签");
                        mImageButton.setVisibility(View.GONE);
                    } else {
                        mTextView.setText(routeTag.getRT_TAG());
                        mImageButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * After the server deletes it, the tag is removed from the rows, the rest are collected
         * without the add row, and setTagDatas rebuilds the list, adding the add row back since
         * there are now fewer than five.
         */
        private void removeTag(final ROUTE_TAG routeTag) {
            new DeleteRouteTagTask(routeTag).start(new DialogTaskListener(getContext(), R.string.tip_processing) {
                @Override
                public void onSucceed(Object result) {
                    mRouteTags.remove(routeTag);
                    List<ROUTE_TAG> list = new ArrayList<ROUTE_TAG>();
                    for (ROUTE_TAG tag : mRouteTags) {
                        if (tag != null) list.add(tag);
                    }
                    setTagDatas(list);
                }
            });
        }

        /**
         * The new tag is saved on the server first and joins the rows only on success.
         */
        private void addTag(final ROUTE_TAG routeTag) {
            new RouteTagSaveTask(routeTag).start(new DialogTaskListener(getContext(), R.string.tip_processing) {
                @Override
                public void onSucceed(Object result) {
                    // Appended after the add row for now; the null filtering and setTagDatas below
                    // put the add row back at the end.
                    mRouteTags.add(routeTag);
                    List<ROUTE_TAG> list = new ArrayList<ROUTE_TAG>();
                    for (ROUTE_TAG tag1 : mRouteTags) {
                        if (tag1 != null) list.add(tag1);
                    }
                    setTagDatas(list);
                    // Checked after setTagDatas, so two rows mean exactly one tag plus the add
                    // row: the route's first tag favorites it if it is not already, e.g. rows go
                    // from the add row alone to the new tag plus the add row.
                    if (mRouteTags.size() == 2) {// 一个标签加上添加项时自动收藏该行程
                        if (!mRoute.getR_FAVORITE()) {
                            doFavorite(mRoute);
                        }
                    }
                }
            });
        }

        /**
         * Saves the edited copy, then writes the new text into the matching row by RT_ID and
         * rebuilds the rows so the list redraws.
         */
        private void updateTag(final ROUTE_TAG routeTag) {
            new RouteTagSaveTask(routeTag).start(new DialogTaskListener(getContext(), R.string.tip_processing) {
                @Override
                public void onSucceed(Object result) {
                    // Rows are searched in order and the loop stops at the first match, so the
                    // trailing add row is not reached when the tag is found.
                    for (ROUTE_TAG tag1 : mRouteTags) {
                        if (tag1.getRT_ID() == routeTag.getRT_ID()) {
                            tag1.setRT_TAG(routeTag.getRT_TAG());
                            break;
                        }
                    }
                    List<ROUTE_TAG> list = new ArrayList<ROUTE_TAG>();
                    for (ROUTE_TAG tag1 : mRouteTags) {
                        if (tag1 != null) list.add(tag1);
                    }
                    setTagDatas(list);
                }
            });
        }
    }
}
