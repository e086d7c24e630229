/*
 * Shows a vehicle's last position, as reported by its mirror device, on an AMap map next to the
 * phone's own position, and keeps that view refreshed. onCreate builds the map and starts a
 * RearviewReportPoller. onStart gives the poller a listener, and each result then requests a new
 * phone position and goes through setIOTData, which fills the bottom panel and moves the car
 * marker. mLastUserIOTData and mLocation hold the latest car report and phone position, and the
 * click handlers and the location callback both read them. A network listener drives a status
 * banner and forces a refresh when connectivity returns.
 */
package com.prirevan.gooddriver.ui.activity.rearview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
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
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.c.MirrorReport;
import com.prirevan.gooddriver.g.c.MirrorHelper;
import com.prirevan.gooddriver.g.c.LocationShareResult;
import com.prirevan.gooddriver.g.d.RearviewReportPoller;
import com.prirevan.gooddriver.g.d.ShareCarPointRequest;
import com.prirevan.gooddriver.i.DensityUtils;
import com.prirevan.gooddriver.i.DateTimeUtils;
import com.prirevan.gooddriver.model.b.MapLatLng;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.module.a.c.NaviLocation;
import com.prirevan.gooddriver.module.a.c.PhoneNaviLocation;
import com.prirevan.gooddriver.module.a.d.MarkerIcons;
import com.prirevan.gooddriver.module.a.d.LocationMarkerOverlay;
import com.prirevan.gooddriver.module.a.d.AvatarMarker;
import com.prirevan.gooddriver.module.phone.NetworkManager;
import com.prirevan.gooddriver.share.a.WeixinSender;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.dialog.LocationShareDialog;
import com.prirevan.gooddriver.ui.view.base.ViewUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Every button wired in initView reports here through onClick, which tells them apart by comparing
 * the clicked view with the fields; onNetworkChanged handles connectivity changes.
 */
public class UserRearviewLocationMapActivity extends BaseCommonTopActivity implements View.OnClickListener, NetworkManager.NetworkListener
{
    private MapView mMapView = null;
    private AMap mAMap = null;
    private TextView mRefeshTextView = null;
    private TextView mStateTextView = null;
    private View mZoomInView = null;
    private View mZoomOutView = null;
    private TextView mMapTextView = null;
    private TextView mWeixingTextView = null;
    private ImageView mCarImageView = null;
    private ImageView mCaptureImageView = null;
    private ImageView mPhoneImageView = null;
    private View mBottomView = null;
    private View mLocationView = null;
    private TextView mAddressTextView = null; // 地点
    private TextView mAddressTimeTextView = null; // 地点时间
    private TextView mParkingTitleTextView = null; // 停车时长标题
    private TextView mTimeLengthTextView = null; // 停车时长内容
    private TextView mDistanceTextView = null;
    private Button mShareButton = null;

    private USER_VEHICLE mVehicle = null;
    private WeixinSender mWeixinShare = null;

    /**
     * Null until the first phone position arrives; while it is null, setIOTData shows '--' for the
     * distance.
     */
    private MapLatLng mLocation = null; // 当前手机位置
    /**
     * setIOTData stores every result here, null included, so each reader checks both the report
     * and its last place before use.
     */
    private MirrorReport mLastUserIOTData = null; // 上次车辆状态
    // 定时器循环刷新数据
    private RearviewReportPoller mUserIOTDataLoadTaskStack = null;
    // 车辆位置marker
    private LocationMarkerOverlay mCarLocationMarker = null;
    // 手机位置marker
    private AvatarMarker mPhoneLocationMarker = null;

    /**
     * Runs after setContentView because it looks up every view by id. It sets the default zoom,
     * hides the refresh label and the bottom panel until a report arrives, and creates both
     * markers before any data can reach them.
     */
    private void initView()
    {
        mMapView = (MapView) findViewById(R.id.user_rearview_location_map_mv);

        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setAllGesturesEnabled(true);
        MapHelper.configureControls(mAMap);
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));

        mRefeshTextView = (TextView) findViewById(R.id.user_rearview_location_refresh_tv);
        mRefeshTextView.setVisibility(View.GONE);

        mMapTextView = (TextView) findViewById(R.id.user_rearview_location_map_map_tv);
        mWeixingTextView = (TextView) findViewById(R.id.user_rearview_location_map_weixing_tv);
        mZoomInView = findViewById(R.id.user_rearview_location_map_zoomin_iv);
        mZoomOutView = findViewById(R.id.user_rearview_location_map_zoomout_iv);
        mCarImageView = (ImageView) findViewById(R.id.user_rearview_location_map_car_iv);
        mPhoneImageView = (ImageView) findViewById(R.id.user_rearview_location_map_phone_iv);
        mCaptureImageView = (ImageView) findViewById(R.id.user_rearview_location_map_capture_iv);

        mBottomView = findViewById(R.id.user_rearview_location_map_bottom_fl);
        // INVISIBLE rather than GONE, so the first showBottom call acts in either direction:
        // showBottom(false) also runs its branch, because INVISIBLE is not GONE.
        mBottomView.setVisibility(View.INVISIBLE);
        mLocationView = findViewById(R.id.user_rearview_location_map_location_ll);
        mAddressTextView = (TextView) findViewById(R.id.user_rearview_location_map_location_address_tv);
        mAddressTimeTextView = (TextView) findViewById(R.id.user_rearview_location_map_location_time_tv);
        mParkingTitleTextView = (TextView) findViewById(R.id.user_rearview_location_map_location_parking_tv);
        mTimeLengthTextView = (TextView) findViewById(R.id.user_rearview_location_map_location_timelength_tv);
        mDistanceTextView = (TextView) findViewById(R.id.user_rearview_location_map_location_distance_tv);

        mShareButton = (Button) findViewById(R.id.user_rearview_location_map_share_btn);

        mMapTextView.setOnClickListener(this);
        mWeixingTextView.setOnClickListener(this);
        mZoomInView.setOnClickListener(this);
        mZoomOutView.setOnClickListener(this);
        mCarImageView.setOnClickListener(this);
        mPhoneImageView.setOnClickListener(this);
        mCaptureImageView.setOnClickListener(this);
        mShareButton.setOnClickListener(this);

        // The car marker's icon is an ImageView holding the car drawable, turned into a
        // BitmapDescriptor by MarkerIcons.fromView.
        mCarLocationMarker = new LocationMarkerOverlay(mAMap)
        {
            @Override
            protected BitmapDescriptor getBitmapDescriptor()
            {
                ImageView v = new ImageView(getContext());
                v.setImageResource(R.drawable.map_icon_car);
                return MarkerIcons.fromView(v);
            }
        };
        // The phone marker shows the logged-in user's avatar. getCurrentUser() is dereferenced
        // directly, so it must return a user when this screen opens.
        mPhoneLocationMarker = new AvatarMarker(getContext(), mAMap, LoginUserUtils.getCurrentUser().getAvatar());
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener()
        {

            @Override
            public void onCameraChangeFinish(CameraPosition arg0)
            {
            }

            // Each camera move passes the new bearing on to the car marker. The null check matters
            // because onDestroy nulls the marker.
            @Override
            public void onCameraChange(CameraPosition cameraPosition)
            {
                if (mCarLocationMarker != null)
                {
                    mCarLocationMarker.changeCameraBearing(cameraPosition.bearing, true);
                }
            }
        });

        // Goes through setMapType rather than calling the map directly, so the two type labels
        // start with matching colours.
        setMapType(AMap.MAP_TYPE_NORMAL);
    }

    /**
     * The poller is created and started here and destroyed only in onDestroy. It gets its listener
     * in onStart and loses it in onStop, so results reach this activity only while it is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_rearview_location_map);
        setTopView("车辆位置");
        initView();

        // MapView must get onCreate with the saved state. The other lifecycle methods forward
        // onResume, onPause, onSaveInstanceState and onDestroy in the same way.
        mMapView.onCreate(savedInstanceState);

        mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);
        mUserIOTDataLoadTaskStack = new RearviewReportPoller(this);
        mUserIOTDataLoadTaskStack.start();

        // No report exists yet at this point, so the first phone position only places the phone
        // marker and stores mLocation.
        requestLocation();
    }

    /**
     * Stops any pending location request, destroys the poller and both markers, and nulls the
     * markers so that a late camera or location callback skips them.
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

        // The WeChat sender is created only on the first share in sharePoint, so it may still be
        // null here.
        if (mWeixinShare != null)
        {
            mWeixinShare.release();
            mWeixinShare = null;
        }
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
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Marks the chosen type's label blue and the other one black. Any type other than normal or
     * satellite changes the map but leaves the label colours as they were.
     */
    private void setMapType(int mapType)
    {
        mAMap.setMapType(mapType);

        switch (mapType)
        {
        case AMap.MAP_TYPE_NORMAL:
            mMapTextView.setTextColor(getResources().getColor(R.color.index_card_blue));
            mWeixingTextView.setTextColor(getResources().getColor(R.color.common_custom_black));
            break;
        case AMap.MAP_TYPE_SATELLITE:
            mMapTextView.setTextColor(getResources().getColor(R.color.common_custom_black));
            mWeixingTextView.setTextColor(getResources().getColor(R.color.index_card_blue));
            break;
        }
    }

    /**
     * Font sizes in dip, since every span passes true for dip. The _EN size is used for speed,
     * distance and the offline banner; the plain one is used for the hour and minute units.
     */
    private static final int TEXT_SIZE_UNIT = 12;
    private static final int TEXT_SIZE_UNIT_EN = 13;

    /**
     * Formats the speed with one decimal and shrinks only the last four characters. The text
     * always ends in " km/h", so the span covers exactly "km/h" whatever the number part looks
     * like.
     */
    private static CharSequence getSpeed(float Speed)
    {
        SpannableString result = new SpannableString(com.prirevan.gooddriver.b.NumberTextFormatter.format1Decimal(Speed) + " km/h");
        result.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT_EN, true), result.length() - 4, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return result;
    }

    /**
     * Takes the distance in metres. A negative value means unknown and gives '--'. Above 1000 the
     * value is divided by 1000 and shown with one decimal and " km"; otherwise it is shown as a
     * whole number with " m", so exactly 1000 stays in metres. Each span length matches its
     * suffix: 3 characters for " km" and 2 for " m".
     */
    private static CharSequence getDistance(float distance)
    {
        if (distance < 0)
        {
            return "--";
        }
        else if (distance > 1000)
        {
            SpannableString result = new SpannableString(com.prirevan.gooddriver.b.NumberTextFormatter.format1Decimal(distance / 1000) + " km");
            result.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT_EN, true), result.length() - 3, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            return result;
        }
        else
        {
            SpannableString result = new SpannableString(com.prirevan.gooddriver.b.NumberTextFormatter.formatWhole(distance) + " m");
            result.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT_EN, true), result.length() - 2, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            return result;
        }
    }

    /**
     * Turns milliseconds into a coarse duration label, using whole minutes only. Buckets are
     * checked from the largest down: 30 or more days, 7 or more days and at least one day each
     * return a fixed text; at least one hour gives hours plus any leftover minutes; anything
     * shorter gives minutes. Zero or negative input returns '--'.
     */
    private static CharSequence getTimeLength(long timeLength)
    {
        if (timeLength <= 0)
            return "--";

        int m = (int) (timeLength / 1000 / 60);
        // Example: 95,000,000 ms is 1583 minutes; 1583/60 = 26 and 26/24 = 1 in integer division,
        // so the one-day text is returned.
        if (m / 60 / 24 >= 30)
        {
            SpannableString result = new SpannableString("超过一个月");
            return result;
        }
        else if (m / 60 / 24 >= 7)
        {
            SpannableString result = new SpannableString("超过一周");
            return result;
        }
        else if (m / 60 / 24 >= 1)
        {
            SpannableString result = new SpannableString("超过一天");
            return result;
        }
        else if (m / 60 >= 1)
        {
            // Example: 90 minutes gives h = 1 and m = 30, and the text has both parts; 120 minutes
            // gives m = 0 and only the hour part.
            int h = m / 60;
            m = m % 60;

            if (m == 0)
            {
                SpannableString result = new SpannableString(h + " 小时");
                // " 小时" is three characters including the space, so length minus 3 shrinks just
                // the unit.
                result.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT, true), result.length() - 3, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                return result;
            }
            else
            {
                String hour = h + " 小时";

                SpannableString result = new SpannableString(hour + " " + m + " 分钟");
                // The first span is measured on the hour prefix alone, which is valid because that
                // prefix starts at index 0 of the combined text. The second span covers the
                // trailing " 分钟".
                result.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT, true), hour.length() - 3, hour.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                result.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT, true), result.length() - 3, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                return result;
            }
        }
        else
        {
            // For less than one full minute, m is 0 even though the time is positive, so the label
            // shows 1 minute instead of 0.
            SpannableString result = new SpannableString((m == 0 ? 1 : m) + " 分钟");
            result.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT, true), result.length() - 3, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            return result;
        }
    }

    /**
     * Holds the location request in flight. The callback clears it after one result, so a non-null
     * value means a request is still pending.
     */
    private PhoneNaviLocation mUserNaviLocation = null;

    /**
     * Cancels any pending request before starting a new one, so at most one is outstanding. The
     * result stores mLocation, moves the phone marker, updates the distance when the last report
     * has a car position, and fits the camera once if the phone button asked for it.
     */
    private void requestLocation()
    {
        if (mUserNaviLocation != null)
        {
            mUserNaviLocation.stopRequestLocation();
            mUserNaviLocation = null;
        }

        mUserNaviLocation = new PhoneNaviLocation(this);
        mUserNaviLocation.setOnLocationResultListener(new NaviLocation.OnLocationListener()
        {
            @Override
            public void onLocationChanged(USER_NAVI_POINT userNaviPoint)
            {
                // Cleared before the null check, so a failed request also counts as finished and
                // onDestroy does not try to stop it.
                mUserNaviLocation = null;

                if (userNaviPoint == null)
                    return;

                MapLatLng location = new MapLatLng(userNaviPoint.getUNP_LAT(), userNaviPoint.getUNP_LNG());
                mLocation = location;

                // 更新手机位置
                if (mPhoneLocationMarker != null)
                {
                    // addToMap runs on every result, followed by updateLocation. The marker is
                    // null after onDestroy, hence the guard.
                    mPhoneLocationMarker.addToMap();
                    mPhoneLocationMarker.updateLocation(location);
                }

                // 车辆位置
                MapLatLng carLocation = null;
                if (mLastUserIOTData != null)
                {
                    MirrorReport.LastPlace locationInfo = mLastUserIOTData.getLastPlace();
                    if (locationInfo != null)
                    {
                        carLocation = locationInfo.getPosition();
                    }
                    if (carLocation != null)
                    {
                        // 更新距离
                        mDistanceTextView.setText(getDistance((float) location.distanceTo(carLocation)));
                    }
                }

                // A one-shot flag, cleared before use, so only the first result after a
                // phone-button tap moves the camera; results triggered by refreshes leave the
                // camera alone. carLocation may be null here, and setOverView then only centres on
                // the phone.
                if (requestOverview)
                {
                    requestOverview = false;
                    setOverView(location, carLocation);
                }
            }
        });
        mUserNaviLocation.requestLocation();
    }

    /**
     * The interval at which the parked or offline duration label ticks.
     */
    private static final long MILLISECONDS_ONE_MINUTE = 60 * 1000; // 一分钟
    private Runnable mTimerRunnable = null;

    /**
     * Shows the duration at once. For a positive time it then redraws the label every minute,
     * adding the elapsed time since this call to the base value. Calling removeTimer first keeps
     * at most one runnable queued. Example: a base of 59 minutes shows minutes, and the first tick
     * computes 60 minutes and shows one hour.
     */
    private void setTimeLength(final long time)
    {
        mTimeLengthTextView.setText(getTimeLength(time));

        removeTimer();

        if (time > 0)
        {
            mTimerRunnable = new Runnable()
            {
                // Captured when the runnable is built. elapsedRealtime is monotonic, so changes to
                // the phone's clock do not shift the count.
                private final long start = SystemClock.elapsedRealtime();

                @Override
                public void run()
                {
                    // Stops rescheduling once the activity is finishing; onStop also cancels the
                    // runnable through removeTimer.
                    if (isFinishing())
                        return;
                    long total = (SystemClock.elapsedRealtime() - start) + time;
                    mTimeLengthTextView.setText(getTimeLength(total));
                    // Reposts the same object, which is still mTimerRunnable, so removeCallbacks
                    // in removeTimer cancels the whole chain.
                    mTimeLengthTextView.postDelayed(this, MILLISECONDS_ONE_MINUTE);
                }
            };
            mTimeLengthTextView.postDelayed(mTimerRunnable, MILLISECONDS_ONE_MINUTE);
        }
    }

    private void removeTimer()
    {
        if (mTimerRunnable != null)
        {
            mTimeLengthTextView.removeCallbacks(mTimerRunnable);
            mTimerRunnable = null;
        }
    }

    /**
     * Centres the camera on the car at the current zoom. The marker is told the bearing is 0, the
     * map is turned to bearing 0, and only then is the marker drawn at the car's reported heading.
     */
    private void changeCarLocation(final MapLatLng carlocation, final float bearing)
    {
        if (mCarLocationMarker != null)
        {
            mCarLocationMarker.addToMap();

            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(carlocation.getLat(), carlocation.getLng())));
            mCarLocationMarker.changeCameraBearing(0, false);
            mAMap.moveCamera(CameraUpdateFactory.changeBearing(0));
            mCarLocationMarker.updateLocation(carlocation, bearing);
        }
    }

    /**
     * Applies one poll result, null included. The banner is updated before the result becomes
     * mLastUserIOTData. Without a car position the panel is hidden, the car marker removed and the
     * duration timer stopped. Otherwise the panel shows the address, the time, a line that depends
     * on the state and the distance, and the camera moves to the car.
     */
    private void setIOTData(MirrorReport mUserIOTData)
    {
        setShowStateView(isConnect, mUserIOTData);

        mLastUserIOTData = mUserIOTData;

        if (mUserIOTData == null || mUserIOTData.getLastPlace() == null || mUserIOTData.getLastPlace().getPosition() == null)
        {
            showBottom(false);

            if (mCarLocationMarker != null)
                mCarLocationMarker.removeFromMap();

            removeTimer();

            return;
        }
        showBottom(true);

        MirrorReport.LastPlace locationInfo = mUserIOTData.getLastPlace();

        mAddressTextView.setText(mUserIOTData.getAddressLine());

        // When a nearby place name exists, it gets a fixed suffix and two spaces before the
        // position time; otherwise only the time is shown. Both forms use the month-day
        // hour:minute format.
        String addressTime = mUserIOTData.getNearbyPlaceName();
        if (addressTime != null)
        {
            addressTime += "附近  " + DateTimeUtils.format(mUserIOTData.getPositionTime(), "MM-dd HH:mm");
        }
        else
        {
            addressTime = DateTimeUtils.format(mUserIOTData.getPositionTime(), "MM-dd HH:mm");
        }
        mAddressTimeTextView.setText(addressTime);

        // State 1 shows the speed and stops the ticking timer. States 4 and 5 tick from the
        // offline duration. Every other state ticks from the parked duration under the parking
        // title.
        switch (mUserIOTData.getReportState())
        {
        case 1:
            mParkingTitleTextView.setText("车速");
            mTimeLengthTextView.setText(getSpeed(locationInfo.getSpeedKmh()));

            removeTimer();
            break;
        case 4:
        case 5:
            mParkingTitleTextView.setText("汽车离线");

            setTimeLength(mUserIOTData.getOfflineDuration());
            break;
        default:
            mParkingTitleTextView.setText("停车时长");

            setTimeLength(mUserIOTData.getParkedDuration());
            break;
        }

        // -1 makes getDistance return '--' until a phone position is known; the location callback
        // fills in the distance when one arrives.
        float distance = -1;
        if (mLocation != null)
        {
            distance = (float) mLocation.distanceTo(locationInfo.getPosition());
        }
        mDistanceTextView.setText(getDistance(distance));

        changeCarLocation(locationInfo.getPosition(), locationInfo.getHeading());
    }

    /**
     * Set by the phone button; cleared by the car button or by the first location result that uses
     * it.
     */
    private boolean requestOverview = false;

    /**
     * Does nothing without a phone location. With a car position it fits both points in view,
     * padded by DensityUtils.dpToPx(this, 100f). Otherwise it only centres on the phone.
     */
    private void setOverView(MapLatLng phonelocation, MapLatLng carlocation)
    {
        if (phonelocation == null)
            return;

        if (carlocation != null)
        {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            builder.include(new LatLng(phonelocation.getLat(), phonelocation.getLng()));
            builder.include(new LatLng(carlocation.getLat(), carlocation.getLng()));

            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DensityUtils.dpToPx(this, 100f)));
        }
        else
        {
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(phonelocation.getLat(), phonelocation.getLng())));
        }
    }

    /**
     * Branches are matched by view identity, and only the first matching branch runs.
     */
    @Override
    public void onClick(View v)
    {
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
            // Zooms in one level, capped at the map's maximum. For example, at 18.5 with a maximum
            // of 19 the zoom becomes 19, not 19.5.
            float zoom = mAMap.getCameraPosition().zoom + 1;
            if (zoom > mAMap.getMaxZoomLevel())
                zoom = mAMap.getMaxZoomLevel();

            mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        }
        else if (v == mZoomOutView)
        {
            float zoom = mAMap.getCameraPosition().zoom - 1;
            if (zoom < mAMap.getMinZoomLevel())
                zoom = mAMap.getMinZoomLevel();
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        }
        else if (v == mCarImageView)
        {
            // Drops any pending overview so a late phone position cannot pull the camera away from
            // the car. It then resets the zoom, replays the last report to recentre on the car,
            // and asks the poller for a new report.
            requestOverview = false;

            mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));
            setIOTData(mLastUserIOTData);

            mUserIOTDataLoadTaskStack.refreshNow();
        }
        else if (v == mPhoneImageView)
        {
            MapLatLng carlocation = null;
            if (mLastUserIOTData != null)
            {
                if (mLastUserIOTData.getLastPlace() != null)
                    carlocation = mLastUserIOTData.getLastPlace().getPosition();
            }

            // Fits the camera now with the stored positions, then sets the flag and requests a new
            // phone position so the overview is redone once when that position arrives.
            setOverView(mLocation, carlocation);

            requestOverview = true;
            requestLocation();
        }
        else if (v == mCaptureImageView)
        {
            // The checks run only when a report exists; with no report yet, the capture screen
            // opens directly. A shut-down or offline mirror refuses capture, with a separate toast
            // for offline, and a strap-mount mirror also refuses while on parking power.
            if (mLastUserIOTData != null)
            {
                if (mLastUserIOTData.isShutDownOrOffline())
                {
                    if (mLastUserIOTData.isMirrorOffline())
                    {
                        com.prirevan.gooddriver.h.PromptUtils.showFailureToast("车镜离线 无法抓拍");
                        return;
                    }
                    com.prirevan.gooddriver.h.PromptUtils.showFailureToast("车镜关机 无法抓拍");
                    return;
                }

                if (mLastUserIOTData.isOnParkingPower())
                {
                    if (MirrorHelper.isStrapMountMirror(getContext(), mVehicle.getUV_ID()))
                    {
                        com.prirevan.gooddriver.h.PromptUtils.showFailureToast("停车不支持抓拍");
                        return;
                    }
                }
            }

            com.prirevan.gooddriver.ui.activity.rearview.fragment.RemoteCaptureDoingFragment.start(this, mVehicle.getUV_ID(), 720);
        }
        else if (v == mShareButton)
        {
            // The dialog and its listener are built on the first tap and reused afterwards.
            if (mShareDialog == null)
            {
                mShareDialog = new LocationShareDialog(this);
                mShareDialog.setOnLocationShareClickListener(new LocationShareDialog.OnLocationShareClickListener()
                {
                    @Override
                    public void onClick(int value)
                    {
                        switch (value)
                        {
                        case 1: // 位置共享
                            VehicleLookupUtils.startVehicleActivity(
                                    getContext(),
                                    mVehicle.getUV_ID(),
                                    UserRearviewLocationShareActivity.class);
                            break;
                        case 2: // 微信分享位置
                            // Option 2 shares only when the last report has a place; otherwise the
                            // tap does nothing.
                            if (mLastUserIOTData != null)
                            {
                                if (mLastUserIOTData.getLastPlace() != null)
                                    sharePoint(mLastUserIOTData.getLastPlace());
                            }
                            break;
                        }
                    }
                });
            }
            mShareDialog.show();
        }
    }

    /**
     * The WeChat sender is created on first use and kept until onDestroy releases it. On success
     * the returned share code becomes a location-share URL, sent as a web page message that uses
     * the same text for title and description.
     */
    private void sharePoint(MirrorReport.LastPlace location)
    {
        if (mWeixinShare == null)
        {
            mWeixinShare = new WeixinSender(getContext());
        }

        // The request is sent only when b() on the share helper allows it. The message is built
        // from the response of ShareCarPointRequest.
        if (mWeixinShare.isWeixinSupported())
        {
            new ShareCarPointRequest(mVehicle, location).start(new com.prirevan.gooddriver.g.d.a.LoadingRequestCallback(getContext())
            {
                @Override
                public void onSucceed(Object data)
                {
                    // The callback data is cast straight to LocationShareResult, so the request
                    // must deliver that type.
                    LocationShareResult response = (LocationShareResult) data;

                    SendMessageToWX.Req req =
                            com.prirevan.gooddriver.share.a.WeixinReqFactory.createWebPageReq(getContext(), "我的汽车目前在这个位置，点击即可查看", "我的汽车目前在这个位置，点击即可查看",
                                    com.prirevan.gooddriver.share.a.ShareLinks.getLocationShareUrl(response.getShareCode()), R.drawable.share_location_point);
                    mWeixinShare.sendReq(req);
                }
            });
        }
    }

    private LocationShareDialog mShareDialog = null;

    /**
     * Shows or hides the info panel and sets the map's bottom margin to the panel's height, so the
     * map ends above the panel. The visibility checks keep repeated calls from measuring again or
     * resetting the layout.
     */
    private void showBottom(boolean isShow)
    {
        if (isShow)
        {
            if (mBottomView.getVisibility() != View.VISIBLE)
            {
                mBottomView.setVisibility(View.VISIBLE);

                // The location block is measured here rather than waiting for layout, and its
                // measured height becomes the map's bottom margin.
                ViewUtil.measureView(mLocationView);
                int mlocationheight = mLocationView.getMeasuredHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMapView.getLayoutParams();
                params.bottomMargin = mlocationheight;
                mMapView.setLayoutParams(params);
            }
        }
        else
        {
            if (mBottomView.getVisibility() != View.GONE)
            {
                // The margin is reset before the panel is hidden, so the map gets back its full
                // height.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMapView.getLayoutParams();
                params.bottomMargin = 0;
                mMapView.setLayoutParams(params);

                mBottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes and reads connectivity before registering, so the banner is correct at once
     * instead of waiting for the first change event.
     */
    private void addNetworkListener()
    {
        NetworkManager.getInstance().refreshNetwork((Context) this);
        isConnect = NetworkManager.getInstance().isConnected();
        setShowStateView(isConnect, mLastUserIOTData);
        NetworkManager.getInstance().addListener(this);
    }

    private void removeNetworkListener()
    {
        NetworkManager.getInstance().removeListener(this);
    }

    /**
     * Starts as true so that nothing warns about the network before addNetworkListener reads the
     * real state.
     */
    private boolean isConnect = true;

    @Override
    public void onNetworkChanged(int activeNetworkType, int newNetworkType)
    {
        // Only network type value 4 counts as connected here; any other value shows the no-network
        // banner. On reconnect the poller is asked to refresh at once.
        isConnect = newNetworkType == 4;
        setShowStateView(isConnect, mLastUserIOTData);

        if (isConnect)
        {
            mUserIOTDataLoadTaskStack.refreshNow();
        }
    }

    /**
     * Picks one banner text. No network takes priority. With a network, an offline mirror shows
     * either its last-alive time or a generic line; in every other case the title stays null and
     * the banner hides. The ViewStub is inflated only when first needed, and its click opens the
     * offline screen only while the latest report says the mirror is offline.
     */
    private void setShowStateView(boolean isConnectNetwork, MirrorReport mUserIOTData)
    {
        CharSequence title = null;
        if (isConnectNetwork)
        {
            if (mUserIOTData != null && mUserIOTData.isMirrorOffline())
            {
                if (mUserIOTData.getLastAliveTime() != null)
                {
                    title = "车辆于 " + DateTimeUtils.format(mUserIOTData.getLastAliveTime(), "yyyy-MM-dd HH:mm") + " 离线，请检查车镜网络";
                    SpannableString spannable = new SpannableString(title);
                    spannable.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_UNIT_EN, true), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The offsets count characters: the prefix before the date is 4 characters and
                    // the fixed tail after it is 11, so only the formatted date turns red.
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_red)), 4, spannable.length() - 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    title = spannable;
                }
                else
                {
                    title = "车辆已离线，请检查车镜网络";
                }
            }
        }
        else
        {
            title = "当前网络不可用，请检查手机网络状态";
        }

        if (title != null)
        {
            if (mStateTextView != null)
            {
                mStateTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                mStateTextView = (TextView) ((ViewStub) findViewById(R.id.user_rearview_location_map_state_vs)).inflate();
                mStateTextView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (mLastUserIOTData != null && mLastUserIOTData.isMirrorOffline())
                        {
                            UserRearviewOfflineActivity.startActivity(getContext(), mLastUserIOTData, 20);
                        }
                    }
                });
            }

            mStateTextView.setText(title);

            // The selected state records which icon set is showing, so the compound drawables
            // change only when the kind of message changes. Unselected means the network-error
            // icon; selected means the alarm icon with a right arrow.
            if (!isConnectNetwork)
            {
                if (mStateTextView.isSelected())
                {
                    mStateTextView.setSelected(false);
                    mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_network_error_transparent, 0, 0, 0);
                }
            }
            else
            {
                if (!mStateTextView.isSelected())
                {
                    mStateTextView.setSelected(true);
                    mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_alarm_transparent, 0,
                            R.drawable.common_click_right_small_white, 0);
                }
            }
        }
        else
        {
            if (mStateTextView != null)
                mStateTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The listener and the vehicle read in onCreate are set before resume, so results from the
     * resumed poller reach this activity.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        mUserIOTDataLoadTaskStack.setListener(mOnRefreshListener);
        mUserIOTDataLoadTaskStack.setVehicle(mVehicle);
        mUserIOTDataLoadTaskStack.resume();

        addNetworkListener();
    }

    /**
     * Detaches the listener before pausing and stops the duration timer. onStart does not restart
     * the timer; the next result does, through setIOTData.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        mUserIOTDataLoadTaskStack.setListener((RearviewReportPoller.Listener) null);
        mUserIOTDataLoadTaskStack.pause();

        removeTimer();

        removeNetworkListener();
    }

    /**
     * Each callback moves to the UI thread with runOnUiThread before it touches any view.
     */
    private RearviewReportPoller.Listener mOnRefreshListener = new RearviewReportPoller.Listener()
    {
        @Override
        public void onRefreshResult(final MirrorReport mUserIOTData)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Every result requests a new phone position. setIOTData then computes the
                    // distance from the previous mLocation, and the new position updates it when
                    // it arrives.
                    requestLocation();
                    setIOTData(mUserIOTData);
                }
            });
        }

        @Override
        public void onRefreshWait(final int second)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // A negative count or no connection hides the countdown label.
                    if (second < 0 || !NetworkManager.getInstance().isConnected())
                    {
                        mRefeshTextView.setVisibility(View.GONE);
                        return;
                    }

                    mRefeshTextView.setVisibility(View.VISIBLE);
                    String title = second + "s 后自动刷新";
                    Spannable spannable = new SpannableString(title);
                    // Length minus 5 covers the five fixed characters after the number and "s ",
                    // so only that text turns white.
                    spannable.setSpan(new ForegroundColorSpan(Color.WHITE), spannable.length() - 5, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mRefeshTextView.setText(spannable);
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
                    // Only the text changes here; the label keeps the visibility set by the last
                    // countdown.
                    mRefeshTextView.setText("刷新中...");
                }
            });
        }
    };
}
