/*
 * Lets the user pick a destination and send it as a navigation request to the vehicle's rear-view
 * mirror. Typing in the header search box runs keyword searches through PoiSearch2. While there
 * are no keyword hits, the search list shows the current location followed by saved history.
 * Picking a row switches to the map, centres a pin there, and runs a 500 m nearby POI search that
 * fills the result list under the map. A row chosen there becomes mSelectPoint, which the send
 * button uploads. If the launching intent carries an in-progress LocationShare, the screen opens
 * on the map with that request shown and deletable, and sending is disabled while the selection
 * matches it.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.gaode.map.MapIcons;
import com.prirevan.gooddriver.navi.route.PoiSearch2;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.LocationShare;
import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.net.task.AddNavigationTask;
import com.prirevan.gooddriver.net.task.CancelNavigationTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class MirrorNaviSearchFragment extends VehicleCommonActivity.BaseVehicleFragment {

    private AutoCompleteTextView mSearchTextView;

    /**
     * Opens this screen for the current vehicle with a no-scroll container, and returns the intent
     * it started with.
     */
    public static Intent start(Context context) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, MirrorNaviSearchFragment.class);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
        return intent;
    }

    /**
     * Opens the screen for the given vehicle. A non-null rideRequest is stored as JSON under the
     * LocationShare class name, and the FragmentView constructor parses it back from that key.
     */
    public static void start(Context context, int userVehicleId, LocationShare rideRequest) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, MirrorNaviSearchFragment.class, userVehicleId);
        if (rideRequest != null) {
            // 设置上次预约
            intent.putExtra(LocationShare.class.getName(), rideRequest.toJson());
        }
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keyboard starts hidden and the window resizes around it; setRideRequest shows the
        // keyboard later, but only when there is no active request.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getHeadActivity().setTopView(null);
        // The search box lives in the header rather than the fragment layout. mSearchTextView must
        // be assigned here, before FragmentView is built, because its initView attaches listeners
        // to it.
        View titleView = View.inflate(inflater.getContext(), R.layout.mirror_navi_search_title, (ViewGroup) getHeadActivity().getHeadView());
        mSearchTextView = (AutoCompleteTextView) titleView.findViewById(R.id.mirror_navi_search_title_et);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds all screen state. mSearchResultList backs the keyword/history list, mResultList backs
     * the nearby list under the map, and mSelectPoint is the point the send button uploads.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, AdapterView.OnItemClickListener {

        private USER_VEHICLE mVehicle;

        private View mListMainView = null;
        private List<USER_NAVI_POINT> mSearchPoints = null;
        private List<USER_NAVI_POINT> mHistoryPoints = null;
        private ListView mResultListView = null;
        private List<USER_NAVI_POINT> mResultList;
        private ListView mSearchListView;
        private List<USER_NAVI_POINT> mSearchResultList;

        // 之前的预约
        private View mOldView = null;

        private TextView mOldAddressTextView = null;
        private TextView mOldTimeTextView = null;
        private View mOldDeleteView = null;

        // 地图
        private View mMapMainView = null;
        private MapView mMapView = null;
        private AMap mAMap = null;
        private Marker mCenterMarker;

        private PoiSearch2 mNaviPoiSearch = null;
        private PoiSearch mPoiSearch = null;
        private USER_NAVI_POINT mLocation;

        private Button mSendButton;

        private LocationShare mUserRideRequest;

        /**
         * Attached only on a finger-down touch on the map and detached on the first finish.
         * Programmatic camera moves from changePoint or a result-row tap therefore do not start a
         * nearby search.
         */
        private AMap.OnCameraChangeListener onCameraChangeListener = new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LogHelper.d("OnCameraChangeListener", "onCameraChangeFinish:" + cameraPosition);
                mAMap.setOnCameraChangeListener(null);

                // postAddCenter pins the marker by screen pixels, and its position here is taken
                // as the map point the user panned to.
                if (mCenterMarker == null) {
                    return;
                }
                LatLng center = mCenterMarker.getPosition();
                if (center == null) {
                    return;
                }
                // A pan that lands within 10 m of the first listed result is ignored; for example,
                // a tap without a drag leaves the list untouched.
                if (!mResultList.isEmpty()) {
                    USER_NAVI_POINT userNaviPoint = mResultList.get(0);
                    LatLng userLatLng = new LatLng(userNaviPoint.getUNP_LAT(), userNaviPoint.getUNP_LNG());
                    float distance = AMapUtils.calculateLineDistance(center, userLatLng);
                    if (distance <= 10) {
                        return;
                    }
                }
                // isRef true makes the nearby search replace the list and select its first hit.
                searchArround(center, true);
            }
        };

        /**
         * Each edit in the search box starts a keyword search; changeTitle removes this watcher so
         * programmatic title changes do not.
         */
        private TextWatcher mTextWatcher = new TextWatcher() {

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
        };

        /**
         * Null until setSelectPoint is first called from changePoint, a nearby search with isRef
         * true, or a result-row tap.
         */
        private USER_NAVI_POINT mSelectPoint = null;

        /**
         * Order matters: initView creates the lists, adapters and map that loadLocalHistory and
         * setRideRequest use, and mMapView.onCreate must run before the map is shown.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.mirror_navi_search);

            initView();

            mMapView.onCreate(savedInstanceState);

            loadLocalHistory(); // 历史数据

            mVehicle = MirrorNaviSearchFragment.this.getVehicle(); // 车辆信息

            String json = MirrorNaviSearchFragment.this.getActivity().getIntent().getStringExtra(LocationShare.class.getName());
            // Reads back the request stored by start(context, userVehicleId, rideRequest); without
            // that extra, mUserRideRequest stays null and the list view opens with the keyboard.
            mUserRideRequest = json != null ? (LocationShare) new LocationShare().parseJson(json) : null;
            setRideRequest(mUserRideRequest);
        }

        /**
         * Moves the camera to the point and pins the marker after a delay. It then resets the
         * result list to just this point and selects it. The nearby search runs with isRef false,
         * so its hits are appended and the chosen point stays first. Until that async search
         * answers, the list shows only the chosen point.
         */
        private void changePoint(final USER_NAVI_POINT userNaviPoint) {
            LatLng latLng = new LatLng(userNaviPoint.getUNP_LAT(), userNaviPoint.getUNP_LNG());
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

            postAddCenter(latLng);

            mResultList.clear();
            mResultList.add(userNaviPoint);
            setSelectPoint(userNaviPoint);

            searchArround(latLng, false);
            mResultListAdapter.notifyDataSetChanged();
        }

        /**
         * Detaches the watcher around setText so that showing a chosen name does not run onSearch
         * and replace the results.
         */
        private void changeTitle(String title) {
            mSearchTextView.removeTextChangedListener(mTextWatcher);
            mSearchTextView.setText(title);
            mSearchTextView.addTextChangedListener(mTextWatcher);
        }

        // 删除地图预约
        private void delete(final LocationShare rideRequest) {
            new CancelNavigationTask(rideRequest).start(new DialogTaskListener(getContext(), R.string.dialog_message_wait) {

                @Override
                public void onSucceed(Object result) {
                    MessageHelper.showSuccessToast("删除成功");
                    mOldView.setVisibility(View.GONE);
                    // 更新数据
                    mUserRideRequest = null;
                    mSendButton.setBackgroundResource(R.drawable.common_corner_small_blue);
                    mSendButton.setEnabled(true);
                    MirrorNaviSearchFragment.this.finish();
                }
            });
        }

        private USER_NAVI_POINT getSelectPoint() {
            return mSelectPoint;
        }

        private void hideKeyboard() {
            KeyboardHelper.hideKeyboard(MirrorNaviSearchFragment.this.getActivity());
        }

        @SuppressLint("ClickableViewAccessibility")
        private void initView() {
            mListMainView = findViewById(R.id.mirror_navi_search_list_ll);
            mSearchPoints = new ArrayList<>();
            mHistoryPoints = new ArrayList<>();

            mSearchListView = (ListView) findViewById(R.id.mirror_navi_search_lv);
            // 搜索结果列表
            mSearchResultList = new ArrayList<>();
            mSearchListAdapter = new ResultListAdapter(getContext(), mSearchResultList, ResultListAdapter.TYPE_SEARCH);
            mSearchListView.setAdapter(mSearchListAdapter);
            mSearchListView.setOnItemClickListener(this);

            // 之前的预约
            mOldView = findViewById(R.id.mirror_navi_search_old_ll);
            mOldView.setVisibility(View.GONE);
            mOldAddressTextView = (TextView) findViewById(R.id.mirror_navi_search_old_address_tv);
            mOldTimeTextView = (TextView) findViewById(R.id.mirror_navi_search_old_time_tv);
            mOldDeleteView = findViewById(R.id.mirror_navi_search_old_delete_iv);
            mOldDeleteView.setOnClickListener(this);

            // 地图
            mMapMainView = findViewById(R.id.mirror_navi_search_map_main_rl);
            mMapView = (MapView) findViewById(R.id.mirror_navi_search_mv);
            mAMap = mMapView.getMap();
            // Gestures stay off until postAddCenter has placed the marker and turns them back on.
            mAMap.getUiSettings().setAllGesturesEnabled(false); // 地图禁止拖动
            MapHelper.configureControls(mAMap);
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));

            // 搜索结果列表
            mResultListView = (ListView) findViewById(R.id.mirror_navi_search_result_lv);
            mResultList = new ArrayList<>();
            mResultListAdapter = new ResultListAdapter(getContext(), mResultList, ResultListAdapter.TYPE_RESULT);
            mResultListView.setAdapter(mResultListAdapter);

            // 发送按钮
            mSendButton = (Button) findViewById(R.id.mirror_navi_search_send_btn);
            mSendButton.setOnClickListener(this);

            // Receives location fixes. A null fix is ignored. The fix is tagged with type -1 so
            // the search adapter renders it as the "我的位置" row, and distances in both history and
            // keyword lists are recomputed from it before the list is rebuilt.
            mNaviPoiSearch = new PoiSearch2(getContext()) {
                @Override
                protected void onLocationChanged(USER_NAVI_POINT location) {
                    if (location == null) {
                        return;
                    }
                    location.setUNP_TYPE(-1);
                    mLocation = location;

                    LatLng thisLatLng = new LatLng(location.getUNP_LAT(), location.getUNP_LNG());

                    // 更新历史地点和搜索地址的距离
                    for (USER_NAVI_POINT naviPoint : mHistoryPoints) {
                        LatLng latLng = new LatLng(naviPoint.getUNP_LAT(), naviPoint.getUNP_LNG());
                        float distance = AMapUtils.calculateLineDistance(latLng, thisLatLng);
                        naviPoint.setDistance(distance);
                    }
                    for (USER_NAVI_POINT naviPoint : mSearchPoints) {
                        LatLng latLng = new LatLng(naviPoint.getUNP_LAT(), naviPoint.getUNP_LNG());
                        float distance = AMapUtils.calculateLineDistance(latLng, thisLatLng);
                        naviPoint.setDistance(distance);
                    }
                    onSearchResultChanged();
                }
            };
            // Converts keyword hits into list points, replacing earlier hits. Hits without
            // coordinates are skipped, and distance is set only when PoiSearch2 has a start point.
            // A null list leaves the current hits in place.
            mNaviPoiSearch.setOnSearchResultListener(new PoiSearch2.OnSearchResultListener() {

                @Override
                public void onSearchResult(List<USER_NAVI_POI_POINT> list) {
                    if (list == null) {
                        return;
                    }
                    mSearchPoints.clear();

                    LatLng startPoint = mNaviPoiSearch.getStartPoint();

                    for (USER_NAVI_POI_POINT poiPoint : list) {
                        LatLng latLng = poiPoint.getLatLng();
                        if (latLng == null) {
                            continue;
                        }
                        USER_NAVI_POINT naviPoint = new USER_NAVI_POINT();
                        naviPoint.setUNP_NAME(poiPoint.getName());
                        naviPoint.setUNP_ADDRESS(poiPoint.getDistrict());
                        naviPoint.setUNP_LAT(latLng.latitude);
                        naviPoint.setUNP_LNG(latLng.longitude);
                        if (startPoint != null) {
                            naviPoint.setDistance(AMapUtils.calculateLineDistance(latLng, startPoint));
                        }
                        mSearchPoints.add(naviPoint);
                    }
                    onSearchResultChanged();
                }
            });
            mNaviPoiSearch.start();

            // The watcher is attached only after PoiSearch2 is set up, since each edit calls
            // mNaviPoiSearch.doSearch.
            mSearchTextView.addTextChangedListener(mTextWatcher);

            mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        onSearch();
                        return true;
                    }
                    return false;
                }
            });
            // Touching the search box brings back the list panel. Returning false lets the text
            // field still take the touch for focus and the cursor.
            mSearchTextView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    setShowMap(false);
                    return false;
                }
            });
            // Touching the list panel dismisses the keyboard; returning false keeps scrolling and
            // row clicks working.
            mListMainView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    return false;
                }
            });
            // Arms the camera listener only when a finger goes down, so the next camera-move
            // finish is treated as a user pan.
            mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

                @Override
                public void onTouch(MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        mAMap.setOnCameraChangeListener(onCameraChangeListener);
                    }
                }
            });
        }

        /**
         * A point counts as the existing request only when that request is in progress and both
         * coordinates are exactly equal. The point built in setRideRequest matches, but a nearby
         * hit a metre away does not.
         */
        private boolean isOld(USER_NAVI_POINT naviPoint) {
            if (mUserRideRequest != null && mUserRideRequest.isInProgress()
                    && mUserRideRequest.getLatitude() == naviPoint.getUNP_LAT()
                    && mUserRideRequest.getLongitude() == naviPoint.getUNP_LNG()) {
                return true;
            }
            return false;
        }

        /**
         * Loads saved history through ResultTask and replaces mHistoryPoints with it; a null
         * result leaves the history empty. The list is then rebuilt so history shows while there
         * are no keyword hits.
         */
        private void loadLocalHistory() {
            new ResultTask<List<USER_NAVI_POINT>>() {

                @Override
                protected List<USER_NAVI_POINT> doInBackground() {
                    return UserNaviOperation.getHistoryPoints();
                }

                protected void onPostExecute(List<USER_NAVI_POINT> result) {
                    mHistoryPoints.clear();
                    if (result != null) {
                        mHistoryPoints.addAll(result);
                    }
                    onSearchResultChanged();
                }
            }.execute();
        }

        private ResultListAdapter mSearchListAdapter;

        /**
         * An emptied box clears the keyword hits at once, so the list falls back to location and
         * history. doSearch is still called, with the empty string.
         */
        private void onSearch() {
            String search = mSearchTextView.getText().toString();

            if (search.length() == 0) { // 搜索框清空
                mSearchPoints.clear(); // 清空搜索数据
                onSearchResultChanged();
            }
            mNaviPoiSearch.doSearch(search);
        }

        private ResultListAdapter mResultListAdapter;

        /**
         * Rebuilds the search list from shared state. With no keyword hits, a known location and
         * three history points, it shows four rows with the location first. With any keyword hits,
         * it shows only those.
         */
        private void onSearchResultChanged() {
            mSearchResultList.clear();
            // 没有搜索数据时先添加定位的数据，再添加历史数据
            if (mSearchPoints.isEmpty()) {
                if (mLocation != null) {
                    mSearchResultList.add(mLocation);
                }
                mSearchResultList.addAll(mHistoryPoints);
            } else {
                mSearchResultList.addAll(mSearchPoints);
            }
            mSearchListAdapter.notifyDataSetChanged();
        }

        /**
         * Gestures are disabled until the marker is placed. The work runs after 500 ms so the
         * camera move has been applied before latLng is projected to screen pixels.
         */
        private void postAddCenter(final LatLng latLng) {
            mAMap.getUiSettings().setAllGesturesEnabled(false); // 地图禁止拖动

            mMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Projection projection = mAMap.getProjection();
                    Point point = projection.toScreenLocation(latLng);
                    if (mCenterMarker == null) {
                        // Created once and reused. The anchor (0.5, 1) puts the bottom centre of
                        // the pin on the point.
                        MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 1) //
                                .icon(MapIcons.getIconFromResource(R.drawable.map_ic_position_b));
                        mCenterMarker = mAMap.addMarker(markerOptions);
                    }
                    if (mCenterMarker != null) {
                        mCenterMarker.setPositionByPixels(point.x, point.y);
                    }
                    mAMap.getUiSettings().setAllGesturesEnabled(true); // 地图允许拖动
                }
            }, 500);
        }

        /**
         * Drops any search still in flight by detaching its listener, so a late answer cannot
         * overwrite the list. The new query covers four categories in a 500 m radius around latLng
         * and returns page 0 with up to 20 items.
         */
        private void searchArround(LatLng latLng, final boolean isRef) {
            if (mPoiSearch != null) {
                mPoiSearch.setOnPoiSearchListener(null);
                mPoiSearch = null;
            }
            // 设置搜索条件
            PoiSearch.Query query = new PoiSearch.Query("汽车服务|餐饮服务|生活服务|商务住宅", //
                    "010000|050000|070000|120000", null);
            query.setPageSize(20);
            query.setPageNum(0);
            mPoiSearch = new PoiSearch(getContext(), query);
            mPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 500));
            mPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int resultCode) {
                    // Clearing the field marks the search as finished, so onDestroy has nothing to
                    // detach. A failed code, a null result or an empty hit list leaves mResultList
                    // unchanged.
                    mPoiSearch = null;
                    if (resultCode != AMapException.CODE_AMAP_SUCCESS //
                            || poiResult == null) {
                        return;
                    }
                    List<PoiItem> items = poiResult.getPois();
                    if (items == null || items.isEmpty()) {
                        return;
                    }
                    // Distances are measured from PoiSearch2's start point, not from the search
                    // centre, and are left unset when that point is unknown.
                    LatLng latLng = mNaviPoiSearch.getStartPoint();
                    if (isRef) {
                        mResultList.clear();
                    }
                    for (PoiItem poiItem : items) {
                        USER_NAVI_POINT naviPoint = new USER_NAVI_POINT();
                        naviPoint.setUNP_NAME(poiItem.getTitle());
                        // The province is left out when it equals the city name, giving city +
                        // district + snippet; otherwise the province is prefixed.
                        naviPoint.setUNP_ADDRESS(//
                                (StringUtils.isEqual(poiItem.getProvinceName(), poiItem.getCityName()) ? "" : poiItem.getProvinceName()) //
                                        + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                        naviPoint.setUNP_LAT(poiItem.getLatLonPoint().getLatitude());
                        naviPoint.setUNP_LNG(poiItem.getLatLonPoint().getLongitude());
                        if (latLng != null) {
                            LatLng poiLatLng = new LatLng(naviPoint.getUNP_LAT(), naviPoint.getUNP_LNG());
                            float distance = AMapUtils.calculateLineDistance(poiLatLng, latLng);
                            naviPoint.setDistance(distance);
                        }
                        mResultList.add(naviPoint);
                    }
                    // items is non-empty here, so with isRef true the first hit exists and becomes
                    // the selection.
                    if (isRef) {
                        setSelectPoint(mResultList.get(0));
                    }
                    mResultListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
                    // 不做处理
                }
            });
            mPoiSearch.searchPOIAsyn();
        }

        /**
         * An in-progress request opens the map, shows its place name and creation time, and
         * selects it through changePoint. changePoint clears mResultList and re-adds the point, so
         * the earlier add leaves no duplicate. With no in-progress request, the list is shown and
         * the keyboard opens after 500 ms.
         */
        private void setRideRequest(LocationShare rideRequest) {
            if (rideRequest != null && rideRequest.isInProgress()) {
                setShowMap(true);
                mOldView.setVisibility(View.VISIBLE);
                mOldAddressTextView.setText(rideRequest.getPoi());
                String timeFormat = rideRequest.getCreateTimeText();
                if (timeFormat != null) {
                    // A null time text clears the label rather than showing " 设置" alone.
                    mOldTimeTextView.setText(timeFormat + " 设置");
                } else {
                    mOldTimeTextView.setText(null);
                }

                // 上次预约的
                USER_NAVI_POINT userNaviPoint = new USER_NAVI_POINT();
                userNaviPoint.setUNP_NAME(rideRequest.getPoi());
                userNaviPoint.setUNP_ADDRESS(rideRequest.getAddress());
                userNaviPoint.setUNP_LAT(rideRequest.getLatitude());
                userNaviPoint.setUNP_LNG(rideRequest.getLongitude());
                mResultList.add(userNaviPoint);
                changePoint(userNaviPoint);
            } else {
                setShowMap(false);
                mOldView.setVisibility(View.GONE);
                mSearchTextView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        KeyboardHelper.showKeyboard(mSearchTextView);
                    }
                }, 500);
            }
        }

        /**
         * Records the selection and shows its name in the box without searching. The send button
         * is disabled and turns black when the point is the existing request, and is enabled and
         * blue otherwise.
         */
        private void setSelectPoint(USER_NAVI_POINT selectPoint) {
            mSelectPoint = selectPoint;
            changeTitle(selectPoint.getUNP_NAME());
            if (isOld(selectPoint)) { // 是之前的
                mSendButton.setBackgroundResource(R.drawable.common_corner_small_black);
                mSendButton.setEnabled(false);
            } else {
                mSendButton.setBackgroundResource(R.drawable.common_corner_small_blue);
                mSendButton.setEnabled(true);
            }
        }

        // 显示地图
        private void setShowMap(boolean show) {
            if (show) {
                mListMainView.setVisibility(View.GONE);
                mMapMainView.setVisibility(View.VISIBLE);
            } else {
                mListMainView.setVisibility(View.VISIBLE);
                mMapMainView.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the confirmation after upload; confirming it closes the screen.
         */
        private void showSucceedDialog() {
            MessageHelper.showConfirmDialog(getContext(), null, "已发送导航到后视镜，点火后将自动为你开启导航", new Callback<Void>() {
                @Override
                public void callback(Void obj) {
                    MirrorNaviSearchFragment.this.finish();
                }
            });
        }

        /**
         * Builds a navigation request of type 2 from the point, with user and vehicle ids taken
         * from mVehicle, and posts it behind a wait dialog; success shows the confirmation.
         */
        private void uploadNavi(final USER_NAVI_POINT userNaviPoint) {
            LocationShare rideRequest = new LocationShare();
            rideRequest.setAddress(userNaviPoint.getUNP_ADDRESS());
            rideRequest.setPoi(userNaviPoint.getUNP_NAME());
            rideRequest.setLatitude(userNaviPoint.getUNP_LAT());
            rideRequest.setLongitude(userNaviPoint.getUNP_LNG());
            rideRequest.setType(2);
            rideRequest.setUserId(mVehicle.getU_ID());
            rideRequest.setVehicleId(mVehicle.getUV_ID());

            new AddNavigationTask(rideRequest).start(new DialogTaskListener(getContext(), R.string.dialog_message_wait) {

                @Override
                public void onSucceed(Object result) {
                    showSucceedDialog();
                }
            });
        }

        /**
         * The send button uploads the current selection. When the stored device state is 5 and
         * isNoIccidType is false, a warning dialog comes first and uploads only when the callback
         * reports which == 1. The delete icon cancels the stored request.
         */
        @Override
        public void onClick(View v) {
            if (v == mSendButton) {
                UserDevice userDevice = UsageStore.getIotData(mVehicle.getUV_ID());
                if (userDevice != null && userDevice.getState() == 5 && !userDevice.isNoIccidType()) {
                    MessageHelper.showCallbackDialog(getContext(), null
                            , "如果您的流量卡欠费，将不能发送导航到车镜\n\n是否继续预设导航？"
                            , "确定预设", "取消", new MessageHelper.ButtonCallback() {
                                @Override
                                public void onCallback(int which) {
                                    if (which == 1) {
                                        uploadNavi(getSelectPoint());
                                    }
                                }
                            });
                    return;
                }
                uploadNavi(getSelectPoint());
            } else if (v == mOldDeleteView) {
                delete(mUserRideRequest);
            }
        }

        /**
         * Detaches any pending nearby search and stops PoiSearch2 so no callback touches views
         * after teardown. It then removes the marker, clears the map and destroys the MapView
         * before the base teardown.
         */
        @Override
        protected void onDestroy() {
            if (mPoiSearch != null) {
                mPoiSearch.setOnPoiSearchListener(null);
                mPoiSearch = null;
            }
            mNaviPoiSearch.stop();
            if (mCenterMarker != null) {
                mCenterMarker.remove();
                mCenterMarker = null;
            }
            mAMap.clear();
            mMapView.onDestroy();
            super.onDestroy();
        }

        /**
         * Only keyword hits are saved to history, on a separate thread; location and history rows
         * are not re-added. The list is hidden and the box disabled for 500 ms while the keyboard
         * closes. After that, the map is shown and changePoint centres on the point. The search
         * list is made visible again, but its panel stays hidden by setShowMap(true).
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final USER_NAVI_POINT userNaviPoint = mSearchResultList.get(position);
            // 搜索列表
            if (mSearchPoints.contains(userNaviPoint)) {
                new Thread() {
                    @Override
                    public void run() {
                        UserNaviOperation.addPoint(userNaviPoint);
                    }
                }.start();
            }
            hideKeyboard();
            mSearchListView.setVisibility(View.GONE);
            mSearchTextView.setEnabled(false);
            mMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSearchTextView.setEnabled(true);
                    mSearchListView.setVisibility(View.VISIBLE);
                    setShowMap(true);
                    changePoint(userNaviPoint);
                }
            }, 500);
        }

        /**
         * The MapView needs the host lifecycle forwarded to it for pause and resume.
         */
        @Override
        protected void onPause() {
            super.onPause();
            mMapView.onPause();
        }

        @Override
        protected void onResume() {
            super.onResume();
            mMapView.onResume();
        }

        /**
         * Serves both lists. TYPE_SEARCH rows show distance and no check mark, and clicks go to
         * onItemClick. TYPE_RESULT rows show a check mark and no distance, and handle their own
         * clicks to change the selection.
         */
        private class ResultListAdapter extends BaseCommonAdapter<USER_NAVI_POINT> {

            private static final int TYPE_SEARCH = 0;
            private static final int TYPE_RESULT = 1;

            private final int mType;

            public ResultListAdapter(Context context, List<USER_NAVI_POINT> models, int type) {
                super(context, models);
                mType = type;
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView {

                private TextView mNameTextView = null;
                private TextView mAddrTextView = null;
                private TextView mDistanceTextView = null;
                private ImageView mSelectImageView = null;

                ListItemView() {
                    super(R.layout.mirror_navi_list_item);

                    initView();
                }

                private void initView() {
                    mNameTextView = (TextView) findViewById(R.id.mirror_navi_listitem_name_tv);
                    mAddrTextView = (TextView) findViewById(R.id.mirror_navi_listitem_address_tv);
                    mDistanceTextView = (TextView) findViewById(R.id.mirror_navi_listitem_distance_tv);
                    mSelectImageView = (ImageView) findViewById(R.id.mirror_navi_listitem_select_iv);

                    // The mode is fixed per adapter, so visibility and the click handler are set
                    // once when each row view is created.
                    if (mType == TYPE_SEARCH) {
                        mSelectImageView.setVisibility(View.GONE);
                        mDistanceTextView.setVisibility(View.VISIBLE);
                    } else {
                        mSelectImageView.setVisibility(View.VISIBLE);
                        mDistanceTextView.setVisibility(View.GONE);

                        // A result-row tap selects the point and redraws the check marks. The
                        // camera listener is detached before the programmatic move so the move
                        // does not start a nearby search that would replace this list.
                        getView().setOnClickListener(new View.OnClickListener() { // 点击修改地址

                            @Override
                            public void onClick(View v) {
                                USER_NAVI_POINT naviPoint = getData();
                                setSelectPoint(naviPoint);
                                ResultListAdapter.this.notifyDataSetChanged();
                                mAMap.setOnCameraChangeListener(null);
                                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(naviPoint.getUNP_LAT(), naviPoint.getUNP_LNG())));
                            }
                        });
                    }
                }

                /**
                 * In search mode, a type -1 row is the current location: it shows the fixed label,
                 * puts its name in the address line and hides distance. Other rows hide distance
                 * when it is -1.0F. In result mode, the check mark compares by reference with
                 * mSelectPoint, so only that exact object is marked.
                 */
                @Override
                public void setData(USER_NAVI_POINT data, int position) {
                    if (mType == TYPE_SEARCH) {
                        if (data.getUNP_TYPE() == -1) {
                            mNameTextView.setText("我的位置");
                            mAddrTextView.setText(data.getUNP_NAME());
                            mDistanceTextView.setVisibility(View.GONE);
                        } else {
                            mNameTextView.setText(data.getUNP_NAME());
                            mAddrTextView.setText(data.getUNP_ADDRESS());
                            if (data.getDistance() != -1.0F) {
                                mDistanceTextView.setText(DisplayFormatter.formatDistanceCn(data.getDistance()));
                                mDistanceTextView.setVisibility(View.VISIBLE);
                            } else {
                                mDistanceTextView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        mNameTextView.setText(data.getUNP_NAME());
                        mAddrTextView.setText(data.getUNP_ADDRESS());
                        if (data == mSelectPoint)
                            mSelectImageView.setVisibility(View.VISIBLE);
                        else
                            mSelectImageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
