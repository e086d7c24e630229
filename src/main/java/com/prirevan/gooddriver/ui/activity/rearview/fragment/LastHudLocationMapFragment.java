/*
 * Shows a vehicle device's last reported position on an AMap map, with a bottom panel for its
 * address, report time, parking duration or speed, and distance from the phone. A
 * RealtimeRefresher is started in the constructor and wired up in onStart. Its callbacks hop to
 * the UI thread, ask for a new phone fix and pass each HardwareDevice result to setLastHudData,
 * which fills the panel and moves the car marker. Phone fixes from NaviLocationRequester are kept
 * in mLocation and drive the phone marker, the distance label and, through the requestOverview
 * flag, a deferred camera fit of both points. A one-minute self-reposting Runnable keeps the
 * parking duration ticking. Network changes toggle a warning banner and wake the refresher.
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
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.gaode.map.MapIcons;
import com.prirevan.gooddriver.gaode.overlay.LocationOverlay;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.phone.NetworkManager;
import com.prirevan.gooddriver.navi.marker.CenterPointMarker;
import com.prirevan.gooddriver.navi.route.LocationRequester;
import com.prirevan.gooddriver.navi.route.NaviLocationRequester;
import com.prirevan.gooddriver.capture.HardwareDevice;
import com.prirevan.gooddriver.capture.UrlInfo;
import com.prirevan.gooddriver.net.task.RealtimeRefresher;
import com.prirevan.gooddriver.net.task.UserSharePoiTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.share.weixin.MiniProgramPaths;
import com.prirevan.gooddriver.share.weixin.WeixinMessageSender;
import com.prirevan.gooddriver.share.weixin.WeixinShareHelper;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.LocationShareDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.DateUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.Date;

public class LastHudLocationMapFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Unit size in dp (AbsoluteSizeSpan with dip=true) applied to the two-character time units in
     * getTimeLength.
     */
    private static final int TEXT_SIZE_UNIT = 12;
    /**
     * Unit size in dp applied to the " km", " m" and "km/h" suffixes.
     */
    private static final int TEXT_SIZE_UNIT_EN = 13;

    /**
     * Formats a distance in meters; any negative value means unknown and yields "--". Values above
     * 1000 switch to kilometers, so 2500 becomes 2.5 before formatRounded. Exactly 1000 is not
     * above 1000, so it stays in the meter branch. The span starts 3 chars from the end for " km"
     * and 2 for " m", so the leading space is included in the smaller size.
     */
    private static CharSequence getDistance(float srcDistance)
    {
        if (srcDistance < 0) return "--";

        Spannable sp;

        if (srcDistance > 1000)
        {
            srcDistance /= 1000f;
            sp = new SpannableString(DisplayFormatter.formatRounded(srcDistance) + " km");
            sp.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT_EN, true), sp.length() - 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else
        {
            sp = new SpannableString(DisplayFormatter.formatPrecise(srcDistance) + " m");
            sp.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT_EN, true), sp.length() - 2, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Milliseconds elapsed since the device's location time, or -1 when that time is absent.
     */
    private static long getOfflineTime(HardwareDevice hardwareDevice)
    {
        Date date = hardwareDevice.getLocationTime();
        return date == null ? -1 : System.currentTimeMillis() - date.getTime();
    }

    /**
     * Milliseconds elapsed since the device's recent time, or -1 when absent. getTimeLength
     * renders -1 as "--", and setTimeLength does not start a ticker for it.
     */
    private static long getParkingTimeLength(HardwareDevice hardwareDevice)
    {
        Date date = hardwareDevice.getRecentTime();
        return date == null ? -1 : System.currentTimeMillis() - date.getTime();
    }

    /**
     * The span covers only the last 4 chars ("km/h"), so the space before the unit keeps the
     * normal size.
     */
    private static CharSequence getSpeed(float speed)
    {
        Spannable sp = new SpannableString(DisplayFormatter.formatRounded(speed) + " km/h");
        sp.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT_EN, true), sp.length() - 4, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Turns a duration in milliseconds into a label. Non-positive input gives "--". The rest is
     * bucketed by whole days into fixed labels (30+, 7+, 1+). Under a day, hours are shown with
     * optional minutes, and under an hour, minutes only. Example: 5,400,000 ms is 90 minutes,
     * giving hour 1 and minute 30, so both the hour and minute units receive a 12dp span.
     */
    private static CharSequence getTimeLength(long time)
    {
        if (time <= 0) return "--";

        // Integer division truncates to whole minutes, so 119,999 ms becomes 1 minute.
        time = time / 1000 / 60;

        Spannable sp;

        // Casting the minute count to int is fine for any duration this code can meaningfully
        // show, since day counts of 30 and more collapse to one label.
        int hour = (int) time / 60;
        int day = hour / 24;

        if (day >= 30)
        {
            sp = new SpannableString("超过一个月");
        } else if (day >= 7)
        {
            sp = new SpannableString("超过一周");
        } else if (day >= 1)
        {
            sp = new SpannableString("超过一天");
        } else if (hour >= 1)
        {
            // Leftover minutes within the hour; 0 selects the hour-only label.
            int minute = (int) time % 60;
            if (minute == 0)
            {
                sp = new SpannableString(hour + " 小时");
                sp.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT, true), sp.length() - 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else
            {
                String hourStr = hour + " 小时";
                sp = new SpannableString(hourStr + " " + minute + " 分钟");
                // The first span covers the space and unit at the end of hourStr; the second
                // covers the space and unit at the end of the whole string.
                sp.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT, true), hourStr.length() - 3, hourStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT, true), sp.length() - 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else
        {
            // Durations of 1 ms up to 59,999 ms truncate to 0 minutes and are shown as 1, so a
            // positive duration never reads as zero.
            sp = new SpannableString((time == 0 ? 1 : time) + " 分钟");
            sp.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT, true), sp.length() - 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Builds the vehicle intent carrying UV_ID, marks it as a no-scroll container and launches
     * this fragment through the common fragment activity.
     */
    public static void start(Context context, int UV_ID)
    {
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context,
                CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(context, LastHudLocationMapFragment.class, UV_ID)));
    }

    /**
     * Sets the page title before building the view; FragmentView's constructor does all map and
     * refresher setup.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getHeadActivity().setTopView("车辆位置");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds every view, map object and runtime state for the page. It acts as the click listener
     * for all buttons and as the NetworkManager listener registered between onStart and onStop.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, NetworkManager.NetworkListener
    {
        private USER_VEHICLE mVehicle;

        private View mZoomInView = null;
        private View mZoomOutView = null;
        private View mBottomView;
        private ImageView mCarImageView;
        private ImageView mPhoneImageView;
        private TextView mRefeshTextView;
        private ImageView mTrafficImageView = null;

        private MapView mMapView;
        private AMap mAMap;

        private LocationOverlay mCarLocationMarker;
        private CenterPointMarker mPhoneLocationMarker;

        private View mLocationView;
        private TextView mAddressTextView;
        private TextView mAddressTimeTextView;
        private TextView mParkingTitleTextView;
        private TextView mTimeLengthTextView;
        private TextView mDistanceTextView;

        private TextView mStateTextView;

        private ShiftedPoint mLocation;

        /**
         * Set by the phone button so the next phone fix refits the camera to both points. It is
         * cleared once consumed, or by the car button.
         */
        private boolean requestOverview = false;
        /**
         * The currently posted minute ticker on mTimeLengthTextView, or null when none is
         * scheduled; removeTimer relies on this reference to cancel it.
         */
        private Runnable mTimerRunnable = null;

        /**
         * The order matters. initView assigns mMapView, which MapView.onCreate needs next. The
         * refresher is created and started here, but its listener and vehicle are only attached in
         * onStart and detached in onStop. The final requestLocation fetches the first phone fix.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.vehicle_fragment_last_hud_map);

            initView();

            mMapView.onCreate(savedInstanceState);

            mVehicle = getVehicle();

            mLastHudDataLoadTaskStack = new RealtimeRefresher(getContext());

            mLastHudDataLoadTaskStack.start();

            requestLocation();
        }

        /**
         * At most one outstanding phone location request; it is reset to null when its result
         * arrives or on destroy.
         */
        private NaviLocationRequester mUserNaviLocation;

        /**
         * Stops any pending request before creating a new one, so only the newest requester can
         * deliver a fix.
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
                public void onLocationChanged(USER_NAVI_POINT userNaviPoint)
                {
                    // The reference is dropped as soon as a result arrives, so a later
                    // requestLocation or onDestroy does not stop a finished requester. A null
                    // point leaves mLocation and the map unchanged.
                    mUserNaviLocation = null;
                    if (userNaviPoint != null)
                    {
                        ShiftedPoint location = new ShiftedPoint(userNaviPoint.getUNP_LAT(), userNaviPoint.getUNP_LNG());
                        mLocation = location;
                        if (mPhoneLocationMarker != null)
                        {
                            // addToMap runs before each position update, so the marker appears on
                            // the first fix.
                            mPhoneLocationMarker.addToMap();
                            mPhoneLocationMarker.updateLocation(location);
                        }
                        ShiftedPoint point = null;
                        // The distance is recomputed only when cached car data has a location;
                        // otherwise the label keeps what setLastHudData last wrote.
                        if (mLastHudData != null)
                        {
                            HardwareDevice.RecentLocation recentLocation = mLastHudData.getRecentLocation();
                            point = recentLocation == null ? null : recentLocation.getLocation();
                            if (point != null)
                            {
                                mDistanceTextView.setText(getDistance((float) location.distanceTo(point)));
                            }
                        }

                        // One-shot overview requested by the phone button. If point is null,
                        // setOverView only centers on the phone.
                        if (requestOverview)
                        {
                            requestOverview = false;
                            setOverView(location, point);
                        }
                    }
                }
            });
            mUserNaviLocation.requestLocation();
        }

        /**
         * Centers the camera on the car and resets both the map and the marker to bearing 0, then
         * places the marker with the reported course. It does nothing once onDestroy has nulled
         * the marker.
         */
        private void changeCarLocation(ShiftedPoint shiftedPoint, float angle)
        {
            if (mCarLocationMarker == null) return;

            mCarLocationMarker.addToMap();

            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(shiftedPoint.getLatitude(), shiftedPoint.getLongitude())));
            mCarLocationMarker.changeCameraBearing(0, false);
            mAMap.moveCamera(CameraUpdateFactory.changeBearing(0));
            mCarLocationMarker.updateLocation(shiftedPoint, angle);
        }

        /**
         * Binds views and click handlers, configures map gestures, controls and default zoom,
         * creates the car and phone markers, and subscribes to camera changes. It ends with map
         * type 1 and traffic off, matching the initial mEnabled of false.
         */
        @SuppressWarnings("deprecation")
        private void initView()
        {
            mMapView = (MapView) findViewById(R.id.mapview_baidu);
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setAllGesturesEnabled(true);
            MapHelper.configureControls(mAMap);
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));

            mRefeshTextView = (TextView) findViewById(R.id.tv_fragment_vehicle_last_hud_map_refresh);
            // The countdown stays hidden until onRefreshWait reports a non-negative wait while
            // online.
            mRefeshTextView.setVisibility(View.GONE);
            mZoomInView = findViewById(R.id.tv_fragment_vehicle_last_hud_map_zoom_in);
            mZoomOutView = findViewById(R.id.tv_fragment_vehicle_last_hud_map_zoom_out);
            mCarImageView = (ImageView) findViewById(R.id.iv_fragment_vehicle_last_hud_map_car);
            mPhoneImageView = (ImageView) findViewById(R.id.iv_fragment_vehicle_last_hud_map_phone);

            mBottomView = findViewById(R.id.lay_fragment_vehicle_last_hud_map_bottom);
            // The panel starts INVISIBLE rather than GONE. showBottom(false) treats anything other
            // than GONE as shown, so the first missing location still resets the map margin.
            mBottomView.setVisibility(View.INVISIBLE);

            mLocationView = findViewById(R.id.lay_fragment_vehicle_last_hud_map_bottom_location);
            mAddressTextView = (TextView) findViewById(R.id.tv_fragment_vehicle_last_hud_map_bottom_address);
            mAddressTimeTextView = (TextView) findViewById(R.id.tv_fragment_vehicle_last_hud_map_bottom_address_time);
            mParkingTitleTextView = (TextView) findViewById(R.id.tv_fragment_vehicle_last_hud_map_bottom_parking_time_title);
            mTimeLengthTextView = (TextView) findViewById(R.id.tv_fragment_vehicle_last_hud_map_bottom_parking_time);
            mDistanceTextView = (TextView) findViewById(R.id.tv_fragment_vehicle_last_hud_map_bottom_distance_from_car);

            mTrafficImageView = (ImageView) findViewById(R.id.iv_activity_navi_traffic);
            mTrafficImageView.setOnClickListener(this);

            mLocationMapShareBtn = (Button) findViewById(R.id.iv_fragment_vehicle_last_hud_map_share);
            mLocationMapShareBtn.setOnClickListener(this);

            mZoomInView.setOnClickListener(this);
            mZoomOutView.setOnClickListener(this);
            mCarImageView.setOnClickListener(this);
            mPhoneImageView.setOnClickListener(this);

            // The car icon is drawn by rendering an ImageView with the position drawable through
            // MapIcons.
            mCarLocationMarker = new LocationOverlay(mAMap)
            {
                @Override
                protected BitmapDescriptor getBitmapDescriptor()
                {
                    ImageView imageView = new ImageView(FragmentView.this.getContext());
                    imageView.setImageResource(R.drawable.map_positon);
                    return MapIcons.getIconFromView(imageView);
                }
            };

            // Expects UserHelper.getCurrentUser() to return a user here, since its avatar is
            // dereferenced immediately.
            mPhoneLocationMarker = new CenterPointMarker(getContext(), mAMap, UserHelper.getCurrentUser().getAvatar());

            mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener()
            {
                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition)
                {

                }

                // As the user rotates the map, the camera bearing is passed to the car marker so
                // its heading is redrawn relative to the new rotation. The null check covers
                // callbacks after onDestroy.
                @Override
                public void onCameraChange(CameraPosition cameraPosition)
                {
                    if (mCarLocationMarker != null)
                    {
                        mCarLocationMarker.changeCameraBearing(cameraPosition.bearing, true);
                    }
                }
            });
            setMapType(1);
            setTrafficEnabled(false);
        }

        private Button mLocationMapShareBtn = null;

        /**
         * Traffic layer toggle state, flipped by the traffic button.
         */
        boolean mEnabled = false;

        /**
         * Dispatches by view identity. Each branch handles one button, and unmatched views are
         * ignored.
         */
        @Override
        public void onClick(View v)
        {
            float zoom;
            // Zoom in by one level, clamped to the map maximum; for example, zoom 19.5 with a
            // maximum of 20 gives 20.5, which is clamped to 20.
            if (v == mZoomInView)
            {
                zoom = mAMap.getCameraPosition().zoom + 1;
                if (zoom > mAMap.getMaxZoomLevel())
                {
                    zoom = mAMap.getMaxZoomLevel();
                }
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
            } else if (v == mZoomOutView)
            {
                // Zoom out by one level, clamped to the map minimum.
                zoom = mAMap.getCameraPosition().zoom - 1;
                if (zoom < mAMap.getMinZoomLevel())
                {
                    zoom = mAMap.getMinZoomLevel();
                }
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
            } else if (v == mCarImageView)
            {
                // Cancels any pending phone overview and resets the zoom. It then reapplies the
                // cached data, which recenters on the car if a location exists, and asks the
                // refresher for a fresh fetch.
                requestOverview = false;
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));
                setLastHudData(mLastHudData);
                mLastHudDataLoadTaskStack.wakeRefreshThread();
            } else if (v == mPhoneImageView)
            {
                // Fits the camera right away using the cached phone fix; this does nothing if
                // there is none yet. The flag is set before requestLocation so the new fix's
                // callback refits the camera.
                setOverView(mLocation, mLastHudData != null && mLastHudData.getRecentLocation() != null ? mLastHudData.getRecentLocation().getLocation() : null);
                requestOverview = true;
                requestLocation();
            } else if (v == mTrafficImageView)
            {
                mEnabled = !mEnabled;
                setTrafficEnabled(mEnabled);
            } else if (v == mLocationMapShareBtn)
            {
                // The dialog and its listener are created once and reused. Option 1 opens the
                // share-location page, option 2 shares the cached car point through WeChat only
                // when one exists, and any other option does nothing.
                if (mShareDialog == null)
                {
                    mShareDialog = new LocationShareDialog(getContext());
                    mShareDialog.setOnLocationShareClickListener(new LocationShareDialog.OnLocationShareClickListener()
                    {
                        @Override
                        public void onClick(int option)
                        {
                            switch (option)
                            {
                                case 1: {
                                    HudLocationShareFragment.start(getContext(), mVehicle.getUV_ID());
                                }
                                break;
                                case 2: {
                                    if (mLastHudData != null && mLastHudData.getRecentLocation() != null)
                                    {
                                        sharePoint(mLastHudData.getRecentLocation());
                                    }
                                }
                                break;
                            }
                        }
                    });
                }
                mShareDialog.show();
            }
        }

        private LocationShareDialog mShareDialog = null;

        /**
         * Keeps the map traffic layer and the button icon in step.
         */
        private void setTrafficEnabled(boolean enabled)
        {
            mAMap.setTrafficEnabled(enabled);

            if (enabled)
            {
                mTrafficImageView.setImageResource(R.drawable.amap_traffic_open);
            } else
            {
                mTrafficImageView.setImageResource(R.drawable.amap_traffic_close);
            }
        }

        /**
         * Creates the WeChat sender lazily and stops if its version check fails. Otherwise it runs
         * UserSharePoiTask for this vehicle and point. On success the result is cast to UrlInfo,
         * and its code selects the mini program path for the message sent.
         */
        private void sharePoint(HardwareDevice.RecentLocation recentLocation)
        {
            if (mWeixinShare == null)
                mWeixinShare = new WeixinMessageSender(getContext());
            if (!mWeixinShare.checkVersion())
                return;
            new UserSharePoiTask(mVehicle, recentLocation).start(new DialogTaskListener(getContext())
            {
                @Override
                public void onSucceed(Object result)
                {
                    UrlInfo urlInfo = (UrlInfo) result;
                    SendMessageToWX.Req request = WeixinShareHelper.createMiniProgramRequest(FragmentView.this.getContext(), "我的汽车目前在这个位置，点击即可查看", "我的汽车目前在这个位置，点击即可查看", MiniProgramPaths.getIndexPathByCode(urlInfo.getCode()), R.drawable.ic_mini_program_no_share_title);
                    mWeixinShare.send(request);
                }
            });

        }

        private WeixinMessageSender mWeixinShare = null;

        /**
         * Shows a warning banner only while disconnected. The ViewStub is inflated on first need
         * and its TextView is kept, because a ViewStub can be inflated only once. A selected
         * banner is unselected and given the warning icon. When connected, the banner is hidden if
         * it was ever inflated.
         */
        private void setShowStateView(boolean isConnect, HardwareDevice hardwareDevice)
        {
            CharSequence message = isConnect ? null : "当前网络不可用，请检查手机网络状态";
            if (message != null)
            {
                if (mStateTextView != null)
                {
                    mStateTextView.setVisibility(View.VISIBLE);
                } else
                {
                    mStateTextView = (TextView) ((ViewStub) findViewById(R.id.vs_fragment_vehicle_last_hud_map_state)).inflate();
                }
                mStateTextView.setText(message);
                if (mStateTextView.isSelected())
                {
                    mStateTextView.setSelected(false);
                    mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning_holo_dark, 0, 0, 0);
                }
            } else
            {
                if (mStateTextView != null)
                {
                    mStateTextView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Updates the banner, then caches the device even when null, so later clicks and phone
         * fixes see the same data. Without a usable location it hides the panel, removes the car
         * marker and stops the ticker. Otherwise it fills the panel and moves the map to the car.
         */
        private void setLastHudData(HardwareDevice hardwareDevice)
        {
            setShowStateView(isConnect, hardwareDevice);

            mLastHudData = hardwareDevice;

            if (hardwareDevice == null || hardwareDevice.getRecentLocation() == null || hardwareDevice.getRecentLocation().getLocation() == null)
            {
                showBottom(false);
                if (mCarLocationMarker != null)
                {
                    mCarLocationMarker.removeFromMap();
                }
                removeTimer();
            } else
            {
                showBottom(true);
                HardwareDevice.RecentLocation recentLocation = hardwareDevice.getRecentLocation();

                mAddressTextView.setText(hardwareDevice.getAddress());
                String poi = hardwareDevice.getLocationPoi();
                // Shows the POI with a suffix and the date when a POI exists, and the formatted
                // date alone otherwise.
                String addressTime = poi != null ? poi + "附近" + "  " + DateUtils.formatDate(hardwareDevice.getRecentTime(), "MM-dd HH:mm") : DateUtils.formatDate(hardwareDevice.getRecentTime(), "MM-dd HH:mm");
                mAddressTimeTextView.setText(addressTime);

                int iState = hardwareDevice.getState();
                // Any state other than 1 takes the parking branch, which shows a ticking duration;
                // state 1 shows speed and stops the ticker.
                if (iState != 1)// 停车
                {
                    mParkingTitleTextView.setText("停车时长");
                    long offlineTime = getParkingTimeLength(hardwareDevice);
                    setTimeLength(offlineTime);
                } else
                {
                    mParkingTitleTextView.setText("车速");
                    mTimeLengthTextView.setText(getSpeed(recentLocation.getSpeed()));
                    removeTimer();
                }
                // Without a phone fix, -1 is passed so the distance reads "--".
                mDistanceTextView.setText(getDistance(mLocation == null ? -1 : (float) mLocation.distanceTo(recentLocation.getLocation())));

                changeCarLocation(recentLocation.getLocation(), recentLocation.getCourse());
            }
        }

        /**
         * Shows the duration once and cancels any previous ticker. Only a positive duration
         * schedules a new one, which reposts itself every 60 s. Example: a time of 90 minutes
         * reads 93 minutes after three ticks.
         */
        private void setTimeLength(final long time)
        {
            mTimeLengthTextView.setText(getTimeLength(time));
            removeTimer();
            if (time > 0)
            {
                // Refresh the elapsed time display every minute
                mTimerRunnable = new Runnable()
                {
                    // Captured when the Runnable is created. elapsedRealtime is monotonic, so
                    // wall-clock changes do not skew the added time.
                    private final long start = SystemClock.elapsedRealtime();

                    @Override
                    public void run()
                    {
                        // Stops the repost chain once the host is finishing.
                        if (isFinishing()) return;

                        long useParkingTime = SystemClock.elapsedRealtime() - start + time;
                        mTimeLengthTextView.setText(getTimeLength(useParkingTime));
                        mTimeLengthTextView.postDelayed(this, 60000);
                    }
                };
                mTimeLengthTextView.postDelayed(mTimerRunnable, 60000);
            }
        }

        /**
         * Assumed connected until addNetworkListener queries NetworkManager in onStart.
         */
        private boolean isConnect = true;

        /**
         * Refreshes and reads the current state before subscribing, so the banner is correct even
         * if no change event ever arrives.
         */
        private void addNetworkListener()
        {
            NetworkManager.getInstance().refreshNetwork(getContext());
            isConnect = NetworkManager.getInstance().isConnected();
            setShowStateView(isConnect, mLastHudData);
            NetworkManager.getInstance().addListener(this);
        }

        private void removeNetworkListener()
        {
            NetworkManager.getInstance().removeListener(this);
        }

        private RealtimeRefresher mLastHudDataLoadTaskStack;

        private HardwareDevice mLastHudData;

        /**
         * Each callback posts its work through runOnUiThread, so views are only touched on the UI
         * thread.
         */
        private RealtimeRefresher.RefreshListener mOnRefreshListener = new RealtimeRefresher.RefreshListener()
        {
            @Override
            public void onRefreshing()
            {
                LastHudLocationMapFragment.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mRefeshTextView.setText("刷新中...");
                    }
                });
            }

            @Override
            public void onRefreshWait(final int second)
            {
                LastHudLocationMapFragment.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The countdown is hidden for a negative wait or while offline. The span
                        // whitens the last 5 chars, the text after "s ", so for 12 the digits and
                        // "s " keep the default color.
                        if (second < 0 || !NetworkManager.getInstance().isConnected())
                        {
                            mRefeshTextView.setVisibility(View.GONE);
                        } else
                        {
                            mRefeshTextView.setVisibility(View.VISIBLE);
                            String countDown = second + "s 后自动刷新";
                            Spannable sp = new SpannableString(countDown);
                            sp.setSpan(new ForegroundColorSpan(Color.WHITE), sp.length() - 5, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mRefeshTextView.setText(sp);
                        }
                    }
                });
            }

            @Override
            public void onRefreshResult(final HardwareDevice hardwareDevice)
            {
                LastHudLocationMapFragment.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Requests a fresh phone fix before applying the data, so the distance
                        // label is recomputed against the new car point when that fix arrives.
                        requestLocation();
                        setLastHudData(hardwareDevice);
                    }
                });
            }
        };

        /**
         * Cancels the posted ticker by reference; the Runnable reposts the same object, so this
         * stops the chain.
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
         * Stops the pending phone request and the refresher, then destroys and nulls both markers,
         * which turns later camera callbacks and changeCarLocation into no-ops. It clears the map
         * before MapView.onDestroy and releases the WeChat sender if one was made.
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
            mLastHudDataLoadTaskStack.stop();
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
        public void onPause()
        {
            super.onPause();
            // The AMap MapView needs the host lifecycle forwarded to it; onResume,
            // onSaveInstanceState and onDestroy below do the same.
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

        /**
         * Attaches the listener and vehicle, registers the refresher and starts network
         * monitoring; onStop undoes each step.
         */
        @Override
        protected void onStart()
        {
            super.onStart();
            mLastHudDataLoadTaskStack.setRefreshListener(mOnRefreshListener);
            mLastHudDataLoadTaskStack.setVehicle(mVehicle);
            mLastHudDataLoadTaskStack.register();
            addNetworkListener();
        }

        @Override
        protected void onStop()
        {
            super.onStop();
            // Detaching the listener means no refresh results reach views while stopped. The
            // ticker is removed too, and the next refresh result after restart recreates it
            // through setLastHudData.
            mLastHudDataLoadTaskStack.setRefreshListener((RealtimeRefresher.RefreshListener) null);
            mLastHudDataLoadTaskStack.release();
            removeTimer();
            removeNetworkListener();
        }

        @Override
        public void onNetworkChanged(int networkType, int network)
        {
            // Treated as connected only when network equals 4. Reconnecting wakes the refresher
            // for an immediate fetch.
            isConnect = network == 4;
            setShowStateView(isConnect, mLastHudData);
            if (isConnect)
            {
                mLastHudDataLoadTaskStack.wakeRefreshThread();
            }
        }

        /**
         * On show, the map's bottom margin is set to the location panel's layout height so the
         * panel does not cover the map. On hide the margin returns to 0. The visibility guards
         * skip redundant relayouts.
         */
        private void showBottom(boolean isShow)
        {
            if (isShow)
            {
                if (mBottomView.getVisibility() != View.VISIBLE)
                {
                    mBottomView.setVisibility(View.VISIBLE);

                    int height = ((FrameLayout.LayoutParams) mLocationView.getLayoutParams()).height;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMapView.getLayoutParams();
                    params.bottomMargin = height;
                    mMapView.setLayoutParams(params);
                }
            } else
            {
                if (mBottomView.getVisibility() != View.GONE)
                {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMapView.getLayoutParams();
                    params.bottomMargin = 0;
                    mMapView.setLayoutParams(params);
                    mBottomView.setVisibility(View.GONE);
                }
            }
        }

        private void setMapType(int type)
        {
            mAMap.setMapType(type);
        }

        /**
         * Does nothing without a phone point. With both points, the camera fits their bounds with
         * 100dp of padding converted to pixels. With only the phone point, it recenters without
         * changing zoom.
         */
        private void setOverView(ShiftedPoint currentPoint, ShiftedPoint lastHudPoint)
        {
            if (currentPoint != null)
            {
                if (lastHudPoint != null)
                {
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    builder.include(new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude()));
                    builder.include(new LatLng(lastHudPoint.getLatitude(), lastHudPoint.getLongitude()));
                    int padding = DisplayUtil.dpToPx(getContext(), 100);
                    LatLngBounds bounds = builder.build();
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                } else
                {
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude())));
                }
            }
        }
    }
}
