/*
 * Shows a map for one saved navigation record, computes up to three driving routes for it with
 * different strategies, and lets the user pick one and save it as an automatic navigation. The
 * record comes through the intent built by start; the constructor drops its points of type 2,
 * builds the views and a NaviQueue listener, then queues route calculations for strategies 0 and
 * 2, plus the record's own strategy when that is neither. Each successful calculation becomes a
 * USER_NAVI_PLAN in the record's plan list and a NaviRoute in mNaviRoads at the same index, and is
 * drawn and shown as a tab. The start button writes the chosen strategy into the record and
 * uploads it with AddOrUpdUserNaviTask, then closes the screen and switches the main activity to
 * tab 0.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.navi.route.NaviQueue;
import com.prirevan.gooddriver.gaode.overlay.NaviPathOverlay;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.gaode.map.MapIcons;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.task.AddOrUpdUserNaviTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GUIDE;
import com.prirevan.gooddriver.model.bean.USER_NAVI_PLAN;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A navi fragment whose work is done entirely by the inner FragmentView. It is created through
 * start, which supplies the record it reads.
 */
@Deprecated
public class UserNaviGasStationLineMapFragment extends NaviCommonActivity.BaseNaviFragment {
    /**
     * The count is put into the intent only when it is zero or more, so the reader's default of -1
     * means it was not given. Only a count above zero appears in the label, so 0 and a missing
     * count look the same on screen.
     */
    public static void start(Context context, USER_NAVI mUSER_NAVI, int otherGasStation) {
        Intent intent = NaviCommonActivity.getNaviIntent(context, UserNaviGasStationLineMapFragment.class);
        intent.putExtra(USER_NAVI.class.getName(), mUSER_NAVI);
        if (otherGasStation >= 0) {
            intent.putExtra("OTHER_GAS_STATION", otherGasStation);
        }
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    /**
     * Sets the header title before building the view. The FragmentView constructor does all of the
     * setup and starts route calculation.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("加油站");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds all state for the screen. mNaviRoads runs parallel to mUSER_NAVI.getUserNaviPlans():
     * index i in both lists refers to the same calculation, and addPlans is the only code that
     * changes either list.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private MapView mMapView;
        private AMap mAMap;

        private ImageView mZoomInImageView = null;
        private ImageView mZoomOutImageView = null;

        private TextView mGasStationNameTextView = null;
        private TextView mGasStationOtherTextView = null;

        private Button mStartNaviButton;

        private View mFastView;
        private TextView mFastTitleTextView;
        private TextView mFastTextView;

        private View mDistanceView;
        private TextView mDistanceTitleTextView;
        private TextView mDistanceTextView;

        private View mTimeView;
        private TextView mTimeTitleTextView;
        private TextView mTimeTextView;

        private USER_NAVI mUSER_NAVI;
        private NaviPathOverlay mCustomRouteOverLay = null;

        private NaviQueue mUserNaviCalRoute = null;
        private List<NaviRoute> mNaviRoads;

        /**
         * -1 means no tab has been chosen yet, and while it stays -1 every finished calculation
         * shows tab 0. It becomes 2 when the record's strategy is not 0 or 2, and 0 to 2 when the
         * user clicks a tab. From then on each result shows the tab of its own strategy.
         */
        private int currentIndex = -1;

        /**
         * The order matters. initView creates mMapView and the queue, which mMapView.onCreate and
         * onDataSetChanged both use, so the calculations are queued last.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragmnet_user_navi_gas_station_line_map);

            getDataFromIntent();

            initView();

            mMapView.onCreate(savedInstanceState);

            // The same record object is passed in, so the parameter in onDataSetChanged shadows
            // the field but is the same instance.
            onDataSetChanged(mUSER_NAVI, getActivity().getIntent().getIntExtra("OTHER_GAS_STATION", -1));
        }

        private void getDataFromIntent() {
            Intent intent = getActivity().getIntent();
            // The record must be present in the intent. The loop below walks backwards so that
            // removing index i does not shift the indices it has still to visit.
            mUSER_NAVI = (USER_NAVI) intent.getSerializableExtra(USER_NAVI.class.getName());

            // 移除类型为2的点
            for (int i = mUSER_NAVI.getUSER_NAVI_POINTs().size() - 1; i >= 0; i--) {
                USER_NAVI_POINT point = mUSER_NAVI.getUSER_NAVI_POINTs().get(i);
                if (point.getUNP_TYPE() == 2) {
                    mUSER_NAVI.getUSER_NAVI_POINTs().remove(i);
                }
            }
        }

        /**
         * Turns a computed route into a plan that holds total length, total time, strategy and one
         * USER_NAVI_GUIDE per guide. If a plan with the same strategy already exists, the plan and
         * its route are replaced in place at that index. Otherwise they are appended. Before
         * appending a strategy other than 0 or 2 to a list that already has three plans, index 2
         * is removed. Example: strategies [0,2,5] plus a new 7 gives [0,2,7].
         */
        private void addPlans(NaviRoute naviRoute, List<AMapNaviGuide> naviGuides, int strategy) {
            USER_NAVI_PLAN userNaviPlan = new USER_NAVI_PLAN();
            userNaviPlan.setLength(naviRoute.getPath().getAllLength());
            userNaviPlan.setTime(naviRoute.getPath().getAllTime());
            userNaviPlan.setStrategy(strategy);
            ArrayList<USER_NAVI_GUIDE> userNaviGuides = new ArrayList<USER_NAVI_GUIDE>();
            for (AMapNaviGuide naviGuide : naviGuides) {
                USER_NAVI_GUIDE userNaviGuide = new USER_NAVI_GUIDE();
                userNaviGuide.setTime(naviGuide.getTime());
                userNaviGuide.setLength(naviGuide.getLength());
                userNaviGuide.setLat(naviGuide.getCoord().getLatitude());
                userNaviGuide.setLng(naviGuide.getCoord().getLongitude());
                userNaviGuide.setIconType(naviGuide.getIconType());
                userNaviGuide.setName(naviGuide.getName());
                userNaviGuides.add(userNaviGuide);
            }
            userNaviPlan.setUserNaviGuides(userNaviGuides);

            // The list is created on the first successful calculation and stored on the record
            // itself. It is the list that showTab and the start button read.
            ArrayList<USER_NAVI_PLAN> userNaviPlans = mUSER_NAVI.getUserNaviPlans();
            if (userNaviPlans == null) {
                userNaviPlans = new ArrayList<USER_NAVI_PLAN>();
                mUSER_NAVI.setUserNaviPlans(userNaviPlans);
            }

            boolean isSuccess = false;
            for (int i = 0; i < userNaviPlans.size(); i++) {
                if (userNaviPlans.get(i).getStrategy() == strategy) {
                    userNaviPlans.set(i, userNaviPlan);
                    // Both lists are written at the same index so they stay aligned.
                    mNaviRoads.set(i, naviRoute);
                    isSuccess = true;
                    break;
                }
            }
            if (!isSuccess) {
                if (strategy != 0
                        && strategy != 2
                        && userNaviPlans.size() >= 3) {
                    // Removing index 2 from both lists keeps at most three plans and at most one
                    // of them with a strategy other than 0 or 2, as long as results arrive in the
                    // queued order 0, 2, then the other one.
                    userNaviPlans.remove(2);
                    mNaviRoads.remove(2);
                }
                userNaviPlans.add(userNaviPlan);
                mNaviRoads.add(naviRoute);
            }
        }

        /**
         * Finds the views, sets up the map and creates the route queue. The three route tabs start
         * hidden and only appear once showTab finds a stored plan for them.
         */
        private void initView() {
            mNaviRoads = new ArrayList<NaviRoute>();

            mMapView = (MapView) findViewById(R.id.mapview);
            mAMap = mMapView.getMap();
            MapHelper.configureControls(mAMap);
            mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

                @Override
                public void onMapLoaded() {
                    // Once the map has loaded, it switches to the navigation map type with live
                    // traffic turned off. The route overlay draws its own traffic colours.
                    mAMap.setMapType(AMap.MAP_TYPE_NAVI);
                    mAMap.setTrafficEnabled(false);
                }
            });

            mZoomInImageView = (ImageView) findViewById(R.id.zoomin_imageview);
            mZoomInImageView.setOnClickListener(this);
            mZoomOutImageView = (ImageView) findViewById(R.id.zoomout_imageview);
            mZoomOutImageView.setOnClickListener(this);

            mFastView = findViewById(R.id.fast_view);
            mFastTitleTextView = (TextView) findViewById(R.id.fast_title_textview);
            mFastTextView = (TextView) findViewById(R.id.fast_textview);
            mDistanceView = findViewById(R.id.distance_view);
            mDistanceTitleTextView = (TextView) findViewById(R.id.distance_title_textview);
            mDistanceTextView = (TextView) findViewById(R.id.distance_textview);
            mTimeView = findViewById(R.id.time_view);
            mTimeTitleTextView = (TextView) findViewById(R.id.time_title_textview);
            mTimeTextView = (TextView) findViewById(R.id.time_textview);
            mGasStationNameTextView = (TextView) findViewById(R.id.gas_station_name_textview);
            mGasStationOtherTextView = (TextView) findViewById(R.id.gas_station_other_textview);
            mStartNaviButton = (Button) findViewById(R.id.start_navi_button);

            mFastView.setOnClickListener(this);
            mDistanceView.setOnClickListener(this);
            mTimeView.setOnClickListener(this);
            mStartNaviButton.setOnClickListener(this);
            mGasStationOtherTextView.setOnClickListener(this);

            mFastView.setVisibility(View.GONE);
            mDistanceView.setVisibility(View.GONE);
            mTimeView.setVisibility(View.GONE);

            mUserNaviCalRoute = new NaviQueue(getContext());
            mUserNaviCalRoute.setListener(new NaviQueue.EmptyNaviQueueListener() {

                @Override
                public void onCalSucceed(USER_NAVI userNavi, int[] passPointsIndex) {
                    // The loading dialog is hidden first so it also goes away on the early returns
                    // below.
                    UserNaviGasStationLineMapFragment.this.hideLoading();

                    // The result is read from the shared AMapNavi instance, not from the callback
                    // arguments. If there is no path or no guide list, nothing is stored and no
                    // tab changes.
                    AMapNaviPath naviPath = AMapNavi.getInstance(FragmentView.this.getContext()).getNaviPath();
                    if (naviPath == null) {
                        return;
                    }

                    AMapNavi naviInstance = AMapNavi.getInstance(FragmentView.this.getContext());
                    // Asks for traffic status over the whole route, from 0 up to its total length.
                    List<AMapTrafficStatus> trafficStatuses = NaviRoute.copyTrafficStatuses(naviInstance.getTrafficStatuses(0, naviPath.getAllLength()));
                    List<AMapNaviGuide> naviGuides = AMapNavi.getInstance(FragmentView.this.getContext()).getNaviGuideList();
                    if (naviGuides == null) {
                        return;
                    }

                    NaviRoute mNaviRoute = new NaviRoute();
                    mNaviRoute.setPath(naviPath);
                    mNaviRoute.setTrafficStatuses(trafficStatuses);

                    addPlans(mNaviRoute, naviGuides, userNavi.getCalStragegy());

                    // Strategy 0 maps to tab 0, strategy 2 to tab 1 and any other to tab 2, as in
                    // getPlanPosition. Example: record strategy 5 sets currentIndex to 2, so
                    // results 0, 2 and 5 show tabs 0, 1 and 2 in turn and end on 5. With record
                    // strategy 0, currentIndex stays -1 and tab 0 is shown after each result.
                    int selectIndex = 0;
                    if (currentIndex != -1) {
                        switch (userNavi.getCalStragegy()) {
                            case 0:
                                selectIndex = 0;
                                break;
                            case 2:
                                selectIndex = 1;
                                break;
                            default:
                                selectIndex = 2;
                                break;
                        }
                    }
                    setShowRoute(selectIndex);
                }

                @Override
                public void onCalFailed(USER_NAVI userNavi) {
                    UserNaviGasStationLineMapFragment.this.hideLoading();

                    // Only a toast is shown. Plans already stored and the route already drawn stay
                    // on screen.
                    MessageHelper.showToast("路径规划失败");
                }

                @Override
                public void onCalStart(USER_NAVI userNavi) {
                    UserNaviGasStationLineMapFragment.this.showLoading("路径规划中\n请稍候...");
                }

                @Override
                public void onLocationUpdate(USER_NAVI userNavi, USER_NAVI_POINT userLocationPoint) {
                    // The camera centres on the user's location on each update. Drawing a route
                    // later moves the camera to fit that route.
                    if (userLocationPoint != null) {
                        mAMap.moveCamera(CameraUpdateFactory
                                .changeLatLng(new LatLng(userLocationPoint.getUNP_LAT(), userLocationPoint.getUNP_LNG()))); // 移动到自身
                    }
                }

                @Override
                public void onLocationFailed(USER_NAVI userNavi) {
                    super.onLocationFailed(userNavi);
                    // A failed location fix is handled like a failed calculation, so the dialog is
                    // hidden and the toast is shown.
                    onCalFailed(userNavi);
                }
            });
            // Listening starts before onDataSetChanged queues the first requests. onStart calls it
            // again.
            mUserNaviCalRoute.startListening();
        }

        /**
         * Sets the labels, then replaces any pending calculations with fresh ones. Each request is
         * a new USER_NAVI filled by setData, so setCalStragegy changes the new object and not the
         * record that was passed in.
         */
        private void onDataSetChanged(final USER_NAVI mUSER_NAVI, final int index) {
            mGasStationNameTextView.setText(mUSER_NAVI.getUN_NAME());

            // A count above zero is shown in brackets after the label, for example 3 gives "(3)".
            // Zero and -1 show the plain label.
            if (index > 0) {
                mGasStationOtherTextView.setText("其他(" + index + ")");
            } else {
                mGasStationOtherTextView.setText("其他");
            }

            mUserNaviCalRoute.clearQueue();

            {
                USER_NAVI mUSER_NAVI0 = new USER_NAVI();
                mUSER_NAVI0.setData(mUSER_NAVI);
                mUSER_NAVI0.setCalStragegy(0);
                mUserNaviCalRoute.enqueue(mUSER_NAVI0);
            }

            {
                USER_NAVI mUSER_NAVI0 = new USER_NAVI();
                mUSER_NAVI0.setData(mUSER_NAVI);
                mUSER_NAVI0.setCalStragegy(2);
                mUserNaviCalRoute.enqueue(mUSER_NAVI0);
            }

            int calStragegy = mUSER_NAVI.getUN_STRATEGY();
            if (calStragegy != 0 && calStragegy != 2) {
                // A third calculation is queued only for a strategy that is not 0 or 2.
                // currentIndex is set to 2 so each result will select its own tab.
                currentIndex = 2;

                USER_NAVI mUSER_NAVI2 = new USER_NAVI();
                mUSER_NAVI2.setData(mUSER_NAVI);
                mUSER_NAVI2.setCalStragegy(mUSER_NAVI.getUN_STRATEGY());
                mUserNaviCalRoute.enqueue(mUSER_NAVI2);
            }
        }

        /**
         * Maps a tab index to a position in the plan list by checking each plan's strategy,
         * because plans are stored in the order their results arrived. Example: plans [2,0] and
         * tab 0 give position 1. If no plan matches, selectIndex itself is returned.
         */
        private int getPlanPosition(int selectIndex) {
            List<USER_NAVI_PLAN> plans = mUSER_NAVI.getUserNaviPlans();
            for (int i = 0; i < plans.size(); i++) {
                int strategy = plans.get(i).getStrategy();
                int tab = strategy == 0 ? 0 : (strategy == 2 ? 1 : 2);
                if (tab == selectIndex) {
                    return i;
                }
            }
            return selectIndex;
        }

        /**
         * selectIndex is a tab; its route is looked up by the strategy of the stored plan. Tabs
         * are only clickable once showTab has made them visible for a stored plan.
         */
        private void setShowRoute(int selectIndex) {
            NaviRoute naviRoute = mNaviRoads.get(getPlanPosition(selectIndex));
            showRoute(naviRoute);
            showTab(selectIndex);

            // The info window is opened 500 ms after the route is drawn, so the overlay's markers
            // are on screen by then. The check on isFinishing stops it from running after the
            // screen has closed. Only the first marker at the pass point is handled. An empty name
            // or address is replaced with a default label.
            if (mUSER_NAVI.hasPassPoint()) {
                mMapView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        for (Marker mapScreenMarker : mAMap.getMapScreenMarkers()) {
                            USER_NAVI_POINT passPoint = getPassPoint(mapScreenMarker);
                            if (passPoint == null) {
                                continue;
                            }

                            if (!mapScreenMarker.isInfoWindowShown()) {
                                mapScreenMarker.setTitle(TextUtils.isEmpty(passPoint.getUNP_NAME()) ? "途经点" : passPoint.getUNP_NAME());
                                mapScreenMarker.setSnippet(TextUtils.isEmpty(passPoint.getUNP_ADDRESS()) ? "途经点" : passPoint.getUNP_ADDRESS());
                                mapScreenMarker.showInfoWindow();
                            }
                            break;
                        }
                    }
                }, 500);
            }
        }

        /**
         * A marker counts as the pass point when both latitude and longitude are within 1e-5
         * degrees of it. Returns null when the record has no pass point or the marker is
         * elsewhere.
         */
        private USER_NAVI_POINT getPassPoint(Marker mapScreenMarker) {
            USER_NAVI_POINT passPoint = mUSER_NAVI.getPassPoint();
            if (passPoint != null
                    && Math.abs(passPoint.getUNP_LAT() - mapScreenMarker.getPosition().latitude) < 1e-5
                    && Math.abs(passPoint.getUNP_LNG() - mapScreenMarker.getPosition().longitude) < 1e-5
            ) {
                return passPoint;
            }
            return null;
        }

        /**
         * The previous overlay is destroyed first, so only one route is on the map at a time. The
         * line is 16 dp wide, and the camera is fitted to the route's bounds with 50 dp of
         * padding. If the bounds are null, the camera stays where it is.
         */
        private void showRoute(NaviRoute naviRoute) {
            if (mCustomRouteOverLay != null) {
                mCustomRouteOverLay.destroy();
            }
            mCustomRouteOverLay = new NaviPathOverlay(mAMap, naviRoute.getPath(), naviRoute.getTrafficStatuses());
            mCustomRouteOverLay.setStartMarkerVisible(true);
            mCustomRouteOverLay.setWayPointsVisible(false);
            mCustomRouteOverLay.setEndMarkerVisible(true);

            ImageView mEndMarkerImageView = new ImageView(getContext());
            mEndMarkerImageView.setImageResource(R.drawable.icon_destination_normal);
            mCustomRouteOverLay.setEndIcon(MapIcons.getIconFromView(mEndMarkerImageView));

            mCustomRouteOverLay.setVisible(false);
            mCustomRouteOverLay.setNightStyle(true);

            mCustomRouteOverLay.setLineWidth(DisplayUtil.dpToPx(getContext(), 16.0f));
            mCustomRouteOverLay.draw();

            LatLngBounds latLngBounds = naviRoute.getPath().getBoundsForPath();
            if (latLngBounds != null) {
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, DisplayUtil.dpToPx(getContext(), 50.0f)));
            }
        }

        /**
         * Hides all three tabs, then shows one for each stored plan with its time and distance.
         * Any strategy other than 0 or 2 goes into the third tab, whose title comes from
         * USER_NAVI.getStrategyTitle. The selected flag is set on each tab view and both of its
         * texts, and onClick reads that flag later to find the chosen tab.
         */
        private void showTab(int selectIndex) {
            mFastView.setVisibility(View.GONE);
            mDistanceView.setVisibility(View.GONE);
            mTimeView.setVisibility(View.GONE);

            for (USER_NAVI_PLAN userNaviPlan : mUSER_NAVI.getUserNaviPlans()) {
                switch (userNaviPlan.getStrategy()) {
                    case 0:
                        mFastTextView.setText(USER_NAVI.formatTime(userNaviPlan.getTime()) + "\n" + USER_NAVI.formatDistance(userNaviPlan.getLength()));
                        mFastView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mDistanceTextView.setText(USER_NAVI.formatTime(userNaviPlan.getTime()) + "\n" + USER_NAVI.formatDistance(userNaviPlan.getLength()));
                        mDistanceView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mTimeTextView.setText(USER_NAVI.formatTime(userNaviPlan.getTime()) + "\n" + USER_NAVI.formatDistance(userNaviPlan.getLength()));
                        mTimeView.setVisibility(View.VISIBLE);
                        mTimeTitleTextView.setText(USER_NAVI.getStrategyTitle(userNaviPlan.getStrategy()));
                        break;
                }
            }

            mFastView.setSelected(selectIndex == 0);
            mFastTextView.setSelected(selectIndex == 0);
            mFastTitleTextView.setSelected(selectIndex == 0);
            mDistanceView.setSelected(selectIndex == 1);
            mDistanceTextView.setSelected(selectIndex == 1);
            mDistanceTitleTextView.setSelected(selectIndex == 1);
            mTimeView.setSelected(selectIndex == 2);
            mTimeTextView.setSelected(selectIndex == 2);
            mTimeTitleTextView.setSelected(selectIndex == 2);
        }

        @Override
        public void onClick(View v) {
            // Opens the intent built by
            // UserNaviSearchGasStationFragment.getIntentWithNearGasStation. This screen stays open
            // underneath.
            if (v == mGasStationOtherTextView) {
                UserNaviGasStationLineMapFragment.this.startActivity(UserNaviSearchGasStationFragment.getIntentWithNearGasStation(getContext()));
            } else if (v == mStartNaviButton) {
                // The selected tab is looked up in the plan list by its strategy. With no tab
                // selected, strategy 0 is saved.
                int index = -1;
                if (mFastView.isSelected()) {
                    index = 0;
                } else if (mDistanceView.isSelected()) {
                    index = 1;
                } else if (mTimeView.isSelected()) {
                    index = 2;
                }
                if (index >= 0) {
                    mUSER_NAVI.setUN_STRATEGY(mUSER_NAVI.getUserNaviPlans().get(getPlanPosition(index)).getStrategy()); // 设置计划
                } else {
                    mUSER_NAVI.setUN_STRATEGY(0); // 设置计划
                }
                // Type 4 and the auto flag are written to the record before it is uploaded.
                mUSER_NAVI.setUN_TYPE(4);
                mUSER_NAVI.setUN_AUTO(true);
                uploadNavi(mUSER_NAVI);
            } else if (v == mFastView) {
                // Clicking the tab that is already selected does nothing. Otherwise the click
                // records the tab in currentIndex, so later results show their own tab instead of
                // resetting to tab 0.
                if (!mFastView.isSelected()) {
                    currentIndex = 0;
                    setShowRoute(0);
                }
            } else if (v == mDistanceView) {
                if (!mDistanceView.isSelected()) {
                    currentIndex = 1;
                    setShowRoute(1);
                }
            } else if (v == mTimeView) {
                if (!mTimeView.isSelected()) {
                    currentIndex = 2;
                    setShowRoute(2);
                }
            } else if (v == mZoomInImageView) {
                // The button is disabled while the camera moves. The new zoom is one level up,
                // capped at the map's maximum, for example 19.5 with a maximum of 20 gives 20.
                mZoomInImageView.setEnabled(false);

                float toZoom = mAMap.getCameraPosition().zoom + 1.0f;
                toZoom = (toZoom > mAMap.getMaxZoomLevel()) ? mAMap.getMaxZoomLevel() : toZoom;
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(toZoom));

                mZoomInImageView.setEnabled(true);
            } else if (v == mZoomOutImageView) {
                mZoomOutImageView.setEnabled(false);

                // One level down, held at the map's minimum zoom.
                float toZoom = mAMap.getCameraPosition().zoom - 1.0f;
                toZoom = (toZoom < mAMap.getMinZoomLevel()) ? mAMap.getMinZoomLevel() : toZoom;
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(toZoom));

                mZoomOutImageView.setEnabled(true);
            }
        }

        /**
         * Uploads the record through a task whose listener shows a progress message. On success a
         * confirm dialog opens, and confirming it finishes this screen and switches the main
         * activity to tab 0.
         */
        private void uploadNavi(USER_NAVI mUSER_NAVI) {
            new AddOrUpdUserNaviTask(mUSER_NAVI).start(new DialogTaskListener(getContext(), R.string.load_message_task) {

                @Override
                public void onSucceed(Object out) {
                    MessageHelper.showConfirmDialog(FragmentView.this.getContext(), "提示", "已设置导航。\n下一次连接优驾时，将自动导航", new Callback<Void>() {

                        @Override
                        public void callback(Void finish) {
                            UserNaviGasStationLineMapFragment.this.finish();
                            MainFragmentActivity.switchTab(FragmentView.this.getContext(), 0);
                        }
                    });
                }
            });
        }

        @Override
        protected void onStart() {
            super.onStart();
            mUserNaviCalRoute.startListening();
        }

        @Override
        protected void onStop() {
            // Stops listening and hides the loading dialog, so a calculation still running when
            // the screen stops cannot leave the dialog up.
            mUserNaviCalRoute.stopListening();
            UserNaviGasStationLineMapFragment.this.hideLoading();
            super.onStop();
        }

        /**
         * The map view needs the host's pause, resume, save and destroy calls passed on to it.
         */
        @Override
        public void onPause() {
            super.onPause();
            mMapView.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            mMapView.onResume();
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            mMapView.onSaveInstanceState(outState);
        }

        @Override
        public void onDestroy() {
            // The queue is destroyed and the field cleared before the map is torn down. The route
            // overlay is destroyed and the map cleared before MapView.onDestroy runs.
            mUserNaviCalRoute.destroy();
            mUserNaviCalRoute = null;
            if (mCustomRouteOverLay != null) {
                mCustomRouteOverLay.destroy();
            }
            mAMap.clear();
            mMapView.onDestroy();
            super.onDestroy();
        }
    }
}
