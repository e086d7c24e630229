/*
 * Shows where a parked car is on a Baidu map, next to the user's live position, with a text line
 * giving the distance to the car and how long it has been parked. onCreate parses the parking
 * record from the launching intent. initView then starts a location client whose fixes reach
 * MyLocationListener. The listener stores each fix in mBDLocation and calls setData, which also
 * runs on every onResume. setData adds the car marker, rewrites the text and fits the camera
 * around both points through centerZoom. Tapping the text re-fits the camera once a fix and a
 * parking record both exist.
 */
package com.prirevan.gooddriver.ui.activity.navi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.DistanceFormatter;
import com.prirevan.gooddriver.h.ToastUtil;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardParking;

public class UserNaviCarLocationMapActivity extends BaseCommonTopActivity
{
	private TextView mParkingTextView = null;

	private MapView mMapView = null;

	private BaiduMap mBaiduMap = null;

	private LocationClient mLocClient = null;

	private MyLocationListener mMyLocationListener = null;

	/**
	 * Latest fix from the listener. It is null until the first fix arrives, so an onResume before
	 * then passes null to setData.
	 */
	private BDLocation mBDLocation = null;

	private IndexCardParking mIndexCardParking = null;

	/**
	 * 设置中心点和缩放比例
	 */
	private void centerZoom(BDLocation location, IndexCardParking parking)
	{
		// Without a user fix there is no second point for the bounds, so the camera is left as it
		// is. The parking record itself must be non-null, because getCarLocation is called on it
		// directly.
		if (location == null) return;
		GeoPoint carLocation = parking.getCarLocation();

		LatLngBounds bounds = new LatLngBounds.Builder().include(new LatLng(location.getLatitude(), location.getLongitude())).include(new LatLng(carLocation.getLatitude(), carLocation.getLongitude())).build();
		// newLatLngBounds chooses a center and zoom that keep both the user and the car in view.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * Turns a duration in milliseconds into a coarse label, or returns null when the duration is
	 * not positive. Minutes are truncated first and then bucketed from the largest bucket down, so
	 * 40 days reads as over a month, not over a week. Example: 5,400,000 ms gives 90 minutes,
	 * which is 1 hour and 30 minutes. 4,320 minutes is 3 days, which lands in the over-a-day
	 * bucket.
	 */
	private static CharSequence getParkingTime(long parkingTimeLength)
	{
		if (parkingTimeLength <= 0) return null;
		int time = (int) (parkingTimeLength / 1000 / 60);
		String timeString = null;
		if (time / 60 / 24 >= 30)
			timeString = "超过一个月";
		else if (time / 60 / 24 >= 7)
			timeString = "超过一周";
		else if (time / 60 / 24 >= 1)
			timeString = "超过一天";
		else if (time / 60 >= 1)
		{
			int timeHour = time / 60;
			int timeMinutes = time % 60;
			if (timeMinutes == 0)
				timeString = timeHour + "小时";
			else
				timeString = timeHour + "小时" + timeMinutes + "分钟";
		}
		else
			timeString = (time == 0 ? 1 : time) + "分钟";
		return timeString;
	}

	private void initView()
	{
		mParkingTextView = (TextView) findViewById(R.id.user_navi_car_location_map_tv);
		mParkingTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (mBDLocation != null && mIndexCardParking != null) centerZoom(mBDLocation, mIndexCardParking);
			}
		});
		mMapView = (MapView) findViewById(R.id.user_navi_car_location_map_mv);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocClient.registerLocationListener(mMyLocationListener);
		// GPS is on, a scan span of 60000 ms asks for a fix every minute, and bd09ll coordinates
		// match the Baidu map they are drawn on.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setScanSpan(60000);
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		mLocClient.setLocOption(option);
		mLocClient.start();

		// FOLLOWING keeps the map tracking the location dot. Passing null uses the default
		// location icon.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
	}

	/**
	 * location may be null, for example on a resume before the first fix. In that case the
	 * record's current position is left as it was, and centerZoom returns without moving the
	 * camera.
	 */
	private void setData(IndexCardParking parking, BDLocation location)
	{
		if (location != null)
		{
			parking.setNowLocation(new GeoPoint(location.getLatitude(), location.getLongitude()));
		}

		float distance = parking.getDistance();
		// Assuming distance is in meters, values above 1000 are shown in kilometers, so 2500
		// becomes formatKilometers(2.5). Exactly 1000 still takes the meters branch.
		if (distance > 1000)
			mParkingTextView.setText("距离" + DistanceFormatter.formatKilometers(distance / 1000) + "公里");
		else
			mParkingTextView.setText("距离" + DistanceFormatter.formatMeters(distance) + "米");
		long parkingTimeLength = parking.getParkingTimeLength();
		if (parkingTimeLength > 0) mParkingTextView.append("，" + getParkingTime(parkingTimeLength));

		GeoPoint carLocation = parking.getCarLocation();
		MarkerOptions options = new MarkerOptions().position(new LatLng(carLocation.getLatitude(), carLocation.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.index_card_parking_map_marker)).zIndex(0).draggable(false);
		mBaiduMap.addOverlay(options);

		centerZoom(location, mIndexCardParking);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_navi_car_location_map);
		// The parking record arrives as a JSON string stored under this model's class name. It
		// must be parsed before initView, because both the listener and onResume read
		// mIndexCardParking.
		mIndexCardParking = (IndexCardParking) new IndexCardParking().parseJson(getIntent().getStringExtra(IndexCardParking.class.getName()));
		setTopView("停车位置");
		initView();
	}

	@Override
	public void onDestroy()
	{
		// Location updates are shut down before the map is torn down. Clearing mMapView makes any
		// late callback fail the null check in onReceiveLocation.
		mLocClient.unRegisterLocationListener(mMyLocationListener);
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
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
		setData(mIndexCardParking, mBDLocation);
	}

	public class MyLocationListener implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// A null fix and an already-destroyed map both show the failure toast and skip any map
			// update.
			if (location == null || mMapView == null)
			{
				ToastUtil.show("定位失败");
				return;
			}
			mBDLocation = location;
			float radius = location.getRadius();
			MyLocationData locData = new MyLocationData.Builder().accuracy(radius).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			setData(mIndexCardParking, location);
		}
	}
}
