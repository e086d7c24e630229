/*
 * Lets the user pick a navigation point and hands it back to the caller through setResult, stored
 * under the USER_NAVI_POINT class name. A list panel shows either the saved history or the live
 * POI search results, and a map panel shows the same results as numbered markers with a ViewPager
 * of detail pages. Tapping the map reverse-geocodes the spot into an extra candidate point.
 * mResultPoints is the shared source for the result list, the markers and the pager, and marker
 * index i always matches page i. initView must run before the MapView lifecycle calls and before
 * loadLocalHistory, because both use the fields it creates.
 */
package com.prirevan.gooddriver.ui.activity.navi;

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
import com.prirevan.gooddriver.f.e.NaviHistoryDao;
import com.prirevan.gooddriver.h.KeyboardUtils;
import com.prirevan.gooddriver.h.TextCheckUtils;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POI_POINT;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.navi.route.PoiSearch2;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.fragment.UserNaviSearchFragment;
import com.prirevan.gooddriver.ui.activity.navi.fragment.setting.NaviCitySelectFragment;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserNaviSearchActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AMap.OnMapClickListener, AMap.OnMapLongClickListener, AMap.OnMarkerClickListener
{
    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CITY = 1;

    private TextView mCityTextView;
    private AutoCompleteTextView mSearchTextView;
    private ListView mHistoryListView;
    private ListView mResultListView;
    private TextView mClearTextView;

    private View mListMainView = null;
    private View mMapMainView = null;
    private MapView mMapView = null;
    private AMap mAMap = null;

    private ViewPager mMapMessageViewPager = null;
    private CommonFragmentStatePagerAdapter mPagerAdapter = null;
    private List<Fragment> mFragments = null;

    /**
     * Numbered result markers, kept in the same order as mResultPoints so that indexOf on a
     * clicked marker gives the matching pager page. The tap marker mCurrentMarker is never put in
     * this list.
     */
    private List<Marker> mMarkers = new ArrayList<Marker>();

    // 历史记录相关--------------------------------------------------------------------------------------
    private List<USER_NAVI_POINT> mAllHistoryPoints = null;
    /**
     * One ResultListAdapter class serves both lists; onItemClick tells them apart by the parent
     * view.
     */
    private ResultListAdapter mHistoryListAdapter = null; // 历史记录适配列器
    /**
     * Backing list of the history ListView: either a full copy of mAllHistoryPoints or empty while
     * a query is typed.
     */
    private List<USER_NAVI_POINT> mHistoryPoints = null; // 显示的历史记录

    /**
     * Footer holding the clear-history button; onHistoryChanged decides whether it is shown.
     */
    private FrameLayout mFootView = null;

    // 搜索相关--------------------------------------------------------------------------------------
    private ResultListAdapter mResultListAdapter;
    /**
     * Supplies location updates, the known city and POI results through the overrides and listener
     * set in initView.
     */
    private PoiSearch2 mNaviPoiSearch = null;
    private List<USER_NAVI_POINT> mResultPoints;

    // 地图相关--------------------------------------------------------------------------------------
    private GeocodeSearch mGeocodeSearch = null;
    /**
     * Point built from the last map tap once reverse geocoding succeeds; it is reset to null on
     * every new tap. When set, it adds one extra page after the result pages.
     */
    private USER_NAVI_POINT mCurrentPoint = null;
    /**
     * Single reusable marker for map taps: it is created on the first tap and only moved after
     * that.
     */
    private Marker mCurrentMarker = null;

    private void initView()
    {
        // The right-hand title text reads "地图" while the list is showing; onRightClick swaps it.
        setTopView(null, "地图", true);

        mCityTextView = (TextView) findViewById(R.id.user_navi_search_city_tv);
        mCityTextView.setOnClickListener(this);
        mCityTextView.setText("");

        mSearchTextView = (AutoCompleteTextView) findViewById(R.id.user_navi_search_addr_actv);

        mFootView = (FrameLayout) findViewById(R.id.user_navi_search_foot_fl);
        mFootView.setVisibility(View.GONE);

        mAllHistoryPoints = new ArrayList<USER_NAVI_POINT>();
        mHistoryListView = (ListView) findViewById(R.id.user_navi_search_history_lv);
        mClearTextView = (TextView) mFootView.findViewById(R.id.user_navi_search_clear_tv);
        mClearTextView.setOnClickListener(this);

        mHistoryPoints = new ArrayList<USER_NAVI_POINT>();
        mHistoryListAdapter = new ResultListAdapter(this, mHistoryPoints);
        mHistoryListView.setAdapter(mHistoryListAdapter);
        mHistoryListView.setOnItemClickListener(this);

        mListMainView = findViewById(R.id.user_navi_search_list_fl);

        mMapMainView = findViewById(R.id.user_navi_search_map_fl);
        // The list panel is shown first; the map panel only appears through onRightClick.
        mMapMainView.setVisibility(View.GONE);

        mMapView = (MapView) findViewById(R.id.user_navi_search_mv);
        mAMap = mMapView.getMap();
        // The map and its listeners are set up before PoiSearch2 starts, because location
        // callbacks already move the camera.
        MapHelper.configureControls(mAMap);

        mFragments = new ArrayList<Fragment>();
        mMapMessageViewPager = (ViewPager) findViewById(R.id.user_navi_search_map_message_vp);
        // Selecting a page redraws the markers with that page's marker focused, so swiping the
        // pager moves the map's highlight and camera.
        mMapMessageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Without animation, so swiping does not replay the marker drop each time.
                updateMap(position, false);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
        mPagerAdapter = new CommonFragmentStatePagerAdapter(getSupportFragmentManager(), mFragments);
        mMapMessageViewPager.setAdapter(mPagerAdapter);

        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnMapClickListener(this);
        mAMap.setOnMapLongClickListener(this);
        // Turns on the map's own location layer; distances are still taken from PoiSearch2's start
        // point.
        mAMap.setMyLocationEnabled(true);

        mResultListView = (ListView) findViewById(R.id.user_navi_search_lv);
        mResultPoints = new ArrayList<USER_NAVI_POINT>();
        mResultListAdapter = new ResultListAdapter(this, mResultPoints);
        mResultListView.setAdapter(mResultListAdapter);
        mResultListView.setOnItemClickListener(this);

        mNaviPoiSearch = new PoiSearch2(this)
        {
            // Runs when a location fix arrives. The fix is tagged as type -1, the "my location"
            // entry, and placed at the head of the history.
            @Override
            protected void onLocationChanged(USER_NAVI_POINT point)
            {
                if (point == null)
                    return;

                // Distances in history and results are measured from this start point, not from
                // the point argument.
                LatLng startPoint = mNaviPoiSearch.getStartPoint();

                MapHelper.animateToPosition(mAMap, startPoint);

                point.setUNP_TYPE(-1);
                // 重新计算所有历史记录距离
                for (USER_NAVI_POINT pos_point : mAllHistoryPoints)
                    pos_point.setDistance(AMapUtils.calculateLineDistance(new LatLng(pos_point.getUNP_LAT(), pos_point.getUNP_LNG()), startPoint));
                // Inserted after the distance loop, so the located point itself gets no distance;
                // setData hides distance for type -1 anyway.
                mAllHistoryPoints.add(0, point);

                // An empty result list means the history panel is visible, so the new point is
                // pushed into the shown list as well.
                if (mResultPoints.isEmpty())// 显示的搜索结果为空，说明现在是显示历史记录
                {
                    mHistoryPoints.add(0, point);
                    onHistoryChanged();
                } else
                {
                    // Results stay on screen, so only their distances are refreshed;
                    // mHistoryPoints is left as is until onSearch restores it.
                    for (USER_NAVI_POINT pos_point : mResultPoints)
                        pos_point.setDistance(AMapUtils.calculateLineDistance(new LatLng(pos_point.getUNP_LAT(), pos_point.getUNP_LNG()), startPoint));
                    onSearchResultChanged();
                }
            }

            @Override
            protected void onCityKnown(String city)
            {
                // Drops the "市" suffix from the city name before showing it in the city label.
                mCityTextView.setText(city.replace("市", ""));
            }
        };
        mNaviPoiSearch.setOnSearchResultListener(new PoiSearch2.PoiSearchListener()
        {

            @Override
            public void onSearchResult(List<USER_NAVI_POI_POINT> points)
            {
                if (points == null)
                    return;

                mResultPoints.clear();

                LatLng startPoint = mNaviPoiSearch.getStartPoint();

                for (int i = 0; i < points.size(); i++)
                {
                    USER_NAVI_POI_POINT point = points.get(i);
                    LatLng latLng = point.getLatLng();
                    // Results without coordinates are skipped, so list positions refer only to
                    // points that can be drawn on the map.
                    if (latLng == null)
                        continue;

                    USER_NAVI_POINT new_point = new USER_NAVI_POINT();

                    new_point.setUNP_NAME(point.getName());
                    // The district is used as the address line in the list.
                    new_point.setUNP_ADDRESS(point.getDistrict());
                    new_point.setUNP_LAT(latLng.latitude);
                    new_point.setUNP_LNG(latLng.longitude);
                    // With no start point yet, no distance is set here; it is filled in later by
                    // onLocationChanged.
                    if (startPoint != null)
                        new_point.setDistance(AMapUtils.calculateLineDistance(latLng, startPoint));

                    mResultPoints.add(new_point);
                }

                onSearchResultChanged();
                // Focuses and animates to the first result. With no results, -1 focuses nothing,
                // but a pending tap point can still keep its page.
                updateMap(mResultPoints.isEmpty() ? -1 : 0, true);
            }
        });
        // Starts location and search only after both callbacks are attached.
        mNaviPoiSearch.start();

        mSearchTextView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Searches on every edit, so clearing the box restores the history at once.
                UserNaviSearchActivity.this.onSearch();
            }
        });
        mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Returns true only for the actions handled here, so the IME falls back to its
                // default for the others.
                boolean isHandler = false;
                switch (actionId)
                {
                // A search action ID from the layout's IME options, plus IME_NULL for a hardware
                // enter key; both run the same search as typing does.
                case R.id.user_navi_search_action_search:
                case EditorInfo.IME_NULL: // 回车键
                {
                    isHandler = true;
                    UserNaviSearchActivity.this.onSearch();
                }
                    break;
                }
                return isHandler;
            }
        });

        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener()
        {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode)
            {
                // 1000 is the AMap success code. Any other code leaves mCurrentPoint null, so no
                // page is added for the tap.
                if (rCode == 1000)
                {
                    String building = result.getRegeocodeAddress().getBuilding();
                    String address = result.getRegeocodeAddress().getFormatAddress();
                    LatLonPoint latLonPoint = result.getRegeocodeQuery().getPoint();

                    // With no building name, a name is derived from the formatted address so the
                    // point always has a title.
                    if (TextCheckUtils.isNullOrEmpty(building))
                        building = USER_NAVI.formatAddress(address);

                    mCurrentPoint = new USER_NAVI_POINT();
                    mCurrentPoint.setUNP_NAME(building);
                    mCurrentPoint.setUNP_ADDRESS(address);
                    mCurrentPoint.setUNP_LAT(latLonPoint.getLatitude());
                    mCurrentPoint.setUNP_LNG(latLonPoint.getLongitude());

                    LatLng startPoint = mNaviPoiSearch.getStartPoint();
                    // The distance is only set once a start point exists.
                    if (startPoint != null)
                        mCurrentPoint.setDistance(AMapUtils.calculateLineDistance(new LatLng(mCurrentPoint.getUNP_LAT(), mCurrentPoint.getUNP_LNG()), startPoint));
                    // A focus index equal to the result count matches no result marker, so every
                    // result marker is drawn unfocused. updataFragment then selects the tap
                    // point's page, which is always the last one, and moves the camera there.
                    updateMap(mResultPoints.size(), false);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode)
            {
            }
        });
    }

    private void loadLocalHistory()
    {
        // Reads the saved history off the UI thread, then merges it on the UI thread.
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<USER_NAVI_POINT>>()
        {
            @Override
            protected List<USER_NAVI_POINT> doInBackground()
            {
                return NaviHistoryDao.getHistoryPoints();
            }

            @Override
            protected void onPostExecute(List<USER_NAVI_POINT> result)
            {
                // addAll rather than replace: a location fix that arrived first stays at index 0,
                // ahead of the stored entries.
                if (result != null)
                    mAllHistoryPoints.addAll(result);
                mHistoryPoints.clear();
                // Copies the full history into the shown list even if a query is already typed.
                mHistoryPoints.addAll(mAllHistoryPoints);
                onHistoryChanged();
            }
        }.execute();
    }

    /**
     * Refreshes the history list and sets the footer's visibility.
     */
    private void onHistoryChanged()
    {
        mHistoryListAdapter.notifyDataSetChanged();
        if (mHistoryPoints.size() > 0)
        {
            // The clear button is hidden when nothing is shown, or when the only entry is the
            // located point. There is nothing stored to clear then, and clearing keeps that point.
            if (mHistoryPoints.size() == 1 && mHistoryPoints.get(0).getUNP_TYPE() == -1)
                mFootView.setVisibility(View.GONE);
            else
                mFootView.setVisibility(View.VISIBLE);
        } else
            mFootView.setVisibility(View.GONE);
    }

    /**
     * Swaps the list panel between history and results based on the query text.
     */
    private void onSearch()
    {
        String search_str = mSearchTextView.getText().toString();
        // Empty query: drop the results and show the full history. Non-empty query: hide the
        // history and wait for onSearchResult to fill the results.
        if (search_str.length() == 0)
        {
            mResultPoints.clear();
            onSearchResultChanged();

            mHistoryPoints.clear();
            mHistoryPoints.addAll(mAllHistoryPoints);
            onHistoryChanged();
        } else
        {
            mHistoryPoints.clear();
            onHistoryChanged();
        }

        // Runs for the empty string too; any results for it come back through onSearchResult like
        // any other query.
        mNaviPoiSearch.doSearch(search_str);
    }

    // -----------------------------------------------------------------
    // MapListener
    // -----------------------------------------------------------------

    @Override
    public void onMapClick(LatLng latLng)
    {
        // A short tap and a long press both drop the tap marker and start a reverse geocode.
        selectMarker(latLng);
    }

    @Override
    public void onMapLongClick(LatLng latLng)
    {
        selectMarker(latLng);
    }

    /**
     * 搜索结果改变
     */
    private void onSearchResultChanged()
    {
        // Hides the pager when there are no results. updataFragment later recomputes visibility
        // from the fragment count, which includes the tap point page.
        mResultListAdapter.notifyDataSetChanged();
        if (mResultPoints.isEmpty())
            mMapMessageViewPager.setVisibility(View.GONE);
        else
            mMapMessageViewPager.setVisibility(View.VISIBLE);
    }

    /**
     * 移除所有标志
     */
    private void removeMarkers()
    {
        // Takes each marker off the map and frees it, emptying mMarkers so the indexes can be
        // rebuilt. The tap marker is not touched.
        while (!mMarkers.isEmpty())
        {
            Marker marker = mMarkers.remove(0);
            marker.remove();
            marker.destroy();
        }
    }

    /**
     * 在指定位置添加标志，并获取LatLonPoint对象
     *
     * @param latLng 经纬度
     */
    private void selectMarker(LatLng latLng)
    {
        // The old point is dropped right away, so until geocoding answers no page is added for the
        // tap.
        mCurrentPoint = null;
        if (mCurrentMarker == null)
            mCurrentMarker = mAMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.user_navi_search_poi))
                    .position(latLng));
        else
            mCurrentMarker.setPosition(latLng);

        // Reverse-geocodes within a 200 metre radius using AMap coordinates. The answer comes back
        // in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, "autonavi");
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // The index of a result marker is its page number. An index of -1 means the tap marker,
        // whose page is the last one when a tap point exists.
        int index = mMarkers.indexOf(marker);
        if (index >= 0)
        {
            updateMap(index, false);
            mMapMessageViewPager.setCurrentItem(index, true);
        } else
        {
            if (mCurrentPoint != null)
                mMapMessageViewPager.setCurrentItem(mFragments.size() - 1, true);
        }

        // Returning true tells AMap the click is handled, so its default marker behaviour does not
        // run.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, so the city label and search city stay as they
        // were.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
            case REQUEST_CODE_CITY:
                // The city picker returns a DictCity serialized under its class name.
                com.prirevan.gooddriver.f.d.c.DictCity chinaCity = (com.prirevan.gooddriver.f.d.c.DictCity) data.getSerializableExtra(com.prirevan.gooddriver.f.d.c.DictCity.class.getName());
                mCityTextView.setText(chinaCity.getCityName());
                // The label shows the full name here, unlike onCityKnown, which strips the suffix.
                mNaviPoiSearch.setCity(chinaCity.getCityName());
                return;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == mCityTextView)
            this.startActivityForResult(SettingCommonActivity.getSettingIntent(getContext(), NaviCitySelectFragment.class), REQUEST_CODE_CITY);
        else if (v == mClearTextView)
        {
            // Clears the stored history first, then rebuilds the lists in memory.
            NaviHistoryDao.clearHistoryPoints();

            // 保留当前定位点
            USER_NAVI_POINT locationPoint = null;
            // Looks for the located point, type -1, so it survives the clear.
            for (int i = 0; i < mAllHistoryPoints.size(); i++)
            {
                if (mHistoryPoints.get(i).getUNP_TYPE() == -1)
                {
                    locationPoint = mHistoryPoints.get(i);
                    break;
                }
            }
            mAllHistoryPoints.clear();
            if (locationPoint != null)
                mAllHistoryPoints.add(locationPoint);

            mHistoryPoints.clear();
            mHistoryPoints.addAll(mAllHistoryPoints);
            // With only the located point left, onHistoryChanged hides the footer again.
            onHistoryChanged();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_navi_search);

        // Views and listeners are created before the MapView receives onCreate.
        initView();

        mMapView.onCreate(savedInstanceState);//此方法必须重写

        // History loads after setup, because onPostExecute writes into the lists initView creates.
        loadLocalHistory();
    }

    @Override
    protected void onDestroy()
    {
        // Location and search updates stop before the markers and the map are torn down, so no
        // callback touches a destroyed map.
        mNaviPoiSearch.stop();
        removeMarkers();

        mMapView.onDestroy();//此方法必须重写

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions index the backing list of whichever ListView was tapped.
        if (parent == mResultListView)
        {
            USER_NAVI_POINT point = mResultPoints.get(position);
            // 保存到本地历史记录
            NaviHistoryDao.addPoint(point);
            // 返回
            Intent intent = new Intent();
            intent.putExtra(USER_NAVI_POINT.class.getName(), point);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else
        {
            USER_NAVI_POINT point = mHistoryPoints.get(position);
            // 返回
            Intent intent = new Intent();
            intent.putExtra(USER_NAVI_POINT.class.getName(), point);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mMapView.onPause();//此方法必须重写
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mMapView.onResume();//此方法必须重写
    }

    @Override
    protected void onRightClick()
    {
        // Switches between the list panel and the map panel. The right-hand label names the panel
        // the next click will show.
        if (mMapMainView.getVisibility() == View.VISIBLE)
        {
            getRightTextView().setText("地图");
            mListMainView.setVisibility(View.VISIBLE);
            mMapMainView.setVisibility(View.GONE);

            // The keyboard is shown in list mode and hidden in map mode, so it does not cover the
            // map.
            KeyboardUtils.showKeyboard(mSearchTextView);
        } else
        {
            getRightTextView().setText("列表");
            mListMainView.setVisibility(View.GONE);
            mMapMainView.setVisibility(View.VISIBLE);

            KeyboardUtils.hideKeyboard(this);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Builds a numbered pin as a view for BitmapDescriptorFactory.fromView. index is the 1-based
     * label the user sees.
     */
    private View getPointView(boolean hasFocus, int index)
    {
        TextView point_view = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_user_navi_number_point, null);
        point_view.setBackgroundResource(hasFocus ? R.drawable.user_navi_search_result_mappoint_sel : R.drawable.user_navi_search_result_mappoint_nor);
        point_view.setText(index + "");
        return point_view;
    }

    /**
     * 更新地图搜索结果
     */
    private void updateMap(int focus_index, boolean is_animate)
    {
        removeMarkers();

        ArrayList<MarkerOptions> options = new ArrayList<MarkerOptions>();
        // Markers are added in mResultPoints order, which keeps the marker, result and page
        // indexes the same.
        for (int i = 0; i < mResultPoints.size(); i++)
        {
            USER_NAVI_POINT point = mResultPoints.get(i);
            LatLng latLng = new LatLng(point.getUNP_LAT(), point.getUNP_LNG());
            if (i == focus_index)
            {
                MapHelper.animateToPosition(mAMap, latLng);
                options.add(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromView(getPointView(true, i + 1)))
                        .zIndex(1)
                        .anchor(0.5f, 1)
                        .title((i + 1) + ""));
            } else
            {
                options.add(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromView(getPointView(false, i + 1)))
                        .zIndex(0)
                        .anchor(0.5f, 1)
                        .title((i + 1) + ""));
            }
        }
        // Markers are added in one batch. is_animate turns on AMap's drop animation, which only
        // fresh search results use.
        if (!mResultPoints.isEmpty())
            mMarkers.addAll(mAMap.addMarkers(options, is_animate));

        updataFragment(focus_index);
    }

    private void updataFragment(int focus_index)
    {
        // Recreates every page, with result pages at 0 to n-1 and the tap point, if any, at page
        // n.
        mFragments.clear();
        for (int i = 0; i < mResultPoints.size(); i++)
            mFragments.add(UserNaviSearchFragment.newInstance(mResultPoints.get(i), i, false));

        // 当前选中的地图点
        if (mCurrentPoint != null)
        {
            mFragments.add(UserNaviSearchFragment.newInstance(mCurrentPoint, mResultPoints.size(), true));
            // focus_index equal to n is how onRegeocodeSearched asks to show the tap point; result
            // focus is handled in updateMap.
            if (focus_index == mResultPoints.size())
                MapHelper.animateToPosition(mAMap, new LatLng(mCurrentPoint.getUNP_LAT(), mCurrentPoint.getUNP_LNG()));
        }

        // The fragment list was replaced in place, so the adapter must be told to reload its
        // pages.
        mPagerAdapter.notifyDataSetChanged();// 需要重新加载
        mMapMessageViewPager.setVisibility(mFragments.isEmpty() ? View.GONE : View.VISIBLE);
        // -1 leaves the current page alone, for example when a search returns nothing.
        if (focus_index >= 0)
            mMapMessageViewPager.setCurrentItem(focus_index, true);
    }

    /**
     * Row adapter for both the history and the result lists. It shows name, address and a
     * formatted distance.
     */
    private class ResultListAdapter extends BaseCommonAdapter<USER_NAVI_POINT>
    {
        public ResultListAdapter(Context context, List<USER_NAVI_POINT> list)
        {
            super(context, list);
        }

        @Override
        public ListItemView findView()
        {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView
        {
            private TextView mNameTextView = null;
            private TextView mAddrTextView = null;
            private TextView mDistanceTextView = null;

            ListItemView()
            {
                super(R.layout.item_user_navi_search);
                initView();
            }

            private void initView()
            {
                mNameTextView = (TextView) findViewById(R.id.item_user_navi_search_name_tv);
                mAddrTextView = (TextView) findViewById(R.id.item_user_navi_search_addr_tv);
                mDistanceTextView = (TextView) findViewById(R.id.item_user_navi_search_distance_tv);
            }

            @Override
            public void setData(USER_NAVI_POINT point)
            {
                // Type -1 marks the located point. It is labelled "我的位置", shows name and address
                // on two lines, and hides the distance.
                if (point.getUNP_TYPE() == -1)// 自己定位到的我的地址
                {
                    mNameTextView.setText("我的位置");
                    mAddrTextView.setText(point.getUNP_NAME() + "\n" + point.getUNP_ADDRESS());
                    mDistanceTextView.setVisibility(View.GONE);
                } else
                {
                    mNameTextView.setText(point.getUNP_NAME());
                    mAddrTextView.setText(point.getUNP_ADDRESS());

                    // A distance of -1 means not known, so the distance view is hidden; recycled
                    // rows turn it back on in the else branch.
                    if (point.getDistance() == -1)
                        mDistanceTextView.setVisibility(View.GONE);
                    else
                    {
                        mDistanceTextView.setText(NumberTextFormatter.formatDistance(point.getDistance()));
                        mDistanceTextView.setVisibility(View.VISIBLE);

                    }
                }
            }
        }
    }
}
