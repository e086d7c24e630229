/*
 * Runs a screen for finding gas stations, shown either as a list or as a map with a swipeable info
 * pager. Typing in the header search box, or the IME search key, calls onSearch, which hands the
 * keyword to GasStationSearch. Its results come back in onSearchResult, where they are filtered,
 * sorted by distance and capped at ten, and then updateMap redraws the markers and rebuilds the
 * pager pages. Tapping the map reverse-geocodes that spot into mCurrentPoint, which becomes one
 * extra, last pager page. Picking a station either returns it to the caller or, in near mode,
 * opens route planning; result positions line up with mMarkers and with the first pager pages.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.database.dict.model.DictItem;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.navi.route.GasStationSearch;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviVehicleControler;
import com.prirevan.gooddriver.ui.activity.navi.fragment.setting.NaviCitySelectFragment;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentStatePagerAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class UserNaviSearchGasStationFragment extends NaviCommonActivity.BaseNaviFragment {

    /**
     * Builds the launch intent by passing the navi intent for this fragment class through
     * setNoScrollView.
     */
    public static Intent getIntent(Context context) {
        return CommonFragmentActivity.setNoScrollView(NaviCommonActivity.getNaviIntent(context, UserNaviSearchGasStationFragment.class));
    }

    /**
     * The NEAR_GAS_STATION extra is read in getDataFromIntent. It switches to the map, fills in a
     * keyword, searches automatically, and makes a picked station open navigation instead of being
     * returned.
     */
    public static Intent getIntentWithNearGasStation(Context context) {
        Intent intent = getIntent(context);

        intent.putExtra("NEAR_GAS_STATION", true);

        return intent;
    }

    /**
     * Both header views are assigned before FragmentView is built, because its initView attaches
     * listeners to them.
     */
    private TextView mCityTextView;
    private AutoCompleteTextView mSearchTextView;

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 隐藏键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // 设置标题
        setTopView(null, "地图", true);

        // 添加一个EditText
        View mHeadView = View.inflate(inflater.getContext(), R.layout.layout_user_navi_search_gas_station_header, (ViewGroup) getHeadActivity().getHeadView());

        mCityTextView = (TextView) mHeadView.findViewById(R.id.navi_search_city_textview);
        // The city label starts empty until GasStationSearch reports the city through onCityKnown
        // or the user picks one.
        mCityTextView.setText("");

        mSearchTextView = (AutoCompleteTextView) mHeadView.findViewById(R.id.navi_search_edittext);

        // This has to come after the two findViewById calls above, since the constructor runs
        // initView, which uses both header views.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Used only when not in near mode. It stores the station under the class name key, returns
     * RESULT_OK and closes the screen, so the caller must read the extra with that same key.
     */
    private void setResult(USER_NAVI_GAS_STATION ngs) {
        Intent intent = new Intent();
        intent.putExtra(USER_NAVI_GAS_STATION.class.getName(), ngs);
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Holds all the list, map and pager state. One OnClickListener serves the city label and the
     * clear button, and one OnItemClickListener serves both list views.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, AdapterView.OnItemClickListener {
        /**
         * Checked in onActivityResult against the request started from the city label.
         */
        private static final int REQUEST_CODE_CITY = 1;

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_user_navi_search_gas_station);

            // initView must run first, because getDataFromIntent calls switchView and onSearch,
            // which need the views and mNaviPoiGasStationSearch.
            initView();

            // Forwards the saved state to the map view, which needs its lifecycle calls passed on.
            mMapView.onCreate(savedInstanceState);

            getDataFromIntent();
        }

        private void getDataFromIntent() {
            Intent intent = getActivity().getIntent();
            isNear = intent.getBooleanExtra("NEAR_GAS_STATION", false);

            if (isNear) {
                // This setText already fires afterTextChanged, which calls onSearch right away.
                // The delayed call below runs the search again one second later.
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

        private View mListMainView = null;
        private View mMapMainView = null;
        private MapView mMapView = null;
        private AMap mAMap;
        private ViewPager mMapMessageViewPager = null;
        private CommonFragmentStatePagerAdapter mPagerAdapter = null;
        private List<Fragment> mFragments = null;
        /**
         * Marker i belongs to mResultStations entry i, which is why onMarkerClick can turn a
         * marker's index straight into a result position.
         */
        private List<Marker> mMarkers = new ArrayList<Marker>();

        private ListView mStationListView;
        /**
         * Starts empty and is only ever cleared; mGasStations copies it when the keyword is empty.
         */
        private List<USER_NAVI_GAS_STATION> mAllGasStations = null;
        /**
         * Backs the station list. It is changed only in place and then notified, so the adapter
         * keeps the same instance it was given.
         */
        private List<USER_NAVI_GAS_STATION> mGasStations = null;
        private BaseAdapter mStationListAdapter = null;
        private View mFootLayout = null;
        private View mClearView = null;

        private ListView mResultListView;
        private BaseAdapter mResultListAdapter;
        /**
         * At most ten stations from the latest search. They are the first pager pages and the
         * numbered markers.
         */
        private List<USER_NAVI_GAS_STATION> mResultStations;

        /**
         * Taken from the launch intent. It decides whether a pick returns a result or starts
         * navigation.
         */
        private boolean isNear = false;

        private void initView() {
            // The header's right button toggles between the list view and the map view.
            setRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switchView();
                }
            });

            mCityTextView.setOnClickListener(this);

            mAllGasStations = new ArrayList<USER_NAVI_GAS_STATION>();

            mStationListView = (ListView) findViewById(R.id.navi_search_result_listview);
            mFootLayout = View.inflate(getContext(), R.layout.layout_user_navi_search_gas_station_footer, null);
            mClearView = mFootLayout.findViewById(R.id.navi_search_clear_textview);
            mClearView.setOnClickListener(this);
            // The footer is added before setAdapter, which older ListView versions require.
            mStationListView.addFooterView(mFootLayout);

            mGasStations = new ArrayList<USER_NAVI_GAS_STATION>();
            // Both lists use the same adapter class over separate lists, and the position rules in
            // onItemClick follow from this.
            mStationListAdapter = new UserNaviSearchViewHandler.GasResultListAdapter(getContext(), mGasStations);
            mStationListView.setAdapter(mStationListAdapter);
            mStationListView.setOnItemClickListener(this);

            mListMainView = findViewById(R.id.navi_list_main_view);

            mMapMainView = findViewById(R.id.navi_map_main_view);
            // The list view shows first; switchView flips which of the two is visible.
            mMapMainView.setVisibility(View.GONE);

            mMapView = (MapView) findViewById(R.id.navi_amap_view);
            mAMap = mMapView.getMap();

            MapHelper.configureControls(mAMap);

            mFragments = new ArrayList<Fragment>();
            mMapMessageViewPager = (ViewPager) findViewById(R.id.navi_message_view_pager);
            mMapMessageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    // A swipe redraws the markers with the new page highlighted. The last page can
                    // be the picked point (position equal to the result count); then no station is
                    // highlighted and updateFragment moves the camera to that point instead.
                    updateMap(arg0, false);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

            mPagerAdapter = new CommonFragmentStatePagerAdapter(getChildFragmentManager(), mFragments);
            mMapMessageViewPager.setAdapter(mPagerAdapter);

            mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Any marker not in mMarkers, such as the picked-point marker, gives -1. It
                    // then jumps to the last page, but only when a picked point exists. Returning
                    // true tells AMap the click was handled.
                    int index = mMarkers.indexOf(marker);
                    if (index >= 0) {
                        updateMap(index, false);
                        mMapMessageViewPager.setCurrentItem(index, true);
                    } else if (mCurrentPoint != null) {
                        mMapMessageViewPager.setCurrentItem(mFragments.size() - 1, true);
                    }
                    return true;
                }
            });

            mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {

                @Override
                public void onMapClick(LatLng arg0) {
                    // A tap and a long press both pick a point for reverse geocoding.
                    selectMarker(arg0);
                }
            });
            mAMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {

                @Override
                public void onMapLongClick(LatLng arg0) {
                    selectMarker(arg0);
                }
            });

            mAMap.setMyLocationEnabled(true);

            mResultListView = (ListView) findViewById(R.id.navi_result_listview);
            mResultStations = new ArrayList<USER_NAVI_GAS_STATION>();
            mResultListAdapter = new UserNaviSearchViewHandler.GasResultListAdapter(getContext(), mResultStations);
            mResultListView.setAdapter(mResultListAdapter);
            mResultListView.setOnItemClickListener(this);

            // onCityKnown removes the character 市 from the city name for the label, then reruns
            // the current search for that city.
            mNaviPoiGasStationSearch = new GasStationSearch(getContext()) {

                @Override
                protected void onCityKnown(String city) {
                    mCityTextView.setText(city.replace("市", ""));
                    onSearch();
                }
            };
            mNaviPoiGasStationSearch.setOnSearchResultListener(new GasStationSearch.GasStationSearchListener() {

                @Override
                public void onSearchResult(List<USER_NAVI_GAS_STATION> yuntu_poiinfo_list) {

                    // A null result is ignored, so the previous results and markers stay on
                    // screen.
                    if (yuntu_poiinfo_list == null) return;

                    mResultStations.clear();

                    // Distances are measured from the search's start point. If it is null, each
                    // station keeps whatever distance it already had.
                    LatLng mLatLng = mNaviPoiGasStationSearch.getStartPoint();

                    float distance;
                    // The list is copied so that removing entries does not change the list the
                    // search passed in.
                    yuntu_poiinfo_list = new ArrayList<USER_NAVI_GAS_STATION>(yuntu_poiinfo_list);
                    for (Iterator<USER_NAVI_GAS_STATION> it = yuntu_poiinfo_list.iterator(); it.hasNext(); ) {
                        USER_NAVI_GAS_STATION ngs = it.next();
                        // Entries whose latitude or longitude is not positive are dropped from
                        // the list.
                        if (ngs.getUNGS_LAT() <= 0 || ngs.getUNGS_LNG() <= 0) {
                            it.remove();
                            continue;
                        }

                        LatLng mLatLng1 = new LatLng(ngs.getUNGS_LAT(), ngs.getUNGS_LNG());

                        if (mLatLng != null) {
                            distance = AMapUtils.calculateLineDistance(mLatLng1, mLatLng);
                            ngs.setUNGS_DISTANCE(distance);
                        }
                    }

                    // Sorts by ascending distance. The difference is cut to an int, so 120.7 and
                    // 120.2 give 0 and compare equal; Collections.sort is stable, so they keep
                    // their incoming order.
                    Collections.sort(yuntu_poiinfo_list, new Comparator<USER_NAVI_GAS_STATION>() {

                        @Override
                        public int compare(USER_NAVI_GAS_STATION o1, USER_NAVI_GAS_STATION o2) {
                            return (int) (o1.getUNGS_DISTANCE() - o2.getUNGS_DISTANCE());
                        }
                    });

                    // Keeps the ten nearest. For example, with 14 filtered stations the counter
                    // reaches 11 on the eleventh one and breaks, so entries 0 to 9 are kept.
                    if (yuntu_poiinfo_list.size() > 10) {
                        int index = 0;
                        for (USER_NAVI_GAS_STATION ngs : yuntu_poiinfo_list) {
                            index++;
                            if (index > 10) break;
                            mResultStations.add(ngs);
                        }
                    } else {
                        mResultStations.addAll(yuntu_poiinfo_list);
                    }

                    onSearchResultChanged();

                    // -1 for an empty result means no marker is highlighted and the pager page is
                    // left alone. Passing true here, and only here, lets addMarkers handle this
                    // fresh result set differently.
                    updateMap(mResultStations.isEmpty() ? -1 : 0, true);
                }

                @Override
                public void onLocationChanged(USER_NAVI_POINT yuntu_poiinfo) {
                    if (yuntu_poiinfo == null) return;

                    USER_NAVI_GAS_STATION navi_point = new USER_NAVI_GAS_STATION();
                    navi_point.setUNGS_NAME(yuntu_poiinfo.getUNP_NAME());
                    navi_point.setUNGS_ADDRESS(yuntu_poiinfo.getUNP_ADDRESS());
                    navi_point.setUNGS_LAT(yuntu_poiinfo.getUNP_LAT());
                    navi_point.setUNGS_LNG(yuntu_poiinfo.getUNP_LNG());

                    LatLng mLatLng = new LatLng(navi_point.getUNGS_LAT(), navi_point.getUNGS_LNG());

                    // The camera follows each new location that is reported.
                    MapHelper.animateToPosition(mAMap, mLatLng);

                    navi_point.setUNGS_TYPE(1);

                    float distance;
                    // Distances are recalculated from the new location, but the list is not
                    // re-sorted, so its order can differ from nearest-first.
                    for (USER_NAVI_GAS_STATION ngs : mResultStations) {
                        LatLng mLatLng1 = new LatLng(ngs.getUNGS_LAT(), ngs.getUNGS_LNG());
                        distance = AMapUtils.calculateLineDistance(mLatLng1, mLatLng);
                        ngs.setUNGS_DISTANCE(distance);
                    }

                    onSearchResultChanged();
                }
            });
            // Started only after both listeners are in place, so that early callbacks reach them.
            mNaviPoiGasStationSearch.start();

            mSearchTextView.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit, including setText, starts a new search.
                    onSearch();
                }
            });
            mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the IME search action is consumed; other editor actions fall through to
                    // the default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        onSearch();
                        return true;
                    }
                    return false;
                }
            });

            mGasStations.clear();
            mGasStations.addAll(mAllGasStations);
            // mAllGasStations is still empty here, so this mainly hides the footer at start.
            onStationChanged();

            mGeocodeSearch = new GeocodeSearch(getContext());
            mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                @Override
                public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

                }

                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
                    // On any other result code mCurrentPoint stays null, because selectMarker
                    // already cleared it.
                    if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
                        String building = result.getRegeocodeAddress().getBuilding();
                        String address = result.getRegeocodeAddress().getFormatAddress();
                        LatLonPoint point = result.getRegeocodeQuery().getPoint();

                        // Uses the building name when there is one, otherwise the formatted
                        // address.
                        String name = StringUtils.isNullOrEmpty(building) ? address : building;

                        mCurrentPoint = new USER_NAVI_GAS_STATION();
                        mCurrentPoint.setUNGS_NAME(name);
                        mCurrentPoint.setUNGS_ADDRESS(address);
                        mCurrentPoint.setUNGS_LAT(point.getLatitude());
                        mCurrentPoint.setUNGS_LNG(point.getLongitude());

                        LatLng mLatLng = mNaviPoiGasStationSearch.getStartPoint();
                        if (mLatLng != null) {
                            LatLng mLatLng1 = new LatLng(mCurrentPoint.getUNGS_LAT(), mCurrentPoint.getUNGS_LNG());
                            float distance = AMapUtils.calculateLineDistance(mLatLng1, mLatLng);
                            mCurrentPoint.setUNGS_DISTANCE(distance);
                        }

                        // The picked point's page comes after all result pages. With 10 results it
                        // is page 10, so this selects it and moves the camera to it.
                        updateMap(mResultStations.size(), false);
                    }
                }
            });
        }

        /**
         * In near mode it builds a navigation with one destination point copied from the station,
         * names it after that point, and applies the current vehicle's schedule settings before
         * opening the route screen.
         */
        private void onClickResult(USER_NAVI_GAS_STATION ngs) {
            if (!isNear) {
                setResult(ngs);
            } else {
                USER_NAVI navi = new USER_NAVI();
                navi.setU_ID(UserHelper.getUserId());

                USER_NAVI_POINT dest = new USER_NAVI_POINT();
                dest.setU_ID(navi.getU_ID());
                dest.setUNP_NAME(ngs.getUNGS_NAME());
                dest.setUNP_ADDRESS(ngs.getUNGS_ADDRESS());
                dest.setUNP_LAT(ngs.getUNGS_LAT());
                dest.setUNP_LNG(ngs.getUNGS_LNG());
                dest.setUNP_TYPE(3);

                navi.setUSER_NAVI_POINTs(new ArrayList<USER_NAVI_POINT>());
                navi.getUSER_NAVI_POINTs().add(dest);

                navi.setUN_NAME(dest.getUNP_NAME());

                navi.setSetting(ScheduleConfig.fromVehicle(getContext(), NaviVehicleControler.getShowVehicle()));

                UserNaviMapLineFragment.start(getContext(), navi);
            }
        }

        private void onSearch() {
            CharSequence name = mSearchTextView.getText();
            String keyword = name.toString();
            // An empty keyword clears the results and restores the full station list. Any other
            // keyword empties the station list so that only search results show. Both cases still
            // pass the keyword to doSearch.
            if (keyword.length() == 0) {
                mResultStations.clear();
                onSearchResultChanged();

                mGasStations.clear();
                mGasStations.addAll(mAllGasStations);
            } else {
                mGasStations.clear();
            }
            onStationChanged();

            mNaviPoiGasStationSearch.doSearch(keyword);
        }

        private void onSearchResultChanged() {
            mResultListAdapter.notifyDataSetChanged();

            // The pager is hidden when there are no results; updateFragment can show it again if a
            // picked point exists.
            mMapMessageViewPager.setVisibility(mResultStations.isEmpty() ? View.GONE : View.VISIBLE);
        }

        private void onStationChanged() {
            mStationListAdapter.notifyDataSetChanged();

            // The clear footer shows only while the station list has entries.
            mFootLayout.setVisibility(mGasStations.size() > 0 ? View.VISIBLE : View.GONE);
        }

        private void removeMarkers() {
            // Each marker is taken off the map and destroyed, and the list is emptied so a fresh
            // set can be added.
            while (!mMarkers.isEmpty()) {
                Marker marker = mMarkers.remove(0);
                marker.remove();
                marker.destroy();
            }
        }

        private void updateFragment(int position) {
            // All pages are rebuilt each time, so page indices always match the current results
            // plus the optional picked point.
            mFragments.clear();

            for (int i = 0; i < mResultStations.size(); i++) {
                mFragments.add(NaviSearchGasStationPagerFragment.newInstance(mResultStations.get(i), i, false, isNear));
            }

            if (mCurrentPoint != null) {
                mFragments.add(NaviSearchGasStationPagerFragment.newInstance(mCurrentPoint, mResultStations.size(), true, isNear));

                // Only the picked-point page needs the camera moved here; updateMap does this for
                // station positions.
                if (position == mResultStations.size()) {
                    LatLng mLatLng = new LatLng(mCurrentPoint.getUNGS_LAT(), mCurrentPoint.getUNGS_LNG());
                    MapHelper.animateToPosition(mAMap, mLatLng);
                }
            }

            mPagerAdapter.notifyDataSetChanged();
            mMapMessageViewPager.setVisibility(mFragments.isEmpty() ? View.GONE : View.VISIBLE);

            // A negative position leaves the pager's current page as it is.
            if (position >= 0) {
                mMapMessageViewPager.setCurrentItem(position, true);
            }
        }

        private void updateMap(int position, boolean isStart) {
            // All markers are redrawn because the highlighted one uses different options.
            removeMarkers();

            ArrayList<MarkerOptions> mMarkerOptionsList = new ArrayList<MarkerOptions>();

            for (int i = 0; i < mResultStations.size(); i++) {
                USER_NAVI_GAS_STATION ngs = mResultStations.get(i);
                LatLng mLatLng = new LatLng(ngs.getUNGS_LAT(), ngs.getUNGS_LNG());

                if (i == position) {
                    MapHelper.animateToPosition(mAMap, mLatLng);
                }

                mMarkerOptionsList.add(UserNaviSearchViewHandler.getMarkerOptions(getContext(), i, mLatLng, i == position));
            }

            if (!mResultStations.isEmpty()) {
                mMarkers.addAll(mAMap.addMarkers(mMarkerOptionsList, isStart));
            }

            updateFragment(position);
        }

        private void selectMarker(LatLng mLatLng) {
            // The old picked point is cleared first, so its page drops out on the next rebuild
            // until the new geocode succeeds.
            mCurrentPoint = null;

            // A single marker is reused for the picked point and is moved rather than added again.
            if (mCurrentMarker == null) {
                mCurrentMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_common_pos)).position(mLatLng));
            } else {
                mCurrentMarker.setPosition(mLatLng);
            }

            // Reverse-geocodes the tapped spot with a radius of 200. The answer arrives in
            // onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(mLatLng.latitude, mLatLng.longitude), 200, GeocodeSearch.AMAP);

            mGeocodeSearch.getFromLocationAsyn(query);
        }

        private void switchView() {
            // The right button's text names the view it switches to. The keyboard is shown for the
            // list and hidden for the map.
            if (mMapMainView.getVisibility() == View.VISIBLE) {
                getHeadActivity().getRightTextView().setText("地图");
                mListMainView.setVisibility(View.VISIBLE);
                mMapMainView.setVisibility(View.GONE);
                KeyboardHelper.showKeyboard(mSearchTextView);
            } else {
                getHeadActivity().getRightTextView().setText("列表");
                mListMainView.setVisibility(View.GONE);
                mMapMainView.setVisibility(View.VISIBLE);
                KeyboardHelper.hideKeyboard(getActivity());
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            // The chosen city updates the label and the search city but does not rerun the search.
            switch (requestCode) {
            case REQUEST_CODE_CITY:
                DictItem dictItem = (DictItem) data.getSerializableExtra(DictItem.class.getName());
                mCityTextView.setText(dictItem.getDesc());
                mNaviPoiGasStationSearch.setCity(dictItem.getDesc());
                break;
            }
        }

        @Override
        public void onClick(View view) {
            if (view == mCityTextView) {
                startActivityForResult(NaviCitySelectFragment.getIntent(getContext()), REQUEST_CODE_CITY);
                return;
            }

            // The clear button empties the full station list and then copies that empty list,
            // which clears the station list and hides the footer.
            if (view == mClearView) {
                mAllGasStations.clear();
                mGasStations.clear();
                mGasStations.addAll(mAllGasStations);
                onStationChanged();
                return;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> list, View arg1, int position, long arg3) {
            // Both lists share this listener, so the clicked view decides which list the position
            // indexes. The footer row of the station list holds no station.
            if (list != mResultListView && position >= mGasStations.size()) return;
            // In the result list the position indexes mResultStations; otherwise it indexes
            // mGasStations.
            USER_NAVI_GAS_STATION ngs = list == mResultListView ? mResultStations.get(position) : mGasStations.get(position);
            onClickResult(ngs);
        }

        private GasStationSearch mNaviPoiGasStationSearch = null;
        private GeocodeSearch mGeocodeSearch = null;
        /**
         * The reverse-geocoded spot the user tapped, or null. When present it is always the last
         * pager page.
         */
        private USER_NAVI_GAS_STATION mCurrentPoint = null;
        private Marker mCurrentMarker = null;

        @Override
        protected void onDestroy() {
            // The search is stopped before the markers and the map view are torn down, and the map
            // view is destroyed before the base class.
            mNaviPoiGasStationSearch.stop();

            removeMarkers();

            mMapView.onDestroy();

            super.onDestroy();
        }

        @Override
        protected void onPause() {
            super.onPause();

            // Pause and resume are passed on so the map view follows the fragment's lifecycle.
            mMapView.onPause();
        }

        @Override
        protected void onResume() {
            super.onResume();

            mMapView.onResume();
        }
    }
}
