/*
 * Runs simulated AMap navigation over a full-screen map and mirrors its guidance onto a HUD
 * through the shared HudNaviController. The constructor reads the shown vehicle's settings, builds
 * the views and the navigation listener, sets the simulation speed, registers the listener and
 * only then starts the emulator, so the first callbacks already reach the HUD. Listener callbacks
 * forward lanes, distances, remaining time, traffic progress, cameras and speed limits to the HUD,
 * and queue spoken text unless muted. Clicks change speed, pause or resume, close the screen or
 * start a HUD search. The HUD state listener only shows dialogs and toasts for a search the user
 * started.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviInfo;
import com.prirevan.gooddriver.gaode.NaviListenerAdapter;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.hud.ble.NavTurnPresenter;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.speech.task.PlayTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviVehicleControler;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.voice.engine.PhoneCallController;
import com.pelrovan.hudble.HudConfig;
import com.pelrovan.hudble.Point2;

import java.util.ArrayList;
import java.util.List;

public class UserNaviEmulatorFragment extends NaviCommonActivity.BaseNaviFragment {
    /**
     * Puts the navigation bean into the intent under its class name as the key, and opens the
     * fragment in the common host activity with scrolling turned off.
     */
    public static void start(Context context, USER_NAVI USER_NAVI) {
        Intent intent = NaviCommonActivity.getNaviIntent(context, UserNaviEmulatorFragment.class);
        intent.putExtra(USER_NAVI.class.getName(), USER_NAVI);

        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host's top bar is hidden so the map can fill the full-screen window.
        getHeadActivity().setShowTop(false);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds all view, navigation and HUD state for one screen; every callback below reads and
     * writes these fields.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        /**
         * Step between simulation speeds, so the speeds cycle through 60, 120 and 180.
         */
        private static final int SPEED_SPLIT = 60;

        private ImageView mCloseImageView;
        private TextView mSpeedTextView;
        private ImageView mPlayImageView;
        private AMapNaviView mAmapAMapNaviView;
        private AMapNaviListener mAMapNaviListener;

        /**
         * Starts at the lowest step, and this value is what the constructor hands to the emulator.
         */
        private int mCurrentSpeed = SPEED_SPLIT;

        /**
         * 初始化语音对话引擎
         */
        private PhoneCallController mPlayEngineHelper = null;

        private NavTurnPresenter mNaviAdjust;

        private View show_hud_ll;
        private ImageView hud_image;

        /**
         * Mirrors HudNaviController.isReady() and is refreshed whenever the HUD reports a change;
         * while it is true, tapping the HUD area does nothing.
         */
        private boolean isHUDConnect = false;
        /**
         * Set only by a tap on the HUD area, so searching and connecting dialogs and result toasts
         * appear only for a search the user started.
         */
        private boolean isMotoClick = false;

        /**
         * Read from the device setting in loadConfig and passed with every guidance update to the
         * turn presenter.
         */
        private boolean isOpenConfig = true;
        private boolean isSilence = false;
        private USER_VEHICLE vehicle;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_user_navi_emulator);

            // Both the vehicle and its settings must be loaded before loadConfig and initView,
            // because both read them.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            vehicle = NaviVehicleControler.getShowVehicle();

            loadConfig();

            this.mNaviAdjust = new NavTurnPresenter();

            // initView must run before the map view's onCreate and before the listener is added,
            // because it finds the map view and creates mAMapNaviListener.
            initView();

            mAmapAMapNaviView.onCreate(savedInstanceState);

            getInstance().setEmulatorNaviSpeed(mCurrentSpeed);
            getInstance().addAMapNaviListener(mAMapNaviListener);
            // 模拟导航
            getInstance().startNavi(2);

            // Selected means playing, which matches the emulator that was just started; onClick
            // relies on this state to toggle.
            mPlayImageView.setSelected(true);
            // Clears the HUD traffic light display at the start of a session.
            HudNaviController.getInstance().showTrafficLight(0, 0, 0);
        }

        /**
         * Fetches the process-wide AMapNavi object each time instead of caching it, so settings
         * and listeners apply to the one shared engine.
         */
        private AMapNavi getInstance() {
            return AMapNavi.getInstance(getContext());
        }

        private void initView() {
            this.mCloseImageView = (ImageView) findViewById(R.id.navi_emulator_close_iv);
            this.mSpeedTextView = (TextView) findViewById(R.id.navi_emulator_speed_tv);
            this.mPlayImageView = (ImageView) findViewById(R.id.navi_emulator_play_iv);

            this.mCloseImageView.setOnClickListener(this);
            this.mSpeedTextView.setOnClickListener(this);
            this.mPlayImageView.setOnClickListener(this);

            mAmapAMapNaviView = (AMapNaviView) findViewById(R.id.map_navi_view);
            // 设置导航界面UI
            AMapNaviViewOptions option = new AMapNaviViewOptions();
            option.setSettingMenuEnabled(false);
            mAmapAMapNaviView.setViewOptions(option);

            show_hud_ll = this.findViewById(R.id.show_hud_ll);
            hud_image = (ImageView) this.findViewById(R.id.hud_image);
            show_hud_ll.setOnClickListener(this);

            if (!AutoConnectManager.getInstance().isConnecting()) {
                mPlayEngineHelper = new PhoneCallController(getContext());
                mPlayEngineHelper.startPhoneWatch();
            }

            // Each callback calls super first and then forwards the same event to the HUD; a null
            // array tells the HUD to clear its lane icons.
            mAMapNaviListener = new NaviListenerAdapter() {
                @Override
                public void hideLaneInfo() {
                    super.hideLaneInfo();
                    HudNaviController.getInstance().sendIcons((int[]) null);
                }

                @Override
                public void onArriveDestination() {
                    super.onArriveDestination();
                    HudNaviController.getInstance().stopNavi();
                }

                @Override
                public void onEndEmulatorNavi() {
                    super.onEndEmulatorNavi();
                    HudNaviController.getInstance().stopNavi();
                }

                @Override
                public void onGetNavigationText(int type, String text) {
                    //播放指定的语音
                    if (!isSilence && mPlayEngineHelper != null) {
                        mPlayEngineHelper.getEngine().enqueue(PlayTask.createTextDefault(text));
                    }

                    LogHelper.write("onGetNavigationText type=" + type + " text=" + text);
                    mNaviAdjust.setRoadName(text);

                    // A config value looked up from the spoken text is sent as a distance. A value
                    // above zero is sent with flag 1, and zero or below is sent with flag 0.
                    if (HudNaviController.getInstance().isReady()) {
                        int config = HudNaviController.getInstance().getConfigValue(text);
                        if (config > 0) {
                            HudNaviController.getInstance().showDistance(config, 1);
                        } else {
                            HudNaviController.getInstance().showDistance(config, 0);
                        }
                    }
                }

                @Override
                public void onNaviInfoUpdate(NaviInfo naviInfo) {
                    super.onNaviInfoUpdate(naviInfo);

                    LogHelper.write("onNaviInfoUpdate " + naviInfo.toString());

                    // Turn icon, distance left in the current step, speed and step index go to the
                    // turn presenter, together with the device setting flag.
                    mNaviAdjust.updateGuidance(naviInfo.getIconType(),
                            naviInfo.getCurStepRetainDistance(),
                            naviInfo.getCurrentSpeed(),
                            naviInfo.getCurStep(),
                            isOpenConfig);

                    HudNaviController.getInstance().showText(naviInfo.getNextRoadName());

                    // Remaining path time is divided by 60 to get whole minutes, then split into
                    // hours and minutes. For example, 5400 gives 90, so hour is 1 and minute is
                    // 30.
                    int pathRetainTime = naviInfo.getPathRetainTime();
                    int seconds = pathRetainTime / 60;
                    int hour = seconds / 60;
                    int minute = seconds - hour * 60;
                    HudNaviController.getInstance().showTurnInfo(hour, minute, naviInfo.getPathRetainDistance());


                    // Each traffic segment becomes a Point2, with x set to its status and y set to
                    // its length, in the same order as on the route.
                    List<AMapTrafficStatus> list = getInstance().getNaviPath().getTrafficStatuses();

                    List<Point2> statuses = new ArrayList<>();
                    for (AMapTrafficStatus status : list) {
                        Point2 statu = new Point2();
                        statu.x = status.getStatus();
                        statu.y = status.getLength();
                        statuses.add(statu);
                    }
                    int allRes = getInstance().getNaviPath().getAllLength();
                    // Distance covered is the route length minus the distance left. For example,
                    // with 10000 total and 2500 remaining, the HUD is given 10000 and 7500.
                    int overRes = allRes - naviInfo.getPathRetainDistance();
                    HudNaviController.getInstance().setNaviProgress(allRes, overRes, statuses);
                }

                @Override
                public void onStartNavi(int arg0) {
                    super.onStartNavi(arg0);
                    HudNaviController.getInstance().startNavi();
                }

                @Override
                public void showLaneInfo(AMapLaneInfo laneInfo) {
                    super.showLaneInfo(laneInfo);
                    HudNaviController.getInstance().sendIcons(laneInfo.frontLane);
                }

                @Override
                public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
                    super.updateCameraInfo(aMapNaviCameraInfos);
                    // Only the nearest camera, the first entry, is shown. Its distance is sent
                    // with the flag on, and its speed is sent as the limit only when its camera
                    // type is 0. An empty array clears both.
                    if (aMapNaviCameraInfos.length > 0) {
                        AMapNaviCameraInfo naviCameraInfo = aMapNaviCameraInfos[0];
                        HudNaviController.getInstance().setNaviFlag(naviCameraInfo.getCameraDistance(), true);
                        if (naviCameraInfo.getCameraType() == 0) {
                            HudNaviController.getInstance().setSpeedLimit(naviCameraInfo.getCameraSpeed());
                        } else {
                            HudNaviController.getInstance().setSpeedLimit(0);
                        }
                    } else {
                        HudNaviController.getInstance().setNaviFlag(0, false);
                        HudNaviController.getInstance().setSpeedLimit(0);
                    }
                }
            };

            // Must run after hud_image and show_hud_ll are found above, since it sets their
            // visibility and image.
            showHUDView();
        }

        private void loadConfig() {
            if (vehicle != null && vehicle.getVehicleSetting() != null) {
                if (vehicle.getVehicleSetting().getDeviceSetting() != null) {
                    // The feature flag is on only when the device setting value at index 6 equals
                    // 1. If there are no device settings, the default of true is kept.
                    isOpenConfig = vehicle.getVehicleSetting().getDeviceSetting().getWValue(6) == 1;
                }
                isSilence = vehicle.getVehicleSetting().isMute();
            }
        }

        @Override
        public void onClick(View v) {
            // Each branch returns, so a single click is handled by one view only.
            if (v == mCloseImageView) {
                finish();
                return;
            }

            if (v == mSpeedTextView) {
                // Steps up by 60 and wraps around: 60, then 120, then 180, then 240 exceeds 180
                // and resets to 60. The switch can therefore hit only the three labelled cases.
                mCurrentSpeed = mCurrentSpeed + SPEED_SPLIT;
                if (mCurrentSpeed > SPEED_SPLIT * 3) {
                    mCurrentSpeed = SPEED_SPLIT;
                }

                switch (mCurrentSpeed) {
                    case SPEED_SPLIT:
                        mSpeedTextView.setText("低速");
                        mSpeedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navi_emulator_speed_low, 0, 0, 0);
                        break;
                    case SPEED_SPLIT * 2:
                        mSpeedTextView.setText("中速");
                        mSpeedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navi_emulator_speed_middle, 0, 0, 0);
                        break;
                    case SPEED_SPLIT * 3:
                        mSpeedTextView.setText("高速");
                        mSpeedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navi_emulator_speed_high, 0, 0, 0);
                        break;
                }

                getInstance().setEmulatorNaviSpeed(mCurrentSpeed);
                return;
            }

            if (v == mPlayImageView) {
                // The selected state is flipped first and then read back, so a view that is now
                // selected resumes the emulator and one that is now unselected pauses it.
                mPlayImageView.setSelected(!mPlayImageView.isSelected());
                if (mPlayImageView.isSelected()) {
                    mPlayImageView.setBackgroundResource(R.drawable.navi_emulator_pause_bg);
                    getInstance().resumeNavi();
                } else {
                    mPlayImageView.setBackgroundResource(R.drawable.navi_emulator_start_bg);
                    getInstance().pauseNavi();
                }
                return;
            }

            if (v == show_hud_ll) {
                // A search is started only while the HUD is not ready. The flag is set before the
                // search so the state callbacks that follow know the user started it.
                if (!isHUDConnect) {
                    isMotoClick = true;
                    HudNaviController.getInstance().search();
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // The listener is removed before navigation stops so no further guidance callbacks
            // from this screen reach the HUD. The shared HUD controller then has its state
            // listener cleared, so it no longer holds these views.
            getInstance().removeAMapNaviListener(mAMapNaviListener);
            getInstance().stopNavi();
            HudNaviController.getInstance().stopNavi();
            HudNaviController.getInstance().setStateListener(null);
            mAmapAMapNaviView.onDestroy();

            // The speech helper is released and set to null so that any late onGetNavigationText
            // call fails its null check and skips speech.
            if (mPlayEngineHelper != null) {
                mPlayEngineHelper.release();
                mPlayEngineHelper = null;
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // The AMap navigation view needs each lifecycle event of its host, including pause,
            // resume, destroy and saving state, forwarded to it.
            mAmapAMapNaviView.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            mAmapAMapNaviView.onResume();
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            mAmapAMapNaviView.onSaveInstanceState(outState);
        }

        private void showHUDView() {
            // The HUD area and its state listener are shown only for a vehicle with an OBD HUD
            // device; otherwise the area is hidden and no listener is set.
            if (vehicle != null && vehicle.hasObdHUDDevice()) {
                show_hud_ll.setVisibility(View.VISIBLE);
                isHUDConnect = HudNaviController.getInstance().isReady();
                refreshHudStatus();
                HudNaviController.getInstance().setStateListener(new HudNaviController.HudStateListener() {

                    // One dialog is created per listener, and it is shared by the search, connect,
                    // ready and failure callbacks.
                    LoadingDialog loadingDialog = new LoadingDialog(getContext());

                    @Override
                    public void onDisconnected() {
                        isHUDConnect = HudNaviController.getInstance().isReady();
                        refreshHudStatus();
                    }

                    @Override
                    public void onDeviceConfig(HudConfig config) {
                    }

                    @Override
                    public void onHudStatesChanged(int status) {
                        switch (status) {
                            case 0:
                                break;
                            // 已就绪
                            case 3:
                                // The connected icon is set directly here instead of through
                                // refreshHudStatus, because isHUDConnect has just been set to
                                // true.
                                isHUDConnect = true;
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                if (isMotoClick) {
                                    // isMotoClick is cleared on success and on failure, so later
                                    // background states do not show the dialog.
                                    isMotoClick = false;
                                    MessageHelper.showSuccessToast("连接成功");
                                }
                                hud_image.setImageResource(R.drawable.navi_hud_connect);

                                break;
                            // 搜索中
                            case 1:
                                // A searching state the user did not start returns early, so no
                                // dialog appears for background searches.
                                if (!isMotoClick) {
                                    return;
                                }
                                loadingDialog.show("正在搜索设备");
                                break;
                            // 连接中
                            case 2:
                                if (!isMotoClick) {
                                    return;
                                }
                                loadingDialog.show("连接中");
                                break;
                        }
                    }

                    @Override
                    public void onConnectFail() {
                        // Failure closes any open dialog, gives a toast only for a search the user
                        // started, and then rereads readiness, since the HUD may still be ready
                        // from an earlier connection.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (isMotoClick) {
                            isMotoClick = false;
                            MessageHelper.showFailureToast("连接失败");
                        }
                        isHUDConnect = HudNaviController.getInstance().isReady();
                        refreshHudStatus();
                    }
                });
            } else {
                show_hud_ll.setVisibility(View.GONE);
            }
        }

        /**
         * Picks the connected or disconnected icon from isHUDConnect, so callers must update that
         * flag before calling this.
         */
        private void refreshHudStatus() {
            if (isHUDConnect) {
                hud_image.setImageResource(R.drawable.navi_hud_connect);
            } else {
                hud_image.setImageResource(R.drawable.navi_hud_disconnect);
            }
        }
    }
}
