/*
 * Runs one driving map screen: an AMap map with the car's location marker, drawn navigation
 * routes, a strip of tool buttons (traffic, heading, day/night, voice, end trip), up to three
 * route tabs, a speed-camera banner and a network notice. DrivingRoadMapView does all of this
 * work, and the host supplies the recorder, the driving service and the finish, slide-back and
 * main-tool callbacks through abstract methods. Route overlays live in mRouteOverLays and
 * comparison labels live in mRouteMarkers; showLine redraws both, and each route callback first
 * clears them with removeMarkers, removeOverLays and clearMap. Hosts call onActivityCreated first,
 * then onShow and onHide plus the pause, resume and save forwarders, and onDestroy last. Route
 * data loads one second after the map reports it has loaded, and user choices are written to the
 * recorder's flags so that onShow can restore them.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.camera.model.CameraAlert2;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.common.gps.MapPoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;
import com.prirevan.gooddriver.driving.ui.custom.DrivingCameraImageView;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.gaode.overlay.LocationOverlay;
import com.prirevan.gooddriver.gaode.overlay.NaviPathOverlay;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.driving.DrivingRouteManager;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.module.driving.listener.GpsLocationListener;
import com.prirevan.gooddriver.module.driving.listener.RecommendListener;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.module.phone.BatteryManager;
import com.prirevan.gooddriver.module.phone.NetworkManager;
import com.prirevan.gooddriver.hud.camera.CameraIcon;
import com.prirevan.gooddriver.navi.route.NaviController;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.navi.marker.NavMarkers;
import com.prirevan.gooddriver.calendar2.DrivingRoadRecommend;
import com.prirevan.gooddriver.calendar2.GridPoint;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.SolarTimeCalculator;
import com.prirevan.gooddriver.tool.ViewUtil;
import com.prirevan.gooddriver.ui.custom.driving.gesture.GestureFrameLayout;
import com.prirevan.gooddriver.ui.custom.driving.gesture.GestureHandler;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.GeoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for the road fragments: it narrows onCreateFragmentView and holds the mode constants stored
 * in the recorder's flags. In each three-valued group, NONE means the user made no explicit
 * choice, and the code then falls back to a derived value.
 */
public abstract class NaviRoadFragment_ extends BaseNaviFragment {
    /**
     * Day/night flag: DAY is written when the day/night button ends up selected, NIGHT when it
     * ends up unselected, and NONE leaves the choice to loadDayNightMode, which uses the sun-time
     * schedule or the screen's default.
     */
    public static final int ROAD_DAY_NIGHT_TYPE_DAY = 0;
    public static final int ROAD_DAY_NIGHT_TYPE_NIGHT = 1;
    public static final int ROAD_DAY_NIGHT_TYPE_NONE = -1;
    /**
     * Heading flag: the heading button writes NORTH when it becomes selected and VEHICLE
     * otherwise, and onShow treats any value other than VEHICLE, NONE included, as north-up.
     */
    public static final int ROAD_DIRECT_TYPE_NONE = 0;
    public static final int ROAD_DIRECT_TYPE_NORTH = 1;
    public static final int ROAD_DIRECT_TYPE_VEHICLE = -1;
    /**
     * Network notice flag: HIDE is written when the user dismisses the notice and suppresses it
     * from then on, and setNetworkView writes NONE on network type 4 so the notice can appear
     * again later.
     */
    public static final int ROAD_NETWORK_VIEW_TYPE_HIDE = -1;
    public static final int ROAD_NETWORK_VIEW_TYPE_NONE = 0;
    public static final int ROAD_NETWORK_VIEW_TYPE_SHOW = 1;
    /**
     * Traffic flag: SHOW and HIDE come from the traffic button and win over everything else, while
     * NONE lets isShowRoadTraffic and setToolView decide from the OBD state and the tool mode.
     */
    public static final int ROAD_TRAFFIC_TYPE_HIDE = -1;
    public static final int ROAD_TRAFFIC_TYPE_NONE = 0;
    public static final int ROAD_TRAFFIC_TYPE_SHOW = 1;

    /**
     * Subclasses must build the road-specific view holder, not just any NaviFragmentView.
     */
    @Override
    protected abstract RoadFragmentView onCreateFragmentView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * View holder type for the road fragments; it only forwards its arguments to NaviFragmentView.
     */
    abstract class RoadFragmentView extends BaseNaviFragment.NaviFragmentView {

        RoadFragmentView(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int contentViewId) {
            super(inflater, container, savedInstanceState, contentViewId);
        }
    }

    /**
     * Owns one map screen and every view and overlay on it. The mirror variant has no bottom
     * panel, voice button or end-trip button, uses the large icons, and defaults to the unselected
     * day/night state. All state lives in fields of this object and the methods touch Android
     * views, so callers stay on the thread that owns those views.
     */
    public static abstract class DrivingRoadMapView {

        /**
         * Root view of the screen; findViewById and getContext both resolve through it.
         */
        private View mView;
        private final boolean isMirror;

        private GestureFrameLayout mLeftView = null;
        private View mBottomView = null;

        /**
         * Gesture layer over the map; it only turns a swipe from the left edge into a back action.
         */
        private GestureFrameLayout mMapGestureView = null;

        private MapView mMapView = null;
        private AMap mAMap;

        private TextView mActionBarTextView = null;

        private View mCameraView;
        private DrivingCameraImageView mCameraImageView;
        private TextView mCameraTextView;

        private View mToolView = null;
        private View mToolOpView = null;

        private ImageView mVoiceImageView = null;

        private ImageView mTrafficImageView = null;
        private ImageView mDayNightImageView = null;
        private ImageView mDirectImageView;

        private ImageView mAimlessImageView;

        private View mRoadLineView = null;
        private TextView mRoadLine1TextView = null;
        private TextView mRoadLine2TextView = null;
        private TextView mRoadLine3TextView = null;

        /**
         * Car marker on the map; clearMap removes it before clearing the map and re-adds it
         * afterwards so it survives the clear.
         */
        private LocationOverlay mLocationMarker;

        /**
         * initView runs inside the constructor, so every view and listener is wired up before the
         * host calls any lifecycle method.
         */
        public DrivingRoadMapView(View parentView, boolean isMirror) {
            mView = parentView;

            this.isMirror = isMirror;

            initView(isMirror);
        }

        private View findViewById(int id) {
            return mView.findViewById(id);
        }

        private Context getContext() {
            return mView.getContext();
        }

        /**
         * 是否镜像
         */
        private boolean isMirror() {
            return isMirror;
        }

        /**
         * 默认显示白天模式
         */
        private boolean isDefaultShowDay() {
            // Mirror screens start in the unselected day/night state and all other screens start
            // in the selected one.
            return !isMirror();
        }

        /**
         * May return null, and every caller checks for that before reading flags or settings.
         */
        protected abstract DrivingRecorder getLocalRoute();

        /**
         * 是否显示路况
         */
        private static boolean isShowRoadTraffic(DrivingRecorder mRoute) {
            // An explicit traffic choice wins; otherwise traffic shows unless the OBD flag is 2 or
            // 3. For example, mode NONE with flag 2 gives false, mode NONE with flag 1 gives true,
            // and a null recorder gives false.
            if (mRoute == null) return false;
            switch (mRoute.getFlags().getTrafficMode()) {
                case ROAD_TRAFFIC_TYPE_HIDE:
                    return false;
                case ROAD_TRAFFIC_TYPE_SHOW:
                    return true;
                default:
                    int status = mRoute.getObdState().getFlag();
                    return status != 2 && status != 3;
            }
        }

        /**
         * Mirror layouts take the left panel from a different id and never look up the bottom,
         * voice or end-trip views, so those fields stay null and later code checks them before
         * use.
         */
        private void initView(boolean isMirror) {
            mLeftView = (GestureFrameLayout) findViewById(isMirror
                    ? R.id.fragment_driving_road_left_fl : R.id.driving_navi_road_landscape_fl);
            if (!isMirror)
                mBottomView = findViewById(R.id.driving_navi_road_portrait_fl);
            mMapGestureView = (GestureFrameLayout) findViewById(R.id.fragment_driving_navi_road_fl);
            mMapView = (MapView) findViewById(R.id.fragment_driving_navi_road_map_mv);

            mActionBarTextView = (TextView) findViewById(R.id.fragment_driving_navi_road_actionbar_tv);

            mCameraView = findViewById(R.id.fragment_driving_navi_road_camera_ll);
            mCameraImageView = (DrivingCameraImageView) findViewById(R.id.fragment_driving_navi_road_camera_iv);
            mCameraTextView = (TextView) findViewById(R.id.fragment_driving_navi_road_camera_tv);

            mToolView = findViewById(R.id.fragment_driving_navi_road_tool_fl);
            // The tool strip starts hidden, and only hideToolDelay with a positive delay makes it
            // visible.
            mToolView.setVisibility(View.GONE);
            mToolOpView = findViewById(R.id.fragment_driving_navi_road_tool_op_fl);
            mTrafficImageView = (ImageView) findViewById(R.id.fragment_driving_navi_road_tool_traffic_iv);
            mTrafficImageView.setImageResource(isMirror ? R.drawable.driving_navi_road_tool_traffic_big_close
                    : R.drawable.amap_traffic_close);
            // The selected state doubles as the on/off memory that setTrafficView checks for its
            // early return; starting unselected with the closed icon keeps the two in step, so the
            // first setTrafficView(true) takes effect.
            mTrafficImageView.setSelected(false);
            if (!isMirror) {
                mVoiceImageView = (ImageView) findViewById(R.id.fragment_driving_navi_road_tool_voice_iv);
                // Voice starts in the same selected, open-icon state that setVoiceView(true) would
                // produce.
                mVoiceImageView.setSelected(true);
                mVoiceImageView.setImageResource(R.drawable.driving_navi_road_tool_voice_open);

                mAimlessImageView = (ImageView) findViewById(R.id.fragment_driving_navi_road_tool_aimless_iv);
            }
            mDirectImageView = (ImageView) findViewById(R.id.fragment_driving_navi_road_tool_direct_iv);
            mDayNightImageView = (ImageView) findViewById(R.id.fragment_driving_navi_road_tool_daynight_iv);

            mRoadLineView = findViewById(R.id.fragment_driving_navi_road_tool_line_ll);
            mRoadLineView.setVisibility(View.GONE);
            mRoadLine1TextView = (TextView) findViewById(R.id.fragment_driving_navi_road_tool_line1_tv);
            mRoadLine2TextView = (TextView) findViewById(R.id.fragment_driving_navi_road_tool_line2_tv);
            mRoadLine3TextView = (TextView) findViewById(R.id.fragment_driving_navi_road_tool_line3_tv);

            // On the left panel, a left-to-right swipe goes to the host's slide-back handler, and
            // handleEvent returns whatever GestureHandler.isInvalidClick reports for the two
            // events.
            mLeftView.setOnGestureListener(new GestureHandler.OnGestureListenerAdapter() {
                @Override
                public boolean fromLeftToRight(MotionEvent e1, MotionEvent e2) {
                    return handleSlideBack();
                }

                @Override
                public boolean handleEvent(MotionEvent e1, MotionEvent e2) {
                    return GestureHandler.isInvalidClick(e1, e2);
                }
            });
            // A tap on the left panel or on the portrait bottom panel asks the host to show its
            // main tool.
            mLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShowMainTool();
                }
            });
            if (mBottomView != null) {
                mBottomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onShowMainTool();
                    }
                });
            }

            mMapGestureView.setOnGestureListener(new GestureHandler.OnGestureListenerAdapter() {
                @Override
                public boolean fromLeftToRight(MotionEvent e1, MotionEvent e2) {
                    // Only swipes that start in the leftmost fifth of the map count as back, so
                    // ordinary panning is left alone; on a 1000 px wide view the swipe must start
                    // at x 200 or less.
                    if (e1.getX() <= mMapGestureView.getWidth() / 5) {
                        return handleSlideBack();
                    }
                    return false;
                }
            });

            mAMap = mMapView.getMap();

            MapHelper.configureGestures(mAMap);

            // The car marker is added before the first map type and heading are applied.
            mLocationMarker = new LocationOverlay(mAMap);
            mLocationMarker.addToMap();

            // These calls put the icons and the map type into a known starting state. If the
            // layout already marks a view selected, the call returns early and leaves it as it is.
            setDayNightView(true);
            setDirectView(true);
            // The camera banner stays hidden until setCamera finds an alert to show.
            setCameraViewVisibility(View.GONE);

            mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    // Keeps the car marker's rotation in step with the camera bearing during every
                    // camera move.
                    mLocationMarker.changeCameraBearing(cameraPosition.bearing, true);
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                }
            });
            mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    // Re-applies the current map type once the map has finished loading.
                    mAMap.setMapType(mAMap.getMapType());
                    // Route loading waits one second and is skipped if the host is finishing by
                    // then, so a closed screen does not query the service.
                    mMapView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;

                            loadData();
                        }
                    }, 1000);
                }
            });

            mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // A tap on the map toggles the tool strip: it hides the strip if visible and
                    // otherwise shows it for five seconds.
                    setShowTool(0);
                }
            });

            // One listener serves every tool button. Recognised buttons fall through to
            // setShowTool(1), which restarts the five-second auto-hide; the end-trip branch and
            // unrecognised views return before that call.
            final View.OnClickListener mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == mTrafficImageView) {
                        // Toggles the traffic layer, then stores the explicit choice so onShow and
                        // setToolView stop deciding it automatically.
                        setTrafficView(!mTrafficImageView.isSelected());

                        DrivingRecorder mDrivingRecorder = getLocalRoute();
                        if (mDrivingRecorder != null) {
                            mDrivingRecorder.getFlags().setTrafficMode(mTrafficImageView.isSelected() ? ROAD_TRAFFIC_TYPE_SHOW : ROAD_TRAFFIC_TYPE_HIDE);
                        }
                    } else if (v == mDirectImageView) {
                        setDirectView(!mDirectImageView.isSelected());

                        DrivingRecorder mDrivingRecorder = getLocalRoute();
                        if (mDrivingRecorder != null) {
                            // Here v is the heading button, so v.isSelected() already reflects the
                            // state that setDirectView just applied.
                            mDrivingRecorder.getFlags().setDirectMode(v.isSelected() ? ROAD_DIRECT_TYPE_NORTH : ROAD_DIRECT_TYPE_VEHICLE);
                        }
                    } else if (v == mDayNightImageView) {
                        removeDayNightTask(); // 手动点击，就移除之前的定时任务

                        setDayNightView(!mDayNightImageView.isSelected());

                        DrivingRecorder mDrivingRecorder = getLocalRoute();
                        if (mDrivingRecorder != null) {
                            // An explicit DAY or NIGHT flag stops loadDayNightMode from restarting
                            // the sun-time schedule the next time the screen is shown.
                            mDrivingRecorder.getFlags().setDayNightMode(mDayNightImageView.isSelected() ? ROAD_DAY_NIGHT_TYPE_DAY : ROAD_DAY_NIGHT_TYPE_NIGHT);
                        }
                    } else if (v == mAimlessImageView) {
                        // Ends an active trip by interrupting speech, stopping navigation when
                        // there is one, and forcing the service to stop. It then swaps the
                        // end-trip button for the heading button, resets the zoom and hides the
                        // tools without restarting the auto-hide timer.
                        DrivingService mDrivingService = getDrivingService();
                        if (mDrivingService != null && mDrivingService.isTripActive()) {
                            mDrivingService.getSpeaker().interrupt();
                            if (mDrivingService.getNavigation() != null)
                                mDrivingService.getNavigation().stopNavigation();
                            mDrivingService.forceStop();
                        }
                        mAimlessImageView.setVisibility(View.GONE);
                        mDirectImageView.setVisibility(View.VISIBLE);

                        mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));

                        setShowTool(-1);
                        return;
                    } else if (v == mRoadLine1TextView || v == mRoadLine2TextView || v == mRoadLine3TextView) {
                        // A tap on the tab that is already selected, or on a tab with no NaviRoute
                        // tag, does nothing. Otherwise exactly one tab ends up selected and its
                        // route is highlighted.
                        if (!v.isSelected()) {
                            NaviRoute mRouteData = (NaviRoute) v.getTag();
                            if (mRouteData != null) {
                                mRoadLine1TextView.setSelected(v == mRoadLine1TextView);
                                mRoadLine2TextView.setSelected(v == mRoadLine2TextView);
                                mRoadLine3TextView.setSelected(v == mRoadLine3TextView);
                                showLine(mRouteData);
                            }
                        }
                    } else if (v == mVoiceImageView) {
                        DrivingRecorder mDrivingRecorder = getLocalRoute();
                        if (mDrivingRecorder != null) {
                            // Flips the enabled state, then saves the negation of the new value
                            // through saveWithBool, so a voice that has just been turned on is
                            // saved as false.
                            mDrivingRecorder.getThresholds().setEnabled(!mDrivingRecorder.getThresholds().isEnabled());
                            mDrivingRecorder.getObdData().getDrivingSetting().saveWithBool(getContext(), mDrivingRecorder.getVehicle(), !mDrivingRecorder.getThresholds().isEnabled());
                            setVoiceView(mDrivingRecorder.getThresholds().isEnabled());

                            // Turning voice off also cuts off any speech already in progress.
                            if (!mDrivingRecorder.getThresholds().isEnabled()) {
                                DrivingService mDrivingService = getDrivingService();
                                if (mDrivingService != null) {
                                    mDrivingService.getSpeaker().interrupt();
                                }
                            }
                        }
                    } else {
                        return;
                    }
                    setShowTool(1);
                }
            };
            mTrafficImageView.setOnClickListener(mOnClickListener);
            mDirectImageView.setOnClickListener(mOnClickListener);
            mDayNightImageView.setOnClickListener(mOnClickListener);
            mRoadLine1TextView.setOnClickListener(mOnClickListener);
            mRoadLine2TextView.setOnClickListener(mOnClickListener);
            mRoadLine3TextView.setOnClickListener(mOnClickListener);

            // These buttons are null on mirror screens, which is why the listener is attached only
            // when they exist.
            if (mVoiceImageView != null)
                mVoiceImageView.setOnClickListener(mOnClickListener);
            if (mAimlessImageView != null)
                mAimlessImageView.setOnClickListener(mOnClickListener);
        }

        /**
         * True selects the button and shows the open icon, and false deselects it and shows the
         * close icon. Nothing changes when the button is already in the requested state or when
         * there is no voice button, as on mirror screens.
         */
        public void setVoiceView(boolean isClose) {
            if (mVoiceImageView == null) return;

            if (isClose) {
                if (!mVoiceImageView.isSelected()) {
                    mVoiceImageView.setSelected(true);
                    mVoiceImageView.setImageResource(R.drawable.driving_navi_road_tool_voice_open);
                }
            } else {
                if (mVoiceImageView.isSelected()) {
                    mVoiceImageView.setSelected(false);
                    mVoiceImageView.setImageResource(R.drawable.driving_navi_road_tool_voice_close);
                }
            }
        }

        protected abstract DrivingService getDrivingService();

        /**
         * Frames the camera first, then applies the stored or scheduled day/night mode; without a
         * recorder it falls back to the screen's default.
         */
        private void initLocation(Location lastLocation) {
            reloadLocation(lastLocation);

            final DrivingRecorder mDrivingRecorder = getLocalRoute();
            if (mDrivingRecorder != null) {
                loadDayNightMode(lastLocation, mDrivingRecorder);
            } else {
                setDayNightView(isDefaultShowDay());
            }
        }

        /**
         * The pending automatic day/night switch, posted on mDayNightImageView; it is non-null
         * only while a switch is scheduled.
         */
        private Runnable mDayNightRunnable = null;
        /**
         * Created once by addNetworkListener and reused, so the same instance can be passed to
         * removeListener later.
         */
        private NetworkManager.NetworkListener mOnNetworkChangedListener = null;

        /**
         * Builds the initial route overlays. It tries these sources in order: the active route
         * planner, the saved places, the controller's current request, and the route parts. The
         * first source that yields routes sets mRouteOverLays and highlights one route through
         * showLine, and the end of the method installs the listener that later rebuilds the
         * overlays.
         */
        private void loadData() {
            final DrivingService mDrivingService = getDrivingService();
            if (mDrivingService == null) return;

            final NaviController mNaviController = mDrivingService.getRecorder();
            final DrivingRouteManager mNavigation = mDrivingService.getNavigation();

            initLocation(mDrivingService.getLastLocation());

            NaviRoute mTopRoute = null;

            RoutePlanner mRouteGroup = mNavigation == null ? null : mNavigation.getActiveRoute();

            if (mRouteGroup == null) {
                List<NaviRoute> mSavedRoutes = mNavigation == null ? null : mNavigation.getSavedPlaces();
                if (mSavedRoutes != null) {
                    // Every saved place gets an overlay, and the loop overwrites mTopRoute, so the
                    // last route flagged option 256 is highlighted. If no route carries the flag,
                    // showLine(null) draws them all as secondary routes.
                    mRouteOverLays = new HashMap<>();
                    for (NaviRoute mRoute : mSavedRoutes) {
                        mRouteOverLays.put(mRoute, new NaviPathOverlay(mAMap, mRoute.getPath(), mRoute.getTrafficStatuses()));
                        if (mRoute.isOption256())
                            mTopRoute = mRoute;
                    }

                    showLine(mTopRoute);
                } else {
                    NaviRoute mCurrentRoute = mNaviController.getCurrentRequest();
                    if (mCurrentRoute != null) {

                        mRouteOverLays = new HashMap<>();
                        mRouteOverLays.put(mCurrentRoute, new NaviPathOverlay(mAMap, mCurrentRoute.getPath(), mCurrentRoute.getTrafficStatuses()));

                        showLine(mCurrentRoute);
                    } else {
                        // Parts whose route or path is null are skipped. The first usable route is
                        // highlighted, and each drawn route gets a numbered end icon showing its
                        // total time.
                        List<RouteNavigator> mRoutes = mNavigation == null ? null : mNavigation.getRouteParts();
                        if (mRoutes != null && !mRoutes.isEmpty()) {
                            mRouteOverLays = new HashMap<>();

                            int startIndex = 0;
                            for (RouteNavigator mInfo : mRoutes) {
                                NaviRoute mRoute = mInfo.getCurrentRoute();

                                if (mRoute == null || mRoute.getPath() == null) continue;

                                if (mTopRoute == null)
                                    mTopRoute = mRoute;

                                NaviPathOverlay mPathOverlay = new NaviPathOverlay(mAMap, mRoute.getPath(), mRoute.getTrafficStatuses());
                                // The number grows only for routes that are actually drawn, so
                                // parts [A, null, B] get end numbers 1 and 2.
                                mPathOverlay.setEndIcon(NavMarkers.endpointBitmap(getContext(), ++startIndex, mRoute.getAllTime()));

                                mRouteOverLays.put(mRoute, mPathOverlay);
                            }

                            showLine(mTopRoute);
                        }
                    }
                }
            } else {
                mRouteOverLays = new HashMap<>();

                for (RouteNavigator mInfo : mRouteGroup.getRoutes()) {
                    NaviRoute mRoute = mInfo.getCurrentRoute();
                    if (mRoute != null)
                        mRouteOverLays.put(mRoute, new NaviPathOverlay(mAMap, mRoute.getPath(), mRoute.getTrafficStatuses()));
                }

                RouteNavigator mSelectedRouteInfo = mRouteGroup.getSelectedRoute();
                if (mSelectedRouteInfo != null) {
                    NaviRoute mSelectedRoute = mSelectedRouteInfo.getCurrentRoute();
                    if (mSelectedRoute != null) {
                        // The selected route is flagged option 512, which makes showLine prefix
                        // its label text. The put with a fresh overlay replaces any entry whose
                        // key matches it.
                        mSelectedRoute.setOption512(true);
                        mRouteOverLays.put(mSelectedRoute, new NaviPathOverlay(mAMap, mSelectedRoute.getPath(), mSelectedRoute.getTrafficStatuses()));
                    }
                }

                // The highlighted route is the one findValidRoute returns; when it finds none,
                // everything is drawn as secondary.
                RouteNavigator mRouteInfo = mRouteGroup.findValidRoute();
                if (mRouteInfo != null)
                    mTopRoute = mRouteInfo.getCurrentRoute();

                showLine(mTopRoute);
            }

            // Each callback rebuilds the overlays from scratch: it removes the labels and the
            // overlays, clears the map while keeping the car marker, and then sets a tool mode for
            // setToolView.
            mDrivingService.setAimlessListener(new RecommendListener() {
                @Override
                public void onAimless(DrivingRoadRecommend mRouteGroup, List<RouteNavigator> mNaviRouteList) {
                    // A route list with no destination is drawn the same way as the route parts in
                    // loadData, with numbered end icons, and tool mode -1 then hides the route
                    // tabs, the end-trip button and the heading button.
                    removeMarkers();
                    removeOverLays();
                    clearMap(true);

                    mRouteOverLays = new HashMap<>();

                    NaviRoute mTopRoute = null;
                    int startIndex = 0;
                    for (RouteNavigator mInfo : mNaviRouteList) {
                        NaviRoute mRoute = mInfo.getCurrentRoute();
                        if (mRoute == null || mRoute.getPath() == null) continue;

                        if (mTopRoute == null)
                            mTopRoute = mRoute;

                        NaviPathOverlay mPathOverlay = new NaviPathOverlay(mAMap, mRoute.getPath(), mRoute.getTrafficStatuses());
                        mPathOverlay.setEndIcon(NavMarkers.endpointBitmap(getContext(), ++startIndex, mRoute.getAllTime()));

                        mRouteOverLays.put(mRoute, mPathOverlay);
                    }

                    showLine(mTopRoute);

                    setToolView(-1);
                }

                @Override
                public void onAimless() {
                    // Without routes the map is only cleared, and tool mode 1 brings back the
                    // heading button.
                    removeMarkers();
                    removeOverLays();
                    clearMap(true);

                    setToolView(1);
                }

                @Override
                public void onRecommend(NaviRoute mRoute) {
                    // A single recommended route is drawn only when it has a path, and it is
                    // highlighted; tool mode 3 hides the tabs and both the end-trip and heading
                    // buttons.
                    removeMarkers();
                    removeOverLays();
                    clearMap(true);

                    mRouteOverLays = new HashMap<>();

                    AMapNaviPath mPath = mRoute.getPath();
                    if (mPath != null)
                        mRouteOverLays.put(mRoute, new NaviPathOverlay(mAMap, mPath, mRoute.getTrafficStatuses()));

                    showLine(mRoute);

                    setToolView(3);
                }

                @Override
                public void onRecommend(List<NaviRoute> mRouteList, NaviRoute mTopRoute) {
                    // Routes without a path are skipped, and the last route flagged option 256 is
                    // highlighted; tool mode 2 then shows the end-trip button.
                    removeMarkers();
                    removeOverLays();
                    clearMap(true);

                    mRouteOverLays = new HashMap<>();

                    NaviRoute mRecommendRoute = null;

                    for (NaviRoute mRoute : mRouteList) {
                        AMapNaviPath mPath = mRoute.getPath();
                        if (mPath == null) continue;

                        mRouteOverLays.put(mRoute, new NaviPathOverlay(mAMap, mPath, mRoute.getTrafficStatuses()));
                        if (mRoute.isOption256())
                            mRecommendRoute = mRoute;
                    }

                    showLine(mRecommendRoute);

                    setToolView(2);
                }

                @Override
                public void onRecommend(RoutePlanner mRouteGroup, RouteNavigator mrInfo) {
                    // Follows the same steps as the active-planner branch of loadData, then uses
                    // tool mode 2.
                    removeMarkers();
                    removeOverLays();
                    clearMap(true);

                    mRouteOverLays = new HashMap<>();

                    for (RouteNavigator mInfo : mRouteGroup.getRoutes()) {
                        NaviRoute mRoute = mInfo.getCurrentRoute();
                        if (mRoute != null)
                            mRouteOverLays.put(mRoute, new NaviPathOverlay(mAMap, mRoute.getPath(), mRoute.getTrafficStatuses()));
                    }

                    RouteNavigator mSelectedRouteInfo = mRouteGroup.getSelectedRoute();
                    if (mSelectedRouteInfo != null) {
                        NaviRoute mSelectedRoute = mSelectedRouteInfo.getCurrentRoute();
                        if (mSelectedRoute != null) {
                            mSelectedRoute.setOption512(true);
                            mRouteOverLays.put(mSelectedRoute, new NaviPathOverlay(mAMap, mSelectedRoute.getPath(), mSelectedRoute.getTrafficStatuses()));
                        }
                    }

                    RouteNavigator mRouteInfo = mRouteGroup.findValidRoute();

                    showLine(mRouteInfo == null ? null : mRouteInfo.getCurrentRoute());

                    setToolView(2);
                }

                public void onShowSimulationRoute(List<LocationInfo> locationList) {
                    // Draws the simulated track as a blue 3 dp line at z-index 2, converting each
                    // WGS point with toShiftedPoint first; only clearMap removes this line.
                    PolylineOptions mOptions = new PolylineOptions().color(Color.BLUE).width(DisplayUtil.dpToPx(getContext(), 3)).zIndex(2);
                    for (LocationInfo mLocation : locationList) {
                        ShiftedPoint mPoint = new GeoPoint(mLocation.getLatitude(), mLocation.getLongitude()).toShiftedPoint();
                        mOptions.add(new LatLng(mPoint.getLatitude(), mPoint.getLongitude()));
                    }
                    mAMap.addPolyline(mOptions);
                }

                // Lines from the last group drawing, kept so that the next call can remove them
                // before drawing new ones.
                private List<Polyline> mMainlineGrids = null;

                public void onShowSimulationGrid(List<GridPoint> gridList) {
                }

                public void onShowSimulationGroup(RoutePlanner group) {
                    // Draws the grid points of the group's first usable route as short segments,
                    // after removing the lines from the previous call.
                    RouteNavigator mRouteInfo = group.findFirstUsableRoute();
                    if (mRouteInfo != null) {
                        List<GridPoint> gridList = mRouteInfo.getRoutePoints();
                        if (gridList != null && !gridList.isEmpty()) {
                            if (mMainlineGrids != null) {
                                for (Polyline line : mMainlineGrids)
                                    line.remove();
                                mMainlineGrids.clear();
                            } else {
                                mMainlineGrids = new ArrayList<>();
                            }

                            int[] colors = {Color.GREEN, Color.CYAN};

                            ShiftedPoint mLastPoint = null;
                            GridPoint mLastGrid = null;
                            for (int i = 0; i < gridList.size(); i++) {
                                GridPoint mGrid = gridList.get(i);

                                ShiftedPoint mPoint = new GeoPoint(mGrid.getLat(), mGrid.getLng()).toShiftedPoint();
                                // The first grid point only seeds the previous-point state; it
                                // draws nothing itself.
                                if (mLastPoint == null) {
                                    mLastPoint = mPoint;
                                    mLastGrid = mGrid;
                                    continue;
                                }

                                // A jump of more than three grid cells in either index counts as a
                                // break. For example, going from indices (10, 20) to (10, 25)
                                // gives a difference of 5, so only a red stub is drawn at the new
                                // point.
                                if (Math.abs(mGrid.getLatIndex() - mLastGrid.getLatIndex()) > 3
                                        || Math.abs(mGrid.getLngIndex() - mLastGrid.getLngIndex()) > 3) {
                                    // The stub runs from the point to 0.00001 degrees north of it,
                                    // which marks the break without joining the two distant
                                    // points.
                                    mMainlineGrids.add(mAMap.addPolyline(new PolylineOptions().color(Color.RED).width(10).zIndex(3)
                                            .add(new LatLng(mPoint.getLatitude(), mPoint.getLongitude()))
                                            .add(new LatLng(mPoint.getLatitude() + 0.00001, mPoint.getLongitude()))));
                                } else {
                                    // Neighbouring points are joined in colours that alternate by
                                    // index: i = 1 is cyan, i = 2 is green, and so on.
                                    mMainlineGrids.add(mAMap.addPolyline(new PolylineOptions().color(colors[i % colors.length]).width(10).zIndex(3)
                                            .add(new LatLng(mLastPoint.getLatitude(), mLastPoint.getLongitude()))
                                            .add(new LatLng(mPoint.getLatitude(), mPoint.getLongitude()))));
                                }

                                mLastPoint = mPoint;
                                mLastGrid = mGrid;
                            }
                        }
                    }
                }
            });
        }

        /**
         * Draws every overlay in mRouteOverLays. Each route other than mShowRoute gets secondary
         * styling and, when a comparison applies, a time label; mShowRoute is then drawn with the
         * main styling, and the camera is reframed. Callers must have set mRouteOverLays first.
         */
        private void showLine(NaviRoute mShowRoute) {
            removeMarkers();

            // The overlay for the route to highlight; with a null route there is no highlight and
            // no labels.
            NaviPathOverlay mShowOverlay = mShowRoute == null ? null : mRouteOverLays.get(mShowRoute);

            for (NaviRoute mRoute : mRouteOverLays.keySet()) {
                NaviPathOverlay mPathOverlay = mRouteOverLays.get(mRoute);

                // The highlighted route is skipped here and styled after the loop instead.
                if (mRoute == mShowRoute) continue;

                mPathOverlay.setStartMarkerVisible(false);
                mPathOverlay.setWayPointsVisible(false);

                // Secondary routes hide their start and via-point markers and use 16 dp lines;
                // only routes flagged as end-navi show an end marker and the night style.
                mPathOverlay.setEndMarkerVisible(mRoute.isEndNavi());
                mPathOverlay.setNightStyle(mRoute.isEndNavi());
                mPathOverlay.setLineWidth(DisplayUtil.dpToPx(getContext(), 16));
                mPathOverlay.draw();

                // Time labels are added only when a route is highlighted and that route is not
                // end-navi.
                if (mShowOverlay != null && !mShowRoute.isEndNavi()) {
                    String mCompareText = null;

                    int mShowAllTime = mShowOverlay.getPath().getAllTime();
                    // A positive difference means this route is slower. For example, a highlighted
                    // route of 1200 s and this one at 1350 s gives 150, which is 90 or more, so
                    // the label reads slow plus 150 s; 1100 s gives -100 and the fast label; a 60
                    // s gap gives no time text.
                    int mSubAllTime = mPathOverlay.getPath().getAllTime() - mShowAllTime;
                    if (mSubAllTime >= 90) {
                        mCompareText = "慢" + USER_NAVI.formatShowTime(mSubAllTime);
                    } else if (mSubAllTime <= -90) {
                        mCompareText = "快" + USER_NAVI.formatShowTime(-mSubAllTime);
                    }

                    // The label sits at the route's start coordinate. Without that coordinate no
                    // label is placed and only a log line is written; with it but no time text,
                    // the label reads that the times are close.
                    NaviLatLng mEndPoint = mRoute.getStartLatLng();
                    if (mEndPoint != null) {
                        if (mCompareText == null)
                            mCompareText = "时间相近";
                    } else if (mCompareText != null) {
                        RecommendLog.log("时间不一样，但路线却重复，没地方可显示标签，不显示标签");
                    }

                    if (mEndPoint != null) {
                        if (mRouteMarkers == null)
                            mRouteMarkers = new HashMap<>();

                        // Routes flagged option 512 get a fixed prefix in front of their label
                        // text.
                        mCompareText = mRoute.isOption512() ? ("高德推荐:" + mCompareText) : mCompareText;

                        mRouteMarkers.put(mRoute, mAMap.addMarker(NavMarkers.buildCenterMarker(getContext(), mCompareText, new MapPoint(mEndPoint.getLatitude(), mEndPoint.getLongitude()))));
                    }
                }
            }

            // The highlighted route shows its start marker only if it is start-navi, always shows
            // its end marker, and uses 20 dp lines, or 16 dp when it is end-navi.
            if (mShowOverlay != null) {
                mShowOverlay.setStartMarkerVisible(mShowRoute.isStartNavi());
                mShowOverlay.setWayPointsVisible(false);

                mShowOverlay.setEndMarkerVisible(true);
                mShowOverlay.setNightStyle(true);
                mShowOverlay.setLineWidth(DisplayUtil.dpToPx(getContext(), mShowRoute.isEndNavi() ? 16 : 20));
                mShowOverlay.draw();
            }

            // After a redraw, the camera is refitted over all routes and the car position is
            // updated.
            reloadLocation(mAMap.getMyLocation());
        }

        /**
         * Cancels the pending automatic day/night switch, if there is one.
         */
        private void removeDayNightTask() {
            if (mDayNightRunnable != null) {
                mDayNightImageView.removeCallbacks(mDayNightRunnable);
                mDayNightRunnable = null;
            }
        }

        /**
         * Unregisters and drops the network listener, so the next addNetworkListener builds a new
         * one.
         */
        private void removeNetworkListener() {
            if (mOnNetworkChangedListener != null) {
                NetworkManager.getInstance().removeListener(mOnNetworkChangedListener);
                mOnNetworkChangedListener = null;
            }
        }

        /**
         * Registers the network listener and immediately applies the current network state, so the
         * notice is right without waiting for a change.
         */
        private void addNetworkListener() {
            if (mOnNetworkChangedListener == null) {
                mOnNetworkChangedListener = new NetworkManager.NetworkListener() {
                    @Override
                    public void onNetworkChanged(int oldNetworkType, int newNetworkType) {
                        setNetworkView(newNetworkType);
                    }
                };
            }
            NetworkManager.getInstance().addListener(mOnNetworkChangedListener);
            setNetworkView(NetworkManager.getInstance().getNetworkState());
        }

        private View mNetworkView;

        /**
         * Only network types -1, 1 and 4 are handled, and all others are ignored. Type 4 hides the
         * notice and resets the flag to NONE; types -1 and 1 show the notice unless the user has
         * dismissed it (HIDE). Nothing happens without a recorder.
         */
        private void setNetworkView(int newNetworkType) {
            switch (newNetworkType) {
                case -1:
                case 1:
                case 4:
                    break;
                default:
                    return;
            }

            DrivingRecorder mDrivingRecorder = getLocalRoute();
            if (mDrivingRecorder == null) return;

            switch (newNetworkType) {
                case 4: {
                    if (mNetworkView != null)
                        mNetworkView.setVisibility(View.GONE);

                    mDrivingRecorder.getFlags().setNetworkMode(ROAD_NETWORK_VIEW_TYPE_NONE);
                }
                return;
            }

            if (mDrivingRecorder.getFlags().getNetworkMode() == ROAD_NETWORK_VIEW_TYPE_HIDE)
                return;

            if (mNetworkView == null) {
                // A ViewStub can be inflated only once, so the inflated notice is kept in
                // mNetworkView and reused, and its dismiss button is wired a single time.
                mNetworkView = ((ViewStub) findViewById(R.id.fragment_driving_navi_road_network_vs)).inflate();
                mNetworkView.findViewById(R.id.fragment_driving_navi_road_network_dismiss_ib)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mNetworkView.setVisibility(View.GONE);

                                DrivingRecorder mDrivingRecorder = getLocalRoute();
                                if (mDrivingRecorder != null)
                                    mDrivingRecorder.getFlags().setNetworkMode(ROAD_NETWORK_VIEW_TYPE_HIDE);
                            }
                        });
            }
            mNetworkView.setVisibility(View.VISIBLE);
        }

        /**
         * DAY selects the day/night button and NIGHT deselects it. NONE either starts the sun-time
         * schedule, when the automatic night setting is on, or uses the screen's default; any
         * other stored value leaves the view unchanged.
         */
        private void loadDayNightMode(Location lastLocation, DrivingRecorder mDrivingRecorder) {
            boolean isDayMode = Boolean.TRUE;
            switch (mDrivingRecorder.getFlags().getDayNightMode()) {
                case ROAD_DAY_NIGHT_TYPE_NONE:
                    if (mDrivingRecorder.getObdData().getNaviSetting().isAutoNightMode()) {
                        onCalSunTime(lastLocation);
                        return;
                    }
                    isDayMode = isDefaultShowDay();
                    break;
                case ROAD_DAY_NIGHT_TYPE_DAY:
                    break;
                case ROAD_DAY_NIGHT_TYPE_NIGHT:
                    isDayMode = false;
                    break;
                default:
                    return;
            }
            setDayNightView(isDayMode);
        }

        /**
         * Without a location, fixed times of 18:00 and 6:00 are used; otherwise both times are
         * computed from the latitude and longitude.
         */
        private void onCalSunTime(Location lastLocation) {
            String sunsetTime, sunriseTime;
            if (lastLocation == null) {
                sunsetTime = "18:00";
                sunriseTime = "6:00";
            } else {
                sunsetTime = SolarTimeCalculator.getSunsetString(lastLocation.getLatitude(), lastLocation.getLongitude());
                sunriseTime = SolarTimeCalculator.getSunriseString(lastLocation.getLatitude(), lastLocation.getLongitude());
            }

            setDayNightRunnable(sunriseTime, sunsetTime);
        }

        /**
         * Applies the day/night state for the current time and posts itself to run again at the
         * next switch, replacing any switch already pending. The re-run reuses the same time
         * strings, and the parsed times are compared directly with System.currentTimeMillis().
         */
        private void setDayNightRunnable(final String sunriseTime, final String sunsetTime) {
            if (mDayNightRunnable != null)
                mDayNightImageView.removeCallbacks(mDayNightRunnable);

            mDayNightRunnable = new Runnable() {
                @Override
                public void run() {
                    setDayNightRunnable(sunriseTime, sunsetTime);
                }
            };

            long sunriseTimeMS = ScheduleConfig.parseTimeMillis(sunriseTime);
            long sunsetTimeMS = ScheduleConfig.parseTimeMillis(sunsetTime);

            long currentTimeMS = System.currentTimeMillis();

            // Normal order, with sunrise before sunset: day lies between them. For example, with
            // sunrise at 6:00, sunset at 18:00 and the time at 20:00, it is night and the next run
            // is 6:00 minus 20:00 plus 24 h, which is 10 h later.
            if (sunriseTimeMS <= sunsetTimeMS) {
                if (currentTimeMS >= sunriseTimeMS && currentTimeMS <= sunsetTimeMS) {
                    setDayNightView(true);
                    mDayNightImageView.postDelayed(mDayNightRunnable, sunsetTimeMS - currentTimeMS);
                } else {
                    setDayNightView(false);
                    if (currentTimeMS < sunriseTimeMS) {
                        mDayNightImageView.postDelayed(mDayNightRunnable, sunriseTimeMS - currentTimeMS);
                    } else {
                        // The time is past sunset, so the next sunrise falls on the following day
                        // and one full day is added.
                        mDayNightImageView.postDelayed(mDayNightRunnable, sunriseTimeMS - currentTimeMS + 24 * 3600 * 1000);
                    }
                }
            } else {
                // When sunrise parses later than sunset on the same clock, night lies between
                // sunset and sunrise, and the same rules apply with the two times swapped.
                if (currentTimeMS >= sunsetTimeMS && currentTimeMS <= sunriseTimeMS) {
                    setDayNightView(false);
                    mDayNightImageView.postDelayed(mDayNightRunnable, sunriseTimeMS - currentTimeMS);
                } else {
                    setDayNightView(true);
                    if (currentTimeMS < sunsetTimeMS) {
                        mDayNightImageView.postDelayed(mDayNightRunnable, sunsetTimeMS - currentTimeMS);
                    } else {
                        mDayNightImageView.postDelayed(mDayNightRunnable, sunsetTimeMS - currentTimeMS + 24 * 3600 * 1000);
                    }
                }
            }
        }

        /**
         * Selected shows the night icon and map type 4, and unselected shows the day icon and map
         * type 3. The early returns skip resetting the map type when the state is unchanged.
         */
        private void setDayNightView(boolean isSelected) {
            if (isSelected) {
                if (mDayNightImageView.isSelected()) return;

                mDayNightImageView.setSelected(true);
                mDayNightImageView.setImageResource(isMirror() ? R.drawable.amap_map_type_night_big : R.drawable.amap_map_type_night);

                mAMap.setMapType(4);
            } else {
                if (!mDayNightImageView.isSelected()) return;

                mDayNightImageView.setSelected(false);
                mDayNightImageView.setImageResource(isMirror() ? R.drawable.amap_map_type_day_big : R.drawable.amap_map_type_day);

                mAMap.setMapType(3);
            }
        }

        /**
         * Moves the car marker. The camera follows and turns only while no route overlays exist;
         * with routes shown, the view stays framed on them.
         */
        private void changeLocation(double lat, double lng, float bearing) {
            if (mRouteOverLays == null) {
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));

                // North-up mode pins the bearing to 0, and vehicle mode turns the map to the
                // heading.
                float cameraBearing = mDirectImageView.isSelected() ? 0 : bearing;

                mLocationMarker.changeCameraBearing(cameraBearing, false);
                mAMap.moveCamera(CameraUpdateFactory.changeBearing(cameraBearing));
            }

            mLocationMarker.updateLocation(lat, lng, bearing);
        }

        /**
         * True keeps the car marker by removing it before the clear and re-adding it afterwards;
         * false destroys the marker and clears the map for good, as onDestroy does.
         */
        private void clearMap(boolean isMarkerShowing) {
            if (isMarkerShowing) {
                mLocationMarker.removeFromMap();
                mAMap.clear(true);
                mLocationMarker.addToMap();
            } else {
                mLocationMarker.destroy();
                mAMap.clear();
            }
        }

        /**
         * The pending auto-hide for the tool strip; it is non-null only while a hide is scheduled.
         */
        private Runnable mHideToolRunnable = null;

        /**
         * A positive delay shows the tools and restarts the auto-hide timer, and zero or a
         * negative value hides them at once. On non-mirror screens, showing also adjusts the
         * margins so the route tabs and the button column do not overlap.
         */
        private void hideToolDelay(long hideToolDelayMillis) {
            if (hideToolDelayMillis > 0) {
                if (mHideToolRunnable != null) {
                    mToolView.removeCallbacks(mHideToolRunnable);
                } else {
                    mHideToolRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The runnable is skipped if the host is finishing. It clears its own
                            // reference before calling hide, so the hide branch does not try to
                            // remove it again.
                            if (isFinishing()) return;

                            mHideToolRunnable = null;
                            hideToolDelay(-1);
                        }
                    };
                }
                mToolView.postDelayed(mHideToolRunnable, hideToolDelayMillis);

                // The route tabs are filled only when they are not already visible, and
                // showToolRoadView may still leave them hidden when it finds fewer than two
                // routes.
                if (mRoadLineView.getVisibility() != View.VISIBLE)
                    showToolRoadView();
                mToolView.setVisibility(View.VISIBLE);

                if (!isMirror()) {
                    FrameLayout.LayoutParams mLayoutParams;
                    if (mLeftView.getVisibility() == View.VISIBLE) { // 如果是横屏
                        mLayoutParams = (FrameLayout.LayoutParams) mToolOpView.getLayoutParams();
                        mLayoutParams.bottomMargin = 0;
                        mToolOpView.setLayoutParams(mLayoutParams);

                        // Landscape without route tabs needs only the zero bottom margin set
                        // above.
                        if (mRoadLineView.getVisibility() != View.VISIBLE) return;

                        int trafficMargin;
                        {
                            View mParentView = (View) mTrafficImageView.getParent();
                            int mWidth = mParentView.getMeasuredWidth();
                            if (mWidth == 0) {
                                ViewUtil.measure(mParentView);

                                mWidth = mParentView.getMeasuredWidth();
                            }
                            trafficMargin = mWidth + DisplayUtil.dpToPx(getContext(), 5);
                        }

                        int daynightMargin;
                        {
                            View mParentView = (View) mDayNightImageView.getParent();
                            int mWidth = mParentView.getMeasuredWidth();
                            if (mWidth == 0) {
                                ViewUtil.measure(mParentView);

                                mWidth = mParentView.getMeasuredWidth();
                            }
                            daynightMargin = mWidth + DisplayUtil.dpToPx(getContext(), 5);
                        }

                        mLayoutParams = (FrameLayout.LayoutParams) mRoadLineView.getLayoutParams();
                        // The tabs get equal side margins, the larger of the two button columns
                        // plus 5 dp. For example, margins of 60 px and 55 px give 60 px on both
                        // sides.
                        if (trafficMargin > daynightMargin) {
                            mLayoutParams.leftMargin = trafficMargin;
                            mLayoutParams.rightMargin = trafficMargin;
                        } else {
                            mLayoutParams.leftMargin = daynightMargin;
                            mLayoutParams.rightMargin = daynightMargin;
                        }
                        mRoadLineView.setLayoutParams(mLayoutParams);
                    } else {
                        if (mRoadLineView.getVisibility() == View.VISIBLE) { // 路线显示
                            mLayoutParams = (FrameLayout.LayoutParams) mRoadLineView.getLayoutParams();
                            mLayoutParams.leftMargin = 0;
                            mLayoutParams.rightMargin = 0;
                            mRoadLineView.setLayoutParams(mLayoutParams);

                            // In portrait, the button column is lifted above the tabs. For
                            // example, a 100 px tab row and 10 dp that is 30 px give a 130 px
                            // bottom margin; if the view has not been laid out yet, it is measured
                            // on the spot.
                            int bottomMargin;
                            {
                                int mHeight = mRoadLineView.getMeasuredHeight();
                                if (mHeight == 0) {
                                    ViewUtil.measure(mRoadLineView);
                                    mHeight = mRoadLineView.getMeasuredHeight();
                                }
                                bottomMargin = mHeight + DisplayUtil.dpToPx(getContext(), 10);
                            }

                            mLayoutParams = (FrameLayout.LayoutParams) mToolOpView.getLayoutParams();
                            mLayoutParams.bottomMargin = bottomMargin;
                            mToolOpView.setLayoutParams(mLayoutParams);
                        } else { // 路线隐藏
                            mLayoutParams = (FrameLayout.LayoutParams) mToolOpView.getLayoutParams();
                            mLayoutParams.bottomMargin = 0;
                            mToolOpView.setLayoutParams(mLayoutParams);
                        }
                    }
                }
            } else {
                // Hiding cancels the timer, clears the route tabs and hides the strip.
                if (mHideToolRunnable != null) {
                    mToolView.removeCallbacks(mHideToolRunnable);
                    mHideToolRunnable = null;
                }

                if (mRoadLineView.getVisibility() != View.GONE)
                    hideToolRoadView();
                mToolView.setVisibility(View.GONE);
            }
        }

        /**
         * 0 toggles, positive shows for 5000 ms, and negative hides. For example, 0 while the
         * strip is visible becomes -1, which hides it.
         */
        private void setShowTool(int zeroType) {
            if (zeroType == 0) {
                zeroType = mToolView.getVisibility() == View.VISIBLE ? -1 : 1;
            }
            hideToolDelay(zeroType > 0 ? 5000 : -1);
        }

        /**
         * Destroys every route overlay and sets the map to null, which changeLocation reads as no
         * routes, so the camera resumes following the car.
         */
        private void removeOverLays() {
            if (mRouteOverLays != null) {
                for (NaviRoute mRoute : mRouteOverLays.keySet()) {
                    NaviPathOverlay mPathOverlay = mRouteOverLays.get(mRoute);
                    mPathOverlay.clearOverlays();
                    mPathOverlay.destroy();
                }
                mRouteOverLays.clear();
                mRouteOverLays = null;
            }
        }

        /**
         * Overlay for each drawn route; it is null when no routes are shown.
         */
        private Map<NaviRoute, NaviPathOverlay> mRouteOverLays = null;

        /**
         * Removes and destroys every label marker, then sets the map to null so that showLine
         * creates a fresh one.
         */
        private void removeMarkers() {
            if (mRouteMarkers != null) {
                Marker mMarker;
                for (NaviRoute mRoute : mRouteMarkers.keySet()) {
                    mMarker = mRouteMarkers.get(mRoute);
                    mMarker.remove();
                    mMarker.destroy();
                }
                mRouteMarkers.clear();
                mRouteMarkers = null;
            }
        }

        /**
         * Time-comparison labels placed by showLine, one for each labelled secondary route.
         */
        private Map<NaviRoute, Marker> mRouteMarkers = null;

        /**
         * Fills tab 1, 2 or 3 with a route's title and total time, or hides the tab when the route
         * is null; other positions are ignored.
         */
        private void setToolRoadView(int position, NaviRoute mDetailTitle) {
            TextView mTextView;
            switch (position) {
                case 1:
                    mTextView = mRoadLine1TextView;
                    break;
                case 2:
                    mTextView = mRoadLine2TextView;
                    break;
                case 3:
                    mTextView = mRoadLine3TextView;
                    break;
                default:
                    return;
            }

            if (mDetailTitle != null) {
                if (mTextView.getVisibility() != View.VISIBLE)
                    mTextView.setVisibility(View.VISIBLE);

                String mStartTitle = mDetailTitle.getTitle();
                // A title of 8 or more characters is cut to its first 5 plus "...", so a
                // 10-character title shows 5 characters and a 7-character title shows unchanged.
                if (mStartTitle != null && mStartTitle.length() >= 8)
                    mStartTitle = mStartTitle.substring(0, 5) + "...";

                mTextView.setText(mStartTitle);
                mTextView.append("\n");

                SpannableString mAllText = new SpannableString(USER_NAVI.formatTime(mDetailTitle.getAllTime()));
                // The time line uses an absolute size in dip: 24 on mirror screens and 20 on
                // others.
                mAllText.setSpan(new AbsoluteSizeSpan(isMirror() ? 24 : 20, true), 0, mAllText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTextView.append(mAllText);
            } else {
                if (mTextView.getVisibility() != View.GONE)
                    mTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Picks up to three routes for the tabs, but only when the OBD session is ready and
         * navigation exists. It uses either the saved places or the active planner's routes, with
         * the selected route added if it is missing.
         */
        private void showToolRoadView() {
            final DrivingService mDrivingService = getDrivingService();
            if (mDrivingService == null || !mDrivingService.getSession().getObdState().isReady())
                return;

            final DrivingRouteManager mNavigation = mDrivingService.getNavigation();
            if (mNavigation == null) return;

            NaviRoute mRouteLine1 = null, mRouteLine2 = null, mRouteLine3 = null;

            RoutePlanner mRouteGroup = mNavigation.getActiveRoute();
            if (mRouteGroup == null) {
                List<NaviRoute> mSavedRoutes = mNavigation.getSavedPlaces();
                if (mSavedRoutes != null) {
                    for (NaviRoute mRoute : mSavedRoutes) {
                        // The first route always takes tab 1. The next route takes tab 2 only if
                        // it has a start point, and otherwise it is skipped while tab 2 stays
                        // open. Every later route with a start point overwrites tab 3, so the last
                        // one wins: A, B (no start point), C, D, E give A, C and E.
                        if (mRouteLine1 == null) {
                            mRouteLine1 = mRoute;
                            continue;
                        }

                        if (mRouteLine2 == null) {
                            if (mRoute.getStartPoint() != null)
                                mRouteLine2 = mRoute;
                            continue;
                        }

                        if (mRoute.getStartPoint() != null)
                            mRouteLine3 = mRoute;
                    }
                }
            } else {
                for (RouteNavigator mInfo : mRouteGroup.getRoutes()) {
                    NaviRoute mRoute = mInfo.getCurrentRoute();
                    if (mRoute == null) continue;

                    if (mRouteLine1 == null) {
                        mRouteLine1 = mRoute;
                        continue;
                    }

                    if (mRouteLine2 == null) {
                        if (mRoute.getStartPoint() != null)
                            mRouteLine2 = mRoute;
                        continue;
                    }

                    if (mRoute.getStartPoint() != null)
                        mRouteLine3 = mRoute;
                }

                // A selected route that is not already in a tab fills the first free tab, with tab
                // 1 taking it unconditionally. For tabs 2 and 3 it needs a start point, and in tab
                // 3 it replaces the current route.
                RouteNavigator mSelectedRouteInfo = mRouteGroup.getSelectedRoute();
                if (mSelectedRouteInfo != null) {
                    NaviRoute mRoute = mSelectedRouteInfo.getCurrentRoute();
                    if (mRoute != null && mRoute != mRouteLine1 && mRoute != mRouteLine2 && mRoute != mRouteLine3) {
                        if (mRouteLine1 == null) {
                            mRouteLine1 = mRoute;
                        } else if (mRouteLine2 == null) {
                            if (mRoute.getStartPoint() != null)
                                mRouteLine2 = mRoute;
                        } else if (mRoute.getStartPoint() != null) {
                            mRouteLine3 = mRoute;
                        }
                    }
                }
            }

            // At least two routes are needed; with fewer, the tabs stay hidden.
            if (mRouteLine1 == null || mRouteLine2 == null)
                return;

            mRoadLine1TextView.setTag(mRouteLine1);
            mRoadLine2TextView.setTag(mRouteLine2);
            mRoadLine3TextView.setTag(mRouteLine3);
            mRoadLineView.setVisibility(View.VISIBLE);

            // The tab whose route is flagged option 256 starts selected.
            mRoadLine1TextView.setSelected(mRouteLine1.isOption256());
            mRoadLine2TextView.setSelected(mRouteLine2.isOption256());
            mRoadLine3TextView.setSelected(mRouteLine3 != null && mRouteLine3.isOption256());

            // The separator before the third tab is shown only when a third route exists.
            findViewById(R.id.fragment_driving_navi_road_tool_separator_tv).setVisibility(mRouteLine3 == null ? View.GONE : View.VISIBLE);

            setToolRoadView(1, mRouteLine1);
            setToolRoadView(2, mRouteLine2);
            setToolRoadView(3, mRouteLine3);
        }

        /**
         * Hides the tabs. If the user had picked a route not flagged option 256, the highlight
         * goes back to the first flagged route found in the map's iteration order. The tags are
         * then cleared so that stale routes cannot be picked later.
         */
        private void hideToolRoadView() {
            mRoadLineView.setVisibility(View.GONE);

            TextView mSelctedView = null;
            if (mRoadLine1TextView.isSelected())
                mSelctedView = mRoadLine1TextView;
            else if (mRoadLine2TextView.isSelected())
                mSelctedView = mRoadLine2TextView;
            else if (mRoadLine3TextView.isSelected())
                mSelctedView = mRoadLine3TextView;
            if (mSelctedView != null) {
                NaviRoute mRouteData = (NaviRoute) mSelctedView.getTag();
                if (mRouteData != null) {
                    if (!mRouteData.isOption256()) {
                        if (mRouteOverLays != null) {
                            NaviRoute mTopRoute = null;
                            for (NaviRoute mRoute : mRouteOverLays.keySet()) {
                                if (mRoute.isOption256()) {
                                    mTopRoute = mRoute;
                                    break;
                                }
                            }
                            showLine(mTopRoute);
                        }
                    }
                }
            }

            mRoadLine1TextView.setTag(null);
            mRoadLine2TextView.setTag(null);
            mRoadLine3TextView.setTag(null);
        }

        /**
         * Selected means north-up and unselected means vehicle heading; only the icon changes
         * here, and changeLocation reads the state.
         */
        private void setDirectView(boolean isSelected) {
            if (isSelected) {
                if (mDirectImageView.isSelected()) return;

                mDirectImageView.setSelected(true);
                mDirectImageView.setImageResource(isMirror() ? R.drawable.mirror_driving_road_direct_north : R.drawable.driving_navi_road_tool_direct_north);
            } else {
                if (!mDirectImageView.isSelected()) return;

                mDirectImageView.setSelected(false);
                mDirectImageView.setImageResource(isMirror() ? R.drawable.mirror_driving_road_direct_vehicle : R.drawable.driving_navi_road_tool_direct_vehicle);
            }
        }

        private void setCameraViewVisibility(int visibility) {
            mCameraView.setVisibility(visibility);
            mCameraImageView.setVisibility(visibility);
            mCameraTextView.setVisibility(visibility);
        }

        /**
         * The map's traffic layer is changed only when the button state actually changes, since
         * both branches return early otherwise.
         */
        private void setTrafficView(boolean isOpen) {
            if (isOpen) {
                if (mTrafficImageView.isSelected()) return;

                mTrafficImageView.setSelected(true);
                mTrafficImageView.setImageResource(isMirror() ? R.drawable.driving_navi_road_tool_traffic_big_open : R.drawable.amap_traffic_open);
            } else {
                if (!mTrafficImageView.isSelected()) return;

                mTrafficImageView.setSelected(false);
                mTrafficImageView.setImageResource(isMirror() ? R.drawable.driving_navi_road_tool_traffic_big_close : R.drawable.amap_traffic_close);
            }

            mAMap.setTrafficEnabled(isOpen);
        }

        protected abstract boolean handleSlideBack();

        protected abstract boolean isFinishing();

        protected abstract void onShowMainTool();

        public final View getBottomView() {
            return mBottomView;
        }

        public final View getLeftView() {
            return mLeftView;
        }

        /**
         * If the tools are visible, they are hidden and shown again so the margins are recomputed
         * for the new orientation, which also restarts the five-second timer.
         */
        public final void onConfigurationChanged(Configuration newConfig) {
            if (mToolView.getVisibility() == View.VISIBLE) {
                setShowTool(-1);
                setShowTool(1);
            }
        }

        /**
         * Forwards creation to the MapView and clears any off-route state left in navigation.
         */
        public final void onActivityCreated(Bundle mapBundle) {
            mMapView.onCreate(mapBundle);

            DrivingService mDrivingService = getDrivingService();
            DrivingRouteManager mNavigation = mDrivingService == null ? null : mDrivingService.getNavigation();
            if (mNavigation != null) {
                mNavigation.clearOffRoute();
            }
        }

        /**
         * Detaches the route listener, then removes the labels, the overlays and the car marker
         * for good. On non-mirror screens the MapView is destroyed 200 ms later; mirror screens
         * skip that call here.
         */
        public final void onDestroy() {
            DrivingService mDrivingService = getDrivingService();
            if (mDrivingService != null) {
                mDrivingService.setAimlessListener(null);
            }

            removeMarkers();
            removeOverLays();
            clearMap(false);

            if (!isMirror) { // 非镜像
                mMapView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMapView.onDestroy();
                    }
                }, 200);
            }
        }

        /**
         * Hides the map and resets traffic and day/night to their defaults. It also cancels the
         * pending day/night switch and the tools, stops location reports and unregisters the
         * network listener, undoing what onShow started.
         */
        public final void onHide() {
            mMapView.setVisibility(View.GONE);
            setTrafficView(false);
            setDayNightView(isDefaultShowDay());

            removeDayNightTask(); // 定时器等

            setShowTool(-1);

            DrivingService mDrivingService = getDrivingService();
            if (mDrivingService != null)
                mDrivingService.setReportListener(null);

            removeNetworkListener();
        }

        public final void onPause() {
            mMapView.onPause();
        }

        public final void onResume() {
            mMapView.onResume();
        }

        public final void onSaveInstanceState(Bundle mapBundle) {
            mMapView.onSaveInstanceState(mapBundle);
        }

        /**
         * Restores the voice, heading and traffic state from the recorder and sets the tool mode,
         * then starts location reports, frames the camera and begins watching the network. With no
         * recorder, voice is on, the map is north-up and tool mode 1 is used.
         */
        public final void onShow() {
            mMapView.setVisibility(View.VISIBLE);

            final DrivingRecorder mDrivingRecorder = getLocalRoute();

            setTrafficView(isShowRoadTraffic(mDrivingRecorder));

            setVoiceView(mDrivingRecorder == null || mDrivingRecorder.getThresholds().isEnabled());

            setDirectView(mDrivingRecorder == null || mDrivingRecorder.getFlags().getDirectMode() != ROAD_DIRECT_TYPE_VEHICLE);

            // The OBD flag is passed directly as the tool mode, so its value picks a setToolView
            // case.
            setToolView(mDrivingRecorder == null ? 1 : mDrivingRecorder.getObdState().getFlag());

            DrivingService mDrivingService = getDrivingService();
            if (mDrivingService != null)
                mDrivingService.setReportListener(new GpsLocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Converts GPS WGS coordinates to GCJ before drawing on the map.
                        double[] mLocation = GeoUtils.wgsToGcj(location.getLatitude(), location.getLongitude());
                        float bearing = location.getBearing();
                        // At 8 m/s or slower with no usable bearing, the bearing is taken from the
                        // map's own location so that the marker does not snap north.
                        if (location.getSpeed() <= 8 && location.getBearing() <= 0) {
                            Location mMyLocation = mAMap.getMyLocation();
                            if (mMyLocation != null)
                                bearing = mMyLocation.getBearing();
                        }

                        changeLocation(mLocation[0], mLocation[1], bearing);
                    }
                });

            // Reframes the camera and applies the day/night mode each time the screen is shown.
            initLocation(mDrivingService == null ? null : mDrivingService.getLastLocation());

            addNetworkListener();
        }

        /**
         * Mode -1 hides the tabs, the end-trip button and the heading button. Mode 3 does the
         * same, and mode 2 shows end-trip and hides heading, while any other value hides end-trip
         * and shows heading. After that, unless traffic was set explicitly, modes 2 and 3 turn
         * traffic off and every other mode turns it on.
         */
        private void setToolView(int zeroOrChange) {
            switch (zeroOrChange) {
                case -1:
                    mRoadLineView.setVisibility(View.GONE);
                    if (mAimlessImageView != null)
                        mAimlessImageView.setVisibility(View.GONE);
                    mDirectImageView.setVisibility(View.GONE);
                    break;
                default:
                    mRoadLineView.setVisibility(View.GONE);
                    if (mAimlessImageView != null)
                        mAimlessImageView.setVisibility(View.GONE);
                    mDirectImageView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // The tools are re-shown if visible so that the tabs and margins are rebuilt
                    // from the new route data.
                    if (mToolView.getVisibility() == View.VISIBLE) {
                        setShowTool(-1);
                        setShowTool(1);
                    }

                    if (mAimlessImageView != null)
                        mAimlessImageView.setVisibility(View.VISIBLE);
                    mDirectImageView.setVisibility(View.GONE);
                    break;
                case 3:
                    mRoadLineView.setVisibility(View.GONE);
                    if (mAimlessImageView != null)
                        mAimlessImageView.setVisibility(View.GONE);
                    mDirectImageView.setVisibility(View.GONE);
                    break;
            }

            final DrivingRecorder mDrivingRecorder = getLocalRoute();

            if (mDrivingRecorder != null) {
                if (zeroOrChange == 2 || zeroOrChange == 3) {
                    switch (mDrivingRecorder.getFlags().getTrafficMode()) {
                        case ROAD_TRAFFIC_TYPE_HIDE:
                        case ROAD_TRAFFIC_TYPE_SHOW:
                            break;
                        default:
                            setTrafficView(false);
                            break;
                    }
                } else {
                    switch (mDrivingRecorder.getFlags().getTrafficMode()) {
                        case ROAD_TRAFFIC_TYPE_HIDE:
                        case ROAD_TRAFFIC_TYPE_SHOW:
                            break;
                        default:
                            setTrafficView(true);
                            break;
                    }
                }
            }
        }

        /**
         * Fits the camera to the union of all route bounds with 40 dp of padding, or resets the
         * zoom when no route has bounds, and then places the car at the given location if there is
         * one.
         */
        private void reloadLocation(Location mLocation) {
            LatLngBounds mBounds = null;
            if (mRouteOverLays != null) {
                for (NaviRoute mRoute : mRouteOverLays.keySet()) {
                    LatLngBounds mRouteBounds = mRouteOverLays.get(mRoute).getPath().getBoundsForPath();
                    if (mRouteBounds == null) continue;

                    if (mBounds == null) {
                        mBounds = mRouteBounds;
                        continue;
                    }

                    // The union grows by taking in each route's north-east and south-west corners.
                    mBounds = mBounds.including(mRouteBounds.northeast).including(mRouteBounds.southwest);
                }
            }

            if (mBounds != null) {
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mBounds, DisplayUtil.dpToPx(getContext(), 40)));
            } else {
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));
            }

            if (mLocation != null)
                changeLocation(mLocation.getLatitude(), mLocation.getLongitude(), mLocation.getBearing());
        }

        /**
         * Refreshes the action bar clock, adding the battery level on non-mirror screens, and
         * updates the camera banner when a recorder is given.
         */
        public void setData(DrivingRecorder recorder) {
            mActionBarTextView.setText(isMirror() ? DateUtils.formatDate(new Date(), "HH:mm")
                    : (DateUtils.formatDate(new Date(), "HH:mm") + "      电量 " + BatteryManager.getInstance().getLevel() + "%"));

            if (recorder != null)
                setCamera(recorder.getCameraState().getCamera());
        }

        /**
         * Shows the camera banner only when the alert has a non-zero distance and its type has an
         * icon. Measure modes 0 and 1 show the speed limit, mode -1 shows none, and any other mode
         * leaves the current limit unchanged.
         */
        private void setCamera(CameraAlert2 mCameraAlert) {
            int mCameraType = mCameraAlert.getType();
            int mCameraDis = mCameraAlert.getDistance();
            int mCameraLimit = mCameraAlert.getSpeedLimit();

            boolean isCameraShow = false;
            // The do/while(false) lets each failed check break straight to hiding the banner.
            do {
                if (mCameraDis == 0)
                    break;

                int mIconResource = CameraIcon.getSelectedIcon(mCameraType);
                if (mIconResource == 0)
                    break;

                mCameraImageView.setImageResource(mIconResource);

                switch (CameraTypes.getMeasureMode(mCameraType)) {
                    case 0:
                    case 1:
                        mCameraImageView.setSpeedLimit(mCameraLimit);
                        break;
                    case -1:
                        mCameraImageView.setSpeedLimit(0);
                        break;
                    default:
                        break;
                }

                mCameraTextView.setText(mCameraDis + "米");

                isCameraShow = true;
            } while (false);

            setCameraViewVisibility(isCameraShow ? View.VISIBLE : View.GONE);
        }
    }
}
