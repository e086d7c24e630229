/*
 * Shows the current user's camera records as markers on a Baidu map and lets the user filter them
 * by type and open one for editing. The inner FragmentView first reads the user's records from the
 * local database in the background and, if that gives nothing, asks the server; the first list
 * that reaches setData becomes the single overlay, and nothing replaces it afterwards. Five label
 * and badge pairs map to overlay types 0 to 4: badges show per-type counts, and tapping a label
 * toggles that type's markers. Tapping a marker opens a pop view whose click starts the edit
 * screen, and that screen's result refreshes the overlay and the counts.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.camera.db.CameraDatabaseAgent;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgent;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgentManager;
import com.prirevan.gooddriver.module.baidu.map.overlay.UserCameraOverlay;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.task.UserCameraListTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.map.UserCameraMapPopView;

import java.util.List;

/**
 * 我的电子眼修改页
 */
public class CameraModifyMapFragment extends SettingCommonActivity.BaseSettingFragment {
    public static Fragment newInstance() {
        return new CameraModifyMapFragment();
    }

    /**
     * Opens this page in the settings host activity, passing the settings intent through
     * CommonFragmentActivity.setNoScrollView first.
     */
    public static void start(Context context) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(SettingCommonActivity.getSettingIntent(context,
                CameraModifyMapFragment.class)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                                                      Bundle bundle) {
        // The title goes on the head activity before the view is built.
        getHeadActivity().setTopView("我的电子眼");
        return new FragmentView(layoutInflater, viewGroup, bundle);
    }

    /**
     * Owns the map, the marker manager, the pop view, the five label and badge pairs and the
     * overlay; every handler below reads the shared overlay field and the badge visibilities.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * Request code given to startActivityForResult for the edit screen and matched again in
         * onActivityResult.
         */
        private static final int REQUEST_CODE_MODIFY = 1;

        private MapView mMapView;
        private BaiduMap mBaiduMap;

        private MarkerAgentManager mMarkerAgentManager = null;
        private UserCameraMapPopView mUserCameraMapPopView;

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
         * Stays null until setData runs; it also serves as the loaded flag that stops both loaders
         * and that onClick checks before toggling.
         */
        private UserCameraOverlay mUserCameraOverlay = null;

        FragmentView(LayoutInflater layoutInflater,
                     ViewGroup viewGroup, Bundle bundle) {
            super(layoutInflater, viewGroup, bundle, R.layout.fragment_user_camera_modify);
            initView();

            // Must come after initView, since the async callback ends in setUserCameraOverlay,
            // which uses the marker manager and every badge view.
            loadLocalData();
        }

        private void initView() {
            mMapView = (MapView) findViewById(R.id.FUCM_MapView);
            mMapView.showZoomControls(true); // 显示缩放比例控件
            mBaiduMap = mMapView.getMap();
            // The map starts at zoom level 15; later marker taps only move the center and keep
            // this zoom.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));

            mNormalTextView = (TextView) findViewById(R.id.FUCM_NormalTextView);
            mNormalTextView.setOnClickListener(this);
            mNormalNumTextView = (TextView) findViewById(R.id.FUCM_NormalNumTextView);
            // Each badge starts hidden; onCountChanged shows it once its type has at least one
            // item, and later code reads its visibility to mean that the type has items.
            mNormalNumTextView.setVisibility(View.GONE);

            mOffTextView = (TextView) findViewById(R.id.FUCM_OffTextView);
            mOffTextView.setOnClickListener(this);
            mOffNumTextView = (TextView) findViewById(R.id.FUCM_OffNumTextView);
            mOffNumTextView.setVisibility(View.GONE);

            mDeleteTextView = (TextView) findViewById(R.id.FUCM_DeleteTextView);
            mDeleteTextView.setOnClickListener(this);
            mDeleteNumTextView = (TextView) findViewById(R.id.FUCM_DeleteNumTextView);
            mDeleteNumTextView.setVisibility(View.GONE);

            mModifyTextView = (TextView) findViewById(R.id.FUCM_ModifyTextView);
            mModifyTextView.setOnClickListener(this);
            mModifyNumTextView = (TextView) findViewById(R.id.FUCM_ModifyNumTextView);
            mModifyNumTextView.setVisibility(View.GONE);

            mAddTextView = (TextView) findViewById(R.id.FUCM_AddTextView);
            mAddTextView.setOnClickListener(this);
            mAddNumTextView = (TextView) findViewById(R.id.FUCM_AddNumTextView);
            mAddNumTextView.setVisibility(View.GONE);

            // The manager sends marker taps to the listener below; setUserCameraOverlay later
            // registers the overlay with it.
            mMarkerAgentManager = new MarkerAgentManager(mMapView);
            mMarkerAgentManager.setOnMarkerItemClickListener(new MarkerAgentManager.OnMarkerItemClickListener() {
                @Override
                public void onShowPopView(MarkerAgent markerAgent, LatLng position, Object object) {
                    // Only user-camera markers get a pop view. The pop view is filled first so the
                    // InfoWindow wraps the updated view, shown at the tap position with no
                    // vertical offset, and the map then recenters there.
                    if (markerAgent instanceof UserCameraOverlay) {
                        mUserCameraMapPopView.onShowUserCamera((UserCameraOverlay) markerAgent, (CameraDictItem) object);
                        InfoWindow infoWindow = new InfoWindow(mUserCameraMapPopView.getView(), position, 0);
                        mBaiduMap.showInfoWindow(infoWindow);
                        setCenter(position);
                    }
                }

                @Override
                public boolean onHidePopView(MarkerAgent markerAgent) {
                    return _onHidePopView(markerAgent);
                }
            });
            mUserCameraMapPopView = new UserCameraMapPopView(getContext());
            mUserCameraMapPopView.setOnUserCameraClickListener(new UserCameraMapPopView.OnUserCameraClickListener() {
                @Override
                public void onUserCameraClick(MarkerAgent markerAgent, Object object) {
                    // Users for whom UserHelper.isTypeTwoUser() is true get the
                    // MessageHelper.showTrialAccountMessage() message and cannot open the editor.
                    if (UserHelper.isTypeTwoUser()) {
                        MessageHelper.showTrialAccountMessage();
                        return;
                    }

                    if (markerAgent instanceof UserCameraOverlay) {
                        CameraDictItem dictItem = (CameraDictItem) object;
                        // Items of type 4 are refused with a toast; any other type opens the edit
                        // screen for a result, started through the outer fragment, and the open
                        // pop view is hidden.
                        if (dictItem.getType() != 4) {
                            CameraModifyMapFragment.this.startActivityForResult(CameraModifyFragment.getIntent(getContext(), dictItem), REQUEST_CODE_MODIFY);
                            mMarkerAgentManager.hide();
                        } else {
                            MessageHelper.showToast("已添加的电子眼无法修改");
                        }
                    }
                }
            });
        }

        /**
         * Lets the pop view decide whether the given marker's popup is the one showing; the map's
         * InfoWindow is removed only when it reports true, and that result goes back to the
         * manager.
         */
        private boolean _onHidePopView(MarkerAgent markerAgent) {
            boolean result = mUserCameraMapPopView.onHide(markerAgent);
            if (result) {
                mBaiduMap.hideInfoWindow();
            }
            return result;
        }

        /**
         * Reads the user's records off the main thread. A null or empty list leaves the overlay
         * unset, and loadWebData(true) is called either way but returns at once if local data
         * already built the overlay.
         */
        private void loadLocalData() {
            new ResultTask<List<CameraDictItem>>() {
                @Override
                protected List<CameraDictItem> doInBackground() {
                    return CameraDatabaseAgent.getUserCameraAllList(UserHelper.getUserId());
                }

                @Override
                protected void onPostExecute(List<CameraDictItem> cameraDictItemList) {
                    if (cameraDictItemList != null && !cameraDictItemList.isEmpty()) {
                        setData(cameraDictItemList);
                    }
                    loadWebData(true);
                }
            }.execute();
        }

        /**
         * background is true for the automatic load, which keeps errors silent; a tap on a filter
         * label passes false so API and request errors are toasted. Nothing is requested once an
         * overlay exists.
         */
        private void loadWebData(final boolean background) {
            if (mUserCameraOverlay != null) return;

            new UserCameraListTask(UserHelper.getUserId()).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    // Ties the request's cancel check to the host's isFinishing().
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object cameraDictItemList) {
                    // The result arrives as Object and is cast unchecked; unlike the local path,
                    // an empty list still builds an overlay.
                    setData((List<CameraDictItem>) cameraDictItemList);
                }

                @Override
                public void onError(ApiResult error) {
                    if (!background) {
                        MessageHelper.showToast(ApiResult.formatError(error));
                    }
                }

                @Override
                public void onFailed(RequestError error) {
                    if (!background) {
                        MessageHelper.showToast(RequestError.messageOf(error));
                    }
                }
            });
        }

        private void setData(List<CameraDictItem> cameraDictItemList) {
            // Second guard: a list arriving after the overlay exists is dropped, so the first list
            // to arrive wins.
            if (mUserCameraOverlay != null) return;

            setUserCameraOverlay(new UserCameraOverlay(mMapView, cameraDictItemList));
        }

        private void setUserCameraOverlay(UserCameraOverlay userCameraOverlay) {
            // A zero from getTypeCount(-1) only triggers the toast; the overlay is still
            // installed, so the page counts as loaded and taps no longer reload.
            if (userCameraOverlay.getTypeCount(-1) == 0) {
                MessageHelper.showToast("没有电子眼数据");
            }

            mUserCameraOverlay = userCameraOverlay;
            mMarkerAgentManager.addMarkerAgent(mUserCameraOverlay);
            // Counts must be refreshed before the checks below, because they read badge visibility
            // to decide which types have items.
            onCountChanged();

            // Types 1 to 4 that have items start visible, with label and badge selected; type 0 is
            // not switched on here, so its label starts unselected. For counts 3, 0, 2, 0, 1
            // across types 0 to 4, only types 2 and 4 are switched on.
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

        /**
         * For each type 0 to 4, a positive count shows the badge with that number; zero hides the
         * badge and clears the selection on both badge and label, so a later tap on that label is
         * refused. It only updates views and never changes which types the overlay draws.
         */
        private void onCountChanged() {
            int count = mUserCameraOverlay.getTypeCount(0);
            if (count > 0) {
                mNormalNumTextView.setVisibility(View.VISIBLE);
                mNormalNumTextView.setText("" + count);
            } else {
                mNormalNumTextView.setVisibility(View.GONE);
                mNormalNumTextView.setSelected(false);
                mNormalTextView.setSelected(false);
            }

            count = mUserCameraOverlay.getTypeCount(1);
            if (count > 0) {
                mOffNumTextView.setVisibility(View.VISIBLE);
                mOffNumTextView.setText("" + count);
            } else {
                mOffNumTextView.setVisibility(View.GONE);
                mOffNumTextView.setSelected(false);
                mOffTextView.setSelected(false);
            }

            count = mUserCameraOverlay.getTypeCount(2);
            if (count > 0) {
                mDeleteNumTextView.setVisibility(View.VISIBLE);
                mDeleteNumTextView.setText("" + count);
            } else {
                mDeleteNumTextView.setVisibility(View.GONE);
                mDeleteNumTextView.setSelected(false);
                mDeleteTextView.setSelected(false);
            }

            count = mUserCameraOverlay.getTypeCount(3);
            if (count > 0) {
                mModifyNumTextView.setVisibility(View.VISIBLE);
                mModifyNumTextView.setText("" + count);
            } else {
                mModifyNumTextView.setVisibility(View.GONE);
                mModifyNumTextView.setSelected(false);
                mModifyTextView.setSelected(false);
            }

            count = mUserCameraOverlay.getTypeCount(4);
            if (count > 0) {
                mAddNumTextView.setVisibility(View.VISIBLE);
                mAddNumTextView.setText("" + count);
            } else {
                mAddNumTextView.setVisibility(View.GONE);
                mAddNumTextView.setSelected(false);
                mAddTextView.setSelected(false);
            }
        }

        /**
         * Moves only the center and keeps the current zoom.
         */
        private void setCenter(LatLng position) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(position));
        }

        @Override
        protected void onDestroy() {
            // The marker manager is torn down before the MapView it was built on, and both before
            // the base class.
            mMarkerAgentManager.onDestroy();
            mMapView.onDestroy();
            super.onDestroy();
        }

        @Override
        protected void onResume() {
            super.onResume();
            // The Baidu MapView needs the host's resume and pause forwarded to it, here and in
            // onPause.
            mMapView.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            mMapView.onPause();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A null result intent is ignored whatever the request and result codes are.
            if (data == null) return;

            switch (requestCode) {
                case REQUEST_CODE_MODIFY:
                    if (resultCode == Activity.RESULT_OK) {
                        // The edited item comes back as JSON under the CameraDictItem class name
                        // and is parsed into an item; counts are recomputed only when refresh
                        // reports a change. The recount updates badges and selection but does not
                        // switch on a type that now has items.
                        CameraDictItem cameraDictItem = JsonModel.parseObject(data.getStringExtra(CameraDictItem.class.getName()), CameraDictItem.class);
                        if (mUserCameraOverlay.refresh(cameraDictItem)) {
                            onCountChanged();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mNormalTextView || v == mOffTextView || v == mDeleteTextView ||
                    v == mModifyTextView || v == mAddTextView) {

                // Before any data has loaded, a tap on any label only retries the server load with
                // error toasts on and toggles nothing.
                if (mUserCameraOverlay == null) {
                    loadWebData(false);
                    return;
                }

                boolean visible;
                TextView numTextView;

                // Each branch refuses a type whose badge is hidden, meaning it has no items;
                // otherwise visible becomes the opposite of the label's current selection, so a
                // selected label hides its markers and is deselected.
                if (v == mNormalTextView) {
                    if (mNormalNumTextView.getVisibility() == View.GONE) {
                        MessageHelper.showToast("没有已还原的电子眼");
                        return;
                    }

                    visible = !mNormalTextView.isSelected();
                    mUserCameraOverlay.setTypeVisible(0, visible);
                    mNormalTextView.setSelected(visible);
                    numTextView = mNormalNumTextView;
                } else if (v == mOffTextView) {
                    if (mOffNumTextView.getVisibility() == View.GONE) {
                        MessageHelper.showToast("没有已屏蔽的电子眼");
                        return;
                    }

                    visible = !mOffTextView.isSelected();
                    mUserCameraOverlay.setTypeVisible(1, visible);
                    mOffTextView.setSelected(visible);
                    numTextView = mOffNumTextView;
                } else if (v == mDeleteTextView) {
                    if (mDeleteNumTextView.getVisibility() == View.GONE) {
                        MessageHelper.showToast("没有已删除的电子眼");
                        return;
                    }

                    visible = !mDeleteTextView.isSelected();
                    mUserCameraOverlay.setTypeVisible(2, visible);
                    mDeleteTextView.setSelected(visible);
                    numTextView = mDeleteNumTextView;
                } else if (v == mModifyTextView) {
                    if (mModifyNumTextView.getVisibility() == View.GONE) {
                        MessageHelper.showToast("没有已修改的电子眼");
                        return;
                    }

                    visible = !mModifyTextView.isSelected();
                    mUserCameraOverlay.setTypeVisible(3, visible);
                    mModifyTextView.setSelected(visible);
                    numTextView = mModifyNumTextView;
                } else {
                    if (mAddNumTextView.getVisibility() == View.GONE) {
                        MessageHelper.showToast("没有已添加的电子眼");
                        return;
                    }

                    visible = !mAddTextView.isSelected();
                    mUserCameraOverlay.setTypeVisible(4, visible);
                    mAddTextView.setSelected(visible);
                    numTextView = mAddNumTextView;
                }

                // The badge follows the label's new state, and any open InfoWindow is closed
                // because its marker may just have been hidden.
                numTextView.setSelected(visible);
                mBaiduMap.hideInfoWindow();
            }
        }
    }
}
