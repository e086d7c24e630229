/*
 * Hosts the driving screen as a tab host of four child activities (route, vehicle, HUD and
 * portrait) and keeps the shared controls around them: GPS icon, driving time, stop button and
 * voice button. onCreate builds the tabs, then starts and binds DrivingService. Once connected,
 * the activity registers itself as the service's listener and starts it, and the service's
 * callbacks then lock or unlock controls, switch tabs or finish the screen. A list of tab tags in
 * visit order lets orientation changes return to the last landscape tab. Static helpers take the
 * activity and change its fields directly.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.prirevan.gooddriver.common.PopwindowHelper;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.driving.ErrorCode;
import com.prirevan.gooddriver.main.service.DrivingService;
import com.prirevan.gooddriver.main.service.DrivingService.DrivingServiceBinder;
import com.prirevan.gooddriver.main.service.DrivingService.DrivingServiceListener;
import com.prirevan.gooddriver.main.view.popwindow.Popwindow4Driving;
import com.prirevan.gooddriver.main.view.popwindow.Popwindow4DrivingSound;
import com.prirevan.gooddriver.main.view.tabview.TabIndicator;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.record.Driving;
import com.prirevan.gooddriver.util.LogUtil;
import com.prirevan.gooddriver.util.TimeUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

/**
 * 行程主界面
 * 
 */
public class DrivingMainTabActivity extends BaseTabActivity implements
		ServiceConnection, OnClickListener, OnTabChangeListener,
		DrivingServiceListener {

	private final String logTag = "DrivingMainTabActivity";

	/** 行程界面 */
	private final String routeTabTag = "DRIVING_TAB_ROUTE";
	/** 车况界面 */
	private final String vehicleTabTag = "DRIVING_TAB_VEHICLE";
	/** 智能仪表界面 */
	private final String hudTabTag = "DRIVING_TAB_HUD";
	/** 竖屏模式 */
	private final String portraitTabTag = "DRIVING_TAB_PORTRAIT";

	protected TabHost tabHost = null;

	/**
	 * Shown for the route and vehicle tabs and hidden for the HUD and portrait tabs by
	 * onTabChanged.
	 */
	private LinearLayout leftLayout = null;
	TextView gpsStatusView = null;

	private ImageButton voiceButton = null;
	TextView drivingTimeView = null;
	TextView stopView = null;

	private Popwindow4DrivingSound soundPopwindow = null;
	/**
	 * Mirrors the voice popup's silent state; set in onDrivingInitStart and onResume, read through
	 * isSilent.
	 */
	boolean silent = false;
	/**
	 * Set by markVoiceSyncPending and consumed once in the next onResume.
	 */
	boolean pendingVoiceSync = false;

	private Popwindow4Driving drivingPopwindow = null;

	/**
	 * Null until onServiceConnected and again after onServiceDisconnected, so callers check it
	 * before use.
	 */
	DrivingService drivingService = null;

	/** 智能启动开启时，手动退出驾驶模式前的提示 */
	static void showAutoStartExitDialog(DrivingMainTabActivity activity) {
		ToastUtils.showDialog(activity, "智能启动控制",
				"智能启动开启时，手动退出驾驶模式，在汽车未熄火的情况下，优驾会马上再次进入驾驶模式！\n可设置手动退出驾驶模式后，再次自动启动的时间间隔。",
				"前往设置", "退出驾驶", new AutoStartExitCallback(activity));
	}

	/**
	 * Locking disables the voice button and shows a loading message, as onDrivingInitStart does
	 * with enable false; unlocking hides the loading message.
	 */
	final void setControlsEnabled(boolean enable, String message) {// 初始化锁定与解锁
		voiceButton.setEnabled(enable);

		// 解锁时隐藏提示，锁定时显示提示
		if (enable) {
			hideLoading();
		} else {
			showLoading(message);
		}
	}

	// 记录tab的访问顺序
	private ArrayList<String> tabOrder = null;

	/**
	 * 移除原tab标签，并将其添加到最后
	 * 
	 * @param tabTag
	 */
	private void moveTabToEnd(String tabTag) {
		// Removing before adding keeps each tag at most once with the latest visit last, e.g.
		// [route, hud] plus route gives [hud, route]; a tag not yet present is just appended.
		tabOrder.remove(tabTag);
		tabOrder.add(tabTag);
	}

	/** 标记在恢复界面时重新同步语音设置 */
	static void markVoiceSyncPending(DrivingMainTabActivity activity) {
		activity.pendingVoiceSync = true;
	}

	/** 刷新行驶时间 */
	static void refreshDrivingTime(DrivingMainTabActivity activity) {
		// Flipping the selected state on each call makes repeated calls blink the stop view.
		activity.stopView.setSelected(!activity.stopView.isSelected());
		// The elapsed time comes from the static Driving.driving_time, not from this activity.
		activity.drivingTimeView.setText(TimeUtils.formatDuration(Driving.driving_time));
	}

	/** 根据GPS状态刷新GPS图标 */
	static void refreshGpsStatus(DrivingMainTabActivity activity) {
		// -1 selects the icon steadily, 0 toggles it on every call so it blinks, 1 clears it; any
		// other value leaves it as it is.
		switch (Driving.driving_gps_status) {
		case -1:
			activity.gpsStatusView.setSelected(true);
			break;
		case 0:// 闪烁
			activity.gpsStatusView.setSelected(!activity.gpsStatusView.isSelected());
			break;
		case 1:
			activity.gpsStatusView.setSelected(false);
			break;
		default:
			break;
		}
	}

	final void showPortraitTab() {
		tabHost.setCurrentTabByTag(portraitTabTag);
	}

	final int findLastRouteOrVehicleTabIndex() {
		// Scans from the most recent visit back and returns the index of the newer of route (0) or
		// vehicle (1), matching the order the tabs are added in onCreate; e.g. [route, vehicle,
		// hud] gives 1, and -1 means neither was visited.
		for (int i = tabOrder.size() - 1; i >= 0; i--) {
			String lastTabTag = tabOrder.get(i);
			if (lastTabTag.equals(routeTabTag))
				return 0;// 行程界面
			if (lastTabTag.equals(vehicleTabTag))
				return 1;// 车况界面
		}

		return -1;
	}

	/** 根据横竖屏情况，选择显示的标签卡 */
	final void selectTabByOrientation() {
		String tabTag = null;
		// In landscape, the most recently visited tab that is neither HUD nor portrait is chosen,
		// e.g. [route, vehicle, hud, portrait] gives vehicle, with route as the fallback; portrait
		// always shows the portrait tab.
		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:// 横屏
			// 查找最后一个非hud和portrait的tab
			for (int i = tabOrder.size() - 1; i >= 0; i--) {
				String lastTabTag = tabOrder.get(i);
				if (!lastTabTag.equals(hudTabTag)
						&& !lastTabTag.equals(portraitTabTag)) {
					tabTag = lastTabTag;
					break;
				}
			}
			if (tabTag == null)
				tabTag = routeTabTag;
			break;
		case Configuration.ORIENTATION_PORTRAIT:// 竖屏
			tabTag = portraitTabTag;
			break;
		default:
			tabTag = routeTabTag;
		}
		tabHost.setCurrentTabByTag(tabTag);
	}

	final void showHudTab() {
		tabHost.setCurrentTabByTag(hudTabTag);
	}

	final void showRouteTab() {
		tabHost.setCurrentTabByTag(routeTabTag);
	}

	final void showVehicleTab() {
		tabHost.setCurrentTabByTag(vehicleTabTag);
	}

	final void showSoundPopwindow() {
		soundPopwindow.showAtCenter();
	}

	final void confirmStopDriving() {
		// Does nothing unless the service is bound and reports that driving is in progress.
		if (drivingService != null && drivingService.isDriving()) {
			ToastUtils.showDialog(this, "停止", "汽车熄火后会自动停止采集数据！\r\n确定停止采集数据?",
					new AutoCheckCallback(this));
		}
	}

	final boolean isSilent() {
		return silent;
	}

	/**
	 * Back routes through the stop confirmation instead of the default finish.
	 */
	@Override
	public void onBackPressed() {
		// 点击停止
		onClick(stopView);
	}

	@Override
	public void onClick(View view) {
		if (view == voiceButton) {
			soundPopwindow.showAtCenter();
		} else if (view == stopView) {
			confirmStopDriving();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The current child is read before the superclass handles the change.
		Activity activity = getCurrentActivity();
		super.onConfigurationChanged(newConfig);
		// Landscape asks a portrait child to sync its parent tab; portrait moves a route or
		// vehicle child to the portrait tab, while a HUD child keeps its tab.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:// 横屏
			if (activity instanceof DrivingPortraitMainActivity) {
				((DrivingPortraitMainActivity) activity)
						.syncParentTab(Configuration.ORIENTATION_LANDSCAPE);
			}
			break;
		case Configuration.ORIENTATION_PORTRAIT:// 竖屏
			if (activity instanceof DrivingRouteActivity) {
				showPortraitTab();
			} else if (activity instanceof DrivingVehicleActivity) {
				showPortraitTab();
			}
			break;
		case Configuration.ORIENTATION_SQUARE:// 正方形
			break;
		case Configuration.ORIENTATION_UNDEFINED:// 未定义
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 防止锁屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// FLAG_KEEP_SCREEN_ON, set on the line above, keeps the screen from turning off while this
		// window is visible.
		LogUtil.log(logTag + " onCreate");

		setContentView(R.layout.driving_main);

		leftLayout = (LinearLayout) findViewById(R.id.driving_main_left_ll);

		gpsStatusView = (TextView) findViewById(R.id.driving_main_gps_tv);

		voiceButton = (ImageButton) findViewById(R.id.driving_main_voice_ib);
		voiceButton.setOnClickListener(this);

		stopView = (TextView) findViewById(R.id.driving_main_stop_tv);
		stopView.setOnClickListener(this);

		drivingTimeView = (TextView) findViewById(R.id.driving_main_time_tv);

		// Tabs are added as route, vehicle, HUD, portrait, so their indices are 0 to 3.
		tabHost = getTabHost();

		TabSpec route = tabHost.newTabSpec(routeTabTag);
		route.setIndicator(TabIndicator.getDrivingTabIndicator(this, "行程"));
		route.setContent(new Intent(this, DrivingRouteActivity.class));
		tabHost.addTab(route);

		TabSpec vehicle = tabHost.newTabSpec(vehicleTabTag);
		vehicle.setIndicator(TabIndicator.getDrivingTabIndicator(this, "车况"));
		vehicle.setContent(new Intent(this, DrivingVehicleActivity.class));
		tabHost.addTab(vehicle);

		TabSpec hud = tabHost.newTabSpec(hudTabTag);
		hud.setIndicator(TabIndicator.getDrivingTabIndicator(this, "智能仪表"));
		hud.setContent(new Intent(this, DrivingHudMainActivity.class));
		tabHost.addTab(hud);

		TabSpec portrait = tabHost.newTabSpec(portraitTabTag);
		portrait.setIndicator(TabIndicator.getDrivingTabIndicator(this, null));
		portrait.setContent(new Intent(this, DrivingPortraitMainActivity.class));
		tabHost.addTab(portrait);

		tabHost.setOnTabChangedListener(this);

		soundPopwindow = new Popwindow4DrivingSound(voiceButton,
				new DrivingSoundClickListener(this));
		drivingPopwindow = new Popwindow4Driving(this);

		// Created before the first tab switch below, because that switch can call onTabChanged,
		// which writes to this list.
		tabOrder = new ArrayList<String>();
		// Seeds route as the first visit, since the route tab becomes current when it is added,
		// before the tab-change listener is set.
		moveTabToEnd(routeTabTag);

		// Binding with flags 0 does not create the service, so it is started first; onDestroy
		// unbinds and stops it in turn.
		startService(new Intent(this, DrivingService.class));
		bindService(new Intent(this, DrivingService.class), this, 0);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			showPortraitTab();
		} else {
			showRouteTab();
		}
	}

	@Override
	protected void onDestroy() {
		unbindService(this);
		stopService(new Intent(this, DrivingService.class));
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The voice state is read again from the service only once per pending request; if the
		// service is not bound yet, the request is dropped without a sync.
		if (pendingVoiceSync) {
			pendingVoiceSync = false;
			if (drivingService != null) {
				final boolean voiceSilent = drivingService.onVoiceChanged();
				soundPopwindow.setSilent(voiceSilent);
				silent = voiceSilent;
			}
		}
		super.onResume();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		LogUtil.log(logTag, "onServiceConnected");

		// The listener is registered before start so that callbacks fired by start reach this
		// activity.
		drivingService = ((DrivingServiceBinder) service).getDrivingService();
		drivingService.setDrivingServiceListener(this);
		drivingService.start();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		LogUtil.log(logTag, "onServiceDisconnected");

		// Losing the service detaches the listener and closes the screen.
		drivingService.setDrivingServiceListener(null);
		drivingService = null;
		finish();
	}

	@Override
	public void onTabChanged(String tabId) {
		// Records the visit so orientation logic can find the last landscape tab.
		moveTabToEnd(tabId);

		if (tabId.equals(routeTabTag))// tab1
		{
			leftLayout.setVisibility(View.VISIBLE);
		} else if (tabId.equals(vehicleTabTag))// tab2
		{
			leftLayout.setVisibility(View.VISIBLE);
		} else if (tabId.equals(hudTabTag)) {
			leftLayout.setVisibility(View.GONE);
		} else if (tabId.equals(portraitTabTag)) {
			leftLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDrivingDestroy(ROUTE route) {
		// A finished route opens its brief screen; the driving screen closes either way.
		if (route != null)
			RouteUtils.startRouteActivity(this, RouteBriefActivity.class, route);
		finish();
	}

	@Override
	public void onDrivingInitStart(boolean isTrial, boolean isFGB,
			final boolean isHintOFF, boolean isSilent, boolean isOpenOBD) {

		// Controls stay locked with a loading message while vehicle information is fetched.
		setControlsEnabled(false, "正在获取汽车信息\n请稍候");

		// 如果是体验账号，显示警告，不显示Gear提示
		if (isTrial) {
			ToastUtils
					.showDialog(this,
							"该账号为体验账号。\n驾驶模式下的数据都为模拟数据，10分钟后会自动退出驾驶模式，你也可以手动点击停止按钮退出驾驶模式。");
		} else {
			drivingPopwindow.setShowGearMessage(isFGB);
			PopwindowHelper.show(this, drivingPopwindow, stopView);
		}

		// 语音
		soundPopwindow.setSilent(isSilent);
		silent = isSilent;

		// When isOpenOBD is true, the screen switches straight to the HUD tab.
		if (isOpenOBD)
			showHudTab();
	}

	@Override
	public void onDrivingInitStop(ErrorCode error) {
		// The result is handed to the UI thread through runOnUiThread, so the view work runs there
		// whatever thread delivers the callback.
		runOnUiThread(new ShowResultMessageRunnable(this, error));
	}

	@Override
	public void onDrivingStart(final boolean isStartSuccess) {
		runOnUiThread(new ShowLoadingRunnable(this));
	}

	@Override
	public void onDrivingStop() {
		runOnUiThread(new SaveProgressRunnable(this));
	}

	@Override
	public void onDrivingUpdate() {
		// The current child is cast to BaseDrivingActivity, and work is posted to the UI thread
		// only when that child reports it needs an update.
		final BaseDrivingActivity activity = (BaseDrivingActivity) getCurrentActivity();
		// 只在当前界面需要刷新时才更新
		if (activity.needsUpdate()) {
			runOnUiThread(new FinishDrivingRunnable(this, activity));
		}
	}

}
