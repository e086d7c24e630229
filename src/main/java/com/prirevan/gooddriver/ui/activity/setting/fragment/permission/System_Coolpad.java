/*
 * Brand helper with a single auto-start candidate, an empty sleep list and its own auto-start tip.
 * Because the sleep list is empty, checkSleep returns false and toSleep goes straight to the
 * app-details screen; showGuide returns false.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import com.prirevan.gooddriver.R;

class System_Coolpad extends PermissionSetting {
	private static final List<PackageActivityPair> nullPairList = null;

	/**
	 * Collections.singletonList is immutable, so this candidate set is fixed.
	 */
	private static final List<PackageActivityPair> autoStartList = Collections.singletonList(PackageActivityPair
			.create("com.yulong.android.security", "com.yulong.android.seccenter.tabbarmain"));
	private static final List<PackageActivityPair> sleepList = Collections.emptyList();

	System_Coolpad(Context context, SystemType systemType) {
		super(context, systemType);
	}

	@Override
	protected int getAutoStartTip() {
		return R.string.permission_auto_start_tip_coolpad;
	}

	@Override
	protected List<PackageActivityPair> getAutoStartList() {
		return autoStartList;
	}

	@Override
	protected List<PackageActivityPair> getSleepList() {
		return sleepList;
	}

	@Override
	public boolean showGuide() {
		return false;
	}
}
