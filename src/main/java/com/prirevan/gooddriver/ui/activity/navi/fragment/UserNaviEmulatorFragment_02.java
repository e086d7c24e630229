/*
 * Runs a navigation session on an AMap navigation view and mirrors its guidance onto a head-up
 * display through HudNaviController. The constructor reads the shown vehicle's settings, builds
 * the view and a navigation listener, registers the listener, starts navigation with type 1, then
 * starts a location foreground service; onDestroy undoes each of these steps. The listener sends
 * spoken text to a phone-call speech engine, turn and speed data to NavTurnPresenter, and text,
 * remaining time, progress, camera, speed-limit and lane data to the HUD. When the vehicle has an
 * OBD HUD device, a HUD state listener keeps the connect icon current. It shares the isMotoClick
 * flag with onClick, so the dialog and toasts appear only for searches the user started.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviInfo;
import com.prirevan.gooddriver.components.service.LocationForegoundService;
import com.prirevan.gooddriver.gaode.NaviListenerAdapter;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.hud.ble.NavTurnPresenter;
import com.prirevan.gooddriver.voice.engine.PhoneCallController;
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
import com.pelrovan.hudble.HudConfig;
import com.pelrovan.hudble.Point2;

import java.util.ArrayList;
import java.util.List;

public class UserNaviEmulatorFragment_02 extends NaviCommonActivity.BaseNaviFragment {

    /**
     * Puts the USER_NAVI into the intent, keyed by the USER_NAVI class name, and opens this
     * fragment in CommonFragmentActivity with the non-scrolling layout flag set.
     */
    public static void start(Context context, USER_NAVI mUserNavi) {
        Intent mIntent = NaviCommonActivity.getNaviIntent(context, UserNaviEmulatorFragment_02.class);
        mIntent.putExtra(USER_NAVI.class.getName(), mUserNavi);
        ActivityUtil.startActivity(context, CommonFragmentActivity
                .setNoScrollView(mIntent));
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the host's top bar so the full-screen navigation view gets the whole window.
        getHeadActivity().setShowTop(false);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView implements View.OnClickListener{

        private AMapNaviView mAmapAMapNaviView;
        private AMapNaviListener mAMapNaviListener;
        private ImageView hud_image;
        private View show_hud_ll;
        /**
         * Cached HUD readiness; it picks the connect icon and lets onClick skip searching when
         * already connected.
         */
        private boolean isHUDConnect = false;
        private PhoneCallController mPlayEngineHelper = null;
        /**
         * Set only by onClick and cleared on connect success or failure, so automatic connection
         * changes update the icon without a dialog or toast.
         */
        private boolean isMotoClick = false;//是否是图标点击
        private USER_VEHICLE vehicle;
        private Intent serviceIntend = null;
        /**
         * Defaults to true and is overwritten by loadConfig only when the vehicle has a device
         * setting; it is passed to the presenter on every guidance update.
         */
        private boolean isOpenConfig = true;
        private boolean isSilence = false;//是否关闭语音播报
        private NavTurnPresenter mNaviAdjust;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_navi_emulatorview);

            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // May be null; loadConfig and showHUDView both check for null before using it.
            vehicle = NaviVehicleControler.getShowVehicle();

            loadConfig();

            // Created before the listener is registered and navigation started, because every
            // guidance callback writes to it.
            mNaviAdjust = new NavTurnPresenter();

            initView();

            // Called after initView, which finds the view; the map view must receive the host's
            // lifecycle calls, starting with onCreate.
            mAmapAMapNaviView.onCreate(savedInstanceState);

            // The listener is registered before startNavi so that onStartNavi reaches the HUD for
            // this session.
            getInstance().addAMapNaviListener(mAMapNaviListener);
            getInstance().startNavi(1);
            // Clears any traffic-light display the HUD may still show from earlier.
            HudNaviController.getInstance().showTrafficLight(0, 0, 0);
            serviceIntend = new Intent(getActivity(), LocationForegoundService.class);
            // From Android O a service started from the background must go through
            // startForegroundService; older versions use a plain startService.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(serviceIntend);
            } else {
                getActivity().startService(serviceIntend);
            }
        }
        private AMapNavi getInstance() {
            // Every call asks AMapNavi for its shared instance with this context, so registration,
            // path queries and stopNavi all act on one navigator.
            return AMapNavi.getInstance(getContext());
        }

        private void initView() {
            mAmapAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
            show_hud_ll = findViewById(R.id.show_hud_ll);
            hud_image = (ImageView) findViewById(R.id.hud_image);
            show_hud_ll.setOnClickListener(this);
            // 是否显示菜单
            AMapNaviViewOptions cfgViewOptions = new AMapNaviViewOptions();
            // The view's built-in settings menu is turned off, leaving onNaviSetting unused.
            cfgViewOptions.setSettingMenuEnabled(false);
            mAmapAMapNaviView.setViewOptions(cfgViewOptions);
            mAmapAMapNaviView.setAMapNaviViewListener(new AMapNaviViewListener() {
                @Override
                public void onNaviSetting() {
                }

                @Override
                public void onNaviCancel() {
                }

                @Override
                public boolean onNaviBackClick() {
                    // The view's back button closes the screen; returning true marks the click as
                    // handled.
                    finish();
                    return true;
                }

                @Override
                public void onNaviMapMode(int i) {
                }

                @Override
                public void onNaviTurnClick() {

                }

                @Override
                public void onNextRoadClick() {

                }

                @Override
                public void onScanViewButtonClick() {

                }

                @Override
                public void onLockMap(boolean b) {

                }

                @Override
                public void onNaviViewLoaded() {

                }

                @Override
                public void onMapTypeChanged(int mapType) {

                }

                @Override
                public void onNaviViewShowMode(int naviViewShowMode) {

                }
            });

            // The speech controller exists only when no OBD link is being made; when it is null,
            // spoken guidance below is skipped.
            if(!AutoConnectManager.getInstance().isConnecting()){//如果没有OBD连接，那么播报蓝牙电话
                mPlayEngineHelper = new PhoneCallController(getContext());
                mPlayEngineHelper.startPhoneWatch();
            }

            mAMapNaviListener = new NaviListenerAdapter() {

                @Override
                public void onGetNavigationText(String s) {
                    LogHelper.write("onGetNavigationText text=" + s);
                    // Speech needs both voice enabled and a controller; the road-name and HUD
                    // steps below run either way.
                    if(!isSilence && mPlayEngineHelper != null) {
                        mPlayEngineHelper.getEngine().enqueue(PlayTask.createTextDefault(s));
                    }

                    mNaviAdjust.setRoadName(s);

                    if (HudNaviController.getInstance().isReady()) {
                        // The HUD config value for the text is sent in both branches; only the
                        // second argument changes, 1 for a positive value and 0 for zero or a
                        // negative one.
                        int config_value = HudNaviController.getInstance().getConfigValue(s);
                        if(config_value > 0){
                            HudNaviController.getInstance().showDistance(config_value, 1);
                        } else{
                            HudNaviController.getInstance().showDistance(config_value, 0);
                        }
                    }
                }

                @Override
                public void onStartNavi(int type) {
                    super.onStartNavi(type);
                    // HUD navigation starts with the SDK's session and stops on arrival or in
                    // onDestroy.
                    HudNaviController.getInstance().startNavi();

                }

                @Override
                public void onArriveDestination() {
                    super.onArriveDestination();
                    HudNaviController.getInstance().stopNavi();
                }

                @Override
                public void onNaviInfoUpdate(NaviInfo naviInfo) {
                    super.onNaviInfoUpdate(naviInfo);

                    LogHelper.write("onNaviInfoUpdate getIconType=" + naviInfo.getIconType() + " getCurStepRetainDistance=" + naviInfo.getCurStepRetainDistance());
                    mNaviAdjust.updateGuidance(naviInfo.getIconType(), naviInfo.getCurStepRetainDistance(), naviInfo.getCurrentSpeed(), naviInfo.getCurStep(), isOpenConfig);

                    HudNaviController.getInstance().showText(naviInfo.getNextRoadName());

                    // Splits remaining seconds into hours and leftover minutes; for 4000 s, i = 66
                    // whole minutes, h = 1, and min = 66 - 60 = 6.
                    int i = naviInfo.getPathRetainTime()/60;
                    int h = (naviInfo.getPathRetainTime() / 3600);
                    int min = i -  h * 60;
                    HudNaviController.getInstance().showTurnInfo(h, min, naviInfo.getPathRetainDistance());

                    // Each traffic segment becomes a Point2 with its status in x and its length in
                    // y, in path order.
                    List<AMapTrafficStatus> statuses = getInstance().getNaviPath().getTrafficStatuses();
                    List<Point2> h_statuses = new ArrayList<>();
                    for (AMapTrafficStatus item : statuses) {
                        Point2 point = new Point2();
                        point.x = item.getStatus();
                        point.y = item.getLength();
                        h_statuses.add(point);
                    }
                    int total = getInstance().getNaviPath().getAllLength();
                    // Distance already driven is the path length minus the distance left; for a
                    // 12000 m path with 4500 m left, progress is 7500.
                    int progress = total-naviInfo.getPathRetainDistance();
                    HudNaviController.getInstance().setNaviProgress(total, progress, h_statuses);
                }

                @Override
                public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
                    super.updateCameraInfo(aMapNaviCameraInfos);
                    // Only the first camera is shown; its distance is sent with the flag raised,
                    // and only type 0 passes its speed, other types send a limit of 0.
                    if (aMapNaviCameraInfos.length > 0) {
                        AMapNaviCameraInfo info = aMapNaviCameraInfos[0];
                        HudNaviController.getInstance().setNaviFlag(info.getCameraDistance(), true);
                        // 测速摄像头
                        if (info.getCameraType() == 0) {
                            HudNaviController.getInstance().setSpeedLimit(info.getCameraSpeed());
                        } else {
                            HudNaviController.getInstance().setSpeedLimit(0);
                        }
                    } else {
                        // With no camera, the flag is lowered and the speed limit cleared.
                        HudNaviController.getInstance().setNaviFlag(0, false);
                        HudNaviController.getInstance().setSpeedLimit(0);
                    }
                }

                @Override
                public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
                    super.showLaneInfo(aMapLaneInfo);
                    // The lane icons come from the front-lane array; hideLaneInfo sends null to
                    // clear them.
                    HudNaviController.getInstance().sendIcons(aMapLaneInfo.frontLane);
                }


                @Override
                public void hideLaneInfo() {
                    super.hideLaneInfo();
                    HudNaviController.getInstance().sendIcons((int[]) null);
                }

                @Override
                public void onGpsOpenStatus(boolean b) {
                    super.onGpsOpenStatus(b);
                    LogHelper.write("onGpsOpenStatus:" + b);
                }
            };

            showHUDView();
        }

        private void loadConfig() {
            // Settings stay at their defaults when the vehicle or its settings are missing; mute
            // is read even when the device setting is absent.
            if(vehicle != null && vehicle.getVehicleSetting() != null){
                if(vehicle.getVehicleSetting().getDeviceSetting() != null){
                    // Setting 6 turns on isOpenConfig only when it equals exactly 1; any other
                    // value turns it off.
                    isOpenConfig = vehicle.getVehicleSetting().getDeviceSetting().getWValue(6) == 1;
                }
                isSilence = vehicle.getVehicleSetting().isMute();
            }
        }

        private void refreshHudStatus() {
                // The icon always follows isHUDConnect, so callers update that field first.
                hud_image.setImageResource(isHUDConnect?R.drawable.navi_hud_connect:R.drawable.navi_hud_disconnect);
        }

        /**
         * 有HUD设备时显示HUD连接按钮
         */
        private void showHUDView(){
            // Without a vehicle or an OBD HUD device the button is hidden and no state listener is
            // installed, so the icon never changes.
            if(vehicle != null && vehicle.hasObdHUDDevice()){
                show_hud_ll.setVisibility(View.VISIBLE);
                // Reads readiness once at startup, so the icon is right before any state callback
                // arrives.
                isHUDConnect = HudNaviController.getInstance().isReady();
                refreshHudStatus();
                HudNaviController.getInstance().setStateListener(new HudNaviController.HudStateListener() {
                    // One dialog per listener, shared by the callbacks below so a later state can
                    // dismiss what an earlier one showed.
                    LoadingDialog loadingDialog = new LoadingDialog(getContext());

                    @Override
                    public void onDeviceConfig(HudConfig hudConfig) {}

                    @Override
                    public void onConnectFail() {
                        // A failure closes any open dialog, shows the failure toast only for a
                        // user-started search, then reads readiness again from the controller.
                        if(loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }

                        if(isMotoClick){
                            isMotoClick = false;
                            MessageHelper.showFailureToast("连接失败");
                        }
                        isHUDConnect = HudNaviController.getInstance().isReady();
                        refreshHudStatus();
                    }

                    @Override
                    public void onDisconnected() {
                        isHUDConnect = HudNaviController.getInstance().isReady();
                        refreshHudStatus();
                    }

                    @Override
                    public void onHudStatesChanged(int state) {
                        // States 1 and 2 only show the dialog, with different messages, and only
                        // for user searches; state 3 marks the HUD connected; other states are
                        // ignored.
                        switch (state) {
                            case 2:
                                if(isMotoClick){
                                    loadingDialog.show("连接中");
                                }
                                break;
                            case 1:
                                if(isMotoClick){
                                    loadingDialog.show("正在搜索设备");
                                }
                                break;
                            case 3:
                                isHUDConnect = true;
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                                if(isMotoClick){
                                    isMotoClick = false;
                                    MessageHelper.showSuccessToast("连接成功");
                                }
                                // Sets the connected icon directly, which matches refreshHudStatus
                                // now that isHUDConnect is true.
                                hud_image.setImageResource(R.drawable.navi_hud_connect);
                                break;
                        }
                    }
                });
            } else{
                show_hud_ll.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            if(v == show_hud_ll){
                // Taps while connected do nothing; otherwise the flag is raised before search so
                // the state callbacks treat the result as user-started.
                if(!isHUDConnect){
                    isMotoClick = true;
                    HudNaviController.getInstance().search();
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The listener is removed before navigation stops, so callbacks fired while stopping
            // no longer reach this view.
            getInstance().removeAMapNaviListener(mAMapNaviListener);
            getInstance().stopNavi();
            mAmapAMapNaviView.onDestroy();
            if(mPlayEngineHelper != null) {
                mPlayEngineHelper.release();
                mPlayEngineHelper = null;
            }
            // The HUD is stopped here as well, since the session may end without
            // onArriveDestination.
            HudNaviController.getInstance().stopNavi();
            // serviceIntend is set in the constructor, so this stops the same service that was
            // started there.
            if (serviceIntend != null) {
                getActivity().stopService(serviceIntend);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // Forwards the pause to the map view, as its lifecycle requires.
            mAmapAMapNaviView.onPause();
            // Released when the screen closes, before the screen below resumes and sets its own.
            if(getActivity().isFinishing() && vehicle != null && vehicle.hasObdHUDDevice()){
                HudNaviController.getInstance().setStateListener((HudNaviController.HudStateListener) null);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Forwards the resume to the map view, matching onPause.
            mAmapAMapNaviView.onResume();
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Lets the map view save its own state into the same bundle that onCreate receives
            // later.
            mAmapAMapNaviView.onSaveInstanceState(outState);
        }
    }
}
