/*
 * Hosts the main screen as five tabs (index, routes, vehicle status, maintenance, user) and starts
 * the background work that follows login. onCreate leaves at once when no user is stored;
 * otherwise it builds the tabs, keeps the badge views from three indicators and registers one
 * receiver for logout, tab-change and route-upload broadcasts. It then starts a version check and
 * the auto-check, and for non-pro users also push, data sync, the help guide, route, firmware and
 * camera requests. onResume refreshes the vehicle and settings badges and rechecks device updates
 * when the current device object has changed. onDestroy unregisters the receiver.
 */
package com.prirevan.gooddriver;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.prirevan.gooddriver.baidu.push.BaiduPushHelper;
import com.prirevan.gooddriver.common.AppInfo;
import com.prirevan.gooddriver.common.DetectDataFactory;
import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.main.service.DownloadService;
import com.prirevan.gooddriver.main.view.popwindow.Popwindow4DeviceBuy;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.GuideConfig;
import com.prirevan.gooddriver.task.CameraDictCheckTask;
import com.prirevan.gooddriver.task.DeviceFirmwareCheckTask;
import com.prirevan.gooddriver.task.UserCamerasLoadTask;
import com.prirevan.gooddriver.task.VersionCheckTask;
import com.prirevan.gooddriver.task.route.RouteRequest;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.BroadcastSender;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainTabActivity extends TabActivity {

	/**
	 * Tab positions follow the addTab order below: index 0, route 1, vehicle 2, maintenance 3,
	 * user 4.
	 */
	private final String tabIndexTag = "MAIN_TAB_INDEX";
	private final String tabRouteTag = "MAIN_TAB_ROUTE";
	private final String tabVehicleTag = "MAIN_TAB_VEHICLE";
	private final String tabMaintenanceTag = "MAIN_TAB_MAINTENANCE";
	private final String tabUserTag = "MAIN_TAB_USER";

	protected TabHost tabHost = null;
	private TabWidget tabWidget = null;

	private BroadcastReceiver tabReceiver = null;

	/**
	 * Package-visible badge on the route tab indicator for the unuploaded-route count.
	 */
	TextView unuploadCountView = null;
	private ImageView vehicleStateView = null;
	private ImageView settingNewView = null;

	public MainTabActivity() {
	}

	/**
	 * Static helper taking the activity; the index follows the addTab order, so 1 selects the
	 * route tab.
	 */
	static void changeTab(MainTabActivity activity, int index) {
		activity.tabHost.setCurrentTab(index);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		USER user = MainApp.getCurrentUser();
		// Finishing here skips setContentView and receiver registration, which is why onDestroy
		// checks tabReceiver for null.
		if (user == null) {
			finish();
			return;
		}

		setContentView(R.layout.main);
		tabHost = getTabHost();

		tabWidget = getTabWidget();
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabIndexTag);
		tabSpec.setIndicator(getLayoutInflater().inflate(
				R.layout.main_tab_index, tabWidget, false));
		tabSpec.setContent(new Intent(this, IndexActivity.class));
		tabHost.addTab(tabSpec);
		tabSpec = tabHost.newTabSpec(tabRouteTag);
		View tabExtra = getLayoutInflater().inflate(R.layout.main_tab_route,
				tabWidget, false);
		// Each indicator is inflated on its own so its badge view can be found before the
		// indicator is attached.
		unuploadCountView = (TextView) tabExtra
				.findViewById(R.id.main_tab_route_unupload_count_tv);
		tabSpec.setIndicator(tabExtra);
		tabSpec.setContent(new Intent(this, RouteActivity.class));
		tabHost.addTab(tabSpec);
		tabSpec = tabHost.newTabSpec(tabVehicleTag);
		tabExtra = getLayoutInflater().inflate(R.layout.main_tab_vehicle,
				tabWidget, false);
		vehicleStateView = (ImageView) tabExtra
				.findViewById(R.id.main_tab_vehicle_state_tv);
		tabSpec.setIndicator(tabExtra);
		tabSpec.setContent(new Intent(this, VehicleStatusActivity.class));
		tabHost.addTab(tabSpec);
		tabSpec = tabHost.newTabSpec(tabMaintenanceTag);
		tabSpec.setIndicator(getLayoutInflater().inflate(
				R.layout.main_tab_maintance, tabWidget, false));
		tabSpec.setContent(new Intent(this, MaintenanceVehicleActivity.class));
		tabHost.addTab(tabSpec);
		tabSpec = tabHost.newTabSpec(tabUserTag);
		tabExtra = getLayoutInflater().inflate(R.layout.main_tab_user,
				tabWidget, false);
		settingNewView = (ImageView) tabExtra
				.findViewById(R.id.main_tab_user_setting_new_iv);
		// The settings badge starts hidden; onResume decides whether to show it.
		settingNewView.setVisibility(View.GONE);
		tabSpec.setIndicator(tabExtra);
		tabSpec.setContent(new Intent().setClass(this, UserActivity.class));
		tabHost.addTab(tabSpec);
		tabHost.setCurrentTab(0);

		// Pro users get a buy-device button; its popup is created once and dropped down from the
		// button on each click.
		if (UserUtils.isProUser()) {
			final ImageView buyDeviceView = (ImageView) findViewById(R.id.main_buy_device_iv);
			buyDeviceView.setVisibility(View.VISIBLE);
			final Popwindow4DeviceBuy popwindow = new Popwindow4DeviceBuy(this);
			buyDeviceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popwindow.showAsDropDown(buyDeviceView);
				}
			});
		}

		// The same receiver is registered once per action, and the single unregisterReceiver call
		// in onDestroy removes all four registrations.
		tabReceiver = new MainTabBroadcastReceiver(this);
		registerReceiver(tabReceiver,	new IntentFilter("com.prirevan.gooddriver.ACTION_LOGOUT"));
		registerReceiver(tabReceiver,	new IntentFilter("com.prirevan.gooddriver.ACTION_MAIN_TAB_CHANGE"));
		registerReceiver(tabReceiver,	new IntentFilter("com.prirevan.gooddriver.ACTION_UNUPLOAD_ROUTE_CHANGE"));
		registerReceiver(tabReceiver,	new IntentFilter("com.prirevan.gooddriver.ACTION_UPLOAD_ROUTE_SUCCESS"));

		new VersionCheckTask(true, new VersionCheckAdapter(this)).start();

		// 启动自动检测定时器
		MainApp.instance.startAutoCheck();

		// 非专业版用户
		if (!UserUtils.isProUser()) {
			// 百度推送初始化
			BaiduPushHelper.startWork(this, UserUtils.getUserId());

			syncData();
			showHelpGuideIfNeeded();
			new RouteRequest(new WebRequestListenerAdapter()).start();
			// 设备更新检测
			currentDevice = MainApp.getCurrentVehicle().getDEVICE();
			checkDeviceUpdate(currentDevice);
			new CameraDictCheckTask(true, new WebRequestListenerAdapter()).start();
			new UserCamerasLoadTask(true, new WebRequestListenerAdapter()).start();
		}
	}

	private void showHelpGuideIfNeeded() {
		List<USER_VEHICLE> uvs = VehicleUtils.getUserVehicles();
		Date firstTime = null;
		// The guide shows only when no vehicle has a first-start time and the guide setting allows
		// it; an empty vehicle list counts as no start time.
		for (USER_VEHICLE uv : uvs) {
			firstTime = uv.getR_FIRST_START_TIME();
			if (firstTime != null) {
				break;
			}
		}
		if (firstTime == null && GuideConfig.shouldShowSettingHelp(this)) {
			ActivityLauncher.startActivity((Context) this, SettingHelpGuideActivity.class);
		}
	}

	final void syncData() {
		new MainTabSyncTask(this).execute();
	}

	@Override
	public void onDestroy() {
		if (tabReceiver != null) {
			unregisterReceiver(tabReceiver);
		}
		super.onDestroy();
	}

	private DEVICE currentDevice = null;

	private void checkDeviceUpdate(DEVICE device) {
		// States 1 and -1 start a firmware check, state 2 starts a download keyed by the device
		// mark code, and any other state does nothing.
		final int deviceUpdateState = DeviceUtils.getDeviceUpdateState(this, device);
		switch (deviceUpdateState) {
			case 1:
			case -1:
				new DeviceFirmwareCheckTask(device, new WebRequestListenerAdapter()).start();
				break;
			case 2:
				DownloadService.startDownloadService(this, 8, device.getD_MARK_CODE());
				break;
		}
	}

	/**
	 * Reports the settings badge as last set by onResume.
	 */
	final boolean isSettingNewVisible() {
		return settingNewView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onResume() {
		// This broadcast is sent every time the tabs come back to the front, before the badges are
		// refreshed.
		BroadcastSender.send(this, "com.prirevan.gooddriver.ACTION_DESTROY");

		final int vehicleState = DetectDataFactory.getDetectState(MainApp.getCurrentVehicle());
		// The vehicle badge shows for any positive detect state and for -2; 0, -1 and other
		// negative states hide it.
		if (vehicleState > 0) {
			vehicleStateView.setVisibility(View.VISIBLE);
		} else if (vehicleState == -2){
			vehicleStateView.setVisibility(View.VISIBLE);
		} else {
			vehicleStateView.setVisibility(View.GONE);
		}

		DEVICE device = MainApp.getCurrentVehicle().getDEVICE();
		// Compared by reference, so a different DEVICE instance, even for the same device,
		// triggers a new update check for non-pro users.
		if (device != currentDevice) {
			currentDevice = device;
			if (!UserUtils.isProUser()) {
				checkDeviceUpdate(device);
			}
		}

		// Badge priority: a new app version, then a new speech or voice setting, then device
		// update state 3, then a type-3 device with no ACC adjustment; only when none of these
		// apply is the badge hidden.
		if (AppInfo.hasNewVersion(this)) {
			settingNewView.setVisibility(View.VISIBLE);
		} else if (GuideConfig.isSpeechNew(this) || GuideConfig.isVoiceNew(this)) {
			settingNewView.setVisibility(View.VISIBLE);
		} else {
			USER_VEHICLE vehicle = MainApp.getCurrentVehicle();
			DEVICE de = vehicle.getDEVICE();
			int deviceUpdateState = DeviceUtils.getDeviceUpdateState(this, de);
			if (deviceUpdateState == 3) {
				settingNewView.setVisibility(View.VISIBLE);
			} else if (DeviceUtils.getDeviceType(de) == 3 &&
					VehicleUtils.getAccAdjust(this, vehicle) == null) {
				settingNewView.setVisibility(View.VISIBLE);
			} else {
				settingNewView.setVisibility(View.GONE);
			}
		}
		super.onResume();
	}
	
}
