/*
 * Shows the signed-in user's own camera corrections as markers on a map, with five filter labels
 * that each carry a count for one type. onCreate builds the views, then reads the user's stored
 * cameras off the main path and afterwards asks the server. Either source feeds setData, which
 * builds the single UserCameraOverlay. That shared field also stops later loads and is required by
 * the count and toggle code. Tapping a marker opens a popup, tapping the popup launches the edit
 * screen, and the edited record comes back through onActivityResult to refresh the overlay and
 * counts.
 */
package com.prirevan.gooddriver.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.f.e.UserCameraCorrectionDao;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.UserCameraListRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgent;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgentManager;
import com.prirevan.gooddriver.module.baidu.map.overlay.UserCameraOverlay;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.view.map.UserCameraMapPopView;

import java.util.ArrayList;
import java.util.List;

public class SettingCameraModifyMapActivity extends BaseCommonTopActivity implements View.OnClickListener {

    /**
     * Request code for the edit screen; onActivityResult matches on this value to read the edited
     * record back.
     */
    private final int REQUEST_CODE_MODIFY = 1;

    private MapView mMapView;

    private BaiduMap mBaiduMap;

    private UserCameraMapPopView mUserCameraMapPopView;

    /**
     * Created in initView before any overlay exists; setUserCameraOverlay registers the overlay
     * with it, so initView must run first.
     */
    private MarkerAgentManager mMarkerAgentManager = null;

    private TextView mNormalTextView = null;

    private TextView mNormalNumTextView = null;

    private TextView mOffTextView = null;

    private TextView mOffNumTextView = null;

    private TextView mDeleteTextView = null;

    private TextView mDeleteNumTextView = null;

    private TextView mModifyTextView = null;

    private TextView mModifyNumTextView = null;

    private TextView mAddTextView = null;

    private TextView mAddNumTextView = null;

    /**
     * Asks the popup whether it should close for this marker and hides the map's info window only
     * when it says yes. Both the marker manager callback and the popup click path use it, so the
     * two stay in step.
     */
    private boolean _onHidePopView(MarkerAgent markerAgent) {
        boolean isHide = mUserCameraMapPopView.onHide(markerAgent);
        if (isHide) mBaiduMap.hideInfoWindow();
        return isHide;
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.setting_user_camera_map_mv);
        // Enables the zoom buttons and starts at zoom level 15 before any marker is known; the map
        // is recentred only when a marker is tapped.
        mMapView.showZoomControls(true);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));

        mNormalTextView = (TextView) findViewById(R.id.setting_user_camera_map_normal_tv);
        mNormalTextView.setOnClickListener(this);
        mNormalNumTextView = (TextView) findViewById(R.id.setting_user_camera_map_normal_num_tv);
        // Every count label starts GONE. onCountChanged shows a label once its type has entries,
        // and onClick treats GONE as "none of this type".
        mNormalNumTextView.setVisibility(View.GONE);

        mOffTextView = (TextView) findViewById(R.id.setting_user_camera_map_off_tv);
        mOffTextView.setOnClickListener(this);
        mOffNumTextView = (TextView) findViewById(R.id.setting_user_camera_map_off_num_tv);
        mOffNumTextView.setVisibility(View.GONE);

        mDeleteTextView = (TextView) findViewById(R.id.setting_user_camera_map_delete_tv);
        mDeleteTextView.setOnClickListener(this);
        mDeleteNumTextView = (TextView) findViewById(R.id.setting_user_camera_map_delete_num_tv);
        mDeleteNumTextView.setVisibility(View.GONE);

        mModifyTextView = (TextView) findViewById(R.id.setting_user_camera_map_modify_tv);
        mModifyTextView.setOnClickListener(this);
        mModifyNumTextView = (TextView) findViewById(R.id.setting_user_camera_map_modify_num_tv);
        mModifyNumTextView.setVisibility(View.GONE);

        mAddTextView = (TextView) findViewById(R.id.setting_user_camera_map_add_tv);
        mAddTextView.setOnClickListener(this);
        mAddNumTextView = (TextView) findViewById(R.id.setting_user_camera_map_add_num_tv);
        mAddNumTextView.setVisibility(View.GONE);

        // The listener below reads mUserCameraMapPopView only when it is invoked, so that field
        // must be assigned, as it is right after, before the manager delivers a marker tap.
        mMarkerAgentManager = new MarkerAgentManager(mMapView);
        mMarkerAgentManager.setOnMarkerItemClickListener(new MarkerAgentManager.OnMarkerItemClickListener() {

            @Override
            public boolean onHidePopView(MarkerAgent markerAgent) {
                return _onHidePopView(markerAgent);
            }

            @Override
            public void onShowPopView(MarkerAgent markerAgent, LatLng latLng, Object object) {
                // Only UserCameraOverlay markers get a popup. The payload is cast to
                // CameraDictItem, so the overlay must hand over items of that type.
                if (markerAgent instanceof UserCameraOverlay) {
                    mUserCameraMapPopView.onShowUserCamera((UserCameraOverlay) markerAgent, (CameraDictItem) object);
                    InfoWindow infoWindow = new InfoWindow(mUserCameraMapPopView.getView(), latLng, 0);
                    mBaiduMap.showInfoWindow(infoWindow);
                    // Recentres the map on the tapped marker so the info window anchored there
                    // stays in view.
                    setCenter(latLng);
                }
            }
        });
        mUserCameraMapPopView = new UserCameraMapPopView(this);
        mUserCameraMapPopView.setOnUserCameraClickListener(new UserCameraMapPopView.OnUserCameraClickListener() {

            @Override
            public void onUserCameraClick(MarkerAgent markerAgent, Object object) {
                // When LoginUserUtils.g() returns true, PromptUtils.a() is called and no edit
                // screen opens.
                if (LoginUserUtils.g()) {
                    PromptUtils.a();
                    return;
                }
                if (markerAgent instanceof UserCameraOverlay) {
                    // Turns the marker's CameraDictItem back into a USER_CAMERADATA record. Its
                    // UC_MOD_TYPE decides whether editing is allowed: 4 only shows a toast, and
                    // any other value opens the edit screen.
                    USER_CAMERADATA userCameradata = UserCameraCorrectionDao.toData((CameraDictItem) object);
                    switch (userCameradata.getUC_MOD_TYPE()) {
                        // added cameras cannot be modified
                        case 4:
                            PromptUtils.showToast("已添加的电子眼无法修改");
                            break;
                        default:
                            Intent intent = new Intent(getContext(), SettingCameraModifyActivity.class);
                            Bundle bundle = new Bundle();
                            // The record is stored under its class name as the key;
                            // onActivityResult reads the result back with the same key.
                            bundle.putSerializable(USER_CAMERADATA.class.getName(), userCameradata);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, REQUEST_CODE_MODIFY);
                            // Closes the popup once the edit screen is launched, so a stale popup
                            // is not left over the marker after returning.
                            _onHidePopView(markerAgent);
                            break;
                    }
                }
            }
        });
    }

    private void loadLocalData() {
        // The stored cameras for the current user id are read in doInBackground, and the list is
        // handled in onPostExecute.
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<USER_CAMERADATA>>() {

            @Override
            protected List<USER_CAMERADATA> doInBackground() {
                return UserCameraCorrectionDao.getUserCameras(LoginUserUtils.getUserId());
            }

            @Override
            protected void onPostExecute(List<USER_CAMERADATA> userCDs) {
                // A null or empty local list leaves mUserCameraOverlay unset, so the web call that
                // follows is the one that builds it.
                if (userCDs != null && !userCDs.isEmpty()) {
                    setData(userCDs);
                }
                // Runs after every local read. If local data already built the overlay,
                // loadWebData returns at once and no request is sent.
                loadWebData(true);
            }
        }.execute();
    }

    /**
     * background = true keeps error and failure toasts silent, as for the automatic load after
     * local data. A label tap with no overlay passes false, so the user sees why loading failed.
     */
    private void loadWebData(final boolean background) {
        // Only one overlay is ever built, so once it exists no further server request is made.
        if (mUserCameraOverlay == null) {
            UserCameraListRequest webGetUserCD = new UserCameraListRequest(LoginUserUtils.getUserId());
            webGetUserCD.start(new BaseRequestCallback() {

                @Override
                public boolean isCancel() {
                    // Reports the request as cancelled once the activity is finishing.
                    return isFinishing();
                }

                @Override
                public void onError(ServerError error) {
                    if (!background) PromptUtils.showToast(ServerError.getDisplayText(error));
                }

                @Override
                public void onFailed(RequestFailureType failed) {
                    if (!background) PromptUtils.showToast(RequestFailureType.getMessageOf(failed));
                }

                @Override
                public void onSucceed(Object result) {
                    // The result is cast to a list of USER_CAMERADATA. setData still ignores it if
                    // an overlay appeared in the meantime.
                    List<USER_CAMERADATA> list = (ArrayList<USER_CAMERADATA>) result;
                    setData(list);
                }
            });
        }
    }

    // type indices: 0 normal, 1 off, 2 delete, 3 modify, 4 add
    private void onCountChanged() {
        // For each type 0 to 4, a positive count shows the number, for example 3 becomes "3". A
        // zero count hides the number and deselects both labels. The overlay's own type visibility
        // is not changed here. mUserCameraOverlay must be non-null before this is called.
        int num = mUserCameraOverlay.getTypeCount(0);
        if (num > 0) {
            mNormalNumTextView.setVisibility(View.VISIBLE);
            mNormalNumTextView.setText(num + "");
        } else {
            mNormalNumTextView.setVisibility(View.GONE);
            mNormalNumTextView.setSelected(false);
            mNormalTextView.setSelected(false);
        }
        num = mUserCameraOverlay.getTypeCount(1);
        if (num > 0) {
            mOffNumTextView.setVisibility(View.VISIBLE);
            mOffNumTextView.setText(num + "");
        } else {
            mOffNumTextView.setVisibility(View.GONE);
            mOffNumTextView.setSelected(false);
            mOffTextView.setSelected(false);
        }
        num = mUserCameraOverlay.getTypeCount(2);
        if (num > 0) {
            mDeleteNumTextView.setVisibility(View.VISIBLE);
            mDeleteNumTextView.setText(num + "");
        } else {
            mDeleteNumTextView.setVisibility(View.GONE);
            mDeleteNumTextView.setSelected(false);
            mDeleteTextView.setSelected(false);
        }
        num = mUserCameraOverlay.getTypeCount(3);
        if (num > 0) {
            mModifyNumTextView.setVisibility(View.VISIBLE);
            mModifyNumTextView.setText(num + "");
        } else {
            mModifyNumTextView.setVisibility(View.GONE);
            mModifyNumTextView.setSelected(false);
            mModifyTextView.setSelected(false);
        }
        num = mUserCameraOverlay.getTypeCount(4);
        if (num > 0) {
            mAddNumTextView.setVisibility(View.VISIBLE);
            mAddNumTextView.setText(num + "");
        } else {
            mAddNumTextView.setVisibility(View.GONE);
            mAddNumTextView.setSelected(false);
            mAddTextView.setSelected(false);
        }
    }

    /**
     * Moves the map centre to the point without changing zoom.
     */
    private void setCenter(LatLng latLng) {
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    /**
     * Builds the overlay only on the first call; later lists are dropped. list must be non-null,
     * and each record is converted with toItem.
     */
    private void setData(List<USER_CAMERADATA> list) {
        if (mUserCameraOverlay == null) {
            List<CameraDictItem> items = new ArrayList<>();
            for (USER_CAMERADATA data : list) items.add(UserCameraCorrectionDao.toItem(data));
            setUserCameraOverlay(new UserCameraOverlay(mMapView, items));
        }
    }

    /**
     * Null until the first data arrives. loadWebData and onClick check it, while onCountChanged
     * and onActivityResult assume it is already set.
     */
    private UserCameraOverlay mUserCameraOverlay = null;

    private void setUserCameraOverlay(UserCameraOverlay userCameraOverlay) {
        // When the count for type -1 is zero, a toast is shown. The overlay is still installed, so
        // no later web load is attempted.
        int num = userCameraOverlay.getTypeCount(-1);
        if (num == 0) PromptUtils.showToast("没有自定义的电子眼数据");
        mUserCameraOverlay = userCameraOverlay;
        mMarkerAgentManager.addMarkerAgent(mUserCameraOverlay);
        // Must run before the checks below, which decide what to switch on from the count labels
        // it has just shown or hidden.
        onCountChanged();
        // At start, types 1 to 4 with any entries are made visible and both of their labels are
        // selected. Type 0 is left at the overlay's default with its labels unselected.
        if (mOffNumTextView.getVisibility() != View.GONE) {
            mUserCameraOverlay.setTypeVisible(1, true);
            mOffTextView.setSelected(true);
            mOffNumTextView.setSelected(true);
        }
        if (mDeleteNumTextView.getVisibility() != View.GONE) {
            mUserCameraOverlay.setTypeVisible(2, true);
            mDeleteTextView.setSelected(true);
            mDeleteNumTextView.setSelected(true);
        }
        if (mModifyNumTextView.getVisibility() != View.GONE) {
            mUserCameraOverlay.setTypeVisible(3, true);
            mModifyTextView.setSelected(true);
            mModifyNumTextView.setSelected(true);
        }
        if (mAddNumTextView.getVisibility() != View.GONE) {
            mUserCameraOverlay.setTypeVisible(4, true);
            mAddTextView.setSelected(true);
            mAddNumTextView.setSelected(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without returned data nothing changes; resultCode itself is not checked.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CODE_MODIFY:
                    USER_CAMERADATA userCD = (USER_CAMERADATA) data.getSerializableExtra(USER_CAMERADATA.class.getName());
                    // The returned record is converted and passed to refresh. The count labels are
                    // recomputed only when refresh returns true.
                    if (mUserCameraOverlay.refresh(UserCameraCorrectionDao.toItem(userCD))) onCountChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All five filter labels share this handler; other views are ignored.
        if (v == mNormalTextView || v == mOffTextView || v == mDeleteTextView || v == mModifyTextView || v == mAddTextView) {
            // With no overlay yet, a tap on any label retries the server load with error toasts
            // shown instead of toggling anything.
            if (mUserCameraOverlay == null) {
                loadWebData(false);
                return;
            }
            if (v == mNormalTextView) {
                // A hidden count label means this type has no entries, so a toast is shown and
                // nothing toggles.
                if (mNormalNumTextView.getVisibility() == View.GONE) {
                    PromptUtils.showToast("没有已还原的电子眼");
                    return;
                }
                // Flips the selection and uses it as the type's visibility. For example, a
                // selected label becomes false, hiding type 0 markers, and both labels stay in the
                // same state.
                boolean isSelected = !mNormalTextView.isSelected();
                mUserCameraOverlay.setTypeVisible(0, isSelected);
                mNormalTextView.setSelected(isSelected);
                mNormalNumTextView.setSelected(isSelected);
            } else if (v == mOffTextView) {
                if (mOffNumTextView.getVisibility() == View.GONE) {
                    PromptUtils.showToast("没有已屏蔽的电子眼");
                    return;
                }
                // Same toggle as above for type 1.
                boolean isSelected = !mOffTextView.isSelected();
                mUserCameraOverlay.setTypeVisible(1, isSelected);
                mOffTextView.setSelected(isSelected);
                mOffNumTextView.setSelected(isSelected);
            } else if (v == mDeleteTextView) {
                if (mDeleteNumTextView.getVisibility() == View.GONE) {
                    PromptUtils.showToast("没有已删除的电子眼");
                    return;
                }
                // Same toggle for type 2.
                boolean isSelected = !mDeleteTextView.isSelected();
                mUserCameraOverlay.setTypeVisible(2, isSelected);
                mDeleteTextView.setSelected(isSelected);
                mDeleteNumTextView.setSelected(isSelected);
            } else if (v == mModifyTextView) {
                if (mModifyNumTextView.getVisibility() == View.GONE) {
                    PromptUtils.showToast("没有已修改的电子眼");
                    return;
                }
                // Same toggle for type 3.
                boolean isSelected = !mModifyTextView.isSelected();
                mUserCameraOverlay.setTypeVisible(3, isSelected);
                mModifyTextView.setSelected(isSelected);
                mModifyNumTextView.setSelected(isSelected);
            } else {
                if (mAddNumTextView.getVisibility() == View.GONE) {
                    PromptUtils.showToast("没有已添加的电子眼");
                    return;
                }
                // Same toggle for type 4.
                boolean isSelected = !mAddTextView.isSelected();
                mUserCameraOverlay.setTypeVisible(4, isSelected);
                mAddTextView.setSelected(isSelected);
                mAddNumTextView.setSelected(isSelected);
            }
            // Closes any open info window after a toggle, since its marker may just have been
            // hidden.
            mBaiduMap.hideInfoWindow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_user_camera_map);
        setTopView("我的电子眼");
        // initView must come before loadLocalData, because the load callbacks use the map, the
        // marker manager and the count labels it sets up.
        initView();
        loadLocalData();
    }

    @Override
    protected void onDestroy() {
        // The marker manager is torn down before the MapView it was built on.
        mMarkerAgentManager.onDestroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs the activity's pause and resume forwarded to it.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

}
