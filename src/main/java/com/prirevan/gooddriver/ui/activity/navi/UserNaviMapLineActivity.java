/*
 * Shows up to three calculated driving routes for one navigation request on a map. The user can
 * switch between them, ask for an extra strategy or delete it, add a gas station as a pass point,
 * and then start driving or save the request. onDataSetChanged queues route calculations in a
 * NaviQueue. Each successful calculation goes through addPlans, which writes to two index-aligned
 * lists: mUSER_NAVI's plans and mNaviRoads. setShowRoute then draws the chosen route and refreshes
 * the tabs. Strategy 0 maps to the first tab, 2 to the second, and any other strategy to the
 * third; the tabs' selected state is how handlers find the current route.
 */
package com.prirevan.gooddriver.ui.activity.navi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleInfoUtils;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.SaveUserNaviRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.a.a.c.NaviSetting;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GUIDE;
import com.prirevan.gooddriver.model.bean.USER_NAVI_PLAN;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.gaode.overlay.NaviPathOverlay;
import com.prirevan.gooddriver.navi.route.NaviQueue;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.popwindow.NaviStrategyPop;
import com.prirevan.gooddriver.ui.view.map.UserNaviRoutePopView;

import java.util.ArrayList;
import java.util.List;

public class UserNaviMapLineActivity extends BaseCommonTopActivity implements View.OnClickListener {

	/**
	 * Drawable routes kept at the same indices as mUSER_NAVI.getUserNaviPlans(). Every add, set or
	 * remove changes both lists together, so an index from getPlanPosition addresses either one.
	 */
	private List<NaviRoute> mNaviRoads;
	private AMap mAMap;
	private MapView mMapView;
	private NaviPathOverlay mCustomRouteOverLay;

	private ImageView mTrafficImageView = null;
	private ImageView mZoomInImageView = null;
	private ImageView mZoomOutImageView = null;

	private TextView mGasStationTextView = null;

	private Button mStartNaviButton;
	private TextView mDetailAddrTextView;
	private TextView mDetailTextView;
	private TextView mPlan1TextView;
	private TextView mPlan2TextView;
	private TextView mPlan3TextView;

	private LinearLayout mPlan1LinearLayout;
	private LinearLayout mPlan2LinearLayout;
	private LinearLayout mPlan3LinearLayout;
	private TextView mPlan1TitleTextView;
	private TextView mPlan2TitleTextView;
	private TextView mPlan3TitleTextView;

	private UserNaviRoutePopView mPopView = null; // 途经点

	private USER_NAVI mUSER_NAVI;

	private NaviStrategyPop mNaviStrategyPop;

	/**
	 * Runs route calculations one strategy at a time and reports through the listener set in
	 * initView. Listening is started in initView and onStart and stopped in onStop.
	 */
	private NaviQueue mUserNaviCalRoute = null;

	/**
	 * Stays -1 until a tab is clicked or a non-default strategy is queued. While it is -1, each
	 * successful calculation shows tab 0. Afterwards each result selects the tab of the strategy
	 * just calculated.
	 */
	private int currentIndex = -1;

	/**
	 * Turns one calculated route into a USER_NAVI_PLAN holding length, time, strategy and one
	 * USER_NAVI_GUIDE per engine guide, and stores it with its route at the same index in both
	 * lists. A plan with the same strategy is replaced in place. Otherwise the plan is appended;
	 * for a strategy other than 0 or 2, with three plans already stored, index 2 is removed first.
	 * Example: plans [0,2,5] and stg 7 become [0,2,7].
	 */
	private void addPlans(NaviRoute r, List<AMapNaviGuide> aMapNaviGuides, int stg) {
		boolean isInData = false;
		USER_NAVI_PLAN ur = new USER_NAVI_PLAN();
		ur.setLength(r.getPath().getAllLength());
		ur.setTime(r.getPath().getAllTime());
		ur.setStrategy(stg);

		ArrayList<USER_NAVI_GUIDE> gs = new ArrayList<>();
		for (AMapNaviGuide ag : aMapNaviGuides) {
			USER_NAVI_GUIDE g = new USER_NAVI_GUIDE();
			g.setTime(ag.getTime());
			g.setLength(ag.getLength());
			g.setLat(ag.getCoord().getLatitude());
			g.setLng(ag.getCoord().getLongitude());
			g.setIconType(ag.getIconType());
			g.setName(ag.getName());
			gs.add(g);
		}
		ur.setUserNaviGuides(gs);

		ArrayList<USER_NAVI_PLAN> urs = mUSER_NAVI.getUserNaviPlans();
		if (urs == null) {
			urs = new ArrayList<>();
			mUSER_NAVI.setUserNaviPlans(urs);
		}
		// Matching by strategy keeps at most one plan per strategy, and the mNaviRoads.set call
		// relies on both lists having the same length and order.
		for (int i = 0; i < urs.size(); i++) {
			if (urs.get(i).getStrategy() == stg) {
				isInData = true;
				urs.set(i, ur);
				mNaviRoads.set(i, r);
				break;
			}
		}

		if (!isInData) {
			if (stg != 0 && stg != 2 && urs.size() >= 3) {
				urs.remove(2);
				mNaviRoads.remove(2);
			}
			urs.add(ur);
			mNaviRoads.add(r);
		}
	}

	/**
	 * Expects a USER_NAVI extra keyed by the class name. Every type 2 point is stripped, so
	 * calculation starts without a pass point until a gas station is chosen in onActivityResult.
	 */
	private void getDataFromIntent() {
		mUSER_NAVI = (USER_NAVI) getIntent().getSerializableExtra(USER_NAVI.class.getName());
		// 去掉USER_NAVI中的途经点
		for (int i = mUSER_NAVI.getUSER_NAVI_POINTs().size() - 1; i >= 0; i--) {
			// Walking backwards keeps the indices still to be visited valid while elements are
			// removed.
			if (mUSER_NAVI.getUSER_NAVI_POINTs().get(i).getUNP_TYPE() == 2)
				mUSER_NAVI.getUSER_NAVI_POINTs().remove(i);
		}
	}

	/**
	 * Matches a map marker back to mUSER_NAVI's pass point when both latitude and longitude differ
	 * by less than 0.00001 degrees. Any other marker, or no pass point, gives null.
	 */
	private USER_NAVI_POINT getPassPoint(Marker marker) {
		USER_NAVI_POINT point = mUSER_NAVI.getPassPoint();
		if (point != null) {
			if (Math.abs(point.getUNP_LAT() - marker.getPosition().latitude) < 0.00001
					&& Math.abs(point.getUNP_LNG() - marker.getPosition().longitude) < 0.00001)
				return point;
		}
		return null;
	}

	private void initView() {
		// Must exist before the queue's first success callback reaches addPlans.
		mNaviRoads = new ArrayList<>();

		mMapView = (MapView) findViewById(R.id.user_navi_line_map_mv);
		mAMap = mMapView.getMap();
		MapHelper.configureControls(mAMap);
		// Only the pass point marker is handled; returning false for any other marker leaves the
		// map's default click behaviour.
		mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				USER_NAVI_POINT point = getPassPoint(marker);
				if (point == null)
					return false;
				// Title and snippet are set before showInfoWindow because the info window adapter
				// builds its view from marker.getTitle().
				if (!marker.isInfoWindowShown()) {
					marker.setTitle(TextUtils.isEmpty(point.getUNP_NAME()) ? "途经点" : point.getUNP_NAME());
					marker.setSnippet(TextUtils.isEmpty(point.getUNP_ADDRESS()) ? "途经点" : point.getUNP_ADDRESS());
					marker.showInfoWindow();
				}
				return true;
			}
		});
		// Both callbacks return the same pop view, so the window shows the title text and carries
		// its delete action.
		mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {
				return mPopView.onShow(marker.getTitle());
			}

			@Override
			public View getInfoContents(Marker marker) {
				return mPopView.onShow(marker.getTitle());
			}
		});
		mTrafficImageView = (ImageView) findViewById(R.id.user_navi_line_map_traffic_iv);
		mTrafficImageView.setOnClickListener(this);
		mZoomInImageView = (ImageView) findViewById(R.id.user_navi_line_map_zoomin_iv);
		mZoomInImageView.setOnClickListener(this);
		mZoomOutImageView = (ImageView) findViewById(R.id.user_navi_line_map_zoomout_iv);
		mZoomOutImageView.setOnClickListener(this);
		// Map type and traffic layer are applied after the map has loaded. Traffic starts off,
		// which also sets the button image to the closed state.
		mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				mAMap.setMapType(4);
				setTrafficEnabled(false);
			}
		});

		mStartNaviButton = (Button) findViewById(R.id.user_navi_line_map_bt);
		mStartNaviButton.setOnClickListener(this);

		mDetailAddrTextView = (TextView) findViewById(R.id.user_navi_line_map_address_tv);
		mDetailTextView = (TextView) findViewById(R.id.user_navi_line_map_detail_tv);
		mDetailTextView.setOnClickListener(this);

		mPlan1TextView = (TextView) findViewById(R.id.user_navi_line_map_plan1_tv);
		mPlan2TextView = (TextView) findViewById(R.id.user_navi_line_map_plan2_tv);
		mPlan3TextView = (TextView) findViewById(R.id.user_navi_line_map_plan3_tv);

		mPlan1LinearLayout = (LinearLayout) findViewById(R.id.user_navi_line_map_plan1_ll);
		mPlan2LinearLayout = (LinearLayout) findViewById(R.id.user_navi_line_map_plan2_ll);
		mPlan3LinearLayout = (LinearLayout) findViewById(R.id.user_navi_line_map_plan3_ll);
		mPlan3TitleTextView = (TextView) findViewById(R.id.user_navi_line_map_plan3_title_tv);
		mPlan1TitleTextView = (TextView) findViewById(R.id.user_navi_line_map_plan1_title_tv);
		mPlan2TitleTextView = (TextView) findViewById(R.id.user_navi_line_map_plan2_title_tv);

		mPlan1LinearLayout.setOnClickListener(this);
		mPlan2LinearLayout.setOnClickListener(this);
		mPlan3LinearLayout.setOnClickListener(this);

		mNaviStrategyPop = new NaviStrategyPop(this);
		// s is -1 when the user deletes the extra route; any other value is a strategy to
		// calculate.
		mNaviStrategyPop.setOnStrategyClickListener(new NaviStrategyPop.OnStrategyClickListener() {
			@Override
			public void onStrategyClick(int s) {
				if (s == -1) { // 删除该路线
					// Only a third-tab plan can be deleted. getPlanPosition(2) finds its index,
					// and the same index is removed from both lists.
					int extra = mNaviRoads.isEmpty() ? -1 : getPlanPosition(2);
					if (extra >= 0) {
						mNaviRoads.remove(extra);
						mUSER_NAVI.getUserNaviPlans().remove(extra);
					}
					// Selection is read after the removal. If neither the first nor the second tab
					// is selected, the deleted plan was the one shown, so the first remaining
					// route is drawn. Otherwise the tabs are redrawn with the same selection.
					int index = -1;
					if (mPlan1LinearLayout.isSelected())
						index = 0;
					else if (mPlan2LinearLayout.isSelected())
						index = 1;
					if (index == -1) { // 删除的是当前选中的路线
						if (!mNaviRoads.isEmpty())
							setShowRoute(0);
					} else
						showTab(index); // 删除的不是当前选中的路线
					// Also drops the first pending calculation with a non-default strategy, so a
					// queued extra route cannot bring the deleted tab back.
					for (int i = 0; i < mUserNaviCalRoute.getQueue().size(); i++) {
						int cs = mUserNaviCalRoute.getQueue().get(i).getCalStragegy();
						if (cs != 0 && cs != 2) {
							mUserNaviCalRoute.getQueue().remove(i);
							break;
						}
					}
				} else {
					// 只移除第一个非默认策略的待计算路线
					search:
					for (int i = 0; i < mUserNaviCalRoute.getQueue().size(); i++) {
						switch (mUserNaviCalRoute.getQueue().get(i).getCalStragegy()) {
						case 0:
						case 2:
							break;
						default:
							mUserNaviCalRoute.getQueue().remove(i);
							break search;
						}
					}
					// The new request is filled from the current data via setData and differs only
					// in strategy. Choosing 0 or 2 recalculates that tab, and addPlans replaces
					// its plan in place.
					USER_NAVI ur = new USER_NAVI();
					ur.setData(mUSER_NAVI);
					ur.setCalStragegy(s);
					// A non-default choice makes later results switch to their own tab, so this
					// one ends up on the third tab.
					if (s != 0 && s != 2)
						currentIndex = 2;
					mUserNaviCalRoute.enqueue(ur);
				}
			}
		});

		mGasStationTextView = (TextView) findViewById(R.id.user_navi_line_map_gas_station_tv);
		// Hidden until showStation finds a range to display.
		mGasStationTextView.setVisibility(View.GONE);
		mGasStationTextView.setOnClickListener(this);

		mPopView = new UserNaviRoutePopView(this);
		// Deleting the pass point from its info window removes the first type 2 point and
		// recalculates every route. The break right after remove keeps the for-each from stepping
		// over a changed list.
		mPopView.setOnMarkerDeleteListener(new UserNaviRoutePopView.OnMarkerDeleteListener() {
			@Override
			public void onMarkerDelete() {
				for (USER_NAVI_POINT p : mUSER_NAVI.getUSER_NAVI_POINTs()) {
					if (p.getUNP_TYPE() == 2) {
						mUSER_NAVI.getUSER_NAVI_POINTs().remove(p);
						break;
					}
				}
				onDataSetChanged(mUSER_NAVI);
			}
		});

		mUserNaviCalRoute = new NaviQueue(this);
		mUserNaviCalRoute.setListener(new NaviQueue.EmptyNaviQueueListener() {
			// A location failure is handled like a calculation failure: loading is hidden and the
			// failure toast appears.
			@Override
			public void onLocationFailed(USER_NAVI userNavi) {
				super.onLocationFailed(userNavi);
				onCalFailed(userNavi);
			}

			@Override
			public void onLocationUpdate(USER_NAVI userNavi, USER_NAVI_POINT p) {
				if (p != null) // 聚焦到当前位置
					mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(p.getUNP_LAT(), p.getUNP_LNG())));
			}

			@Override
			public void onCalStart(USER_NAVI userNavi) {
				showLoading("路径规划中\n请稍候...");
			}

			// The path, traffic and guides come from the AMapNavi singleton rather than from the
			// callback arguments, so they are whatever the engine calculated last.
			@Override
			public void onCalSucceed(USER_NAVI userNavi, int[] r) {
				hideLoading();
				AMapNaviPath p = AMapNavi.getInstance(getContext()).getNaviPath();
				if (p != null) {
					// Traffic statuses cover the whole path, from 0 to its total length, and are
					// stored with the route for the overlay's colouring.
					List<AMapTrafficStatus> lights = NaviRoute.copyTrafficStatuses(
							AMapNavi.getInstance(getContext()).getTrafficStatuses(0, p.getAllLength()));
					List<AMapNaviGuide> guides = AMapNavi.getInstance(getContext()).getNaviGuideList();
					// With a null path or null guide list nothing is stored and the route already
					// on screen stays.
					if (guides != null) {
						NaviRoute r1 = new NaviRoute();
						r1.setPath(p);
						r1.setTrafficStatuses(lights);
						addPlans(r1, guides, userNavi.getCalStragegy());
						// Example: with currentIndex still -1, a strategy 2 result is stored but
						// tab 0 is shown. After any tab click, the same result selects tab 1.
						int index = 0;
						if (currentIndex != -1) {
							switch (userNavi.getCalStragegy()) {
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
						setShowRoute(index);
					}
				}
			}

			@Override
			public void onCalFailed(USER_NAVI userNavi) {
				hideLoading();
				PromptUtils.showToast("路径规划失败");
			}
		});
		mUserNaviCalRoute.startListening();
	}

	/**
	 * Rebuilds the from-to summary text and restarts calculation. Points are picked by type: 1 is
	 * the start, 2 the pass point, 3 the end, and if several share a type the last one wins.
	 */
	private void onDataSetChanged(USER_NAVI un) {
		USER_NAVI_POINT lastPoint = null;
		USER_NAVI_POINT firstPoint = null;
		USER_NAVI_POINT passPoint = null;
		for (USER_NAVI_POINT p : un.getUSER_NAVI_POINTs()) {
			if (p.getUNP_TYPE() == 1) {
				firstPoint = p;
			} else if (p.getUNP_TYPE() == 2) {
				passPoint = p;
			} else if (p.getUNP_TYPE() == 3) {
				lastPoint = p;
			}
		}
		// Example: start "A", pass point "B", and an end with no name give "A-B-" followed by
		// getUN_NAME(). A missing start, or a start with no name, shows as 我的位置.
		StringBuilder detailText = new StringBuilder();
		if (firstPoint != null) {
			detailText.append((firstPoint.getUNP_NAME() == null ? "我的位置" : firstPoint.getUNP_NAME()));
			detailText.append("-");
		} else {
			detailText.append("我的位置-");
		}
		// A pass point without a name is left out entirely, including its dash.
		if (passPoint != null) {
			if (passPoint.getUNP_NAME() != null) {
				detailText.append(passPoint.getUNP_NAME());
				detailText.append("-");
			}
		}
		if (lastPoint != null) {
			if (lastPoint.getUNP_NAME() != null) {
				detailText.append(lastPoint.getUNP_NAME());
			} else {
				detailText.append(un.getUN_NAME());
			}
		} else {
			detailText.append(un.getUN_NAME());
		}
		mDetailAddrTextView.setText(detailText);

		// Clearing drops pending work from earlier data. Strategies 0 and 2 are then always
		// queued, and the saved strategy is queued third when it is neither.
		mUserNaviCalRoute.clearQueue();
		USER_NAVI ur = new USER_NAVI();
		ur.setData(un);
		ur.setCalStragegy(0);
		mUserNaviCalRoute.enqueue(ur);

		ur = new USER_NAVI();
		ur.setData(un);
		ur.setCalStragegy(2);
		mUserNaviCalRoute.enqueue(ur);

		switch (un.getUN_STRATEGY()) {
		case 0:
		case 2:
			break;
		default:
			// Makes the saved strategy's result, and each result after it, select its own tab.
			currentIndex = 2;
			ur = new USER_NAVI();
			ur.setData(un);
			ur.setCalStragegy(un.getUN_STRATEGY());
			mUserNaviCalRoute.enqueue(ur);
			break;
		}
	}

	/**
	 * Draws the route for a tab and selects that tab. If no plan maps to the tab, it falls back to
	 * the first stored plan and its tab, which needs at least one plan. Example: plans [2] with
	 * index 0 give position -1, so position becomes 0 and index becomes getTabIndex(2) = 1.
	 */
	private void setShowRoute(int index) {
		int position = getPlanPosition(index);
		if (position < 0) {
			position = 0;
			index = getTabIndex(mUSER_NAVI.getUserNaviPlans().get(0).getStrategy());
		}
		showRoute(mNaviRoads.get(position));
		showTab(index);
		// The pass point's info window is opened 500 ms later through the map view. isFinishing
		// skips this when the activity is closing.
		if (mUSER_NAVI.hasPassPoint()) {
			mMapView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						List<Marker> markers = mAMap.getMapScreenMarkers();
						for (Marker marker : markers) {
							USER_NAVI_POINT point = getPassPoint(marker);
							if (point != null) {
								if (!marker.isInfoWindowShown()) {
									marker.setTitle(
											TextUtils.isEmpty(point.getUNP_NAME()) ? "途经点" : point.getUNP_NAME());
									marker.setSnippet(
											TextUtils.isEmpty(point.getUNP_ADDRESS()) ? "途经点" : point.getUNP_ADDRESS());
									marker.showInfoWindow();
								}
								// Stops at the first marker matched to the pass point.
								break;
							}
						}
					}
				}
			}, 500);
		}
	}

	/**
	 * Strategy to tab: 0 gives 0, 2 gives 1, anything else gives 2.
	 */
	private int getTabIndex(int strategy) {
		return strategy == 0 ? 0 : (strategy == 2 ? 1 : 2);
	}

	/**
	 * Index of the first plan whose strategy maps to the tab, or -1. The same index addresses
	 * mNaviRoads.
	 */
	private int getPlanPosition(int tab) {
		List<USER_NAVI_PLAN> plans = mUSER_NAVI.getUserNaviPlans();
		for (int i = 0; i < plans.size(); i++) {
			if (getTabIndex(plans.get(i).getStrategy()) == tab)
				return i;
		}
		return -1;
	}

	private void setTrafficEnabled(boolean e) {
		mAMap.setTrafficEnabled(e);
		// The selected state mirrors the traffic layer and is what the traffic click toggles.
		mTrafficImageView.setSelected(e);
		if (e) {
			mTrafficImageView.setImageResource(R.drawable.amap_traffic_open);
		} else {
			mTrafficImageView.setImageResource(R.drawable.amap_traffic_close);
		}
	}

	private void showRoute(NaviRoute r) {
		// The previous overlay is destroyed first so only one route is drawn. The camera then fits
		// the path bounds with 50 dp padding, and the line is 16 dp wide.
		if (mCustomRouteOverLay != null) {
			mCustomRouteOverLay.destroy();
		}
		mCustomRouteOverLay = new NaviPathOverlay(mAMap, r.getPath(), r.getTrafficStatuses());
		mCustomRouteOverLay.setVisible(true);
		mCustomRouteOverLay.setArrowOnRoute(false);
		mCustomRouteOverLay.setStartMarkerVisible(true);
		mCustomRouteOverLay.setEndMarkerVisible(true);
		mCustomRouteOverLay.setWayPointsVisible(true);
		mCustomRouteOverLay.setLineWidth(com.prirevan.gooddriver.i.DensityUtils.dpToPx(this, 16));
		mCustomRouteOverLay.draw();
		LatLngBounds bounds = r.getPath().getBoundsForPath();
		if (bounds != null) // 移动显示到路线范围
			mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, com.prirevan.gooddriver.i.DensityUtils.dpToPx(this, 50)));
	}

	// 路途中是否需要加油
	private void showStation() {
		// Hides the hint, then computes it off the main thread. Range is oil volume × the
		// VehicleInfoUtils ratio ÷ the vehicle's average consumption, rounded by formatWhole.
		// Example: 50 × 0.4 ÷ 0.08 = 250. When the vehicle's average is 0, the dictionary
		// vehicle's value is used. If volume, ratio or consumption is not positive or non-zero as
		// checked, the text stays null and the hint stays hidden.
		mGasStationTextView.setVisibility(View.GONE);
		new com.prirevan.gooddriver.g.a.BaseAsyncTask<String>() {
			@Override
			protected String doInBackground() {
				String text = null;
				final USER_VEHICLE uv = UserNaviMainActivity.getShowVehicle();
				if (uv.getUV_OIL_VOLUME() > 0) {
					float oilKm = VehicleInfoUtils.getFuelLeftRatio(getContext(), uv);
					if (oilKm > 0) {
						float comprehensiveCondition = uv.getUV_T_AVG_FC_KM();
						if (comprehensiveCondition == 0) {
							DICT_VEHICLE_NEW dictVehicle = VehicleInfoUtils.getDictVehicle(uv);
							if (dictVehicle != null)
								comprehensiveCondition = dictVehicle.getDVN_COMPREHENSIVE_CONDITION();
						}
						if (comprehensiveCondition != 0) { // 添加加油站
							text = "加油提醒：续航里程" + NumberTextFormatter.formatWhole(uv.getUV_OIL_VOLUME() * oilKm / comprehensiveCondition)
									+ "公里，点击添加加油站。";
						}
					}
				}
				return text;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					mGasStationTextView.setVisibility(View.VISIBLE);
					mGasStationTextView.setText(result);
				}
			}
		}.execute();
	}

	/**
	 * Request code for the gas station picker started from onClick and read back in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_OIL = 1;

	/**
	 * Only RESULT_OK is handled, and the data intent must carry a USER_NAVI_GAS_STATION keyed by
	 * its class name.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_OIL:
				USER_NAVI_GAS_STATION station = (USER_NAVI_GAS_STATION) data
						.getSerializableExtra(USER_NAVI_GAS_STATION.class.getName());
				// The station becomes a type 2 point owned by the logged-in user. Only the first
				// existing pass point is compared, by exact coordinate equality. On any difference
				// the old pass point is removed, the new one is added and all routes are
				// recalculated.
				USER_NAVI_POINT point = new USER_NAVI_POINT();
				point.setU_ID(LoginUserUtils.getUserId());
				point.setUNP_TYPE(2);
				point.setUNP_NAME(station.getUNGS_NAME());
				point.setUNP_ADDRESS(station.getUNGS_ADDRESS());
				point.setUNP_LAT(station.getUNGS_LAT());
				point.setUNP_LNG(station.getUNGS_LNG());
				USER_NAVI_POINT pp = null;
				for (USER_NAVI_POINT p : mUSER_NAVI.getUSER_NAVI_POINTs()) {
					if (p.getUNP_TYPE() == 2) {
						pp = p;
						break;
					}
				}
				// 同一个加油站不重新规划
				if (pp != null && pp.getUNP_LAT() == point.getUNP_LAT() && pp.getUNP_LNG() == point.getUNP_LNG()) {

				} else {
					if (pp != null)
						mUSER_NAVI.getUSER_NAVI_POINTs().remove(pp);
					mUSER_NAVI.getUSER_NAVI_POINTs().add(point);
					onDataSetChanged(mUSER_NAVI);
				}
				break;
			}
		}
	}

	/**
	 * Handlers find the current route from the tabs' selected state: tab 0, 1 or 2, or -1 when
	 * none is selected.
	 */
	@Override
	public void onClick(View v) {
		if (v == mDetailTextView) {
			int index = -1;
			if (mPlan1LinearLayout.isSelected())
				index = 0;
			else if (mPlan2LinearLayout.isSelected())
				index = 1;
			else if (mPlan3LinearLayout.isSelected())
				index = 2;
			// The detail screen receives the plan's list index in the "INDEX" extra, not the tab
			// number.
			if (index >= 0) {
				Intent intent = new Intent(getContext(), UserNaviRouteLineActivity.class);
				intent.putExtra("INDEX", getPlanPosition(index));
				intent.putExtra(USER_NAVI.class.getName(), mUSER_NAVI);
				com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), intent);
			} else {
				// With no plan selected, the detail view requeues the whole calculation, unless
				// mUserNaviCalRoute.isCalculating() returns true.
				if (!mUserNaviCalRoute.isCalculating())
					onDataSetChanged(mUSER_NAVI);
			}
		} else if (v == mStartNaviButton) {
			// When connecting, navigation starts now: vehicle settings are attached, the selected
			// tab's strategy is stored (left unchanged if none is selected), the driving screen
			// opens and this one finishes. Otherwise the request is saved with the selected
			// strategy or 0, type 4 and the auto flag.
			if (AutoConnectManager.getInstance().isConnecting()) {
				int index = -1;
				if (mPlan1LinearLayout.isSelected())
					index = 0;
				else if (mPlan2LinearLayout.isSelected())
					index = 1;
				else if (mPlan3LinearLayout.isSelected())
					index = 2;
				mUSER_NAVI.setSetting(NaviSetting.forVehicle(getContext(), UserNaviMainActivity.getShowVehicle()));
				if (index >= 0)
					mUSER_NAVI.setUN_STRATEGY(mUSER_NAVI.getUserNaviPlans().get(getPlanPosition(index)).getStrategy());
				Intent intent = new Intent(getContext(), com.prirevan.gooddriver.h.ScreenLauncher.getDrivingActivityClass());
				intent.putExtra(USER_NAVI.class.getName(), mUSER_NAVI);
				com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), intent);
				finish();
			} else {
				int index = -1;
				if (mPlan1LinearLayout.isSelected())
					index = 0;
				else if (mPlan2LinearLayout.isSelected())
					index = 1;
				else if (mPlan3LinearLayout.isSelected())
					index = 2;
				if (index >= 0)
					mUSER_NAVI.setUN_STRATEGY(mUSER_NAVI.getUserNaviPlans().get(getPlanPosition(index)).getStrategy());
				else
					mUSER_NAVI.setUN_STRATEGY(0);
				mUSER_NAVI.setUN_TYPE(4);
				mUSER_NAVI.setUN_AUTO(true);
				uploadNavi(mUSER_NAVI);
			}
		} else if (v == mPlan1LinearLayout) {
			// A click on the tab already selected does nothing. Otherwise the tab is recorded in
			// currentIndex, so later results also switch to their own tab.
			if (!mPlan1LinearLayout.isSelected()) {
				currentIndex = 0;
				setShowRoute(0);
			}
		} else if (v == mPlan2LinearLayout) {
			if (!mPlan2LinearLayout.isSelected()) {
				currentIndex = 1;
				setShowRoute(1);
			}
		} else if (v == mPlan3LinearLayout) {
			if (!mPlan3LinearLayout.isSelected()) {
				currentIndex = 2;
				setShowRoute(2);
			}
		} else if (v == mGasStationTextView) {
			int index = -1;
			if (mPlan1LinearLayout.isSelected())
				index = 0;
			else if (mPlan2LinearLayout.isSelected())
				index = 1;
			else if (mPlan3LinearLayout.isSelected())
				index = 2;
			// Stays null, and null is passed to the picker, when no tab is selected or the
			// selected plan has no guides.
			StringBuilder midPoint = null;
			// Guide points are joined as "lng,lat;" with a trailing semicolon, e.g.
			// "120.1,30.2;120.3,30.4;". The start coordinates default to 0,0 when
			// mUserNaviCalRoute.getLocationPoint() is null.
			if (index >= 0) { // 必须有选择的路线
				List<USER_NAVI_GUIDE> guides = mUSER_NAVI.getUserNaviPlans().get(getPlanPosition(index)).getUserNaviGuides();
				if (guides != null && !guides.isEmpty()) {
					midPoint = new StringBuilder();
					for (USER_NAVI_GUIDE ng : guides) {
						midPoint.append(ng.getLng());
						midPoint.append(",");
						midPoint.append(ng.getLat());
						midPoint.append(";");
					}
				}
			}
			USER_NAVI_POINT pp = mUserNaviCalRoute.getLastLocation();
			com.prirevan.gooddriver.h.ScreenLauncher.startForResult(this,
					UserNaviGasStationFragmentActivity.getIntent(getContext(), pp == null ? 0 : pp.getUNP_LAT(),
							pp == null ? 0 : pp.getUNP_LNG(), mUserNaviCalRoute.getCityName(),
							midPoint == null ? null : midPoint.toString()),
					REQUEST_CODE_OIL);
		} else if (v == mZoomInImageView) {
			// Target is the current zoom + 1, capped at the map maximum; for example 18.5 with a
			// maximum of 19 gives 19. The button is disabled while the camera moves.
			v.setEnabled(false);
			float zoomInLevel = mAMap.getCameraPosition().zoom + 1;
			if (zoomInLevel > mAMap.getMaxZoomLevel())
				zoomInLevel = mAMap.getMaxZoomLevel();
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoomInLevel));
			v.setEnabled(true);
		} else if (v == mZoomOutImageView) {
			// Target is the current zoom − 1, held at the map minimum; for example 3.5 with a
			// minimum of 3 gives 3.
			v.setEnabled(false);
			float zoomOutLevel = mAMap.getCameraPosition().zoom - 1;
			if (zoomOutLevel < mAMap.getMinZoomLevel())
				zoomOutLevel = mAMap.getMinZoomLevel();
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoomOutLevel));
			v.setEnabled(true);
		} else if (v == mTrafficImageView) {
			// The button's selected state is the source of truth for whether traffic is on.
			setTrafficEnabled(!mTrafficImageView.isSelected());
		}
	}

	/**
	 * Order matters here. The intent data must be read before setTopView checks the type. initView
	 * must create the views and queue before onDataSetChanged enqueues work. mMapView.onCreate
	 * receives the saved state. Type 5 hides the start button and skips the gas station hint, and
	 * the button text reflects isConnecting at creation only.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDataFromIntent();
		setContentView(R.layout.activity_user_navi_line_map);
		setTopView((mUSER_NAVI.getUN_TYPE() == 5 ? "交通路线" : "导航路线"), "偏好", true);
		initView();
		mMapView.onCreate(savedInstanceState);
		mNaviStrategyPop.setStrategy(mUSER_NAVI.getUN_STRATEGY());
		if (mUSER_NAVI.getUN_TYPE() == 5) {
			mStartNaviButton.setVisibility(View.GONE);
		} else {
			mStartNaviButton.setVisibility(View.VISIBLE);
			if (AutoConnectManager.getInstance().isConnecting()) {
				mStartNaviButton.setText("开始导航");
			} else {
				mStartNaviButton.setText("打火后开始导航");
			}
			showStation();
		}
		onDataSetChanged(mUSER_NAVI);
	}

	/**
	 * The overlay is destroyed and the map cleared before MapView.onDestroy releases the map.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCustomRouteOverLay != null) {
			mCustomRouteOverLay.destroy();
		}
		mAMap.clear();
		mMapView.onDestroy();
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
	 * The top bar's right text opens the strategy popup anchored below it.
	 */
	@Override
	protected void onRightClick() {
		mNaviStrategyPop.showAsDropDown(getRightTextView());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mUserNaviCalRoute.startListening();
	}

	/**
	 * Stops queue callbacks while hidden and hides any loading dialog opened by onCalStart.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		mUserNaviCalRoute.stopListening();
		hideLoading();
	}

	/**
	 * All three tabs are hidden, then each stored plan shows its tab with time above distance.
	 * Only the third tab's title changes with the strategy. Selected state is then set on each
	 * tab's layout, text and title, so at most one tab is selected and none is when selId is -1.
	 */
	private void showTab(int selId) {
		mPlan1LinearLayout.setVisibility(View.GONE);
		mPlan2LinearLayout.setVisibility(View.GONE);
		mPlan3LinearLayout.setVisibility(View.GONE);
		for (USER_NAVI_PLAN p : mUSER_NAVI.getUserNaviPlans()) {
			switch (p.getStrategy()) {
			case 0:
				mPlan1TextView.setText(USER_NAVI.formatShowTime(p.getTime()) + "\n"
						+ USER_NAVI.formatDistance(p.getLength()));
				mPlan1LinearLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				mPlan2TextView.setText(USER_NAVI.formatShowTime(p.getTime()) + "\n"
						+ USER_NAVI.formatDistance(p.getLength()));
				mPlan2LinearLayout.setVisibility(View.VISIBLE);
				break;
			default:
				mPlan3TextView.setText(USER_NAVI.formatShowTime(p.getTime()) + "\n"
						+ USER_NAVI.formatDistance(p.getLength()));
				mPlan3LinearLayout.setVisibility(View.VISIBLE);
				mPlan3TitleTextView.setText(USER_NAVI.getStrategyTitle(p.getStrategy()));
				break;
			}
		}

		mPlan1LinearLayout.setSelected(selId == 0);
		mPlan1TextView.setSelected(selId == 0);
		mPlan1TitleTextView.setSelected(selId == 0);
		mPlan2LinearLayout.setSelected(selId == 1);
		mPlan2TextView.setSelected(selId == 1);
		mPlan2TitleTextView.setSelected(selId == 1);
		mPlan3LinearLayout.setSelected(selId == 2);
		mPlan3TextView.setSelected(selId == 2);
		mPlan3TitleTextView.setSelected(selId == 2);
	}

	/**
	 * Saves the request through SaveUserNaviRequest while a submitting indicator is shown. On
	 * success, a confirm dialog's button closes this screen and switches the main screen to tab 0.
	 */
	private void uploadNavi(USER_NAVI un) {
		SaveUserNaviRequest task = new SaveUserNaviRequest(un);
		task.start(new LoadingRequestCallback(getContext(), R.string.common_submiting) {

			@Override
			public void onSucceed(Object result) {
				PromptUtils.showConfirmDialog(getContext(), "提示", "已设置导航。\n下一次连接优驾时，将自动导航",
						new PromptUtils.SingleButtonCallback() {
							@Override
							public void onCallBack() {
								finish();
								MainFragmentActivity.switchTab(getContext(), 0);
							}
						});
			}
		});
	}
}
