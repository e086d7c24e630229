/*
 * Lets the user pick a navigation point from a live place search, from stored history or by
 * tapping the map, and returns it to the calling activity. onCreateFragmentView puts the city
 * label and search box into the header, then builds FragmentView, which wires a list mode and a
 * map mode around one shared result list. Each edit of the search text runs onSearch, which hides
 * the history and asks PoiSearch2 for places. The places are converted into mResultPoints, and
 * updateMap redraws numbered markers and rebuilds the pager pages so that page i matches marker i,
 * with one extra last page for a point picked on the map by reverse geocoding. Choosing a row
 * calls setResult, which puts the point in the activity result and finishes.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.annotation.SuppressLint;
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
import com.prirevan.gooddriver.navi.route.PoiSearch2;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.database.dict.model.DictItem;
import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POI_POINT;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.activity.navi.fragment.setting.NaviCitySelectFragment;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentStatePagerAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询地点
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class UserNaviSearchPointFragment extends NaviCommonActivity.BaseNaviFragment {

    /**
     * Builds the launch intent through the navi activity helper and wraps it with setNoScrollView.
     * The caller receives the chosen point through the extra that setResult keys by the
     * USER_NAVI_POINT class name.
     */
    public static Intent getIntent(Context context) { // 获取跳转意图
        return CommonFragmentActivity.setNoScrollView(NaviCommonActivity.getNaviIntent(context, UserNaviSearchPointFragment.class));
    }

    /**
     * Both views live in the header layout inflated by onCreateFragmentView, so they belong to the
     * outer fragment. They must be assigned before FragmentView is constructed, because initView
     * uses them at once.
     */
    private AutoCompleteTextView mSearchTextView;
    private TextView mCityTextView;

    /**
     * Holds the body views and all search state for one onCreateFragmentView call, and handles
     * clicks on the city label, the clear-history footer and both lists.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, AdapterView.OnItemClickListener {
        /**
         * Request code for the city picker, matched in onActivityResult.
         */
        private static final int REQUEST_CODE_CITY = 1;

        private ListView mHistoryListView;
        private BaseAdapter mResultListAdapter;
        private ListView mResultListView;
        /**
         * Current search results. Index i here is also marker i in mMarkers and page i in
         * mFragments, and updateMap and the marker click handler rely on that match.
         */
        private List<USER_NAVI_POINT> mResultPoints;

        private View mListMainView = null;
        private View mMapMainView = null;
        private MapView mMapView = null;
        private AMap mAMap = null;
        private ViewPager mMapMessageViewPager = null;
        private CommonFragmentStatePagerAdapter mPagerAdapter = null;
        /**
         * Pager pages: one per result, plus one last page for mCurrentPoint while it is set.
         */
        private List<Fragment> mFragments = null;
        /**
         * Only result markers go here. The tapped-location marker is kept in mCurrentMarker, so
         * removeMarkers leaves it on the map.
         */
        private List<Marker> mMarkers = new ArrayList<>();

        /**
         * mHistoryPoints is the displayed copy of this list; onSearch empties it while a query is
         * typed and refills it when the query is cleared.
         */
        private List<USER_NAVI_POINT> mAllHistoryPoints = null; // 所有的历史地点
        private BaseAdapter mHistoryListAdapter = null;
        private List<USER_NAVI_POINT> mHistoryPoints = null;
        private View mFootLayout = null;
        private View mClearView = null;

        private PoiSearch2 mNaviPoiSearch = null;
        private GeocodeSearch mGeocodeSearch = null;
        /**
         * Point resolved from the last map tap. It is reset to null on each tap and only set again
         * when the reverse lookup succeeds.
         */
        private USER_NAVI_POINT mCurrentPoint = null;
        private Marker mCurrentMarker = null;

        /**
         * initView must run before mMapView.onCreate because it is what looks up mMapView. The
         * history load is asynchronous and fills the list later.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_user_navi_search_point);

            initView();
            mMapView.onCreate(savedInstanceState);
            loadLocalHistory();
        }

        private void initView() {
            mCityTextView.setOnClickListener(this);
            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right header text names the mode the next tap switches to. Going to list
                    // mode shows the keyboard for typing, and going to map mode hides it.
                    if (mMapMainView.getVisibility() == View.VISIBLE) {
                        getHeadActivity().getRightTextView().setText("地图");
                        mListMainView.setVisibility(View.VISIBLE);
                        mMapMainView.setVisibility(View.GONE);
                        KeyboardHelper.showKeyboard(mSearchTextView);
                    } else {
                        getHeadActivity().getRightTextView().setText("列表");
                        mListMainView.setVisibility(View.GONE);
                        mMapMainView.setVisibility(View.VISIBLE);
                        KeyboardHelper.hideKeyboard(UserNaviSearchPointFragment.this.getActivity());
                    }
                }
            });

            // Created before loadLocalHistory and the location callback, because both add to it.
            mAllHistoryPoints = new ArrayList<>();
            // 历史列表
            mHistoryListView = (ListView) findViewById(R.id.user_navi_search_point_history);
            mFootLayout = View.inflate(getContext(), R.layout.activity_menu_user_navi_history_foot, null); // 底部
            mFootLayout.setVisibility(View.GONE);
            mClearView = mFootLayout.findViewById(R.id.menu_navi_history_clear);
            mClearView.setOnClickListener(this);
            // The footer is added before setAdapter. It becomes the row after the last history
            // point, which onItemClick skips by its bounds check.
            mHistoryListView.addFooterView(mFootLayout); // 将底部添加到列表
            mHistoryPoints = new ArrayList<>();
            mHistoryListAdapter = new UserNaviSearchViewHandler.NaviResultListAdapter(getContext(), mHistoryPoints); // 历史列表适配器
            mHistoryListView.setAdapter(mHistoryListAdapter);
            mHistoryListView.setOnItemClickListener(this);

            // 地图模式界面
            mListMainView = findViewById(R.id.user_navi_search_point_list_main);
            mMapMainView = findViewById(R.id.user_navi_search_point_map_main);
            mMapMainView.setVisibility(View.GONE); // 隐藏掉
            mMapView = (MapView) findViewById(R.id.user_navi_search_point_map);
            mAMap = mMapView.getMap();
            MapHelper.configureControls(mAMap);
            mFragments = new ArrayList<>();
            mMapMessageViewPager = (ViewPager) findViewById(R.id.user_navi_search_point_map_viewpager);
            mMapMessageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Swiping the pager highlights the matching marker and pans to it, passing
                    // false so addMarkers is not asked to move the camera.
                    updateMap(position, false);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            mPagerAdapter = new CommonFragmentStatePagerAdapter(UserNaviSearchPointFragment.this.getChildFragmentManager(), mFragments);
            mMapMessageViewPager.setAdapter(mPagerAdapter);
            mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() { // 设置自标点击事件
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // A result marker's list index is its page index, so the pager follows it. Any
                    // other marker, such as the tapped-point marker, jumps to the last page, which
                    // is the picked-point page only while mCurrentPoint is set. Returning true
                    // consumes the click.
                    int index = mMarkers.indexOf(marker);
                    if (index >= 0) {
                        updateMap(index, false);
                        mMapMessageViewPager.setCurrentItem(index, true);
                    } else {
                        if (mCurrentPoint != null) {
                            mMapMessageViewPager.setCurrentItem(mFragments.size() - 1, true);
                        }
                    }
                    return true;
                }
            });
            mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // A tap and a long press both pick a point by reverse geocoding.
                    selectMarker(latLng);
                }
            });
            mAMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {
                    selectMarker(latLng);
                }
            });
            mAMap.setMyLocationEnabled(true);

            mResultListView = (ListView) findViewById(R.id.user_navi_search_point_list);
            mResultPoints = new ArrayList<>();
            mResultListAdapter = new UserNaviSearchViewHandler.NaviResultListAdapter(getContext(), mResultPoints);
            mResultListView.setAdapter(mResultListAdapter);
            mResultListView.setOnItemClickListener(this);

            mNaviPoiSearch = new PoiSearch2(getContext()) {

                @Override
                protected void onCityKnown(String city) {
                    // Drops the character "市" from the city name, so "北京市" is shown as "北京".
                    mCityTextView.setText(city.replace("市", ""));
                }

                @Override
                protected void onLocationChanged(USER_NAVI_POINT point) {
                    // Recomputes the straight-line distance of every history point from the new
                    // start point, then puts the location first, marked as type -1. With no
                    // results on screen it also heads the displayed history; otherwise only the
                    // result distances are refreshed.
                    if (point != null) {
                        LatLng startPoint = mNaviPoiSearch.getStartPoint();
                        MapHelper.animateToPosition(mAMap, startPoint);

                        // 将其添加到历史列表首行
                        point.setUNP_TYPE(-1); // 表示这是当前位置
                        // 更新历时点的距离信息
                        for (USER_NAVI_POINT historyPoint : mAllHistoryPoints) {
                            historyPoint.setDistance(AMapUtils.calculateLineDistance(
                                    new LatLng(historyPoint.getUNP_LAT(), historyPoint.getUNP_LNG()), startPoint));
                        }
                        mAllHistoryPoints.add(0, point);

                        if (mResultPoints.isEmpty()) {
                            mHistoryPoints.add(0, point);
                            onHistoryChanged(); // 更新列表
                        } else {
                            // 更新最新结果距离信息
                            for (USER_NAVI_POINT mResultPoint : mResultPoints) {
                                mResultPoint.setDistance(AMapUtils.calculateLineDistance(
                                        new LatLng(mResultPoint.getUNP_LAT(), mResultPoint.getUNP_LNG()),
                                        startPoint));
                            }
                            onSearchResultChanged();
                        }
                    }
                }
            };
            mNaviPoiSearch.setOnSearchResultListener(new PoiSearch2.PoiSearchListener() {
                @Override
                public void onSearchResult(List<USER_NAVI_POI_POINT> poiPoints) {
                    // A null result leaves the previous results on screen.
                    if (poiPoints == null) {
                        return;
                    }

                    // Places without a coordinate are dropped, so a result index need not equal
                    // its index in poiPoints. The district is stored as the address, and the
                    // distance stays unset until a start point is known.
                    mResultPoints.clear();
                    LatLng startPoint = mNaviPoiSearch.getStartPoint();
                    for (int i = 0; i < poiPoints.size(); i++) {
                        USER_NAVI_POI_POINT poiPoint = poiPoints.get(i);
                        LatLng latLng = poiPoint.getLatLng();
                        if (latLng != null) {
                            USER_NAVI_POINT point = new USER_NAVI_POINT();
                            point.setUNP_NAME(poiPoint.getName());
                            point.setUNP_ADDRESS(poiPoint.getDistrict());
                            point.setUNP_LAT(latLng.latitude);
                            point.setUNP_LNG(latLng.longitude);
                            if (startPoint != null) {
                                point.setDistance(AMapUtils.calculateLineDistance(latLng, startPoint));
                            }
                            mResultPoints.add(point);
                        }
                    }

                    onSearchResultChanged();
                    // Highlights and pans to the first result, or passes -1 for none, and lets
                    // addMarkers move the camera.
                    updateMap(mResultPoints.isEmpty() ? -1 : 0, true);
                }
            });
            mNaviPoiSearch.start();

            mSearchTextView.addTextChangedListener(new TextWatcher() { // 实时搜索
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit searches, including clearing the box, which brings the history
                    // back.
                    onSearch();
                }
            });
            mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The keyboard search key reruns the query. Returning true stops further
                    // handling of that key.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 软键盘搜索事件
                        onSearch();
                        return true;
                    }
                    return false;
                }
            });
            mGeocodeSearch = new GeocodeSearch(getContext());
            mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    // The name is the building name, or else the formatted address passed through
                    // USER_NAVI.formatAddress. The coordinates come from the query, so they are
                    // the tapped spot itself. A failed lookup leaves mCurrentPoint null, so the
                    // tapped marker gets no page.
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) { // 成功时
                        // 地址名
                        String poiName = regeocodeResult.getRegeocodeAddress().getBuilding();
                        // 地址
                        String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        LatLonPoint latLonPoint = regeocodeResult.getRegeocodeQuery().getPoint();
                        if (StringUtils.isNullOrEmpty(poiName)) {
                            poiName = USER_NAVI.formatAddress(address);
                        }

                        mCurrentPoint = new USER_NAVI_POINT();
                        mCurrentPoint.setUNP_NAME(poiName);
                        mCurrentPoint.setUNP_ADDRESS(address);
                        mCurrentPoint.setUNP_LAT(latLonPoint.getLatitude());
                        mCurrentPoint.setUNP_LNG(latLonPoint.getLongitude());
                        LatLng startPoint = mNaviPoiSearch.getStartPoint();
                        if (startPoint != null) {
                            mCurrentPoint.setDistance(AMapUtils.calculateLineDistance(
                                    new LatLng(mCurrentPoint.getUNP_LAT(), mCurrentPoint.getUNP_LNG()), startPoint));
                        }
                        // Index mResultPoints.size() is the last page that updateFragment adds for
                        // mCurrentPoint. With 10 results, position 10 selects and pans to the 11th
                        // page.
                        updateMap(mResultPoints.size(), false);
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

                }
            });
        }

        private void loadLocalHistory() { // 加载本地历史记录
            // doInBackground reads the stored history off the UI thread. onPostExecute appends it
            // after anything already present, such as the live location if it came first, then
            // replaces the displayed history with the full list.
            new ResultTask<List<USER_NAVI_POINT>>() {
                @Override
                protected List<USER_NAVI_POINT> doInBackground() {
                    return UserNaviOperation.getHistoryPoints();
                }

                @Override
                protected void onPostExecute(List<USER_NAVI_POINT> result) {
                    if (result != null) {
                        mAllHistoryPoints.addAll(result);
                    }

                    mHistoryPoints.clear();
                    mHistoryPoints.addAll(mAllHistoryPoints);
                    onHistoryChanged();
                }
            }.execute();
        }

        private void onHistoryChanged() { // 历史列表改变后显示更新
            mHistoryListAdapter.notifyDataSetChanged();
            // The clear footer is hidden when the list is empty or holds only the live location,
            // since no stored entry is left to clear.
            if (mHistoryPoints.size() <= 0 || (mHistoryPoints.size() == 1 && mHistoryPoints.get(0).getUNP_TYPE() == -1)) {
                mFootLayout.setVisibility(View.GONE); // 没有或只有当前位置不显示
            } else {
                mFootLayout.setVisibility(View.VISIBLE);
            }
        }

        private void onSearch() { // 搜索
            // An empty query clears the results and shows the full history, while any text hides
            // the history so only results show. doSearch is called in both cases.
            String value = mSearchTextView.getText().toString();
            if (value.length() == 0) {
                mResultPoints.clear();
                onSearchResultChanged();

                mHistoryPoints.clear();
                mHistoryPoints.addAll(mAllHistoryPoints);
            } else {
                mHistoryPoints.clear();
            }
            onHistoryChanged();

            mNaviPoiSearch.doSearch(value);
        }

        private void onSearchResultChanged() { // 搜索结果发生变化时显示更新
            mResultListAdapter.notifyDataSetChanged();
            // Only results are counted here; updateFragment also counts the picked-point page when
            // it sets the same visibility.
            mMapMessageViewPager.setVisibility(mResultPoints.isEmpty() ? View.GONE : View.VISIBLE);
        }

        private void removeMarkers() {
            // Each marker is taken out of the list, off the map and destroyed.
            while (!mMarkers.isEmpty()) {
                Marker marker = mMarkers.remove(0);
                marker.remove();
                marker.destroy();
            }
        }

        private void selectMarker(LatLng latLng) {
            // The previous pick is dropped at once, so no old point is shown while the new lookup
            // runs. One marker is created and then only moved.
            mCurrentPoint = null;
            if (mCurrentMarker == null) {
                mCurrentMarker = mAMap.addMarker(new MarkerOptions()
                        .anchor(0.5F, 1F)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_user_navi_search_marker_selected))
                        .position(latLng));
            } else {
                mCurrentMarker.setPosition(latLng);
            }
            // Searches within 200 meters of the tap, with GeocodeSearch.AMAP as the coordinate
            // type.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, // 范围200米(这里解析不一定精确，此处只是用作在地图选取后获取地址显示)
                    GeocodeSearch.AMAP);
            mGeocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        }

        /**
         * Rebuilds every page. The last argument to newInstance is true only for the picked-point
         * page. A negative position leaves the current page alone.
         */
        private void updateFragment(int position) {
            // 生成所有的点信息视图
            mFragments.clear();
            for (int i = 0; i < mResultPoints.size(); i++) {
                mFragments.add(NaviSearchPagerFragment.newInstance(mResultPoints.get(i), i, false));
            }

            if (mCurrentPoint != null) {
                mFragments.add(NaviSearchPagerFragment.newInstance(mCurrentPoint, mResultPoints.size(), true));
                if (position == mResultPoints.size()) {
                    MapHelper.animateToPosition(mAMap, new LatLng(mCurrentPoint.getUNP_LAT(), mCurrentPoint.getUNP_LNG()));
                }
            }
            mPagerAdapter.notifyDataSetChanged();
            mMapMessageViewPager.setVisibility(mFragments.isEmpty() ? View.GONE : View.VISIBLE);

            if (position >= 0) {
                mMapMessageViewPager.setCurrentItem(position, true);
            }
        }

        /**
         * Draws one marker per result, with the one at position selected and the camera panned to
         * it, then rebuilds the pages. -1 selects nothing, and mResultPoints.size() selects no
         * result marker, so updateFragment pans to mCurrentPoint instead.
         */
        private void updateMap(int position, boolean moveToCenter) { // 跟新地图，其中position表示第几个位置
            removeMarkers();

            ArrayList<MarkerOptions> markerOptionses = new ArrayList<>();
            for (int i = 0; i < mResultPoints.size(); i++) {
                USER_NAVI_POINT point = mResultPoints.get(i);
                LatLng latLng = new LatLng(point.getUNP_LAT(), point.getUNP_LNG());
                if (i == position) {
                    MapHelper.animateToPosition(mAMap, latLng);
                }
                MarkerOptions markerOptions = UserNaviSearchViewHandler.getMarkerOptions(getContext(), i, latLng, i == position);
                markerOptionses.add(markerOptions);
            }

            if (!mResultPoints.isEmpty()) {
                // With no results nothing is added, so no markers stay on the map after
                // removeMarkers.
                mMarkers.addAll(mAMap.addMarkers(markerOptionses, moveToCenter));
            }
            updateFragment(position);
        }

        @Override
        public void onClick(View v) {
            if (v == mCityTextView) { // 选择城市
                // Started from the outer fragment, so the result comes back to onActivityResult.
                UserNaviSearchPointFragment.this.startActivityForResult(NaviCitySelectFragment.getIntent(getContext()),
                        REQUEST_CODE_CITY);
            } else if (v == mClearView) { // 清理历史记录
                // Clears stored history, then keeps only the live-location entry (type -1) in
                // memory.
                UserNaviOperation.clearHistoryPoints();

                USER_NAVI_POINT currentPoint = null;
                for (int i = 0; i < mAllHistoryPoints.size(); i++) {
                    if (mHistoryPoints.get(i).getUNP_TYPE() == -1) {
                        currentPoint = mHistoryPoints.get(i);
                        break;
                    }
                }

                mAllHistoryPoints.clear();
                if (currentPoint != null) {
                    mAllHistoryPoints.add(currentPoint);
                }

                mHistoryPoints.clear();
                mHistoryPoints.addAll(mAllHistoryPoints);
                onHistoryChanged();
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CITY) {
                // The picked DictItem's description is shown as the city and used as the search
                // city.
                DictItem dictItem = (DictItem) data.getSerializableExtra(DictItem.class.getName());
                mCityTextView.setText(dictItem.getDesc());
                mNaviPoiSearch.setCity(dictItem.getDesc());
            }
        }

        @Override
        protected void onDestroy() {
            // The search is stopped and markers removed before the map view is destroyed.
            mNaviPoiSearch.stop();
            removeMarkers();
            mMapView.onDestroy();
            super.onDestroy();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 点击了某一项
            // A result row is saved to history, then returned. A history row is returned without
            // being saved again.
            if (parent == mResultListView) {
                USER_NAVI_POINT item = mResultPoints.get(position);
                UserNaviOperation.addPoint(item); // 添加到本地历史

                UserNaviSearchPointFragment.this.setResult(item); // 设置结果
            } else if (position < mHistoryPoints.size()) { // 底部行不对应历史地点
                USER_NAVI_POINT item = mHistoryPoints.get(position);

                UserNaviSearchPointFragment.this.setResult(item); // 设置结果
            }
        }

        @Override
        protected void onPause() {
            super.onPause();
            // MapView gets the host's pause and resume callbacks forwarded, as the map SDK
            // requires.
            mMapView.onPause();
        }

        @Override
        protected void onResume() {
            super.onResume();
            mMapView.onResume();
        }
    }

    /**
     * Stores the point under its class name, sets RESULT_OK on the hosting activity and finishes.
     */
    private void setResult(USER_NAVI_POINT item) {
        Intent data = new Intent();
        data.putExtra(USER_NAVI_POINT.class.getName(), item);
        getActivity().setResult(Activity.RESULT_OK, data);
        finish();
    }


    @SuppressLint("InflateParams")
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                                      Bundle savedInstanceState) {
        // The keyboard starts hidden, and the window resizes when it appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // "地图" is the same text the toggle handler sets for list mode, which is shown first.
        setTopView(null, "地图", true);

        // The header row is inflated into the activity's head view, and its city and search views
        // are stored in the outer fields.
        View topView = View.inflate(inflater.getContext(),
                R.layout.activity_user_navi_search_point_top, (ViewGroup) getHeadActivity().getHeadView());
        mCityTextView = (TextView) topView.findViewById(R.id.user_navi_search_point_city);
        mCityTextView.setText("");
        mSearchTextView = (AutoCompleteTextView) topView.findViewById(R.id.user_navi_search_point_text);

        return new FragmentView(inflater, container, savedInstanceState);
    }
}
