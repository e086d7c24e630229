/*
 * Shows where the user's car is parked on a Baidu map, with one line of text giving the distance
 * and how long it has been parked. The static start method puts an IndexCardParking into the
 * launching intent as JSON. The inner view parses it back, binds the map and text views, and asks
 * for location permission. It then draws the car marker and fits the camera around the car and the
 * current position. Once permission is granted, each location fix writes the new position into
 * that same parking object and redraws through setData, so the object is state shared by the map,
 * the text and the listener. Map and location work follow the fragment's pause, resume and destroy
 * calls.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.gps.BasePoint;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.PermissionRequester;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardParking;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.permission.PermissionHandler;

/**
 * 用户-车辆位置地图
 */
public class UserCarLocationMapFragment extends UserCommonActivity.BaseUserFragment {

    /**
     * Turns a duration in milliseconds into a coarse Chinese label, and returns null for zero or
     * negative input. Days pick the 30, 7 or 1 day buckets; under a day it shows hours plus any
     * leftover minutes; under an hour it shows minutes with a floor of one. Example: 5,400,000 ms
     * is 90 minutes, so 1 hour with 30 left, giving "1小时30分钟". Example: 20,000 ms truncates to 0
     * minutes and shows "1分钟".
     */
    private static CharSequence getParkingTime(long parkingTimeLength) {
        if (parkingTimeLength <= 0) return null;
        String text = null;
        // Integer division truncates, so partial minutes, hours and days are dropped rather than
        // rounded.
        int parking_minute = (int) (parkingTimeLength / 1000 / 60);
        int parking_hour = parking_minute / 60;
        int parking_day = parking_hour / 24;
        if (parking_day >= 30)
            text = "超过一个月";
        else if (parking_day >= 7)
            text = "超过一周";
        else if (parking_day >= 1)
            text = "超过一天";
        else if (parking_hour >= 1) {
            int parking_hour_minute = parking_minute % 60;
            if (parking_hour_minute == 0)
                text = parking_hour + "小时";
            else
                text = parking_hour + "小时" + parking_hour_minute + "分钟";
        } else
            text = (parking_minute == 0 ? 1 : parking_minute) + "分钟";
        return text;
    }

    /**
     * Stores the card as JSON under its class name, the same key FragmentView's constructor reads
     * back. The argument must be non-null because toJson is called on it.
     */
    public static void start(Context context, IndexCardParking indexCardParking) {
        Intent intent = UserCommonActivity.getUserIntent(context, UserCarLocationMapFragment.class);
        intent.putExtra(IndexCardParking.class.getName(), indexCardParking.toJson());
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("停车位置");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView {

        private PermissionHandler mPermissionHandler;
        private static final int REQUEST_CODE_PERMISSION = 10;

        private BaiduLocationNowHelper mBaiduLocationNowHelper;

        private TextView mParkingTextView = null;
        private MapView mMapView = null;
        private BaiduMap mBaiduMap = null;

        private IndexCardParking mIndexCardParking;

        /**
         * Order matters here. The card is parsed first because setData needs it, and initView runs
         * before setData and any location callback because both write to mParkingTextView and
         * mBaiduMap.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.ui_user_car_location_map_layout);

            Intent intent = UserCarLocationMapFragment.this.getActivity().getIntent();
            mIndexCardParking = (IndexCardParking) new IndexCardParking().parseJson(intent.getStringExtra(IndexCardParking.class.getName()));

            initView();
            initPermission();
            setData(mIndexCardParking);
        }

        /**
         * Builds bounds holding both the current and the car position and animates the camera to
         * fit them. Both locations must be set, since each is dereferenced.
         */
        private void centerZoom(IndexCardParking indexCardParking) {
            BasePoint mCarLocation = indexCardParking.getCarLocation();
            BasePoint mNowLocation = indexCardParking.getNowLocation();
            LatLngBounds latLngBounds = new LatLngBounds.Builder().include(new LatLng(mNowLocation.getLatitude(), mNowLocation.getLongitude())).include(new LatLng(mCarLocation.getLatitude(), mCarLocation.getLongitude())).build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds));
        }

        /**
         * Configures the helper without address lookup and with a scan span of 60000 ms, so fixes
         * repeat about once a minute while listening.
         */
        private void initLocation() {
            mBaiduLocationNowHelper = new BaiduLocationNowHelper(getContext());
            mBaiduLocationNowHelper.getLocationClientOption().setIsNeedAddress(false);
            mBaiduLocationNowHelper.getLocationClientOption().setScanSpan(60000);
            mBaiduLocationNowHelper.setOnMyLocationKnowListener(new BaiduLocationNowHelper.OnMyLocationKnowListener() {
                @Override
                public void onMyLocationKnow(BDLocation location) {
                    // A failed fix only shows a toast; the previous position, text and marker stay
                    // as they were.
                    if (!BaiduLocationNowHelper.isLocation(location)) {
                        MessageHelper.showToast("定位失败");
                        return;
                    }
                    // 构造定位数据
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .direction(location.getDirection())
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude())
                            .build();
                    // Feeds the location layer enabled in initView. It then records the fix as the
                    // card's current location and reruns setData, which rebuilds the text, adds
                    // the car marker and re-fits the camera to the new pair of points.
                    mBaiduMap.setMyLocationData(locData);
                    mIndexCardParking.setNowLocation(new GeoPoint(location.getLatitude(), location.getLongitude()));
                    setData(mIndexCardParking);
                }
            });
        }

        /**
         * Builds the permission handler. Its settings-page launch goes through the fragment's
         * startActivityForResult so the result reaches onActivityResult. Runtime requests go
         * through PermissionRequester so answers reach onRequestPermissionsResult. The first check
         * happens right away.
         */
        private void initPermission() {
            mPermissionHandler = new PermissionHandler() {
                @Override
                protected boolean toPermissionSetting(Context context, Intent intent, int requestCode) {
                    UserCarLocationMapFragment.this.startActivityForResult(intent, requestCode);
                    return true;
                }
            };
            mPermissionHandler.setOnPermissionCallback(new PermissionHandler.OnPermissionCallback() {
                @Override
                public void onPermissionsGranted(String[] permissions, int requestCode) {
                    // The location helper is only created after a grant. Until then startLocation
                    // and stopLocation see null and do nothing.
                    initLocation();
                    startLocation();
                }

                @Override
                public void onRequestPermission(String[] permissions, int requestCode) {
                    PermissionRequester.requestPermissions(UserCarLocationMapFragment.this.getCommonFragment(), permissions, requestCode);
                }
            });
            //初始化权限
            requestLocationPermission();
        }

        private void initView() {
            mParkingTextView = (TextView) findViewById(R.id.ui_user_car_location_map_parking_text);
            // Tapping the distance text re-fits the camera to the car and current position.
            mParkingTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    centerZoom(mIndexCardParking);
                }
            });

            mMapView = (MapView) findViewById(R.id.ui_user_car_location_map_map_view);
            //获取百度地图对象
            mBaiduMap = mMapView.getMap();
            // 开启定位图层
            mBaiduMap.setMyLocationEnabled(true);
            // Follow mode with direction shown, and null keeps the SDK's default location icon.
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
        }

        /**
         * Checks fine and coarse location together, with one label per permission. This is a no-op
         * before initPermission has built the handler.
         */
        private void requestLocationPermission() {
            if (mPermissionHandler != null) {
                mPermissionHandler.checkPermissions(getContext(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        new String[]{"定位", "定位"},
                        REQUEST_CODE_PERMISSION);
            }
        }

        private void setData(IndexCardParking indexCardParking) {
            //距离
            float parkingDistance = indexCardParking.getDistance();
            // Distances over 1000 are shown in kilometres, anything up to and including 1000 in
            // metres. Example: 2350 gives formatRounded(2.35) plus "公里", and 800 gives
            // formatPrecise(800) plus "米".
            if (parkingDistance > 1000)
                mParkingTextView.setText("距离" + DisplayFormatter.formatRounded(parkingDistance / 1000f) + "公里");
            else
                mParkingTextView.setText("距离" + DisplayFormatter.formatPrecise(parkingDistance) + "米");
            // 停车时长
            long parkingTimeLength = indexCardParking.getParkingTimeLength();
            // The duration is appended only when positive, which matches getParkingTime returning
            // null otherwise.
            if (parkingTimeLength > 0) {
                mParkingTextView.append("，" + getParkingTime(parkingTimeLength));
            }

            //车辆位置
            BasePoint mCarLocation = indexCardParking.getCarLocation();
            // Car marker at the stored car position, drawn at z-index 0 and not draggable.
            mBaiduMap.addOverlay(new MarkerOptions()
                    .position(new LatLng(mCarLocation.getLatitude(), mCarLocation.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_location)).zIndex(0)
                    .draggable(false));

            centerZoom(indexCardParking);
        }

        private void startLocation() {
            if (mBaiduLocationNowHelper != null)
                mBaiduLocationNowHelper.startListener();
        }

        private void stopLocation() {
            if (mBaiduLocationNowHelper != null)
                mBaiduLocationNowHelper.stopListener();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Coming back from the settings page with this request code re-runs the check, so a
            // permission granted there leads on to initLocation and startLocation.
            if (requestCode == REQUEST_CODE_PERMISSION) {
                requestLocationPermission();
            }
        }

        @Override
        public void onDestroy() {
            //关闭定位
            mBaiduMap.setMyLocationEnabled(false);
            // The location layer is switched off before the MapView is destroyed, and the field is
            // then cleared.
            mMapView.onDestroy();
            mMapView = null;
            super.onDestroy();
        }

        @Override
        public void onPause() {
            super.onPause();
            // The Baidu MapView needs its pause and resume forwarded. Location listening stops
            // here and restarts in onResume.
            mMapView.onPause();
            stopLocation();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (mPermissionHandler != null) {
                // Hands the answer to the handler, which decides whether to call
                // onPermissionsGranted.
                mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            mMapView.onResume();
            startLocation();
        }
    }

}
