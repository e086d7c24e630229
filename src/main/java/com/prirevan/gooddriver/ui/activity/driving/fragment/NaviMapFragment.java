/*
 * Shows turn-by-turn navigation on an AMap navigation view during a drive, along with a toolbar
 * that hides itself, an overlay panel with two OBD or time readings, and a HUD connection icon.
 * FragmentView builds these views, reacts to map and HUD callbacks, and forwards lifecycle calls
 * to the map view. DrivingNaviMap loads vehicle settings and the HUD page layout on background
 * tasks and reports back through OnDrivingNaviMapListener. Settings travel from onActivityCreated
 * to loadSetting, then to onLocalSettingChanged, then to setOptionsBySetting, and finally to
 * onViewOptionsChanged, which applies the options to the map. The day/night switch is rescheduled
 * by a runnable posted on the map view, and the two OBD slots chosen in the background are read
 * under a lock on each refresh.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.view.TrafficButtonView;
import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.HudItemCatalog;
import com.prirevan.gooddriver.setting.vehicle.HudSetting;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;
import com.prirevan.gooddriver.navi.route.NaviController;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.util.ImageUtils;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.driving.DrivingRouteManager;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.setting.fragment.UserNaviDrivingLineFragment;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.pelrovan.hudble.HudConfig;

import java.util.Calendar;

/**
 * The navigation-map page of the driving screen; all of its view work is delegated to the inner
 * FragmentView returned from onCreateFragmentView.
 */
public class NaviMapFragment extends BaseNaviFragment {

    public static NaviMapFragment newInstance() {
        return new NaviMapFragment();
    }

    @Override
    protected NaviFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Owns every view of this page. Map callbacks, HUD callbacks and clicks all update the same
     * few flags (isShowObdView, isHUDConnect, isMotoClick), and visibility is derived from those
     * flags.
     */
    private class FragmentView extends NaviFragmentView implements View.OnClickListener {

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // initView runs after super returns. Field initializers also run at that point, before
            // this body, so their null defaults cannot overwrite the views that initView looks up.
            super(inflater, container, savedInstanceState, R.layout.fragment_driving_navi_map);
            initView();
            // Sends three zeros to the HUD's traffic-light display as soon as the page is built.
            HudNaviController.getInstance().showTrafficLight(0, 0, 0);
        }

        private AMapNaviView mAMapNaviView = null;

        private View mToolView = null;

        private View mToRoadView = null;
        private View mRouteLineView = null;
        private View mObdView = null;
        private View mDimissView = null;

        private TextView mTitle1TextView = null;
        private TextView mValue1TextView = null;
        private TextView mTitle2TextView = null;
        private TextView mValue2TextView = null;

        /**
         * Whether the user wants the OBD panel. The panel is only visible when this is true, and
         * on the lock callback the map must also be locked. It is set from the smart-mode setting
         * and cleared by the dismiss button.
         */
        private boolean isShowObdView = false;

        private DrivingNaviMap mDrivingNaviMap = null;

        /**
         * The way-point marker bitmap is decoded lazily on the first options change and reused for
         * later ones. It is recycled in onDestroy.
         */
        private Bitmap mWayBitmap = null;

        private void initView() {
            mAMapNaviView = (AMapNaviView) findViewById(R.id.fragment_driving_navi_map_amnv);

            mToolView = findViewById(R.id.fragment_driving_navi_map_tool_fl);

            mToRoadView = findViewById(R.id.fragment_driving_navi_map_to_road_iv);
            mToRoadView.setOnClickListener(this);
            // The to-road button starts hidden, and nothing in this view shows it again.
            mToRoadView.setVisibility(View.GONE);

            mRouteLineView = findViewById(R.id.fragment_driving_navi_map_route_line_iv);
            mRouteLineView.setOnClickListener(this);

            mObdView = findViewById(R.id.fragment_driving_navi_map_obd_fl);
            mObdView.setOnClickListener(this);
            // Hidden until settings load; onLocalSettingChanged or onShow decide its visibility.
            mObdView.setVisibility(View.GONE);

            mDimissView = findViewById(R.id.fragment_driving_navi_map_obd_dimiss_ib);
            mDimissView.setOnClickListener(this);

            mValue1TextView = (TextView) findViewById(R.id.fragment_driving_navi_map_obd_value1_tv);
            mTitle1TextView = (TextView) findViewById(R.id.fragment_driving_navi_map_obd_title1_tv);

            mTitle2TextView = (TextView) findViewById(R.id.fragment_driving_navi_map_obd_title2_tv);
            mValue2TextView = (TextView) findViewById(R.id.fragment_driving_navi_map_obd_value2_tv);
            
            
            // HUD连接状态
            show_hud_ll = findViewById(R.id.show_hud_ll);
            hud_image = (ImageView)findViewById(R.id.hud_image);
            show_hud_ll.setOnClickListener(this);
            


            mAMapNaviView.setAMapNaviViewListener(new AMapNaviViewListener() {

                @Override
                public boolean onNaviBackClick() {
                    // Returns the result of showNaviOut, so the back button on the map behaves
                    // like the device back key (see onBackPressed).
                    return showNaviOut();
                }

                @Override
                public void onNaviCancel() {
                }

                @Override
                public void onNaviSetting() {
                    // Passing 0 toggles the toolbar: it hides if visible, otherwise it shows for 5
                    // seconds.
                    hideToolDelay(0);
                }

                @Override
                public void onNaviTurnClick() {
                    // Tapping the turn icon reuses the OBD panel's click, which opens the HUD
                    // page.
                    onClick(mObdView);// 转向图标
                }

                @Override
                public void onNextRoadClick() {
                }

                @Override
                public void onScanViewButtonClick() {
                }

                @Override
                public void onLockMap(boolean isLock) {
                    // The OBD panel shows only while the map follows the car and the user has not
                    // turned it off. The toolbar hides at once when locked and shows for 5 seconds
                    // when the user pans away.
                    mObdView.setVisibility(isLock && isShowObdView ? View.VISIBLE : View.GONE);
                    hideToolDelay(isLock ? -1 : 5000);
                }

                @Override
                public void onNaviViewLoaded() {
                }

                @Override
                public void onMapTypeChanged(int i) {

                }

                @Override
                public void onNaviMapMode(int i) {

                }

                @Override
                public void onNaviViewShowMode(int i) {

                }

            });

            mDrivingNaviMap = new DrivingNaviMap(mAMapNaviView);
            mDrivingNaviMap.setOnDrivingNaviUpdateListener(new DrivingNaviMap.OnDrivingNaviMapListener() {

                @Override
                public void onLocalSettingChanged(ScheduleConfig setting) {
                    // The timed-mode flag drives the traffic layer. The lazy traffic button is
                    // updated too, so its toggle state matches; that button may be null, hence the
                    // check.
                    mAMapNaviView.getMap().setTrafficEnabled(setting.isTimedMode());
                    isShowObdView = setting.isSmartMode();
                    mObdView.setVisibility(isShowObdView ? View.VISIBLE : View.GONE);
                    // 设置路况状态
                    TrafficButtonView lazyTrafficButtonView = mAMapNaviView.getLazyTrafficButtonView();
                    if (lazyTrafficButtonView != null) {
                        lazyTrafficButtonView.setIsTrafficOpen(setting.isTimedMode());
                    }
                }

                @Override
                public void onViewOptionsChanged(AMapNaviViewOptions options) {
                    // Options can arrive from a delayed day/night runnable after the page is
                    // closing, so they are ignored then.
                    if (isFinishing()) {
                        return;
                    }
                    if (mWayBitmap == null) {
                        mWayBitmap = ImageUtils.decodeResource(NaviMapFragment.this.getResources(), R.drawable.common_none);
                    }
                    // The marker bitmap must be put on the options before setViewOptions, because
                    // setOptionsBySetting builds a fresh options object each time.
                    options.setWayPointBitmap(mWayBitmap);
                    mAMapNaviView.setViewOptions(options);
                    
                    
                    // 日夜模式变更
                    mObdView.setSelected(options.isNaviNight());
                    mDimissView.setSelected(options.isNaviNight());

                    mTitle1TextView.setSelected(options.isNaviNight());
                    mValue1TextView.setSelected(options.isNaviNight());

                    mTitle2TextView.setSelected(options.isNaviNight());
                    mValue2TextView.setSelected(options.isNaviNight());
                }

            });

            // Applies the margin for the current orientation once; onConfigurationChanged and
            // onShow keep it current afterwards.
            switchOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            showHUDView();
        }
        private View show_hud_ll;
        private ImageView hud_image;//HUD 连接状态
        private void refreshHudStatus(){
            // Only this icon reflects isHUDConnect; callers must update the flag before calling.
            hud_image.setImageResource(isHUDConnect ? R.drawable.navi_hud_connect : R.drawable.navi_hud_disconnect);
        }
        private boolean isHUDConnect = false;
        /**
         * True only between a tap on the HUD icon and the end of that connection attempt. Search
         * and connecting progress dialogs and the result toasts appear only for user-started
         * attempts, so background reconnects stay silent.
         */
        private boolean isMotoClick = false;
	    /**
	     * 显示HUD
	     */
	    private void showHUDView(){
	        // The HUD icon appears only when the shown vehicle has an OBD HUD device. In that case
	        // it registers the state listener that onDestroy clears again.
	        USER_VEHICLE vehicle = VehicleController.getShowVehicle();
	        if(vehicle != null && vehicle.hasObdHUDDevice()) {
	        	show_hud_ll.setVisibility(View.VISIBLE);
	        	isHUDConnect = HudNaviController.getInstance().isReady();
	        	refreshHudStatus();
	        	HudNaviController.getInstance().setStateListener(new HudNaviController.HudStateListener() {
				    // One dialog is created per listener and shared across every state callback,
				    // so later states and failures can dismiss the dialog an earlier state opened.
				    final LoadingDialog loadingDialog = new LoadingDialog(getContext());
	        		@Override
					public void onDisconnected() {
						// On disconnect the flag is read back from the controller instead of being
						// set to false.
						isHUDConnect = HudNaviController.getInstance().isReady();
						refreshHudStatus();
					}

					@Override
					public void onHudStatesChanged(int state) {
						switch (state) {
							/// 正在搜索设备
							case 1:
								// States 1 and 2 return early unless the user tapped the icon, so
								// the dialog is never shown for automatic attempts.
								if (!isMotoClick) return;
								loadingDialog.show("正在搜索设备");
								break;

							/// 处于连接中
							case 2:
								if (!isMotoClick) return;
								loadingDialog.show("连接中");
								break;

							/// 已连接
							case 3:
								// State 3 marks the HUD connected without asking the controller.
								// It closes any open dialog and sets the icon directly, and it
								// toasts only once per user tap because isMotoClick is reset here.
								isHUDConnect = true;
								if (loadingDialog.isShowing()){
									loadingDialog.dismiss();
								}
								if (isMotoClick) {
									isMotoClick = false;
									MessageHelper.showSuccessToast("连接成功");
								}
								hud_image.setImageResource(R.drawable.navi_hud_connect);
								break;
						}
					}

					@Override
					public void onDeviceConfig(HudConfig config) {

					}

					@Override
					public void onConnectFail() {
						// A failure closes the dialog and ends the user's attempt, then resyncs
						// the icon from the controller's ready state.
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
	        }else{
	        	show_hud_ll.setVisibility(View.GONE);
	        }
	    }

        /**
         * The pending hide task. A non-null value means a hide is queued on mToolView; the task
         * sets it back to null when it runs.
         */
        private Runnable mHideToolRunnable = null;

        /**
         * Uses the sign of delayMillis as a mode. A positive value shows the toolbar and restarts
         * the hide timer, and 0 toggles. A negative value cancels any pending hide and hides now.
         * Example: a call with 5000 while a hide is queued removes the old callback and posts the
         * same runnable again, so the toolbar stays 5 seconds from the latest call.
         */
        private void hideToolDelay(long delayMillis) {
            if (delayMillis > 0) {
                mToolView.setVisibility(View.VISIBLE);
                if (mHideToolRunnable != null) {
                    mToolView.removeCallbacks(mHideToolRunnable);
                } else {
                    mHideToolRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // The runnable can fire after the page starts finishing; in that case
                            // it leaves the views alone.
                            if (isFinishing()) {
                                return;
                            }
                            mHideToolRunnable = null;
                            mToolView.setVisibility(View.GONE);
                        }
                    };
                }
                mToolView.postDelayed(mHideToolRunnable, delayMillis);
            } else if (delayMillis == 0) {
                boolean isShow = mToolView.getVisibility() == View.VISIBLE;
                // The toggle recurses with -1 or 5000, so showing and hiding always go through the
                // two branches above.
                hideToolDelay(isShow ? -1 : 5000);
            } else {
                if (mHideToolRunnable != null) {
                    mToolView.removeCallbacks(mHideToolRunnable);
                    mHideToolRunnable = null;
                }
                mToolView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Forwards the lifecycle to the map view, as its
            // onPause/onResume/onSaveInstanceState/onDestroy are forwarded below.
            // DrivingNaviMap.onCreate then starts the settings load that fills in the map options.
            mAMapNaviView.onCreate(savedInstanceState);
            mDrivingNaviMap.onCreate();
            DrivingService mDrivingService = getDrivingService();
            // Either the service or its navigation may be missing, so the off-route mark is
            // skipped when either is null.
            DrivingRouteManager mNavigation = mDrivingService == null ? null : mDrivingService.getNavigation();
            if (mNavigation != null) {
                mNavigation.markOffRoute();
            }
        }

        @Override
        protected boolean onBackPressed() {
            return showNaviOut();
        }

        @Override
        public void onClick(View v) {
            if (v == mObdView) {// 跳转到HUD界面
                toNaviHud();
            } else if (v == mDimissView) {// 关闭OBD数据视图
                isShowObdView = false;
                mObdView.setVisibility(View.GONE);

            } else if (v == mToRoadView) {// 跳转到驾驶模式
                hideToolDelay(-1);
                DrivingRecorder localRoute = getLocalRoute();
                // If an OBD scan is still waiting, the scan state's flag is set to 2 before
                // switching to road mode.
                if (localRoute != null && localRoute.getObdState().isWaiting()) {// 正在扫描中
                    localRoute.getObdState().setFlag(2);
                }
                toNaviRoad();
            } else if (v == mRouteLineView) {// 路线列表
                hideToolDelay(-1);
                NaviController mNaviUpdate = getDrivingNaviUpdate();
                // The route list opens only when a current navigation request exists. It is passed
                // as a bean built from that request.
                NaviRoute request = mNaviUpdate == null ? null : mNaviUpdate.getCurrentRequest();
                if (request != null) {
                    UserNaviDrivingLineFragment.start(getContext(), request.toBean());
                }
            } else if (v == show_hud_ll) {//处理点击HUD图标事件
                // A tap starts a HUD search only while disconnected, and it marks the attempt as
                // user-started for the state callbacks.
                if(!isHUDConnect) {
                    isMotoClick = true;
                    HudNaviController.getInstance().search();
                }
            }
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // A hidden page skips the margin change. onShow reapplies the orientation, so a
            // rotation made while hidden is caught up when the page is shown.
            if (!isHidden()) {
                switchOrientation(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Clears the listener set in showHUDView so HUD events no longer reach these views.
            // DrivingNaviMap.onDestroy stops pending day/night runs and late settings results
            // before the map is cleared and destroyed.
            HudNaviController.getInstance().setStateListener(null);
            mDrivingNaviMap.onDestroy();
            mAMapNaviView.getMap().clear();
            mAMapNaviView.onDestroy();
            if (mWayBitmap != null) {// 清除缓存的路线绘制图片
                mWayBitmap.recycle();
                mWayBitmap = null;
            }
        }

        @Override
        protected void onHide() {
            super.onHide();
            // Hiding the page also hides the map, the OBD panel and the toolbar, and cancels the
            // pending toolbar hide.
            mAMapNaviView.setVisibility(View.GONE);
            mObdView.setVisibility(View.GONE);
            hideToolDelay(-1);
        }

        @Override
        protected void onPause() {
            super.onPause();
            mAMapNaviView.onPause();
        }

        @Override
        protected void onRefreshView(final DrivingRecorder localRoute) {
            // Readings are filled only while the panel is visible and a recorder exists. Otherwise
            // the text views keep their last values.
            if (localRoute != null && mObdView.getVisibility() == View.VISIBLE) {
                mDrivingNaviMap.setObdView(mTitle1TextView, mValue1TextView, mTitle2TextView, mValue2TextView, localRoute);
            }
            // 如果没有obd数据，就不刷新
        }

        @Override
        protected void onResume() {
            super.onResume();
            mAMapNaviView.onResume();
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            mAMapNaviView.onSaveInstanceState(outState);
        }

        @Override
        protected void onShow() {
            super.onShow();
            mAMapNaviView.setVisibility(View.VISIBLE);
            // Restores the panel from the user's choice and reloads the HUD page layout. The
            // toolbar shows for 5 seconds, and the recorder's flags record that the HUD page is
            // not the one showing.
            mObdView.setVisibility(isShowObdView ? View.VISIBLE : View.GONE);
            switchOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            mDrivingNaviMap.onShow();
            hideToolDelay(5000);
            DrivingRecorder localRoute = getLocalRoute();
            if (localRoute != null) {
                localRoute.getFlags().setHudShowing(false);
            }
        }

        /**
         * Only the bottom margin of the OBD panel changes with orientation: 40dp in portrait and
         * 10dp in landscape. The same LayoutParams object is edited and then set again so the view
         * lays out anew.
         */
        private void switchOrientation(boolean isPortrait) {
            FrameLayout.LayoutParams mObdLayoutParams = null;
            if (isPortrait) {
                mObdLayoutParams = (FrameLayout.LayoutParams) mObdView.getLayoutParams();
                mObdLayoutParams.setMargins(0, 0, 0, DisplayUtil.dpToPx(getContext(), 40));
            } else {
                mObdLayoutParams = (FrameLayout.LayoutParams) mObdView.getLayoutParams();
                mObdLayoutParams.setMargins(0, 0, 0, DisplayUtil.dpToPx(getContext(), 10));
            }
            mObdView.setLayoutParams(mObdLayoutParams);
        }
    }

    /**
     * Holds the navigation settings, the OBD slot selection and the day/night timer for a map
     * view. It reports changes to a single listener and never touches that view's options itself.
     */
    public static class DrivingNaviMap {
        private View mAMapNaviView = null;

        public DrivingNaviMap(View mAMapNaviView) {
            this.mAMapNaviView = mAMapNaviView;
            // The runnable re-applies mUvsNavi, the same object that loadSetting fills. Each timed
            // switch therefore uses the loaded settings and schedules the next switch.
            this.mDayNightRunnable = new Runnable() {

                @Override
                public void run() {
                    setOptionsBySetting(mUvsNavi);
                }
            };
        }

        private Context getContext() {
            return mAMapNaviView.getContext();
        }

        public void onCreate() {
            loadSetting();
        }
        
        public void onShow() {
            loadObdPageSetting();
        }

        public void onDestroy() {
            // The flag stops a settings result that arrives late. Removing the runnable stops
            // further day/night switches on the view.
            mDestroyed = true;
            mAMapNaviView.removeCallbacks(mDayNightRunnable);
        }

        private boolean mDestroyed = false;

        private Runnable mDayNightRunnable = null;

        /**
         * Filled in place by copyFrom on the background thread, so the day/night runnable and the
         * listener see the same instance.
         */
        private final ScheduleConfig mUvsNavi = new ScheduleConfig();

        private void loadSetting() {
            // Reads the shown vehicle's settings off the main thread, then on the main thread
            // notifies the listener first and builds the map options second.
            new ResultTask<ScheduleConfig>() {
                @Override
                protected ScheduleConfig doInBackground() {
                    USER_VEHICLE mUserVehicle = VehicleController.getShowVehicle();
                    mUvsNavi.copyFrom(ScheduleConfig.fromVehicle(DrivingNaviMap.this.getContext(), mUserVehicle));
                    return mUvsNavi;
                }

                @Override
                protected void onPostExecute(ScheduleConfig vehicleSetting) {
                    if (mDestroyed) {
                        return;
                    }
                    if (mOnDrivingNaviMapListener != null) {
                        mOnDrivingNaviMapListener.onLocalSettingChanged(vehicleSetting);
                    }
                    setOptionsBySetting(vehicleSetting);
                }

            }.execute();
        }

        /**
         * The type and id of the two OBD panel slots. A value of -1 means unset, which setObdView
         * shows as none. They are written in the background and read on refresh, so both sides
         * lock on this object.
         */
        private int obdType1 = -1;
        private int obdType2 = -1;
        private int obdId1 = -1;
        private int obdId2 = -1;

        private void loadObdPageSetting() {
            new IntTask() {

                @Override
                protected int doInBackground() {
                    USER_VEHICLE vehicle = VehicleController.getShowVehicle();
                    // Takes the navigation page from the HUD settings built for the shown vehicle.
                    // With no page, the slots keep their previous values.
                    US_HUD_PAGE navPage = HudSetting.buildHudSetting(HudSetting.fromVehicle(DrivingNaviMap.this.getContext(), vehicle), vehicle).getNaviPage();
                    US_HUD_ITEM item1 = null;
                    US_HUD_ITEM item2 = null;
                    if(navPage!=null)
                    for (US_HUD_ITEM hudItem : navPage.getUS_HUD_ITEMs()) {
                        // The first slot is the item at column 1, row 0, and the second is at
                        // column 2, row 0. If several items match, the last one wins; an item that
                        // is not found leaves its slot unchanged.
                        if (hudItem.getC_P() == 1 && hudItem.getR_P() == 0) {
                            item1 = hudItem;
                            continue;
                        }
                        if (hudItem.getC_P() == 2 && hudItem.getR_P() == 0) {
                            item2 = hudItem;
                            continue;
                        }
                    }
                    // Held so that setObdView never reads a type from one load paired with an id
                    // from another.
                    synchronized (DrivingNaviMap.this) {
                        if (item1 != null) {
                            obdType1 = item1.getTYPE();
                            obdId1 = item1.getID();
                        }
                        if (item2 != null) {
                            obdType2 = item2.getTYPE();
                            obdId2 = item2.getID();
                        }
                    }
                    return 0;
                }
            }.execute();
        }

        private void setData(TextView itemNameTextView, TextView itemValueTextView, int id, DrivingRecorder localRoute) {
            // Ids 0 to 40 index the item-name table and the recorder's values. A null value is
            // shown as unsupported, and any other id shows none.
            if (id >= 0 && id <= 40) {
                itemNameTextView.setText(HudItemCatalog.itemNames[id]);
                String data = localRoute.getValue(id);
                itemValueTextView.setText(data == null ? "不支持" : data);
            } else {
                setNoneData(itemNameTextView, itemValueTextView);
            }
        }

        private void setNoneData(TextView itemNameTextView, TextView itemValueTextView) {
            itemNameTextView.setText(R.string.value_none);
            itemValueTextView.setText(R.string.value_none);
        }

        private void setTime(TextView itemNameTextView, TextView itemValueTextView, int id, DrivingRecorder localRoute) {
            // Time ids 0 to 3 select a label and the recorder's time text; anything else shows
            // none.
            if (id >= 0 && id <= 3) {
                itemNameTextView.setText(HudItemCatalog.timeLabels[id]);
                itemValueTextView.setText(localRoute.getTimeText(id));
            } else {
                setNoneData(itemNameTextView, itemValueTextView);
            }
        }

        private void setObdView(TextView itemNameTextView, TextView itemValueTextView, int itemType, int itemId, DrivingRecorder localRoute) {
            // Type 1 shows an OBD reading and type 2 a time reading. Any other type, including the
            // unset -1, blanks both views.
            switch (itemType) {
                case 1:// obd数据
                    setData(itemNameTextView, itemValueTextView, itemId, localRoute);
                    break;
                case 2:// 时间数据
                    setTime(itemNameTextView, itemValueTextView, itemId, localRoute);
                    break;
                default:
                    setNoneData(itemNameTextView, itemValueTextView);
                    break;
            }
        }

        /**
         * 根据setting（日夜配置）设置AMap
         */
        private void setOptionsBySetting(ScheduleConfig setting) {
            // Cancels any queued switch first, so only one day/night runnable is ever pending on
            // the view.
            mAMapNaviView.removeCallbacks(mDayNightRunnable);
            AMapNaviViewOptions options = new AMapNaviViewOptions();
            options.setSettingMenuEnabled(true);
            options.setCompassEnabled(true);
            options.setLayoutVisible(true);
            options.setMonitorCameraEnabled(true);
            options.setReCalculateRouteForTrafficJam(true);
            options.setReCalculateRouteForYaw(true);
            options.setRouteListButtonShow(true);
            options.setScreenAlwaysBright(true);
            options.setSettingMenuEnabled(true);
            options.setTrafficBarEnabled(true);
            options.setTrafficInfoUpdateEnabled(true);

            // 设置路况灯开启
            options.setTrafficLayerEnabled(setting.isTimedMode());

            // Start is treated as the day start and end as the day end, both compared with the
            // current epoch time. Each branch sets the mode and posts the runnable at the next
            // boundary. Example with start 07:00 and end 19:00 on the same day: at 20:00 it is
            // night and time is after start, so the delay is start + 24h − time = 11h, firing at
            // 07:00 the next day.
            if (setting.isAutoNightMode()) {
                long start = ScheduleConfig.parseTimeMillis(setting.getStartTime());
                long end = ScheduleConfig.parseTimeMillis(setting.getEndTime());
                long time = Calendar.getInstance().getTimeInMillis();
                if (start <= end) {// 白天时段在同一天内
                    if (time >= start && time <= end) {// 白天
                        options.setNaviNight(false);
                        mAMapNaviView.postDelayed(mDayNightRunnable, end - time);
                    } else {// 夜间
                        options.setNaviNight(true);
                        if (time >= start) {
                            mAMapNaviView.postDelayed(mDayNightRunnable, start + 24 * 60 * 60 * 1000 - time);
                        } else {
                            mAMapNaviView.postDelayed(mDayNightRunnable, start - time);
                        }
                    }
                } else {// 白天时段跨越零点
                    // Here the day runs past midnight. Example with start 20:00 and end 06:00: at
                    // 03:00 it is day and the delay is end − time = 3h; at 21:00 it is day and the
                    // delay is end + 24h − time = 9h; at 12:00 it is night and the delay is start
                    // − time = 8h.
                    if (time < end || time > start) {// 白天
                        options.setNaviNight(false);
                        if (time < end) {
                            mAMapNaviView.postDelayed(mDayNightRunnable, end - time);
                        } else {
                            mAMapNaviView.postDelayed(mDayNightRunnable, end + 24 * 60 * 60 * 1000 - time);
                        }
                    } else {// 夜间
                        options.setNaviNight(true);
                        mAMapNaviView.postDelayed(mDayNightRunnable, start - time);
                    }
                }
            } else {
                // With automatic switching off, the map stays in day mode and no runnable is
                // posted.
                options.setNaviNight(false);
            }

            // Options are only handed to the listener, which applies them to the map. Without a
            // listener the computed options are dropped.
            if (mOnDrivingNaviMapListener != null) {
                mOnDrivingNaviMapListener.onViewOptionsChanged(options);
            }
        }
        
        /** 
         * 本地配置或地图选项改变的回调
         */
        public static interface OnDrivingNaviMapListener {
            public void onLocalSettingChanged(ScheduleConfig setting);

            public void onViewOptionsChanged(AMapNaviViewOptions options);
        }

        private OnDrivingNaviMapListener mOnDrivingNaviMapListener = null;

        /**
         * Only one listener is kept; a later call replaces the earlier one.
         */
        public void setOnDrivingNaviUpdateListener(OnDrivingNaviMapListener onDrivingNaviMapListener) {
            this.mOnDrivingNaviMapListener = onDrivingNaviMapListener;
        }

        public void setObdView(TextView itemNameTextView1, TextView itemValueTextView1, TextView itemNameTextView2, TextView itemValueTextView2, DrivingRecorder localRoute) {
            // Fills both slots under the same lock that loadObdPageSetting uses to write them, so
            // each slot shows a matching type and id.
            synchronized (this) {
                setObdView(itemNameTextView1, itemValueTextView1, obdType1, obdId1, localRoute);
                setObdView(itemNameTextView2, itemValueTextView2, obdType2, obdId2, localRoute);
            }
        }
    }
}
