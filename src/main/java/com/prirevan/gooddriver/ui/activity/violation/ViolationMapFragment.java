/*
 * Shows one traffic violation on a Baidu map. The violation record and its ViolationTrack travel
 * through the launching Intent and are read back when the fragment view is built. Once the map
 * reports it has loaded, the track line, an optional camera marker and the violation point are
 * drawn, and the trip summary and speed panel are filled. Tapping a marker fills one shared pop
 * view and shows it as an info window, and tapping the trip summary loads the full route analysis
 * and opens its detail page. Pause, resume and destroy are passed on to the MapView and overlays.
 */
package com.prirevan.gooddriver.ui.activity.violation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.config.GuideConfig;
import com.prirevan.gooddriver.format.NumberFormatter;
import com.prirevan.gooddriver.map.model.MapPoint;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.model.bean.TRAFFIC_VIOLATION_RECORD;
import com.prirevan.gooddriver.model.bean.VIOLATION_ROUTE;
import com.prirevan.gooddriver.model.local.GeoPoint;
import com.prirevan.gooddriver.model.local.ViolationTrack;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgent;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgentManager;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteCamerasOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.ViolationPointOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.ViolationRouteLineOverlay;
import com.prirevan.gooddriver.net.task.RouteAnalyseLoadTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.tool.ActivityHelper;
import com.prirevan.gooddriver.tool.DialogHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteDetailFragment;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.map.CommonMapPopView;
import com.prirevan.gooddriver.util.DateFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViolationMapFragment extends UserCommonActivity.BaseUserFragment {

    /**
     * Joins lines with a newline separator; a null builder starts a new one, so the first line
     * gets no leading newline: null plus "A" gives "A", then adding "B" gives "A\nB". Callers must
     * keep the returned builder, because a new one is created when null is passed.
     */
    private static StringBuilder getStringBuffer(StringBuilder stringBuilder, String content) {
        if (stringBuilder == null) stringBuilder = new StringBuilder();
        else stringBuilder.append("\n");
        stringBuilder.append(content);
        return stringBuilder;
    }

    /**
     * Both objects go into extras keyed by their class names, and getDataFromIntent reads them
     * back with the same keys, so a key changed on one side leaves the fields null on the other.
     */
    public static void start(Context context, TRAFFIC_VIOLATION_RECORD violationRecord, ViolationTrack violationRouteLineResult) {
        Intent intent = UserCommonActivity.getUserIntent(context, ViolationMapFragment.class);
        intent.putExtra(TRAFFIC_VIOLATION_RECORD.class.getName(), violationRecord);
        intent.putExtra(ViolationTrack.class.getName(), violationRouteLineResult);
        ActivityHelper.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("违章路段");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the views and map objects for one screen; the map-loaded callback, marker clicks and
     * onClick all read the two data fields and the views set up in the constructor.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private View mGuideLayout = null;

        private View mTopView = null;
        private TextView mTimeTextView = null;
        private TextView mStartAddressTextView = null;
        private TextView mEndAddressTextView = null;

        private View mVssLayout = null;

        private TextView mLimitTextView = null;
        private TextView mMaxTextView = null;
        private TextView mPercentTextView = null;

        private MapView mMapView;
        private BaiduMap mBaiduMap;
        private MarkerAgentManager mMarkerAgentManager = null;
        private CommonMapPopView mCommonMapPopView;

        private ViolationRouteLineOverlay mViolationRouteLineOverlay;

        private TRAFFIC_VIOLATION_RECORD mViolationRecord = null;
        private ViolationTrack mViolationRouteLineResult = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fui_violation_map);

            // The data fields are filled before the views and callbacks are created, so they are
            // already set when the map-loaded callback and the marker listener read them.
            getDataFromIntent();
            initView();
        }

        /**
         * Registering with the manager is what routes this marker's taps to the listener set in
         * initView; the marker is then made visible.
         */
        private void addMarkerAgent(MarkerAgent markerAgent) {
            mMarkerAgentManager.addMarkerAgent(markerAgent);
            markerAgent.setVisible(true);
        }

        private void getDataFromIntent() {
            Intent intent = getActivity().getIntent();
            mViolationRecord = (TRAFFIC_VIOLATION_RECORD) intent.getSerializableExtra(TRAFFIC_VIOLATION_RECORD.class.getName());
            mViolationRouteLineResult = (ViolationTrack) intent.getSerializableExtra(ViolationTrack.class.getName());
        }

        private void goToRoute(ROUTE route) {
            RouteDetailFragment.start(getContext(), route);
        }

        private void initView() {
            // The title gets a hint icon and becomes clickable; onClick matches it by identity to
            // show the explanation dialog.
            getHeadActivity().getCenterTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tishi, 0);
            getHeadActivity().getCenterTextView().setOnClickListener(this);

            mGuideLayout = findViewById(R.id.fuim_guide_layout);
            mGuideLayout.setOnClickListener(this);
            // The guide and the top summary stay hidden until loadViolationRouteLine has data to
            // show.
            mGuideLayout.setVisibility(View.GONE);

            mMapView = (MapView) findViewById(R.id.fuim_mv);
            mMapView.showZoomControls(true);

            mBaiduMap = mMapView.getMap();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
            mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

                @Override
                public void onMapLoaded() {
                    // The map can finish loading after the activity has started finishing, so
                    // drawing is skipped in that case.
                    if (isFinishing()) return;

                    loadViolationRouteLine(mViolationRouteLineResult, mViolationRecord);
                }
            });

            mMarkerAgentManager = new MarkerAgentManager(mMapView);
            mMarkerAgentManager.setOnMarkerItemClickListener(new MarkerAgentManager.OnMarkerItemClickListener() {

                @Override
                public boolean onHidePopView(MarkerAgent markerAgent) {
                    // The info window is closed only when the pop view accepts the hide for this
                    // marker, and that result is passed back to the manager.
                    boolean is = mCommonMapPopView.onHide(markerAgent);
                    if (is) mBaiduMap.hideInfoWindow();
                    return is;
                }

                @Override
                public void onShowPopView(MarkerAgent markerAgent, LatLng latLng, Object data) {
                    // The casts in each branch rely on each marker type handing over its matching
                    // bean as data: a violation record for the violation point and a camera for
                    // the camera overlay.
                    if (markerAgent instanceof ViolationPointOverlay) {
                        TRAFFIC_VIOLATION_RECORD violationRecord = (TRAFFIC_VIOLATION_RECORD) data;

                        StringBuilder tString = new StringBuilder();
                        tString.append(DateFormatter.format(violationRecord.getTVR_DATE(), "yyyy-MM-dd HH:mm:ss"));
                        tString.append("\n");
                        tString.append("【?】");
                        tString.append(violationRecord.getTVR_DATE_AREA());

                        // the "【?】" placeholder is replaced by an icon
                        SpannableString spannableString = new SpannableString(tString);
                        // Only the first match is swapped for the icon, which is the placeholder
                        // added above, since it comes before the area text. With a 19-character
                        // timestamp and one newline, the span covers indices 20 to 23.
                        Matcher matcher = Pattern.compile("【\\?】").matcher(tString);
                        if (matcher.find())
                            spannableString.setSpan(new ImageSpan(getContext(), R.drawable.ic_start), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        StringBuilder mString = new StringBuilder();
                        mString.append(violationRecord.getTVR_ACT());
                        mString.append("\n违章编号（" + violationRecord.getTVR_CODE() + "）");
                        // The speed comes from the track's route, not from the violation record.
                        mString.append("\n速度：" + NumberFormatter.formatSpeed(mViolationRouteLineResult.getRoute().getR_CURRENT_SPEED()) + "km/h");

                        mCommonMapPopView.onShow(markerAgent, spannableString, mString.toString(), "违章地点及时速由优驾行程与违章时间结合分析得出");
                    } else if (!(markerAgent instanceof RouteCamerasOverlay)) {
                        return;
                    } else {
                        ROUTE_CAMERA routeCamera = (ROUTE_CAMERA) data;

                        String title = CameraTypes.getTypeName(routeCamera.getDC_TYPE());

                        StringBuilder stringBuilder = null;

                        // Only measure modes 0 and 1 get the limit and overspeed lines; other
                        // camera types show only the pass details.
                        int camera_pass_type = CameraTypes.getMeasureMode(routeCamera.getDC_TYPE());
                        boolean cameraPassTypeTest = (camera_pass_type == 0 || camera_pass_type == 1);
                        if (cameraPassTypeTest) {
                            // When UC_MOD_TYPE is 3 the UC limit is shown, otherwise the DC limit
                            // is shown.
                            stringBuilder = getStringBuffer(stringBuilder, "限速值：" + NumberFormatter.formatSpeed(routeCamera.getUC_MOD_TYPE() == 3 ? routeCamera.getUC_LIMIT_SPEED() : routeCamera.getDC_LIMIT_SPEED()));
                        }

                        Date cPassTime = routeCamera.getRC_PASS_TIME();
                        // Pass details appear only when a pass time exists. If it is null and the
                        // measure mode is not 0 or 1, stringBuilder stays null when it reaches
                        // onShow.
                        if (cPassTime != null) {
                            stringBuilder = getStringBuffer(stringBuilder, "通过速度：" + NumberFormatter.formatSpeed(routeCamera.getRC_PASS_SPEED()));
                            if (cameraPassTypeTest)
                                stringBuilder = getStringBuffer(stringBuilder, "是否超速：" + (routeCamera.getRC_OVERSPEED() ? "是" : "否"));
                            stringBuilder = getStringBuffer(stringBuilder, "途经时间：" + DateFormatter.format(cPassTime, "HH:mm:ss"));

                            // Each known action code adds one label line; an unknown code or a
                            // null action adds nothing.
                            String action = routeCamera.getRC_PASS_ACTION();
                            if (action != null) {
                                if (action.equals("CB")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：点刹车");

                                } else if (action.equals("DH")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：下坡");

                                } else if (action.equals("DSXH")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：定速巡航");

                                } else if (action.equals("FB")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：猛刹车");

                                } else if (action.equals("FR")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：猛加油");

                                } else if (action.equals("LT")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：左转");

                                } else if (action.equals("NFSL")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：零油耗滑行");

                                } else if (action.equals("QB")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：刹车较猛");

                                } else if (action.equals("QR")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：加油稍快");

                                } else if (action.equals("RT")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：右转");

                                } else if (action.equals("RTOB")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：加油后立刻刹车");

                                } else if (action.equals("SB")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：轻刹车");

                                } else if (action.equals("SL")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：滑行");

                                } else if (action.equals("SR")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：平稳加油");

                                } else if (action.equals("ST")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：直走");

                                } else if (action.equals("STOP")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：停车");

                                } else if (action.equals("UH")) {
                                    stringBuilder = getStringBuffer(stringBuilder, "驾驶动作：上坡");

                                }
                            }
                        }

                        mCommonMapPopView.onShow(markerAgent, title, stringBuilder);
                    }

                    // The info window is shown at the tapped point and the marker is then centred
                    // there; the violation and camera branches both reach this step.
                    showPopup(latLng);
                    markerAgent.setCenter(latLng);
                }
            });

            mTopView = findViewById(R.id.fuim_top_layout);
            mTopView.setOnClickListener(this);
            mTopView.setVisibility(View.GONE);

            mTimeTextView = (TextView) findViewById(R.id.fuim_time_textview);
            mStartAddressTextView = (TextView) findViewById(R.id.fuim_start_address_textview);
            mEndAddressTextView = (TextView) findViewById(R.id.fuim_end_address_textview);

            mVssLayout = findViewById(R.id.fuim_vss_layout);

            mLimitTextView = (TextView) findViewById(R.id.fuim_limit_textview);
            mMaxTextView = (TextView) findViewById(R.id.fuim_max_textview);
            mPercentTextView = (TextView) findViewById(R.id.fuim_percent_textview);

            mCommonMapPopView = new CommonMapPopView(getContext());
        }

        private void loadRoute() {
            // The user id comes from the violation record and the route id from the track. The top
            // view is disabled while the task runs so repeated taps cannot start several loads,
            // and the task is cancelled once the activity is finishing.
            new RouteAnalyseLoadTask(mViolationRecord.getU_ID(), mViolationRouteLineResult.getRoute().getR_ID()).start(new NoOpTaskListener() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPostExecute() {
                    // Re-enabling here lets the summary be tapped again after the load ends.
                    mTopView.setEnabled(true);
                }

                @Override
                public void onPreExecute() {
                    mTopView.setEnabled(false);
                }

                @Override
                public void onSucceed(Object result) {
                    // The result is cast to ROUTE and opens the route detail page.
                    goToRoute((ROUTE) result);
                }
            });
        }

        /**
         * Runs once from the map-loaded callback. The route's R_LAT/R_LNG point is used both as
         * the line overlay's marked point and as the violation marker's position.
         */
        private void loadViolationRouteLine(ViolationTrack violationRouteLineResult, TRAFFIC_VIOLATION_RECORD violationRecord) {
            final VIOLATION_ROUTE route = violationRouteLineResult.getRoute();
            List<MapPoint> routeLines = violationRouteLineResult.getPoints();

            mViolationRouteLineOverlay = new ViolationRouteLineOverlay(mMapView, routeLines, new GeoPoint(route.getR_LAT(), route.getR_LNG()));

            if (route.getR_CAMERA() != null) {
                // RC_TYPE is set to 1 on the camera object taken from the Intent, and the camera
                // is then wrapped in a one-element list for the overlay.
                route.getR_CAMERA().setRC_TYPE(1);
                List<ROUTE_CAMERA> routeCameras = new ArrayList<>();
                routeCameras.add(route.getR_CAMERA());
                addMarkerAgent(new RouteCamerasOverlay(mMapView, routeCameras));
            }

            // The violation marker is added after the camera marker and always appears, whether or
            // not a camera is present.
            addMarkerAgent(new ViolationPointOverlay(mMapView, new GeoPoint(route.getR_LAT(), route.getR_LNG()), violationRecord));

            // 512 is the guide flag of this page
            mGuideLayout.setVisibility(GuideConfig.getInstance(getContext()).shouldShowGuide(512) ? View.VISIBLE : View.GONE);

            // The summary becomes visible, and so tappable, only once route data has been drawn,
            // so loadRoute cannot start before the track is known.
            mTopView.setVisibility(View.VISIBLE);

            // The full start timestamp is joined to only the end's hour and minute, for example a
            // start at 08:10:05 and an end of 08:42.
            mTimeTextView.setText(DateFormatter.format(route.getR_START_TIME(), "yyyy-MM-dd HH:mm:ss") + "至" + DateFormatter.format(route.getR_END_TIME(), "HH:mm"));
            // Missing start or end addresses fall back to fixed placeholder texts.
            mStartAddressTextView.setText(route.getR_START_ADDRESS() != null ? route.getR_START_ADDRESS() : "无起点信息");
            mEndAddressTextView.setText(route.getR_END_ADDRESS() != null ? route.getR_END_ADDRESS() : "无终点信息");

            // The speed panel is shown only for violation type 1 and hidden for every other type.
            if (violationRecord.getTVR_TYPE() == 1) {
                mVssLayout.setVisibility(View.VISIBLE);
                // A zero limit is shown as unknown, which also keeps the percentage from dividing
                // by zero. With a max of 72 and a limit of 60, the overspeed is (72 − 60) / 60 ×
                // 100 = 20.
                if (route.getR_LIMIT_SPEED() == 0.0f) {
                    mLimitTextView.setText("未知");
                    mPercentTextView.setText("未知");
                } else {
                    mLimitTextView.setText(NumberFormatter.formatDecimal(route.getR_LIMIT_SPEED()) + " km/h");
                    mPercentTextView.setText(NumberFormatter.formatPercent(((route.getR_MAX_SPEED() - route.getR_LIMIT_SPEED()) / route.getR_LIMIT_SPEED()) * 100f));
                }
                // The max speed is set even when the limit is unknown.
                mMaxTextView.setText(NumberFormatter.formatDecimal(route.getR_MAX_SPEED()));
            } else {
                mVssLayout.setVisibility(View.GONE);

            }
        }

        private void showPopup(LatLng latLng) {
            // The same pop view is reused for every marker and placed at the tapped point with no
            // vertical offset.
            InfoWindow mInfoWindow = new InfoWindow(mCommonMapPopView.getView(), latLng, 0);
            mBaiduMap.showInfoWindow(mInfoWindow);
        }

        @Override
        public void onClick(View view) {
            if (view == mTopView) {
                // While a load runs the summary stays disabled, because onPreExecute turns it off.
                loadRoute();

            } else if (view == mGuideLayout) {
                // Recording flag 512 as shown stops shouldShowGuide from returning true for it
                // again, so the guide does not reappear on later visits.
                GuideConfig.getInstance(getContext()).markGuideShown(512);
                mGuideLayout.setVisibility(View.GONE);

            } else if (view == getHeadActivity().getCenterTextView()) {
                DialogHelper.showMessage(getContext(), "提示", "交通违章数据中并未提供精确的坐标和时间，本违章路段为分析优驾行程数据获得。");

            }
        }

        @Override
        protected void onDestroy() {
            // The line overlay exists only if the map finished loading, hence the null check; it
            // is released before the marker manager and the MapView, and super runs last.
            if (mViolationRouteLineOverlay != null) {
                mViolationRouteLineOverlay.onDestroy();
                mViolationRouteLineOverlay = null;
            }
            mMarkerAgentManager.onDestroy();
            mMapView.onDestroy();
            super.onDestroy();
        }

        @Override
        protected void onPause() {
            // MapView needs pause and resume forwarded from the host lifecycle; it pauses after
            // the fragment and resumes after it.
            super.onPause();
            mMapView.onPause();
        }

        @Override
        protected void onResume() {
            super.onResume();
            mMapView.onResume();
        }
    }
}
