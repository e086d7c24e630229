/*
 * Shows one recorded trip on a map by drawing its GPS track and layering event overlays on it:
 * driving models, pedal points, lane changes, cameras, vehicle parameters, fuel features and
 * start/end addresses. onCreate builds the views, reads the trip and a TYPE/INDEX preselection
 * from the intent, and requests the track. Only a successful track response starts the other
 * loaders; each tries stored results first and falls back to a remote request when they return
 * null. All overlays register with one MarkerAgentManager, whose marker clicks fill a shared pop
 * view shown as the map's info window. Each overlay setter refreshes tab badges and then applies
 * the preselection.
 */
package com.prirevan.gooddriver.ui.activity.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.a.DefaultRequestCallback;
import com.prirevan.gooddriver.g.d.RouteCamerasRequest;
import com.prirevan.gooddriver.g.d.RouteLaneChangesRequest;
import com.prirevan.gooddriver.g.d.DriveModelsRequest;
import com.prirevan.gooddriver.g.d.RouteFeaturesRequest;
import com.prirevan.gooddriver.g.d.RouteTrackRequest;
import com.prirevan.gooddriver.g.d.RoutePedalsRequest;
import com.prirevan.gooddriver.g.d.RouteVehicleParameterRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.h.TextCheckUtils;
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
import com.prirevan.gooddriver.model.local.SpeedTrack;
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
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCameraModifyActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.view.map.RouteMapPopView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for its own views, marker listener for the manager, replay listener for
 * the track overlay and camera listener for the pop view. Every callback therefore reaches the
 * object that owns the overlay fields and tab views.
 */
public class RouteMapActivity extends BaseCommonTopActivity implements View.OnClickListener, MarkerAgentManager.OnMarkerItemClickListener, RouteLineOverlay.OnReplayListener, RouteMapPopView.OnCameraClickListener {
    /**
     * Extra keys written by getIntent and toMap and read back in getDataFromIntent; the trip
     * itself travels under the ROUTE class name.
     */
    private static final String TYPE_KEY = "TYPE";
    private static final String INDEX_KEY = "INDEX";

    /**
     * TYPE values choose which tab category an opening request targets, and handleIntentData
     * compares the TYPE field against them. TYPE_NONE matches no case, so nothing is preselected.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SAFE = 1;
    public static final int TYPE_FUELGREEN = 2;
    public static final int TYPE_SKILL_DEX = 3;
    public static final int TYPE_SKILL_ADD = 4;
    public static final int TYPE_VEHICLE = 5;
    public static final int TYPE_CAMERA = 6;

    /**
     * Safety indexes follow the order of the id arrays in initSafeView, so each value indexes
     * mDangerItemTextViews and mDangerItemNumTextViews directly. INDEX_NONE is the default when
     * the extra is absent and matches no case in handleIntentData.
     */
    public static final int INDEX_NONE = -1;
    public static final int INDEX_SAFE_SMS = 0;
    public static final int INDEX_SAFE_PHONE = 1;
    public static final int INDEX_SAFE_TURN = 2;
    public static final int INDEX_SAFE_BREAK = 3;
    public static final int INDEX_SAFE_ACC = 4;
    public static final int INDEX_SAFE_VSS = 5;
    public static final int INDEX_SAFE_LONG = 6;
    public static final int INDEX_SAFE_KDHX = 7;

    /**
     * Green indexes follow the six label and count arrays in initFuelGreenView. INDEX_GREEN_NONE
     * instead indexes the three-entry frame array mGreenItemViews, where slot 2 is the frame that
     * starts visible and is hidden once feature types 1 or 2 have counts.
     */
    public static final int INDEX_GREEN_QITING = 0;
    public static final int INDEX_GREEN_DIANDONG = 1;
    private static final int INDEX_GREEN_NONE = 2;
    public static final int INDEX_GREEN_XUNHANG = 2;
    public static final int INDEX_GREEN_LINGYOUHAO = 3;
    public static final int INDEX_GREEN_STOP = 4;
    public static final int INDEX_GREEN_ZZTT = 5;

    /**
     * Skill-bad indexes follow initSkillDexView; click handling maps index i to driving-model type
     * 12 + i, so INDEX_SKILL_BAD_GEAR (3) becomes type 15.
     */
    public static final int INDEX_SKILL_BAD_ADD = 0;
    public static final int INDEX_SKILL_BAD_BREAK = 1;
    public static final int INDEX_SKILL_BAD_WAVE = 2;
    public static final int INDEX_SKILL_BAD_GEAR = 3;

    /**
     * Skill-good indexes follow initSkillAddView and map index i to driving-model type 9 + i, so
     * INDEX_SKILL_GOOD_BREAK (2) becomes type 11.
     */
    public static final int INDEX_SKILL_GOOD_PINGWEN = 0;
    public static final int INDEX_SKILL_GOOD_SLIDETURN = 1;
    public static final int INDEX_SKILL_GOOD_BREAK = 2;

    /**
     * Camera indexes follow initCameraView; index i toggles camera type i + 1, so
     * INDEX_CAMERA_SPEEDLIMIT (4) becomes type 5.
     */
    public static final int INDEX_CAMERA_CAPTURE = 0;
    public static final int INDEX_CAMERA_LIGHT = 1;
    public static final int INDEX_CAMERA_ROAD = 2;
    public static final int INDEX_CAMERA_MONITOR = 3;
    public static final int INDEX_CAMERA_SPEEDLIMIT = 4;

    /**
     * Vehicle indexes follow the nine labels in initVehicleView, but the overlay types differ in
     * order: MAX_VSS 1, MAX_APP_D 2, MAX_RPM 3, MIN_RPM 4, MAX_ECT 5, MIN_ECT 6, MAX_ACC 7,
     * MIN_ACC 8, MAX_TP 9.
     */
    public static final int INDEX_VEHICLE_MAX_VSS = 0;
    public static final int INDEX_VEHICLE_MAX_RPM = 1;
    public static final int INDEX_VEHICLE_MIN_RPM = 2;
    public static final int INDEX_VEHICLE_MAX_ECT = 3;
    public static final int INDEX_VEHICLE_MIN_ECT = 4;
    public static final int INDEX_VEHICLE_MAX_APP_D = 5;
    public static final int INDEX_VEHICLE_MAX_TP = 6;
    public static final int INDEX_VEHICLE_MAX_ACC = 7;
    public static final int INDEX_VEHICLE_MIN_ACC = 8;

    /**
     * Taken from mMapView in initView; used to show and hide the single info window and to move
     * the map centre.
     */
    private BaiduMap mBaiduMap;
    /**
     * Every event overlay is registered here through addItemizedOverlay. The manager sends marker
     * clicks back through onShowPopView and onHidePopView, and it receives the decode key together
     * with the track overlay.
     */
    private MarkerAgentManager mMarkerAgentManager;
    private MapView mMapView;
    /**
     * Assigned only when the track request succeeds with data. Tab clicks return early while it is
     * null, and decode and onDestroy check it before use.
     */
    private RouteLineOverlay mRouteLineOverlay;

    /**
     * One pop view is reused for every marker type. It is refilled before each showPopup, so only
     * one info window is ever shown.
     */
    private RouteMapPopView mRouteMapPopView;

    /**
     * Created on the first onRightClick and kept, so later clicks reuse the same dialog and
     * listener.
     */
    private CommonIntegerInputDialog mCommonIntegerInputDialog = null;

    /**
     * Replay row, hidden until the track loads. The three speed buttons are visible only while the
     * replay toggle is selected.
     */
    private View mReplayView = null;
    private TextView mReplayTextView = null;
    private TextView mReplayHalfTextView = null;
    private TextView mReplayNormalTextView = null;
    private TextView mReplayDoubleTextView = null;

    // 驾驶员安全
    private TextView mDangerTextView = null;
    /**
     * Badge on the safety tab with the total over all eight safety items; it is hidden when the
     * total is zero.
     */
    private TextView mDangerNumTextView = null; // 危险点个数
    private View mDangerPopView = null;
    private TextView[] mDangerItemTextViews = null;   // 驾驶员安全各单项
    /**
     * Count views double as a gate: while a count view is GONE, clicks on its item are ignored and
     * the preselection skips it.
     */
    private TextView[] mDangerItemNumTextViews = null;// 驾驶员安全各单项数

    // 驾驶员加分项
    private TextView mSkillAddTextView = null;
    /**
     * Same layout as the safety group: badge total, pop panel, item labels and per-item counts,
     * all filled by setSkillGoodData.
     */
    private TextView mSkillAddNumTextView = null;
    private View mSkillAddPopView = null;
    private TextView[] mSkillAddItemTextViews = null;
    private TextView[] mSkillAddItemNumTextViews = null;

    // 驾驶员减分项
    private TextView mSkillDexTextView = null;
    /**
     * Filled by setSkillBadData from driving-model types 12 to 15.
     */
    private TextView mSkillDexNumTextView = null;
    private View mSkillDexPopView = null;
    private TextView[] mSkillDexItemTextViews = null;
    private TextView[] mSkillDexItemNumTextViews = null;

    // 环保
    private TextView mGreenTextView = null;
    /**
     * Fuel badge; its total is recomputed by both setFuelGreenData and setRouteFeaturesOverlay
     * because its items come from two overlays.
     */
    private TextView mGreenNumTextView = null;
    private View mGreenPopView = null;
    /**
     * Three frames found by initFuelGreenView, separate from the six labels and counts; slots 0
     * and 1 frame the first two items and slot 2 is the INDEX_GREEN_NONE frame.
     */
    private View[] mGreenItemViews = null;
    private TextView[] mGreenItemTextViews = null;
    private TextView[] mGreenItemNumTextViews = null;

    // 电子眼
    private TextView mCameraTextView = null;
    /**
     * Camera badge; its visibility also decides whether the camera tab opens, because onClick
     * shows a toast and returns while it is GONE.
     */
    private TextView mCameraNumTextView = null;
    private View mCameraPopView = null;
    private TextView[] mCameraItemTextViews = null;
    private TextView[] mCameraItemNumTextViews = null;

    // 车辆诊断
    private TextView mVehicleTextView = null;
    /**
     * Vehicle badge shows the overlay's total count from setRouteVehicleOverlay.
     */
    private TextView mVehicleNumTextView = null;
    private View mVehiclePopView = null;
    /**
     * Vehicle items have no per-item count views; their selection depends on the value returned by
     * RouteVehicleOverlay.setTypeVisible instead.
     */
    private TextView[] mVehicleItemTextViews = null;

    /**
     * Each overlay field stays null until its loader delivers. The loaders and their callbacks
     * test these fields before setting them, so a later local or remote result does not replace an
     * overlay already set.
     */
    private RouteAddressPointOverlay mRouteAddressPointOverlay = null;
    private RouteDrivingModelOverlay mRouteDrivingModelOverlay = null;
    private RoutePedalOverlay mRoutePedalOverlay = null;
    private RouteChangeLinesOverlay mRouteChangeLinesOverlay = null;
    private RouteCamerasOverlay mRouteCamerasOverlay = null;
    private RouteVehicleOverlay mRouteVehicleOverlay = null;
    private RouteFeaturesOverlay mRouteFeaturesOverlay = null;

    /**
     * The trip passed as a serializable extra. Its id drives every request, and its R_GPS_DEAL
     * value controls the decode button and whether address popups appear.
     */
    private ROUTE mRoute = null;

    /**
     * Preselection requested by the caller; read once in getDataFromIntent and applied by
     * handleIntentData each time an overlay is set.
     */
    private int TYPE = TYPE_NONE;
    private int INDEX = 0;

    /**
     * Registers an overlay with the marker manager; each overlay setter calls this before
     * computing counts.
     */
    private void addItemizedOverlay(MarkerAgent mMarkerAgent) {
        mMarkerAgentManager.addMarkerAgent(mMarkerAgent);
    }

    /**
     * Passes the dialog's integer to the track overlay and to the marker manager for all
     * registered overlays. The track line is made visible again after its decode, and the manager
     * is called even when no track overlay exists yet.
     */
    private void decode(final int mKey) {
        if (mRouteLineOverlay != null) {
            mRouteLineOverlay.decode(mKey);
            mRouteLineOverlay.setLineVisible();
        }
        mMarkerAgentManager.decode(mKey);
    }

    /**
     * Must run after initView because it writes the vehicle price into mRouteMapPopView, which
     * initView creates. When no vehicle matches the trip's UV_ID, the price is left unset.
     */
    private void getDataFromIntent() {
        mRoute = (ROUTE) getIntent().getSerializableExtra(ROUTE.class.getName());
        USER_VEHICLE mUserVehicle = VehicleLookupUtils.getVehicleById(mRoute.getUV_ID());
        if (mUserVehicle != null)
            mRouteMapPopView.setPrice(mUserVehicle.getPrice());

        // Defaults keep an intent built without these extras from preselecting anything: TYPE_NONE
        // and INDEX_NONE match no case in handleIntentData.
        TYPE = getIntent().getIntExtra(TYPE_KEY, TYPE_NONE);
        INDEX = getIntent().getIntExtra(INDEX_KEY, INDEX_NONE);
    }

    /**
     * Builds the launch intent with the preselection and the trip under the ROUTE class name key,
     * the same key getDataFromIntent reads. It is static and takes arguments, so it does not clash
     * with Activity's instance getIntent().
     */
    public static Intent getIntent(Context mContext, ROUTE mRoute, int TYPE, int INDEX) {
        Intent mIntent = new Intent(mContext, RouteMapActivity.class);
        mIntent.putExtra(TYPE_KEY, TYPE);
        mIntent.putExtra(INDEX_KEY, INDEX);
        mIntent.putExtra(ROUTE.class.getName(), mRoute);
        return mIntent;
    }

    /**
     * Applies the caller's TYPE/INDEX preselection to the overlay that was just set, marking the
     * matching label and count selected and showing that event type. Each setter fills the count
     * views before calling here, so the GONE checks skip items with no events. A category split
     * across overlays is handled by whichever overlay carries the item: TYPE_SAFE with
     * INDEX_SAFE_ACC waits for the change-lines overlay.
     */
    private void handleIntentData(MarkerAgent mMarkerAgent) {
        if (mMarkerAgent instanceof RouteDrivingModelOverlay) {
            RouteDrivingModelOverlay mRouteDrivingModelOverlay = (RouteDrivingModelOverlay) mMarkerAgent;
            switch (TYPE) {
                case TYPE_SAFE:
                    switch (INDEX) {
                        case INDEX_SAFE_SMS:
                            // Safety item i shows driving-model type i + 1; for example
                            // INDEX_SAFE_SMS (0) shows type 1.
                            if (mDangerItemNumTextViews[0].getVisibility() != View.GONE) {
                                mDangerItemTextViews[0].setSelected(true);
                                mDangerItemNumTextViews[0].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(1, true);
                            }
                            break;
                        case INDEX_SAFE_PHONE:
                            if (mDangerItemNumTextViews[1].getVisibility() != View.GONE) {
                                mDangerItemTextViews[1].setSelected(true);
                                mDangerItemNumTextViews[1].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(2, true);
                            }
                            break;
                        case INDEX_SAFE_TURN:
                            if (mDangerItemNumTextViews[2].getVisibility() != View.GONE) {
                                mDangerItemTextViews[2].setSelected(true);
                                mDangerItemNumTextViews[2].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(3, true);
                            }
                            break;
                        case INDEX_SAFE_BREAK:
                            if (mDangerItemNumTextViews[3].getVisibility() != View.GONE) {
                                mDangerItemTextViews[3].setSelected(true);
                                mDangerItemNumTextViews[3].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(4, true);
                            }
                            break;
                        // INDEX_SAFE_ACC (4) has no case here because it lives on the lane-change
                        // overlay, so INDEX_SAFE_VSS (5) maps to type 6 and INDEX_SAFE_KDHX (7) to
                        // type 8.
                        case INDEX_SAFE_VSS:
                            if (mDangerItemNumTextViews[5].getVisibility() != View.GONE) {
                                mDangerItemTextViews[5].setSelected(true);
                                mDangerItemNumTextViews[5].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(6, true);
                            }
                            break;
                        case INDEX_SAFE_LONG:
                            if (mDangerItemNumTextViews[6].getVisibility() != View.GONE) {
                                mDangerItemTextViews[6].setSelected(true);
                                mDangerItemNumTextViews[6].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(7, true);
                            }
                            break;
                        case INDEX_SAFE_KDHX:
                            if (mDangerItemNumTextViews[7].getVisibility() != View.GONE) {
                                mDangerItemTextViews[7].setSelected(true);
                                mDangerItemNumTextViews[7].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(8, true);
                            }
                            break;
                    }
                    break;
                // Skill-bad index i selects driving-model type 12 + i.
                case TYPE_SKILL_DEX:
                    switch (INDEX) {
                        case INDEX_SKILL_BAD_ADD:
                            if (mSkillDexItemNumTextViews[0].getVisibility() != View.GONE) {
                                mSkillDexItemTextViews[0].setSelected(true);
                                mSkillDexItemNumTextViews[0].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(12, true);
                            }
                            break;
                        case INDEX_SKILL_BAD_BREAK:
                            if (mSkillDexItemNumTextViews[1].getVisibility() != View.GONE) {
                                mSkillDexItemTextViews[1].setSelected(true);
                                mSkillDexItemNumTextViews[1].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(13, true);
                            }
                            break;
                        case INDEX_SKILL_BAD_WAVE:
                            if (mSkillDexItemNumTextViews[2].getVisibility() != View.GONE) {
                                mSkillDexItemTextViews[2].setSelected(true);
                                mSkillDexItemNumTextViews[2].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(14, true);
                            }
                            break;
                        case INDEX_SKILL_BAD_GEAR:
                            if (mSkillDexItemNumTextViews[3].getVisibility() != View.GONE) {
                                mSkillDexItemTextViews[3].setSelected(true);
                                mSkillDexItemNumTextViews[3].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(15, true);
                            }
                            break;
                    }
                    break;
                // Skill-good index i selects driving-model type 9 + i.
                case TYPE_SKILL_ADD:
                    switch (INDEX) {
                        case INDEX_SKILL_GOOD_PINGWEN:
                            if (mSkillAddItemNumTextViews[0].getVisibility() != View.GONE) {
                                mSkillAddItemTextViews[0].setSelected(true);
                                mSkillAddItemNumTextViews[0].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(9, true);
                            }
                            break;
                        case INDEX_SKILL_GOOD_SLIDETURN:
                            if (mSkillAddItemNumTextViews[1].getVisibility() != View.GONE) {
                                mSkillAddItemTextViews[1].setSelected(true);
                                mSkillAddItemNumTextViews[1].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(10, true);
                            }
                            break;
                        case INDEX_SKILL_GOOD_BREAK:
                            if (mSkillAddItemNumTextViews[2].getVisibility() != View.GONE) {
                                mSkillAddItemTextViews[2].setSelected(true);
                                mSkillAddItemNumTextViews[2].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(11, true);
                            }
                            break;
                    }
                    break;
                // Green items 0 to 3 map to feature types 1 to 4 through the features overlay
                // field; items 4 and 5 map to driving-model types 20 and 21.
                case TYPE_FUELGREEN:
                    switch (INDEX) {
                        case INDEX_GREEN_QITING:
                            if (mGreenItemNumTextViews[0].getVisibility() != View.GONE) {
                                mGreenItemTextViews[0].setSelected(true);
                                mGreenItemNumTextViews[0].setSelected(true);
                                this.mRouteFeaturesOverlay.setTypeVisible(1, true);
                            }
                            break;
                        case INDEX_GREEN_DIANDONG:
                            if (mGreenItemNumTextViews[1].getVisibility() != View.GONE) {
                                mGreenItemTextViews[1].setSelected(true);
                                mGreenItemNumTextViews[1].setSelected(true);
                                this.mRouteFeaturesOverlay.setTypeVisible(2, true);
                            }
                            break;
                        case INDEX_GREEN_XUNHANG:
                            if (mGreenItemNumTextViews[2].getVisibility() != View.GONE) {
                                mGreenItemTextViews[2].setSelected(true);
                                mGreenItemNumTextViews[2].setSelected(true);
                                this.mRouteFeaturesOverlay.setTypeVisible(3, true);
                            }
                            break;
                        case INDEX_GREEN_LINGYOUHAO:
                            if (mGreenItemNumTextViews[3].getVisibility() != View.GONE) {
                                mGreenItemTextViews[3].setSelected(true);
                                mGreenItemNumTextViews[3].setSelected(true);
                                this.mRouteFeaturesOverlay.setTypeVisible(4, true);
                            }
                            break;
                        case INDEX_GREEN_STOP:
                            if (mGreenItemNumTextViews[4].getVisibility() != View.GONE) {
                                mGreenItemTextViews[4].setSelected(true);
                                mGreenItemNumTextViews[4].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(20, true);
                            }
                            break;
                        case INDEX_GREEN_ZZTT:
                            if (mGreenItemNumTextViews[5].getVisibility() != View.GONE) {
                                mGreenItemTextViews[5].setSelected(true);
                                mGreenItemNumTextViews[5].setSelected(true);
                                mRouteDrivingModelOverlay.setTypeVisible(21, true);
                            }
                            break;
                    }
                    break;
            }
        } else if (mMarkerAgent instanceof RouteChangeLinesOverlay) {
            // The lane-change overlay carries only the acceleration safety item (index 4), and it
            // has one visibility switch instead of per-type visibility.
            RouteChangeLinesOverlay mRouteChangeLinesOverlay = (RouteChangeLinesOverlay) mMarkerAgent;
            switch (TYPE) {
                case TYPE_SAFE:
                    switch (INDEX) {
                        case INDEX_SAFE_ACC:
                            if (mDangerItemNumTextViews[4].getVisibility() != View.GONE) {
                                mDangerItemTextViews[4].setSelected(true);
                                mDangerItemNumTextViews[4].setSelected(true);
                                mRouteChangeLinesOverlay.setVisible(true);
                            }
                            break;
                    }
                    break;
            }
        } else if (mMarkerAgent instanceof RouteVehicleOverlay) {
            // No count views exist for vehicle items, so the return value of setTypeVisible gates
            // the label selection; a value of zero or more selects it. For example
            // INDEX_VEHICLE_MAX_TP (6) shows type 9 and selects label 6.
            RouteVehicleOverlay mRouteVehicleOverlay = (RouteVehicleOverlay) mMarkerAgent;
            switch (TYPE) {
                case TYPE_VEHICLE:
                    switch (INDEX) {
                        case INDEX_VEHICLE_MAX_APP_D:
                            if (mRouteVehicleOverlay.setTypeVisible(2, true) >= 0)
                                mVehicleItemTextViews[5].setSelected(true);
                            break;
                        case INDEX_VEHICLE_MAX_ACC:
                            if (mRouteVehicleOverlay.setTypeVisible(7, true) >= 0)
                                mVehicleItemTextViews[7].setSelected(true);
                            break;
                        case INDEX_VEHICLE_MAX_ECT:
                            if (mRouteVehicleOverlay.setTypeVisible(5, true) >= 0)
                                mVehicleItemTextViews[3].setSelected(true);
                            break;
                        case INDEX_VEHICLE_MAX_TP:
                            if (mRouteVehicleOverlay.setTypeVisible(9, true) >= 0)
                                mVehicleItemTextViews[6].setSelected(true);
                            break;
                        case INDEX_VEHICLE_MAX_VSS:
                            if (mRouteVehicleOverlay.setTypeVisible(1, true) >= 0)
                                mVehicleItemTextViews[0].setSelected(true);
                            break;
                        case INDEX_VEHICLE_MAX_RPM:
                            if (mRouteVehicleOverlay.setTypeVisible(3, true) >= 0)
                                mVehicleItemTextViews[1].setSelected(true);
                            break;
                        case INDEX_VEHICLE_MIN_ACC:
                            if (mRouteVehicleOverlay.setTypeVisible(8, true) >= 0)
                                mVehicleItemTextViews[8].setSelected(true);
                            break;
                        case INDEX_VEHICLE_MIN_ECT:
                            if (mRouteVehicleOverlay.setTypeVisible(6, true) >= 0)
                                mVehicleItemTextViews[4].setSelected(true);
                            break;
                        case INDEX_VEHICLE_MIN_RPM:
                            if (mRouteVehicleOverlay.setTypeVisible(4, true) >= 0)
                                mVehicleItemTextViews[2].setSelected(true);
                            break;
                    }
                    break;
            }
        } else if (mMarkerAgent instanceof RouteFeaturesOverlay) {
            // Repeats the green mapping for feature types 1 to 4. The first two cases check the
            // frames in mGreenItemViews, which setRouteFeaturesOverlay has just made visible when
            // their counts are positive.
            RouteFeaturesOverlay mRouteFeaturesOverlay = (RouteFeaturesOverlay) mMarkerAgent;
            switch (TYPE) {
                case TYPE_FUELGREEN:
                    switch (INDEX) {
                        case INDEX_GREEN_QITING:
                            if (mGreenItemViews[0].getVisibility() != View.GONE) {
                                mGreenItemTextViews[0].setSelected(true);
                                mGreenItemNumTextViews[0].setSelected(true);
                                mRouteFeaturesOverlay.setTypeVisible(1, true);
                            }
                            break;
                        case INDEX_GREEN_DIANDONG:
                            if (mGreenItemViews[1].getVisibility() != View.GONE) {
                                mGreenItemTextViews[1].setSelected(true);
                                mGreenItemNumTextViews[1].setSelected(true);
                                mRouteFeaturesOverlay.setTypeVisible(2, true);
                            }
                            break;
                        case INDEX_GREEN_XUNHANG:
                            if (mGreenItemNumTextViews[2].getVisibility() != View.GONE) {
                                mGreenItemTextViews[2].setSelected(true);
                                mGreenItemNumTextViews[2].setSelected(true);
                                mRouteFeaturesOverlay.setTypeVisible(3, true);
                            }
                            break;
                        case INDEX_GREEN_LINGYOUHAO:
                            if (mGreenItemNumTextViews[3].getVisibility() != View.GONE) {
                                mGreenItemTextViews[3].setSelected(true);
                                mGreenItemNumTextViews[3].setSelected(true);
                                mRouteFeaturesOverlay.setTypeVisible(4, true);
                            }
                            break;
                    }
                    break;
            }
        }
    }


    /**
     * Wires the camera tab and its panel. The badge, the panel and all five count views start
     * GONE; setRouteCamerasOverlay reveals counts per type, or only the badge when type 0 cameras
     * exist.
     */
    private void initCameraView() {
        mCameraTextView = (TextView) findViewById(R.id.route_map_main_camera_tv);
        mCameraTextView.setOnClickListener(this);
        mCameraNumTextView = (TextView) findViewById(R.id.route_map_main_camera_num_tv);
        mCameraNumTextView.setVisibility(View.GONE);

        mCameraPopView = findViewById(R.id.route_map_pop_camera_ll);
        mCameraPopView.setVisibility(View.GONE);

        // This order defines the INDEX_CAMERA positions; the count ids below must stay in the same
        // order because one index addresses both arrays.
        int[] mResIds = {R.id.route_map_pop_camera_trafficlightcapture_tv,
                R.id.route_map_pop_camera_trafficlight_tv, R.id.route_map_pop_camera_road_tv,
                R.id.route_map_pop_camera_monitor_tv, R.id.route_map_pop_camera_speedlimit_tv};

        mCameraItemTextViews = new TextView[mResIds.length];

        for (int i = 0; i < mResIds.length; i++) {
            mCameraItemTextViews[i] = (TextView) findViewById(mResIds[i]);
            mCameraItemTextViews[i].setOnClickListener(this);
        }

        // Count views start hidden, which blocks clicks on their labels until
        // setRouteCamerasOverlay shows a positive count.
        int[] mIdsNum = {R.id.route_map_pop_camera_trafficlightcapture_num_tv,
                R.id.route_map_pop_camera_trafficlight_num_tv, R.id.route_map_pop_camera_road_num_tv,
                R.id.route_map_pop_camera_monitor_num_tv, R.id.route_map_pop_camera_speedlimit_num_tv};

        mCameraItemNumTextViews = new TextView[mIdsNum.length];

        for (int i = 0; i < mIdsNum.length; i++) {
            mCameraItemNumTextViews[i] = (TextView) findViewById(mIdsNum[i]);
            mCameraItemNumTextViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * Wires the fuel tab, its panel and three view groups: three frames, six labels and six count
     * views.
     */
    private void initFuelGreenView() {
        mGreenTextView = (TextView) findViewById(R.id.route_map_main_fuelgreen_tv);
        mGreenTextView.setOnClickListener(this);
        mGreenNumTextView = (TextView) findViewById(R.id.route_map_main_fuelgreen_num_tv);
        mGreenNumTextView.setVisibility(View.GONE);

        mGreenPopView = findViewById(R.id.route_map_pop_fuelgreen_ll);
        mGreenPopView.setVisibility(View.GONE);

        int[] mResIds = {R.id.route_map_pop_fuelgreen_qiting_fl,
                R.id.route_map_pop_fuelgreen_diandong_fl, R.id.route_map_pop_fuelgreen_none_fl};

        mGreenItemViews = new View[mResIds.length];
        for (int i = 0; i < mResIds.length; i++) {
            mGreenItemViews[i] = findViewById(mResIds[i]);
            // Only the frame at INDEX_GREEN_NONE starts visible; the other two frames wait for
            // positive counts in setRouteFeaturesOverlay.
            mGreenItemViews[i].setVisibility(i == INDEX_GREEN_NONE ? View.VISIBLE : View.GONE);
        }


        // Six label ids in INDEX_GREEN order; the count ids below keep the same order because
        // click handling uses one index for both arrays.
        int[] mIds = {R.id.route_map_pop_fuelgreen_qiting_tv,
                R.id.route_map_pop_fuelgreen_diandong_tv, R.id.route_map_pop_fuelgreen_xunhang_tv,
                R.id.route_map_pop_fuelgreen_lingyouhao_tv, R.id.route_map_pop_fuelgreen_stop_tv,
                R.id.route_map_pop_fuelgreen_zztt_tv};

        mGreenItemTextViews = new TextView[mIds.length];

        for (int i = 0; i < mIds.length; i++) {
            mGreenItemTextViews[i] = (TextView) findViewById(mIds[i]);
            mGreenItemTextViews[i].setOnClickListener(this);
        }

        int[] mIdsNum = {R.id.route_map_pop_fuelgreen_qiting_num_tv,
                R.id.route_map_pop_fuelgreen_diandong_num_tv, R.id.route_map_pop_fuelgreen_xunhang_num_tv,
                R.id.route_map_pop_fuelgreen_lingyouhao_num_tv, R.id.route_map_pop_fuelgreen_stop_num_tv,
                R.id.route_map_pop_fuelgreen_zztt_num_tv};

        mGreenItemNumTextViews = new TextView[mIdsNum.length];

        for (int i = 0; i < mIdsNum.length; i++) {
            mGreenItemNumTextViews[i] = (TextView) findViewById(mIdsNum[i]);
            mGreenItemNumTextViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * Builds the safety tab with eight labels and eight count views in INDEX_SAFE order. The
     * counts start hidden, which also blocks item clicks until the overlays report events.
     */
    private void initSafeView() {
        mDangerTextView = (TextView) findViewById(R.id.route_map_main_safe_tv);
        mDangerTextView.setOnClickListener(this);
        mDangerNumTextView = (TextView) findViewById(R.id.route_map_main_safe_num_tv);
        mDangerNumTextView.setVisibility(View.GONE);

        mDangerPopView = findViewById(R.id.route_map_pop_safe_ll);
        mDangerPopView.setVisibility(View.GONE);

        int[] mResIds = {R.id.route_map_pop_safe_sms_tv,
                R.id.route_map_pop_safe_phone_tv, R.id.route_map_pop_safe_turn_tv,
                R.id.route_map_pop_safe_break_tv, R.id.route_map_pop_safe_acc_tv,
                R.id.route_map_pop_safe_vss_tv, R.id.route_map_pop_safe_long_tv,
                R.id.route_map_pop_safe_kdhx_tv};

        mDangerItemTextViews = new TextView[mResIds.length];

        for (int i = 0; i < mResIds.length; i++) {
            mDangerItemTextViews[i] = (TextView) findViewById(mResIds[i]);
            mDangerItemTextViews[i].setOnClickListener(this);
        }

        int[] mIdsNum = {R.id.route_map_pop_safe_sms_num_tv,
                R.id.route_map_pop_safe_phone_num_tv, R.id.route_map_pop_safe_turn_num_tv,
                R.id.route_map_pop_safe_break_num_tv, R.id.route_map_pop_safe_acc_num_tv,
                R.id.route_map_pop_safe_vss_num_tv, R.id.route_map_pop_safe_long_num_tv,
                R.id.route_map_pop_safe_kdhx_num_tv};

        mDangerItemNumTextViews = new TextView[mIdsNum.length];

        for (int i = 0; i < mIdsNum.length; i++) {
            mDangerItemNumTextViews[i] = (TextView) findViewById(mIdsNum[i]);
            mDangerItemNumTextViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the skill-good tab with three items; counts are filled by setSkillGoodData.
     */
    private void initSkillAddView() {
        mSkillAddTextView = (TextView) findViewById(R.id.route_map_main_skill_good_tv);
        mSkillAddTextView.setOnClickListener(this);
        mSkillAddNumTextView = (TextView) findViewById(R.id.route_map_main_skill_good_num_tv);
        mSkillAddNumTextView.setVisibility(View.GONE);

        mSkillAddPopView = findViewById(R.id.route_map_pop_skill_good_ll);
        mSkillAddPopView.setVisibility(View.GONE);

        int[] mResIds = {R.id.route_map_pop_skill_good_pingwen_tv,
                R.id.route_map_pop_skill_good_slideturn_tv, R.id.route_map_pop_skill_good_break_tv};

        mSkillAddItemTextViews = new TextView[mResIds.length];

        for (int i = 0; i < mResIds.length; i++) {
            mSkillAddItemTextViews[i] = (TextView) findViewById(mResIds[i]);
            mSkillAddItemTextViews[i].setOnClickListener(this);
        }

        int[] mIdsNum = {R.id.route_map_pop_skill_good_pingwen_num_tv,
                R.id.route_map_pop_skill_good_slideturn_num_tv, R.id.route_map_pop_skill_good_break_num_tv};

        mSkillAddItemNumTextViews = new TextView[mIdsNum.length];

        for (int i = 0; i < mIdsNum.length; i++) {
            mSkillAddItemNumTextViews[i] = (TextView) findViewById(mIdsNum[i]);
            mSkillAddItemNumTextViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the skill-bad tab with four items; counts are filled by setSkillBadData.
     */
    private void initSkillDexView() {
        mSkillDexTextView = (TextView) findViewById(R.id.route_map_main_skill_bad_tv);
        mSkillDexTextView.setOnClickListener(this);
        mSkillDexNumTextView = (TextView) findViewById(R.id.route_map_main_skill_bad_num_tv);
        mSkillDexNumTextView.setVisibility(View.GONE);

        mSkillDexPopView = findViewById(R.id.route_map_pop_skill_bad_ll);
        mSkillDexPopView.setVisibility(View.GONE);

        int[] mResIds = {R.id.route_map_pop_skill_bad_add_tv,
                R.id.route_map_pop_skill_bad_break_tv, R.id.route_map_pop_skill_bad_wave_tv,
                R.id.route_map_pop_skill_bad_gear_tv};

        mSkillDexItemTextViews = new TextView[mResIds.length];

        for (int i = 0; i < mResIds.length; i++) {
            mSkillDexItemTextViews[i] = (TextView) findViewById(mResIds[i]);
            mSkillDexItemTextViews[i].setOnClickListener(this);
        }

        int[] mIdsNum = {R.id.route_map_pop_skill_bad_add_num_tv,
                R.id.route_map_pop_skill_bad_break_num_tv, R.id.route_map_pop_skill_bad_wave_num_tv,
                R.id.route_map_pop_skill_bad_gear_num_tv};

        mSkillDexItemNumTextViews = new TextView[mIdsNum.length];

        for (int i = 0; i < mIdsNum.length; i++) {
            mSkillDexItemNumTextViews[i] = (TextView) findViewById(mIdsNum[i]);
            mSkillDexItemNumTextViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * Vehicle tab with nine labels and no per-item count views. Only the badge and panel start
     * hidden.
     */
    private void initVehicleView() {
        mVehicleTextView = (TextView) findViewById(R.id.route_map_main_vehicle_tv);
        mVehicleTextView.setOnClickListener(this);
        mVehicleNumTextView = (TextView) findViewById(R.id.route_map_main_vehicle_num_tv);
        mVehicleNumTextView.setVisibility(View.GONE);

        mVehiclePopView = findViewById(R.id.route_map_pop_vehicle_ll);
        mVehiclePopView.setVisibility(View.GONE);

        int[] mResIds = {R.id.route_map_pop_vehicle_max_vss_tv, R.id.route_map_pop_vehicle_max_rpm_tv,
                R.id.route_map_pop_vehicle_min_rpm_tv, R.id.route_map_pop_vehicle_max_ect_tv,
                R.id.route_map_pop_vehicle_min_ect_tv, R.id.route_map_pop_vehicle_max_app_d_tv,
                R.id.route_map_pop_vehicle_max_tp_tv, R.id.route_map_pop_vehicle_max_acc_tv,
                R.id.route_map_pop_vehicle_min_acc_tv};

        mVehicleItemTextViews = new TextView[mResIds.length];

        for (int i = 0; i < mResIds.length; i++) {
            mVehicleItemTextViews[i] = (TextView) findViewById(mResIds[i]);
            mVehicleItemTextViews[i].setOnClickListener(this);
            // Every label starts visible except the one at INDEX_VEHICLE_MIN_RPM, which is set
            // GONE.
            mVehicleItemTextViews[i].setVisibility(i == INDEX_VEHICLE_MIN_RPM ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Builds every view before any data arrives: the map at zoom 15, the marker manager with this
     * as listener, hidden and unselected replay controls, the six tab groups, and the shared pop
     * view with its camera callback. It runs before getDataFromIntent, which needs the pop view.
     */
    private void initView() {
        mMapView = (MapView) findViewById(R.id.route_map_mv);
        mMapView.showZoomControls(true);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));

        // The manager must exist before any loader delivers, since each setter calls
        // addItemizedOverlay on it.
        mMarkerAgentManager = new MarkerAgentManager(mMapView);
        mMarkerAgentManager.setOnMarkerItemClickListener(this);

        mReplayView = findViewById(R.id.route_map_replay_ll);
        mReplayView.setVisibility(View.GONE);

        mReplayTextView = (TextView) findViewById(R.id.route_map_replay_tv);
        mReplayTextView.setOnClickListener(this);
        mReplayTextView.setSelected(false);

        mReplayHalfTextView = (TextView) findViewById(R.id.route_map_replay_half_tv);
        mReplayHalfTextView.setVisibility(View.GONE);
        mReplayHalfTextView.setOnClickListener(this);
        mReplayHalfTextView.setSelected(false);

        mReplayNormalTextView = (TextView) findViewById(R.id.route_map_replay_normal_tv);
        mReplayNormalTextView.setVisibility(View.GONE);
        mReplayNormalTextView.setOnClickListener(this);
        mReplayNormalTextView.setSelected(false);

        mReplayDoubleTextView = (TextView) findViewById(R.id.route_map_replay_double_tv);
        mReplayDoubleTextView.setVisibility(View.GONE);
        mReplayDoubleTextView.setOnClickListener(this);
        mReplayDoubleTextView.setSelected(false);

        initSafeView();

        initSkillAddView();

        initSkillDexView();

        initFuelGreenView();

        initVehicleView();

        initCameraView();

        // The pop view is created after the tab views and registers this activity for camera
        // clicks made inside it.
        mRouteMapPopView = new RouteMapPopView(this);
        mRouteMapPopView.setOnCameraClickListener(this);
    }

    /**
     * Loads lane-change events unless the overlay already exists. In local mode the stored result
     * is read on a background task, and a null result falls back to the remote request. A remote
     * success with null data still builds an overlay from an empty list, so later calls return
     * early.
     */
    private void loadChangeLines(final long R_ID, boolean isLocal) {
        if (mRouteChangeLinesOverlay != null)
            return;

        if (isLocal) {
            new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<ANALYZE_CHANGE_LINES>>() {

                @Override
                protected List<ANALYZE_CHANGE_LINES> doInBackground() {
                    return com.prirevan.gooddriver.f.i.c.RouteResultDao.getLaneChanges(R_ID);
                }

                @Override
                protected void onPostExecute(List<ANALYZE_CHANGE_LINES> mResult) {
                    // Checked again after the background read, because a remote request started
                    // from a tab click may have set the overlay meanwhile, and the activity may be
                    // closing.
                    if (mRouteChangeLinesOverlay == null && !isFinishing()) {
                        if (mResult != null) {
                            setRouteChangeLinesOverlay(new RouteChangeLinesOverlay(mMapView, mResult));
                        } else {
                            // A null stored result means no local data, so the same method runs
                            // again in remote mode.
                            loadChangeLines(R_ID, false);
                        }
                    }
                }
            }.execute();
        } else {
            new RouteLaneChangesRequest(R_ID).start(new BaseRequestCallback() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object mResult) {
                    if (mRouteChangeLinesOverlay == null) {
                        // Null data becomes an empty list, so the badge logic in
                        // setRouteChangeLinesOverlay sees a count of zero and hides the
                        // acceleration count.
                        setRouteChangeLinesOverlay(new RouteChangeLinesOverlay(mMapView,
                                mResult == null ? new ArrayList<ANALYZE_CHANGE_LINES>() : (ArrayList<ANALYZE_CHANGE_LINES>) mResult));
                    }
                }


            });
        }
    }

    /**
     * Loads driving-model events, the source for the safety, both skill tabs and fuel items 4 and
     * 5. It follows the same local-then-remote flow as loadChangeLines, and the remote result is
     * passed through as a list.
     */
    private void loadDrivingModels(final long R_ID, boolean isLocal) {
        if (mRouteDrivingModelOverlay != null)
            return;

        if (isLocal) {
            new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<ANALYZE_DRIVEMODEL>>() {

                @Override
                protected List<ANALYZE_DRIVEMODEL> doInBackground() {
                    return com.prirevan.gooddriver.f.i.c.RouteResultDao.getDriveModels(R_ID);
                }

                @Override
                protected void onPostExecute(List<ANALYZE_DRIVEMODEL> mResult) {

                    // Repeats the null and finishing checks after the background read, since a tab
                    // click may have started a remote load that already delivered.
                    if (mRouteDrivingModelOverlay == null && !isFinishing()) {
                        if (mResult != null) {
                            setRouteDrivingModelOverlay(new RouteDrivingModelOverlay(mMapView, mResult));
                        } else {
                            loadDrivingModels(R_ID, false);
                        }
                    }
                }
            }.execute();
        } else {
            new DriveModelsRequest(R_ID).start(new BaseRequestCallback() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object mResult) {
                    if (mRouteDrivingModelOverlay == null) {
                        setRouteDrivingModelOverlay(new RouteDrivingModelOverlay(mMapView, (List<ANALYZE_DRIVEMODEL>) mResult));
                    }
                }
            });
        }
    }

    /**
     * Builds start and end address markers from the first and last track points, each a [latitude,
     * longitude] pair, with the trip's stored start and end address strings. Runs synchronously,
     * and the null check makes later calls return early.
     */
    private void loadLocalAddress(long R_ID, double[] mStartPoint, double[] mEndPoint) {
        if (mRouteAddressPointOverlay != null) {
            return;
        }

        ROUTE_ADDRESS mRouteAddressStart = new ROUTE_ADDRESS();
        mRouteAddressStart.setR_LAT(mStartPoint[0]);
        mRouteAddressStart.setR_LNG(mStartPoint[1]);
        mRouteAddressStart.setR_ADDRESS(mRoute.getR_START_ADDRESS());

        ROUTE_ADDRESS mRouteAddressEnd = new ROUTE_ADDRESS();
        mRouteAddressEnd.setR_LAT(mEndPoint[0]);
        mRouteAddressEnd.setR_LNG(mEndPoint[1]);
        mRouteAddressEnd.setR_ADDRESS(mRoute.getR_END_ADDRESS());

        // The setter makes these markers visible at once and registers them with the manager.
        setRouteAddressOverlay(new RouteAddressPointOverlay(mMapView, mRouteAddressStart, mRouteAddressEnd));
    }

    /**
     * Camera overlay loader following the same local-then-remote pattern; the remote result is
     * cast to an ArrayList of cameras.
     */
    private void loadRouteCamera(final long R_ID, boolean isLocal) {
        if (mRouteCamerasOverlay != null)
            return;

        if (isLocal) {
            new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<ROUTE_CAMERA>>() {

                @Override
                protected List<ROUTE_CAMERA> doInBackground() {
                    return com.prirevan.gooddriver.f.i.c.RouteResultDao.getCameras(R_ID);
                }

                @Override
                protected void onPostExecute(List<ROUTE_CAMERA> mResult) {
                    if (mRouteCamerasOverlay == null && !isFinishing()) {
                        if (mResult != null) {
                            setRouteCamerasOverlay(new RouteCamerasOverlay(mMapView, mResult));
                        } else {
                            // No stored camera data, so the remote request is tried instead.
                            loadRouteCamera(R_ID, false);
                        }
                    }
                }
            }.execute();
        } else {
            new RouteCamerasRequest(R_ID).start(new BaseRequestCallback() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object mResult) {
                    if (mRouteCamerasOverlay == null)
                        setRouteCamerasOverlay(new RouteCamerasOverlay(mMapView, (ArrayList<ROUTE_CAMERA>) mResult));
                }
            });
        }
    }

    /**
     * Features loader. Both paths take the detail list from the ANALYZE_FEATURES result and
     * substitute an empty list when it is null, so the overlay always receives a list.
     */
    private void loadRouteFeatures(final long R_ID, boolean isLocal) {
        if (mRouteFeaturesOverlay != null)
            return;

        if (isLocal) {
            new com.prirevan.gooddriver.g.a.BaseAsyncTask<ANALYZE_FEATURES>() {

                @Override
                protected ANALYZE_FEATURES doInBackground() {
                    return com.prirevan.gooddriver.f.i.c.RouteResultDao.getFeatures(R_ID);
                }

                @Override
                protected void onPostExecute(ANALYZE_FEATURES mResult) {

                    if (mRouteFeaturesOverlay == null && !isFinishing()) {
                        if (mResult != null) {
                            ArrayList<ANALYZE_FEATURES_DETAIL> mList = mResult.getANALYZE_FEATURES_DETAILs();
                            if (mList == null)
                                mList = new ArrayList<>();
                            setRouteFeaturesOverlay(new RouteFeaturesOverlay(mMapView, mList));
                        } else {
                            // A null features object from storage triggers the remote request; an
                            // object with a null detail list does not.
                            loadRouteFeatures(R_ID, false);
                        }
                    }
                }
            }.execute();
        } else {
            new RouteFeaturesRequest(R_ID).start(new BaseRequestCallback() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object mResult) {
                    if (mRouteFeaturesOverlay == null) {

                        ANALYZE_FEATURES mANALYZE_FEATURES = (ANALYZE_FEATURES) mResult;

                        ArrayList<ANALYZE_FEATURES_DETAIL> mList = mANALYZE_FEATURES.getANALYZE_FEATURES_DETAILs();
                        if (mList == null)
                            mList = new ArrayList<>();
                        setRouteFeaturesOverlay(new RouteFeaturesOverlay(mMapView, mList));
                    }
                }
            });
        }
    }

    /**
     * Starting point of all map data. If the response carries no track, a toast is shown and
     * nothing else loads. With a track it shows the replay row, builds the line overlay from
     * points and speeds, and then starts every other loader in local mode.
     */
    private void loadRouteLine(long mRID) {
        new RouteTrackRequest(mRID).start(new DefaultRequestCallback() {

            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onSucceed(Object mResult) {
                if (mResult == null) {
                    PromptUtils.showToast("该行程没有GPS数据");
                } else {
                    SpeedTrack mRouteLocal = (SpeedTrack) mResult;
                    mReplayView.setVisibility(View.VISIBLE);

                    List<double[]> mMapPoints = mRouteLocal.getTrackPoints();
                    mRouteLineOverlay = new RouteLineOverlay(mMapView, mMapPoints, mRouteLocal.getTrackSpeeds());

                    // For trips whose R_GPS_DEAL is 2, the top-right button is shown and the
                    // password dialog opens at once; the confirmed value goes to decode.
                    if (mRoute.getR_GPS_DEAL() == 2) {
                        getRightTextView().setVisibility(View.VISIBLE);
                        getRightTextView().setText("解密");
                        onRightClick();
                    }

                    // Runs after the line overlay is assigned, so tab clicks during these loads
                    // already pass the null check in onClick. The first and last track points
                    // become the address markers.
                    loadLocalAddress(mRID, mMapPoints.get(0), mMapPoints.get(mMapPoints.size() - 1));
                    loadDrivingModels(mRID, true);
                    loadRoutePedal(mRID, true);
                    loadChangeLines(mRID, true);
                    loadRouteCamera(mRID, true);
                    loadRouteVehicle(mRID, true);
                    loadRouteFeatures(mRID, true);
                }
            }
        });
    }

    /**
     * Pedal loader. The local path also resolves each record's map position from its encoded
     * AP_LINE polyline before the overlay is built.
     */
    private void loadRoutePedal(final long R_ID, boolean isLocal) {
        if (mRoutePedalOverlay != null)
            return;

        if (isLocal) {
            new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<ROUTE_PEDAL>>() {

                @Override
                protected List<ROUTE_PEDAL> doInBackground() {
                    List<ROUTE_PEDAL> mResult = com.prirevan.gooddriver.f.i.c.RouteResultDao.getPedals(R_ID);
                    // 解析
                    if (mResult != null) {
                        ROUTE_PEDAL mRoutePedal;
                        List<double[]> mList;
                        // Walks backwards so removing an entry does not shift records not yet
                        // visited. Each record takes the first decoded point as its latitude and
                        // longitude, and records whose line decodes to nothing are dropped.
                        // Example: with 3 records where the middle line decodes empty, 2 records
                        // remain.
                        for (int i = mResult.size() - 1; i >= 0; i--) {
                            mRoutePedal = mResult.get(i);
                            mList = com.prirevan.gooddriver.h.PolylineUtils.decode(mRoutePedal.getAP_LINE());
                            if (mList != null && mList.size() > 0) {
                                mRoutePedal.setLat(mList.get(0)[0]);
                                mRoutePedal.setLng(mList.get(0)[1]);
                            } else {
                                mResult.remove(mRoutePedal);
                            }
                        }
                    }
                    // The decoding runs in doInBackground, off the UI thread, so only the finished
                    // list reaches onPostExecute.
                    return mResult;
                }

                @Override
                protected void onPostExecute(List<ROUTE_PEDAL> mResult) {

                    if (mRoutePedalOverlay == null && !isFinishing()) {
                        if (mResult != null) {
                            setRoutePedalOverlay(new RoutePedalOverlay(mMapView, mResult));
                        } else {
                            // Only a null list from storage triggers the remote request; a list
                            // emptied by the filter still builds an overlay.
                            loadRoutePedal(R_ID, false);
                        }
                    }
                }
            }.execute();
        } else {
            new RoutePedalsRequest(R_ID).start(new BaseRequestCallback() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object mResult) {
                    if (mRoutePedalOverlay == null)
                        setRoutePedalOverlay(new RoutePedalOverlay(mMapView, (List<ROUTE_PEDAL>) mResult));
                }
            });
        }
    }

    /**
     * Vehicle parameter loader; it handles one parameter object per trip rather than a list, with
     * the same local-then-remote flow.
     */
    private void loadRouteVehicle(final long R_ID, boolean isLocal) {
        if (mRouteVehicleOverlay != null)
            return;

        if (isLocal) {
            new com.prirevan.gooddriver.g.a.BaseAsyncTask<ROUTE_VEHICLE_PARAMETER>() {

                @Override
                protected ROUTE_VEHICLE_PARAMETER doInBackground() {
                    return com.prirevan.gooddriver.f.i.c.RouteResultDao.getVehicleParameter(R_ID);
                }

                @Override
                protected void onPostExecute(ROUTE_VEHICLE_PARAMETER mResult) {
                    if (mRouteVehicleOverlay == null && !isFinishing()) {
                        if (mResult != null) {
                            setRouteVehicleOverlay(new RouteVehicleOverlay(mMapView, mResult));
                        } else {
                            // A null stored parameter object falls back to the remote request.
                            loadRouteVehicle(R_ID, false);
                        }
                    }
                }
            }.execute();
        } else {
            new RouteVehicleParameterRequest(R_ID).start(new BaseRequestCallback() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object mResult) {
                    if (mRouteVehicleOverlay == null)
                        setRouteVehicleOverlay(new RouteVehicleOverlay(mMapView, (ROUTE_VEHICLE_PARAMETER) mResult));
                }
            });
        }
    }

    /**
     * Moves the map centre without changing the zoom level set in initView.
     */
    private void setCenter(LatLng mCenter) {
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mCenter));
    }

    /**
     * Updates fuel items 4 and 5 from driving-model types 20 and 21 and recomputes the fuel badge.
     * Feature counts are added only when that overlay exists; setRouteFeaturesOverlay adds types
     * 20 and 21 in the other direction, so the badge ends with the full sum whichever loads last.
     * Example: types 20 and 21 give 2 and 1, feature types 1 to 4 give 3, and the badge shows 6.
     */
    private void setFuelGreenData(RouteDrivingModelOverlay mRouteDrivingModelOverlay) {
        int mNum = 0;

        int mCount = mRouteDrivingModelOverlay.getCount(20);
        mNum += mCount;
        if (mCount > 0) {
            mGreenItemNumTextViews[INDEX_GREEN_STOP].setVisibility(View.VISIBLE);
            mGreenItemNumTextViews[INDEX_GREEN_STOP].setText(mCount + "");
        } else {
            mGreenItemNumTextViews[INDEX_GREEN_STOP].setVisibility(View.GONE);
        }

        mCount = mRouteDrivingModelOverlay.getCount(21);
        mNum += mCount;
        if (mCount > 0) {
            mGreenItemNumTextViews[INDEX_GREEN_ZZTT].setVisibility(View.VISIBLE);
            mGreenItemNumTextViews[INDEX_GREEN_ZZTT].setText(mCount + "");
        } else {
            mGreenItemNumTextViews[INDEX_GREEN_ZZTT].setVisibility(View.GONE);
        }

        if (mRouteFeaturesOverlay != null) {
            mCount = mRouteFeaturesOverlay.getCount(1)
                    + mRouteFeaturesOverlay.getCount(2)
                    + mRouteFeaturesOverlay.getCount(3)
                    + mRouteFeaturesOverlay.getCount(4);
            mNum += mCount;
        }

        // A zero total hides the badge rather than showing 0.
        if (mNum > 0) {
            mGreenNumTextView.setVisibility(View.VISIBLE);
            mGreenNumTextView.setText(mNum + "");
        } else {
            mGreenNumTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Address markers are made visible as soon as the overlay is set, before any tab is opened.
     */
    private void setRouteAddressOverlay(RouteAddressPointOverlay mRouteAddressPointOverlay) {
        this.mRouteAddressPointOverlay = mRouteAddressPointOverlay;
        this.mRouteAddressPointOverlay.setVisible(true);
        addItemizedOverlay(this.mRouteAddressPointOverlay);
    }

    /**
     * Registers the camera overlay, fills the badge and per-type counts, then applies the
     * preselection.
     */
    private void setRouteCamerasOverlay(RouteCamerasOverlay mRouteCamerasOverlay) {
        this.mRouteCamerasOverlay = mRouteCamerasOverlay;
        addItemizedOverlay(this.mRouteCamerasOverlay);

        // per-type counts are only filled in when there are no type 0 cameras
        int mNum = this.mRouteCamerasOverlay.getCount(0);
        // Example: getCount(0) returns 3, so the badge shows 3 and the five item counts keep their
        // initial GONE state. With getCount(0) at 0 and types 1 to 5 at 2, 0, 1, 0, 4, the badge
        // shows 7 and the items at indexes 1 and 3 stay hidden.
        if (mNum == 0) {
            int mCount = this.mRouteCamerasOverlay.getCount(1);
            mNum += mCount;
            if (mCount > 0) {
                mCameraItemNumTextViews[INDEX_CAMERA_CAPTURE].setVisibility(View.VISIBLE);
                mCameraItemNumTextViews[INDEX_CAMERA_CAPTURE].setText(mCount + "");
            } else {
                mCameraItemNumTextViews[INDEX_CAMERA_CAPTURE].setVisibility(View.GONE);
            }

            mCount = this.mRouteCamerasOverlay.getCount(2);
            mNum += mCount;
            if (mCount > 0) {
                mCameraItemNumTextViews[INDEX_CAMERA_LIGHT].setVisibility(View.VISIBLE);
                mCameraItemNumTextViews[INDEX_CAMERA_LIGHT].setText(mCount + "");
            } else {
                mCameraItemNumTextViews[INDEX_CAMERA_LIGHT].setVisibility(View.GONE);
            }

            mCount = this.mRouteCamerasOverlay.getCount(3);
            mNum += mCount;
            if (mCount > 0) {
                mCameraItemNumTextViews[INDEX_CAMERA_ROAD].setVisibility(View.VISIBLE);
                mCameraItemNumTextViews[INDEX_CAMERA_ROAD].setText(mCount + "");
            } else {
                mCameraItemNumTextViews[INDEX_CAMERA_ROAD].setVisibility(View.GONE);
            }

            mCount = this.mRouteCamerasOverlay.getCount(4);
            mNum += mCount;
            if (mCount > 0) {
                mCameraItemNumTextViews[INDEX_CAMERA_MONITOR].setVisibility(View.VISIBLE);
                mCameraItemNumTextViews[INDEX_CAMERA_MONITOR].setText(mCount + "");
            } else {
                mCameraItemNumTextViews[INDEX_CAMERA_MONITOR].setVisibility(View.GONE);
            }

            mCount = this.mRouteCamerasOverlay.getCount(5);
            mNum += mCount;
            if (mCount > 0) {
                mCameraItemNumTextViews[INDEX_CAMERA_SPEEDLIMIT].setVisibility(View.VISIBLE);
                mCameraItemNumTextViews[INDEX_CAMERA_SPEEDLIMIT].setText(mCount + "");
            } else {
                mCameraItemNumTextViews[INDEX_CAMERA_SPEEDLIMIT].setVisibility(View.GONE);
            }
        }

        // This visibility also feeds onClick's camera tab: a GONE badge makes the tab show a toast
        // instead of opening.
        if (mNum > 0) {
            mCameraNumTextView.setVisibility(View.VISIBLE);
            mCameraNumTextView.setText(mNum + "");
        } else {
            mCameraNumTextView.setVisibility(View.GONE);
        }

        handleIntentData(this.mRouteCamerasOverlay);
    }

    /**
     * Sets the acceleration item (index 4) from the lane-change count and recomputes the safety
     * badge, adding driving-model types 1 to 4 and 6 to 8 only when that overlay already exists.
     * setSafeData adds this overlay's count in the other direction, so the total is right in
     * either load order.
     */
    private void setRouteChangeLinesOverlay(RouteChangeLinesOverlay mRouteChangeLinesOverlay) {
        this.mRouteChangeLinesOverlay = mRouteChangeLinesOverlay;
        addItemizedOverlay(this.mRouteChangeLinesOverlay);

        int mNum = 0;
        int mCount = mRouteChangeLinesOverlay.getCount();
        mNum += mCount;
        if (mCount > 0) {
            mDangerItemNumTextViews[4].setVisibility(View.VISIBLE);
            mDangerItemNumTextViews[4].setText(mCount + "");
        } else {
            mDangerItemNumTextViews[4].setVisibility(View.GONE);
        }

        // Example: 2 lane changes and driving-model counts summing to 5 give a badge of 7, the
        // same total setSafeData computes if the driving models arrive second.
        if (mRouteDrivingModelOverlay != null) {
            mCount = mRouteDrivingModelOverlay.getCount(1)
                    + mRouteDrivingModelOverlay.getCount(2)
                    + mRouteDrivingModelOverlay.getCount(3)
                    + mRouteDrivingModelOverlay.getCount(4)
                    + mRouteDrivingModelOverlay.getCount(6)
                    + mRouteDrivingModelOverlay.getCount(7)
                    + mRouteDrivingModelOverlay.getCount(8);
            mNum += mCount;
        }

        if (mNum > 0) {
            mDangerNumTextView.setVisibility(View.VISIBLE);
            mDangerNumTextView.setText(mNum + "");
        } else {
            mDangerNumTextView.setVisibility(View.GONE);
        }

        // Applied after the counts so the GONE check in handleIntentData sees the acceleration
        // count just set.
        handleIntentData(this.mRouteChangeLinesOverlay);
    }

    /**
     * One overlay feeds four categories, so all four count updates run before the preselection is
     * applied; handleIntentData relies on the count views they set.
     */
    private void setRouteDrivingModelOverlay(RouteDrivingModelOverlay mRouteDrivingModelOverlay) {
        this.mRouteDrivingModelOverlay = mRouteDrivingModelOverlay;
        addItemizedOverlay(this.mRouteDrivingModelOverlay);

        setSafeData(mRouteDrivingModelOverlay);

        setSkillGoodData(mRouteDrivingModelOverlay);

        setSkillBadData(mRouteDrivingModelOverlay);

        setFuelGreenData(mRouteDrivingModelOverlay);

        handleIntentData(this.mRouteDrivingModelOverlay);
    }

    /**
     * Sets fuel items 0 to 3 from feature types 1 to 4 and reveals the frames of items 0 and 1
     * when their counts are positive.
     */
    private void setRouteFeaturesOverlay(RouteFeaturesOverlay mRouteFeaturesOverlay) {
        this.mRouteFeaturesOverlay = mRouteFeaturesOverlay;
        addItemizedOverlay(this.mRouteFeaturesOverlay);

        int mNum = 0;

        int mCount = this.mRouteFeaturesOverlay.getCount(1);
        mNum += mCount;
        if (mCount > 0) {
            mGreenItemNumTextViews[INDEX_GREEN_QITING].setVisibility(View.VISIBLE);
            mGreenItemNumTextViews[INDEX_GREEN_QITING].setText(mCount + "");
            mGreenItemViews[INDEX_GREEN_QITING].setVisibility(View.VISIBLE);
        } else {
            mGreenItemNumTextViews[INDEX_GREEN_QITING].setVisibility(View.GONE);
        }

        // 点动
        mCount = this.mRouteFeaturesOverlay.getCount(2);
        mNum += mCount;
        if (mCount > 0) {
            mGreenItemNumTextViews[INDEX_GREEN_DIANDONG].setVisibility(View.VISIBLE);
            mGreenItemNumTextViews[INDEX_GREEN_DIANDONG].setText(mCount + "");
            mGreenItemViews[INDEX_GREEN_DIANDONG].setVisibility(View.VISIBLE);
        } else {
            mGreenItemNumTextViews[INDEX_GREEN_DIANDONG].setVisibility(View.GONE);
        }

        // Tested when only types 1 and 2 have been summed, so only those two hide the
        // INDEX_GREEN_NONE frame. Example: counts 0, 0, 2, 1 leave the frame visible, while the
        // badge later shows at least 3.
        if (mNum > 0) {
            mGreenItemViews[INDEX_GREEN_NONE].setVisibility(View.GONE);
        }

        mCount = this.mRouteFeaturesOverlay.getCount(3);
        mNum += mCount;
        if (mCount > 0) {
            mGreenItemNumTextViews[INDEX_GREEN_XUNHANG].setVisibility(View.VISIBLE);
            mGreenItemNumTextViews[INDEX_GREEN_XUNHANG].setText(mCount + "");
        } else {
            mGreenItemNumTextViews[INDEX_GREEN_XUNHANG].setVisibility(View.GONE);
        }

        mCount = this.mRouteFeaturesOverlay.getCount(4);
        mNum += mCount;
        if (mCount > 0) {
            mGreenItemNumTextViews[INDEX_GREEN_LINGYOUHAO].setVisibility(View.VISIBLE);
            mGreenItemNumTextViews[INDEX_GREEN_LINGYOUHAO].setText(mCount + "");
        } else {
            mGreenItemNumTextViews[INDEX_GREEN_LINGYOUHAO].setVisibility(View.GONE);
        }

        // Adds the driving-model fuel items when that overlay already exists; setFuelGreenData
        // covers the opposite load order.
        if (mRouteDrivingModelOverlay != null) {
            mCount = mRouteDrivingModelOverlay.getCount(20)
                    + mRouteDrivingModelOverlay.getCount(21);
            mNum += mCount;
        }

        if (mNum > 0) {
            mGreenNumTextView.setVisibility(View.VISIBLE);
            mGreenNumTextView.setText(mNum + "");
        } else {
            mGreenNumTextView.setVisibility(View.GONE);
        }

        handleIntentData(this.mRouteFeaturesOverlay);
    }

    /**
     * Pedal markers of type 3 are shown as soon as the overlay is set. There is no tab or count
     * for pedals, and the preselection is not applied here.
     */
    private void setRoutePedalOverlay(RoutePedalOverlay mRoutePedalOverlay) {
        this.mRoutePedalOverlay = mRoutePedalOverlay;
        addItemizedOverlay(this.mRoutePedalOverlay);

        this.mRoutePedalOverlay.setTypeVisible(3, true);
    }

    /**
     * The badge shows the overlay's total count; whether a single item has data is learned only
     * when that item is clicked.
     */
    private void setRouteVehicleOverlay(RouteVehicleOverlay mRouteVehicleOverlay) {
        this.mRouteVehicleOverlay = mRouteVehicleOverlay;
        addItemizedOverlay(this.mRouteVehicleOverlay);

        int mCount = this.mRouteVehicleOverlay.getCount();
        if (mCount > 0) {
            mVehicleNumTextView.setVisibility(View.VISIBLE);
            mVehicleNumTextView.setText(mCount + "");
        } else {
            mVehicleNumTextView.setVisibility(View.GONE);
        }

        handleIntentData(this.mRouteVehicleOverlay);
    }

    /**
     * Fills safety counts from driving-model types 1 to 4 and 6 to 8, item i using type i + 1 for
     * every i except 4. The acceleration count comes from the lane-change overlay and is only
     * added to the total here; its item view is set in setRouteChangeLinesOverlay.
     */
    private void setSafeData(RouteDrivingModelOverlay mRouteDrivingModelOverlay) {

        int mNum = 0;
        // 短信
        int mCount = mRouteDrivingModelOverlay.getCount(1);
        mNum += mCount;
        if (mCount > 0) {
            mDangerItemNumTextViews[0].setVisibility(View.VISIBLE);
            mDangerItemNumTextViews[0].setText(mCount + "");
        } else {
            mDangerItemNumTextViews[0].setVisibility(View.GONE);
        }
        // 打电话
        mCount = mRouteDrivingModelOverlay.getCount(2);
        mNum += mCount;
        if (mCount > 0) {
            mDangerItemNumTextViews[1].setVisibility(View.VISIBLE);
            mDangerItemNumTextViews[1].setText(mCount + "");
        } else {
            mDangerItemNumTextViews[1].setVisibility(View.GONE);
        }
        // 打转弯
        mCount = mRouteDrivingModelOverlay.getCount(3);
        mNum += mCount;
        if (mCount > 0) {
            mDangerItemNumTextViews[2].setVisibility(View.VISIBLE);
            mDangerItemNumTextViews[2].setText(mCount + "");
        } else {
            mDangerItemNumTextViews[2].setVisibility(View.GONE);
        }
        // 打刹车
        mCount = mRouteDrivingModelOverlay.getCount(4);
        mNum += mCount;

        if (mCount > 0) {
            mDangerItemNumTextViews[3].setVisibility(View.VISIBLE);
            mDangerItemNumTextViews[3].setText(mCount + "");
        } else {
            mDangerItemNumTextViews[3].setVisibility(View.GONE);
        }
        // 加减速
        mCount = mRouteChangeLinesOverlay != null ? mRouteChangeLinesOverlay.getCount() : 0;
        mNum += mCount;

        mCount = mRouteDrivingModelOverlay.getCount(6);
        mNum += mCount;
        if (mCount > 0) {
            mDangerItemNumTextViews[5].setVisibility(View.VISIBLE);
            mDangerItemNumTextViews[5].setText(mCount + "");
        } else {
            mDangerItemNumTextViews[5].setVisibility(View.GONE);
        }
        // 疲劳
        mCount = mRouteDrivingModelOverlay.getCount(7);
        mNum += mCount;
        if (mCount > 0) {
            mDangerItemNumTextViews[6].setVisibility(View.VISIBLE);
            mDangerItemNumTextViews[6].setText(mCount + "");
        } else {
            mDangerItemNumTextViews[6].setVisibility(View.GONE);
        }

        mCount = mRouteDrivingModelOverlay.getCount(8);
        mNum += mCount;
        if (mCount > 0) {
            mDangerItemNumTextViews[7].setVisibility(View.VISIBLE);
            mDangerItemNumTextViews[7].setText(mCount + "");
        } else {
            mDangerItemNumTextViews[7].setVisibility(View.GONE);
        }

        // The badge total covers all eight items even though only seven count views are written in
        // this method.
        if (mNum > 0) {
            mDangerNumTextView.setVisibility(View.VISIBLE);
            mDangerNumTextView.setText(mNum + "");
        } else {
            mDangerNumTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Skill-bad counts come from driving-model types 12 to 15 into items 0 to 3 and are summed
     * into the badge; a zero total hides it.
     */
    private void setSkillBadData(RouteDrivingModelOverlay mRouteDrivingModelOverlay) {

        int mNum = 0;
        // 加速
        int mCount = mRouteDrivingModelOverlay.getCount(12);
        mNum += mCount;
        if (mCount > 0) {
            mSkillDexItemNumTextViews[0].setVisibility(View.VISIBLE);
            mSkillDexItemNumTextViews[0].setText(mCount + "");
        } else {
            mSkillDexItemNumTextViews[0].setVisibility(View.GONE);
        }
        // 刹车
        mCount = mRouteDrivingModelOverlay.getCount(13);
        mNum += mCount;
        if (mCount > 0) {
            mSkillDexItemNumTextViews[1].setVisibility(View.VISIBLE);
            mSkillDexItemNumTextViews[1].setText(mCount + "");
        } else {
            mSkillDexItemNumTextViews[1].setVisibility(View.GONE);
        }

        mCount = mRouteDrivingModelOverlay.getCount(14);
        mNum += mCount;
        if (mCount > 0) {
            mSkillDexItemNumTextViews[2].setVisibility(View.VISIBLE);
            mSkillDexItemNumTextViews[2].setText(mCount + "");
        } else {
            mSkillDexItemNumTextViews[2].setVisibility(View.GONE);
        }

        mCount = mRouteDrivingModelOverlay.getCount(15);
        mNum += mCount;
        if (mCount > 0) {
            mSkillDexItemNumTextViews[3].setVisibility(View.VISIBLE);
            mSkillDexItemNumTextViews[3].setText(mCount + "");
        } else {
            mSkillDexItemNumTextViews[3].setVisibility(View.GONE);
        }

        if (mNum > 0) {
            mSkillDexNumTextView.setVisibility(View.VISIBLE);
            mSkillDexNumTextView.setText(mNum + "");
        } else {
            mSkillDexNumTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Skill-good counts come from driving-model types 9 to 11 into items 0 to 2 and are summed
     * into the badge.
     */
    private void setSkillGoodData(RouteDrivingModelOverlay mRouteDrivingModelOverlay) {
        int mNum = 0;

        int mCount = mRouteDrivingModelOverlay.getCount(9);
        mNum += mCount;
        if (mCount > 0) {
            mSkillAddItemNumTextViews[0].setVisibility(View.VISIBLE);
            mSkillAddItemNumTextViews[0].setText(mCount + "");
        } else {
            mSkillAddItemNumTextViews[0].setVisibility(View.GONE);
        }

        mCount = mRouteDrivingModelOverlay.getCount(10);
        mNum += mCount;
        if (mCount > 0) {
            mSkillAddItemNumTextViews[1].setVisibility(View.VISIBLE);
            mSkillAddItemNumTextViews[1].setText(mCount + "");
        } else {
            mSkillAddItemNumTextViews[1].setVisibility(View.GONE);
        }

        mCount = mRouteDrivingModelOverlay.getCount(11);
        mNum += mCount;
        if (mCount > 0) {
            mSkillAddItemNumTextViews[2].setVisibility(View.VISIBLE);
            mSkillAddItemNumTextViews[2].setText(mCount + "");
        } else {
            mSkillAddItemNumTextViews[2].setVisibility(View.GONE);
        }

        if (mNum > 0) {
            mSkillAddNumTextView.setVisibility(View.VISIBLE);
            mSkillAddNumTextView.setText(mNum + "");
        } else {
            mSkillAddNumTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Opening or closing a panel also sets the selected state of its tab and badge. onClick reads
     * the tab's state to decide the next toggle, so both must change together.
     */
    private void showCameraPopLayout(boolean isShow) {
        mCameraPopView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mCameraTextView.setSelected(isShow);
        mCameraNumTextView.setSelected(isShow);
    }

    private void showDangerPopLayout(boolean isShow) {
        mDangerPopView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mDangerTextView.setSelected(isShow);
        mDangerNumTextView.setSelected(isShow);
    }

    private void showFuelGreenPopLayout(boolean isShow) {
        mGreenPopView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mGreenTextView.setSelected(isShow);
        mGreenNumTextView.setSelected(isShow);
    }

    /**
     * Shows the given view as the map's single info window at the marker position with no vertical
     * offset, centres the map there, and closes every category panel.
     */
    private void showPopup(View mPopupView, LatLng mPosition) {
        InfoWindow mInfoWindow = new InfoWindow(mPopupView, mPosition, 0);// 创建InfoWindow

        mBaiduMap.showInfoWindow(mInfoWindow);// 显示InfoWindow

        setCenter(mPosition);

        showDangerPopLayout(false);
        showSkillDexPopLayout(false);
        showSkillAddPopLayout(false);
        showFuelGreenPopLayout(false);
        showVehiclePopLayout(false);
        showCameraPopLayout(false);
    }

    private void showSkillAddPopLayout(boolean isShow) {
        mSkillAddPopView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mSkillAddTextView.setSelected(isShow);
        mSkillAddNumTextView.setSelected(isShow);
    }

    private void showSkillDexPopLayout(boolean isShow) {
        mSkillDexPopView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mSkillDexTextView.setSelected(isShow);
        mSkillDexNumTextView.setSelected(isShow);
    }

    private void showVehiclePopLayout(boolean isShow) {
        mVehiclePopView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mVehicleTextView.setSelected(isShow);
        mVehicleNumTextView.setSelected(isShow);
    }

    /**
     * This builds the same extras as getIntent and hands the intent to ScreenLauncher.start instead of returning
     * it.
     */
    public static void toMap(Context mContext, ROUTE mRoute, int TYPE, int INDEX) {
        Intent mIntent = new Intent(mContext, RouteMapActivity.class);
        mIntent.putExtra(TYPE_KEY, TYPE);
        mIntent.putExtra(INDEX_KEY, INDEX);
        mIntent.putExtra(ROUTE.class.getName(), mRoute);
        ScreenLauncher.start(mContext, mIntent);
    }

    /**
     * Reports isFinishing() to whichever implemented listener interface declares this check.
     */
    @Override
    public boolean isActivityFinish() {
        return isFinishing();
    }

    /**
     * Opens the camera edit screen with the clicked camera as a serializable extra, unless the
     * login check ends the call first.
     */
    @Override
    public void onCameraClick(ROUTE_CAMERA mRouteCamera) {
        // When LoginUserUtils.g() is true, the camera edit screen is not opened and only PromptUtils.a() runs.
        if (LoginUserUtils.g()) {
            PromptUtils.a();
            return;
        }

        Intent mIntent = new Intent(this, SettingCameraModifyActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(ROUTE_CAMERA.class.getName(), mRouteCamera);
        mIntent.putExtras(mBundle);
        ScreenLauncher.start(this, mIntent);
    }

    /**
     * One handler for every clickable view: the replay toggle, the speed buttons, the six tabs,
     * then the item labels of each panel. Branches are tested in that order and each item loop
     * returns once it finds the clicked view, so one click acts on one control.
     */
    @Override
    public void onClick(View v) {
        // The replay toggle only shows or hides the speed buttons; playback starts when a speed is
        // chosen.
        if (v == mReplayTextView) {
            boolean isSelected = !mReplayTextView.isSelected();
            mReplayTextView.setSelected(isSelected);

            if (isSelected) {
                mReplayHalfTextView.setVisibility(View.VISIBLE);
                mReplayNormalTextView.setVisibility(View.VISIBLE);
                mReplayDoubleTextView.setVisibility(View.VISIBLE);
            } else {
                mReplayHalfTextView.setVisibility(View.GONE);
                mReplayNormalTextView.setVisibility(View.GONE);
                mReplayDoubleTextView.setVisibility(View.GONE);
            }
        } else if (v == mReplayHalfTextView || v == mReplayNormalTextView || v == mReplayDoubleTextView) {
            // The speed buttons act as a radio group: the clicked one is selected and the other
            // two cleared. The chosen speed is 0.5, 1.0 or 2.0 and is passed with this activity as
            // the stop listener.
            mReplayHalfTextView.setSelected(v == mReplayHalfTextView);
            mReplayNormalTextView.setSelected(v == mReplayNormalTextView);
            mReplayDoubleTextView.setSelected(v == mReplayDoubleTextView);

            float mSpeed = 1.0f;
            if (v == mReplayHalfTextView) {
                mSpeed = 0.5f;
            } else if (v == mReplayDoubleTextView) {
                mSpeed = 2.0f;
            }

            mRouteLineOverlay.refreshRouteLine(mSpeed, this);
        } else if (v == mDangerTextView || v == mSkillAddTextView || v == mSkillDexTextView
                || v == mGreenTextView || v == mVehicleTextView || v == mCameraTextView) {
            // Tabs do nothing until the track has loaded, because the overlays are only requested
            // after it arrives.
            if (mRouteLineOverlay == null)
                return;

            // The new state is the opposite of the tab's current selection, which the show methods
            // keep in step with panel visibility, so a second click closes the panel.
            boolean isSelected = !v.isSelected();
            if (v == mDangerTextView) {
                // Safety uses two overlays. Each missing one is requested remotely, and the panel
                // opens if at least one is present. Example: with driving models loaded but no
                // lane changes yet, the panel opens with the acceleration count hidden.
                if (mRouteDrivingModelOverlay == null) {
                    loadDrivingModels(mRoute.getR_ID(), false);
                }
                if (mRouteChangeLinesOverlay == null) {
                    loadChangeLines(mRoute.getR_ID(), false);
                }
                if (mRouteDrivingModelOverlay == null && mRouteChangeLinesOverlay == null)
                    return;

                showDangerPopLayout(isSelected);
                showSkillAddPopLayout(false);
                showSkillDexPopLayout(false);
                showFuelGreenPopLayout(false);
                showVehiclePopLayout(false);
                showCameraPopLayout(false);
            } else if (v == mSkillAddTextView) {
                // This tab needs the driving-model overlay. When it is absent, a remote load
                // starts and the click ends without opening, so a later click opens the panel.
                if (mRouteDrivingModelOverlay == null) {
                    loadDrivingModels(mRoute.getR_ID(), false);
                    return;
                }

                showDangerPopLayout(false);
                showSkillAddPopLayout(isSelected);
                showSkillDexPopLayout(false);
                showFuelGreenPopLayout(false);
                showVehiclePopLayout(false);
                showCameraPopLayout(false);
            } else if (v == mSkillDexTextView) {
                if (mRouteDrivingModelOverlay == null) {
                    loadDrivingModels(mRoute.getR_ID(), false);
                    return;
                }

                showDangerPopLayout(false);
                showSkillAddPopLayout(false);
                showSkillDexPopLayout(isSelected);
                showFuelGreenPopLayout(false);
                showVehiclePopLayout(false);
                showCameraPopLayout(false);
            } else if (v == mGreenTextView) {
                // Fuel uses driving models and features; like safety, it opens when either overlay
                // is present and requests the missing ones.
                if (mRouteDrivingModelOverlay == null) {
                    loadDrivingModels(mRoute.getR_ID(), false);
                }
                if (mRouteFeaturesOverlay == null) {
                    loadRouteFeatures(mRoute.getR_ID(), false);
                }

                if (mRouteDrivingModelOverlay == null && mRouteFeaturesOverlay == null)
                    return;
                showDangerPopLayout(false);
                showSkillAddPopLayout(false);
                showSkillDexPopLayout(false);
                showFuelGreenPopLayout(isSelected);
                showVehiclePopLayout(false);
                showCameraPopLayout(false);
            } else if (v == mVehicleTextView) {
                // Vehicle data not loaded: a remote load starts and this click does not open the
                // panel.
                if (mRouteVehicleOverlay == null) {
                    loadRouteVehicle(mRoute.getR_ID(), false);
                    return;
                }
                showDangerPopLayout(false);
                showSkillAddPopLayout(false);
                showSkillDexPopLayout(false);
                showFuelGreenPopLayout(false);
                showVehiclePopLayout(isSelected);
                showCameraPopLayout(false);
            } else if (v == mCameraTextView) {
                // Cameras not loaded yet: a remote load starts and this click ends.
                if (mRouteCamerasOverlay == null) {
                    loadRouteCamera(mRoute.getR_ID(), false);
                    return;
                }

                if (mCameraNumTextView.getVisibility() == View.GONE) {
                    PromptUtils.showToast("没有电子眼数据");
                    return;
                }

                showDangerPopLayout(false);
                showSkillAddPopLayout(false);
                showSkillDexPopLayout(false);
                showFuelGreenPopLayout(false);
                showVehiclePopLayout(false);
                showCameraPopLayout(isSelected);
                // When type 0 cameras exist the panel has no per-type counts, so the tab toggles
                // the type 0 markers directly and keeps the panel hidden. Closing also dismisses
                // any open info window.
                if (mRouteCamerasOverlay.getCount(0) > 0) {
                    mRouteCamerasOverlay.setTypeVisible(0, isSelected);
                    mCameraPopView.setVisibility(View.GONE);

                    if (!isSelected) {
                        mBaiduMap.hideInfoWindow();
                    }
                }
            }
        } else {

            // Item clicks: each loop looks for the clicked view in one panel, and items whose
            // count view is GONE ignore the click. The new state is applied to the label and
            // count, then to the overlay type; deselecting also dismisses the info window.
            for (int i = 0; i < mDangerItemTextViews.length; i++) {
                if (v == mDangerItemTextViews[i]) {
                    if (mDangerItemNumTextViews[i].getVisibility() == View.GONE) {
                        return;
                    }

                    boolean isSelected = !mDangerItemTextViews[i].isSelected();

                    mDangerItemTextViews[i].setSelected(isSelected);
                    mDangerItemNumTextViews[i].setSelected(isSelected);

                    // Item i maps to driving-model type i + 1, except item 4, which toggles the
                    // whole lane-change overlay.
                    switch (i) {
                        case INDEX_SAFE_SMS:
                            mRouteDrivingModelOverlay.setTypeVisible(1, isSelected);
                            break;
                        case INDEX_SAFE_PHONE:
                            mRouteDrivingModelOverlay.setTypeVisible(2, isSelected);
                            break;
                        case INDEX_SAFE_TURN:
                            mRouteDrivingModelOverlay.setTypeVisible(3, isSelected);
                            break;
                        case INDEX_SAFE_BREAK:
                            mRouteDrivingModelOverlay.setTypeVisible(4, isSelected);
                            break;
                        case INDEX_SAFE_ACC:
                            mRouteChangeLinesOverlay.setVisible(isSelected);
                            break;
                        case INDEX_SAFE_LONG:
                            mRouteDrivingModelOverlay.setTypeVisible(7, isSelected);
                            break;
                        case INDEX_SAFE_KDHX:
                            mRouteDrivingModelOverlay.setTypeVisible(8, isSelected);
                            break;
                        case INDEX_SAFE_VSS:
                            mRouteDrivingModelOverlay.setTypeVisible(6, isSelected);
                            break;
                    }

                    if (!isSelected)
                        mBaiduMap.hideInfoWindow();
                    return;
                }
            }

            for (int i = 0; i < mSkillAddItemTextViews.length; i++) {
                if (v == mSkillAddItemTextViews[i]) {
                    if (mSkillAddItemNumTextViews[i].getVisibility() == View.GONE) {
                        return;
                    }

                    boolean isSelected = !mSkillAddItemTextViews[i].isSelected();

                    mSkillAddItemTextViews[i].setSelected(isSelected);
                    mSkillAddItemNumTextViews[i].setSelected(isSelected);

                    // Item i maps to driving-model type 9 + i.
                    switch (i) {
                        case INDEX_SKILL_GOOD_PINGWEN:
                            mRouteDrivingModelOverlay.setTypeVisible(9, isSelected);
                            break;
                        case INDEX_SKILL_GOOD_SLIDETURN:
                            mRouteDrivingModelOverlay.setTypeVisible(10, isSelected);
                            break;
                        case INDEX_SKILL_GOOD_BREAK:
                            mRouteDrivingModelOverlay.setTypeVisible(11, isSelected);
                            break;
                    }

                    if (!isSelected)
                        mBaiduMap.hideInfoWindow();
                    return;
                }
            }

            for (int i = 0; i < mSkillDexItemTextViews.length; i++) {
                if (v == mSkillDexItemTextViews[i]) {
                    if (mSkillDexItemNumTextViews[i].getVisibility() == View.GONE) {
                        return;
                    }
                    boolean isSelected = !mSkillDexItemTextViews[i].isSelected();

                    mSkillDexItemTextViews[i].setSelected(isSelected);
                    mSkillDexItemNumTextViews[i].setSelected(isSelected);

                    // Item i maps to driving-model type 12 + i.
                    switch (i) {
                        case INDEX_SKILL_BAD_ADD:
                            mRouteDrivingModelOverlay.setTypeVisible(12, isSelected);
                            break;
                        case INDEX_SKILL_BAD_BREAK:
                            mRouteDrivingModelOverlay.setTypeVisible(13, isSelected);
                            break;
                        case INDEX_SKILL_BAD_WAVE:
                            mRouteDrivingModelOverlay.setTypeVisible(14, isSelected);
                            break;
                        case INDEX_SKILL_BAD_GEAR:
                            mRouteDrivingModelOverlay.setTypeVisible(15, isSelected);
                            break;
                    }

                    if (!isSelected)
                        mBaiduMap.hideInfoWindow();
                    return;
                }
            }

            for (int i = 0; i < mGreenItemTextViews.length; i++) {
                if (v == mGreenItemTextViews[i]) {
                    if (mGreenItemNumTextViews[i].getVisibility() == View.GONE) {
                        return;
                    }

                    boolean isSelected = !mGreenItemTextViews[i].isSelected();

                    mGreenItemTextViews[i].setSelected(isSelected);
                    mGreenItemNumTextViews[i].setSelected(isSelected);

                    // Items 0 to 3 toggle feature types 1 to 4; items 4 and 5 toggle driving-model
                    // types 20 and 21.
                    switch (i) {
                        case INDEX_GREEN_QITING:
                            mRouteFeaturesOverlay.setTypeVisible(1, isSelected);
                            break;
                        case INDEX_GREEN_DIANDONG:
                            mRouteFeaturesOverlay.setTypeVisible(2, isSelected);
                            break;
                        case INDEX_GREEN_XUNHANG:
                            mRouteFeaturesOverlay.setTypeVisible(3, isSelected);
                            break;
                        case INDEX_GREEN_LINGYOUHAO:
                            mRouteFeaturesOverlay.setTypeVisible(4, isSelected);
                            break;
                        case INDEX_GREEN_STOP:
                            mRouteDrivingModelOverlay.setTypeVisible(20, isSelected);
                            break;
                        case INDEX_GREEN_ZZTT:
                            mRouteDrivingModelOverlay.setTypeVisible(21, isSelected);
                            break;
                    }

                    if (!isSelected)
                        mBaiduMap.hideInfoWindow();
                    return;
                }
            }

            for (int i = 0; i < mVehicleItemTextViews.length; i++) {
                if (v == mVehicleItemTextViews[i]) {
                    // Vehicle items have no count view, so the only guard is that the overlay
                    // exists.
                    if (mRouteVehicleOverlay == null) {
                        return;
                    }
                    boolean isSelected = !mVehicleItemTextViews[i].isSelected();
                    int mResult = 0;
                    // Covers indexes 0 to 8, matching the nine labels from initVehicleView; the
                    // default fires only for an index outside that range.
                    switch (i) {
                        case INDEX_VEHICLE_MAX_ACC:
                            mResult = mRouteVehicleOverlay.setTypeVisible(7, isSelected);
                            break;
                        case INDEX_VEHICLE_MAX_APP_D:
                            mResult = mRouteVehicleOverlay.setTypeVisible(2, isSelected);
                            break;
                        case INDEX_VEHICLE_MAX_ECT:
                            mResult = mRouteVehicleOverlay.setTypeVisible(5, isSelected);
                            break;
                        case INDEX_VEHICLE_MAX_RPM:
                            mResult = mRouteVehicleOverlay.setTypeVisible(3, isSelected);
                            break;
                        case INDEX_VEHICLE_MAX_TP:
                            mResult = mRouteVehicleOverlay.setTypeVisible(9, isSelected);
                            break;
                        case INDEX_VEHICLE_MAX_VSS:
                            mResult = mRouteVehicleOverlay.setTypeVisible(1, isSelected);
                            break;
                        case INDEX_VEHICLE_MIN_ACC:
                            mResult = mRouteVehicleOverlay.setTypeVisible(8, isSelected);
                            break;
                        case INDEX_VEHICLE_MIN_ECT:
                            mResult = mRouteVehicleOverlay.setTypeVisible(6, isSelected);
                            break;
                        case INDEX_VEHICLE_MIN_RPM:
                            mResult = mRouteVehicleOverlay.setTypeVisible(4, isSelected);
                            break;
                        default:
                            throw new IllegalArgumentException("Illegal index" + i);
                    }

                    // The label changes state only when setTypeVisible returns a positive value.
                    // Otherwise a toast is shown and the label keeps its previous state.
                    if (mResult > 0) {
                        mVehicleItemTextViews[i].setSelected(isSelected);
                    } else {
                        PromptUtils.showToast("没有该数据项数据");
                    }

                    if (!isSelected)
                        mBaiduMap.hideInfoWindow();
                    return;
                }
            }

            // Camera item i toggles camera type i + 1, under the same GONE-count guard as the
            // other panels.
            for (int i = 0; i < mCameraItemTextViews.length; i++) {
                if (v == mCameraItemTextViews[i]) {
                    if (mCameraItemNumTextViews[i].getVisibility() == View.GONE) {
                        return;
                    }

                    boolean isSelected = !mCameraItemTextViews[i].isSelected();

                    mCameraItemTextViews[i].setSelected(isSelected);
                    mCameraItemNumTextViews[i].setSelected(isSelected);

                    switch (i) {
                        case INDEX_CAMERA_CAPTURE:
                            mRouteCamerasOverlay.setTypeVisible(1, isSelected);
                            break;
                        case INDEX_CAMERA_LIGHT:
                            mRouteCamerasOverlay.setTypeVisible(2, isSelected);
                            break;
                        case INDEX_CAMERA_ROAD:
                            mRouteCamerasOverlay.setTypeVisible(3, isSelected);
                            break;
                        case INDEX_CAMERA_MONITOR:
                            mRouteCamerasOverlay.setTypeVisible(4, isSelected);
                            break;
                        case INDEX_CAMERA_SPEEDLIMIT:
                            mRouteCamerasOverlay.setTypeVisible(5, isSelected);
                            break;
                    }
                    if (!isSelected)
                        mBaiduMap.hideInfoWindow();
                    return;
                }
            }
        }
    }

    /**
     * Order matters here: views first, then intent data, which needs the pop view, then the track
     * request, whose success starts every other loader.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_map);

        setTopView(getResources().getString(R.string.map));

        initView();

        getDataFromIntent();

        loadRouteLine(mRoute.getR_ID());

    }

    /**
     * Releases the track overlay and clears its field, then the marker manager and the map view,
     * before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        if (mRouteLineOverlay != null) {
            mRouteLineOverlay.onDestroy();
            mRouteLineOverlay = null;
        }
        mMarkerAgentManager.onDestroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Called when a marker's popup should close. All panels close every time; the info window is
     * dismissed only when mRouteMapPopView.onHide returns true, and that same value is returned to
     * the manager.
     */
    @Override
    public boolean onHidePopView(MarkerAgent mMarkerAgent) {
        boolean mResult = mRouteMapPopView.onHide(mMarkerAgent);
        showDangerPopLayout(false);
        showSkillDexPopLayout(false);
        showSkillAddPopLayout(false);
        showFuelGreenPopLayout(false);
        showVehiclePopLayout(false);
        showCameraPopLayout(false);
        if (mResult)
            mBaiduMap.hideInfoWindow();
        return mResult;
    }

    /**
     * MapView needs the activity's pause and resume forwarded to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Called by the track overlay when playback ends. It resets the toggle and hides and deselects
     * all speed buttons, matching the state initView sets up.
     */
    @Override
    public void onReplayStop() {
        mReplayTextView.setSelected(false);
        mReplayHalfTextView.setVisibility(View.GONE);
        mReplayNormalTextView.setVisibility(View.GONE);
        mReplayDoubleTextView.setVisibility(View.GONE);

        mReplayHalfTextView.setSelected(false);
        mReplayNormalTextView.setSelected(false);
        mReplayDoubleTextView.setSelected(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * Opens the integer password dialog, whose confirmed value is passed to decode for the track
     * and markers. loadRouteLine calls this directly for trips with R_GPS_DEAL 2, and the
     * top-right button calls it afterwards.
     */
    @Override
    protected void onRightClick() {
        if (mCommonIntegerInputDialog == null) {
            mCommonIntegerInputDialog = new CommonIntegerInputDialog(this);
            mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {
                @Override
                public void onSureClick(int mIndex, Integer mT) {
                    decode(mT.intValue());
                }
            });
        }

        mCommonIntegerInputDialog.showDialog(0, 4, "密码", "4位数字密码", Integer.MAX_VALUE);
    }

    /**
     * Fills the shared pop view from the clicked overlay and its item, then shows it. The item
     * object is cast to the payload type of the overlay class matched.
     */
    @Override
    public void onShowPopView(MarkerAgent mMarkerAgent, LatLng mPosition, Object object) {
        if (mMarkerAgent instanceof RouteDrivingModelOverlay) {
            mRouteMapPopView.onShowDrivingModel((RouteDrivingModelOverlay) mMarkerAgent, (ANALYZE_DRIVEMODEL) object);
            showPopup(mRouteMapPopView.getView(), mPosition);
        } else if (mMarkerAgent instanceof RoutePedalOverlay) {
            mRouteMapPopView.onShowPedal((RoutePedalOverlay) mMarkerAgent, (ROUTE_PEDAL) object);
            showPopup(mRouteMapPopView.getView(), mPosition);
        } else if (mMarkerAgent instanceof RouteChangeLinesOverlay) {
            mRouteMapPopView.onShowChangeLine((RouteChangeLinesOverlay) mMarkerAgent, (ANALYZE_CHANGE_LINES) object);
            showPopup(mRouteMapPopView.getView(), mPosition);
        } else if (mMarkerAgent instanceof RouteCamerasOverlay) {
            mRouteMapPopView.onShowCamera((RouteCamerasOverlay) mMarkerAgent, (ROUTE_CAMERA) object);
            showPopup(mRouteMapPopView.getView(), mPosition);
        } else if (mMarkerAgent instanceof RouteVehicleOverlay) {
            mRouteMapPopView.onShowVehicleParameter((RouteVehicleOverlay) mMarkerAgent, (ANALYZE_VEHICLE_PARAMETER) object);
            showPopup(mRouteMapPopView.getView(), mPosition);

        } else if (mMarkerAgent instanceof RouteFeaturesOverlay) {
            mRouteMapPopView.onShowFeatures((RouteFeaturesOverlay) mMarkerAgent, (ANALYZE_FEATURES_DETAIL) object);
            showPopup(mRouteMapPopView.getView(), mPosition);

        } else if (mMarkerAgent instanceof RouteAddressPointOverlay) {
            // Address markers open a popup only when the address text is non-empty and the trip's
            // R_GPS_DEAL is 0; in every other case the click shows nothing.
            String mAddress = ((ROUTE_ADDRESS) object).getR_ADDRESS();
            if (TextCheckUtils.isNullOrEmpty(mAddress))
                return;

            if (mRoute.getR_GPS_DEAL() == 0) {
                mRouteMapPopView.onShowAddress((RouteAddressPointOverlay) mMarkerAgent, mAddress);
                showPopup(mRouteMapPopView.getView(), mPosition);
            }
        }
    }
}
