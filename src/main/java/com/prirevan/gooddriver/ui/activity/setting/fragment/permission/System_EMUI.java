/*
 * Brand helper with four auto-start candidates in one system package, one sleep candidate, and its
 * own tip strings for both. PermissionSetting tries the candidates in list order, so on a given
 * device the first one that resolves is the one opened.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.prirevan.gooddriver.R;

class System_EMUI extends PermissionSetting {
	/**
	 * Several activity names are listed for the same setting. checkAutoStart is true if any one of
	 * them resolves, and toAutoStart opens the first that resolves and starts.
	 */
	private static final List<PackageActivityPair> autoStartList = Arrays.asList(
			PackageActivityPair.create("com.huawei.systemmanager",
					"com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
			PackageActivityPair.create("com.huawei.systemmanager",
					"com.huawei.systemmanager.optimize.bootstart.BootStartActivity"),
			PackageActivityPair.create("com.huawei.systemmanager",
					"com.huawei.systemmanager.startupmgr.ui.StartupAwakedAppListActivity"),
			PackageActivityPair.create("com.huawei.systemmanager",
					"com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"));
	/**
	 * If this single candidate does not resolve, toSleep falls back to the app-details screen.
	 */
	private static final List<PackageActivityPair> sleepList = Collections
			.singletonList(PackageActivityPair.create("com.huawei.systemmanager",
					"com.huawei.systemmanager.optimize.process.ProtectActivity"));
	private static final List<PackageActivityPair> permissionPageList = Collections
			.singletonList(PackageActivityPair.create("com.huawei.systemmanager",
					"com.huawei.permissionmanager.ui.MainActivity"));

	System_EMUI(Context context, SystemType systemType) {
		super(context, systemType);
	}

	@Override
	protected int getSleepTip() {
		return R.string.permission_sleep_tip_emui;
	}

	@Override
	protected int getAutoStartTip() {
		return R.string.permission_auto_start_tip_emui;
	}

	@Override
	protected List<PackageActivityPair> getAutoStartList() {
		return autoStartList;
	}

	@Override
	protected List<PackageActivityPair> getSleepList() {
		return sleepList;
	}
}
