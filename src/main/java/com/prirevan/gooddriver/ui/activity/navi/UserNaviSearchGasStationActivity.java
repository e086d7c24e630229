/*
 * Runs a gas-station search screen that shows results either as a list or on an AMap map with
 * numbered markers and a swipeable pager of station pages. GasStationSearch reports the user's
 * location and search results. onSearchResult drops stations without positive coordinates, sorts
 * the rest by straight-line distance and keeps the nearest ten in mResultStations, which feeds the
 * result list, the markers and the pager. A tap or long press on the map is reverse-geocoded into
 * mCurrentPoint, which becomes one extra pager page after the results. initView must run before
 * mMapView.onCreate and getDataFromIntent, because both use the views it binds.
 */
package com.prirevan.gooddriver.ui.activity.navi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.h.KeyboardUtils;
import com.prirevan.gooddriver.h.TextCheckUtils;
import com.prirevan.gooddriver.model.a.a.c.NaviSetting;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.navi.route.GasStationSearch;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.fragment.NaviSearchGasStationPagerFragment;
import com.prirevan.gooddriver.ui.activity.navi.fragment.setting.NaviCitySelectFragment;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class UserNaviSearchGasStationActivity extends BaseCommonTopFragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, AdapterView.OnItemClickListener, AMap.OnMapClickListener, AMap.OnMapLongClickListener,
		AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * Request code for the city picker; onActivityResult only acts on this code combined with
	 * RESULT_OK.
	 */
	private static final int REQUEST_CODE_CITY = 1;

	private TextView mCityTextView;
	private AutoCompleteTextView mSearchTextView;
	private ListView mStationListView;

	private FrameLayout mListFrameLayout = null;

	private View mMapMainView = null;
	private MapView mMapView = null;
	private AMap mAMap;

	private ViewPager mMapMessageViewPager = null;
	private CommonFragmentStatePagerAdapter mPagerAdapter = null;

	private List<Fragment> mFragments = null;

	/**
	 * Holds one marker per entry of mResultStations, in the same order, so a marker's index here
	 * equals its result index and its pager page.
	 */
	private List<Marker> mMarkers = new ArrayList<Marker>();
	/**
	 * Holds the nearest ten or fewer search results; the result list, the markers and the pager
	 * pages are all built from it, and it is only cleared and refilled in place.
	 */
	private List<USER_NAVI_GAS_STATION> mResultStations;
	private ResultListAdapter mResultListAdapter;

	private ListView mResultListView;

	/**
	 * Source for the history list: it is copied into mGasStations whenever the search text is
	 * empty, and the clear footer empties it.
	 */
	private List<USER_NAVI_GAS_STATION> mAllGasStations = null;
	/**
	 * Rows of mStationListView; the clear footer is visible only while this list is non-empty.
	 */
	private ArrayList<USER_NAVI_GAS_STATION> mGasStations = null;
	private ResultListAdapter mStationListAdapter = null;

	private FrameLayout mFootView = null;
	private TextView mClearTextView = null;

	private GasStationSearch mNaviPoiGasStationSearch = null;

	private GeocodeSearch mGeocodeSearch = null;

	/**
	 * Place resolved from the last map tap; when non-null it is an extra pager page at index
	 * mResultStations.size(). selectMarker resets it to null before each new lookup.
	 */
	private USER_NAVI_GAS_STATION mCurrentPoint = null;
	/**
	 * A single marker reused for every map tap: it is created on the first tap and only moved
	 * after that.
	 */
	private Marker mCurrentMarker = null;
	/**
	 * Read from the launching intent; it decides what onClickResult does and is passed to every
	 * pager fragment.
	 */
	private boolean isNear = false;

	/**
	 * With NEAR_GAS_STATION set, it fills in the query and switches to the map. setText already
	 * fires the TextWatcher search, and a second search runs one second later.
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		isNear = intent.getBooleanExtra("NEAR_GAS_STATION", false);
		if (isNear) {
			mSearchTextView.setText("加油站");
			switchView();
			mSearchTextView.postDelayed(new Runnable() {
				@Override
				public void run() {
					onSearch();
				}
			}, 1000);
		}
	}

	/**
	 * Inflates the numbered marker badge: isBlack picks the selected background, and index is the
	 * 1-based label, so the third result reads "3".
	 */
	private View getPointView(boolean isBlack, int index) {
		TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_user_navi_number_point, null);
		textView.setBackgroundResource(isBlack ? R.drawable.user_navi_search_result_mappoint_sel
				: R.drawable.user_navi_search_result_mappoint_nor);
		textView.setText(index + "");
		return textView;
	}

	/**
	 * Binds the views and the listeners, and starts the location and search helper. Every list
	 * bound to an adapter or pager here is later cleared and refilled in place, never reassigned.
	 */
	private void initView() {
		setTopView(null, "地图", true);

		mCityTextView = (TextView) findViewById(R.id.user_navi_search_gas_station_city_tv);
		mCityTextView.setOnClickListener(this);
		mCityTextView.setText("");

		mSearchTextView = (AutoCompleteTextView) findViewById(R.id.user_navi_search_gas_station_addr_actv);

		mFootView = (FrameLayout) findViewById(R.id.user_navi_search_foot_fl);

		mAllGasStations = new ArrayList<USER_NAVI_GAS_STATION>();
		mStationListView = (ListView) findViewById(R.id.user_navi_search_gas_station_history_lv);

		mClearTextView = (TextView) mFootView.findViewById(R.id.user_navi_search_clear_tv);
		mClearTextView.setOnClickListener(this);

		mGasStations = new ArrayList<USER_NAVI_GAS_STATION>();
		mStationListAdapter = new ResultListAdapter(this, mGasStations);
		mStationListView.setAdapter(mStationListAdapter);
		mStationListView.setOnItemClickListener(this);

		mListFrameLayout = (FrameLayout) findViewById(R.id.user_navi_search_gas_station_list_fl);

		mMapMainView = findViewById(R.id.user_navi_search_gas_station_map_fl);
		// The map panel starts hidden, so the list panel shows first; switchView swaps the two.
		mMapMainView.setVisibility(View.GONE);

		mMapView = (MapView) findViewById(R.id.user_navi_search_gas_station_mv);
		mAMap = mMapView.getMap();
		MapHelper.configureControls(mAMap);
		mFragments = new ArrayList<Fragment>();

		mMapMessageViewPager = (ViewPager) findViewById(R.id.user_navi_search_gas_station_map_message_vp);
		mMapMessageViewPager.setOnPageChangeListener(this);
		// The pager adapter is built over mFragments, which updataFragment rebuilds in place and
		// then notifies.
		mPagerAdapter = new CommonFragmentStatePagerAdapter(getSupportFragmentManager(), mFragments);
		mMapMessageViewPager.setAdapter(mPagerAdapter);

		mAMap.setOnMarkerClickListener(this);
		mAMap.setOnMapClickListener(this);
		mAMap.setOnMapLongClickListener(this);
		mAMap.setMyLocationEnabled(true);

		mResultListView = (ListView) findViewById(R.id.user_navi_search_gas_station_lv);
		mResultStations = new ArrayList<USER_NAVI_GAS_STATION>();
		mResultListAdapter = new ResultListAdapter(this, mResultStations);
		mResultListView.setAdapter(mResultListAdapter);
		mResultListView.setOnItemClickListener(this);

		// When the city becomes known, it is shown with every "市" removed and a search runs right
		// away with the current text.
		mNaviPoiGasStationSearch = new GasStationSearch(this) {
			@Override
			protected void onCityKnown(String cityName) {
				mCityTextView.setText(cityName.replace("市", ""));

				onSearch();
			}
		};
		// The station built here only supplies a LatLng. The camera moves there and each current
		// result's distance is recomputed from it, but the results are not re-sorted or trimmed.
		mNaviPoiGasStationSearch.setOnSearchResultListener(new GasStationSearch.GasStationSearchListener() {
			@Override
			public void onLocationChanged(USER_NAVI_POINT point) {
				if (point != null) {
					USER_NAVI_GAS_STATION userNaviGasStation = new USER_NAVI_GAS_STATION();
					userNaviGasStation.setUNGS_NAME(point.getUNP_NAME());
					userNaviGasStation.setUNGS_ADDRESS(point.getUNP_ADDRESS());
					userNaviGasStation.setUNGS_LAT(point.getUNP_LAT());
					userNaviGasStation.setUNGS_LNG(point.getUNP_LNG());

					LatLng latLng = new LatLng(userNaviGasStation.getUNGS_LAT(), userNaviGasStation.getUNGS_LNG());
					MapHelper.animateToPosition(mAMap, latLng);
					userNaviGasStation.setUNGS_TYPE(1);
					for (USER_NAVI_GAS_STATION result : mResultStations) {
						LatLng endLatLng = new LatLng(result.getUNGS_LAT(), result.getUNGS_LNG());
						int distance = (int) AMapUtils.calculateLineDistance(endLatLng, latLng);
						result.setUNGS_DISTANCE(distance);
					}

					onSearchResultChanged();
				}
			}

			@Override
			public void onSearchResult(List<USER_NAVI_GAS_STATION> navis) {
				if (navis != null) {
					mResultStations.clear();
					LatLng latLng = mNaviPoiGasStationSearch.getStartPoint();
					// Works on a copy so that the removals and the sort below leave the caller's
					// list untouched.
					navis = new ArrayList<USER_NAVI_GAS_STATION>(navis);
					for (Iterator<USER_NAVI_GAS_STATION> it = navis.iterator(); it.hasNext(); ) {
						USER_NAVI_GAS_STATION userNaviGas = it.next();
						// Both latitude and longitude must be strictly positive; any other station
						// is removed from the copy.
						if (userNaviGas.getUNGS_LAT() > 0 && userNaviGas.getUNGS_LNG() > 0) {
							LatLng endLatLng = new LatLng(userNaviGas.getUNGS_LAT(), userNaviGas.getUNGS_LNG());
							// With no known start point, each station keeps whatever distance it
							// already carried.
							if (latLng != null) {
								int distance = (int) AMapUtils.calculateLineDistance(endLatLng, latLng);
								userNaviGas.setUNGS_DISTANCE(distance);
							}
						} else {
							// Stations without coordinates are dropped.
							it.remove();
						}
					}

					// Ascending order by distance, using the difference truncated to int: stations
					// at 120 and 450 give -330, so the 120 one comes first.
					Collections.sort(navis, new Comparator<USER_NAVI_GAS_STATION>() {
						@Override
						public int compare(USER_NAVI_GAS_STATION lhs, USER_NAVI_GAS_STATION rhs) {
							return (int) (lhs.getUNGS_DISTANCE() - rhs.getUNGS_DISTANCE());
						}
					});

					// Keeps only the first ten after sorting: 14 stations leave the 10 nearest,
					// and 7 stations are all kept.
					if (navis.size() > 10) {
						int i = 0;
						for (USER_NAVI_GAS_STATION navi : navis) {
							if (++i <= 10) {
								mResultStations.add(navi);
							} else {
								break;
							}
						}
					} else {
						mResultStations.addAll(navis);
					}

					onSearchResultChanged();

					// Highlights the nearest result (index 0) and passes isRemove true to
					// addMarkers; with no results, -1 highlights no marker and selects no page.
					updateMap(mResultStations.isEmpty() ? -1 : 0, true);
				}
			}
		});
		mNaviPoiGasStationSearch.start();

		// Every edit, including a setText from code, starts a new search.
		mSearchTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				onSearch();
			}
		});
		mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The layout's custom search action or IME_NULL (such as the Enter key) runs a
				// search and consumes the event; any other action returns false so default
				// handling goes on.
				if (actionId == R.id.user_navi_search_action_search || actionId == EditorInfo.IME_NULL) {
					onSearch();
				} else {
					return false;
				}
				return true;
			}
		});

		// Fills the history list from mAllGasStations and sets the footer's visibility to match.
		mGasStations.clear();
		mGasStations.addAll(mAllGasStations);
		onStationChanged();

		// Reverse-geocode answers for map taps arrive in onRegeocodeSearched.
		mGeocodeSearch = new GeocodeSearch(this);
		mGeocodeSearch.setOnGeocodeSearchListener(this);
	}

	// 此条目被点击
	private void onClickResult(USER_NAVI_GAS_STATION userNaviGas) {
		// Without isNear, the station goes back to the caller under its class-name key and this
		// screen finishes. With isNear, it becomes the single point (type 3) of a new navigation
		// for the logged-in user, using the shown vehicle's settings, and the route screen starts
		// while this one stays open.
		if (!isNear) {
			Intent intent = new Intent();
			intent.putExtra(USER_NAVI_GAS_STATION.class.getName(), userNaviGas);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			USER_NAVI navi = new USER_NAVI();
			navi.setU_ID(LoginUserUtils.getUserId());
			USER_NAVI_POINT point = new USER_NAVI_POINT();
			point.setU_ID(navi.getU_ID());
			point.setUNP_NAME(userNaviGas.getUNGS_NAME());
			point.setUNP_ADDRESS(userNaviGas.getUNGS_ADDRESS());
			point.setUNP_LAT(userNaviGas.getUNGS_LAT());
			point.setUNP_LNG(userNaviGas.getUNGS_LNG());
			point.setUNP_TYPE(3);

			navi.setUSER_NAVI_POINTs(new ArrayList<USER_NAVI_POINT>());
			navi.getUSER_NAVI_POINTs().add(point);
			navi.setUN_NAME(point.getUNP_NAME());

			navi.setSetting(NaviSetting.forVehicle(getContext(), UserNaviMainActivity.getShowVehicle()));
			Intent intent = new Intent(getContext(), UserNaviMapLineActivity.class);
			intent.putExtra(USER_NAVI.class.getName(), navi);
			com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), intent);
		}
	}

	/**
	 * Empty text clears the results and restores the history list; any other text hides the
	 * history list. In both cases doSearch is called, with the empty string as well.
	 */
	private void onSearch() {
		String content = mSearchTextView.getText().toString();
		if (content.length() == 0) {
			mResultStations.clear();
			onSearchResultChanged();
			mGasStations.clear();
			mGasStations.addAll(mAllGasStations);
			onStationChanged();
		} else {
			mGasStations.clear();
			onStationChanged();
		}
		mNaviPoiGasStationSearch.doSearch(content);
	}

	/**
	 * Pager visibility follows only the result list here; updataFragment later sets it again from
	 * mFragments, which can also hold the tapped-point page.
	 */
	private void onSearchResultChanged() {
		mResultListAdapter.notifyDataSetChanged();

		if (mResultStations.isEmpty()) {
			mMapMessageViewPager.setVisibility(View.GONE);
		} else {
			mMapMessageViewPager.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Footer with the clear button shows only while the history list has rows.
	 */
	private void onStationChanged() {
		mStationListAdapter.notifyDataSetChanged();
		if (mGasStations.size() > 0) {
			mFootView.setVisibility(View.VISIBLE);
		} else {
			mFootView.setVisibility(View.GONE);
		}
	}

	/**
	 * Each marker is taken out of mMarkers and also removed from the map before being destroyed,
	 * so the list and the map stay matched.
	 */
	private void removeMarkers() {
		while (!mMarkers.isEmpty()) {
			Marker marker = mMarkers.remove(0);
			marker.remove();
			marker.destroy();
		}
	}

	/**
	 * The old tapped point is dropped at once; a new mCurrentPoint appears only if the reverse
	 * geocode succeeds. The pin moves right away without waiting for that answer.
	 */
	private void selectMarker(LatLng latLng) {
		mCurrentPoint = null;
		if (mCurrentMarker == null) {
			mCurrentMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.user_navi_search_poi)).position(latLng));
		} else {
			mCurrentMarker.setPosition(latLng);
		}

		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
		mGeocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * The right-hand label names the panel the button will switch to. The keyboard is shown for
	 * the list panel and hidden for the map.
	 */
	private void switchView() {
		if (mMapMainView.getVisibility() == View.VISIBLE) {
			getRightTextView().setText("地图");
			mListFrameLayout.setVisibility(View.VISIBLE);
			mMapMainView.setVisibility(View.GONE);

			KeyboardUtils.showKeyboard(mSearchTextView);
		} else {
			getRightTextView().setText("列表");
			mListFrameLayout.setVisibility(View.GONE);
			mMapMainView.setVisibility(View.VISIBLE);

			KeyboardUtils.hideKeyboard(this);
		}
	}

	/**
	 * Rebuilds every page from scratch: results take pages 0 to n-1 and the tapped point takes
	 * page n. With 10 results and a tapped point there are 11 pages, and index 10 selects the
	 * tapped point and moves the camera there.
	 */
	private void updataFragment(int index) {
		mFragments.clear();
		for (int i = 0; i < mResultStations.size(); i++) {
			mFragments.add(NaviSearchGasStationPagerFragment.newInstance(mResultStations.get(i), i, false, isNear));
		}

		if (mCurrentPoint != null) {
			mFragments.add(
					NaviSearchGasStationPagerFragment.newInstance(mCurrentPoint, mResultStations.size(), true, isNear));

			if (index == mResultStations.size()) {
				MapHelper.animateToPosition(mAMap, new LatLng(mCurrentPoint.getUNGS_LAT(), mCurrentPoint.getUNGS_LNG()));
			}
		}

		mPagerAdapter.notifyDataSetChanged();
		mMapMessageViewPager.setVisibility(mFragments.isEmpty() ? View.GONE : View.VISIBLE);
		// A negative index, as after an empty search, leaves the pager's current page unchanged.
		if (index >= 0) {
			mMapMessageViewPager.setCurrentItem(index, true);
		}
	}

	// 更新地图
	private void updateMap(int index, boolean isRemove) {// index从0开始
		// Rebuilds every marker on each call. Only the marker at index gets the selected badge,
		// zIndex 1 and the camera move; an index of -1 or mResultStations.size() highlights none.
		removeMarkers();
		List<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>();
		for (int i = 0; i < mResultStations.size(); i++) {
			USER_NAVI_GAS_STATION point = mResultStations.get(i);
			LatLng latLng = new LatLng(point.getUNGS_LAT(), point.getUNGS_LNG());
			if (i == index) {
				MapHelper.animateToPosition(mAMap, latLng);
				MarkerOptions options = new MarkerOptions().position(latLng)
						.icon(BitmapDescriptorFactory.fromView(getPointView(true, i + 1))).zIndex(1.0f).anchor(0.5f, 1)
						.title((i + 1) + "");
				markerOptions.add(options);
			} else {
				MarkerOptions options = new MarkerOptions().position(latLng)
						.icon(BitmapDescriptorFactory.fromView(getPointView(false, i + 1))).zIndex(0.0f).anchor(0.5f, 1)
						.title((i + 1) + "");
				markerOptions.add(options);
			}
		}
		// addMarkers is skipped when there are no results, leaving mMarkers empty after
		// removeMarkers.
		if (!mResultStations.isEmpty()) {
			mMarkers.addAll(mAMap.addMarkers(new ArrayList<MarkerOptions>(markerOptions), isRemove));
		}

		updataFragment(index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_CODE_CITY: {
				com.prirevan.gooddriver.f.d.c.DictCity city = (com.prirevan.gooddriver.f.d.c.DictCity) data
						.getSerializableExtra(com.prirevan.gooddriver.f.d.c.DictCity.class.getName());
				mCityTextView.setText(city.getCityName());
				mNaviPoiGasStationSearch.setCity(city.getCityName());
			}
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mCityTextView) {
			Intent intent = SettingCommonActivity.getSettingIntent(getContext(), NaviCitySelectFragment.class);
			startActivityForResult(intent, REQUEST_CODE_CITY);
		} else if (v == mClearTextView) {
			mAllGasStations.clear();
			mGasStations.clear();
			mGasStations.addAll(mAllGasStations);
			onStationChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_navi_search_gas_station);

		initView();

		mMapView.onCreate(savedInstanceState);

		getDataFromIntent();
	}

	@Override
	protected void onDestroy() {
		mNaviPoiGasStationSearch.stop();

		removeMarkers();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == mResultListView) {
			onClickResult(mResultStations.get(position));
		} else {
			onClickResult(mGasStations.get(position));
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		selectMarker(latLng);
	}

	@Override
	public void onMapLongClick(LatLng latLng) {
		selectMarker(latLng);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = mMarkers.indexOf(marker);
		if (index >= 0) {
			updateMap(index, false);
			mMapMessageViewPager.setCurrentItem(index, true);
		} else if (mCurrentPoint != null) {
			mMapMessageViewPager.setCurrentItem(mFragments.size() - 1, true);
		}

		return true;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		updateMap(position, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 1000) {

			String building = result.getRegeocodeAddress().getBuilding();
			String address = result.getRegeocodeAddress().getFormatAddress();
			LatLonPoint latLonPoint = result.getRegeocodeQuery().getPoint();

			// When TextCheckUtils.isNullOrEmpty(building) holds, the formatted address stands in as the name.
			if (TextCheckUtils.isNullOrEmpty(building)) {
				building = address;
			}

			// The tapped place becomes a station-shaped entry so the pager fragment can show it
			// like a result.
			mCurrentPoint = new USER_NAVI_GAS_STATION();
			mCurrentPoint.setUNGS_NAME(building);
			mCurrentPoint.setUNGS_ADDRESS(address);
			mCurrentPoint.setUNGS_LAT(latLonPoint.getLatitude());
			mCurrentPoint.setUNGS_LNG(latLonPoint.getLongitude());

			// Distance is set only when the search helper has a start point.
			LatLng startLatLng = mNaviPoiGasStationSearch.getStartPoint();
			if (startLatLng != null) {
				LatLng endLatLng = new LatLng(mCurrentPoint.getUNGS_LAT(), mCurrentPoint.getUNGS_LNG());
				int distance = (int) AMapUtils.calculateLineDistance(endLatLng, startLatLng);
				mCurrentPoint.setUNGS_DISTANCE(distance);
			}

			// Index mResultStations.size() is the tapped-point page, so the pager turns to it and
			// the camera centres on it.
			updateMap(mResultStations.size(), false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onRightClick() {
		switchView();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Serves both the result list and the history list, showing a name, an address and an optional
	 * distance per row.
	 */
	private class ResultListAdapter extends BaseCommonAdapter<USER_NAVI_GAS_STATION> {
		public ResultListAdapter(Context context, List<USER_NAVI_GAS_STATION> dataList) {
			super(context, dataList);
		}

		@Override
		public ListItemView findView() {
			return new ListItemView();
		}

		private class ListItemView extends BaseCommonItemView {
			private TextView mNameTextView = null;
			private TextView mAddrTextView = null;
			private TextView mDistanceTextView = null;

			ListItemView() {
				super(R.layout.item_user_navi_search);

				initView();
			}

			private void initView() {
				mNameTextView = (TextView) findViewById(R.id.item_user_navi_search_name_tv);
				mAddrTextView = (TextView) findViewById(R.id.item_user_navi_search_addr_tv);
				mDistanceTextView = (TextView) findViewById(R.id.item_user_navi_search_distance_tv);
			}

			@Override
			public void setData(USER_NAVI_GAS_STATION item) {
				mNameTextView.setText(item.getUNGS_NAME());
				mAddrTextView.setText(item.getUNGS_ADDRESS());
				// A distance of -1 hides the distance text; any other value is formatted and
				// shown.
				if (item.getUNGS_DISTANCE() == -1f) {
					mDistanceTextView.setVisibility(View.GONE);
				} else {
					mDistanceTextView.setText(NumberTextFormatter.formatDistance(item.getUNGS_DISTANCE()));
					mDistanceTextView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
