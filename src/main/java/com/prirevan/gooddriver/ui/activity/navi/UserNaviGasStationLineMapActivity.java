/*
 * Shows planned driving routes to a gas station on an AMap map, lets the user compare up to three
 * of them and saves the chosen one for automatic navigation. On create, the USER_NAVI from the
 * intent loses its type-2 points, and onDataSetChanged queues route calculations for strategies 0
 * and 2, plus the saved strategy when it is neither. Each successful calculation becomes a
 * USER_NAVI_PLAN and a NaviRoute through addPlans, and setShowRoute draws that route and refreshes
 * the tabs. Tabs map strategy 0 to index 0, strategy 2 to index 1 and any other strategy to index
 * 2. The start button reads the tabs' selected state to pick the strategy it uploads.
 */
package com.prirevan.gooddriver.ui.activity.navi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.SaveUserNaviRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GUIDE;
import com.prirevan.gooddriver.model.bean.USER_NAVI_PLAN;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.navi.route.NaviQueue;
import com.prirevan.gooddriver.module.a.d.NaviRouteOverlay;
import com.prirevan.gooddriver.module.a.d.MarkerIcons;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图：加油站路线规划
 */
public class UserNaviGasStationLineMapActivity extends BaseCommonTopActivity implements View.OnClickListener {

	private MapView mMapView;
	private AMap mAMap;

	private Button mStartNaviButton;

	// 导航
	private NaviQueue mUserNaviCalRoute = null;
	/**
	 * Parallel to mUSER_NAVI's plan list: addPlans sets, adds and removes at the same positions in
	 * both, so entry i here is the drawn route for plan i.
	 */
	private List<NaviRoute> mNaviRoads;

	/**
	 * Must run before initView and onDataSetChanged, which both read mUSER_NAVI.
	 */
	private void getDataFromIntent() {
		mUSER_NAVI = (USER_NAVI) getIntent().getSerializableExtra(USER_NAVI.class.getName());
		// 去掉类型为 2 的点
		for (int i = mUSER_NAVI.getUSER_NAVI_POINTs().size() - 1; i >= 0; i--) {
			if (mUSER_NAVI.getUSER_NAVI_POINTs().get(i).getUNP_TYPE() == 2) {
				mUSER_NAVI.getUSER_NAVI_POINTs().remove(i);
			}
		}
	}

	private USER_NAVI mUSER_NAVI;

	private ImageView mZoomInImageView = null;
	private ImageView mZoomOutImageView = null;

	private TextView mGasStationNameTextView = null;
	private TextView mGasStationOtherTextView = null;

	private View mFastView;
	private TextView mFastTitleTextView;
	private TextView mFastTextView;

	private View mDistanceView;
	private TextView mDistanceTitleTextView;
	private TextView mDistanceTextView;

	private View mTimeView;
	private TextView mTimeTitleTextView;
	private TextView mTimeTextView;

	private void initView() {
		mNaviRoads = new ArrayList<NaviRoute>();
		mMapView = (MapView) findViewById(R.id.user_navi_gas_station_line_map_mv);
		mAMap = mMapView.getMap();
		MapHelper.configureControls(mAMap);
		// The map type and traffic layer are set once the map has loaded, not straight after
		// getMap.
		mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

			@Override
			public void onMapLoaded() {
				mAMap.setMapType(AMap.MAP_TYPE_NAVI);// 设置为导航图层
				mAMap.setTrafficEnabled(false);
			}
		});

		mZoomInImageView = (ImageView) findViewById(R.id.user_navi_gas_station_line_map_zoomin_iv);
		mZoomInImageView.setOnClickListener(this);
		mZoomOutImageView = (ImageView) findViewById(R.id.user_navi_gas_station_line_map_zoomout_iv);
		mZoomOutImageView.setOnClickListener(this);

		mFastView = findViewById(R.id.user_navi_gas_station_line_map_plan_speed_ll);
		mFastTitleTextView = (TextView) findViewById(R.id.user_navi_gas_station_line_map_plan_speed_title_tv);
		mFastTextView = (TextView) findViewById(R.id.user_navi_gas_station_line_map_plan_speed_tv);

		mDistanceView = findViewById(R.id.user_navi_gas_station_line_map_plan_distance_ll);
		mDistanceTitleTextView = (TextView) findViewById(R.id.user_navi_gas_station_line_map_plan_distance_title_tv);
		mDistanceTextView = (TextView) findViewById(R.id.user_navi_gas_station_line_map_plan_distance_tv);

		mTimeView = findViewById(R.id.user_navi_gas_station_line_map_plan_time_ll);
		mTimeTitleTextView = (TextView) findViewById(R.id.user_navi_gas_station_line_map_plan_time_title_tv);
		mTimeTextView = (TextView) findViewById(R.id.user_navi_gas_station_line_map_plan_time_tv);

		mGasStationNameTextView = (TextView) findViewById(R.id.user_navi_gas_station_line_map_name_tv);
		mGasStationOtherTextView = (TextView) findViewById(R.id.user_navi_gas_station_line_map_other_tv);

		mStartNaviButton = (Button) findViewById(R.id.user_navi_gas_station_line_map_bt);

		mFastView.setOnClickListener(this);
		mDistanceView.setOnClickListener(this);
		mTimeView.setOnClickListener(this);

		mStartNaviButton.setOnClickListener(this);
		mGasStationOtherTextView.setOnClickListener(this);

		// The tabs stay hidden until showTab finds a plan for them.
		mFastView.setVisibility(View.GONE);
		mDistanceView.setVisibility(View.GONE);
		mTimeView.setVisibility(View.GONE);

		mUserNaviCalRoute = new NaviQueue(this);
		mUserNaviCalRoute.setListener(new NaviQueue.EmptyNaviQueueListener() {

			@Override
			public void onCalStart(USER_NAVI user_navi) {
				// Shown for each queued calculation; the failure and success callbacks hide it
				// again.
				showLoading("路径规划中" + "\n" + "请稍候...");
			}

			@Override
			public void onCalFailed(USER_NAVI user_navi) {
				hideLoading();
				PromptUtils.showToast("路径规划失败");
			}

			@Override
			public void onCalSucceed(USER_NAVI user_navi, int[] routeID) {
				hideLoading();
				// The result is read from the shared AMapNavi instance rather than from the
				// callback arguments, so it reflects the calculation that just finished.
				AMapNaviPath mAMapNaviPath = AMapNavi.getInstance(getContext()).getNaviPath();
				if (mAMapNaviPath != null) {
					int allLength = mAMapNaviPath.getAllLength();
					// Traffic statuses are requested over the whole path, from 0 up to its full
					// length.
					List<AMapTrafficStatus> mAMapTrafficStatuses = AMapNavi.getInstance(getContext()).getTrafficStatuses(0, allLength);
					List<AMapTrafficStatus> makeFullTrafficStatus = NaviRoute.copyTrafficStatuses(mAMapTrafficStatuses);
					List<AMapNaviGuide> mAMapNaviGuideList = AMapNavi.getInstance(getContext()).getNaviGuideList();
					if (mAMapNaviGuideList != null) {
						NaviRoute mNaviRoad = new NaviRoute();
						mNaviRoad.setPath(mAMapNaviPath);
						mNaviRoad.setTrafficStatuses(makeFullTrafficStatus);
						// Merges this result into the plan list before choosing a tab, so the tab
						// lookup below can find it.
						addPlans(mNaviRoad, mAMapNaviGuideList, user_navi.getCalStragegy());
						// While currentIndex is still -1, every result shows tab 0; once it is
						// set, each new result switches to the tab of the strategy just computed
						// (strategy 0 → 0, 2 → 1, else → 2).
						int index = 0;
						if (currentIndex != -1) {
							switch (user_navi.getCalStragegy()) {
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
						// The index is a tab. setShowRoute looks up the route for that tab's
						// strategy, so the order of the lists does not matter.
						setShowRoute(index);
					}
				}
			}

			@Override
			public void onLocationFailed(USER_NAVI user_navi) {
				super.onLocationFailed(user_navi);
				onCalFailed(user_navi);
			}

			@Override
			public void onLocationUpdate(USER_NAVI user_navi, USER_NAVI_POINT nowPoint) {
				if (nowPoint != null) {
					mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(nowPoint.getUNP_LAT(), nowPoint.getUNP_LNG()))); // 移动到地图中心
				}
			}
		});
		mUserNaviCalRoute.startListening();
	}

	/**
	 * Copies length, time and every guide step into a USER_NAVI_PLAN for this strategy. A plan
	 * with the same strategy is replaced in place, together with its route. A new strategy other
	 * than 0 or 2 first evicts position 2 when three plans already exist, which keeps the lists at
	 * three entries or fewer.
	 */
	private void addPlans(NaviRoute mNaviRoad, List<AMapNaviGuide> mAMapNaviGuideList, int strategy) {
		USER_NAVI_PLAN mNaviPlan = new USER_NAVI_PLAN();
		mNaviPlan.setLength(mNaviRoad.getPath().getAllLength());
		mNaviPlan.setTime(mNaviRoad.getPath().getAllTime());
		mNaviPlan.setStrategy(strategy);
		ArrayList<USER_NAVI_GUIDE> mUserNaviGuides = new ArrayList<USER_NAVI_GUIDE>();
		for (AMapNaviGuide mAMapNaviGuide : mAMapNaviGuideList) {
			USER_NAVI_GUIDE mNaviGuide = new USER_NAVI_GUIDE();
			mNaviGuide.setTime(mAMapNaviGuide.getTime());
			mNaviGuide.setLength(mAMapNaviGuide.getLength());
			mNaviGuide.setLat(mAMapNaviGuide.getCoord().getLatitude());
			mNaviGuide.setLng(mAMapNaviGuide.getCoord().getLongitude());
			mNaviGuide.setIconType(mAMapNaviGuide.getIconType());
			mNaviGuide.setName(mAMapNaviGuide.getName());
			mUserNaviGuides.add(mNaviGuide);
		}
		mNaviPlan.setUserNaviGuides(mUserNaviGuides);
		ArrayList<USER_NAVI_PLAN> mNaviPlans = mUSER_NAVI.getUserNaviPlans();
		// The intent's USER_NAVI may carry no plan list yet, so one is created and attached to it.
		if (mNaviPlans == null) {
			mNaviPlans = new ArrayList<USER_NAVI_PLAN>();
			mUSER_NAVI.setUserNaviPlans(mNaviPlans);
		}
		boolean has = false;
		for (int i = 0; i < mNaviPlans.size(); i++) {
			if (mNaviPlans.get(i).getStrategy() == strategy) {
				has = true;
				mNaviPlans.set(i, mNaviPlan);
				mNaviRoads.set(i, mNaviRoad);
				break;
			}
		}
		if (!has) {
			if (strategy != 0 && strategy != 2 && mNaviPlans.size() >= 3) {
				mNaviPlans.remove(2);
				mNaviRoads.remove(2);
			}
			mNaviPlans.add(mNaviPlan);
			mNaviRoads.add(mNaviRoad);
		}
	}

	/**
	 * Draws the route for a tab and marks that tab selected. When no plan maps to the tab,
	 * getPlanPosition gives -1 and it falls back to the first plan and that plan's own tab. For
	 * example, tab 2 with only strategies 0 and 2 planned shows the first plan.
	 */
	private void setShowRoute(int index) {// 展示路径
		int position = getPlanPosition(index);
		if (position < 0) {
			position = 0;
			index = getTabIndex(mUSER_NAVI.getUserNaviPlans().get(0).getStrategy());
		}
		showRoute(mNaviRoads.get(position));
		showTab(index);
		if (mUSER_NAVI.hasPassPoint()) {
			// Waits 500 ms so the overlay's markers are on screen. It then opens the info window
			// of the first marker that sits on the pass point, using the point's name and address
			// or "途经点" when either is empty. The isFinishing check skips this once the activity is
			// closing.
			mMapView.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!isFinishing())
						for (Marker mMarker : mAMap.getMapScreenMarkers()) {
							USER_NAVI_POINT mPassPoint = getPassPoint(mMarker);
							if (mPassPoint != null) {
								if (!mMarker.isInfoWindowShown()) {
									mMarker.setTitle(TextUtils.isEmpty(mPassPoint.getUNP_NAME()) ? "途经点" : mPassPoint.getUNP_NAME());
									mMarker.setSnippet(TextUtils.isEmpty(mPassPoint.getUNP_ADDRESS()) ? "途经点" : mPassPoint.getUNP_ADDRESS());
									mMarker.showInfoWindow();
								}
								break;
							}
						}
				}
			}, 500);
		}
	}

	/**
	 * Strategy 0 → tab 0, strategy 2 → tab 1, anything else (for example 5) → tab 2.
	 */
	private int getTabIndex(int strategy) {
		return strategy == 0 ? 0 : (strategy == 2 ? 1 : 2);
	}

	/**
	 * Returns the position of the first plan whose strategy maps to the tab, or -1 when none does.
	 */
	private int getPlanPosition(int tab) {
		List<USER_NAVI_PLAN> plans = mUSER_NAVI.getUserNaviPlans();
		for (int i = 0; i < plans.size(); i++) {
			if (getTabIndex(plans.get(i).getStrategy()) == tab)
				return i;
		}
		return -1;
	}

	private NaviRouteOverlay mCustomRouteOverLay = null;

	private void showRoute(NaviRoute mNaviRoad) {
		// Removes the previous overlay so only one route is drawn at a time.
		if (mCustomRouteOverLay != null)
			mCustomRouteOverLay.destroyRoute();

		mCustomRouteOverLay = new NaviRouteOverlay(mAMap, mNaviRoad.getPath(), mNaviRoad.getTrafficStatuses());
		mCustomRouteOverLay.setStartMarkerShown(true);
		mCustomRouteOverLay.setWayPointsShown(false);
		mCustomRouteOverLay.setEndMarkerShown(true);

		ImageView mGasStationPoint = new ImageView(this);
		mGasStationPoint.setImageResource(R.drawable.user_navi_map_maker_gas_station);
		// The end point shows the gas station drawable instead of the default end marker.
		mCustomRouteOverLay.setEndPointIcon(MarkerIcons.fromView(mGasStationPoint));
		mCustomRouteOverLay.setTrafficShown(false);
		mCustomRouteOverLay.setNightMode(true);
		mCustomRouteOverLay.setRouteWidth(com.prirevan.gooddriver.i.DensityUtils.dpToPx(this, 16.0F));
		mCustomRouteOverLay.drawRoute();

		// Fits the camera to the whole path with 50 dp of padding; a path without bounds leaves
		// the camera where it is.
		LatLngBounds bounds = mNaviRoad.getPath().getBoundsForPath();
		if (bounds != null) {
			mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, com.prirevan.gooddriver.i.DensityUtils.dpToPx(this, 50.0F)));
		}
	}

	private void showTab(int index) {
		// Hides all three tabs first, so a tab stays visible only while a plan with its strategy
		// exists.
		mFastView.setVisibility(View.GONE);
		mDistanceView.setVisibility(View.GONE);
		mTimeView.setVisibility(View.GONE);
		for (USER_NAVI_PLAN mNaviPlan : mUSER_NAVI.getUserNaviPlans()) {
			switch (mNaviPlan.getStrategy()) {
			case 0:
				// Each tab shows the plan's time on one line and its distance on the next.
				mFastTextView.setText(USER_NAVI.formatTime(mNaviPlan.getTime()) + "\n" + USER_NAVI.formatDistance(mNaviPlan.getLength()));
				mFastView.setVisibility(View.VISIBLE);
				break;
			case 2:
				mDistanceTextView.setText(USER_NAVI.formatTime(mNaviPlan.getTime()) + "\n" + USER_NAVI.formatDistance(mNaviPlan.getLength()));
				mDistanceView.setVisibility(View.VISIBLE);
				break;
			default:
				mTimeTextView.setText(USER_NAVI.formatTime(mNaviPlan.getTime()) + "\n" + USER_NAVI.formatDistance(mNaviPlan.getLength()));
				mTimeView.setVisibility(View.VISIBLE);
				// The third tab holds any strategy other than 0 and 2, so its title is taken from
				// that strategy.
				mTimeTitleTextView.setText(USER_NAVI.getStrategyTitle(mNaviPlan.getStrategy()));
				break;
			}
		}

		// These selected states are what onClick later reads to learn which tab is current.
		mFastView.setSelected(index == 0);
		mFastTextView.setSelected(index == 0);
		mFastTitleTextView.setSelected(index == 0);
		mDistanceView.setSelected(index == 1);
		mDistanceTextView.setSelected(index == 1);
		mDistanceTitleTextView.setSelected(index == 1);
		mTimeView.setSelected(index == 2);
		mTimeTextView.setSelected(index == 2);
		mTimeTitleTextView.setSelected(index == 2);
	}

	private USER_NAVI_POINT getPassPoint(Marker marker) {
		USER_NAVI_POINT passPoint = mUSER_NAVI.getPassPoint();
		if (passPoint == null)
			return null;
		// A marker counts as the pass point when both latitude and longitude differ from it by
		// less than 0.00001 degrees.
		if (Math.abs(passPoint.getUNP_LAT() - marker.getPosition().latitude) < 0.00001 && Math.abs(passPoint.getUNP_LNG() - marker.getPosition().longitude) < 0.00001)
			return passPoint;
		return null;
	}

	private void uploadNavi(USER_NAVI mNavi) {
		// Sends the navigation record with a loading callback. On success a confirm dialog is
		// shown, and its button closes this screen and switches the main screen to tab 0.
		new SaveUserNaviRequest(mNavi).start(new LoadingRequestCallback(getContext(), R.string.common_submiting) {

			@Override
			public void onSucceed(Object result) {
				PromptUtils.showConfirmDialog(getContext(), "提示", "已设置导航。\n下一次连接优驾时，将自动导航", new PromptUtils.SingleButtonCallback() {

					@Override
					public void onCallBack() {
						finish();
						MainFragmentActivity.switchTab(getContext(), 0);
					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The intent data is read before the layout is set, and initView runs before
		// onDataSetChanged, which needs the views and the queue it creates.
		getDataFromIntent();

		setContentView(R.layout.activity_user_navi_gas_station_line_map);

		setTopView("加油站");

		initView();

		mMapView.onCreate(savedInstanceState);

		// A missing "OTHER_GAS_STATION" extra yields -1, so the label shows no count.
		onDataSetChanged(mUSER_NAVI, getIntent().getIntExtra("OTHER_GAS_STATION", -1));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Listening is also started in initView, and here again after each onStop.
		mUserNaviCalRoute.startListening();
	}

	@Override
	protected void onStop() {
		// Stops route callbacks while the screen is hidden and removes any loading prompt left
		// open.
		mUserNaviCalRoute.stopListening();
		hideLoading();
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * Tab chosen by the user, or 2 when the saved strategy is neither 0 nor 2; it stays -1 until
	 * then and decides how onCalSucceed picks the tab to show.
	 */
	private int currentIndex = -1;

	/**
	 * Writes the station name and the "其他" label with the count of other stations when it is
	 * positive. It then restarts the queue with separate USER_NAVI objects for strategies 0 and 2,
	 * plus one for the saved strategy when it is neither. Clearing first drops any calculations
	 * still pending from earlier data.
	 */
	private void onDataSetChanged(USER_NAVI mNavi, int otherCount) {
		mGasStationNameTextView.setText(mNavi.getUN_NAME());
		if (otherCount > 0)
			mGasStationOtherTextView.setText("其他(" + otherCount + ")");
		else
			mGasStationOtherTextView.setText("其他");

		mUserNaviCalRoute.clearQueue();
		USER_NAVI mNavi1 = new USER_NAVI();
		mNavi1.setData(mNavi);
		mNavi1.setCalStragegy(0);
		mUserNaviCalRoute.enqueue(mNavi1);

		USER_NAVI mNavi2 = new USER_NAVI();
		mNavi2.setData(mNavi);
		mNavi2.setCalStragegy(2);
		mUserNaviCalRoute.enqueue(mNavi2);

		switch (mNavi.getUN_STRATEGY()) {
		case 0:
		case 2:
			break;
		default:
			currentIndex = 2;
			USER_NAVI mNavi3 = new USER_NAVI();
			mNavi3.setData(mNavi);
			mNavi3.setCalStragegy(mNavi.getUN_STRATEGY());
			mUserNaviCalRoute.enqueue(mNavi3);
			break;
		}
	}

	@Override
	public void onDestroy() {
		// The queue is torn down and nulled before the overlay and the map, and mMapView.onDestroy
		// runs before super.onDestroy.
		mUserNaviCalRoute.destroy();
		mUserNaviCalRoute = null;
		if (mCustomRouteOverLay != null)
			mCustomRouteOverLay.destroyRoute();
		mAMap.clear();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == mGasStationOtherTextView) {
			Intent mIntent = new Intent(getContext(), UserNaviSearchGasStationActivity.class);
			mIntent.putExtra("NEAR_GAS_STATION", true);
			com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), mIntent);
		} else if (v == mStartNaviButton) {
			// The selected tab is the only record of which plan the user is looking at; index
			// stays -1 when no tab is selected.
			int index = -1;
			if (mFastView.isSelected())
				index = 0;
			else if (mDistanceView.isSelected())
				index = 1;
			else if (mTimeView.isSelected())
				index = 2;

			if (index >= 0)
				mUSER_NAVI.setUN_STRATEGY(mUSER_NAVI.getUserNaviPlans().get(getPlanPosition(index)).getStrategy());
			else
				mUSER_NAVI.setUN_STRATEGY(0); // 随便给一个默认值

			// The record is marked with type 4 and auto navigation turned on before it is
			// uploaded.
			mUSER_NAVI.setUN_TYPE(4);

			mUSER_NAVI.setUN_AUTO(true);

			uploadNavi(mUSER_NAVI);
		} else if (v == mFastView) {
			// Clicking the tab that is already selected does nothing, so the route is not redrawn.
			if (!mFastView.isSelected()) {
				currentIndex = 0;
				setShowRoute(0);
			}
		} else if (v == mDistanceView) {
			if (!mDistanceView.isSelected()) {
				currentIndex = 1;
				setShowRoute(1);
			}
		} else if (v == mTimeView) {
			if (!mTimeView.isSelected()) {
				currentIndex = 2;
				setShowRoute(2);
			}
		} else if (v == mZoomInImageView) {
			// The button is disabled while the camera moves. The new zoom is clamped to the map's
			// maximum, so a zoom of 19.5 with a maximum of 19 moves to 19.
			mZoomInImageView.setEnabled(false);
			float zoomTo = mAMap.getCameraPosition().zoom + 1;
			if (zoomTo > mAMap.getMaxZoomLevel())
				zoomTo = mAMap.getMaxZoomLevel();
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoomTo));
			mZoomInImageView.setEnabled(true);
		} else if (v == mZoomOutImageView) {
			mZoomOutImageView.setEnabled(false);
			// Zooming out is clamped in the same way to the map's minimum zoom level.
			float zoomTo = mAMap.getCameraPosition().zoom - 1;
			if (zoomTo < mAMap.getMinZoomLevel())
				zoomTo = mAMap.getMinZoomLevel();
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoomTo));
			mZoomOutImageView.setEnabled(true);
		}
	}
}
