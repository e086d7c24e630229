/*
 * Shows one recorded trip on a Baidu map: the GPS track with speed-controlled replay, start and
 * end points, and tappable markers from six marker sets (driving-model, pedal, change-lines,
 * cameras, vehicle-parameter and features), grouped under six category headers that show counts.
 * Loading starts with the track, and only once it arrives are the marker sets requested, each
 * first from the local database and, when that yields null, from the network. Each set is stored
 * in a field that also stops it being loaded twice; its setter fills in the counts, then applies
 * the category and row passed in the intent. Header and row clicks open lists and show or hide
 * marker types, while marker taps open an info window through MarkerAgentManager.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ANALYZE_CHANGE_LINES;
import com.prirevan.gooddriver.model.bean.ANALYZE_DRIVEMODEL;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES_DETAIL;
import com.prirevan.gooddriver.model.bean.ANALYZE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ADDRESS;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.model.bean.ROUTE_PEDAL;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.TrackData;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgent;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgentManager;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteAddressPointOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteCamerasOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteChangeLinesOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteDrivingModelOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteFeaturesOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteLineOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.RoutePedalOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteVehicleOverlay;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.ChangeLinesTask;
import com.prirevan.gooddriver.net.task.DriveModelsTask;
import com.prirevan.gooddriver.net.task.GetRouteFeaturesTask;
import com.prirevan.gooddriver.net.task.GetRouteVehicleParameterTask;
import com.prirevan.gooddriver.net.task.RouteCamerasTask;
import com.prirevan.gooddriver.net.task.RouteLatLngsJumpTask;
import com.prirevan.gooddriver.net.task.RoutePedalTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.SilentToastTaskListener;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.PolylineDecoder;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CameraModifyFragment;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.map.RouteMapPopView;

import java.util.ArrayList;
import java.util.List;

/**
 * Map screen for a single route, hosted by a CommonFragmentActivity without a scroll view so the
 * map can take gestures; the route itself comes from the intent built by
 * RouteCommonActivity.getRouteIntent and is read back through getRoute().
 */
public class RouteMapFragment extends RouteCommonActivity.BaseRouteFragment
{
    /**
     * Opens the map with no category preselected: without the TYPE and INDEX extras,
     * getDataFromIntent reads the defaults 0 and -1, and handleIntentData then matches no branch.
     */
    public static void start(Context context, ROUTE route)
    {
        Intent intent = RouteCommonActivity.getRouteIntent(context, RouteMapFragment.class, route);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    /**
     * Intent extra keys written by the second start overload and read in getDataFromIntent; both
     * sides must use the same keys or preselection silently stops working.
     */
    private static final String TYPE_KEY = "TYPE";
    private static final String INDEX_KEY = "INDEX";

    /**
     * Opens the map and asks it to preselect one row once its data arrives. TYPE chooses the
     * category list (1 danger, 2 green, 3 skill dex, 4 skill add, 5 vehicle, as dispatched in
     * handleIntentData) and INDEX is the zero-based row within that list; for example TYPE 3,
     * INDEX 1 selects the second skill dex row and shows driving-model type 13.
     */
    public static void start(Context context, ROUTE route, int TYPE, int INDEX)
    {
        Intent intent = RouteCommonActivity.getRouteIntent(context, RouteMapFragment.class, route);
        intent.putExtra(TYPE_KEY, TYPE);
        intent.putExtra(INDEX_KEY, INDEX);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    /**
     * Sets the top bar title before building the view, so the title is in place while the map and
     * its data are still loading.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getHeadActivity().setTopView(getResources().getString(R.string.map));
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * 节油巡航中默认显示的项的位置
     */
    private static final int INDEX_GREEN_NONE = 2;

    /**
     * Holds all map state and widgets for the screen. It listens to its own header, row and replay
     * clicks through one onClick, and acts as the replay listener so RouteLineOverlay can report
     * when playback stops.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, RouteLineOverlay.OnReplayListener
    {
        /**
         * The order is fixed: initView creates mRouteMapPopView, which getDataFromIntent needs for
         * setPrice, and getDataFromIntent sets mRoute, which loadRouteLine needs for the route id.
         * Swapping either pair leads to a null dereference.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_route_map);

            initView();

            getDataFromIntent();

            loadRouteLine(mRoute.getR_ID());
        }

        /**
         * The map widget and its BaiduMap controller; every overlay is built on mMapView, and info
         * windows and camera moves go through mBaiduMap.
         */
        private MapView mMapView;
        private BaiduMap mBaiduMap;

        /**
         * Stays null until loadRouteLine succeeds. The replay buttons and all six category headers
         * depend on it being set, and onDestroy releases it if it exists.
         */
        private RouteLineOverlay mRouteLineOverlay;
        /**
         * Reused view for every marker info window; each onShow call fills it for the tapped
         * marker before showPopup places it on the map.
         */
        private RouteMapPopView mRouteMapPopView;
        /**
         * Container of the replay controls; it stays GONE until the track loads, which keeps the
         * speed buttons from being tapped while mRouteLineOverlay is still null.
         */
        private View mReplayView = null;

        /**
         * 初始化
         */
        private void initView()
        {
            // Looks up the map and every control, hides all count badges and lists, and wires the
            // marker click callbacks and the camera edit callback. It runs before any data is
            // loaded, so each view starts in its empty state.
            mMapView = (MapView) findViewById(R.id.fragment_route_map_fvc_mapview);
            mMapView.showZoomControls(true);
            mBaiduMap = mMapView.getMap();
            // Initial zoom of 15; showPopup later re-centres on a tapped marker without changing
            // this zoom.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));

            // Each overlay is registered with this manager through addItemizedOverlay, and it
            // routes marker taps to the listener below and decrypts markers in showDecode.
            mMarkerAgentManager = new MarkerAgentManager(mMapView);
            mMarkerAgentManager.setOnMarkerItemClickListener(new MarkerAgentManager.OnMarkerItemClickListener()
            {
                // Called when a marker tap should close the current info window. The pop view
                // decides whether it is actually hidden; the category lists are closed either way,
                // so any tap on the map clears them.
                @Override
                public boolean onHidePopView(MarkerAgent marker)
                {
                    // The return value tells the manager whether the window closed, and the same
                    // flag decides below whether the map's info window is removed.
                    boolean isHide = mRouteMapPopView.onHide(marker);

                    // 隐藏选择项
                    showDangerPopLayout(false);
                    showSkillDexPopLayout(false);
                    showSkillAddPopLayout(false);
                    showFuelGreenPopLayout(false);
                    showVehiclePopLayout(false);
                    showCameraPopLayout(false);

                    // 隐藏弹窗
                    if (isHide)
                        mBaiduMap.hideInfoWindow();
                    return isHide;
                }

                // Fills the shared pop view according to the overlay class that owns the tapped
                // marker, casting the item to that overlay's data type. An unknown overlay class
                // returns without showing anything.
                @Override
                public void onShowPopView(MarkerAgent marker, LatLng latLng, Object o)
                {
                    // 创建弹窗
                    if (marker instanceof RouteDrivingModelOverlay)// 驾驶模型
                        mRouteMapPopView.onShowDrivingModel((RouteDrivingModelOverlay) marker, (ANALYZE_DRIVEMODEL) o);
                    else if (marker instanceof RoutePedalOverlay)// 踏板
                        mRouteMapPopView.onShowPedal((RoutePedalOverlay) marker, (ROUTE_PEDAL) o);
                    else if (marker instanceof RouteChangeLinesOverlay)// 车道线变更
                        mRouteMapPopView.onShowChangeLine((RouteChangeLinesOverlay) marker, (ANALYZE_CHANGE_LINES) o);
                    else if (marker instanceof RouteCamerasOverlay)// 电子眼
                        mRouteMapPopView.onShowCamera((RouteCamerasOverlay) marker, (ROUTE_CAMERA) o);
                    else if (marker instanceof RouteVehicleOverlay)// 车辆数据
                        mRouteMapPopView.onShowVehicleParameter((RouteVehicleOverlay) marker, (ANALYZE_VEHICLE_PARAMETER) o);
                    else if (marker instanceof RouteFeaturesOverlay)// 节油巡航
                        mRouteMapPopView.onShowFeatures((RouteFeaturesOverlay) marker, (ANALYZE_FEATURES_DETAIL) o);
                    else if (marker instanceof RouteAddressPointOverlay)
                    {
                        // Start and end markers only get a window when an address string exists
                        // and the route's R_GPS_DEAL is 0; in every other case the tap does
                        // nothing.
                        String address = ((ROUTE_ADDRESS) o).getR_ADDRESS();
                        if (StringUtils.isNullOrEmpty(address) || mRoute.getR_GPS_DEAL() != 0)
                            return;

                        mRouteMapPopView.onShowAddress((RouteAddressPointOverlay) marker, address);
                    } else
                        return;

                    // Reached only by the branches that filled the pop view; showPopup also
                    // centres the map on the marker and closes all category lists.
                    showPopup(mRouteMapPopView.getView(), latLng);
                }
            });

            // Hidden here and shown in loadRouteLine only after the track has arrived.
            mReplayView = findViewById(R.id.fragment_route_map_replay_linearlayout);
            mReplayView.setVisibility(View.GONE);

            // The replay button acts as a toggle whose selected state decides in onClick whether
            // the three speed buttons are shown.
            mReplayTextView = (TextView) findViewById(R.id.fragment_route_map_replay_textview);
            mReplayTextView.setOnClickListener(this);
            mReplayTextView.setSelected(false);

            // The speed buttons start hidden and unselected; onClick selects exactly one of them,
            // and onReplayStop clears all three.
            mReplayHalfTextView = (TextView) findViewById(R.id.fragment_route_map_replay_half_textview);
            mReplayHalfTextView.setVisibility(View.GONE);
            mReplayHalfTextView.setOnClickListener(this);
            mReplayHalfTextView.setSelected(false);

            mReplayNormalTextView = (TextView) findViewById(R.id.fragment_route_map_replay_normal_textview);
            mReplayNormalTextView.setVisibility(View.GONE);
            mReplayNormalTextView.setOnClickListener(this);
            mReplayNormalTextView.setSelected(false);

            mReplayDoubleTextView = (TextView) findViewById(R.id.fragment_route_map_replay_double_textview);
            mReplayDoubleTextView.setVisibility(View.GONE);
            mReplayDoubleTextView.setOnClickListener(this);
            mReplayDoubleTextView.setSelected(false);

            // Each init method below follows the same pattern: look up the header and its total
            // badge, hide the list and badge, then collect the row label views (clickable) and
            // their count views (hidden until data arrives) into parallel arrays.
            initSafeView();

            initSkillAddView();

            initSkillDexView();

            initFuelGreenView();

            initVehicleView();

            initCameraView();

            // 弹窗
            mRouteMapPopView = new RouteMapPopView(getContext());
            // Lets a tapped camera marker open the camera edit screen from its info window.
            mRouteMapPopView.setOnCameraClickListener(new RouteMapPopView.OnCameraClickListener()
            {
                @Override
                public void onCameraClick(final ROUTE_CAMERA routeCamera)
                {
                    // Users for whom isTypeTwoUser is true get a message instead of the edit
                    // screen.
                    if (UserHelper.isTypeTwoUser())
                    {
                        MessageHelper.showTrialAccountMessage();
                        return;
                    }

                    // Writes the route owner's U_ID onto the passed camera object before handing
                    // it on, so the edit screen receives it with that id already set.
                    routeCamera.setU_ID(mRoute.getU_ID());
                    CameraModifyFragment.start(getContext(), routeCamera);
                }
            });
        }

        /**
         * 回放及各选择项控件
         */
        private TextView mReplayTextView = null;
        /**
         * Replay speed buttons: half, normal and double speed, mapped in onClick to 0.5, 1 and 2.
         */
        private TextView mReplayHalfTextView = null;
        private TextView mReplayNormalTextView = null;
        private TextView mReplayDoubleTextView = null;

        /**
         * Danger category: header, total badge, list, and eight rows. Rows 0 to 3 and 5 to 7 are
         * driving-model types 1 to 4 and 6 to 8; row 4 is the change-lines overlay.
         */
        private TextView mDangerTextView = null;
        private TextView mDangerNumTextView = null;
        private View mDangerPopView = null;
        private TextView[] mDangerItemTextViews = null;
        private TextView[] mDangerItemNumTextViews = null;

        /**
         * Skill add category with three rows, which are driving-model types 9, 10 and 11.
         */
        private TextView mSkillAddTextView = null;
        private TextView mSkillAddNumTextView = null;
        private View mSkillAddPopView = null;
        private TextView[] mSkillAddItemTextViews = null;
        private TextView[] mSkillAddItemNumTextViews = null;

        /**
         * Skill dex category with four rows, which are driving-model types 12 to 15.
         */
        private TextView mSkillDexTextView = null;
        private TextView mSkillDexNumTextView = null;
        private View mSkillDexPopView = null;
        private TextView[] mSkillDexItemTextViews = null;
        private TextView[] mSkillDexItemNumTextViews = null;

        /**
         * Green category: three row layouts and six rows. Rows 0 to 3 are features types 1 to 4
         * and rows 4 and 5 are driving-model types 20 and 21.
         */
        private TextView mGreenTextView = null;
        private TextView mGreenNumTextView = null;
        private View mGreenPopView = null;
        private View[] mGreenItemViews = null;
        private TextView[] mGreenItemTextViews = null;
        private TextView[] mGreenItemNumTextViews = null;

        /**
         * Camera category with five rows for camera types 1 to 5 when the overlay's camera type is
         * non-zero.
         */
        private TextView mCameraTextView = null;
        private TextView mCameraNumTextView = null;
        private View mCameraPopView = null;
        private TextView[] mCameraItemTextViews = null;
        private TextView[] mCameraItemNumTextViews = null;

        /**
         * Vehicle category with nine rows and no per-row counts; the only badge is the header
         * total set in setRouteVehicleOverlay.
         */
        private TextView mVehicleTextView = null;
        private TextView mVehicleNumTextView = null;
        private View mVehiclePopView = null;
        private TextView[] mVehicleItemTextViews = null;

        /**
         * Builds the eight danger rows. The label and count arrays must keep the same order, since
         * the same index is used for both in setSafeItem, handleIntentData and onClick.
         */
        private void initSafeView()
        {
            mDangerTextView = (TextView) findViewById(R.id.fragment_route_map_safe_textview);
            mDangerTextView.setOnClickListener(this);

            mDangerNumTextView = (TextView) findViewById(R.id.fragment_route_map_safe_num_textview);
            mDangerNumTextView.setVisibility(View.GONE);

            mDangerPopView = findViewById(R.id.fragment_route_map_safe_popview);
            mDangerPopView.setVisibility(View.GONE);

            int[] item_tvs = {//
                    R.id.fragment_route_map_safe_item1_textview//
                    , R.id.fragment_route_map_safe_item2_textview//
                    , R.id.fragment_route_map_safe_item3_textview//
                    , R.id.fragment_route_map_safe_item4_textview//
                    , R.id.fragment_route_map_safe_item5_textview//
                    , R.id.fragment_route_map_safe_item6_textview//
                    , R.id.fragment_route_map_safe_item7_textview//
                    , R.id.fragment_route_map_safe_item8_textview//
            };
            // Every row label is clickable even before data exists; onClick ignores a row whose
            // count view is still GONE.
            mDangerItemTextViews = new TextView[item_tvs.length];
            for (int i = 0; i < item_tvs.length; i++)
            {
                mDangerItemTextViews[i] = (TextView) findViewById(item_tvs[i]);
                mDangerItemTextViews[i].setOnClickListener(this);
            }

            int[] item_num_tvs = {//
                    R.id.fragment_route_map_safe_item1_num_textview//
                    , R.id.fragment_route_map_safe_item2_num_textview//
                    , R.id.fragment_route_map_safe_item3_num_textview//
                    , R.id.fragment_route_map_safe_item4_num_textview//
                    , R.id.fragment_route_map_safe_item5_num_textview//
                    , R.id.fragment_route_map_safe_item6_num_textview//
                    , R.id.fragment_route_map_safe_item7_num_textview//
                    , R.id.fragment_route_map_safe_item8_num_textview//
            };
            mDangerItemNumTextViews = new TextView[item_num_tvs.length];
            // Count views stay hidden until setSafeItem or setRouteChangeLinesOverlay finds at
            // least one item for the row, and that visibility is the test later used for whether a
            // row can be selected.
            for (int i = 0; i < item_num_tvs.length; i++)
            {
                mDangerItemNumTextViews[i] = (TextView) findViewById(item_num_tvs[i]);
                mDangerItemNumTextViews[i].setVisibility(View.GONE);
            }
        }

        /**
         * Builds the three skill add rows in the order used by setSkillGoodItem and the onClick
         * switch on types 9 to 11.
         */
        private void initSkillAddView()
        {
            mSkillAddTextView = (TextView) findViewById(R.id.fragment_route_map_skill_add_textview);
            mSkillAddTextView.setOnClickListener(this);

            mSkillAddNumTextView = (TextView) findViewById(R.id.fragment_route_map_skill_add_num_textview);
            mSkillAddNumTextView.setVisibility(View.GONE);

            mSkillAddPopView = findViewById(R.id.fragment_route_map_skill_add_layout);
            mSkillAddPopView.setVisibility(View.GONE);

            int[] item_tvs = {//
                    R.id.fragment_route_map_skill_add_consistent_speed_textview//
                    , R.id.fragment_route_map_skill_add_constant_speed_change_textview//
                    , R.id.fragment_route_map_skill_add_steer_clutch_textview//
            };
            mSkillAddItemTextViews = new TextView[item_tvs.length];
            for (int i = 0; i < item_tvs.length; i++)
            {
                mSkillAddItemTextViews[i] = (TextView) findViewById(item_tvs[i]);
                mSkillAddItemTextViews[i].setOnClickListener(this);
            }

            int[] item_num_tvs = {//
                    R.id.fragment_route_map_skill_add_consistent_speed_num_textview//
                    , R.id.fragment_route_map_skill_add_constant_speed_change_num_textview//
                    , R.id.fragment_route_map_skill_add_steer_clutch_num_textview//
            };
            mSkillAddItemNumTextViews = new TextView[item_num_tvs.length];
            for (int i = 0; i < item_num_tvs.length; i++)
            {
                mSkillAddItemNumTextViews[i] = (TextView) findViewById(item_num_tvs[i]);
                mSkillAddItemNumTextViews[i].setVisibility(View.GONE);
            }
        }

        /**
         * Builds the four skill dex rows in the order used by setSkillBadItem and the onClick
         * switch on types 12 to 15.
         */
        private void initSkillDexView()
        {
            mSkillDexTextView = (TextView) findViewById(R.id.fragment_route_map_skill_dex_textview);
            mSkillDexTextView.setOnClickListener(this);

            mSkillDexNumTextView = (TextView) findViewById(R.id.fragment_route_map_skill_dex_num_textview);
            mSkillDexNumTextView.setVisibility(View.GONE);

            mSkillDexPopView = findViewById(R.id.fragment_route_map_skill_dex_layout);
            mSkillDexPopView.setVisibility(View.GONE);

            int[] item_tvs = {//
                    R.id.fragment_route_map_skill_dex_slide_textview//
                    , R.id.fragment_route_map_skill_dex_start_fast_textview//
                    , R.id.fragment_route_map_skill_dex_steer_low_textview//
                    , R.id.fragment_route_map_skill_dex_steer_high_textview//
            };
            mSkillDexItemTextViews = new TextView[item_tvs.length];
            for (int i = 0; i < item_tvs.length; i++)
            {
                mSkillDexItemTextViews[i] = (TextView) findViewById(item_tvs[i]);
                mSkillDexItemTextViews[i].setOnClickListener(this);
            }

            int[] item_num_tvs = {//
                    R.id.fragment_route_map_skill_dex_slide_num_textview//
                    , R.id.fragment_route_map_skill_dex_start_fast_num_textview//
                    , R.id.fragment_route_map_skill_dex_steer_low_num_textview//
                    , R.id.fragment_route_map_skill_dex_steer_high_num_textview//
            };
            mSkillDexItemNumTextViews = new TextView[item_num_tvs.length];
            for (int i = 0; i < item_num_tvs.length; i++)
            {
                mSkillDexItemNumTextViews[i] = (TextView) findViewById(item_num_tvs[i]);
                mSkillDexItemNumTextViews[i].setVisibility(View.GONE);
            }
        }

        /**
         * Builds the green list, which is split over three layouts and six rows; only the layout
         * at INDEX_GREEN_NONE is shown at first.
         */
        private void initFuelGreenView()
        {
            mGreenTextView = (TextView) findViewById(R.id.fragment_route_map_green_textview);
            mGreenTextView.setOnClickListener(this);

            mGreenNumTextView = (TextView) findViewById(R.id.fragment_route_map_green_num_textview);
            mGreenNumTextView.setVisibility(View.GONE);

            mGreenPopView = findViewById(R.id.fragment_route_map_green_layout);
            mGreenPopView.setVisibility(View.GONE);

            int[] item_layouts = {//
                    R.id.fragment_route_map_green_drivingmodel_switch_layout//
                    , R.id.fragment_route_map_green_drivingmodel_navy_layout//
                    , R.id.fragment_route_map_green_none_layout//
            };
            // Layouts 0 and 1 are shown later by setRouteFeaturesOverlay when features of type 1
            // or 2 exist; layout 2 is hidden there once either type has items.
            mGreenItemViews = new View[item_layouts.length];
            for (int i = 0; i < item_layouts.length; i++)
            {
                mGreenItemViews[i] = findViewById(item_layouts[i]);
                mGreenItemViews[i].setVisibility(i == INDEX_GREEN_NONE ? View.VISIBLE : View.GONE);
            }

            int[] item_tvs = {//
                    R.id.fragment_route_map_green_drivingmodel_switch_off_textview//
                    , R.id.fragment_route_map_green_drivingmodel_navy_sail_textview//
                    , R.id.fragment_route_map_green_drivingmodel_constant_speed_textview//
                    , R.id.fragment_route_map_green_drivingmodel_acceleration_textview//
                    , R.id.fragment_route_map_green_drivingmodel_load_textview//
                    , R.id.fragment_route_map_green_none_textview//
            };
            // The six row labels are indexed independently of the three layouts; row index selects
            // the features or driving-model type in onClick.
            mGreenItemTextViews = new TextView[item_tvs.length];
            for (int i = 0; i < item_tvs.length; i++)
            {
                mGreenItemTextViews[i] = (TextView) findViewById(item_tvs[i]);
                mGreenItemTextViews[i].setOnClickListener(this);
            }

            int[] item_num_tvs = {//
                    R.id.fragment_route_map_green_drivingmodel_switch_off_num_textview//
                    , R.id.fragment_route_map_green_drivingmodel_navy_sail_num_textview//
                    , R.id.fragment_route_map_green_drivingmodel_constant_speed_num_textview//
                    , R.id.fragment_route_map_green_drivingmodel_acceleration_num_textview//
                    , R.id.fragment_route_map_green_drivingmodel_load_num_textview//
                    , R.id.fragment_route_map_green_none_num_textview//
            };
            mGreenItemNumTextViews = new TextView[item_num_tvs.length];
            for (int i = 0; i < item_num_tvs.length; i++)
            {
                mGreenItemNumTextViews[i] = (TextView) findViewById(item_num_tvs[i]);
                mGreenItemNumTextViews[i].setVisibility(View.GONE);
            }
        }

        /**
         * Builds the nine vehicle rows; there are no count views, and whether a row has data is
         * only known when its type is switched on.
         */
        private void initVehicleView()
        {
            mVehicleTextView = (TextView) findViewById(R.id.fragment_route_map_vehicle_textview);
            mVehicleTextView.setOnClickListener(this);

            mVehicleNumTextView = (TextView) findViewById(R.id.fragment_route_map_vehicle_num_textview);
            mVehicleNumTextView.setVisibility(View.GONE);

            mVehiclePopView = findViewById(R.id.fragment_route_map_vehicle_layout);
            mVehiclePopView.setVisibility(View.GONE);

            int[] item_tvs = {//
                    R.id.fragment_route_map_vehicle_x_speed_textview//
                    , R.id.fragment_route_map_vehicle_y_speed_textview//
                    , R.id.fragment_route_map_vehicle_throttle_opening_textview//
                    , R.id.fragment_route_map_vehicle_intake_pressure_textview//
                    , R.id.fragment_route_map_vehicle_power_textview//
                    , R.id.fragment_route_map_vehicle_total_fuel_textview//
                    , R.id.fragment_route_map_vehicle_mileage_textview//
                    , R.id.fragment_route_map_vehicle_drive_textview//
                    , R.id.fragment_route_map_vehicle_fuel_per_hundred_km_textview//
            };
            mVehicleItemTextViews = new TextView[item_tvs.length];
            for (int i = 0; i < item_tvs.length; i++)
            {
                mVehicleItemTextViews[i] = (TextView) findViewById(item_tvs[i]);
                mVehicleItemTextViews[i].setOnClickListener(this);
                // Row 2 starts hidden while every other row is visible; nothing in this class
                // shows it again.
                if (i == 2)
                    mVehicleItemTextViews[i].setVisibility(View.GONE);
                else
                    mVehicleItemTextViews[i].setVisibility(View.VISIBLE);
            }
        }

        /**
         * Builds the five camera rows; setRouteCamerasOverlay fills their counts and may hide the
         * whole row holding count 1.
         */
        private void initCameraView()
        {
            mCameraTextView = (TextView) findViewById(R.id.fragment_route_map_camera_textview);
            mCameraTextView.setOnClickListener(this);

            mCameraNumTextView = (TextView) findViewById(R.id.fragment_route_map_camera_num_textview);
            mCameraNumTextView.setVisibility(View.GONE);

            mCameraPopView = findViewById(R.id.fragment_route_map_camera_layout);
            mCameraPopView.setVisibility(View.GONE);

            int[] item_tvs = {//
                    R.id.fragment_route_map_camera1_textview//
                    , R.id.fragment_route_map_camera2_textview//
                    , R.id.fragment_route_map_camera3_textview//
                    , R.id.fragment_route_map_camera4_textview//
                    , R.id.fragment_route_map_camera5_textview//
            };
            mCameraItemTextViews = new TextView[item_tvs.length];
            for (int i = 0; i < item_tvs.length; i++)
            {
                mCameraItemTextViews[i] = (TextView) findViewById(item_tvs[i]);
                mCameraItemTextViews[i].setOnClickListener(this);
            }

            int[] item_num_tvs = {//
                    R.id.fragment_route_map_camera1_num_textview//
                    , R.id.fragment_route_map_camera2_num_textview//
                    , R.id.fragment_route_map_camera3_num_textview//
                    , R.id.fragment_route_map_camera4_num_textview//
                    , R.id.fragment_route_map_camera5_num_textview//
            };
            mCameraItemNumTextViews = new TextView[item_num_tvs.length];
            for (int i = 0; i < item_num_tvs.length; i++)
            {
                mCameraItemNumTextViews[i] = (TextView) findViewById(item_num_tvs[i]);
                mCameraItemNumTextViews[i].setVisibility(View.GONE);
            }
        }

        /**
         * 图层
         */
        private MarkerAgentManager mMarkerAgentManager = null;
        /**
         * Each overlay field is null until its data has been applied. The load methods and their
         * callbacks check these fields, so a set requested both from loadRouteLine and from a
         * header click is applied only once.
         */
        private RouteAddressPointOverlay mRouteAddressPointOverlay = null;// 本地起始点图层
        private RouteDrivingModelOverlay mRouteDrivingModelOverlay = null;// 驾驶模型图层
        private RoutePedalOverlay mRoutePedalOverlay = null;// 踏板图层
        private RouteChangeLinesOverlay mRouteChangeLinesOverlay = null;// 变道图层
        private RouteCamerasOverlay mRouteCamerasOverlay = null;// 电子眼
        private RouteVehicleOverlay mRouteVehicleOverlay = null;// 车辆数据
        private RouteFeaturesOverlay mRouteFeaturesOverlay = null;// 节油巡航

        /**
         * Created on the first showDecode call and reused afterwards, so only one listener is ever
         * attached to it.
         */
        private CommonIntegerInputDialog mCommonIntegerInputDialog = null;

        /**
         * The route and the preselection pair read in getDataFromIntent; TYPE 0 or INDEX -1 leaves
         * everything unselected.
         */
        private ROUTE mRoute = null;
        private int TYPE = 0;
        private int INDEX = 0;

        /**
         * Registers an overlay with the marker manager so its taps reach the callbacks set up in
         * initView.
         */
        private void addItemizedOverlay(MarkerAgent markerAgent)
        {
            mMarkerAgentManager.addMarkerAgent(markerAgent);
        }

        /**
         * Moves the map centre without changing zoom; used when an info window opens.
         */
        private void setCenter(LatLng latlng)
        {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latlng));
        }

        /**
         * Stores and registers the pedal overlay, then shows its type 3 markers immediately; the
         * pedal set has no header or rows here, so this is the only place its markers are shown.
         */
        private void setRoutePedalOverlay(RoutePedalOverlay routePedalOverlay)
        {
            mRoutePedalOverlay = routePedalOverlay;

            addItemizedOverlay(mRoutePedalOverlay);

            mRoutePedalOverlay.setTypeVisible(3, true);
        }

        /**
         * The start and end markers are visible as soon as the overlay is registered, without any
         * header or row.
         */
        private void setRouteAddressOverlay(RouteAddressPointOverlay routeAddressPointOverlay)
        {
            mRouteAddressPointOverlay = routeAddressPointOverlay;

            mRouteAddressPointOverlay.setVisible(true);

            addItemizedOverlay(mRouteAddressPointOverlay);
        }

        /**
         * Applies lane change data, sets the count for danger row 4, then recomputes the danger
         * total. The total includes driving-model types 1 to 4 and 6 to 8 when that overlay is
         * already loaded, so the result does not depend on arrival order.
         */
        private void setRouteChangeLinesOverlay(RouteChangeLinesOverlay routeChangeLinesOverlay)
        {
            mRouteChangeLinesOverlay = routeChangeLinesOverlay;

            addItemizedOverlay(mRouteChangeLinesOverlay);

            // Example: 3 lane changes and driving-model counts summing to 5 give a badge of 8. If
            // the driving models come second, setSafeData adds the same 3 and also reaches 8.
            int num4 = 0, num = 0;
            num = mRouteChangeLinesOverlay.getCount();
            num4 += num;
            if (num > 0)
            {
                mDangerItemNumTextViews[4].setVisibility(View.VISIBLE);
                mDangerItemNumTextViews[4].setText("" + num);
            } else
                mDangerItemNumTextViews[4].setVisibility(View.GONE);

            if (mRouteDrivingModelOverlay != null)
            {
                num = mRouteDrivingModelOverlay.getCount(1);
                num4 += num;
                num = mRouteDrivingModelOverlay.getCount(2);
                num4 += num;
                num = mRouteDrivingModelOverlay.getCount(3);
                num4 += num;
                num = mRouteDrivingModelOverlay.getCount(4);
                num4 += num;
                num = mRouteDrivingModelOverlay.getCount(6);
                num4 += num;
                num = mRouteDrivingModelOverlay.getCount(7);
                num4 += num;
                num = mRouteDrivingModelOverlay.getCount(8);
                num4 += num;
            }

            if (num4 > 0)
            {
                mDangerNumTextView.setVisibility(View.VISIBLE);
                mDangerNumTextView.setText("" + num4);
            } else
                mDangerNumTextView.setVisibility(View.GONE);

            // Counts are set first so handleIntentData sees the final visibility of row 4 when
            // deciding whether to preselect it.
            handleIntentData(mRouteChangeLinesOverlay);
        }

        /**
         * Applies driving-model data to four categories at once, danger, skill add, skill dex and
         * green, then runs the intent preselection for rows that use these types.
         */
        private void setRouteDrivingModelOverlay(RouteDrivingModelOverlay routeDrivingModelOverlay)
        {
            mRouteDrivingModelOverlay = routeDrivingModelOverlay;

            addItemizedOverlay(mRouteDrivingModelOverlay);

            setSafeData(mRouteDrivingModelOverlay);

            setSkillGoodData(mRouteDrivingModelOverlay);

            setSkillBadData(mRouteDrivingModelOverlay);

            setFuelGreenData(mRouteDrivingModelOverlay);

            handleIntentData(mRouteDrivingModelOverlay);
        }

        /**
         * Registers the cameras, fills the camera rows and the header total, then runs
         * handleIntentData, which has no camera branch and so selects nothing for this overlay.
         */
        private void setRouteCamerasOverlay(RouteCamerasOverlay routeCamerasOverlay)
        {
            mRouteCamerasOverlay = routeCamerasOverlay;

            addItemizedOverlay(mRouteCamerasOverlay);

            // A camera type of 0 means the markers are counted only under type 0 and the five rows
            // stay empty; any other value spreads counts over types 1 to 5.
            int camera_type = mRouteCamerasOverlay.getCameraType();

            int num = 0;
            if (camera_type != 0)
            {
                // When the camera type is 2, the whole row holding count view 1 is hidden, not
                // just its badge.
                if (camera_type == 2)
                    ((View) mCameraItemNumTextViews[1].getParent()).setVisibility(View.GONE);

                // Example: counts 2, 0, 1, 0, 4 for types 1 to 5 give badges on rows 0, 2 and 4
                // and a header total of 7.
                int num1 = mRouteCamerasOverlay.getCount(1);
                num += num1;
                setCameraItem(0, num1);

                int num2 = mRouteCamerasOverlay.getCount(2);
                num += num2;

                setCameraItem(1, num2);

                int num3 = mRouteCamerasOverlay.getCount(3);
                num += num3;

                setCameraItem(2, num3);

                int num4 = mRouteCamerasOverlay.getCount(4);
                num += num4;

                setCameraItem(3, num4);

                int num5 = mRouteCamerasOverlay.getCount(5);
                num += num5;

                setCameraItem(4, num5);
            } else
            {
                // With camera type 0 the header still shows the type 0 count; onClick then toggles
                // those markers directly instead of opening the list.
                num += mRouteCamerasOverlay.getCount(0);
            }

            if (num > 0)
            {
                mCameraNumTextView.setVisibility(View.VISIBLE);
                mCameraNumTextView.setText("" + num);
            } else
                mCameraNumTextView.setVisibility(View.GONE);

            handleIntentData(mRouteCamerasOverlay);
        }

        /**
         * The vehicle header shows the overlay's total count; there are no row counts to fill.
         */
        private void setRouteVehicleOverlay(RouteVehicleOverlay routeVehicleOverlay)
        {
            mRouteVehicleOverlay = routeVehicleOverlay;

            addItemizedOverlay(mRouteVehicleOverlay);

            int num = mRouteVehicleOverlay.getCount();
            if (num > 0)
            {
                mVehicleNumTextView.setVisibility(View.VISIBLE);
                mVehicleNumTextView.setText("" + num);
            } else
                mVehicleNumTextView.setVisibility(View.GONE);

            handleIntentData(mRouteVehicleOverlay);
        }

        /**
         * Fills green rows 0 to 3 from features types 1 to 4 and recomputes the green total,
         * adding driving-model types 20 and 21 when that overlay is already loaded.
         */
        private void setRouteFeaturesOverlay(RouteFeaturesOverlay routeFeaturesOverlay)
        {
            mRouteFeaturesOverlay = routeFeaturesOverlay;

            addItemizedOverlay(mRouteFeaturesOverlay);
            int num = 0, num2 = 0;
            num2 = mRouteFeaturesOverlay.getCount(1);
            num += num2;
            if (num2 > 0)
            {
                // A row of type 1 or 2 also shows its own layout, which starts GONE in
                // initFuelGreenView.
                mGreenItemNumTextViews[0].setVisibility(View.VISIBLE);
                mGreenItemNumTextViews[0].setText("" + num2);
                mGreenItemViews[0].setVisibility(View.VISIBLE);
            } else
                mGreenItemNumTextViews[0].setVisibility(View.GONE);

            num2 = mRouteFeaturesOverlay.getCount(2);
            num += num2;
            if (num2 > 0)
            {
                mGreenItemNumTextViews[1].setVisibility(View.VISIBLE);
                mGreenItemNumTextViews[1].setText("" + num2);
                mGreenItemViews[1].setVisibility(View.VISIBLE);
            } else
                mGreenItemNumTextViews[1].setVisibility(View.GONE);

            // At this point num holds only the type 1 and type 2 counts, so layout 2 hides when
            // either exists. Example: types 1 and 2 counting 0 and 3 hide it; both 0 leave it
            // shown.
            if (num > 0)
                mGreenItemViews[2].setVisibility(View.GONE);

            num2 = mRouteFeaturesOverlay.getCount(3);
            num += num2;
            if (num2 > 0)
            {
                mGreenItemNumTextViews[2].setVisibility(View.VISIBLE);
                mGreenItemNumTextViews[2].setText("" + num2);
            } else
                mGreenItemNumTextViews[2].setVisibility(View.GONE);

            num2 = mRouteFeaturesOverlay.getCount(4);
            num += num2;
            if (num2 > 0)
            {
                mGreenItemNumTextViews[3].setVisibility(View.VISIBLE);
                mGreenItemNumTextViews[3].setText("" + num2);
            } else
                mGreenItemNumTextViews[3].setVisibility(View.GONE);

            // Mirrors setFuelGreenData, which adds the features counts when driving models arrive
            // second, so the green total is the same in either order.
            if (mRouteDrivingModelOverlay != null)
            {
                num2 = mRouteDrivingModelOverlay.getCount(20);
                num += num2;

                num2 = mRouteDrivingModelOverlay.getCount(21);
                num += num2;
            }

            if (num > 0)
            {
                mGreenNumTextView.setVisibility(View.VISIBLE);
                mGreenNumTextView.setText("" + num);
            } else
                mGreenNumTextView.setVisibility(View.GONE);

            // Runs after the counts are set so the visibility checks in handleIntentData reflect
            // this data.
            handleIntentData(mRouteFeaturesOverlay);
        }

        /**
         * 按Intent传入的TYPE和INDEX选中对应的项
         */
        private void handleIntentData(MarkerAgent markerAgent)
        {
            // Applies the intent's TYPE and INDEX to the overlay that has just arrived. It is
            // called once per overlay, so only the branch matching that overlay class runs. A row
            // is selected and its markers shown only when its count view is visible; otherwise
            // nothing happens. The category list itself is not opened.
            if (markerAgent instanceof RouteDrivingModelOverlay)
            {
                RouteDrivingModelOverlay routeDrivingModelOverlay = (RouteDrivingModelOverlay) markerAgent;
                // TYPE 1 targets the danger list. INDEX 4 falls to default here because that row
                // belongs to the lane change overlay and is handled in its own branch.
                if (TYPE == 1)
                {
                    int type;

                    // Row to type for danger: 0 to 3 give 1 to 4, and 5 to 7 give 6 to 8, matching
                    // setSafeData and the onClick switch.
                    switch (INDEX)
                    {
                        case 0:
                            type = 1;
                            break;
                        case 1:
                            type = 2;
                            break;
                        case 2:
                            type = 3;
                            break;
                        case 3:
                            type = 4;
                            break;
                        case 5:
                            type = 6;
                            break;
                        case 6:
                            type = 7;
                            break;
                        case 7:
                            type = 8;
                            break;
                        default:
                            return;
                    }

                    // A hidden count view means the type has no items, so the preselection is
                    // dropped rather than selecting an empty row.
                    if (mDangerItemNumTextViews[INDEX].getVisibility() == View.GONE)
                        return;

                    mDangerItemTextViews[INDEX].setSelected(true);
                    mDangerItemNumTextViews[INDEX].setSelected(true);

                    routeDrivingModelOverlay.setTypeVisible(type, true);
                } else if (TYPE == 2)
                {
                    // TYPE 2 targets the green list; rows 4 and 5 are driving-model types 20 and
                    // 21, and rows 0 to 3 are features types 1 to 4.
                    int type;
                    switch (INDEX)
                    {
                        case 0:
                            type = 1;
                            if (mGreenItemNumTextViews[INDEX].getVisibility() == View.GONE)
                                return;
                            break;
                        case 1:
                            type = 2;
                            if (mGreenItemNumTextViews[INDEX].getVisibility() == View.GONE)
                                return;
                            break;
                        case 2:
                            type = 3;
                            if (mGreenItemNumTextViews[INDEX].getVisibility() == View.GONE)
                                return;
                            break;
                        case 3:
                            type = 4;
                            if (mGreenItemNumTextViews[INDEX].getVisibility() == View.GONE)
                                return;
                            break;
                        case 4:
                            type = 20;
                            if (mGreenItemNumTextViews[INDEX].getVisibility() == View.GONE)
                                return;
                            break;
                        case 5:
                            type = 21;
                            if (mGreenItemNumTextViews[INDEX].getVisibility() == View.GONE)
                                return;
                            break;
                        default:
                            return;
                    }

                    mGreenItemTextViews[INDEX].setSelected(true);
                    mGreenItemNumTextViews[INDEX].setSelected(true);

                    // Rows 4 and 5 act on this driving-model overlay; rows 0 to 3 act on the
                    // features overlay field.
                    if (INDEX == 4 || INDEX == 5)
                        routeDrivingModelOverlay.setTypeVisible(type, true);
                    else
                        mRouteFeaturesOverlay.setTypeVisible(type, true);
                } else if (TYPE == 3)
                {
                    // TYPE 3 targets the skill dex list; rows 0 to 3 give driving-model types 12
                    // to 15, as in setSkillBadData.
                    int type;

                    switch (INDEX)
                    {
                        case 0:
                            type = 12;
                            break;
                        case 1:
                            type = 13;
                            break;
                        case 2:
                            type = 14;
                            break;
                        case 3:
                            type = 15;
                            break;
                        default:
                            return;
                    }

                    if (mSkillDexItemNumTextViews[INDEX].getVisibility() == View.GONE)
                        return;

                    mSkillDexItemTextViews[INDEX].setSelected(true);
                    mSkillDexItemNumTextViews[INDEX].setSelected(true);

                    routeDrivingModelOverlay.setTypeVisible(type, true);
                } else if (TYPE == 4)
                {
                    // TYPE 4 targets the skill add list; rows 0 to 2 give driving-model types 9 to
                    // 11, as in setSkillGoodData.
                    int type;

                    switch (INDEX)
                    {
                        case 0:
                            type = 9;
                            break;
                        case 1:
                            type = 10;
                            break;
                        case 2:
                            type = 11;
                            break;
                        default:
                            return;
                    }

                    if (mSkillAddItemNumTextViews[INDEX].getVisibility() == View.GONE)
                        return;

                    mSkillAddItemTextViews[INDEX].setSelected(true);
                    mSkillAddItemNumTextViews[INDEX].setSelected(true);

                    routeDrivingModelOverlay.setTypeVisible(type, true);
                }
            } else if (markerAgent instanceof RouteChangeLinesOverlay)
            {
                RouteChangeLinesOverlay routeChangeLinesOverlay = (RouteChangeLinesOverlay) markerAgent;
                // Only danger row 4 maps to lane changes; the whole overlay is shown because it
                // has no subtypes.
                if (TYPE == 1 && INDEX == 4)
                {
                    if (mDangerItemNumTextViews[INDEX].getVisibility() == View.GONE)
                        return;

                    mDangerItemTextViews[INDEX].setSelected(true);
                    mDangerItemNumTextViews[INDEX].setSelected(true);

                    routeChangeLinesOverlay.setVisible(true);
                }
            } else if (markerAgent instanceof RouteVehicleOverlay)
            {
                RouteVehicleOverlay routeVehicleOverlay = (RouteVehicleOverlay) markerAgent;
                if (TYPE == 5)
                {
                    // TYPE 5 targets vehicle rows with the same row to type table as onClick: 0
                    // gives 1, 1 gives 3, 2 gives 4, 3 gives 5, 4 gives 6, 5 gives 2, 6 gives 9, 7
                    // gives 7 and 8 gives 8.
                    int type;

                    switch (INDEX)
                    {
                        case 0:
                            type = 1;
                            break;
                        case 1:
                            type = 3;
                            break;
                        case 2:
                            type = 4;
                            break;
                        case 3:
                            type = 5;
                            break;
                        case 4:
                            type = 6;
                            break;
                        case 5:
                            type = 2;
                            break;
                        case 6:
                            type = 9;
                            break;
                        case 7:
                            type = 7;
                            break;
                        case 8:
                            type = 8;
                            break;
                        default:
                            return;
                    }

                    // Vehicle rows have no count views, so the return value of setTypeVisible
                    // decides whether the row is marked selected.
                    if (routeVehicleOverlay.setTypeVisible(type, true) >= 0)
                    {
                        mVehicleItemTextViews[INDEX].setSelected(true);
                    }
                }
            } else if (markerAgent instanceof RouteFeaturesOverlay)
            {
                RouteFeaturesOverlay routeFeaturesOverlay = (RouteFeaturesOverlay) markerAgent;

                // The features overlay only takes part in TYPE 2, rows 0 to 3.
                if (TYPE != 2)
                    return;

                int type;

                switch (INDEX)
                {
                    case 0:
                        type = 1;
                        break;
                    case 1:
                        type = 2;
                        break;
                    case 2:
                        type = 3;
                        break;
                    case 3:
                        type = 4;
                        break;
                    default:
                        return;
                }

                // Rows 0 and 1 sit in layouts that stay GONE until setRouteFeaturesOverlay finds
                // items of types 1 or 2. Every row is checked through its count view.
                if (mGreenItemNumTextViews[INDEX].getVisibility() == View.GONE)
                    return;

                mGreenItemTextViews[INDEX].setSelected(true);
                mGreenItemNumTextViews[INDEX].setSelected(true);

                routeFeaturesOverlay.setTypeVisible(type, true);
            }
        }

        /**
         * Shows a row's count when positive and hides it at zero; the visibility set here is what
         * later row clicks and preselection test.
         */
        private void setSafeItem(int index, int num)
        {
            if (num > 0)
            {
                mDangerItemNumTextViews[index].setVisibility(View.VISIBLE);
                mDangerItemNumTextViews[index].setText("" + num);
            } else
                mDangerItemNumTextViews[index].setVisibility(View.GONE);
        }

        /**
         * Sets danger rows 0 to 3 and 5 to 7 from driving-model types and computes the header
         * total, adding the lane change count when that overlay already exists. Row 4's own count
         * is set only in setRouteChangeLinesOverlay.
         */
        private void setSafeData(RouteDrivingModelOverlay routeDrivingModelOverlay)
        {
            int num4 = 0, num = 0;

            num = routeDrivingModelOverlay.getCount(1);
            num4 += num;
            setSafeItem(0, num);

            num = routeDrivingModelOverlay.getCount(2);
            num4 += num;
            setSafeItem(1, num);

            num = routeDrivingModelOverlay.getCount(3);
            num4 += num;
            setSafeItem(2, num);

            num = routeDrivingModelOverlay.getCount(4);
            num4 += num;
            setSafeItem(3, num);

            // Without this, a total computed after the lane changes arrived would leave them out
            // of the badge.
            if (mRouteChangeLinesOverlay != null)
            {
                num = mRouteChangeLinesOverlay.getCount();// 车道变更
                num4 += num;
            }

            num = routeDrivingModelOverlay.getCount(6);
            num4 += num;
            setSafeItem(5, num);

            num = routeDrivingModelOverlay.getCount(7);
            num4 += num;
            setSafeItem(6, num);

            num = routeDrivingModelOverlay.getCount(8);
            num4 += num;
            setSafeItem(7, num);

            if (num4 > 0)
            {
                mDangerNumTextView.setVisibility(View.VISIBLE);
                mDangerNumTextView.setText("" + num4);
            } else
                mDangerNumTextView.setVisibility(View.GONE);
        }

        /**
         * Same show or hide rule as setSafeItem, for the skill add count views.
         */
        private void setSkillGoodItem(int index, int num)
        {
            if (num > 0)
            {
                mSkillAddItemNumTextViews[index].setVisibility(View.VISIBLE);
                mSkillAddItemNumTextViews[index].setText("" + num);
            } else
                mSkillAddItemNumTextViews[index].setVisibility(View.GONE);
        }

        /**
         * Rows 0 to 2 take driving-model types 9, 10 and 11; the header shows their sum or is
         * hidden at zero.
         */
        private void setSkillGoodData(RouteDrivingModelOverlay routeDrivingModelOverlay)
        {
            int num4 = 0, num = 0;

            num = routeDrivingModelOverlay.getCount(9);
            num4 += num;
            setSkillGoodItem(0, num);

            num = routeDrivingModelOverlay.getCount(10);
            num4 += num;
            setSkillGoodItem(1, num);

            num = routeDrivingModelOverlay.getCount(11);
            num4 += num;
            setSkillGoodItem(2, num);

            if (num4 > 0)
            {
                mSkillAddNumTextView.setVisibility(View.VISIBLE);
                mSkillAddNumTextView.setText("" + num4);
            } else
                mSkillAddNumTextView.setVisibility(View.GONE);
        }

        /**
         * Same show or hide rule as setSafeItem, for the skill dex count views.
         */
        private void setSkillBadItem(int index, int num)
        {
            if (num > 0)
            {
                mSkillDexItemNumTextViews[index].setVisibility(View.VISIBLE);
                mSkillDexItemNumTextViews[index].setText("" + num);
            } else
                mSkillDexItemNumTextViews[index].setVisibility(View.GONE);
        }

        /**
         * Rows 0 to 3 take driving-model types 12 to 15. Example: counts 1, 0, 2, 0 show badges on
         * rows 0 and 2 and a header total of 3.
         */
        private void setSkillBadData(RouteDrivingModelOverlay routeDrivingModelOverlay)
        {
            int num4 = 0, num = 0;

            num = routeDrivingModelOverlay.getCount(12);
            num4 += num;
            setSkillBadItem(0, num);

            num = routeDrivingModelOverlay.getCount(13);
            num4 += num;
            setSkillBadItem(1, num);

            num = routeDrivingModelOverlay.getCount(14);
            num4 += num;
            setSkillBadItem(2, num);

            num = routeDrivingModelOverlay.getCount(15);
            num4 += num;
            setSkillBadItem(3, num);

            if (num4 > 0)
            {
                mSkillDexNumTextView.setVisibility(View.VISIBLE);
                mSkillDexNumTextView.setText("" + num4);
            } else
                mSkillDexNumTextView.setVisibility(View.GONE);
        }

        /**
         * Same show or hide rule as setSafeItem, for the green count views.
         */
        private void setFuelGreenItem(int index, int num)
        {
            if (num > 0)
            {
                mGreenItemNumTextViews[index].setVisibility(View.VISIBLE);
                mGreenItemNumTextViews[index].setText("" + num);
            } else
                mGreenItemNumTextViews[index].setVisibility(View.GONE);
        }

        /**
         * Sets green rows 4 and 5 from driving-model types 20 and 21; unlike
         * setRouteFeaturesOverlay it does not change any of the three row layouts.
         */
        private void setFuelGreenData(RouteDrivingModelOverlay routeDrivingModelOverlay)
        {
            int num4 = 0, num = 0;
            num = routeDrivingModelOverlay.getCount(20);
            num4 += num;
            setFuelGreenItem(4, num);

            num = routeDrivingModelOverlay.getCount(21);
            num4 += num;
            setFuelGreenItem(5, num);

            // Adds features types 1 to 4 when they arrived first, so the total matches the one
            // computed in setRouteFeaturesOverlay.
            if (mRouteFeaturesOverlay != null)
            {
                num4 += mRouteFeaturesOverlay.getCount(1);
                num4 += mRouteFeaturesOverlay.getCount(2);
                num4 += mRouteFeaturesOverlay.getCount(3);
                num4 += mRouteFeaturesOverlay.getCount(4);
            }

            if (num4 > 0)
            {
                mGreenNumTextView.setVisibility(View.VISIBLE);
                mGreenNumTextView.setText("" + num4);
            } else
                mGreenNumTextView.setVisibility(View.GONE);
        }

        /**
         * Same show or hide rule as setSafeItem, for the camera count views.
         */
        private void setCameraItem(int index, int num)
        {
            if (num > 0)
            {
                mCameraItemNumTextViews[index].setVisibility(View.VISIBLE);
                mCameraItemNumTextViews[index].setText("" + num);
            } else
                mCameraItemNumTextViews[index].setVisibility(View.GONE);
        }

        /**
         * 显示弹窗
         *
         * @param view   弹窗
         * @param latLng 弹窗位置
         */
        private void showPopup(View view, LatLng latLng)
        {
            // Opens the filled pop view as the map's info window at the marker position with a
            // vertical offset of 0, centres on it, then closes every category list so it does not
            // cover the window.
            InfoWindow mInfoWindow = new InfoWindow(view, latLng, 0);
            mBaiduMap.showInfoWindow(mInfoWindow);

            setCenter(latLng);

            // 隐藏选择项
            showDangerPopLayout(false);
            showSkillDexPopLayout(false);
            showSkillAddPopLayout(false);
            showFuelGreenPopLayout(false);
            showVehiclePopLayout(false);
            showCameraPopLayout(false);
        }

        /**
         * Each show method sets the list's visibility and the selected state of its header label
         * and badge together, so the header highlight always matches whether its list is open.
         */
        private void showDangerPopLayout(boolean show)
        {
            mDangerPopView.setVisibility(show ? View.VISIBLE : View.GONE);
            mDangerTextView.setSelected(show);
            mDangerNumTextView.setSelected(show);
        }

        private void showSkillAddPopLayout(boolean show)
        {
            mSkillAddPopView.setVisibility(show ? View.VISIBLE : View.GONE);
            mSkillAddTextView.setSelected(show);
            mSkillAddNumTextView.setSelected(show);
        }

        private void showSkillDexPopLayout(boolean show)
        {
            mSkillDexPopView.setVisibility(show ? View.VISIBLE : View.GONE);
            mSkillDexTextView.setSelected(show);
            mSkillDexNumTextView.setSelected(show);
        }

        private void showFuelGreenPopLayout(boolean show)
        {
            mGreenPopView.setVisibility(show ? View.VISIBLE : View.GONE);
            mGreenTextView.setSelected(show);
            mGreenNumTextView.setSelected(show);
        }

        private void showVehiclePopLayout(boolean show)
        {
            mVehiclePopView.setVisibility(show ? View.VISIBLE : View.GONE);
            mVehicleTextView.setSelected(show);
            mVehicleNumTextView.setSelected(show);
        }

        private void showCameraPopLayout(boolean show)
        {
            mCameraPopView.setVisibility(show ? View.VISIBLE : View.GONE);
            mCameraTextView.setSelected(show);
            mCameraNumTextView.setSelected(show);
        }

        /**
         * 获取行程和Intent中的数据
         */
        private void getDataFromIntent()
        {
            // Reads the route, hands the vehicle price to the pop view when the route's vehicle is
            // found, and reads the preselection extras.
            mRoute = RouteMapFragment.this.getRoute();

            USER_VEHICLE userVehicle = VehicleController.getVehicleById(mRoute.getUV_ID());
            if (userVehicle != null)
            {
                // When no vehicle matches the route's UV_ID, the pop view keeps whatever price it
                // already has.
                mRouteMapPopView.setPrice(userVehicle.getPrice());
            }

            Intent intent = RouteMapFragment.this.getActivity().getIntent();
            // Defaults 0 and -1 match no case in handleIntentData, so a plain start opens with
            // nothing selected.
            TYPE = intent.getIntExtra(TYPE_KEY, 0);
            INDEX = intent.getIntExtra(INDEX_KEY, -1);
        }

        /**
         * 加载数据
         */
        private void loadLocalAddress(final long route_id, final double[] startLatLng, final double[] endLatLng)
        {
            // Builds the start and end markers from the first and last track points and the
            // route's stored addresses; it runs once because the overlay field guards it.
            if (mRouteAddressPointOverlay != null)
                return;

            ROUTE_ADDRESS startRouteAddress = new ROUTE_ADDRESS();
            startRouteAddress.setR_LAT(startLatLng[0]);
            startRouteAddress.setR_LNG(startLatLng[1]);
            startRouteAddress.setR_ADDRESS(mRoute.getR_START_ADDRESS());

            ROUTE_ADDRESS endRouteAddress = new ROUTE_ADDRESS();
            endRouteAddress.setR_LAT(endLatLng[0]);
            endRouteAddress.setR_LNG(endLatLng[1]);
            endRouteAddress.setR_ADDRESS(mRoute.getR_END_ADDRESS());

            setRouteAddressOverlay(new RouteAddressPointOverlay(mMapView, startRouteAddress, endRouteAddress));
        }

        /**
         * Loads driving-model data. With IS_LOCAL it reads the database on a background task and,
         * when that returns null, calls itself with IS_LOCAL false to use the network. An empty
         * list is applied as is and does not trigger the network call.
         */
        private void loadDrivingModels(final long route_id, boolean IS_LOCAL)//
        {
            if (mRouteDrivingModelOverlay != null)
                return;

            if (IS_LOCAL)
            {
                new ResultTask<List<ANALYZE_DRIVEMODEL>>()
                {
                    @Override
                    protected List<ANALYZE_DRIVEMODEL> doInBackground()
                    {
                        return RouteResultDatabaseOperation.getDriveModels(route_id);
                    }

                    @Override
                    protected void onPostExecute(List<ANALYZE_DRIVEMODEL> result)
                    {
                        // The field is checked again because a header click may have started a
                        // network load that finished first; isFinishing stops work on a closing
                        // screen.
                        if (mRouteDrivingModelOverlay != null || isFinishing())
                            return;

                        if (result != null)
                            setRouteDrivingModelOverlay(new RouteDrivingModelOverlay(mMapView, result));
                        else
                            loadDrivingModels(route_id, false);
                    }
                }.execute();
            } else
            {
                // The network path applies the result only on success; the listener defines no
                // failure handling, so on failure the field stays null and a later header click
                // can retry.
                new DriveModelsTask(route_id).start(new NoOpTaskListener()
                {
                    @Override
                    public boolean isCancel()
                    {
                        return isFinishing();
                    }

                    @Override
                    public void onSucceed(Object data)
                    {
                        // Guards against a local load and a click-triggered load both completing
                        // and applying the set twice.
                        if (mRouteDrivingModelOverlay != null)
                            return;

                        setRouteDrivingModelOverlay(new RouteDrivingModelOverlay(mMapView, (List<ANALYZE_DRIVEMODEL>) data));
                    }
                });
            }
        }

        /**
         * 加载数据
         */
        private void loadChangeLines(final long route_id, boolean IS_LOCAL)//
        {
            // Same local first, then network, pattern as loadDrivingModels, for lane changes.
            if (mRouteChangeLinesOverlay != null)
                return;

            if (IS_LOCAL)
            {
                new ResultTask<List<ANALYZE_CHANGE_LINES>>()
                {
                    @Override
                    protected List<ANALYZE_CHANGE_LINES> doInBackground()
                    {
                        return RouteResultDatabaseOperation.getLaneChanges(route_id);
                    }

                    @Override
                    protected void onPostExecute(List<ANALYZE_CHANGE_LINES> result)
                    {
                        if (mRouteChangeLinesOverlay != null || isFinishing())
                            return;

                        if (result != null)
                            setRouteChangeLinesOverlay(new RouteChangeLinesOverlay(mMapView, result));
                        else
                            loadChangeLines(route_id, false);
                    }
                }.execute();
            } else
            {
                new ChangeLinesTask(route_id).start(new NoOpTaskListener()
                {
                    @Override
                    public boolean isCancel()
                    {
                        return isFinishing();
                    }

                    @Override
                    public void onSucceed(Object data)
                    {
                        if (mRouteChangeLinesOverlay != null)
                            return;

                        // A null network result becomes an empty list, so the overlay is still
                        // created and its counts show zero.
                        setRouteChangeLinesOverlay(new RouteChangeLinesOverlay(mMapView, data == null ? new ArrayList<ANALYZE_CHANGE_LINES>() : (ArrayList<ANALYZE_CHANGE_LINES>) data));
                    }
                });
            }
        }

        /**
         * 加载数据
         */
        private void loadRouteFeatures(final long route_id, boolean IS_LOCAL)//
        {
            // Same pattern for the features data, whose detail list is taken out of the
            // ANALYZE_FEATURES result.
            if (mRouteFeaturesOverlay != null)
                return;

            if (IS_LOCAL)
            {
                new ResultTask<ANALYZE_FEATURES>()
                {
                    @Override
                    protected ANALYZE_FEATURES doInBackground()
                    {
                        return RouteResultDatabaseOperation.getFeatures(route_id);
                    }

                    @Override
                    protected void onPostExecute(ANALYZE_FEATURES result)
                    {
                        if (mRouteFeaturesOverlay != null || isFinishing())
                            return;

                        if (result != null)
                        {
                            ArrayList<ANALYZE_FEATURES_DETAIL> routeFeatureses = result.getANALYZE_FEATURES_DETAILs();

                            // A null detail list becomes an empty one so the overlay is still
                            // built and the green counts settle at zero.
                            if (routeFeatureses == null)
                                routeFeatureses = new ArrayList<>();

                            setRouteFeaturesOverlay(new RouteFeaturesOverlay(mMapView, routeFeatureses));
                        } else
                            loadRouteFeatures(route_id, false);
                    }
                }.execute();
            } else
            {
                new GetRouteFeaturesTask(route_id).start(new NoOpTaskListener()
                {
                    @Override
                    public boolean isCancel()
                    {
                        return isFinishing();
                    }

                    @Override
                    public void onSucceed(Object data)
                    {
                        if (mRouteFeaturesOverlay != null)
                            return;

                        ArrayList<ANALYZE_FEATURES_DETAIL> routeFeatureses = ((ANALYZE_FEATURES) data).getANALYZE_FEATURES_DETAILs();

                        if (routeFeatureses == null)
                            routeFeatureses = new ArrayList<>();

                        setRouteFeaturesOverlay(new RouteFeaturesOverlay(mMapView, routeFeatureses));
                    }
                });
            }
        }

        /**
         * 加载数据
         */
        private void loadRoutePedal(final long route_id, boolean IS_LOCAL)//
        {
            // Same pattern for pedal data. The local path also gives each pedal a position from
            // its encoded line before the overlay is built.
            if (mRoutePedalOverlay != null)
                return;

            if (IS_LOCAL)
            {
                new ResultTask<List<ROUTE_PEDAL>>()
                {
                    @Override
                    protected List<ROUTE_PEDAL> doInBackground()
                    {
                        List<ROUTE_PEDAL> result = RouteResultDatabaseOperation.getPedals(route_id);

                        if (result != null)
                        {
                            // Walks backwards so removing an element never shifts an element that
                            // has not been visited yet.
                            for (int i = result.size() - 1; i >= 0; i--)
                            {
                                ROUTE_PEDAL routePedal = result.get(i);

                                // The first decoded point becomes the marker position, index 0 as
                                // latitude and 1 as longitude. A pedal whose line decodes to null
                                // or to no points is removed, since it has no place to be drawn.
                                List<double[]> latLng = PolylineDecoder.decodePolyline(routePedal.getAP_LINE());
                                if (latLng != null && latLng.size() > 0)
                                {
                                    routePedal.setLat(latLng.get(0)[0]);
                                    routePedal.setLng(latLng.get(0)[1]);
                                } else
                                    result.remove(routePedal);
                            }
                        }

                        return result;
                    }

                    @Override
                    protected void onPostExecute(List<ROUTE_PEDAL> result)
                    {
                        if (mRoutePedalOverlay != null || isFinishing())
                            return;

                        if (result != null)
                            setRoutePedalOverlay(new RoutePedalOverlay(mMapView, result));
                        else
                            loadRoutePedal(route_id, false);
                    }
                }.execute();
            } else
            {
                new RoutePedalTask(route_id).start(new NoOpTaskListener()
                {
                    @Override
                    public boolean isCancel()
                    {
                        return isFinishing();
                    }

                    @Override
                    public void onSucceed(Object data)
                    {
                        if (mRoutePedalOverlay != null)
                            return;

                        setRoutePedalOverlay(new RoutePedalOverlay(mMapView, (List<ROUTE_PEDAL>) data));
                    }
                });
            }
        }

        /**
         * 加载数据
         */
        private void loadRouteCamera(final long route_id, boolean IS_LOCAL)//
        {
            // Same local first, then network, pattern for cameras; the network result is cast to
            // ArrayList.
            if (mRouteCamerasOverlay != null)
                return;

            if (IS_LOCAL)
            {
                new ResultTask<List<ROUTE_CAMERA>>()
                {
                    @Override
                    protected List<ROUTE_CAMERA> doInBackground()
                    {
                        return RouteResultDatabaseOperation.getCameras(route_id);
                    }

                    @Override
                    protected void onPostExecute(List<ROUTE_CAMERA> result)
                    {
                        if (mRouteCamerasOverlay != null || isFinishing())
                            return;

                        if (result != null)
                            setRouteCamerasOverlay(new RouteCamerasOverlay(mMapView, result));
                        else
                            loadRouteCamera(route_id, false);
                    }
                }.execute();
            } else
            {
                new RouteCamerasTask(route_id).start(new NoOpTaskListener()
                {
                    @Override
                    public boolean isCancel()
                    {
                        return isFinishing();
                    }

                    @Override
                    public void onSucceed(Object data)
                    {
                        if (mRouteCamerasOverlay != null)
                            return;

                        setRouteCamerasOverlay(new RouteCamerasOverlay(mMapView, (ArrayList<ROUTE_CAMERA>) data));
                    }
                });
            }
        }

        /**
         * 加载数据
         */
        private void loadRouteVehicle(final long route_id, boolean IS_LOCAL)//
        {
            // Same pattern for vehicle parameters, which arrive as a single
            // ROUTE_VEHICLE_PARAMETER object.
            if (mRouteVehicleOverlay != null)
                return;

            if (IS_LOCAL)
            {
                new ResultTask<ROUTE_VEHICLE_PARAMETER>()
                {
                    @Override
                    protected ROUTE_VEHICLE_PARAMETER doInBackground()
                    {
                        return RouteResultDatabaseOperation.getVehicleParameter(route_id);
                    }

                    @Override
                    protected void onPostExecute(ROUTE_VEHICLE_PARAMETER result)
                    {
                        if (mRouteVehicleOverlay != null || isFinishing())
                            return;

                        if (result != null)
                            setRouteVehicleOverlay(new RouteVehicleOverlay(mMapView, result));
                        else
                            loadRouteVehicle(route_id, false);
                    }
                }.execute();
            } else
            {
                new GetRouteVehicleParameterTask(route_id).start(new NoOpTaskListener()
                {
                    @Override
                    public boolean isCancel()
                    {
                        return isFinishing();
                    }

                    @Override
                    public void onSucceed(Object data)
                    {
                        if (mRouteVehicleOverlay != null)
                            return;

                        setRouteVehicleOverlay(new RouteVehicleOverlay(mMapView, (ROUTE_VEHICLE_PARAMETER) data));
                    }
                });
            }
        }

        /**
         * 还原
         */
        @Override
        protected void onResume()
        {
            // The Baidu MapView must be told about resume and pause along with its host, so both
            // are forwarded right after the superclass call.
            super.onResume();
            mMapView.onResume();
        }

        /**
         * 暂停
         */
        @Override
        protected void onPause()
        {
            super.onPause();
            mMapView.onPause();
        }

        /**
         * 销毁
         */
        @Override
        protected void onDestroy()
        {
            // Releases the track overlay and the marker manager before the map view they were
            // built on, then the map view, and calls the superclass last.
            if (mRouteLineOverlay != null)
            {
                mRouteLineOverlay.onDestroy();
                mRouteLineOverlay = null;
            }

            mMarkerAgentManager.onDestroy();
            mMapView.onDestroy();

            super.onDestroy();
        }

        /**
         * Lets RouteLineOverlay ask whether the screen is finishing during replay.
         */
        @Override
        public boolean isActivityFinish()
        {
            return isFinishing();
        }

        /**
         * Called by the line overlay when replay ends; it restores the same state as toggling
         * replay off, with the speed buttons hidden and unselected.
         */
        @Override
        public void onReplayStop()
        {
            mReplayTextView.setSelected(false);

            mReplayHalfTextView.setVisibility(View.GONE);
            mReplayNormalTextView.setVisibility(View.GONE);
            mReplayDoubleTextView.setVisibility(View.GONE);

            mReplayHalfTextView.setSelected(false);
            mReplayNormalTextView.setSelected(false);
            mReplayDoubleTextView.setSelected(false);
        }

        @Override
        public void onClick(View v)
        {
            // Dispatches by identity: replay toggle, speed buttons, the six headers, then the row
            // arrays in turn. Every branch returns, so at most one action runs per click.
            if (v == mReplayTextView)
            {
                // Toggling only shows or hides the speed choices; playback starts only when a
                // speed is picked.
                boolean selected = !mReplayTextView.isSelected();

                mReplayTextView.setSelected(selected);

                if (selected)
                {
                    mReplayHalfTextView.setVisibility(View.VISIBLE);
                    mReplayNormalTextView.setVisibility(View.VISIBLE);
                    mReplayDoubleTextView.setVisibility(View.VISIBLE);
                } else
                {
                    mReplayHalfTextView.setVisibility(View.GONE);
                    mReplayNormalTextView.setVisibility(View.GONE);
                    mReplayDoubleTextView.setVisibility(View.GONE);
                }
                return;
            } else if (v == mReplayHalfTextView || v == mReplayNormalTextView || v == mReplayDoubleTextView)
            {
                // Exactly one speed button is selected, and the map replays at that speed.
                mReplayHalfTextView.setSelected(v == mReplayHalfTextView);
                mReplayNormalTextView.setSelected(v == mReplayNormalTextView);
                mReplayDoubleTextView.setSelected(v == mReplayDoubleTextView);

                // Normal is 1.0; half gives 0.5 and double gives 2.
                float playSpeed = 1.0f;

                if (v == mReplayHalfTextView)
                    playSpeed = 0.5f;
                else if (v == mReplayDoubleTextView)
                    playSpeed = 2f;

                // The speed buttons can only be tapped after the track loaded and mReplayView
                // became visible, so mRouteLineOverlay is set here.
                mRouteLineOverlay.refreshRouteLine(playSpeed, this);
                return;
            } else if (v == mDangerTextView || v == mSkillAddTextView || v == mSkillDexTextView || v == mGreenTextView || v == mVehicleTextView || v == mCameraTextView)
            {
                // Headers do nothing until the track has loaded, since the marker sets are
                // requested only after it.
                if (mRouteLineOverlay == null)
                    return;

                boolean selected = !v.isSelected();

                if (v == mDangerTextView)
                {
                    // A missing set is fetched from the network here. The list opens when either
                    // set is already present; if both are missing, the click only starts the loads
                    // and the user has to click again once they arrive.
                    if (mRouteDrivingModelOverlay == null)
                        loadDrivingModels(mRoute.getR_ID(), false);
                    if (mRouteChangeLinesOverlay == null)
                        loadChangeLines(mRoute.getR_ID(), false);

                    if (mRouteDrivingModelOverlay == null && mRouteChangeLinesOverlay == null)
                        return;

                    showDangerPopLayout(selected);
                    showSkillAddPopLayout(false);
                    showSkillDexPopLayout(false);
                    showFuelGreenPopLayout(false);
                    showVehiclePopLayout(false);
                    showCameraPopLayout(false);
                } else if (v == mSkillAddTextView)
                {
                    // For the single-source headers the click either starts the network load or
                    // opens the list, never both, so the list opens only on a later click once the
                    // data exists.
                    if (mRouteDrivingModelOverlay == null)
                        loadDrivingModels(mRoute.getR_ID(), false);
                    else
                    {
                        showDangerPopLayout(false);
                        showSkillAddPopLayout(selected);
                        showSkillDexPopLayout(false);
                        showFuelGreenPopLayout(false);
                        showVehiclePopLayout(false);
                        showCameraPopLayout(false);
                    }
                } else if (v == mSkillDexTextView)
                {
                    if (mRouteDrivingModelOverlay == null)
                        loadDrivingModels(mRoute.getR_ID(), false);
                    else
                    {
                        showDangerPopLayout(false);
                        showSkillAddPopLayout(false);
                        showSkillDexPopLayout(selected);
                        showFuelGreenPopLayout(false);
                        showVehiclePopLayout(false);
                        showCameraPopLayout(false);
                    }
                } else if (v == mGreenTextView)
                {
                    // Like the danger header, the green list opens as soon as either driving
                    // models or features are loaded.
                    if (mRouteDrivingModelOverlay == null)
                        loadDrivingModels(mRoute.getR_ID(), false);
                    if (mRouteFeaturesOverlay == null)
                        loadRouteFeatures(mRoute.getR_ID(), false);

                    if (mRouteDrivingModelOverlay == null && mRouteFeaturesOverlay == null)
                        return;

                    showDangerPopLayout(false);
                    showSkillAddPopLayout(false);
                    showSkillDexPopLayout(false);
                    showFuelGreenPopLayout(selected);
                    showVehiclePopLayout(false);
                    showCameraPopLayout(false);
                } else if (v == mVehicleTextView)
                {
                    // The vehicle list opens only once the vehicle overlay exists; otherwise the
                    // click starts its network load.
                    if (mRouteVehicleOverlay == null)
                        loadRouteVehicle(mRoute.getR_ID(), false);
                    else
                    {
                        showDangerPopLayout(false);
                        showSkillAddPopLayout(false);
                        showSkillDexPopLayout(false);
                        showFuelGreenPopLayout(false);
                        showVehiclePopLayout(selected);
                        showCameraPopLayout(false);
                    }
                } else
                {
                    // Cameras load on the first click; later clicks open the list only when the
                    // header badge is visible, and otherwise show a toast that there is no camera
                    // data.
                    if (mRouteCamerasOverlay == null)
                        loadRouteCamera(mRoute.getR_ID(), false);
                    else if (mCameraNumTextView.getVisibility() != View.GONE)
                    {
                        showDangerPopLayout(false);
                        showSkillAddPopLayout(false);
                        showSkillDexPopLayout(false);
                        showFuelGreenPopLayout(false);
                        showVehiclePopLayout(false);
                        showCameraPopLayout(selected);

                        // With type 0 cameras there are no rows, so the header itself toggles
                        // those markers and the list just opened is hidden again; turning them off
                        // also closes any open info window.
                        if (mRouteCamerasOverlay.getCount(0) > 0)
                        {
                            mRouteCamerasOverlay.setTypeVisible(0, selected);

                            mCameraPopView.setVisibility(View.GONE);

                            if (!selected)
                                mBaiduMap.hideInfoWindow();

                        }
                    } else
                        MessageHelper.showToast("没有电子眼数据");
                }
                return;
            } else
            {
                // Finds the clicked row by scanning each row array. A row whose count view is
                // hidden is ignored, and any other click flips the row's selection and the
                // matching marker type.
                int index = 0;

                for (; index < mDangerItemTextViews.length; index++)
                {
                    if (v != mDangerItemTextViews[index])
                        continue;

                    if (mDangerItemNumTextViews[index].getVisibility() == View.GONE)
                        return;

                    boolean selected = !mDangerItemTextViews[index].isSelected();

                    mDangerItemTextViews[index].setSelected(selected);
                    mDangerItemNumTextViews[index].setSelected(selected);

                    int type;

                    switch (index)
                    {
                        case 0:
                            type = 1;
                            break;
                        case 1:
                            type = 2;
                            break;
                        case 2:
                            type = 3;
                            break;
                        case 3:
                            type = 4;
                            break;
                        case 4:
                            // Row 4 toggles the whole lane change overlay and returns before the
                            // driving-model call below.
                            mRouteChangeLinesOverlay.setVisible(selected);

                            if (!selected)
                                mBaiduMap.hideInfoWindow();

                            return;
                        case 5:
                            type = 6;
                            break;
                        case 6:
                            type = 7;
                            break;
                        case 7:
                            type = 8;
                            break;
                        default:
                            return;
                    }

                    mRouteDrivingModelOverlay.setTypeVisible(type, selected);

                    if (!selected)
                        mBaiduMap.hideInfoWindow();
                    return;
                }

                // Skill add rows toggle driving-model types 9 to 11; turning one off also closes
                // any open info window.
                for (index = 0; index < mSkillAddItemTextViews.length; index++)
                {
                    if (v != mSkillAddItemTextViews[index])
                        continue;

                    if (mSkillAddItemNumTextViews[index].getVisibility() == View.GONE)
                        return;

                    boolean selected = !mSkillAddItemTextViews[index].isSelected();

                    mSkillAddItemTextViews[index].setSelected(selected);
                    mSkillAddItemNumTextViews[index].setSelected(selected);

                    switch (index)
                    {
                        case 0:
                            mRouteDrivingModelOverlay.setTypeVisible(9, selected);
                            break;
                        case 1:
                            mRouteDrivingModelOverlay.setTypeVisible(10, selected);
                            break;
                        case 2:
                            mRouteDrivingModelOverlay.setTypeVisible(11, selected);
                            break;
                        default:
                            break;
                    }

                    if (!selected)
                        mBaiduMap.hideInfoWindow();
                    return;
                }

                for (index = 0; index < mSkillDexItemTextViews.length; index++)
                {
                    if (v != mSkillDexItemTextViews[index])
                        continue;

                    if (mSkillDexItemNumTextViews[index].getVisibility() == View.GONE)
                        return;

                    boolean selected = !mSkillDexItemTextViews[index].isSelected();

                    mSkillDexItemTextViews[index].setSelected(selected);
                    mSkillDexItemNumTextViews[index].setSelected(selected);

                    switch (index)
                    {
                        case 0:
                            mRouteDrivingModelOverlay.setTypeVisible(12, selected);
                            break;
                        case 1:
                            mRouteDrivingModelOverlay.setTypeVisible(13, selected);
                            break;
                        case 2:
                            mRouteDrivingModelOverlay.setTypeVisible(14, selected);
                            break;
                        case 3:
                            mRouteDrivingModelOverlay.setTypeVisible(15, selected);
                            break;
                        default:
                            break;
                    }

                    if (!selected)
                        mBaiduMap.hideInfoWindow();
                    return;
                }

                // Rows 0 to 3 toggle features types and rows 4 and 5 toggle driving-model types 20
                // and 21, matching the counts filled in setRouteFeaturesOverlay and
                // setFuelGreenData.
                for (index = 0; index < mGreenItemTextViews.length; index++)
                {
                    if (v != mGreenItemTextViews[index])
                        continue;

                    if (mGreenItemNumTextViews[index].getVisibility() == View.GONE)
                        return;

                    boolean selected = !mGreenItemTextViews[index].isSelected();

                    mGreenItemTextViews[index].setSelected(selected);
                    mGreenItemNumTextViews[index].setSelected(selected);

                    switch (index)
                    {
                        case 0:
                            mRouteFeaturesOverlay.setTypeVisible(1, selected);
                            break;
                        case 1:
                            mRouteFeaturesOverlay.setTypeVisible(2, selected);
                            break;
                        case 2:
                            mRouteFeaturesOverlay.setTypeVisible(3, selected);
                            break;
                        case 3:
                            mRouteFeaturesOverlay.setTypeVisible(4, selected);
                            break;
                        case 4:
                            mRouteDrivingModelOverlay.setTypeVisible(20, selected);
                            break;
                        case 5:
                            mRouteDrivingModelOverlay.setTypeVisible(21, selected);
                            break;
                        default:
                            break;
                    }

                    if (!selected)
                        mBaiduMap.hideInfoWindow();
                    return;
                }

                for (index = 0; index < mVehicleItemTextViews.length; index++)
                {
                    if (v != mVehicleItemTextViews[index])
                        continue;

                    // Vehicle rows have no count views, so the only check is that the overlay has
                    // been loaded.
                    if (mRouteVehicleOverlay == null)
                        return;

                    boolean selected = !mVehicleItemTextViews[index].isSelected();
                    int type;

                    // Rows do not map to types in order: row 1 is type 3 and row 5 is type 2.
                    switch (index)
                    {
                        case 0:
                            type = 1;
                            break;
                        case 1:
                            type = 3;
                            break;
                        case 2:
                            type = 4;
                            break;
                        case 3:
                            type = 5;
                            break;
                        case 4:
                            type = 6;
                            break;
                        case 5:
                            type = 2;
                            break;
                        case 6:
                            type = 9;
                            break;
                        case 7:
                            type = 7;
                            break;
                        case 8:
                            type = 8;
                            break;
                        default:
                            throw new IllegalArgumentException("Illegal index" + index);
                    }

                    // The row's selected state changes only when setTypeVisible returns more than
                    // zero; otherwise a toast reports that the item has no data.
                    if (mRouteVehicleOverlay.setTypeVisible(type, selected) > 0)
                        mVehicleItemTextViews[index].setSelected(selected);
                    else
                        MessageHelper.showToast("没有该数据项数据");

                    if (!selected)
                        mBaiduMap.hideInfoWindow();
                    return;
                }

                // Camera rows toggle camera types 1 to 5, the same order setRouteCamerasOverlay
                // used to fill their counts.
                for (index = 0; index < mCameraItemTextViews.length; index++)
                {
                    if (v != mCameraItemTextViews[index])
                        continue;

                    if (mCameraItemNumTextViews[index].getVisibility() == View.GONE)
                        return;

                    boolean selected = !mCameraItemTextViews[index].isSelected();

                    mCameraItemTextViews[index].setSelected(selected);
                    mCameraItemNumTextViews[index].setSelected(selected);

                    int type;

                    switch (index)
                    {
                        case 0:
                            type = 1;
                            break;
                        case 1:
                            type = 2;
                            break;
                        case 2:
                            type = 3;
                            break;
                        case 3:
                            type = 4;
                            break;
                        case 4:
                            type = 5;
                            break;
                        default:
                            return;
                    }

                    mRouteCamerasOverlay.setTypeVisible(type, selected);

                    if (!selected)
                        mBaiduMap.hideInfoWindow();
                    return;
                }
            }
        }

        /**
         * Asks for an integer code and passes it to both the track overlay and the marker manager,
         * then makes the line visible again. The dialog is built once and then reused.
         */
        private void showDecode()
        {
            if (mCommonIntegerInputDialog == null)
            {
                mCommonIntegerInputDialog = new CommonIntegerInputDialog(getContext());
                mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>()
                {
                    @Override
                    public void onSureClick(int num, Integer result)
                    {
                        // 路线显示
                        if (mRouteLineOverlay != null)
                        {
                            mRouteLineOverlay.decode(result);
                            mRouteLineOverlay.setLineVisible();
                        }

                        // 标记显示
                        mMarkerAgentManager.decode(result);
                    }
                });
            }

            // The dialog is shown with the arguments 0, 4 and Integer.MAX_VALUE and the title and
            // hint strings given here.
            mCommonIntegerInputDialog.showDialog(0, 4, "密码", "4位数字密码", Integer.MAX_VALUE);
        }

        private void showRightDecodeView()
        {
            // Adds a right-hand action in the top bar that reopens the code dialog, and also opens
            // the dialog at once. If there is no head activity, neither happens.
            BaseCommonTopFragmentActivity headActivity = RouteMapFragment.this.getHeadActivity();
            if (headActivity != null)
            {
                headActivity.getRightTextView().setVisibility(View.VISIBLE);
                headActivity.getRightTextView().setText("解密");
                headActivity.getRightTextView().setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showDecode();
                    }
                });

                showDecode();
            }
        }

        /**
         * 加载轨迹
         */
        private void loadRouteLine(final long route_id)
        {
            // Fetches the track first; only its success makes the map usable and starts every
            // other load.
            new RouteLatLngsJumpTask(route_id).start(new SilentToastTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object data)
                {
                    // With no track there is a toast and nothing else, so replay stays hidden and
                    // the headers keep ignoring clicks.
                    if (data == null)
                    {
                        MessageHelper.showToast("该行程没有GPS数据");
                        return;
                    }

                    TrackData trackData = (TrackData) data;

                    // 显示回放
                    mReplayView.setVisibility(View.VISIBLE);

                    // The points list feeds both the line overlay and, through its first and last
                    // entries, the start and end markers.
                    List<double[]> trackDataPoints = trackData.getPoints();

                    // Once the line exists, a route with R_GPS_DEAL 2 gets the code dialog and its
                    // top bar action. The start and end markers are then built, and the six marker
                    // sets are requested from local storage; each falls back to the network on its
                    // own when its local result is null.
                    mRouteLineOverlay = new RouteLineOverlay(mMapView, trackDataPoints, trackData.getSpeeds());

                    // 加密点可以解密
                    if (mRoute.getR_GPS_DEAL() == 2)
                        showRightDecodeView();

                    // 加载本地数据:起点、终点
                    loadLocalAddress(route_id, trackDataPoints.get(0), trackDataPoints.get(trackDataPoints.size() - 1));

                    // 加载本地数据:驾驶模型
                    loadDrivingModels(route_id, true);
                    // 加载本地数据:踏板
                    loadRoutePedal(route_id, true);
                    // 加载本地数据:车道线变更
                    loadChangeLines(route_id, true);
                    // 加载本地数据:电子眼
                    loadRouteCamera(route_id, true);
                    // 加载本地数据:车辆数据
                    loadRouteVehicle(route_id, true);
                    // 加载本地数据:节油巡航
                    loadRouteFeatures(route_id, true);
                }
            });
        }
    }
}
