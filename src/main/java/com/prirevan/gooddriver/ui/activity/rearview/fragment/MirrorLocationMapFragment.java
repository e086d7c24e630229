/*
 * Shows where a vehicle was last reported on an AMap map, next to the phone's own position, with
 * an address panel and a state-dependent speed or elapsed-time readout. A RefreshLoader delivers
 * device data through mOnRefreshListener. Each result triggers a fresh phone fix and is then drawn
 * by setIOTData, which moves the car marker, fills the bottom panel and starts a minute ticker.
 * The loader listener and the network listener are attached in onStart and detached in onStop, and
 * MapView lifecycle calls are forwarded. mLastUserIOTData and mLocation are shared by the distance
 * text, the overview camera and the share and capture buttons.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.navi.route.LocationRequester;
import com.prirevan.gooddriver.navi.route.NaviLocationRequester;
import com.prirevan.gooddriver.navi.marker.CenterPointMarker;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.gaode.map.MapIcons;
import com.prirevan.gooddriver.gaode.overlay.LocationOverlay;
import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.capture.UrlInfo;
import com.prirevan.gooddriver.net.task.RefreshLoader;
import com.prirevan.gooddriver.net.task.SharePoiTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.phone.NetworkManager;
import com.prirevan.gooddriver.share.weixin.MiniProgramPaths;
import com.prirevan.gooddriver.share.weixin.WeixinShareHelper;
import com.prirevan.gooddriver.share.weixin.WeixinMessageSender;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.ViewUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.LocationShareDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.Date;

/**
 * The outer class only supplies the start entry point and static text formatters; all views,
 * listeners and lifecycle handling live in the inner FragmentView built in onCreateFragmentView.
 */
public class MirrorLocationMapFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Sizes are in dp because each AbsoluteSizeSpan below passes true for dip. TEXT_SIZE_UNIT
     * styles the Chinese unit suffixes and TEXT_SIZE_UNIT_EN styles the Latin ones.
     */
    private final static int TEXT_SIZE_UNIT = 12;
    private final static int TEXT_SIZE_UNIT_EN = 13;

    /**
     * A negative distance means unknown and shows "--". Above 1000 m the value is shown in km, so
     * 2500 becomes formatRounded(2.5) + " km". Exactly 1000 still shows in metres. The span covers
     * the last 3 characters (" km") or the last 2 (" m"), so only the unit is resized.
     */
    private static CharSequence getDistance(float distance)
    {
        if (distance < 0) return "--";
        if (distance > 1000)
        {
            SpannableString spannableString = new SpannableString(DisplayFormatter.formatRounded(distance / 1000F) + " km");
            spannableString.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT_EN, true), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        else
        {
            SpannableString spannableString = new SpannableString(DisplayFormatter.formatPrecise(distance) + " m");
            spannableString.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT_EN, true), spannableString.length() - 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    /**
     * Returns milliseconds since the alive time, or -1 when it is missing. getTimeLength renders
     * -1 as "--".
     */
    private static long getOfflineTime(UserDevice userIOTData)
    {
        Date aliveTime = userIOTData.getAliveTime();
        return aliveTime != null ? System.currentTimeMillis() - aliveTime.getTime() : -1;
    }

    /**
     * Same as getOfflineTime but measured from the upload time. It is used for the parking
     * duration.
     */
    private static long getParkingTimeLength(UserDevice userIOTData)
    {
        Date aliveTime = userIOTData.getUploadTime();
        return aliveTime != null ? System.currentTimeMillis() - aliveTime.getTime() : -1;
    }

    /**
     * " km/h" is 5 characters, so the span from length-4 resizes only "km/h" and leaves the space
     * at normal size.
     */
    private static CharSequence getSpeed(float speed)
    {
        SpannableString spannableString = new SpannableString(DisplayFormatter.formatRounded(speed) + " km/h");
        spannableString.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT_EN, true), spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Truncates to whole minutes, then checks the largest bucket first: 30 days, then 7 days, then
     * 1 day, each as fixed text. Below a day it shows hours and leftover minutes. For example,
     * 3,900,000 ms gives 65 min, hour 1 and remainder 5, so the text is "1 小时 5 分钟". Under one
     * minute shows "1 分钟" rather than 0. Zero or negative input shows "--".
     */
    private static CharSequence getTimeLength(long timeLength)
    {
        if (timeLength <= 0) return "--";
        int minutes = (int) (timeLength / 1000 / 60);
        int hour = minutes / 60;
        int day = hour / 24;
        if (day >= 30)
        {
            return new SpannableString("超过一个月");
        }
        if (day >= 7)
        {
            return new SpannableString("超过一周");
        }
        if (day >= 1)
        {
            return new SpannableString("超过一天");
        }
        if (hour >= 1)
        {
            int remainMinutes = minutes % 60;
            if (remainMinutes == 0)
            {
                SpannableString spannableString = new SpannableString(hour + " 小时");
                // " 小时" is a space plus two characters, so length-3 resizes the space and the unit
                // but not the number.
                spannableString.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT, true), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
            else
            {
                String timeLengthText = hour + " 小时";
                SpannableString spannableString = new SpannableString(timeLengthText + " " + remainMinutes + " 分钟");
                // This span is positioned by the length of the hour part alone, so it lands on "
                // 小时" inside the combined string. The next span covers the trailing " 分钟".
                spannableString.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT, true), timeLengthText.length() - 3, timeLengthText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT, true), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        }
        else
        {
            SpannableString spannableString = new SpannableString((minutes == 0 ? 1 : minutes) + " 分钟");
            spannableString.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT, true), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    /**
     * Builds the shared vehicle intent carrying uvId for this fragment class, marks it as having
     * no scroll view, and launches it.
     */
    public static void start(Context context, int uvId)
    {
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(context, MirrorLocationMapFragment.class, uvId)));
    }

    /**
     * Sets the page title, then returns a FragmentView whose constructor does all setup.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getHeadActivity().setTopView("车辆位置");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds every view and piece of page state. It handles clicks for all buttons and receives
     * NetworkManager connectivity callbacks.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, NetworkManager.NetworkListener
    {
        /**
         * Hidden at first. onRefreshWait shows it with a countdown and onRefreshing replaces its
         * text while a load runs.
         */
        private TextView mRefeshTextView;

        private View mLocationView;
        private ImageView mCarImageView;
        private ImageView mPhoneImageView;
        private ImageView mCaptureImageView;
        private Button mShareButton;

        /**
         * Taken from getVehicle in the constructor. The loader, the share task and the capture and
         * share fragments all rely on it.
         */
        private USER_VEHICLE mVehicle;
        private MapView mMapView;
        private AMap mAMap;
        /**
         * Set to null in onDestroy. The null checks in changeCarLocation, setIOTData and the
         * camera listener depend on that.
         */
        private LocationOverlay mCarLocationMarker;

        private CenterPointMarker mPhoneLocationMarker;

        private TextView mMapTextView;
        private TextView mWeixingTextView;
        private View mZoomInView = null;
        private View mZoomOutView = null;

        private View mBottomView;
        private TextView mAddressTextView;
        private TextView mAddressTimeTextView;
        private TextView mParkingTitleTextView;
        private TextView mTimeLengthTextView;
        private TextView mDistanceTextView;

        /**
         * Most recent device data, which may be null. It is read by the phone-location callback,
         * the state banner, the offline banner click and the car, phone, share and capture
         * buttons.
         */
        private UserDevice mLastUserIOTData;
        /**
         * Last phone fix, null until the first location result arrives. While it is null the
         * distance shows "--".
         */
        private ShiftedPoint mLocation;
        /**
         * The outstanding location request. It is cleared when its result arrives or when it is
         * stopped, so a non-null value means a request is in flight.
         */
        private NaviLocationRequester mUserNaviLocation;
        /**
         * Set by the phone button so that the next successful fix also fits the camera around
         * phone and car. It is cleared once consumed.
         */
        private boolean requestOverview = false;

        /**
         * initView must run first because it assigns mMapView before mMapView.onCreate. The loader
         * is started here but only receives its listener and vehicle in onStart. The first
         * location request runs immediately so a phone fix can be ready for the distance text.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.layout_mirror_location_page);
            initView();
            mMapView.onCreate(savedInstanceState);

            mVehicle = getVehicle();
            mUserIOTDataLoadTaskStack = new RefreshLoader(getContext());
            mUserIOTDataLoadTaskStack.start();
            requestLocation();
        }

        private void addNetworkListener()
        {
            // Refreshes connectivity before reading it, so the banner shows the current state
            // before any change callback arrives.
            NetworkManager.getInstance().refreshNetwork(getContext());
            isConnect = NetworkManager.getInstance().isConnected();
            setShowStateView(isConnect, mLastUserIOTData);
            NetworkManager.getInstance().addListener(this);
        }

        /**
         * Draws the marker and recenters on the car without changing the zoom. It resets both the
         * marker's bearing and the camera's bearing to 0, so the map faces north before the marker
         * receives the new course.
         */
        private void changeCarLocation(ShiftedPoint location, float course)
        {
            if (mCarLocationMarker == null) return;
            mCarLocationMarker.addToMap();
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            mCarLocationMarker.changeCameraBearing(0, false);
            mAMap.moveCamera(CameraUpdateFactory.changeBearing(0));
            mCarLocationMarker.updateLocation(location, course);
        }

        private void initView()
        {
            mMapView = (MapView) findViewById(R.id.location_amap);
            mAMap = mMapView.getMap();
            // Enables all gestures and applies the shared control setup, then starts at the
            // helper's default zoom.
            mAMap.getUiSettings().setAllGesturesEnabled(true);
            MapHelper.configureControls(mAMap);
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));

            mRefeshTextView = (TextView) findViewById(R.id.location_tv_refresh);
            mRefeshTextView.setVisibility(View.GONE);
            mMapTextView = (TextView) findViewById(R.id.location_tv_map);
            mWeixingTextView = (TextView) findViewById(R.id.location_tv_weixing);
            mZoomInView = findViewById(R.id.location_iv_zoomin);
            mZoomOutView = findViewById(R.id.location_iv_zoomout);

            mCarImageView = (ImageView) findViewById(R.id.location_iv_car);
            mPhoneImageView = (ImageView) findViewById(R.id.location_iv_phone);
            mCaptureImageView = (ImageView) findViewById(R.id.location_iv_capture);
            mBottomView = findViewById(R.id.rl_mirror_location_page_bottom);
            // Starts INVISIBLE rather than GONE. Then showBottom(true) sees "not VISIBLE" on the
            // first data, and showBottom(false) sees "not GONE" and still resets the map margin.
            mBottomView.setVisibility(View.INVISIBLE);
            mLocationView = findViewById(R.id.rl_mirror_location_page_info);
            mAddressTextView = (TextView) findViewById(R.id.tv_mirror_location_page_address);
            mAddressTimeTextView = (TextView) findViewById(R.id.tv_mirror_location_page_address_time);
            mParkingTitleTextView = (TextView) findViewById(R.id.tv_mirror_location_page_parking_title);
            mTimeLengthTextView = (TextView) findViewById(R.id.tv_mirror_location_page_timelength);
            mDistanceTextView = (TextView) findViewById(R.id.tv_mirror_location_page_distance);
            mShareButton = (Button) findViewById(R.id.location_btn_share);

            mMapTextView.setOnClickListener(this);
            mWeixingTextView.setOnClickListener(this);
            mZoomInView.setOnClickListener(this);
            mZoomOutView.setOnClickListener(this);

            mCarImageView.setOnClickListener(this);
            mPhoneImageView.setOnClickListener(this);
            mCaptureImageView.setOnClickListener(this);
            mShareButton.setOnClickListener(this);

            // Anonymous overlay whose icon is rendered from an ImageView holding the car drawable.
            mCarLocationMarker = new LocationOverlay(mAMap)
            {
                @Override
                protected BitmapDescriptor getBitmapDescriptor()
                {
                    ImageView imageView = new ImageView(FragmentView.this.getContext());
                    imageView.setImageResource(R.drawable.rearcamera_car);
                    return MapIcons.getIconFromView(imageView);
                }
            };

            // The phone marker shows the current user's avatar. It is added to the map only when a
            // location result arrives.
            mPhoneLocationMarker = new CenterPointMarker(getContext(), mAMap, UserHelper.getCurrentUser().getAvatar());
            // Keeps the car marker's rotation in step with the map bearing while the user rotates
            // the map. The null check covers callbacks after onDestroy.
            mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener()
            {
                @Override
                public void onCameraChange(CameraPosition cameraPosition)
                {
                    if (mCarLocationMarker != null) mCarLocationMarker.changeCameraBearing(cameraPosition.bearing, true);
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition)
                {

                }
            });

            // Goes through setMapType rather than mAMap.setMapType so the map and satellite tab
            // colours are set to match.
            setMapType(AMap.MAP_TYPE_NORMAL);
        }

        private void removeNetworkListener()
        {
            NetworkManager.getInstance().removeListener(this);
        }

        /**
         * Removes the pending tick from the text view's message queue and nulls the field, so at
         * most one ticker is ever scheduled.
         */
        private void removeTimer()
        {
            if (mTimerRunnable != null)
            {
                mTimeLengthTextView.removeCallbacks(mTimerRunnable);
                mTimerRunnable = null;
            }
        }

        /**
         * Stops any earlier request first so only one result listener is active at a time.
         */
        private void requestLocation()
        {
            if (mUserNaviLocation != null)
            {
                mUserNaviLocation.stopRequestLocation();
                mUserNaviLocation = null;
            }

            mUserNaviLocation = new NaviLocationRequester(getContext());
            mUserNaviLocation.setOnLocationResultListener(new LocationRequester.LocationResultListener()
            {
                @Override
                public void onLocationChanged(USER_NAVI_POINT userNaviLocation)
                {
                    // The request is finished once a result arrives, whether or not it is null.
                    // Clearing the field lets onDestroy skip stopping it.
                    mUserNaviLocation = null;
                    if (userNaviLocation != null)
                    {
                        ShiftedPoint location = new ShiftedPoint(userNaviLocation.getUNP_LAT(), userNaviLocation.getUNP_LNG());
                        mLocation = location;
                        if (mPhoneLocationMarker != null)
                        {
                            mPhoneLocationMarker.addToMap();
                            mPhoneLocationMarker.updateLocation(location);
                        }

                        // The distance is refreshed only when the cached device data has a car
                        // location; otherwise the previous text stays.
                        ShiftedPoint iotLocation = null;
                        if (mLastUserIOTData != null)
                        {
                            UserDevice.LocationRecord lastRecord = mLastUserIOTData.getRecentPlace();
                            if (lastRecord != null) iotLocation = lastRecord.getLocation();
                            if (iotLocation != null) mDistanceTextView.setText(getDistance((float) location.distanceTo(iotLocation)));
                        }

                        // Consumed by a single successful fix. After a null result the flag stays
                        // set and waits for the next one.
                        if (requestOverview)
                        {
                            requestOverview = false;
                            setOverView(location, iotLocation);
                        }
                    }
                }
            });
            mUserNaviLocation.requestLocation();
        }

        /**
         * The banner is updated from the incoming data before mLastUserIOTData is replaced. Full
         * display needs data, a recent place and a location on that place; otherwise the panel,
         * marker and ticker are removed.
         */
        private void setIOTData(UserDevice userIOTData)
        {
            setShowStateView(isConnect, userIOTData);

            mLastUserIOTData = userIOTData;
            if (userIOTData != null && userIOTData.getRecentPlace() != null && userIOTData.getRecentPlace().getLocation() != null)
            {
                showBottom(true);
                UserDevice.LocationRecord lastRecord = userIOTData.getRecentPlace();
                mAddressTextView.setText(userIOTData.getShortAddress());
                String poi = userIOTData.getPoi();
                // With a POI the text reads POI + "附近  " + time; otherwise it is just the upload
                // time as MM-dd HH:mm.
                String addressTime = poi != null ? poi + "附近  " + DateUtils.formatDate(userIOTData.getUploadTime(), "MM-dd HH:mm") : DateUtils.formatDate(userIOTData.getUploadTime(), "MM-dd HH:mm");
                mAddressTimeTextView.setText(addressTime);

                // state 1 shows the speed, 4 and 5 the offline time, any other the parking time
                switch (userIOTData.getState())
                {
                    default:
                        mParkingTitleTextView.setText("停车时长");
                        setTimeLength(getParkingTimeLength(userIOTData));
                        break;
                    case 4:
                    case 5:
                        mParkingTitleTextView.setText("汽车离线");
                        setTimeLength(getOfflineTime(userIOTData));
                        break;
                    case 1:
                        mParkingTitleTextView.setText("车速");
                        mTimeLengthTextView.setText(getSpeed(lastRecord.getSpeed()));
                        // A speed is a single reading, so any running elapsed-time ticker is
                        // stopped.
                        removeTimer();
                        break;
                }
                // Passes -1 when the phone fix is unknown, which getDistance shows as "--".
                mDistanceTextView.setText(getDistance(mLocation == null ? -1 : (float) mLocation.distanceTo(lastRecord.getLocation())));
                changeCarLocation(lastRecord.getLocation(), lastRecord.getCourse());
            }
            else
            {
                showBottom(false);
                if (mCarLocationMarker != null) mCarLocationMarker.removeFromMap();
                removeTimer();
            }
        }

        /**
         * The active tab is drawn white and the other black. Map types other than normal and
         * satellite change the map but leave both tab colours as they are.
         */
        private void setMapType(int mapType)
        {
            mAMap.setMapType(mapType);
            switch (mapType)
            {
                case AMap.MAP_TYPE_NORMAL:
                    mMapTextView.setTextColor(getResources().getColor(R.color.white));
                    mWeixingTextView.setTextColor(getResources().getColor(R.color.common_custom_black));
                    break;
                case AMap.MAP_TYPE_SATELLITE:
                    mMapTextView.setTextColor(getResources().getColor(R.color.common_custom_black));
                    mWeixingTextView.setTextColor(getResources().getColor(R.color.white));
                    break;
            }
        }

        /**
         * With no phone point nothing moves. With only one point the camera centres on it at the
         * current zoom. With both, it fits their bounds with 100 dp padding.
         */
        private void setOverView(ShiftedPoint point1, ShiftedPoint point2)
        {
            if (point1 == null) return;
            if (point2 == null)
            {
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(point1.getLatitude(), point1.getLongitude())));
                return;
            }

            LatLngBounds.Builder b = LatLngBounds.builder();
            b.include(new LatLng(point1.getLatitude(), point1.getLongitude()));
            b.include(new LatLng(point2.getLatitude(), point2.getLongitude()));
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), DisplayUtil.dpToPx(getContext(), 100F)));
        }

        /**
         * Starts true, then set from NetworkManager in addNetworkListener and onNetworkChanged.
         */
        private boolean isConnect = true;
        /**
         * Inflated from its ViewStub on the first message; later calls only toggle its visibility.
         */
        private TextView mStateTextView;

        /**
         * With no phone network the network message always wins. When online, a banner appears
         * only if the device data reports offline. A null message hides the banner.
         */
        private void setShowStateView(boolean isOnline, UserDevice userIOTData)
        {
            CharSequence message = null;
            if (isOnline)
            {
                if (userIOTData != null && userIOTData.isOffline())
                {
                    if (userIOTData.getAliveTime() != null)
                    {
                        SpannableString stringBuilder = new SpannableString("车辆于 " + DateUtils.formatDate(userIOTData.getAliveTime(), "yyyy-MM-dd HH:mm") + " 离线，请检查车镜网络");
                        stringBuilder.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT_EN, true), 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // "车辆于 " is 4 characters and " 离线，请检查车镜网络" is 11, so the red span covers
                        // exactly the formatted time.
                        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_red)), 4, stringBuilder.length() - 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        message = stringBuilder;
                    }
                    else
                    {
                        message = "车辆已离线，请检查车镜网络";
                    }
                }
            }
            else
            {
                message = "当前网络不可用，请检查手机网络状态";
            }

            if (message != null)
            {
                if (mStateTextView != null)
                    mStateTextView.setVisibility(View.VISIBLE);
                else
                {
                    mStateTextView = (TextView) ((ViewStub) findViewById(R.id.vs_mirror_location_page_state)).inflate();
                    // The click listener is set once at inflation and checks the latest cached
                    // data on each click, so it only opens the offline page while the car is
                    // offline.
                    mStateTextView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (mLastUserIOTData != null && mLastUserIOTData.isOffline())
                            {
                                MirrorOfflineFragment.start(getContext(), mLastUserIOTData, 20);
                            }
                        }
                    });
                }
                mStateTextView.setText(message);
                // The selected flag records which icon set was last applied, so drawables are
                // reset only when switching between the network-warning style and the tappable
                // offline style.
                if (!isOnline)
                {
                    if (mStateTextView.isSelected())
                    {
                        mStateTextView.setSelected(false);
                        mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_notice_warning, 0, 0, 0);
                    }
                }
                else
                {
                    if (!mStateTextView.isSelected())
                    {
                        mStateTextView.setSelected(true);
                        mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_notice_normal, 0, R.drawable.common_click_right_small_white, 0);
                    }
                }
            }
            else
            {
                if (mStateTextView != null) mStateTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the value at once, then every 60 s re-renders the base plus the real time elapsed
         * since scheduling. For example, a base of 65 min shows 67 min after two ticks.
         * Non-positive input shows "--" with no ticker.
         */
        private void setTimeLength(final long timeLength)
        {
            mTimeLengthTextView.setText(getTimeLength(timeLength));
            removeTimer();
            if (timeLength > 0)
            {
                mTimerRunnable = new Runnable()
                {
                    // Captured when the runnable is created; elapsedRealtime keeps counting even
                    // if the wall clock is changed.
                    private final long start = SystemClock.elapsedRealtime();

                    @Override
                    public void run()
                    {
                        // Stops rescheduling once the host is finishing, so the chain ends with
                        // the page.
                        if (isFinishing()) return;
                        long newTimeLength = SystemClock.elapsedRealtime() - start + timeLength;
                        mTimeLengthTextView.setText(getTimeLength(newTimeLength));
                        mTimeLengthTextView.postDelayed(this, 1000L * 60);
                    }
                };
                mTimeLengthTextView.postDelayed(mTimerRunnable, 1000L * 60);
            }
        }

        /**
         * Created on first share and destroyed in onDestroy.
         */
        private WeixinMessageSender mWeixinShare = null;

        private void sharePoint(final UserDevice.LocationRecord locationRecord)
        {
            if (mWeixinShare == null) mWeixinShare = new WeixinMessageSender(getContext());
            // If the version check fails, the share stops before any network task is started.
            if (!mWeixinShare.checkVersion()) return;

            // The task turns the vehicle and place into a UrlInfo whose code selects the
            // mini-program page. The same text is used as both title and description.
            SharePoiTask sharePoiTask = new SharePoiTask(mVehicle, locationRecord);
            sharePoiTask.start(new DialogTaskListener(getContext())
            {

                @Override
                public void onSucceed(Object result)
                {
                    UrlInfo urlInfo = (UrlInfo) result;

                    SendMessageToWX.Req req = WeixinShareHelper.createMiniProgramRequest(FragmentView.this.getContext(),
                            "我的汽车目前在这个位置，点击即可查看",
                            "我的汽车目前在这个位置，点击即可查看",
                            MiniProgramPaths.getIndexPathByCode(urlInfo.getCode()), R.drawable.ic_gooddriver_default);
                    mWeixinShare.send(req);
                }
            });
        }

        /**
         * Acts only on a visibility change. Showing measures the info view and sets that height as
         * the map's bottom margin so the panel does not cover the map. Hiding resets the margin to
         * 0 before the panel is set to GONE.
         */
        private void showBottom(boolean isShow)
        {
            if (isShow)
            {
                if (mBottomView.getVisibility() != View.VISIBLE)
                {
                    mBottomView.setVisibility(View.VISIBLE);
                    ViewUtil.measure(mLocationView);
                    int height = mLocationView.getMeasuredHeight();

                    FrameLayout.LayoutParams mapParams = ((FrameLayout.LayoutParams) mMapView.getLayoutParams());
                    mapParams.bottomMargin = height;
                    mMapView.setLayoutParams(mapParams);
                }
            }
            else
            {
                if (mBottomView.getVisibility() != View.GONE)
                {
                    FrameLayout.LayoutParams mapParams = ((FrameLayout.LayoutParams) mMapView.getLayoutParams());
                    mapParams.bottomMargin = 0;
                    mMapView.setLayoutParams(mapParams);

                    mBottomView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v)
        {
            // Stays -1 for every non-zoom button, so only the zoom branches reach the camera move
            // at the end. Branches that return early skip it.
            float zoom = -1;
            if (v == mMapTextView)
            {
                setMapType(AMap.MAP_TYPE_NORMAL);
            }
            else if (v == mWeixingTextView)
            {
                setMapType(AMap.MAP_TYPE_SATELLITE);
            }
            else if (v == mZoomInView)
            {
                // Clamped to the map limits. For example, zoom 19.5 with a max of 20 becomes 20
                // instead of 20.5.
                zoom = mAMap.getCameraPosition().zoom + 1;
                if (zoom > mAMap.getMaxZoomLevel()) zoom = mAMap.getMaxZoomLevel();
            }
            else if (v == mZoomOutView)
            {
                zoom = mAMap.getCameraPosition().zoom - 1;
                if (zoom < mAMap.getMinZoomLevel()) zoom = mAMap.getMinZoomLevel();
            }
            else if (v == mCarImageView)
            {
                // Cancels any pending overview, resets the zoom, redraws from the cached data
                // (which recenters on the car), and asks the loader for fresh data.
                requestOverview = false;
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));
                setIOTData(mLastUserIOTData);
                mUserIOTDataLoadTaskStack.wakeUp();
            }
            else if (v == mPhoneImageView)
            {
                // Frames phone and car at once from cached positions, then a new fix refits the
                // view through requestOverview.
                ShiftedPoint location2 = null;
                if (mLastUserIOTData != null && mLastUserIOTData.getRecentPlace() != null) location2 = mLastUserIOTData.getRecentPlace().getLocation();
                setOverView(mLocation, location2);
                requestOverview = true;
                requestLocation();
                return;
            }
            else if (v == mShareButton)
            {
                // The dialog and its listener are built once and reused. Type 1 opens the location
                // share page and type 2 shares the last place through WeChat.
                if (mShareDialog == null)
                {
                    mShareDialog = new LocationShareDialog(getContext());
                    mShareDialog.setOnLocationShareClickListener(new LocationShareDialog.OnLocationShareClickListener()
                    {
                        @Override
                        public void onClick(int type)
                        {
                            switch (type)
                            {
                                case 1:
                                    MirrorLocationShareFragment.start(getContext(), mVehicle.getUV_ID());
                                    break;
                                case 2:
                                    if (mLastUserIOTData != null && mLastUserIOTData.getRecentPlace() != null) sharePoint(mLastUserIOTData.getRecentPlace());
                                    break;
                            }
                        }
                    });
                }
                mShareDialog.show();
                return;
            }
            else if (v == mCaptureImageView)
            {
                // With no data yet, capture starts without any checks. Otherwise it is refused
                // with a toast when isActive() reports true, or when the data is in alarm and
                // DeviceInfo reports the type-two check usable.
                if (mLastUserIOTData != null)
                {
                    if (mLastUserIOTData.isActive())
                    {
                        MessageHelper.showFailureToast((CharSequence) (mLastUserIOTData.isOffline() ? "车镜离线 无法抓拍" : "车镜关机 无法抓拍"));
                        return;
                    }
                    else if (mLastUserIOTData.isAlarm() && DeviceInfo.isTypeTwoUsable(getContext(), mVehicle.getUV_ID()))
                    {
                        MessageHelper.showFailureToast((CharSequence) "停车不支持抓拍");
                        return;
                    }
                }

                RemoteCaptureDoingFragment.start(getContext(), mVehicle.getUV_ID(), 720);
                return;
            }

            if (zoom > 0) mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        }

        /**
         * Stops the location request and the loader, then destroys and nulls both markers so late
         * camera or location callbacks skip them. The map is cleared before the MapView itself is
         * destroyed.
         */
        @Override
        public void onDestroy()
        {
            super.onDestroy();
            if (mUserNaviLocation != null)
            {
                mUserNaviLocation.stopRequestLocation();
                mUserNaviLocation = null;
            }

            mUserIOTDataLoadTaskStack.destroy();

            mCarLocationMarker.destroy();
            mCarLocationMarker = null;
            mPhoneLocationMarker.destroy();
            mPhoneLocationMarker = null;

            mAMap.clear();
            mMapView.onDestroy();
            if (mWeixinShare != null)
            {
                mWeixinShare.destroy();
                mWeixinShare = null;
            }
        }

        @Override
        public void onNetworkChanged(int oldState, int newState)
        {
            // Only state 4 counts as connected. A reconnect also wakes the loader so data
            // refreshes without waiting.
            isConnect = newState == 4;
            setShowStateView(isConnect, mLastUserIOTData);
            if (isConnect) mUserIOTDataLoadTaskStack.wakeUp();
        }

        @Override
        public void onPause()
        {
            super.onPause();
            // MapView needs the host lifecycle forwarded: pause, resume, save and destroy are each
            // passed on here.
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
            // The listener and vehicle are set before resume so the first result after starting
            // reaches the UI.
            mUserIOTDataLoadTaskStack.setListener(mOnRefreshListener);
            mUserIOTDataLoadTaskStack.setVehicle(mVehicle);
            mUserIOTDataLoadTaskStack.resume();
            addNetworkListener();
        }

        @Override
        protected void onStop()
        {
            super.onStop();
            // The listener is detached before stopping so no results arrive while stopped. The
            // ticker and the network listener are also removed until the next onStart.
            mUserIOTDataLoadTaskStack.setListener((RefreshLoader.RefreshListener) null);
            mUserIOTDataLoadTaskStack.stop();
            removeTimer();
            removeNetworkListener();
        }

        private RefreshLoader mUserIOTDataLoadTaskStack;
        /**
         * Callbacks are posted to the UI thread because they touch views. Each data result also
         * requests a fresh phone fix so the distance stays current.
         */
        private RefreshLoader.RefreshListener mOnRefreshListener = new RefreshLoader.RefreshListener()
        {
            @Override
            public void onRefreshResult(final UserDevice result)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        requestLocation();
                        setIOTData(result);
                    }
                });
            }

            @Override
            public void onRefreshWait(final int secondTime)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The countdown shows only for a non-negative value while the phone is
                        // connected; otherwise the label is hidden.
                        if (secondTime >= 0 && NetworkManager.getInstance().isConnected())
                        {
                            mRefeshTextView.setVisibility(View.VISIBLE);
                            final String neekFelshText = "s 后自动刷新";
                            SpannableString spannable = new SpannableString(secondTime + neekFelshText);
                            // "s 后自动刷新" is 7 characters, so length-5 colours only the text after
                            // "s ". For example, 30 gives "30s 后自动刷新" with "后自动刷新" in white.
                            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), spannable.length() - 5, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mRefeshTextView.setText(spannable);
                        }
                        else
                        {
                            mRefeshTextView.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onRefreshing()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mRefeshTextView.setText("刷新中...");
                    }
                });
            }
        };

        /**
         * The single pending ticker, or null when none is scheduled. Only setTimeLength and
         * removeTimer change it.
         */
        private Runnable mTimerRunnable = null;
        /**
         * Created on the first share click and reused afterwards.
         */
        private LocationShareDialog mShareDialog = null;
    }

}
