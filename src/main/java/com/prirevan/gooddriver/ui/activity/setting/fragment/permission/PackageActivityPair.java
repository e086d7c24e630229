/*
 * Names one activity in another package and builds an intent for it only when that package is
 * installed and the activity resolves. Optional string extras are kept in a map created on first
 * use.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

final class PackageActivityPair {
	private String packageName;
	private String activityName;
	private Map<String, String> map;

	private PackageActivityPair(String packageName, String activityName) {
		this.packageName = packageName;
		this.activityName = activityName;
	}

	public static PackageActivityPair create(String packageName, String activityName) {
		return new PackageActivityPair(packageName, activityName);
	}

	/**
	 * The map is created on the first call; putting a repeated key keeps the last value.
	 */
	final void putExtra(String key, String value) {
		if (map == null) {
			map = new HashMap<>();
		}
		map.put(key, value);
	}

	/**
	 * Returns null when the package is missing or when no activity matches after the extras are
	 * added, so callers treat null as "not available here".
	 */
	final Intent toIntent(Context context) {
		if (!AppUtils.isInstalled(context, packageName))
			return null;
		Intent intent = new Intent();
		intent.setClassName(packageName, activityName);
		if (null != map) {
			for (String key : map.keySet()) {
				intent.putExtra(key, map.get(key));
			}
		}
		if (intent.resolveActivityInfo(context.getPackageManager(), 0) == null)
			return null;
		return intent;
	}

	/**
	 * Ignores activityName and the extras and asks the package manager for the package's launch
	 * intent, which can itself be null.
	 */
	final Intent toPackageIntent(Context context) {
		if (!AppUtils.isInstalled(context, packageName))
			return null;
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}
}
