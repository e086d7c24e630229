/*
 * Lets the user choose a destination and send it as a navigation request for the vehicle passed in
 * the intent. The screen switches between a list mode and a map mode. In list mode, the search box
 * feeds a dropdown that shows the current location plus saved history, or live search results. In
 * map mode, a fixed centre marker sits over the map, with a list of nearby places and a send
 * button. Picking a dropdown entry centres the map on it. Panning the map runs a 500 m nearby
 * search around the marker. Sending or cancelling finishes the activity once the server request
 * succeeds.
 */
package com.prirevan.gooddriver.ui.activity.rearview;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.b.MirrorReportDao;
import com.prirevan.gooddriver.g.c.MirrorReport;
import com.prirevan.gooddriver.g.c.aq;
import com.prirevan.gooddriver.g.d.AddNavigationRequest;
import com.prirevan.gooddriver.g.d.CancelNavigationRequest;
import com.prirevan.gooddriver.h.LogWriter;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.h.KeyboardUtils;
import com.prirevan.gooddriver.h.TextCheckUtils;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.navi.route.PoiSearch2;
import com.prirevan.gooddriver.module.a.d.MarkerIcons;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserRearviewNaviSearchActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Shows the selected point's name through changeTitle; typing in it drives onSearch through
     * mTextWatcher.
     */
    private AutoCompleteTextView mSearchTextView;
    private Button mSendButton;

    private View mListMainView = null;
    private ListView mSearchListView;
    /**
     * Points from the last live text search; when this is empty, the dropdown falls back to
     * location plus history.
     */
    private List<USER_NAVI_POINT> mSearchPoints = null;
    /**
     * Saved destinations loaded once in the background by loadLocalHistory; their distances are
     * refreshed on each location update.
     */
    private List<USER_NAVI_POINT> mHistoryPoints = null;
    /**
     * Backing list of the dropdown adapter, rebuilt from the other two lists only by
     * onSearchResultChanged.
     */
    private List<USER_NAVI_POINT> mSearchResultList;
    private ResultListAdapter mSearchListAdapter;

    private ListView mResultListView = null;
    /**
     * Map-mode list; changePoint puts the chosen point at index 0 and nearby places follow it.
     */
    private List<USER_NAVI_POINT> mResultList;
    private ResultListAdapter mResultListAdapter;

    /**
     * Panel for an ongoing request from the intent, with its delete action; hidden when there is
     * none.
     */
    private View mOldView = null;
    private TextView mOldAdressTextView = null;
    private TextView mOldTimeTextView = null;
    private View mOldDeleteView = null;

    private View mMapMainView = null;
    private MapView mMapView = null;
    private AMap mAMap = null;

    private PoiSearch2 mNaviPoiSearch = null;
    private PoiSearch mPoiSearch = null;
    /**
     * Created lazily by postAddCenter and pinned by screen pixels, so its map position is whatever
     * lies under it after a pan.
     */
    private Marker mCenterMarker;

    private USER_NAVI_POINT mLocation;
    private USER_VEHICLE mVehicle;

    /**
     * Request parsed from the intent extra keyed by the class name; null when the extra is absent.
     */
    private aq mUserRideRequest;

    /**
     * Armed only by a map touch and removed on its first finish, so each drag triggers at most one
     * nearby search and programmatic camera moves trigger none.
     */
    private AMap.OnCameraChangeListener onCameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            LogWriter.debug("OnCameraChangeListener", "onCameraChangeFinish:" + cameraPosition);
            mAMap.setOnCameraChangeListener(null);
            if (mCenterMarker != null) {
                LatLng latLng = mCenterMarker.getPosition();
                if (latLng != null) {
                    // Skips the search when the marker is still within 10 m of the first result.
                    // For example, a tap that barely moves the map re-queries nothing.
                    if (!mResultList.isEmpty()) {
                        USER_NAVI_POINT point = mResultList.get(0);
                        if (AMapUtils.calculateLineDistance(latLng, new LatLng(point.getUNP_LAT(), point.getUNP_LNG())) <= 10) {
                            return;
                        }
                    }
                    // With clear set, the results replace the whole list and the first nearby
                    // place becomes the selection.
                    searchArround(latLng, true);
                }
            }
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
        }
    };
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            onSearch();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    /**
     * Handles the send button and the delete action of the ongoing-request panel.
     */
    @Override
    public void onClick(View v) {
        if (v == mSendButton) {
            MirrorReport userPay = MirrorReportDao.getLastReport(mVehicle.getUV_ID());
            // Sends directly when there is no last report, its state is not 5, or its SIM type is
            // unknown. Otherwise it first asks the user to confirm that sending may fail if the
            // data card is in arrears.
            if (userPay == null || userPay.getReportState() != 5 || userPay.isSimTypeUnknown()) {
                uploadNavi(getSelectPoint());
            } else {
                PromptUtils.showChoiceDialog(getContext(), null, "如果您的流量卡欠费，将不能发送导航到车镜\n\n是否继续预设导航？", "确定预设", "取消", new PromptUtils.TwoButtonCallback() {

                    @Override
                    public void onCallback(int which) {
                        // Only the confirm choice (1) uploads; any other choice does nothing.
                        switch (which) {
                            case 1: {
                                uploadNavi(getSelectPoint());
                            }
                            break;
                            default:
                                break;
                        }
                    }
                });
            }
        } else if (v == mOldDeleteView) {
            delete(mUserRideRequest);
        }
    }

    /**
     * Order matters here. initView assigns mMapView before its onCreate call, and
     * getDataFromIntent must fill mUserRideRequest and mVehicle before setRideRequest uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rearview_navi_search);

        initView();

        mMapView.onCreate(savedInstanceState);

        loadLocalHistory();

        getDataFromIntent();

        setRideRequest(mUserRideRequest);
    }

    /**
     * Detaches the pending POI listener first so a late result cannot touch the destroyed list.
     * Location search is then stopped and map objects released before the map view itself.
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
     * Handles a tap in the dropdown, whose entries come from mSearchResultList.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        final USER_NAVI_POINT point = mSearchResultList.get(position);
        // Only live search results are written to history, on a background thread. The location
        // entry and existing history entries are not saved again.
        if (mSearchPoints.contains(point)) {
            new Thread() {
                @Override
                public void run() {
                    com.prirevan.gooddriver.f.e.NaviHistoryDao.addPoint(point);
                }
            }.start();
        }
        hideKeyboard();
        mSearchListView.setVisibility(View.GONE);
        // The box stays disabled for the 500 ms before the switch to map mode, so no new input can
        // arrive in between.
        mSearchTextView.setEnabled(false);

        mMapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchTextView.setEnabled(true);
                mSearchListView.setVisibility(View.VISIBLE);
                setShowMap(true);
                changePoint(point);
            }
        }, 500);
    }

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
     * Centres the camera on the point, queues the centre marker and resets the result list to just
     * this point. It then selects the point and appends nearby places without clearing, so the
     * point stays at index 0 and stays selected.
     */
    private void changePoint(USER_NAVI_POINT point) {
        LatLng end = new LatLng(point.getUNP_LAT(), point.getUNP_LNG());
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(end));

        postAddCenter(end);

        mResultList.clear();
        mResultList.add(point);
        setSelectPoint(point);

        searchArround(end, false);
        mResultListAdapter.notifyDataSetChanged();
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Runs an asynchronous nearby search around latLng with a 500 m radius and 20 results on the
     * first page. The fixed keyword and type-code filters are passed to the query as given.
     */
    private void searchArround(LatLng latLng, final boolean clear) {
        if (mPoiSearch != null) {
            // Dropping the old listener means results from a superseded search are never delivered
            // into the list.
            mPoiSearch.setOnPoiSearchListener(null);
            mPoiSearch = null;
        }
        PoiSearch.Query mQuery = new PoiSearch.Query("汽车服务|餐饮服务|生活服务|商务住宅", "010000|050000|070000|120000", null);
        mQuery.setPageSize(20);
        mQuery.setPageNum(0);
        mPoiSearch = new PoiSearch(this, mQuery);
        mPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 500));

        mPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // Only a result code of 1000 with a non-empty list changes the result list; any
                // other outcome leaves it as it was.
                mPoiSearch = null;
                if (rCode == 1000) {
                    if (result != null) {
                        List<PoiItem> poiItems = result.getPois();
                        if (poiItems != null && !poiItems.isEmpty()) {
                            LatLng lastLatLng = mNaviPoiSearch.getStartPoint();

                            if (clear) {
                                mResultList.clear();
                            }
                            for (PoiItem poiItem : poiItems) {
                                USER_NAVI_POINT point = new USER_NAVI_POINT();
                                point.setUNP_NAME(poiItem.getTitle());
                                // When province and city names match, the province is left out so
                                // the name is not repeated. For example, province "A" and city "A"
                                // give "A" + district + snippet rather than "AA" + district +
                                // snippet.
                                point.setUNP_ADDRESS(TextCheckUtils.isEqual(poiItem.getProvinceName(), poiItem.getCityName()) ? poiItem
                                        .getCityName() + poiItem.getAdName() + poiItem.getSnippet() : poiItem
                                        .getProvinceName()
                                        + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                                point.setUNP_LAT(poiItem.getLatLonPoint().getLatitude());
                                point.setUNP_LNG(poiItem.getLatLonPoint().getLongitude());

                                // Distance is measured from the location search's start point and
                                // left unset when that point is unknown.
                                if (lastLatLng != null) {
                                    point.setDistance(AMapUtils.calculateLineDistance(new LatLng(point.getUNP_LAT(), point.getUNP_LNG()), lastLatLng));
                                }
                                mResultList.add(point);
                            }

                            if (clear) {
                                setSelectPoint(mResultList.get(0));
                            }
                            mResultListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }
        });
        mPoiSearch.searchPOIAsyn();
    }

    /**
     * Reads the vehicle and the optional ongoing request; later code assumes mVehicle is present
     * when sending.
     */
    private void getDataFromIntent() {
        mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);

        String aqJson = getIntent().getStringExtra(aq.class.getName());
        mUserRideRequest = aqJson == null ? null : (aq) new aq().parseJson(aqJson);
    }

    private void initView() {
        setTopView(null);

        mSearchTextView = (AutoCompleteTextView) findViewById(R.id.user_rearview_navi_search_addr_actv);

        mListMainView = findViewById(R.id.user_rearview_navi_search_list_fl);

        mSearchPoints = new ArrayList<USER_NAVI_POINT>();
        mHistoryPoints = new ArrayList<USER_NAVI_POINT>();

        mSearchListView = (ListView) findViewById(R.id.user_rearview_navi_search_lv);
        mSearchResultList = new ArrayList<USER_NAVI_POINT>();
        mSearchListAdapter = new ResultListAdapter(this, mSearchResultList, ResultListAdapter.TYPE_SEARCH);
        mSearchListView.setAdapter(mSearchListAdapter);
        mSearchListView.setOnItemClickListener(this);

        mOldView = findViewById(R.id.user_rearview_navi_search_old_ll);
        mOldView.setVisibility(View.GONE);
        mOldAdressTextView = (TextView) findViewById(R.id.user_rearview_navi_search_old_address_tv);
        mOldTimeTextView = (TextView) findViewById(R.id.user_rearview_navi_search_old_time_tv);
        mOldDeleteView = findViewById(R.id.user_rearview_navi_search_old_delete_tv);
        mOldDeleteView.setOnClickListener(this);

        mMapMainView = findViewById(R.id.user_rearview_navi_search_map_ll);

        mMapView = (MapView) findViewById(R.id.user_rearview_navi_search_mv);
        mAMap = mMapView.getMap();
        // Gestures stay off until postAddCenter has placed the marker.
        mAMap.getUiSettings().setAllGesturesEnabled(false);
        MapHelper.configureControls(mAMap);
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));

        mResultListView = (ListView) findViewById(R.id.user_rearview_navi_result_lv);
        mResultList = new ArrayList<USER_NAVI_POINT>();
        mResultListAdapter = new ResultListAdapter(this, mResultList, ResultListAdapter.TYPE_RESULT);
        mResultListView.setAdapter(mResultListAdapter);

        mSendButton = (Button) findViewById(R.id.user_rearview_navi_send_btn);
        mSendButton.setOnClickListener(this);

        // Each location fix is stored as the "my location" entry, marked with type -1. It also
        // recomputes distances for history and search points, then rebuilds the dropdown.
        mNaviPoiSearch = new PoiSearch2(this) {

            @Override
            protected void onLocationChanged(USER_NAVI_POINT point) {
                if (point != null) {
                    point.setUNP_TYPE(-1);
                    mLocation = point;
                    LatLng lastLatLng = new LatLng(point.getUNP_LAT(), point.getUNP_LNG());
                    for (USER_NAVI_POINT mPoint : mHistoryPoints) {
                        mPoint.setDistance(AMapUtils.calculateLineDistance(new LatLng(mPoint.getUNP_LAT(), mPoint.getUNP_LNG()), lastLatLng));
                    }
                    for (USER_NAVI_POINT mPoint : mSearchPoints) {
                        mPoint.setDistance(AMapUtils.calculateLineDistance(new LatLng(mPoint.getUNP_LAT(), mPoint.getUNP_LNG()), lastLatLng));
                    }
                    onSearchResultChanged();
                }
            }

        };

        mNaviPoiSearch.setOnSearchResultListener(new PoiSearch2.PoiSearchListener() {

            // A null list is ignored, and entries without coordinates are dropped. Each fresh
            // result set fully replaces mSearchPoints.
            @Override
            public void onSearchResult(List<USER_NAVI_POI_POINT> points) {
                if (points != null) {
                    mSearchPoints.clear();
                    LatLng startLatLng = mNaviPoiSearch.getStartPoint();
                    for (USER_NAVI_POI_POINT poi1 : points) {
                        LatLng latLng = poi1.getLatLng();
                        if (latLng != null) {
                            USER_NAVI_POINT point = new USER_NAVI_POINT();
                            point.setUNP_NAME(poi1.getName());
                            point.setUNP_ADDRESS(poi1.getDistrict());
                            point.setUNP_LAT(latLng.latitude);
                            point.setUNP_LNG(latLng.longitude);

                            if (startLatLng != null)
                                point.setDistance(AMapUtils.calculateLineDistance(latLng, startLatLng));

                            mSearchPoints.add(point);
                        }
                    }

                    onSearchResultChanged();
                }
            }

        });
        mNaviPoiSearch.start();

        mSearchTextView.addTextChangedListener(mTextWatcher);
        mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A value of 0 is IME_NULL, which covers the Enter key on keyboards that send no
                // specific action.
                if (actionId == R.id.user_rearview_navi_search_action_search || actionId == 0) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });

        mSearchTextView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the search box returns to list mode. Returning false lets the text view
                // still take focus and place the cursor.
                setShowMap(false);
                return false;
            }
        });

        // 点击列表关闭输入
        mListMainView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        // 触摸地图时，监听视角变化
        mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Arms the one-shot camera listener only when the user starts a drag.
                        mAMap.setOnCameraChangeListener(onCameraChangeListener);
                        break;
                }
            }
        });
    }

    /**
     * True only when an ongoing request exists and its coordinates exactly equal the point's,
     * compared as doubles.
     */
    private boolean isOld(USER_NAVI_POINT point) {
        return (mUserRideRequest != null
                && mUserRideRequest.isOngoing()
                && mUserRideRequest.getPlaceLatitude() == point.getUNP_LAT()
                && mUserRideRequest.getPlaceLongitude() == point.getUNP_LNG());
    }

    /**
     * Loads saved destinations off the main thread and rebuilds the dropdown when they arrive; a
     * null result leaves history empty.
     */
    private void loadLocalHistory() {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<USER_NAVI_POINT>>() {

            @Override
            protected List<USER_NAVI_POINT> doInBackground() {
                return com.prirevan.gooddriver.f.e.NaviHistoryDao.getHistoryPoints();
            }

            @Override
            protected void onPostExecute(List<USER_NAVI_POINT> points) {
                mHistoryPoints.clear();
                if (points != null) {
                    mHistoryPoints.addAll(points);
                }
                onSearchResultChanged();
            }
        }.execute();
    }

    private void onSearch() {
        String s = mSearchTextView.getText().toString();

        // Empty text clears live results at once so location and history show again. The query is
        // still passed on to doSearch.
        if (s.length() == 0) {
            mSearchPoints.clear();
            onSearchResultChanged();
        }

        mNaviPoiSearch.doSearch(s);
    }

    /**
     * Puts location (when known) before history if no live results exist; otherwise only live
     * results are shown.
     */
    private void onSearchResultChanged() {
        mSearchResultList.clear();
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
     * Waits 500 ms before reading the projection, so the screen point reflects the camera move
     * just made. Gestures stay off until the marker is placed.
     */
    private void postAddCenter(final LatLng latLng) {
        mAMap.getUiSettings().setAllGesturesEnabled(false);
        mMapView.postDelayed(new Runnable() {

            @Override
            public void run() {
                Point point = mAMap.getProjection().toScreenLocation(latLng);
                if (mCenterMarker == null) {
                    // The bottom-centre anchor (0.5, 1.0) puts the tip of the icon on the target
                    // point.
                    mCenterMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).icon(
                            MarkerIcons.fromResource(R.drawable.user_vehicle_navi_center_point)));
                }
                if (mCenterMarker != null) {
                    mCenterMarker.setPositionByPixels(point.x, point.y);
                }
                mAMap.getUiSettings().setAllGesturesEnabled(true);
            }
        }, 500);
    }

    /**
     * Records the selection and shows its name in the box without starting a search. The send
     * button is disabled when the point is already the ongoing request's destination.
     */
    private void setSelectPoint(USER_NAVI_POINT point) {
        mSelectPoint = point;
        changeTitle(point.getUNP_NAME());

        if (isOld(point)) {
            mSendButton.setBackgroundResource(R.drawable.common_corner_small_black);
            mSendButton.setEnabled(false);
        } else {
            mSendButton.setBackgroundResource(R.drawable.common_corner_small_blue);
            mSendButton.setEnabled(true);
        }
    }

    /**
     * Null until changePoint, searchArround or a result-row tap sets it; adapter rows compare
     * against it by reference.
     */
    private USER_NAVI_POINT mSelectPoint = null;

    private USER_NAVI_POINT getSelectPoint() {
        return mSelectPoint;
    }

    /**
     * The watcher is detached around setText; otherwise the programmatic text change would call
     * onSearch and reopen the dropdown.
     */
    private void changeTitle(String title) {
        mSearchTextView.removeTextChangedListener(mTextWatcher);
        mSearchTextView.setText(title);
        mSearchTextView.addTextChangedListener(mTextWatcher);
    }

    /**
     * Cancels the given request on the server. On success it hides the panel, clears the stored
     * request, re-enables sending and closes the screen.
     */
    private void delete(final aq request) {
        CancelNavigationRequest pRequest = new CancelNavigationRequest(request);
        pRequest.start(new com.prirevan.gooddriver.g.d.a.LoadingRequestCallback(getContext(), R.string.common_submiting) {

            @Override
            public void onSucceed(Object object) {
                PromptUtils.showSuccessToast((CharSequence) "删除成功");
                mOldView.setVisibility(View.GONE);
                mUserRideRequest = null;
                mSendButton.setBackgroundResource(R.drawable.common_corner_small_blue);
                mSendButton.setEnabled(true);
                finish();
            }

        });
    }

    /**
     * Builds the request from the point's address, name and coordinates plus the vehicle's user
     * and vehicle ids, with request type 2. On success it shows a dialog that closes the screen.
     */
    private void uploadNavi(USER_NAVI_POINT point) {
        aq pRequest = new aq();
        pRequest.setPlaceAddress(point.getUNP_ADDRESS());
        pRequest.setPlaceName(point.getUNP_NAME());
        pRequest.setPlaceLatitude(point.getUNP_LAT());
        pRequest.setPlaceLongitude(point.getUNP_LNG());
        pRequest.setRequestType(2);
        pRequest.setRequestUserId(mVehicle.getU_ID());
        pRequest.setRequestVehicleId(mVehicle.getUV_ID());

        AddNavigationRequest request = new AddNavigationRequest(pRequest);
        request.start(new com.prirevan.gooddriver.g.d.a.LoadingRequestCallback(getContext(), R.string.common_submiting) {

            @Override
            public void onSucceed(Object object) {
                showSucceedDialog();
            }

        });
    }

    /**
     * An ongoing request opens map mode on its destination and fills the panel with the place name
     * and time label. Otherwise list mode opens and the keyboard is shown after 500 ms.
     */
    private void setRideRequest(final aq request) {
        if (request != null && request.isOngoing()) {
            setShowMap(true);
            mOldView.setVisibility(View.VISIBLE);
            mOldAdressTextView.setText(request.getPlaceName());
            String time = request.getCreateTimeLabel();
            if (time != null) {
                mOldTimeTextView.setText(time + " 设置");
            } else {
                mOldTimeTextView.setText(null);
            }
            USER_NAVI_POINT naviPoint = new USER_NAVI_POINT();
            naviPoint.setUNP_NAME(request.getPlaceName());
            naviPoint.setUNP_ADDRESS(request.getPlaceAddress());
            naviPoint.setUNP_LAT(request.getPlaceLatitude());
            naviPoint.setUNP_LNG(request.getPlaceLongitude());

            // changePoint clears mResultList before adding the point again, so the list holds this
            // point once.
            mResultList.add(naviPoint);
            changePoint(naviPoint);
        } else {
            setShowMap(false);
            mOldView.setVisibility(View.GONE);
            mSearchTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboard(mSearchTextView);
                }
            }, 500);
        }
    }

    /**
     * List and map areas are mutually exclusive: exactly one is visible after each call.
     */
    private void setShowMap(boolean isShow) {
        if (isShow) {
            mListMainView.setVisibility(View.GONE);
            mMapMainView.setVisibility(View.VISIBLE);
        } else {
            mListMainView.setVisibility(View.VISIBLE);
            mMapMainView.setVisibility(View.GONE);
        }
    }

    private void showSucceedDialog() {
        PromptUtils.showConfirmDialog(getContext(), null, "已发送导航到后视镜，点火后将自动为你开启导航",
                new PromptUtils.SingleButtonCallback() {

                    @Override
                    public void onCallBack() {
                        finish();
                    }

                });
    }

    /**
     * One adapter class serves both lists. TYPE_SEARCH rows show distance and do nothing on click;
     * TYPE_RESULT rows show a selection tick and select on click.
     */
    private class ResultListAdapter extends BaseCommonAdapter<USER_NAVI_POINT> {

        private final static int TYPE_SEARCH = 0;
        private final static int TYPE_RESULT = 1;

        private final int mType;

        public ResultListAdapter(Context context, List<USER_NAVI_POINT> list, int type) {
            super(context, list);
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
                super(R.layout.item_user_vehicle_navi_search);
                initView();
            }

            private void initView() {
                mNameTextView = (TextView) findViewById(R.id.item_user_vehicle_navi_search_name_tv);
                mAddrTextView = (TextView) findViewById(R.id.item_user_vehicle_navi_search_addr_tv);
                mDistanceTextView = (TextView) findViewById(R.id.item_user_vehicle_navi_search_distance_tv);
                mSelectImageView = (ImageView) findViewById(R.id.item_user_vehicle_navi_search_select_iv);
                if (mType == ResultListAdapter.TYPE_SEARCH) {
                    mSelectImageView.setVisibility(View.GONE);
                    mDistanceTextView.setVisibility(View.VISIBLE);
                } else {
                    mSelectImageView.setVisibility(View.VISIBLE);
                    mDistanceTextView.setVisibility(View.GONE);

                    getView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Selecting redraws all rows so only the new selection shows a tick.
                            // The camera listener is detached first so this programmatic move does
                            // not start a nearby search that would replace the list.
                            USER_NAVI_POINT point = getData();
                            setSelectPoint(point);
                            notifyDataSetChanged();
                            mAMap.setOnCameraChangeListener(null);
                            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(point.getUNP_LAT(), point.getUNP_LNG())));
                        }
                    });
                }
            }

            @Override
            public void setData(USER_NAVI_POINT point) {
                if (mType == ResultListAdapter.TYPE_SEARCH) {
                    // Type -1 marks the current-location entry; it shows a fixed "my location"
                    // label with the point's name underneath and no distance.
                    if (point.getUNP_TYPE() == -1) {
                        mNameTextView.setText("我的位置");
                        mAddrTextView.setText(point.getUNP_NAME());
                        mDistanceTextView.setVisibility(View.GONE);
                    } else {
                        mNameTextView.setText(point.getUNP_NAME());
                        mAddrTextView.setText(point.getUNP_ADDRESS());
                        // A distance of -1 hides the distance field; any other value is formatted
                        // for display.
                        if (point.getDistance() == -1) {
                            mDistanceTextView.setVisibility(View.GONE);
                        } else {
                            mDistanceTextView.setText(NumberTextFormatter.formatDistance(point.getDistance()));
                            mDistanceTextView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mNameTextView.setText(point.getUNP_NAME());
                    mAddrTextView.setText(point.getUNP_ADDRESS());
                    // Compared by reference, so only the exact selected object gets the tick, even
                    // if another row has the same values.
                    if (point == mSelectPoint) {
                        mSelectImageView.setVisibility(View.VISIBLE);
                    } else {
                        mSelectImageView.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

}
