/*
 * Shows the route plans for one trip (USER_NAVI) on an AMap map and lets the user pick one before
 * driving or emulated navigation starts. The trip comes from the launching intent.
 * onDataSetChanged queues calculation requests on a NaviQueue. That queue's success callback reads
 * the finished path from the AMapNavi singleton, stores it through addPlans in two index-aligned
 * lists (the trip's plan list and mNaviRoads), and displays it with setShowRoute, which draws it
 * via showRoute and marks tabs via showTab. Strategies map to three tab slots: 0 to the first, 2
 * to the second, any other value to the third. A HUD status pill follows the shared
 * HudNaviController through one listener, and a gas station picked on another screen becomes the
 * trip's pass point and re-queues the calculations.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;
import com.prirevan.gooddriver.database.hud.HudFirmwareDatabaseAgent;
import com.prirevan.gooddriver.database.hud.HudUpdateInfo;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.gaode.overlay.NaviPathOverlay;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.navi.route.NaviQueue;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.AddOrUpdUserNaviTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.HudFirmwareUpdater;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GUIDE;
import com.prirevan.gooddriver.model.bean.USER_NAVI_PLAN;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.ClassConfig;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviVehicleControler;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.popup.NaviStrategyPop;
import com.prirevan.gooddriver.ui.view.map.UserNaviRoutePopView;
import com.pelrovan.hudble.HudConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosted by NaviCommonActivity; the state and behaviour live in the inner FragmentView built by
 * onCreateFragmentView.
 */
public class UserNaviMapLineFragment_02 extends NaviCommonActivity.BaseNaviFragment
{

    /**
     * Launches this screen with the trip stored under its class name, the same key
     * getDataFromIntent reads back with getSerializableExtra; the intent is marked for a container
     * without a scroll view.
     */
    public static void start(Context context, USER_NAVI mUSER_NAVI)
    {
        Intent intent = NaviCommonActivity.getNaviIntent(context, UserNaviMapLineFragment_02.class);
        intent.putExtra(USER_NAVI.class.getName(), mUSER_NAVI);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Owns the map, the three plan tabs, the calculation queue and the HUD pill; it is the click
     * listener for every clickable view it finds, and onClick tells them apart by identity.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {

        /**
         * Request code for the gas station picker; onActivityResult acts only on results that
         * carry it.
         */
        private static final int REQUEST_CODE_OIL = 1;

        /**
         * Trip read from the intent. Its point list and plan list are changed in place here, and
         * this same object is handed to the detail, driving and emulator screens.
         */
        private USER_NAVI mUSER_NAVI;
        private Button mStartNaviButton;//开始导航
        private LinearLayout mDetailTextView;//查看路线详情

        /**
         * The three tab rows, one per slot. Their selected state is the only record of the chosen
         * slot; the detail, start and gas station branches of onClick read it back in slot order
         * 0, 1, 2.
         */
        private RelativeLayout mPlan1LinearLayout;//方案1
        private RelativeLayout mPlan2LinearLayout;//方案2
        private RelativeLayout mPlan3LinearLayout;//方案3

        private TextView mPlan1TitleTextView;//方案1
        private TextView mPlan2TitleTextView;//方案2
        private TextView mPlan3TitleTextView;//方案3

        private TextView mPlan1DistanceTextView;
        private TextView mPlan1TimeTextView;

        private TextView mPlan2DistanceTextView;
        private TextView mPlan2TimeTextView;

        private TextView mPlan3DistanceTextView;
        private TextView mPlan3TimeTextView;

        private AMap mAMap;
        private MapView mMapView;

        /**
         * Starts from the vehicle's HUD device flag, then is overwritten by showHUDView and by the
         * HUD listener's connect and disconnect callbacks; a HUD tap starts a search only while it
         * is false.
         */
        private boolean isHUDConnect = false;

        private ImageView mTrafficImageView = null;
        private ImageView mZoomInImageView = null;
        private ImageView mZoomOutImageView = null;

        private TextView mDetailAddrTextView;

        private NaviStrategyPop mNaviStrategyPop;
        private TextView mGasStationTextView = null;

        /**
         * The one route overlay on the map; showRoute destroys it before drawing a new one and
         * onDestroy destroys the last one.
         */
        private NaviPathOverlay mCustomRouteOverLay;
        /**
         * Supplies the info window view for markers and reports pass point deletion back to this
         * screen.
         */
        private UserNaviRoutePopView mPopView = null;

        /**
         * Queue of USER_NAVI copies, each tagged with a calculation strategy; its listener reports
         * start, success, failure and location updates back here.
         */
        private NaviQueue mUserNaviCalRoute = null;

        /**
         * Routes kept index-aligned with mUSER_NAVI.getUserNaviPlans(): addPlans and the strategy
         * -1 handler add, replace and remove at the same index in both, so a getPlanPosition
         * result indexes either list.
         */
        private List<NaviRoute> mNaviRoads;

        /**
         * -1 until the user taps a tab or a non-0, non-2 strategy is queued. While it is -1 each
         * finished calculation shows slot 0; afterwards each one shows the slot of its own
         * strategy, so the last result to arrive decides the display.
         */
        private int currentIndex = -1;
        private TextView show_hud_tv;
        private ImageView hud_imag;
        private View show_hud_ll;
        /**
         * Marks a HUD search started by a tap or by showHUDView. While set, the listener shows the
         * progress dialog and the result toast; each connect, disconnect or failure callback
         * clears it.
         */
        private boolean isMotoClick = false;
        /**
         * Built once in initView, registered there and again in every onResume, and unregistered
         * in onDestroy.
         */
        private HudNaviController.HudStateListener mHUDListener = null;
        /**
         * Vehicle shown for this trip. The constructor calls hasObdHUDDevice on it without a null
         * check, so it must be non-null by then.
         */
        private USER_VEHICLE vehicle;

        /**
         * The order matters: the intent is read before the title is set, because the title depends
         * on UN_TYPE; initView creates mMapView, mNaviStrategyPop and the queue before the next
         * lines use them; and onDataSetChanged queues the first calculations only once the queue's
         * listener is set.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_user_navi_map_line_02);
            getDataFromIntent();
            // UN_TYPE 5 gets its own title; for that type the gas station hint below is also
            // skipped.
            setTopView(mUSER_NAVI.getUN_TYPE() == 5 ? "交通路线" : "导航路线", "偏好", true);
            setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The strategy popup exists by the time this runs, because initView, called
                    // later in the constructor, creates it before any click can arrive.
                    mNaviStrategyPop.showAsDropDown(v);
                }
            });
            vehicle = NaviVehicleControler.getShowVehicle();
            isHUDConnect = vehicle.hasObdHUDDevice();
            initView();
            // MapView needs onCreate with the saved state before it draws; onResume, onPause,
            // onSaveInstanceState and onDestroy forward the rest of the lifecycle.
            mMapView.onCreate(savedInstanceState);
            // Preselects the trip's stored strategy in the popup.
            mNaviStrategyPop.setStrategy(mUSER_NAVI.getUN_STRATEGY());
            if (mUSER_NAVI.getUN_TYPE() != 5)
            {
                AutoConnectManager.getInstance().isConnecting();
                showStation();
            }
            // Queues the first calculations: strategy 0, strategy 2, and the stored strategy when
            // it is neither.
            onDataSetChanged(mUSER_NAVI);
            showHUDView();
        }

        private void getDataFromIntent()
        {
            // Cast to USER_NAVI, since start() stored it as a Serializable under the class name
            // key.
            mUSER_NAVI = (USER_NAVI) UserNaviMapLineFragment_02.this.getActivity().getIntent().getSerializableExtra(USER_NAVI.class.getName());
            // 除去途经点
            for (int i = mUSER_NAVI.getUSER_NAVI_POINTs().size() - 1; i >= 0; i--)
            {
                if (mUSER_NAVI.getUSER_NAVI_POINTs().get(i).getUNP_TYPE() == 2)
                    mUSER_NAVI.getUSER_NAVI_POINTs().remove(i);
            }
        }

        private void initView()
        {
            mNaviRoads = new ArrayList<NaviRoute>();
            // 初始化地图
            mMapView = (MapView) findViewById(R.id.activity_user_navi_map_line_mapView);
            mAMap = mMapView.getMap();
            MapHelper.configureControls(mAMap);
            // Handles taps only on the marker sitting at the pass point. It fills the title and
            // snippet, using fallback text when the name or address is empty, opens the info
            // window, and returns true so the map does no default handling. Any other marker
            // returns false and keeps the map's default behaviour.
            mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener()
            {
                @Override
                public boolean onMarkerClick(Marker marker)
                {
                    USER_NAVI_POINT u = getPassPoint(marker);
                    if (u != null)
                    {
                        if (!marker.isInfoWindowShown())
                        {
                            marker.setTitle(TextUtils.isEmpty(u.getUNP_NAME()) ? "途经点" : u.getUNP_NAME());
                            marker.setSnippet(TextUtils.isEmpty(u.getUNP_ADDRESS()) ? "途经点" : u.getUNP_ADDRESS());
                            marker.showInfoWindow();
                        }
                        return true;
                    }
                    return false;
                }
            });
            // Both callbacks return the pop view built for the marker's title, so the same custom
            // view is used whichever one the map asks for.
            mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter()
            {
                @Override
                public View getInfoContents(Marker marker)
                {
                    return mPopView.onShow(marker.getTitle());
                }

                @Override
                public View getInfoWindow(Marker marker)
                {
                    return mPopView.onShow(marker.getTitle());
                }
            });
            // 实时路况
            mTrafficImageView = (ImageView) findViewById(R.id.activity_user_navi_map_line_traffic);
            mTrafficImageView.setOnClickListener(this);
            // 放大
            mZoomInImageView = (ImageView) findViewById(R.id.activity_user_navi_map_line_zoom_in);
            mZoomInImageView.setOnClickListener(this);
            // 缩小
            mZoomOutImageView = (ImageView) findViewById(R.id.activity_user_navi_map_line_zoom_out);
            mZoomOutImageView.setOnClickListener(this);
            // Runs after the map loads: it switches to the navigation map type and turns traffic
            // off, which also sets the traffic icon to match mEnabled's initial false.
            mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener()
            {
                @Override
                public void onMapLoaded()
                {
                    // 导航地图样式
                    mAMap.setMapType(AMap.MAP_TYPE_NAVI);
                    // 关闭实时路况
                    setTrafficEnabled(false);
                }
            });
            // 显示HUD状态
            show_hud_tv = (TextView) findViewById(R.id.hud_tv);
            hud_imag = (ImageView) findViewById(R.id.hud_imag);
            show_hud_ll = findViewById(R.id.show_hud_ll);
            show_hud_ll.setOnClickListener(this);
            // 开始导航
            mStartNaviButton = (Button) findViewById(R.id.activity_user_navi_map_line_button);
            mStartNaviButton.setOnClickListener(this);
            // 查看路线详情
            mDetailTextView = (LinearLayout) findViewById(R.id.activity_user_navi_map_detail);
            mDetailTextView.setOnClickListener(this);
            // 方案0前里程、时间
            mPlan1TimeTextView = (TextView) findViewById(R.id.activity_user_navi_map_line_plan_0_time);
            mPlan1DistanceTextView = (TextView) findViewById(R.id.activity_user_navi_map_line_plan_0_distance);
            // 方案1前里程、时间
            mPlan2TimeTextView = (TextView) findViewById(R.id.activity_user_navi_map_line_plan_1_time);
            mPlan2DistanceTextView = (TextView) findViewById(R.id.activity_user_navi_map_line_plan_1_distance);
            // 方案2前里程、时间
            mPlan3TimeTextView = (TextView) findViewById(R.id.activity_user_navi_map_line_plan_2_time);
            mPlan3DistanceTextView = (TextView) findViewById(R.id.activity_user_navi_map_line_plan_2_distance);
            // 点击事件
            mPlan1LinearLayout = (RelativeLayout) findViewById(R.id.activity_user_navi_map_line_plan_0);
            mPlan2LinearLayout = (RelativeLayout) findViewById(R.id.activity_user_navi_map_line_plan_1);
            mPlan3LinearLayout = (RelativeLayout) findViewById(R.id.activity_user_navi_map_line_plan_2);

            mPlan3TitleTextView = (TextView) findViewById(R.id.activity_user_navi_map_line_plan_2_value);
            mPlan1TitleTextView = (TextView) findViewById(R.id.activity_user_navi_map_line_plan_0_value);
            mPlan2TitleTextView = (TextView) findViewById(R.id.activity_user_navi_map_line_plan_1_value);
            mPlan1LinearLayout.setOnClickListener(this);
            mPlan2LinearLayout.setOnClickListener(this);
            mPlan3LinearLayout.setOnClickListener(this);
            mNaviStrategyPop = new NaviStrategyPop(getContext());
            // A strategy of -1 removes the custom plan; any other value queues a calculation for
            // that strategy.
            mNaviStrategyPop.setOnStrategyClickListener(new NaviStrategyPop.OnStrategyClickListener()
            {
                @Override
                public void onStrategyClick(int strategy)
                {
                    if (strategy == -1)
                    {
                        // Looks up the slot-2 plan only when routes exist and removes it from both
                        // aligned lists at the same index, so the two stay in step.
                        int extra = mNaviRoads.isEmpty() ? -1 : getPlanPosition(2);
                        if (extra >= 0)
                        {
                            mNaviRoads.remove(extra);
                            mUSER_NAVI.getUserNaviPlans().remove(extra);
                        }
                        // Keeps slot 0 or 1 selected if one was. Otherwise, for example when slot
                        // 2 was showing, it falls back to slot 0 through setShowRoute, which
                        // redraws the route. showTab only re-renders the tabs, hiding slot 2 now
                        // that its plan is gone, and leaves the drawn route unchanged.
                        int lastSelectedItem = -1;
                        if (mPlan1LinearLayout.isSelected())
                            lastSelectedItem = 0;
                        else if (mPlan2LinearLayout.isSelected())
                            lastSelectedItem = 1;
                        if (-1 == lastSelectedItem)
                        {
                            if (!mNaviRoads.isEmpty())
                                setShowRoute(0);
                        } else
                        {
                            showTab(lastSelectedItem);
                        }
                        // Drops at most one pending entry whose strategy is a custom one (not 0
                        // or 2).
                        for (int index = 0; index < mUserNaviCalRoute.getQueue().size(); index++)
                        {
                            int pendingStragegy = mUserNaviCalRoute.getQueue().get(index).getCalStragegy();
                            if (pendingStragegy != 0 && pendingStragegy != 2)
                            {
                                mUserNaviCalRoute.getQueue().remove(index);
                                break;
                            }
                        }
                        return;
                    }
                    // 计算新的路线
                    for (int index = 0; index < mUserNaviCalRoute.getQueue().size(); index++)
                    {
                        int calStragegy = mUserNaviCalRoute.getQueue().get(index).getCalStragegy();
                        if (calStragegy != 0 && calStragegy != 2)
                        {
                            mUserNaviCalRoute.getQueue().remove(index);
                            break;
                        }
                    }
                    // Each request is a new USER_NAVI filled from the trip by setData and tagged
                    // with the strategy, leaving the trip's own strategy field unchanged.
                    USER_NAVI clone = new USER_NAVI();
                    clone.setData(mUSER_NAVI);
                    clone.setCalStragegy(strategy);
                    // A custom strategy moves currentIndex off -1, so its result is shown in slot
                    // 2 when it arrives; choosing 0 or 2 leaves currentIndex as it was.
                    if (strategy != 0 && strategy != 2)
                        currentIndex = 2;
                    mUserNaviCalRoute.enqueue(clone);
                }
            });
            mGasStationTextView = (TextView) findViewById(R.id.activity_user_navi_map_station_view);
            mGasStationTextView.setVisibility(View.GONE);
            mGasStationTextView.setOnClickListener(this);
            mPopView = new UserNaviRoutePopView(getContext());
            mPopView.setOnMarkerDeleteListener(new UserNaviRoutePopView.OnMarkerDeleteListener()
            {
                @Override
                public void onMarkerDelete()
                {
                    // Removes only the first type-2 point, then recalculates every plan. The break
                    // right after remove ends the for-each loop before its iterator is used again.
                    for (USER_NAVI_POINT un : mUSER_NAVI.getUSER_NAVI_POINTs())
                    {
                        if (un.getUNP_TYPE() == 2)
                        {
                            mUSER_NAVI.getUSER_NAVI_POINTs().remove(un);
                            break;
                        }
                    }
                    onDataSetChanged(mUSER_NAVI);
                }
            });
            // Built once; onResume re-registers this same instance.
            if (mHUDListener == null)
            {
                mHUDListener = new HudNaviController.HudStateListener()
                {

                    // One dialog per listener, shown only for searches this screen marked with
                    // isMotoClick.
                    LoadingDialog loadingDialog = new LoadingDialog(getContext());

                    @Override
                    public void onHudStatesChanged(int status)
                    {
                        // Status 1 and 2 only show progress for a marked search; status 3 always
                        // records the connection and paints the connected look, which matches
                        // refreshHudStatus's connected branch. Any other status is ignored.
                        switch (status)
                        {
                            case 1: // 搜索设备中
                                if (!isMotoClick) return;
                                loadingDialog.show("正在搜索设备");
                                break;
                            case 2: // 连接中
                                if (!isMotoClick) return;
                                loadingDialog.show("连接中");
                                break;
                            case 3: // 已连接
                                isHUDConnect = true;
                                if (isMotoClick)
                                {
                                    isMotoClick = false;
                                    MessageHelper.showSuccessToast("连接成功");
                                }
                                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                                GradientDrawable drawable = (GradientDrawable) show_hud_ll.getBackground();
                                drawable.setColor(getContext().getResources().getColor(R.color.white));
                                hud_imag.setImageResource(R.drawable.hud03);
                                show_hud_tv.setText("HUD已连接");
                                show_hud_tv.setTextColor(getContext().getResources().getColor(R.color.common_custom_blue));
                                show_hud_ll.setBackgroundDrawable(drawable);
                                break;
                        }
                    }

                    @Override
                    public void onDeviceConfig(HudConfig config)
                    {

                    }

                    // Clears the connection flag and repaints the pill in its disconnected,
                    // blinking look; the failure toast appears only for a marked search.
                    @Override
                    public void onDisconnected()
                    {
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        isHUDConnect = false;
                        refreshHudStatus();
                        if (isMotoClick)
                        {
                            isMotoClick = false;
                            MessageHelper.showFailureToast("连接失败");
                        }
                    }

                    // Unlike onDisconnected, this leaves isHUDConnect and the pill unchanged; it
                    // only closes the dialog and reports failure for a marked search.
                    @Override
                    public void onConnectFail()
                    {
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        if (isMotoClick)
                        {
                            isMotoClick = false;
                            MessageHelper.showFailureToast("连接失败");
                        }
                    }
                };
            }
            // Registers this screen's listener with the shared HUD controller.
            HudNaviController.getInstance().setStateListener(mHUDListener);
            // Queue bound to this context; startListening runs here and in onStart, and onStop
            // pairs it with stopListening.
            mUserNaviCalRoute = new NaviQueue(getContext());
            mUserNaviCalRoute.setListener(new NaviQueue.EmptyNaviQueueListener()
            {

                @Override
                public void onLocationUpdate(USER_NAVI un, USER_NAVI_POINT user_navi_point)
                {
                    // Centres the camera on the reported point; a null point leaves the camera
                    // where it is.
                    if (user_navi_point != null)
                    {
                        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(user_navi_point.getUNP_LAT(), user_navi_point.getUNP_LNG())));
                    }
                }

                @Override
                public void onCalStart(USER_NAVI un)
                {
                    showLoading("路径规划中\n请稍候...");
                }

                // The path is read from the AMapNavi singleton rather than from the arguments,
                // together with its traffic statuses over the whole length (0 to getAllLength) and
                // its guide list. If either the path or the guides are null, the loading dialog
                // still closes but no plan is stored or shown.
                @Override
                public void onCalSucceed(USER_NAVI un, int[] naviIdArray)
                {
                    hideLoading();
                    final AMapNaviPath path = AMapNavi.getInstance(getContext()).getNaviPath();
                    if (path != null)
                    {
                        AMapNavi navi = AMapNavi.getInstance(getContext());
                        List<AMapTrafficStatus> trafficStatuses = NaviRoute.copyTrafficStatuses(navi.getTrafficStatuses(0, path.getAllLength()));
                        List<AMapNaviGuide> naviGuides = AMapNavi.getInstance(getContext()).getNaviGuideList();
                        if (naviGuides != null)
                        {
                            NaviRoute naviRoute = new NaviRoute();
                            naviRoute.setPath(path);
                            naviRoute.setTrafficStatuses(trafficStatuses);
                            // Stores or replaces the plan for the strategy that just finished,
                            // before the slot is chosen, so setShowRoute can find it.
                            addPlans(naviRoute, naviGuides, un.getCalStragegy());
                            int index = 0;
                            // The index follows the slot rule: 0 goes to slot 0, 2 to slot 1,
                            // anything else to slot 2. setShowRoute finds the slot's plan.
                            if (currentIndex != -1)
                            {
                                switch (un.getCalStragegy())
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
                            setShowRoute(index);
                        }
                    }
                }

                @Override
                public void onCalFailed(USER_NAVI un)
                {
                    hideLoading();
                    MessageHelper.showToast("路径规划失败");
                }

                // A location failure is reported like a calculation failure, after the base
                // handling.
                @Override
                public void onLocationFailed(USER_NAVI un)
                {
                    super.onLocationFailed(un);
                    onCalFailed(un);
                }

            });
            // Starts receiving queue callbacks once the listener is in place.
            mUserNaviCalRoute.startListening();
        }

        private void setShowRoute(int index)
        {
            // index is a slot; its route is looked up by strategy. A slot without a plan shows the
            // first plan in its own slot.
            int position = getPlanPosition(index);
            // Example: plans with strategies [0, 2] and slot 2 requested give position -1, so
            // position becomes 0 and the slot becomes getSlot(0) = 0; route 0 is drawn and tab 0
            // is selected. This fallback reads plan 0 directly.
            if (position < 0)
            {
                position = 0;
                index = getSlot(mUSER_NAVI.getUserNaviPlans().get(0).getStrategy());
            }
            showRoute(mNaviRoads.get(position));
            showTab(index);
            // With a pass point, 500 ms later the runnable opens the info window of the first
            // on-screen marker at that point, then stops. It does nothing if the activity is
            // finishing by then.
            if (mUSER_NAVI.hasPassPoint())
            {
                final Runnable runnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isFinishing())
                            return;
                        for (Marker marker : mAMap.getMapScreenMarkers())
                        {
                            USER_NAVI_POINT u = getPassPoint(marker);
                            if (u == null)
                                continue;
                            if (!marker.isInfoWindowShown())
                            {
                                marker.setTitle(TextUtils.isEmpty(u.getUNP_NAME()) ? "途经点" : u.getUNP_NAME());
                                marker.setSnippet(TextUtils.isEmpty(u.getUNP_ADDRESS()) ? "途经点" : u.getUNP_ADDRESS());
                                marker.showInfoWindow();
                            }
                            return;
                        }
                    }
                };
                mMapView.postDelayed(runnable, 500);
            }
        }

        /**
         * Maps a strategy to its tab slot: 0 to 0, 2 to 1, and every other value to 2, so
         * strategies such as 1 and 4 share slot 2.
         */
        private int getSlot(int strategy)
        {
            return strategy == 0 ? 0 : (strategy == 2 ? 1 : 2);
        }

        /**
         * Returns the index of the first plan whose strategy maps to the slot, or -1 if there is
         * none. Plans are stored in the order results arrive, so the index can differ from the
         * slot: for strategies [2, 0], slot 0 gives 1.
         */
        private int getPlanPosition(int slot)
        {
            List<USER_NAVI_PLAN> plans = mUSER_NAVI.getUserNaviPlans();
            for (int i = 0; i < plans.size(); i++)
            {
                if (getSlot(plans.get(i).getStrategy()) == slot)
                    return i;
            }
            return -1;
        }

        /**
         * Matches a marker to the trip's pass point when latitude and longitude each differ by
         * less than 0.00001 degrees; returns null when the trip has no pass point or the marker is
         * elsewhere.
         */
        private USER_NAVI_POINT getPassPoint(Marker marker)
        {
            USER_NAVI_POINT p = mUSER_NAVI.getPassPoint();
            if (p != null)
            {
                if ((Math.abs((p.getUNP_LAT() - marker.getPosition().latitude)) < 0.00001) && (Math.abs((p.getUNP_LNG() - marker.getPosition().longitude)) < 0.00001))
                    return p;
            }
            return null;
        }

        /**
         * Switches the traffic layer and its icon together, so the icon always reflects the last
         * requested state.
         */
        private void setTrafficEnabled(boolean enabled)
        {
            mAMap.setTrafficEnabled(enabled);
            if (enabled)
                mTrafficImageView.setImageResource(R.drawable.amap_traffic_open);
            else
                mTrafficImageView.setImageResource(R.drawable.amap_traffic_close);
        }

        /**
         * Traffic layer state toggled by the traffic button; it starts false, matching the state
         * set when the map loads.
         */
        boolean mEnabled = false;

        /**
         * Most branches return. Two fall through to onDataSetChanged below and re-queue every
         * calculation: route detail when no tab is selected and nothing is calculating, and start
         * navigation when AutoConnectManager reports it is not connecting.
         */
        @Override
        public void onClick(View v)
        {
            if (v == mDetailTextView)//当前选择的方案路线详情
            {
                int position = -1;
                if (mPlan1LinearLayout.isSelected())
                    position = 0;
                else if (mPlan2LinearLayout.isSelected())
                    position = 1;
                else if (mPlan3LinearLayout.isSelected())
                    position = 2;
                if (position >= 0)
                {
                    // Passes the list index of the selected slot's plan, not the slot number.
                    UserNaviRouteLineFragment.start(getContext(), mUSER_NAVI, getPlanPosition(position));
                    return;
                } else if (mUserNaviCalRoute.isCalculating())
                {
                    return;
                }
            } else if (v == show_hud_ll)
            {
                // A tap searches only while disconnected; isMotoClick makes the listener show
                // progress and the outcome.
                if (!isHUDConnect)
                {
                    isMotoClick = true;
                    HudNaviController.getInstance().search();
                }
                return;
            } else if (v == mStartNaviButton)
            {
                // When isConnecting() returns true, the trip goes to the driving activity and this
                // screen finishes; otherwise the emulator screen opens, this screen stays, and its
                // calculations are re-queued by the fall-through.
                boolean is_connect = AutoConnectManager.getInstance().isConnecting();
                if (is_connect)
                {
                    int position = -1;
                    if (mPlan1LinearLayout.isSelected())
                        position = 0;
                    else if (mPlan2LinearLayout.isSelected())
                        position = 1;
                    else if (mPlan3LinearLayout.isSelected())
                        position = 2;
                    // Attaches the shown vehicle's schedule settings and stores the selected
                    // plan's strategy in UN_STRATEGY, so the next screen receives the chosen plan;
                    // with no tab selected, the stored strategy is kept.
                    mUSER_NAVI.setSetting(ScheduleConfig.fromVehicle(getContext(), NaviVehicleControler.getShowVehicle()));
                    if (position >= 0)
                    {
                        mUSER_NAVI.setUN_STRATEGY(mUSER_NAVI.getUserNaviPlans().get(getPlanPosition(position)).getStrategy());// 返回用户选择方案
                    }
                    Intent intent = new Intent(getContext(), ClassConfig.getDrivingActivity());
                    intent.putExtra(USER_NAVI.class.getName(), mUSER_NAVI);
                    // 驾驶页面
                    ActivityUtil.startActivity(getContext(), intent);
                    UserNaviMapLineFragment_02.this.finish();
                    return;
                } else
                {
                    int position = -1;
                    if (mPlan1LinearLayout.isSelected())
                        position = 0;
                    else if (mPlan2LinearLayout.isSelected())
                        position = 1;
                    else if (mPlan3LinearLayout.isSelected())
                        position = 2;
                    mUSER_NAVI.setSetting(ScheduleConfig.fromVehicle(getContext(), NaviVehicleControler.getShowVehicle()));
                    if (position >= 0)
                    {
                        mUSER_NAVI.setUN_STRATEGY(mUSER_NAVI.getUserNaviPlans().get(getPlanPosition(position)).getStrategy());// 返回用户选择方案
                    }

                    // Resumes queue listening before the emulator screen is opened.
                    mUserNaviCalRoute.startListening();
                    UserNaviEmulatorFragment_02.start(getContext(), mUSER_NAVI);
                }

            } else if (v == mPlan1LinearLayout)
            {
                if (mPlan1LinearLayout.isSelected())
                    return;
                currentIndex = 0;
                setShowRoute(0);
                return;
            } else if (v == mPlan2LinearLayout)
            {
                if (mPlan2LinearLayout.isSelected())
                    return;
                currentIndex = 1;
                setShowRoute(1);
                return;
            } else if (v == mPlan3LinearLayout)
            {
                if (mPlan3LinearLayout.isSelected())
                    return;
                currentIndex = 2;
                setShowRoute(2);
                return;
            } else if (v == mGasStationTextView)
            {
                // Builds the corridor for the station search from the selected plan's guide points
                // as "lng,lat;" pairs; for example, two guides give "116.1,39.9;116.2,39.8;". It
                // stays null when no tab is selected or the plan has no guides.
                int position = -1;
                if (mPlan1LinearLayout.isSelected())
                    position = 0;
                else if (mPlan2LinearLayout.isSelected())
                    position = 1;
                else if (mPlan3LinearLayout.isSelected())
                    position = 2;
                String stationRegion = null;
                if (position >= 0)
                {
                    List<USER_NAVI_GUIDE> guides = mUSER_NAVI.getUserNaviPlans().get(getPlanPosition(position)).getUserNaviGuides();
                    if (guides != null && !guides.isEmpty())
                    {
                        StringBuilder sb = new StringBuilder();
                        for (USER_NAVI_GUIDE un : guides)
                        {
                            sb.append(un.getLng()).append(",").append(un.getLat()).append(";");
                        }
                        stationRegion = sb.toString();
                    }
                }
                USER_NAVI_POINT lastLocation = mUserNaviCalRoute.getLastLocation();
                // Uses 0,0 when the queue has no last location; the picked station comes back
                // through onActivityResult under REQUEST_CODE_OIL.
                Intent intent = UserNaviGasStationFragment.getIntent(getContext(), lastLocation == null ? 0 : lastLocation.getUNP_LAT(), lastLocation == null ? 0 : lastLocation.getUNP_LNG(), mUserNaviCalRoute.getCityName(), stationRegion);
                UserNaviMapLineFragment_02.this.startActivityForResult(intent, REQUEST_CODE_OIL);
                return;
            } else if (v == mZoomInImageView)//放大
            {
                // Zooms in by one level, clamped to the map's maximum: at 19.5 with a maximum of
                // 20 the result is 20, not 20.5. The button is disabled while the camera moves.
                mZoomInImageView.setEnabled(false);
                float zoom = mAMap.getCameraPosition().zoom;
                zoom = zoom + 1;
                if (zoom > mAMap.getMaxZoomLevel())
                    zoom = mAMap.getMaxZoomLevel();
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                mZoomInImageView.setEnabled(true);
                return;
            } else if (v == mZoomOutImageView)
            {
                // Zooms out by one level, clamped to the map's minimum; the button is disabled
                // while the camera moves.
                mZoomOutImageView.setEnabled(false);
                float zoom = mAMap.getCameraPosition().zoom;
                zoom = zoom - 1;
                if (zoom < mAMap.getMinZoomLevel())
                    zoom = mAMap.getMinZoomLevel();
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                mZoomOutImageView.setEnabled(true);
                return;
            } else if (v == mTrafficImageView)
            {
                mEnabled = !mEnabled;
                setTrafficEnabled(mEnabled);
                return;
            } else
            {
                return;
            }
            // Reached only by the two fall-through cases described above.
            onDataSetChanged(mUSER_NAVI);
        }

        @Override
        protected void onStart()
        {
            super.onStart();
            // Restarts queue callbacks each time the screen becomes visible; onStop stops them.
            mUserNaviCalRoute.startListening();
        }

        @Override
        public void onDestroy()
        {
            // Releases the route overlay and the map's objects before destroying the MapView, then
            // unregisters the HUD listener so the controller no longer calls into this screen's
            // views.
            super.onDestroy();
            if (mCustomRouteOverLay != null)
                mCustomRouteOverLay.destroy();
            mAMap.clear();
            mMapView.onDestroy();
            HudNaviController.getInstance().setStateListener(null);
        }

        @Override
        public void onPause()
        {
            super.onPause();
            mMapView.onPause();
        }

        @Override
        public void onResume()
        {
            super.onResume();
            // Resumes the map and re-registers this screen's HUD listener each time the screen
            // resumes.
            mMapView.onResume();
            HudNaviController.getInstance().setStateListener(mHUDListener);
        }

        @Override
        protected void onSaveInstanceState(Bundle outState)
        {
            super.onSaveInstanceState(outState);
            // Lets MapView save its own state into the same bundle that onCreate passes back to
            // it.
            mMapView.onSaveInstanceState(outState);
        }

        private void onDataSetChanged(USER_NAVI mUSER_NAVI)
        {
            USER_NAVI_POINT mMyPoint = null;
            USER_NAVI_POINT mUserPoint = null;
            USER_NAVI_POINT mVehiclePoint = null;
            for (USER_NAVI_POINT u : mUSER_NAVI.getUSER_NAVI_POINTs())
            {
                if (u.getUNP_TYPE() == 1)
                    mMyPoint = u;
                else if (u.getUNP_TYPE() == 2)
                    mUserPoint = u;
                else if (u.getUNP_TYPE() == 3)
                    mVehiclePoint = u;
            }
            StringBuilder addressBuilder = new StringBuilder();
            if (mMyPoint != null)
                addressBuilder.append(mMyPoint.getUNP_NAME() == null ? "我的位置" : mMyPoint.getUNP_NAME()).append("-");
            else
                addressBuilder.append("我的位置-");
            if (mUserPoint != null && mUserPoint.getUNP_NAME() != null)
                addressBuilder.append(mUserPoint.getUNP_NAME()).append("-");
            addressBuilder.append(mVehiclePoint != null && mVehiclePoint.getUNP_NAME() != null ? mVehiclePoint.getUNP_NAME() : mUSER_NAVI.getUN_NAME());
            // Clears the queue, then queues strategies 0 and 2, plus the trip's stored strategy
            // when it is any other value; in that case it also sets currentIndex to 2. Example: a
            // stored strategy of 4 gives requests 0, 2, 4; a stored strategy of 2 gives 0 and 2.
            // Plans already stored are not removed; addPlans replaces each one by strategy as its
            // result arrives.
            mUserNaviCalRoute.clearQueue();
            USER_NAVI de = new USER_NAVI();
            de.setData(mUSER_NAVI);
            de.setCalStragegy(0);
            mUserNaviCalRoute.enqueue(de);
            USER_NAVI dis = new USER_NAVI();
            dis.setData(mUSER_NAVI);
            dis.setCalStragegy(2);
            mUserNaviCalRoute.enqueue(dis);
            switch (mUSER_NAVI.getUN_STRATEGY())
            {
                case 0:
                case 2:
                    break;
                default:
                    currentIndex = 2;
                    USER_NAVI user_navi = new USER_NAVI();
                    user_navi.setData(mUSER_NAVI);
                    user_navi.setCalStragegy(mUSER_NAVI.getUN_STRATEGY());
                    mUserNaviCalRoute.enqueue(user_navi);
                    break;
            }
        }

        /**
         * Only one route is drawn at a time: the previous overlay is destroyed first. The new one
         * shows traffic colouring, start and end markers and no waypoint markers, with a 16 dp
         * line. The camera then fits the path bounds with 50 dp padding, and stays put when the
         * path has no bounds.
         */
        private void showRoute(NaviRoute naviRoute)
        {
            if (mCustomRouteOverLay != null)
                mCustomRouteOverLay.destroy();
            mCustomRouteOverLay = new NaviPathOverlay(mAMap, naviRoute.getPath(), naviRoute.getTrafficStatuses());
            mCustomRouteOverLay.setStartMarkerVisible(true);
            mCustomRouteOverLay.setWayPointsVisible(false);
            mCustomRouteOverLay.setEndMarkerVisible(true);
            mCustomRouteOverLay.setVisible(true);
            mCustomRouteOverLay.setNightStyle(true);
            mCustomRouteOverLay.setLineWidth(DisplayUtil.dpToPx(getContext(), 16));
            mCustomRouteOverLay.draw();
            final LatLngBounds bounds = naviRoute.getPath().getBoundsForPath();
            if (bounds != null)
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DisplayUtil.dpToPx(getContext(), 50)));
        }

        /**
         * Builds a plan from the path's total length and time plus one guide per AMap guide,
         * copying time, length, coordinates, icon type and name. It then replaces the plan and
         * route that share its strategy, or appends them to both lists.
         */
        private void addPlans(NaviRoute naviRoute, List<AMapNaviGuide> naviGuides, int strategy)
        {
            USER_NAVI_PLAN plan = new USER_NAVI_PLAN();
            plan.setLength(naviRoute.getPath().getAllLength());
            plan.setTime(naviRoute.getPath().getAllTime());
            plan.setStrategy(strategy);
            ArrayList<USER_NAVI_GUIDE> navis = new ArrayList<USER_NAVI_GUIDE>();
            for (AMapNaviGuide naviGuide : naviGuides)
            {
                USER_NAVI_GUIDE guide = new USER_NAVI_GUIDE();
                guide.setTime(naviGuide.getTime());
                guide.setLength(naviGuide.getLength());
                guide.setLat(naviGuide.getCoord().getLatitude());
                guide.setLng(naviGuide.getCoord().getLongitude());
                guide.setIconType(naviGuide.getIconType());
                guide.setName(naviGuide.getName());
                navis.add(guide);
            }
            plan.setUserNaviGuides(navis);
            ArrayList<USER_NAVI_PLAN> ensureUserNaviPlans = mUSER_NAVI.getUserNaviPlans();
            // Creates the plan list on first use, so the trip holds a list from the first result
            // on.
            if (ensureUserNaviPlans == null)
            {
                ensureUserNaviPlans = new ArrayList<USER_NAVI_PLAN>();
                mUSER_NAVI.setUserNaviPlans(ensureUserNaviPlans);
            }
            boolean replace = false;
            for (int index = 0; index < ensureUserNaviPlans.size(); index++)
            {
                if (ensureUserNaviPlans.get(index).getStrategy() == strategy)
                {
                    ensureUserNaviPlans.set(index, plan);
                    mNaviRoads.set(index, naviRoute);
                    replace = true;
                    break;
                }
            }
            if (!replace)
            {
                // Before appending a plan whose strategy is neither 0 nor 2, drops the third entry
                // of both lists when there are already three or more. Example: strategies [0, 2,
                // 4] plus a new 6 become [0, 2, 6].
                if (0 != strategy)
                {
                    if (2 != strategy)
                    {
                        if (ensureUserNaviPlans.size() >= 3)
                        {
                            ensureUserNaviPlans.remove(2);
                            mNaviRoads.remove(2);
                        }
                    }
                }
                ensureUserNaviPlans.add(plan);
                mNaviRoads.add(naviRoute);
            }
        }

        /**
         * Hides all three tabs, then shows one tab per stored plan in its slot with formatted time
         * and distance. Slot 2 also gets a title from its strategy, since that slot holds
         * whichever custom strategy was chosen. A slot without a plan stays hidden.
         */
        private void showTab(int position)
        {
            mPlan1LinearLayout.setVisibility(View.GONE);
            mPlan2LinearLayout.setVisibility(View.GONE);
            mPlan3LinearLayout.setVisibility(View.GONE);
            for (USER_NAVI_PLAN plan : mUSER_NAVI.getUserNaviPlans())
            {
                switch (plan.getStrategy())
                {
                    case 0:
                        mPlan1TimeTextView.setText(USER_NAVI.formatShowTime(plan.getTime()));
                        mPlan1DistanceTextView.setText(USER_NAVI.formatDistance(plan.getLength()));
                        mPlan1LinearLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mPlan2TimeTextView.setText(USER_NAVI.formatShowTime(plan.getTime()));
                        mPlan2DistanceTextView.setText(USER_NAVI.formatDistance(plan.getLength()));
                        mPlan2LinearLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mPlan3TimeTextView.setText(USER_NAVI.formatShowTime(plan.getTime()));
                        mPlan3DistanceTextView.setText(USER_NAVI.formatDistance(plan.getLength()));
                        mPlan3LinearLayout.setVisibility(View.VISIBLE);
                        //方案名称
                        mPlan3TitleTextView.setText(USER_NAVI.getStrategyTitle(plan.getStrategy()));
                        break;
                }
            }
            // Marks the given slot's row and its three text views as selected and clears the
            // others; a position outside 0 to 2 leaves no tab selected.
            mPlan1LinearLayout.setSelected(position == 0);
            mPlan1TimeTextView.setSelected(position == 0);
            mPlan1DistanceTextView.setSelected(position == 0);
            mPlan1TitleTextView.setSelected(position == 0);

            mPlan2LinearLayout.setSelected(position == 1);
            mPlan2TimeTextView.setSelected(position == 1);
            mPlan2DistanceTextView.setSelected(position == 1);
            mPlan2TitleTextView.setSelected(position == 1);

            mPlan3LinearLayout.setSelected(position == 2);
            mPlan3TimeTextView.setSelected(position == 2);
            mPlan3DistanceTextView.setSelected(position == 2);
            mPlan3TitleTextView.setSelected(position == 2);
        }

        private void showStation()
        {
            // Starts hidden; the hint appears only if the background task returns text.
            mGasStationTextView.setVisibility(View.GONE);
            new ResultTask<String>()
            {
                @Override
                protected String doInBackground()
                {
                    VehicleOilRecord oil = VehicleDataHelper.getOilInfo(getContext(), vehicle);
                    // Builds the hint only when the vehicle has oil data and a positive estimate;
                    // otherwise it returns null and the hint stays hidden.
                    if (oil.hasOilData())
                    {
                        float estimatedPercent = oil.getEstimatedPercent();
                        if (estimatedPercent > 0)
                        {
                            StringBuilder sb = new StringBuilder();
                            sb.append("加油提醒：");
                            sb.append("续航里程");
                            sb.append(DisplayFormatter.formatPrecise(estimatedPercent));
                            sb.append("公里，");
                            sb.append("点击添加加油站。");
                            return sb.toString();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(final String result)
                {
                    if (result != null)
                    {
                        mGasStationTextView.setVisibility(View.VISIBLE);
                        mGasStationTextView.setText(result);
                    }
                }
            }.execute();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled or failed pick changes nothing.
            if (resultCode != Activity.RESULT_OK)
                return;
            if (REQUEST_CODE_OIL == requestCode)
            {
                USER_NAVI_GAS_STATION station = (USER_NAVI_GAS_STATION) data.getSerializableExtra(USER_NAVI_GAS_STATION.class.getName());
                // Turns the picked station into a type-2 point for the current user, the type that
                // getPassPoint and the marker handlers use.
                USER_NAVI_POINT u = new USER_NAVI_POINT();
                u.setU_ID(UserHelper.getUserId());
                u.setUNP_TYPE(2);
                u.setUNP_NAME(station.getUNGS_NAME());
                u.setUNP_ADDRESS(station.getUNGS_ADDRESS());
                u.setUNP_LAT(station.getUNGS_LAT());
                u.setUNP_LNG(station.getUNGS_LNG());
                USER_NAVI_POINT oldPassPoint = null;
                for (USER_NAVI_POINT p : mUSER_NAVI.getUSER_NAVI_POINTs())
                {
                    if (p.getUNP_TYPE() == 2)
                    {
                        oldPassPoint = p;
                        break;
                    }
                }
                // A station at exactly the same coordinates as the current pass point is ignored,
                // so no recalculation starts. Otherwise the old pass point is replaced and every
                // plan is recalculated.
                if (oldPassPoint != null && oldPassPoint.getUNP_LAT() == u.getUNP_LAT() && oldPassPoint.getUNP_LNG() == u.getUNP_LNG())
                    return;
                if (oldPassPoint != null)
                    mUSER_NAVI.getUSER_NAVI_POINTs().remove(oldPassPoint);
                mUSER_NAVI.getUSER_NAVI_POINTs().add(u);
                onDataSetChanged(mUSER_NAVI);
            }

        }

        private void uploadNavi(final USER_NAVI user_navi)
        {
            AddOrUpdUserNaviTask uploadTask = new AddOrUpdUserNaviTask(user_navi);
            uploadTask.start(new DialogTaskListener(getContext(), R.string.handing_navi)
            {

                @Override
                public void onSucceed(Object result)
                {
                    MessageHelper.showConfirmDialog(getContext(), "提示", "已设置导航。\n下一次连接优驾时，将自动导航", new Callback<Void>()
                    {
                        @Override
                        public void callback(Void result)
                        {
                            UserNaviMapLineFragment_02.this.finish();
                            MainFragmentActivity.switchTab(getContext(), 0);
                        }
                    });
                }
            });
        }

        @Override
        protected boolean onBackPressed()
        {
            // For HUD vehicles, looks up the firmware update record for this user, vehicle and HUD
            // device. State 1 sets connection state 4 and starts the controller; any other state,
            // or no record, stops it. The default back handling then runs.
            if (vehicle.hasObdHUDDevice()) {
                HudUpdateInfo db = HudFirmwareDatabaseAgent.getHudUpdateInfo(UserHelper.getUserId(),vehicle.getUV_ID(), vehicle.getHUD().getP_ID(), vehicle.getHUD().getD_MARK_CODE());
                if (db != null && db.getState() == 1) {
                    HudNaviController.getInstance().setConnectionState(4);
                    HudNaviController.getInstance().start();
                } else {
                    HudNaviController.getInstance().stop();
                }
            }
            return super.onBackPressed();
        }

        @Override
        protected void onStop()
        {
            super.onStop();
            // Stops queue callbacks and closes the loading dialog, so no dialog stays open while
            // the screen is not visible.
            mUserNaviCalRoute.stopListening();
            hideLoading();
        }

        /**
         * 刷新hud状态（是否连接HUD）
         */
        private void refreshHudStatus() {
            // Recolours the pill's existing GradientDrawable and sets it back. The disconnected
            // look makes the icon blink from 0.1 to full alpha over 1500 ms, reversing with 4
            // repeats: 5 runs, about 7.5 seconds.
            GradientDrawable drawable = (GradientDrawable) show_hud_ll.getBackground();
            if (isHUDConnect){
                drawable.setColor(getContext().getResources().getColor(R.color.white));
                hud_imag.setImageResource(R.drawable.hud03);
                show_hud_tv.setText("HUD已连接");
                show_hud_tv.setTextColor(getContext().getResources().getColor(R.color.common_custom_blue));
                show_hud_ll.setBackgroundDrawable(drawable);
            }else {
                drawable.setColor(getContext().getResources().getColor(R.color.common_custom_orange));
                hud_imag.setImageResource(R.drawable.hud023);
                show_hud_tv.setText("HUD未连接");
                show_hud_tv.setTextColor(getContext().getResources().getColor(R.color.white));
                show_hud_ll.setBackgroundDrawable(drawable);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f,1.0f);
                alphaAnimation.setDuration(1500);
                alphaAnimation.setRepeatCount(4);
                alphaAnimation.setRepeatMode(Animation.REVERSE);
                hud_imag.setAnimation(alphaAnimation);
                alphaAnimation.start();
            }
        }

        /**
         * 是否显示HUD，以及初始化HUD状态
         */
        private void showHUDView() {
            // Shows the pill only for vehicles with a HUD device, painted from the controller's
            // readiness. When AutoConnectManager reports it is not connecting, it stops a
            // controller started for another vehicle, binds the firmware updater to this vehicle,
            // starts the controller with connection state 2, and searches with isMotoClick set, so
            // the listener reports progress and the result. Otherwise the pill is hidden.
            if (vehicle != null && vehicle.hasObdHUDDevice()) {
                show_hud_ll.setVisibility(View.VISIBLE);
                isHUDConnect = HudNaviController.getInstance().isReady();
                refreshHudStatus();
                if (!AutoConnectManager.getInstance().isConnecting()) {
                    if (HudNaviController.getInstance().isStarted() &&
                            !HudFirmwareUpdater.getInstance().isCurrentVehicle(vehicle.getUV_ID())) {
                        HudNaviController.getInstance().stop();
                    }
                    HudFirmwareUpdater.getInstance().setVehicle(vehicle);
                    HudNaviController.getInstance().start();
                    HudNaviController.getInstance().setConnectionState(2);
                    isMotoClick = true;
                    HudNaviController.getInstance().search();
                }
            } else {
                show_hud_ll.setVisibility(View.GONE);
            }
        }
    }

}
