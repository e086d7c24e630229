/*
 * Lets the user pick a destination on a screen that switches between a search list and a map, then
 * either returns the point to the caller, opens a route view, or sends it to the vehicle's device
 * as a navigation. Typed text feeds a PoiSearch2 helper whose hits, or else the current location
 * and stored history, fill the search list. Choosing an entry moves the map, pins a center marker
 * and lists POIs within 500 m, and dragging the map reruns that search around the marker. The
 * intent's tag, ride and preset point decide the starting mode and buttons, and the vehicle comes
 * from a static field set by the intent builders.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.NaviPresets;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;
import com.prirevan.gooddriver.navi.route.PoiSearch2;
import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.capture.LocationShare;
import com.prirevan.gooddriver.net.task.AddNavigationTask;
import com.prirevan.gooddriver.net.task.CancelNavigationTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.gaode.map.MapIcons;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the search header in the head activity's head view and hands the body to FragmentView,
 * which reaches the header fields through the outer instance.
 */
public class MirrorNaviSearchFragment_02 extends VehicleCommonActivity.BaseVehicleFragment {

    private AutoCompleteTextView mSearchTextView;

    /**
     * Set only by the static getIntent builders and read by FragmentView for the vehicle id, user
     * id and schedule settings, so one builder must run before this fragment is created; being
     * static, it holds whichever vehicle was passed last.
     */
    private static USER_VEHICLE mVehicle;
    private TextView mDelect_search_addr;
    /**
     * Holds the tag extra: null means the plain send mode, "mOldView" shows the in-progress plan,
     * and any other value shows the setting button that returns a point.
     */
    private String TAG;
    /**
     * Optional preset point from the intent; when no ride is in progress it is shown on the map at
     * start.
     */
    private USER_NAVI_POINT mPoint;

    /**
     * Builds the launch intent for a vehicle record id; tag and ride are added only when non-null,
     * the ride as JSON under the LocationShare class name, which the FragmentView constructor
     * parses back.
     */
    public static Intent getIntent(Context context, int userVehicleID, String TAG, LocationShare ride, USER_VEHICLE vehicle) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, MirrorNaviSearchFragment_02.class, userVehicleID);
        if (TAG != null)
            intent.putExtra("tag", TAG);
        if (ride != null)
            intent.putExtra(LocationShare.class.getName(), ride.toJson());
        mVehicle = vehicle;
        return CommonFragmentActivity.setNoScrollView(intent);
    }

    /**
     * Same as the other builder but without a vehicle id and with an optional serializable preset
     * point under the key mPoint, read back in onCreateFragmentView.
     */
    public static Intent getIntent(Context context, String TAG, LocationShare ride, USER_VEHICLE vehicle, USER_NAVI_POINT mPoint) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, MirrorNaviSearchFragment_02.class);
        if (TAG != null)
            intent.putExtra("tag", TAG);
        if (ride != null)
            intent.putExtra(LocationShare.class.getName(), ride.toJson());
        if (mPoint != null)
            intent.putExtra("mPoint", mPoint);
        mVehicle = vehicle;
        return CommonFragmentActivity.setNoScrollView(intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry and lets the window resize around it; setRideRequest
        // opens the keyboard later on its own delay.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getHeadActivity().setTopView(null);
        // The header is inflated into the head activity's head view, so mSearchTextView and the
        // delete button live outside FragmentView's layout.
        View notPaddingView = View.inflate(inflater.getContext(), R.layout.activity_navi_search_custom_view_02, (ViewGroup) getHeadActivity().getHeadView());
        mSearchTextView = notPaddingView.findViewById(R.id.activity_navi_search_acTextView);
        mDelect_search_addr = notPaddingView.findViewById(R.id.delect_search_addr);
        // Clearing the text before finishing fires the text watcher, so onSearch runs once on the
        // empty text.
        mDelect_search_addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchTextView.setText("");
                finish();
            }
        });

        // TAG and mPoint must be read before FragmentView is built, because its constructor calls
        // initButtonView and setRideRequest, which both read them.
        TAG = getActivity().getIntent().getStringExtra("tag");
        mPoint = (USER_NAVI_POINT) getActivity().getIntent().getSerializableExtra("mPoint");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Owns the list and map views, the two POI searches and the selection state; all the listeners
     * below act on this one instance.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, AdapterView.OnItemClickListener {

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_navi_search_02);
            // Must be set before initView, since initButtonView chooses the rearview layout from
            // it; it also needs mVehicle to be set.
            mIsRearview = DeviceInfo.isUsableFor(getContext(), mVehicle.getUV_ID());
            initView();
            // The MapView receives the create call here and the resume, pause and destroy calls
            // from the lifecycle overrides below.
            mMapView.onCreate(savedInstanceState);
            // History loads asynchronously and refills the search list through
            // onSearchResultChanged when done.
            loadLocalHistory();

            String json = MirrorNaviSearchFragment_02.this.getActivity().getIntent().getStringExtra(LocationShare.class.getName());
            // A missing ride extra leaves the request null, which setRideRequest handles like a
            // ride that is not in progress.
            mUserRideRequest = json != null ? (LocationShare) new LocationShare().parseJson(json) : null;
            setRideRequest(mUserRideRequest);
        }

        private View mListMainView = null;
        /**
         * Hits from the last text search; while empty, the search list falls back to location and
         * history.
         */
        private List<USER_NAVI_POINT> mSearchPoints = null;
        private List<USER_NAVI_POINT> mHistoryPoints = null;
        private ListView mSearchListView;
        private ListView mResultListView;
        /**
         * Backs the list under the map: the chosen point at index 0 followed by nearby POIs, or
         * only nearby POIs after a map drag.
         */
        private List<USER_NAVI_POINT> mResultList;
        private ResultListAdapter mResultListAdapter;
        private View mMapMainView = null;
        private MapView mMapView = null;
        private AMap mAMap = null;
        /**
         * Bottom-anchored marker placed by postAddCenter; its position after a drag is the point
         * searched around.
         */
        private Marker mCenterMarker;
        private TextView mOldAddressTextView = null;
        private TextView mOldTimeTextView = null;
        private View mOldDeleteView = null;
        private PoiSearch2 mNaviPoiSearch = null;
        /**
         * Current nearby search, if any; nulled when its result arrives or when a newer search
         * replaces it.
         */
        private PoiSearch mPoiSearch = null;
        private Button mSelectButton;
        private Button mSendButton;
        private Button mSendButton_02;
        private TextView mNaviTv;
        private Button mSettingBtton;
        private View mIsrearviewLin;

        /**
         * Attached only when the user touches the map and removed on the first finished camera
         * move, so camera moves made in code do not start a nearby search.
         */
        private AMap.OnCameraChangeListener onCameraChangeListener = new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LogHelper.d("OnCameraChangeListener", "onCameraChangeFinish:" + cameraPosition);
                // Detaching first makes this handler run once per touch.
                mAMap.setOnCameraChangeListener(null);
                if (mCenterMarker == null)
                    return;
                LatLng latLng = mCenterMarker.getPosition();
                if (latLng == null)
                    return;
                // Skips the search when the marker is within 10 m of the first listed point; a
                // finish 6 m away keeps the current list, while 15 m away replaces it.
                if (!mResultList.isEmpty()) {
                    USER_NAVI_POINT point = mResultList.get(0);
                    if (AMapUtils.calculateLineDistance(latLng, new LatLng(point.getUNP_LAT(), point.getUNP_LNG())) <= 10)
                        return;
                }
                // Passing true replaces the list and selects the first nearby hit.
                searchArround(latLng, true);
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
        };

        private TextWatcher mTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, except those wrapped by changeTitle, starts a search.
                onSearch();
            }
        };

        /**
         * Point acted on by the send, route and setting buttons; null until setSelectPoint is
         * first called.
         */
        private USER_NAVI_POINT mSelectPoint = null;

        // Whether the point is the destination of the ride request that is in progress
        private boolean isOld(USER_NAVI_POINT point) {
            // Coordinates are compared with exact equality, so only a point carrying the very same
            // latitude and longitude matches.
            return mUserRideRequest != null && mUserRideRequest.isInProgress() && mUserRideRequest.getLatitude() == point.getUNP_LAT() && mUserRideRequest.getLongitude() == point.getUNP_LNG();
        }

        /**
         * Records the choice, writes its name into the header, and greys out and disables both
         * send buttons when it is the destination already in progress, which blocks resending it.
         */
        private void setSelectPoint(USER_NAVI_POINT selectPoint) {
            mSelectPoint = selectPoint;
            changeTitle(selectPoint.getUNP_NAME());
            boolean canClick = !isOld(selectPoint);
            if (canClick) {
                mSendButton.setBackgroundResource(R.drawable.common_corner_small_blue);
            } else {
                mSendButton.setBackgroundResource(R.drawable.common_corner_small_black);
            }
            mSendButton.setEnabled(canClick);
            mSendButton_02.setBackgroundResource(canClick ? R.drawable.common_corner_small_blue : R.drawable.common_corner_small_black);
            mSendButton_02.setEnabled(canClick);
        }

        /**
         * Ride parsed from the intent; delete clears it after a successful cancel.
         */
        private LocationShare mUserRideRequest = null;
        /**
         * Whether DeviceInfo reports the vehicle's device as usable; chooses the button layout
         * when no tag is given.
         */
        private boolean mIsRearview = false;

        @SuppressLint("ClickableViewAccessibility")
        private void initView() {
            {
                // 列表主视图
                mListMainView = findViewById(R.id.activity_navi_search_02_listMainView);
                // 搜索到的地址列表
                mSearchPoints = new ArrayList<>();
                // 历史记录列表
                mHistoryPoints = new ArrayList<>();
                // The search list shows mSearchResultList, which onSearchResultChanged rebuilds
                // from the other lists.
                mSearchListView = findViewById(R.id.activity_navi_search_02_listView);
                mSearchResultList = new ArrayList<>();
                mSearchListAdapter = new ResultListAdapter(getContext(), mSearchResultList, ResultListAdapter.TYPE_SEARCH);
                mSearchListView.setAdapter(mSearchListAdapter);
                mSearchListView.setOnItemClickListener(this);
                // 已有规划
                mOldView = findViewById(R.id.activity_navi_search_02_oldMainView);
                // Hidden by default; initButtonView shows it only for the mOldView tag.
                mOldView.setVisibility(View.GONE);
                mOldAddressTextView = findViewById(R.id.activity_navi_search_02_oldAddressTextView);
                mOldTimeTextView = findViewById(R.id.activity_navi_search_02_oldTimeTextView);
                mOldDeleteView = findViewById(R.id.activity_navi_search_02_oldDeleteView);
                mOldDeleteView.setOnClickListener(this);
            }
            {
                // 地图主视图
                mMapMainView = findViewById(R.id.activity_navi_search_02_mapMainView);
                mMapView = findViewById(R.id.activity_navi_search_02_mapView);
                mAMap = mMapView.getMap();
                // Gestures stay off until postAddCenter has placed the marker.
                mAMap.getUiSettings().setAllGesturesEnabled(false);
                MapHelper.configureControls(mAMap);
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));
            }
            {
                // 搜索到的地址列表
                mResultListView = findViewById(R.id.activity_navi_search_02_resultListView);
                mResultList = new ArrayList<>();
                mResultListAdapter = new ResultListAdapter(getContext(), mResultList, ResultListAdapter.TYPE_RESULT);
                mResultListView.setAdapter(mResultListAdapter);
            }
            {
                // 驾车，常驻，功能按钮
                mSelectButton = findViewById(R.id.activity_navi_search_02_selectBtton);
                mSendButton = findViewById(R.id.activity_navi_search_02_sendBtton);
                mSendButton_02 = findViewById(R.id.activity_navi_search_02_sendBtton_02);
                mNaviTv = findViewById(R.id.activity_navi_search_02_detaile_navi_tv);
                mSettingBtton = findViewById(R.id.activity_navi_search_02_setting_btton);
                mIsrearviewLin = findViewById(R.id.is_rearview_lin);
                // Preset routes gathered here; getNavi fills the first one with the chosen point.
                mDefaultList = new ArrayList<>();
                mDefaultList.addAll(NaviPresets.getDefaultNaviRoutes());
                // Runs only after every button is found, since it changes their visibility.
                initButtonView();
                mSelectButton.setOnClickListener(this);
                mSendButton.setOnClickListener(this);
                mSendButton_02.setOnClickListener(this);
                mNaviTv.setOnClickListener(this);
                mSettingBtton.setOnClickListener(this);
            }
            // The anonymous subclass receives location updates from PoiSearch2.
            mNaviPoiSearch = new PoiSearch2(getContext()) {

                @Override
                protected void onLocationChanged(USER_NAVI_POINT location) {
                    if (location != null) {
                        // Type -1 makes the adapter show this entry as the user's own location
                        // rather than a named place.
                        location.setUNP_TYPE(-1);
                        mLocation = location;
                        LatLng latLng = new LatLng(mLocation.getUNP_LAT(), mLocation.getUNP_LNG());
                        // Distances of history and search entries are recomputed in meters against
                        // the new location, then the list is rebuilt.
                        for (USER_NAVI_POINT point : mHistoryPoints)
                            point.setDistance(AMapUtils.calculateLineDistance(new LatLng(point.getUNP_LAT(), point.getUNP_LNG()), latLng));
                        for (USER_NAVI_POINT point : mSearchPoints)
                            point.setDistance(AMapUtils.calculateLineDistance(new LatLng(point.getUNP_LAT(), point.getUNP_LNG()), latLng));
                        onSearchResultChanged();
                    }
                }
            };
            mNaviPoiSearch.setOnSearchResultListener(new PoiSearch2.PoiSearchListener() {
                @Override
                public void onSearchResult(List<USER_NAVI_POI_POINT> result) {
                    // A null result keeps the previous hits.
                    if (result == null)
                        return;
                    mSearchPoints.clear();
                    LatLng latLng = mNaviPoiSearch.getStartPoint();
                    for (USER_NAVI_POI_POINT point : result) {
                        LatLng tag = point.getLatLng();
                        // Hits without coordinates are dropped.
                        if (tag != null) {
                            USER_NAVI_POINT value = new USER_NAVI_POINT();
                            value.setUNP_NAME(point.getName());
                            value.setUNP_ADDRESS(point.getDistrict());
                            value.setUNP_LAT(tag.latitude);
                            value.setUNP_LNG(tag.longitude);
                            // Without a start point the distance is left at the bean's default.
                            if (latLng != null)
                                value.setDistance(AMapUtils.calculateLineDistance(tag, latLng));
                            mSearchPoints.add(value);
                        }
                    }
                    onSearchResultChanged();
                }
            });
            // Started here and stopped in onDestroy.
            mNaviPoiSearch.start();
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
            mSearchTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Touching the field switches back to the list; returning false lets the field
                    // still handle the touch.
                    setShowMap(false);
                    return false;
                }
            });
            mListMainView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching the list area hides the keyboard without consuming the event.
                    hideKeyboard();
                    return false;
                }
            });
            mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

                @Override
                public void onTouch(MotionEvent motionEvent) {
                    // Only a finger down arms the camera listener, so user drags lead to a nearby
                    // search but code-driven camera moves do not.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        mAMap.setOnCameraChangeListener(onCameraChangeListener);
                    }
                }
            });
        }

        /**
         * Latest device location from PoiSearch2, shown first in the fallback list.
         */
        private USER_NAVI_POINT mLocation;
        private List<USER_NAVI_POINT> mSearchResultList;
        private ResultListAdapter mSearchListAdapter;
        private View mOldView;

        private void hideKeyboard() {
            KeyboardHelper.hideKeyboard(MirrorNaviSearchFragment_02.this.getActivity());
        }

        /**
         * Shows search hits if any exist, otherwise the current location, when known, followed by
         * history; with no hits, no location and three history entries, the list shows just those
         * three.
         */
        private void onSearchResultChanged() {
            mSearchResultList.clear();
            if (mSearchPoints.isEmpty()) {
                if (mLocation != null)
                    mSearchResultList.add(mLocation);
                mSearchResultList.addAll(mHistoryPoints);
            } else {
                mSearchResultList.addAll(mSearchPoints);
            }
            mSearchListAdapter.notifyDataSetChanged();
        }

        private void loadLocalHistory() {
            new ResultTask<List<USER_NAVI_POINT>>() {

                @Override
                protected List<USER_NAVI_POINT> doInBackground() {
                    // Reads stored history off the main thread; onPostExecute then replaces
                    // mHistoryPoints, treating null as empty.
                    return UserNaviOperation.getHistoryPoints();
                }

                @Override
                protected void onPostExecute(List<USER_NAVI_POINT> result) {
                    mHistoryPoints.clear();
                    if (result != null)
                        mHistoryPoints.addAll(result);
                    onSearchResultChanged();
                }
            }.execute();
        }

        private void onSearch() {
            String key = mSearchTextView.getText().toString();
            // Empty text clears the hits and hides the delete button, yet the empty key is still
            // passed on to doSearch like any other text.
            if (key.length() == 0) {
                mSearchPoints.clear();
                onSearchResultChanged();
                mDelect_search_addr.setVisibility(View.GONE);
            }
            mNaviPoiSearch.doSearch(key);

        }

        private List<USER_NAVI> mDefaultList;

        /**
         * Builds the route for UserNaviMapLineFragment_02 from the first preset: its point list is
         * replaced by the selected point marked type 3, its status set to 1 and its setting taken
         * from the vehicle's schedule. Returns null when there are no presets, and needs
         * mSelectPoint to be non-null.
         */
        private USER_NAVI getNavi() {
            USER_NAVI ret = null;
            USER_NAVI_POINT point = mSelectPoint;
            point.setUNP_TYPE(3);
            ScheduleConfig config = ScheduleConfig.fromVehicle(getContext(), mVehicle);
            for (USER_NAVI navi : mDefaultList) {
                navi.setUN_STATUS(1);
                navi.setUSER_NAVI_POINTs(new ArrayList<USER_NAVI_POINT>());
                navi.getUSER_NAVI_POINTs().add(point);
                navi.setSetting(config);
                ret = navi;
                break;
            }
            return ret;
        }

        /**
         * Returns the point to the caller with RESULT_OK under the USER_NAVI_POINT class name,
         * then closes.
         */
        private void setResult(USER_NAVI_POINT point) {
            Intent data = new Intent();
            data.putExtra(USER_NAVI_POINT.class.getName(), point);
            MirrorNaviSearchFragment_02.this.getActivity().setResult(Activity.RESULT_OK, data);
            MirrorNaviSearchFragment_02.this.finish();
        }

        @Override
        public void onClick(View v) {
            // The setting button returns the point, the route buttons open the route view, the
            // send buttons upload to the device, and the delete view cancels the ride in progress.
            if (v == mSettingBtton) {
                setResult(getSelectPoint());
            } else if (v == mSelectButton || v == mNaviTv) {
                UserNaviMapLineFragment_02.start(getContext(), getNavi());
            } else if (v == mSendButton || v == mSendButton_02) {
                UserDevice userDevice = UsageStore.getIotData(mVehicle.getUV_ID());
                // When the stored device state is 5 and it is not of the no-ICCID type, the user
                // must confirm first; only choice 1 goes on to upload.
                if (userDevice != null && userDevice.getState() == 5 && !userDevice.isNoIccidType()) {
                    MessageHelper.showCallbackDialog(getContext(), null, "如果您的流量卡欠费，将不能发送导航到车镜\n\n是否继续预设导航？", "确定预设", "取消", new MessageHelper.ButtonCallback() {
                        @Override
                        public void onCallback(int which) {
                            if (which == 1) {
                                uploadNavi(getSelectPoint());
                            }
                        }
                    });
                } else {
                    uploadNavi(getSelectPoint());
                }
            } else if (v == mOldDeleteView) {
                delete(mUserRideRequest);
            }
        }

        /**
         * Cancels the ride on the server behind a loading dialog; on success it hides the old
         * plan, clears the ride, re-enables the second send button and returns RESULT_CANCELED
         * with an empty intent before closing.
         */
        private void delete(LocationShare mUserRideRequest) {
            new CancelNavigationTask(mUserRideRequest).start(new DialogTaskListener(getContext(), R.string.loading) {

                @Override
                public void onSucceed(Object result) {
                    MessageHelper.showSuccessToast("删除成功");
                    FragmentView.this.mOldView.setVisibility(View.GONE);
                    FragmentView.this.mUserRideRequest = null;
                    mSendButton_02.setBackgroundResource(R.drawable.common_corner_small_blue);
                    mSendButton_02.setEnabled(true);
                    Intent intent = new Intent();
                    MirrorNaviSearchFragment_02.this.getActivity().setResult(Activity.RESULT_CANCELED, intent);
                    MirrorNaviSearchFragment_02.this.finish();
                }
            });
        }

        @Override
        protected void onResume() {
            super.onResume();
            mMapView.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            mMapView.onPause();
        }

        @Override
        protected void onDestroy() {
            // Detaching the listener means a late nearby result reaches no listener after
            // teardown.
            if (mPoiSearch != null) {
                mPoiSearch.setOnPoiSearchListener(null);
                mPoiSearch = null;
            }
            mNaviPoiSearch.stop();
            if (mCenterMarker != null) {
                mCenterMarker.remove();
                mCenterMarker = null;
            }
            // Map objects are cleared before the MapView is destroyed, and super runs last.
            mAMap.clear();
            mMapView.onDestroy();
            super.onDestroy();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions index into mSearchResultList, the list this adapter shows.
            final USER_NAVI_POINT point = mSearchResultList.get(position);
            // Only text-search hits are saved to history, on a plain background thread; location
            // and history entries are not re-added.
            if (mSearchPoints.contains(point)) {
                new Thread() {

                    @Override
                    public void run() {
                        UserNaviOperation.addPoint(point);
                    }

                }.start();
            }
            hideKeyboard();
            mSearchListView.setVisibility(View.GONE);
            // For 500 ms the list is hidden and the field disabled while the keyboard closes; then
            // the map is shown and the point selected.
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

        /**
         * Gestures stay off during the 500 ms delay; then the point is converted to screen pixels,
         * the marker is created once with its bottom center as anchor, fixed at that pixel
         * position, and gestures are enabled again.
         */
        private void postAddCenter(final LatLng latLng) {
            mAMap.getUiSettings().setAllGesturesEnabled(false);
            mMapView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Point point = mAMap.getProjection().toScreenLocation(latLng);
                    if (mCenterMarker == null) {
                        mCenterMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).icon(MapIcons.getIconFromResource(R.drawable.navi_search_center_marker)));
                    }
                    if (mCenterMarker != null)
                        mCenterMarker.setPositionByPixels(point.x, point.y);
                    mAMap.getUiSettings().setAllGesturesEnabled(true);
                }
            }, 500);
        }

        /**
         * Centers the map on the point, resets the result list to just this point, selects it, and
         * starts a nearby search that appends POIs after it without changing the selection.
         */
        private void changePoint(USER_NAVI_POINT point) {
            LatLng latlng = new LatLng(point.getUNP_LAT(), point.getUNP_LNG());
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
            postAddCenter(latlng);
            mResultList.clear();
            mResultList.add(point);
            setSelectPoint(point);
            searchArround(latlng, false);
            mResultListAdapter.notifyDataSetChanged();
        }

        private void changeTitle(String name) {
            // The watcher is removed while the text is set, so showing a name does not start a new
            // search.
            MirrorNaviSearchFragment_02.this.mSearchTextView.removeTextChangedListener(mTextWatcher);
            MirrorNaviSearchFragment_02.this.mSearchTextView.setText(name);
            mDelect_search_addr.setVisibility(View.VISIBLE);
            MirrorNaviSearchFragment_02.this.mSearchTextView.addTextChangedListener(mTextWatcher);
        }

        private void setShowMap(boolean showMap) {
            if (showMap) {
                mListMainView.setVisibility(View.GONE);
                mMapMainView.setVisibility(View.VISIBLE);
            } else {
                mListMainView.setVisibility(View.VISIBLE);
                mMapMainView.setVisibility(View.GONE);
            }
        }

        /**
         * Searches a fixed set of categories within 500 m of latLng, first page of 20. A search
         * still pending is dropped by detaching its listener, so only the newest result is
         * applied. With isNearby true the list is replaced and its first POI selected; otherwise
         * POIs are appended after the chosen point.
         */
        private void searchArround(final LatLng latLng, final boolean isNearby) {
            if (mPoiSearch != null) {
                mPoiSearch.setOnPoiSearchListener(null);
                mPoiSearch = null;
            }
            PoiSearch.Query query = new PoiSearch.Query("汽车服务|餐饮服务|生活服务|商务住宅", "010000|050000|070000|120000", null);
            query.setPageSize(20);
            query.setPageNum(0);
            mPoiSearch = new PoiSearch(getContext(), query);
            mPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 500));
            mPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {
                }

                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    mPoiSearch = null;
                    // A result code other than 1000, a null result or an empty POI list leaves the
                    // list unchanged.
                    if (i != 1000 || poiResult == null)
                        return;
                    List<PoiItem> poiItems = poiResult.getPois();
                    if (poiItems == null || poiItems.isEmpty())
                        return;
                    LatLng startPoint = mNaviPoiSearch.getStartPoint();
                    if (isNearby)
                        mResultList.clear();
                    for (PoiItem poiItem : poiItems) {
                        USER_NAVI_POINT point = new USER_NAVI_POINT();
                        point.setUNP_NAME(poiItem.getTitle());
                        // The province is left out when it equals the city name, so for such a
                        // place the address is city, district name and snippet joined without
                        // separators.
                        point.setUNP_ADDRESS((StringUtils.isEqual(poiItem.getProvinceName(), poiItem.getCityName()) ? "" : poiItem.getProvinceName()) + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                        point.setUNP_LAT(poiItem.getLatLonPoint().getLatitude());
                        point.setUNP_LNG(poiItem.getLatLonPoint().getLongitude());
                        if (startPoint != null)
                            point.setDistance(AMapUtils.calculateLineDistance(new LatLng(point.getUNP_LAT(), point.getUNP_LNG()), startPoint));
                        mResultList.add(point);
                    }
                    // Index 0 exists here because the empty case returned above.
                    if (isNearby)
                        setSelectPoint(mResultList.get(0));
                    mResultListAdapter.notifyDataSetChanged();
                }
            });
            mPoiSearch.searchPOIAsyn();
        }

        /**
         * Sends the point as a type 2 LocationShare for this vehicle and user; the LocationShare
         * handed to the success callback is passed on to the dialog.
         */
        private void uploadNavi(USER_NAVI_POINT point) {
            LocationShare ride = new LocationShare();
            ride.setAddress(point.getUNP_ADDRESS());
            ride.setPoi(point.getUNP_NAME());
            ride.setLatitude(point.getUNP_LAT());
            ride.setLongitude(point.getUNP_LNG());
            ride.setType(2);
            ride.setUserId(mVehicle.getU_ID());
            ride.setVehicleId(mVehicle.getUV_ID());
            new AddNavigationTask(ride).start(new DialogTaskListener(getContext(), R.string.loading) {

                @Override
                public void onSucceed(Object result) {
                    showSucceedDialog((LocationShare) result);
                }
            });
        }

        /**
         * The dialog cannot be dismissed; its callback returns the sent ride with RESULT_OK and
         * closes.
         */
        private void showSucceedDialog(final LocationShare ride) {
            MessageHelper.showNonCancelableDialog(getContext(), null, "已发送导航到后视镜，点火后将自动为你开启导航", new Callback<Void>() {

                @Override
                public void callback(Void param) {
                    Intent data = new Intent();
                    data.putExtra(LocationShare.class.getName(), ride);
                    MirrorNaviSearchFragment_02.this.getActivity().setResult(Activity.RESULT_OK, data);
                    MirrorNaviSearchFragment_02.this.finish();
                }
            });
        }

        /**
         * Chooses the starting mode. With a ride in progress and a tag, the ride's destination is
         * shown on the map; with no tag the list opens and the keyboard appears after 500 ms. With
         * no ride in progress, the preset point is shown on the map if present, otherwise the list
         * and keyboard.
         */
        private void setRideRequest(LocationShare request) {
            if (request != null && request.isInProgress()) {
                mOldView.setVisibility(View.GONE);
                if (MirrorNaviSearchFragment_02.this.TAG != null) {
                    setShowMap(true);
                    USER_NAVI_POINT point = new USER_NAVI_POINT();
                    point.setUNP_NAME(request.getPoi());
                    point.setUNP_ADDRESS(request.getAddress());
                    point.setUNP_LAT(request.getLatitude());
                    point.setUNP_LNG(request.getLongitude());
                    // changePoint clears mResultList and adds the point again, so it ends up as
                    // the only entry before nearby results.
                    mResultList.add(point);
                    changePoint(point);
                } else {
                    setShowMap(false);
                    mSearchTextView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            KeyboardHelper.showKeyboard(MirrorNaviSearchFragment_02.this.mSearchTextView);
                        }
                    }, 500);
                }
            } else {
                if (mPoint != null) {
                    setShowMap(true);
                    changePoint(mPoint);
                } else {
                    setShowMap(false);
                    mOldView.setVisibility(View.GONE);
                    mSearchTextView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardHelper.showKeyboard(MirrorNaviSearchFragment_02.this.mSearchTextView);
                        }
                    }, 500);
                }
            }
        }

        private USER_NAVI_POINT getSelectPoint() {
            return mSelectPoint;
        }

        /**
         * Serves both lists: TYPE_SEARCH rows show a distance, TYPE_RESULT rows show a check mark
         * and select the point on tap.
         */
        private class ResultListAdapter extends BaseCommonAdapter<USER_NAVI_POINT> {
            private static final int TYPE_SEARCH = 0;
            private static final int TYPE_RESULT = 1;
            private final int mType;

            public ResultListAdapter(Context context, List<USER_NAVI_POINT> datas, int type) {
                super(context, datas);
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

                private ListItemView() {
                    super(R.layout.activity_navi_search_list_02_item);
                    initView();
                }

                private void initView() {
                    mNameTextView = findViewById(R.id.activity_navi_search_list_item_nameTextView);
                    mAddrTextView = findViewById(R.id.activity_navi_search_list_item_addrTextView);
                    mDistanceTextView = findViewById(R.id.activity_navi_search_list_item_distanceTextView);
                    mSelectImageView = findViewById(R.id.activity_navi_search_list_item_selectImageView);
                    if (mType == TYPE_SEARCH) {
                        mSelectImageView.setVisibility(View.GONE);
                        mDistanceTextView.setVisibility(View.VISIBLE);
                    } else {
                        mSelectImageView.setVisibility(View.VISIBLE);
                        mDistanceTextView.setVisibility(View.GONE);
                        // Result rows handle their own tap; the camera listener is removed before
                        // moving so the move does not start a nearby search, and the adapter
                        // redraws to move the check mark.
                        getView().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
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
                public void setData(USER_NAVI_POINT data, int position) {
                    if (mType == TYPE_SEARCH) {
                        // Type -1 is the current location set by onLocationChanged: a fixed label
                        // replaces the name, the name moves to the address line, and the distance
                        // is hidden.
                        if (data.getUNP_TYPE() == -1) {
                            mNameTextView.setText("我的位置");
                            mAddrTextView.setText(data.getUNP_NAME());
                            mDistanceTextView.setVisibility(View.GONE);
                        } else {
                            mNameTextView.setText(data.getUNP_NAME());
                            mAddrTextView.setText(data.getUNP_ADDRESS());
                            // A distance of -1 hides the distance text.
                            if (data.getDistance() != -1) {
                                mDistanceTextView.setText(DisplayFormatter.formatDistanceCn(data.getDistance()));
                                mDistanceTextView.setVisibility(View.VISIBLE);
                            } else {
                                mDistanceTextView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        mNameTextView.setText(data.getUNP_NAME());
                        mAddrTextView.setText(data.getUNP_ADDRESS());
                        // Identity check: only the exact selected object gets the check mark.
                        mSelectImageView.setVisibility(data == mSelectPoint ? View.VISIBLE : View.GONE);
                    }
                }
            }

        }

        /**
         * Picks which buttons show: any tag but mOldView shows only the setting button, relabeled
         * for the home tag; mOldView shows the old plan and the second send button; without a tag,
         * the rearview row shows when the device is usable, otherwise the route button.
         */
        private void initButtonView() {
            if (MirrorNaviSearchFragment_02.this.TAG != null) {
                if (!MirrorNaviSearchFragment_02.this.TAG.equals("mOldView")) {
                    mSendButton_02.setVisibility(View.GONE);
                    mOldView.setVisibility(View.GONE);
                    mSettingBtton.setVisibility(View.VISIBLE);
                    mSelectButton.setVisibility(View.GONE);
                    mIsrearviewLin.setVisibility(View.GONE);
                    if (MirrorNaviSearchFragment_02.this.TAG.equals("home")) {
                        mSettingBtton.setText("设置为家");
                    } else if (MirrorNaviSearchFragment_02.this.TAG.equals("company")) {
                        mSettingBtton.setText("");
                    }
                } else {
                    mSendButton_02.setVisibility(View.VISIBLE);
                    mOldView.setVisibility(View.VISIBLE);
                    mSettingBtton.setVisibility(View.GONE);
                    mSelectButton.setVisibility(View.GONE);
                    mIsrearviewLin.setVisibility(View.GONE);
                }
            } else {
                if (mIsRearview) {
                    mSendButton_02.setVisibility(View.GONE);
                    mOldView.setVisibility(View.GONE);
                    mSettingBtton.setVisibility(View.GONE);
                    mSelectButton.setVisibility(View.GONE);
                    mIsrearviewLin.setVisibility(View.VISIBLE);
                } else {
                    mSendButton_02.setVisibility(View.GONE);
                    mOldView.setVisibility(View.GONE);
                    mSettingBtton.setVisibility(View.GONE);
                    mSelectButton.setVisibility(View.VISIBLE);
                    mIsrearviewLin.setVisibility(View.GONE);
                }
            }
        }
    }
}
