/*
 * Shows a route preview for one saved navigation, lets the user compare up to three calculated
 * routes and then starts or schedules the drive. On creation, points of type 2 are dropped from
 * the navigation read from the launching intent, and a header is built from the start, pass and
 * end points. Route jobs for strategies 0 and 2, plus any saved other strategy, are then queued on
 * a NaviQueue. Each finished job becomes a NaviRoute and a USER_NAVI_PLAN, stored at the same
 * index in two parallel lists. Strategy 0 maps to tab 0, strategy 2 to tab 1 and any other
 * strategy to tab 2; the selected tab decides which route is drawn. Picking a gas station adds a
 * type-2 point and recalculates every route.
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
import android.widget.LinearLayout;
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
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.gaode.overlay.NaviPathOverlay;
import com.prirevan.gooddriver.navi.route.NaviQueue;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.AddOrUpdUserNaviTask;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GUIDE;
import com.prirevan.gooddriver.model.bean.USER_NAVI_PLAN;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.ClassConfig;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviVehicleControler;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.popup.NaviStrategyPop;
import com.prirevan.gooddriver.ui.view.map.UserNaviRoutePopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航直接显示线路缩略
 */
public class UserNaviMapLineFragment extends NaviCommonActivity.BaseNaviFragment
{
    public static void start(Context context, USER_NAVI user_navi)
    {
        // The navigation goes in as a Serializable extra keyed by the USER_NAVI class name;
        // getDataFromIntent reads it back with the same key.
        Intent intent = NaviCommonActivity.getNaviIntent(context, UserNaviMapLineFragment.class);
        intent.putExtra(USER_NAVI.class.getName(), user_navi);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // All view state and behaviour live in the inner FragmentView, which is built once per
        // fragment view.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the map, the three plan tabs and the route queue. Its methods share mNaviRoads and
     * mUSER_NAVI's plan list, whose entries always line up by index.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        /**
         * Request code for the gas station picker; onActivityResult reacts only to this code.
         */
        private static final int REQUEST_CODE_OIL = 1;

        /**
         * The navigation being previewed. Its plan list is filled in here and its points are
         * edited here before it is uploaded or handed to the driving screen.
         */
        private USER_NAVI mUSER_NAVI;

        private MapView mMapView;
        private AMap mAMap;

        /**
         * Only the most recently drawn route overlay is kept, so it can be destroyed before the
         * next one is drawn.
         */
        private NaviPathOverlay mCustomRouteOverLay;

        private ImageView mTrafficImageView = null;
        private ImageView mZoomInImageView = null;
        private ImageView mZoomOutImageView = null;

        private Button mStartNaviButton;

        private TextView mDetailAddrTextView;
        private TextView mDetailTextView;

        private LinearLayout mPlan1LinearLayout, mPlan2LinearLayout, mPlan3LinearLayout;
        private TextView mPlan1TextView, mPlan2TextView, mPlan3TextView;
        private TextView mPlan1TitleTextView, mPlan2TitleTextView, mPlan3TitleTextView;

        private NaviStrategyPop mNaviStrategyPop;

        private TextView mGasStationTextView = null;
        private UserNaviRoutePopView mPopView = null;

        /**
         * Serialises route calculations and reports each result through mEmptyNaviQueueListener.
         */
        private NaviQueue mUserNaviCalRoute = null;

        /**
         * Calculated routes, kept index-for-index with mUSER_NAVI.getUserNaviPlans().
         * getPlanPosition returns an index that is valid for both lists.
         */
        private List<NaviRoute> mNaviRoads;

        /**
         * Tab that incoming results should select. -1 means none has been chosen yet, so each
         * result shows the first plan. It is set to 2 when a non-default strategy is saved or
         * requested, and to the tab index when the user taps a tab.
         */
        private int currentIndex = -1;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.user_navi_map_line_fragment);

            // Must run first, because the title, the button and onDataSetChanged below all read
            // mUSER_NAVI.
            getDataFromIntent();

            // Navigation type 5 gets the transit title here and, further down, no start button and
            // no gas station hint.
            UserNaviMapLineFragment.this.setTopView(mUSER_NAVI.getUN_TYPE() == 5 ? "交通路线" : "导航路线", "偏好", true);
            UserNaviMapLineFragment.this.setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mNaviStrategyPop.showAsDropDown(v);
                }
            });

            // initView has to run before mMapView.onCreate and before mNaviStrategyPop or the
            // queue are used below.
            initView();

            mMapView.onCreate(savedInstanceState);

            mNaviStrategyPop.setStrategy(mUSER_NAVI.getUN_STRATEGY());

            if (mUSER_NAVI.getUN_TYPE() == 5)
                mStartNaviButton.setVisibility(View.GONE);
            else
            {
                mStartNaviButton.setVisibility(View.VISIBLE);
                // The label reflects the connection state only at creation time. onClick checks
                // the state again when the button is pressed.
                mStartNaviButton.setText(AutoConnectManager.getInstance().isConnecting() ? "开始导航" : "打火后开始导航");
                showStation();
            }

            // Fills the header and queues the first route calculations.
            onDataSetChanged(mUSER_NAVI);
        }

        /**
         * Reads the navigation from the hosting activity's intent and removes every point of type
         * 2, walking backwards so removals do not shift the indexes still to be visited.
         */
        private void getDataFromIntent()
        {
            Intent intent = UserNaviMapLineFragment.this.getActivity().getIntent();
            mUSER_NAVI = (USER_NAVI) intent.getSerializableExtra(USER_NAVI.class.getName());

            // 需要忽略加油站
            for (int i = mUSER_NAVI.getUSER_NAVI_POINTs().size() - 1; i >= 0; i--)
                if (mUSER_NAVI.getUSER_NAVI_POINTs().get(i).getUNP_TYPE() == 2)
                    mUSER_NAVI.getUSER_NAVI_POINTs().remove(i);
        }

        /**
         * Matches a map marker to the navigation's pass point when both coordinates are within
         * 0.00001 degrees, about a metre of latitude. It returns null when there is no pass point
         * or the marker is elsewhere.
         */
        private USER_NAVI_POINT getPassPoint(Marker marker)
        {
            USER_NAVI_POINT pass = mUSER_NAVI.getPassPoint();
            if (pass == null)
                return null;
            double off = 0.00001D;
            return Math.abs(pass.getUNP_LAT() - marker.getPosition().latitude) < off && Math.abs(pass.getUNP_LNG() - marker.getPosition().longitude) < off
                    ? pass : null;
        }

        /**
         * Binds the views and listeners, builds the strategy popup, the pass point pop view and
         * the route queue, and starts listening to the queue.
         */
        private void initView()
        {
            mNaviRoads = new ArrayList<>();

            mMapView = (MapView) findViewById(R.id.map);
            mAMap = mMapView.getMap();

            MapHelper.configureControls(mAMap);

            mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener()
            {
                @Override
                public boolean onMarkerClick(Marker marker)
                {
                    // Returning true consumes the tap for the pass point marker. For any other
                    // marker, false leaves the map's default handling in place.
                    USER_NAVI_POINT pass = getPassPoint(marker);
                    if (pass != null)
                    {
                        if (!marker.isInfoWindowShown())
                        {
                            // Empty names or addresses fall back to the generic pass point label.
                            marker.setTitle(TextUtils.isEmpty(pass.getUNP_NAME()) ? "途经点" : pass.getUNP_NAME());
                            marker.setSnippet(TextUtils.isEmpty(pass.getUNP_ADDRESS()) ? "途经点" : pass.getUNP_ADDRESS());
                            marker.showInfoWindow();
                        }
                        return true;
                    }
                    return false;
                }
            });
            mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter()
            {
                @Override
                public View getInfoContents(Marker marker)
                {
                    // Both adapter methods build the same view from the marker title, which the
                    // tap handler and setShowRoute set before showing the window.
                    return mPopView.onShow(marker.getTitle());
                }

                @Override
                public View getInfoWindow(Marker marker)
                {
                    return mPopView.onShow(marker.getTitle());
                }
            });

            mTrafficImageView = (ImageView) findViewById(R.id.traffic);
            mTrafficImageView.setOnClickListener(this);
            mZoomInImageView = (ImageView) findViewById(R.id.zoom_in);
            mZoomInImageView.setOnClickListener(this);
            mZoomOutImageView = (ImageView) findViewById(R.id.zoom_out);
            mZoomOutImageView.setOnClickListener(this);

            // The map type and traffic layer are applied only after the map has loaded.
            mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener()
            {
                @Override
                public void onMapLoaded()
                {
                    // 使用导航地图样式
                    mAMap.setMapType(AMap.MAP_TYPE_NAVI);

                    // 默认不显示交通情况
                    setTrafficEnabled(false);
                }
            });

            mStartNaviButton = (Button) findViewById(R.id.navi_start);
            mStartNaviButton.setOnClickListener(this);

            mDetailAddrTextView = (TextView) findViewById(R.id.detail_address);
            mDetailTextView = (TextView) findViewById(R.id.detail);
            mDetailTextView.setOnClickListener(this);

            mPlan1TextView = (TextView) findViewById(R.id.plan_1);
            mPlan2TextView = (TextView) findViewById(R.id.plan_2);
            mPlan3TextView = (TextView) findViewById(R.id.plan_3);

            mPlan1LinearLayout = (LinearLayout) findViewById(R.id.plan_1_line);
            mPlan2LinearLayout = (LinearLayout) findViewById(R.id.plan_2_line);
            mPlan3LinearLayout = (LinearLayout) findViewById(R.id.plan_3_line);

            mPlan3TitleTextView = (TextView) findViewById(R.id.type_3);
            mPlan1TitleTextView = (TextView) findViewById(R.id.type_1);
            mPlan2TitleTextView = (TextView) findViewById(R.id.type_2);

            mPlan1LinearLayout.setOnClickListener(this);
            mPlan2LinearLayout.setOnClickListener(this);
            mPlan3LinearLayout.setOnClickListener(this);

            mNaviStrategyPop = new NaviStrategyPop(getContext());
            // A strategy other than -1 queues a recalculation with that strategy. -1 drops the
            // third-tab plan and route and reselects a tab.
            mNaviStrategyPop.setOnStrategyClickListener(new NaviStrategyPop.OnStrategyClickListener()
            {
                @Override
                public void onStrategyClick(int strategy)
                {
                    if (strategy != -1)
                    {
                        // 移除队列中一条非默认策略的待算路线
                        for (int i = 0; i < mUserNaviCalRoute.getQueue().size(); i++)
                            if (mUserNaviCalRoute.getQueue().get(i).getCalStragegy() != 0 && mUserNaviCalRoute.getQueue().get(i).getCalStragegy() != 2)
                            {
                                // Only one pending non-default job is dropped, so the new request
                                // replaces it instead of queueing up behind it.
                                mUserNaviCalRoute.getQueue().remove(i);
                                break;
                            }

                        // A copy is queued so the job's strategy can be set without changing the
                        // stored navigation's own data.
                        USER_NAVI copy = new USER_NAVI();
                        copy.setData(mUSER_NAVI);
                        copy.setCalStragegy(strategy);
                        if (strategy != 0 && strategy != 2)
                            currentIndex = 2;
                        mUserNaviCalRoute.enqueue(copy);
                    } else
                    {
                        // getPlanPosition(2) finds the plan whose strategy is neither 0 nor 2.
                        // Removing it from both lists at the same index keeps them aligned.
                        int extra = mNaviRoads.isEmpty() ? -1 : getPlanPosition(2);
                        if (extra >= 0)
                        {
                            mNaviRoads.remove(extra);
                            mUSER_NAVI.getUserNaviPlans().remove(extra);
                        }

                        int index = -1;
                        // The third tab is not checked here, because its plan was just removed.
                        if (mPlan1LinearLayout.isSelected())
                            index = 0;
                        else if (mPlan2LinearLayout.isSelected())
                            index = 1;

                        if (index == -1)
                        {
                            // With no tab selected and at least one route left, the first plan is
                            // shown. setShowRoute then picks that plan's tab.
                            if (!mNaviRoads.isEmpty())
                                setShowRoute(0);
                        } else
                            showTab(index);

                        // Removes only the first queued entry whose strategy is neither 0 nor 2.
                        for (int i = 0; i < mUserNaviCalRoute.getQueue().size(); i++)
                            if (mUserNaviCalRoute.getQueue().get(i).getCalStragegy() != 0 && mUserNaviCalRoute.getQueue().get(i).getCalStragegy() != 2)
                            {
                                mUserNaviCalRoute.getQueue().remove(i);
                                break;
                            }
                    }
                }
            });

            mGasStationTextView = (TextView) findViewById(R.id.gas_station);
            mGasStationTextView.setVisibility(View.GONE);
            mGasStationTextView.setOnClickListener(this);

            mPopView = new UserNaviRoutePopView(getContext());
            mPopView.setOnMarkerDeleteListener(new UserNaviRoutePopView.OnMarkerDeleteListener()
            {
                @Override
                public void onMarkerDelete()
                {
                    // 这里只删除途经点
                    for (USER_NAVI_POINT point : mUSER_NAVI.getUSER_NAVI_POINTs())
                        if (point.getUNP_TYPE() == 2)
                        {
                            mUSER_NAVI.getUSER_NAVI_POINTs().remove(point);
                            break;
                        }

                    onDataSetChanged(mUSER_NAVI);
                }
            });

            // Its listener is set and listening starts here. onStart and onStop later turn
            // listening on and off again.
            mUserNaviCalRoute = new NaviQueue(getContext());
            mUserNaviCalRoute.setListener(mEmptyNaviQueueListener);
            mUserNaviCalRoute.startListening();
        }

        /**
         * Receives queue events. It shows and hides the loading dialog, stores each successful
         * route and moves the camera to the located start.
         */
        private NaviQueue.EmptyNaviQueueListener mEmptyNaviQueueListener = new NaviQueue.EmptyNaviQueueListener()
        {
            @Override
            public void onCalStart(USER_NAVI userNavi)
            {
                UserNaviMapLineFragment.this.showLoading("路径规划中\n请稍候...");
            }

            @Override
            public void onCalFailed(USER_NAVI userNavi)
            {
                // Hides the loading dialog and shows a failure toast. onLocationFailed ends here
                // too.
                UserNaviMapLineFragment.this.hideLoading();
                MessageHelper.showFailureToast("路径规划失败");
            }

            @Override
            public void onCalSucceed(USER_NAVI userNavi, int[] routeIds)
            {
                // The loading dialog is hidden before the early returns below, so a missing path
                // or guide list does not leave it on screen.
                UserNaviMapLineFragment.this.hideLoading();

                // The result is read from the AMapNavi instance's current path, not from routeIds.
                AMapNavi aMapNavi = AMapNavi.getInstance(FragmentView.this.getContext());
                AMapNaviPath aMapNaviPath = aMapNavi.getNaviPath();
                if (aMapNaviPath == null)
                    return;

                AMapNavi naviM = AMapNavi.getInstance(FragmentView.this.getContext());
                // Traffic statuses are copied for the whole path, from 0 to its full length, so
                // that the NaviRoute keeps its own list.
                List<AMapTrafficStatus> trafficStatuses = NaviRoute.copyTrafficStatuses(naviM.getTrafficStatuses(0, aMapNaviPath.getAllLength()));
                List<AMapNaviGuide> guides = AMapNavi.getInstance(FragmentView.this.getContext()).getNaviGuideList();
                if (guides == null)
                    return;

                NaviRoute naviRoute = new NaviRoute();
                naviRoute.setPath(aMapNaviPath);
                naviRoute.setTrafficStatuses(trafficStatuses);

                // Stores the route under the job's strategy, replacing an earlier plan with the
                // same strategy.
                addPlans(naviRoute, guides, userNavi.getCalStragegy());

                // With currentIndex still -1, each finished calculation shows position 0. Once a
                // tab has been picked, or a saved non-default strategy exists, the result's
                // strategy chooses the tab: 0 goes to tab 0, 2 to tab 1, and any other to tab 2.
                int index = 0;
                if (currentIndex != -1)
                {
                    switch (userNavi.getCalStragegy())
                    {
                        case 0:
                            index = 0;
                            break;
                        case 2:
                            index = 1;
                            break;
                        default:
                            index = 2;
                            break;
                    }
                }

                // 每一个算路结束，都显示一次
                setShowRoute(index);
            }

            @Override
            public void onLocationFailed(USER_NAVI userNavi)
            {
                super.onLocationFailed(userNavi);

                // A location failure is reported to the user the same way as a calculation
                // failure.
                onCalFailed(userNavi);
            }

            @Override
            public void onLocationUpdate(USER_NAVI userNavi, USER_NAVI_POINT startPoint)
            {
                // Centres the map on the start point without changing the zoom level.
                if (startPoint != null)
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(startPoint.getUNP_LAT(), startPoint.getUNP_LNG())));
            }
        };

        /**
         * Turns a calculated route into a USER_NAVI_PLAN with its length, time, strategy and guide
         * steps. It replaces the plan that has the same strategy, or appends a new one. The
         * matching NaviRoute is written at the same index of mNaviRoads. Example: plans with
         * strategies [0, 2, 5] and a new result for 6. No plan matches, the size is 3, so position
         * 2 is removed from both lists and the result is appended, giving [0, 2, 6].
         */
        private void addPlans(NaviRoute naviRoute, List<AMapNaviGuide> guides, int strategy)
        {
            USER_NAVI_PLAN plan = new USER_NAVI_PLAN();
            plan.setLength(naviRoute.getPath().getAllLength());
            plan.setTime(naviRoute.getPath().getAllTime());
            plan.setStrategy(strategy);

            ArrayList<USER_NAVI_GUIDE> guideList = new ArrayList<USER_NAVI_GUIDE>();
            for (AMapNaviGuide guide : guides)
            {
                USER_NAVI_GUIDE navi_guide = new USER_NAVI_GUIDE();
                navi_guide.setTime(guide.getTime());
                navi_guide.setLength(guide.getLength());
                navi_guide.setLat(guide.getCoord().getLatitude());
                navi_guide.setLng(guide.getCoord().getLongitude());
                navi_guide.setIconType(guide.getIconType());
                navi_guide.setName(guide.getName());
                guideList.add(navi_guide);
            }
            plan.setUserNaviGuides(guideList);

            ArrayList<USER_NAVI_PLAN> userNaviPlans = mUSER_NAVI.getUserNaviPlans();
            // A navigation that has no plan list yet gets an empty one here. Every later caller
            // reads that same list.
            if (userNaviPlans == null)
            {
                userNaviPlans = new ArrayList<>();
                mUSER_NAVI.setUserNaviPlans(userNaviPlans);
            }

            // 如果已经有保存的，则覆盖，没有在追加
            boolean isOver = false;
            for (int i = 0; i < userNaviPlans.size(); i++)
            {
                if (userNaviPlans.get(i).getStrategy() == strategy)
                {
                    userNaviPlans.set(i, plan);
                    // mNaviRoads.set relies on both lists having the same length and order.
                    mNaviRoads.set(i, naviRoute);

                    isOver = true;
                    break;
                }
            }

            // 这里没有覆盖，而是需要追加
            if (!isOver)
            {
                // 当规划的不是单多选轨迹时，而且已存在的为3条，需要删除多余的1条
                if (strategy != 0 && strategy != 2 && userNaviPlans.size() >= 3)
                {
                    userNaviPlans.remove(2);
                    mNaviRoads.remove(2);
                }

                userNaviPlans.add(plan);
                mNaviRoads.add(naviRoute);
            }
        }

        /**
         * Rebuilds the header text from the points and restarts route calculations for the given
         * navigation. Existing plans are not cleared; each new result overwrites the plan with its
         * strategy in addPlans. If several points share a type, the last one wins.
         */
        private void onDataSetChanged(USER_NAVI userNavi)
        {
            USER_NAVI_POINT startPoint = null, passPoint = null, endPoint = null;

            for (USER_NAVI_POINT point : userNavi.getUSER_NAVI_POINTs())
                if (point.getUNP_TYPE() == 1)
                    startPoint = point;
                else if (point.getUNP_TYPE() == 2)
                    passPoint = point;
                else if (point.getUNP_TYPE() == 3)
                    endPoint = point;

            StringBuilder detailStringBuilder = new StringBuilder();

            if (startPoint != null)
            {
                // Header example: with no start point, a pass point named Mall and an end point
                // named Station, the text reads 我的位置-Mall-Station.
                detailStringBuilder.append(startPoint.getUNP_NAME() == null ? "我的位置" : startPoint.getUNP_NAME());
                detailStringBuilder.append("-");
            } else
                detailStringBuilder.append("我的位置-");

            if (passPoint != null && passPoint.getUNP_NAME() != null)
            {
                detailStringBuilder.append(passPoint.getUNP_NAME());
                detailStringBuilder.append("-");
            }

            // With no named end point, the navigation's own name ends the header.
            detailStringBuilder.append(endPoint == null || endPoint.getUNP_NAME() == null ? userNavi.getUN_NAME() : endPoint.getUNP_NAME());
            mDetailAddrTextView.setText(detailStringBuilder);

            // Drops any pending jobs so only this data set's calculations run.
            mUserNaviCalRoute.clearQueue();

            // 默认出现轨迹
            USER_NAVI tmp = new USER_NAVI();
            tmp.setData(userNavi);
            tmp.setCalStragegy(0);
            mUserNaviCalRoute.enqueue(tmp);

            USER_NAVI _tmp = new USER_NAVI();
            _tmp.setData(userNavi);
            _tmp.setCalStragegy(2);
            mUserNaviCalRoute.enqueue(_tmp);

            // 原有的其他策略也加入算路
            switch (userNavi.getUN_STRATEGY())
            {
                case 0:
                    break;
                case 2:
                    break;
                default:
                    // A saved strategy other than 0 or 2 also sets currentIndex to 2, so incoming
                    // results select the third tab.
                    currentIndex = 2;
                    USER_NAVI _tmp2 = new USER_NAVI();
                    _tmp2.setData(userNavi);
                    _tmp2.setCalStragegy(userNavi.getUN_STRATEGY());
                    mUserNaviCalRoute.enqueue(_tmp2);
                    break;
            }
        }

        /**
         * index is a tab; its route is looked up by strategy. A tab without a plan shows the first
         * plan in its own tab. It draws the route, then syncs the tabs.
         */
        private void setShowRoute(int index)
        {
            // Example: if tab 1 is requested but only a strategy-0 plan exists, position becomes 0
            // and the index becomes tab 0.
            int position = getPlanPosition(index);
            if (position < 0)
            {
                position = 0;
                index = getTabIndex(mUSER_NAVI.getUserNaviPlans().get(0).getStrategy());
            }
            showRoute(mNaviRoads.get(position));

            showTab(index);

            // The pass point info window is opened after a 500 ms delay, by which time the new
            // overlay's markers are on screen.
            if (mUSER_NAVI.hasPassPoint())
            {
                // 这里需要动态地显示途经点信息
                mMapView.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Skips the work when the activity is already finishing.
                        if (isFinishing())
                            return;

                        List<Marker> markers = mAMap.getMapScreenMarkers();
                        for (Marker marker : markers)
                        {
                            USER_NAVI_POINT pass = getPassPoint(marker);
                            if (pass == null)
                                continue;

                            if (!marker.isInfoWindowShown())
                            {
                                marker.setTitle(TextUtils.isEmpty(pass.getUNP_NAME()) ? "途经点" : pass.getUNP_NAME());
                                marker.setSnippet(TextUtils.isEmpty(pass.getUNP_ADDRESS()) ? "途经点" : pass.getUNP_ADDRESS());
                                marker.showInfoWindow();
                            }

                            // Stops after the first marker that matches the pass point.
                            break;
                        }
                    }
                }, 500);
            }
        }

        /**
         * Maps a strategy to a tab: 0 goes to 0, 2 to 1, and anything else, for example 5, to 2.
         */
        private int getTabIndex(int strategy)
        {
            return strategy == 0 ? 0 : (strategy == 2 ? 1 : 2);
        }

        /**
         * Returns the first plan index whose strategy maps to the given tab, or -1 when no plan
         * belongs to that tab. The result also indexes mNaviRoads.
         */
        private int getPlanPosition(int tab)
        {
            List<USER_NAVI_PLAN> plans = mUSER_NAVI.getUserNaviPlans();
            for (int i = 0; i < plans.size(); i++)
                if (getTabIndex(plans.get(i).getStrategy()) == tab)
                    return i;
            return -1;
        }

        /**
         * The button's selected state mirrors the traffic layer, and the toggle in onClick reads
         * it back.
         */
        private void setTrafficEnabled(boolean isShow)
        {
            mAMap.setTrafficEnabled(isShow);

            mTrafficImageView.setSelected(isShow);
            mTrafficImageView.setImageResource(isShow ? R.drawable.amap_traffic_open : R.drawable.amap_traffic_close);
        }

        private void showRoute(NaviRoute naviRoute)
        {
            // Destroying the previous overlay keeps only one route drawn on the map.
            if (mCustomRouteOverLay != null)
                mCustomRouteOverLay.destroy();

            mCustomRouteOverLay = new NaviPathOverlay(mAMap, naviRoute.getPath(), naviRoute.getTrafficStatuses());
            mCustomRouteOverLay.setVisible(true);
            mCustomRouteOverLay.setArrowOnRoute(false);
            mCustomRouteOverLay.setStartMarkerVisible(true);
            mCustomRouteOverLay.setEndMarkerVisible(true);
            mCustomRouteOverLay.setWayPointsVisible(true);
            mCustomRouteOverLay.setLineWidth(DisplayUtil.dpToPx(getContext(), 16.0F));

            mCustomRouteOverLay.draw();

            LatLngBounds bounds = naviRoute.getPath().getBoundsForPath();
            // Fits the whole path in view with 50 dp of padding on each side. Paths without bounds
            // leave the camera where it is.
            if (bounds != null)
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DisplayUtil.dpToPx(getContext(), 50.0F)));
        }

        /**
         * The hint starts hidden. The oil record is read off the main thread, and the hint is
         * shown only if a positive estimate comes back.
         */
        private void showStation()
        {
            mGasStationTextView.setVisibility(View.GONE);
            new ResultTask<String>()
            {
                @Override
                protected String doInBackground()
                {
                    // Uses the vehicle that NaviVehicleControler reports as shown. Without oil
                    // data, null is returned and the hint stays hidden.
                    USER_VEHICLE user_vehicle = NaviVehicleControler.getShowVehicle();
                    VehicleOilRecord oilRecord = VehicleDataHelper.getOilInfo(FragmentView.this.getContext(), user_vehicle);
                    if (oilRecord.hasOilData())
                    {
                        float km = oilRecord.getEstimatedPercent();
                        if (km > 0)
                            return "加油提醒：续航里程" + DisplayFormatter.formatPrecise(km) + "公里，点击添加加油站。";
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String string)
                {
                    if (string != null)
                    {
                        mGasStationTextView.setVisibility(View.VISIBLE);
                        mGasStationTextView.setText(string);
                    }
                }
            }.execute();
        }

        /**
         * Shows one tab per stored plan, filled with its time and distance, and marks only the tab
         * equal to index as selected. Tabs without a plan stay hidden. If several plans have other
         * strategies, the last one fills the third tab.
         */
        private void showTab(int index)
        {
            mPlan1LinearLayout.setVisibility(View.GONE);
            mPlan2LinearLayout.setVisibility(View.GONE);
            mPlan3LinearLayout.setVisibility(View.GONE);

            for (USER_NAVI_PLAN userNaviPlan : mUSER_NAVI.getUserNaviPlans())
                switch (userNaviPlan.getStrategy())
                {
                    case 0:
                        mPlan1TextView.setText(USER_NAVI.formatShowTime(userNaviPlan.getTime()) + "\n" + USER_NAVI.formatDistance(userNaviPlan.getLength()));
                        mPlan1LinearLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mPlan2TextView.setText(USER_NAVI.formatShowTime(userNaviPlan.getTime()) + "\n" + USER_NAVI.formatDistance(userNaviPlan.getLength()));
                        mPlan2LinearLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mPlan3TextView.setText(USER_NAVI.formatShowTime(userNaviPlan.getTime()) + "\n" + USER_NAVI.formatDistance(userNaviPlan.getLength()));
                        mPlan3LinearLayout.setVisibility(View.VISIBLE);
                        // Only the third tab's title changes, because its strategy varies.
                        mPlan3TitleTextView.setText(USER_NAVI.getStrategyTitle(userNaviPlan.getStrategy()));
                        break;
                }

            mPlan1LinearLayout.setSelected(index == 0);
            mPlan1TextView.setSelected(index == 0);
            mPlan1TitleTextView.setSelected(index == 0);

            mPlan2LinearLayout.setSelected(index == 1);
            mPlan2TextView.setSelected(index == 1);
            mPlan2TitleTextView.setSelected(index == 1);

            mPlan3LinearLayout.setSelected(index == 2);
            mPlan3TextView.setSelected(index == 2);
            mPlan3TitleTextView.setSelected(index == 2);
        }

        @Override
        public void onClick(View v)
        {
            // With a tab selected, this opens the step list for that plan's position. With none
            // selected and no calculation running, it starts the calculations again.
            if (v == mDetailTextView)
            {
                int index = -1;
                if (mPlan1LinearLayout.isSelected())
                    index = 0;
                else if (mPlan2LinearLayout.isSelected())
                    index = 1;
                else if (mPlan3LinearLayout.isSelected())
                    index = 2;

                if (index >= 0)
                    UserNaviRouteLineFragment.start(getContext(), mUSER_NAVI, getPlanPosition(index));
                else if (!mUserNaviCalRoute.isCalculating())
                    onDataSetChanged(mUSER_NAVI);
            } else if (v == mStartNaviButton)
            {
                // 如果已经打火
                if (AutoConnectManager.getInstance().isConnecting())
                {
                    int index = -1;
                    if (mPlan1LinearLayout.isSelected())
                        index = 0;
                    else if (mPlan2LinearLayout.isSelected())
                        index = 1;
                    else if (mPlan3LinearLayout.isSelected())
                        index = 2;

                    mUSER_NAVI.setSetting(ScheduleConfig.fromVehicle(getContext(), NaviVehicleControler.getShowVehicle()));

                    // With no tab selected, the saved strategy is left unchanged.
                    if (index >= 0)
                        mUSER_NAVI.setUN_STRATEGY(mUSER_NAVI.getUserNaviPlans().get(getPlanPosition(index)).getStrategy());

                    Intent intent = new Intent(getContext(), ClassConfig.getDrivingActivity());
                    intent.putExtra(USER_NAVI.class.getName(), mUSER_NAVI);
                    ActivityUtil.startActivity(getContext(), intent);
                    UserNaviMapLineFragment.this.finish();
                } else
                {
                    int index = -1;
                    if (mPlan1LinearLayout.isSelected())
                        index = 0;
                    else if (mPlan2LinearLayout.isSelected())
                        index = 1;
                    else if (mPlan3LinearLayout.isSelected())
                        index = 2;

                    if (index >= 0)
                        mUSER_NAVI.setUN_STRATEGY(mUSER_NAVI.getUserNaviPlans().get(getPlanPosition(index)).getStrategy());
                    else
                        mUSER_NAVI.setUN_STRATEGY(0);

                    mUSER_NAVI.setUN_TYPE(4);
                    mUSER_NAVI.setUN_AUTO(true);

                    uploadNavi(mUSER_NAVI);
                }
            } else if (v == mPlan1LinearLayout)
            {
                // Tapping the tab that is already selected does nothing. Otherwise the choice is
                // remembered in currentIndex, so later results also land on this tab.
                if (mPlan1LinearLayout.isSelected())
                    return;

                currentIndex = 0;

                setShowRoute(0);
            } else if (v == mPlan2LinearLayout)
            {
                if (mPlan2LinearLayout.isSelected())
                    return;

                currentIndex = 1;

                setShowRoute(1);
            } else if (v == mPlan3LinearLayout)
            {
                if (mPlan3LinearLayout.isSelected())
                    return;

                currentIndex = 2;

                setShowRoute(2);
            } else if (v == mGasStationTextView)
            {
                int index = -1;
                if (mPlan1LinearLayout.isSelected())
                    index = 0;
                else if (mPlan2LinearLayout.isSelected())
                    index = 1;
                else if (mPlan3LinearLayout.isSelected())
                    index = 2;

                // Route coordinates are passed as longitude,latitude pairs, each followed by a
                // semicolon. Two guides give 116.1,39.9;116.2,40.0; and with no selected plan or
                // no guides the value is null.
                StringBuilder sb = null;
                if (index >= 0)
                {
                    ArrayList<USER_NAVI_GUIDE> guides = mUSER_NAVI.getUserNaviPlans().get(getPlanPosition(index)).getUserNaviGuides();
                    if (guides != null && !guides.isEmpty())
                    {
                        sb = new StringBuilder();
                        for (USER_NAVI_GUIDE _guide : guides)
                        {
                            sb.append(_guide.getLng());
                            sb.append(",");
                            sb.append(_guide.getLat());
                            sb.append(";");
                        }
                    }
                }

                USER_NAVI_POINT _pass = mUserNaviCalRoute.getLastLocation();
                // Without a known last location the picker receives 0.0 for latitude and
                // longitude.
                Intent intent = UserNaviGasStationFragment.getIntent(getContext(), _pass == null ? 0.0 : _pass.getUNP_LAT(), _pass == null ? 0.0 : _pass.getUNP_LNG(), mUserNaviCalRoute.getCityName(), sb == null ? null : sb.toString());
                UserNaviMapLineFragment.this.startActivityForResult(intent, REQUEST_CODE_OIL);
            } else if (v == mZoomInImageView)
            {
                mZoomInImageView.setEnabled(false);
                // Zooms one level in, capped at the map's maximum. For example, 18.5 with a
                // maximum of 19 becomes 19.5 and is clamped to 19. The button is disabled while
                // the camera moves.
                float zoom = mAMap.getCameraPosition().zoom + 1;
                if (zoom > mAMap.getMaxZoomLevel())
                    zoom = mAMap.getMaxZoomLevel();
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                mZoomInImageView.setEnabled(true);
            } else if (v == mZoomOutImageView)
            {
                mZoomOutImageView.setEnabled(false);
                // Zooms one level out, floored at the map's minimum zoom.
                float zoom = mAMap.getCameraPosition().zoom - 1;
                if (zoom < mAMap.getMinZoomLevel())
                    zoom = mAMap.getMinZoomLevel();
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                mZoomOutImageView.setEnabled(true);
            } else if (v == mTrafficImageView)
                setTrafficEnabled(!mTrafficImageView.isSelected());
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);

            // -1 is Activity.RESULT_OK, so cancelled picks are ignored.
            if (resultCode == -1)
                switch (requestCode)
                {
                    case REQUEST_CODE_OIL:
                        USER_NAVI_GAS_STATION gasStation = (USER_NAVI_GAS_STATION) data.getSerializableExtra(USER_NAVI_GAS_STATION.class.getName());
                        // The chosen gas station becomes a type-2 point owned by the current user.
                        USER_NAVI_POINT point = new USER_NAVI_POINT();
                        point.setU_ID(UserHelper.getUserId());
                        point.setUNP_TYPE(2);
                        point.setUNP_NAME(gasStation.getUNGS_NAME());
                        point.setUNP_ADDRESS(gasStation.getUNGS_ADDRESS());
                        point.setUNP_LAT(gasStation.getUNGS_LAT());
                        point.setUNP_LNG(gasStation.getUNGS_LNG());

                        USER_NAVI_POINT _point = null;
                        for (USER_NAVI_POINT userNaviPoint : mUSER_NAVI.getUSER_NAVI_POINTs())
                            if (userNaviPoint.getUNP_TYPE() == 2)
                            {
                                _point = userNaviPoint;
                                break;
                            }

                        // Picking the station already on the route, with exactly equal
                        // coordinates, changes nothing and triggers no recalculation.
                        if (_point != null && _point.getUNP_LAT() == point.getUNP_LAT() && _point.getUNP_LNG() == point.getUNP_LNG())
                            return;

                        // At most one type-2 point is kept: the old one is replaced before the
                        // recalculation.
                        if (_point != null)
                            mUSER_NAVI.getUSER_NAVI_POINTs().remove(_point);
                        mUSER_NAVI.getUSER_NAVI_POINTs().add(point);

                        onDataSetChanged(mUSER_NAVI);
                        break;
                    default:
                        break;
                }
        }

        private void uploadNavi(USER_NAVI userNavi)
        {
            // Saves the navigation on the server behind a progress dialog. After success and
            // confirmation, this screen closes and the main activity switches to tab 0.
            new AddOrUpdUserNaviTask(userNavi).start(new DialogTaskListener(getContext(), R.string.do_working)
            {
                @Override
                public void onSucceed(Object result)
                {
                    MessageHelper.showConfirmDialog(FragmentView.this.getContext(), "提示", "已设置导航。\n下一次连接优驾时，将自动导航", new Callback<Void>()
                    {
                        @Override
                        public void callback(Void result)
                        {
                            UserNaviMapLineFragment.this.finish();
                            MainFragmentActivity.switchTab(FragmentView.this.getContext(), 0);
                        }
                    });
                }
            });
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();
            // The overlay and map content are released before MapView.onDestroy.
            if (mCustomRouteOverLay != null)
                mCustomRouteOverLay.destroy();
            mAMap.clear();
            mMapView.onDestroy();
        }

        @Override
        public void onPause()
        {
            super.onPause();
            // MapView needs the host's lifecycle calls forwarded to it: pause, resume, save state
            // and destroy.
            mMapView.onPause();
        }

        @Override
        public void onResume()
        {
            super.onResume();
            mMapView.onResume();
        }

        @Override
        protected void onSaveInstanceState(Bundle outState)
        {
            super.onSaveInstanceState(outState);
            mMapView.onSaveInstanceState(outState);
        }

        @Override
        protected void onStart()
        {
            super.onStart();
            // Listening resumes on start after being stopped in onStop.
            mUserNaviCalRoute.startListening();
        }

        @Override
        protected void onStop()
        {
            super.onStop();

            mUserNaviCalRoute.stopListening();

            // Hides the loading dialog when the screen stops, so it is not left showing.
            UserNaviMapLineFragment.this.hideLoading();
        }
    }
}
