/*
 * Finds the device's current position with the Baidu map and location SDKs and returns it to the
 * caller as latitude, longitude and address. Construction builds the map at zoom 15, a marker
 * manager with a pop-up view, and a location helper, then shows a loading dialog that disables the
 * map and the top bar's right-hand text. onStart starts listening while no point is known. The
 * first fix hides the dialog, stops the listener and, if the fix is valid, stores it in
 * mBaiduPoint and adds a marker. The send action reads mBaiduPoint, and the fragment's lifecycle
 * callbacks are forwarded to the MapView.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.local.GeoPoint;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.module.baidu.map.overlay.MapPointOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgent;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgentManager;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.TaskLoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.map.CommonMapPopView;

public class ContactChatLocationFragment extends UserCommonActivity.BaseUserFragment {
    public static Intent getIntent(Context context) {
        // Builds a UserCommonActivity intent for this fragment and marks it with setNoScrollView.
        Intent intent = UserCommonActivity.getUserIntent(context, ContactChatLocationFragment.class);
        return CommonFragmentActivity.setNoScrollView(intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private MapView mMapView;
        private BaiduMap mBaiduMap;
        private LoadingDialog mLoadingDialog;

        private MarkerAgentManager mMarkerAgentManager = null;
        private CommonMapPopView mCommonMapPopView = null;

        private BaiduLocationNowHelper mBaiduLocationNowHelper = null;
        private GeoPoint mBaiduPoint = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.contact_chat_location_activity);

            setTopView("地图定位", "发送", true);

            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a point is known, the result carries "lat", "lng" and "address" with
                    // RESULT_OK. Without a point, only a toast is shown. In both cases the
                    // activity finishes, so on failure this code sets no result.
                    if (mBaiduPoint != null) {
                        Intent intent = new Intent();
                        intent.putExtra("lat", mBaiduPoint.getLatitude());
                        intent.putExtra("lng", mBaiduPoint.getLongitude());
                        intent.putExtra("address", mBaiduPoint.getName());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    } else {
                        MessageHelper.showToast("定位失败，请重新定位");
                    }

                    getActivity().finish();
                }
            });

            initView();
        }

        private void addMapPointOverlay(MapPointOverlay mapPointOverlay) {
            // The overlay is made visible before it is registered, and from then on the manager
            // routes its taps to the listener set in initView.
            mapPointOverlay.setVisible(true);
            mMarkerAgentManager.addMarkerAgent(mapPointOverlay);
        }

        private void hideLoadingView() {
            BaseCommonTopFragmentActivity headActivity = getHeadActivity();
            // Both loading methods return early when there is no head activity, which leaves the
            // map and the send text in their current enabled state.
            if (headActivity == null) {
                return;
            }

            if (mLoadingDialog != null) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The reference is dropped after dismissal, so the next showLoadingView creates a
                // new dialog.
                mLoadingDialog = null;
            }
            mMapView.setEnabled(true);
            headActivity.getRightTextView().setEnabled(true);
        }

        private void initView() {
            mMapView = (MapView) findViewById(R.id.map_activity_map);
            mMapView.showZoomControls(true);

            mBaiduMap = mMapView.getMap();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));

            mMarkerAgentManager = new MarkerAgentManager(mMapView);
            mMarkerAgentManager.setOnMarkerItemClickListener(new MarkerAgentManager.OnMarkerItemClickListener() {
                @Override
                public boolean onHidePopView(MarkerAgent marker) {
                    boolean isHide = mCommonMapPopView.onHide(marker);
                    if (isHide) {
                        mBaiduMap.hideInfoWindow();
                    }
                    return isHide;
                }

                @Override
                public void onShowPopView(MarkerAgent marker, LatLng latLng, Object info) {
                    // Only MapPointOverlay markers react, and their info is cast to GeoPoint. The
                    // info window appears only when the point has a name, while the marker is
                    // re-centred on the tapped position in either case.
                    if (marker instanceof MapPointOverlay) {
                        GeoPoint gp = (GeoPoint) info;
                        if (gp.getName() != null) {
                            mCommonMapPopView.onShow(marker, ((GeoPoint) info).getName(), null);

                            InfoWindow mInfoWindow = new InfoWindow(mCommonMapPopView.getView(), latLng, 0);
                            mBaiduMap.showInfoWindow(mInfoWindow);
                        }
                        marker.setCenter(latLng);
                    }
                }
            });

            // Created after the listener that uses it is registered; the listener reads it only
            // when a marker is tapped, which happens later.
            mCommonMapPopView = new CommonMapPopView(getContext());

            mBaiduLocationNowHelper = new BaiduLocationNowHelper(getContext());
            mBaiduLocationNowHelper.setOnMyLocationKnowListener(new BaiduLocationNowHelper.OnMyLocationKnowListener() {
                @Override
                public void onMyLocationKnow(BDLocation location) {
                    // The dialog is hidden and the listener stopped before validity is checked, so
                    // one callback ends the wait even for an invalid fix. In that case mBaiduPoint
                    // stays null, send shows the failure toast, and the next onStart listens
                    // again.
                    hideLoadingView();
                    mBaiduLocationNowHelper.stopListener();

                    if (BaiduLocationNowHelper.isLocation(location)) {
                        mBaiduPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
                        mBaiduPoint.setName(BaiduLocationNowHelper.formatAddress(location));
                        addMapPointOverlay(new MapPointOverlay(mMapView, mBaiduPoint));
                    }
                }
            });
            // The dialog is shown here, before onStart begins listening, so the map is disabled
            // until the first fix arrives.
            showLoadingView();
        }

        private void showLoadingView() {
            BaseCommonTopFragmentActivity headActivity = getHeadActivity();
            if (headActivity == null) {
                return;
            }
            if (mLoadingDialog == null) {
                mLoadingDialog = new TaskLoadingDialog(getContext());
            }
            mLoadingDialog.show("正在定位...");
            mMapView.setEnabled(false);
            headActivity.getRightTextView().setEnabled(false);
        }

        @Override
        protected void onDestroy() {
            // The marker manager is torn down before the MapView it was built on, and both before
            // super.
            mMarkerAgentManager.onDestroy();
            mMapView.onDestroy();
            super.onDestroy();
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

        @Override
        protected void onStart() {
            super.onStart();
            // Listening resumes only while no point is stored; onStop always stops it, so a fix
            // already found is kept across background trips.
            if (mBaiduPoint == null) {
                mBaiduLocationNowHelper.startListener();
            }
        }

        @Override
        protected void onStop() {
            super.onStop();

            mBaiduLocationNowHelper.stopListener();
        }
    }
}
