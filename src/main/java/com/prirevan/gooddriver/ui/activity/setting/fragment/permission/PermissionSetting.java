/*
 * Picks a brand-specific helper that opens system screens for auto-start and sleep settings, and
 * shows one-time hint dialogs that lead to the app's permission page. getPermissionSetting maps
 * SystemType to a subclass, and each subclass supplies lists of PackageActivityPair candidates and
 * tip string ids. The check methods report whether any candidate resolves. The to methods start
 * the first candidate that resolves and starts, then fall back to the app's system details page.
 * The dialog and alarm helpers are static and guarded by bits in GuideFlagStore.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.prefs.GuideFlagStore;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.ConnectAlarmFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.SettingPermissionFragment;

import java.util.List;

public abstract class PermissionSetting {
	private SystemType mSystemType;
	private Context mContext;

	PermissionSetting(Context context, SystemType systemType) {
		this.mContext = context;
		this.mSystemType = systemType;
	}

	/**
	 * Returns the system app-details screen for this package, or null when nothing on the device
	 * handles that action.
	 */
	private static Intent getDetailIntent(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", context.getPackageName(), null));
		return intent.resolveActivityInfo(context.getPackageManager(), 0) != null ? intent : null;
	}

	public static PermissionSetting getPermissionSetting(Context context) {
		// Uses the brand type computed once in SystemType; TYPE_UNKNOWN and any other unmatched
		// value get System_Unknown.
		SystemType systemType = SystemType.systemType;
		switch (systemType.getType()) {
			case SystemType.TYPE_EMUI:
				return new System_EMUI(context, systemType);
			case SystemType.TYPE_VIVO:
				return new System_VIVO(context, systemType);
			case SystemType.TYPE_OPPO:
				return new System_OPPO(context, systemType);
			case SystemType.TYPE_MIUI:
				return new System_MIUI(context, systemType);
			case SystemType.TYPE_FLYME:
				return new System_Flyme(context, systemType);
			case SystemType.TYPE_SAMSUNG:
				return new System_Samsung(context, systemType);
			case SystemType.TYPE_LEECO:
				return new System_Leeco(context, systemType);
			case SystemType.TYPE_SMARTISAN:
				return new System_SMARTISAN(context, systemType);
			case SystemType.TYPE_LENOVO:
				return new System_Lenovo(context, systemType);
			case SystemType.TYPE_COOLPAD:
				return new System_Coolpad(context, systemType);
			case SystemType.TYPE_ZTE:
				return new System_ZTE(context, systemType);
			default:
				return new System_Unknown(context, systemType);
		}
	}

	public static void showAutoConnectDialogIfNeed(final Context context) {
		// flag 128: the auto-connect hint has already been shown
		if (!GuideFlagStore.create(context).hasFlag(128)) {
			GuideFlagStore.create(context).addFlag(128);
			MessageHelper.showCallbackDialog(context, "提示",
					"  使用优驾自动连接功能，需在手机系统设置中，将优驾加入白名单，并允许优驾后台运行。\n" +
							"  否则，自动连接功能将无法正常使用。",
					"前往设置", "我知道了", new MessageHelper.ButtonCallback() {
						@Override
						public void onCallback(int index) {
							// Only index 1 opens the permission settings page; any other index
							// does nothing further.
							if (index == 1)
								SettingCommonActivity.toSettingActivity(context, SettingPermissionFragment.class);
						}
					});
		}
	}

	public static void showDialogIfNeed(final Context context) {
		// flag 8192: the background-running hint has already been shown
		if (!GuideFlagStore.create(context).hasFlag(8192)) {
			GuideFlagStore.create(context).addFlag(8192);
			MessageHelper.showCallbackDialog(context, "提示",
					"  使用优驾，需在手机系统设置中，允许优驾后台运行。\n" +
							"  否则，驾驶模式下，手机锁屏时，优驾将无法为您记录行程轨迹。",
					"前往设置", "我知道了", new MessageHelper.ButtonCallback() {
						@Override
						public void onCallback(int index) {
							if (index == 1)
								SettingCommonActivity.toSettingActivity(context, SettingPermissionFragment.class);
						}
					});
		}
	}

	private static boolean startIntent(Context context, Intent intent) {
		try {
			// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
			// Any exception from the start is caught and reported as false, so the callers move on
			// to the next candidate.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			ActivityUtil.startActivity(context, intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void toAlarmIfNeed(Context context) {
		if (!GuideFlagStore.create(context).hasFlag(
				128)) {
			GuideFlagStore.create(context).addFlag(
					128);
			SettingCommonActivity.toSettingActivity(context,
					ConnectAlarmFragment.class);
		}
	}

	/**
	 * True when at least one listed candidate is installed and resolves; a null or empty list
	 * gives false. The app-details fallback is not counted here.
	 */
	public final boolean checkAutoStart() {
		List<PackageActivityPair> list = getAutoStartList();
		if (null != list) {
			for (PackageActivityPair p : list) {
				if (null != p.toIntent(mContext))
					return true;
			}
		}
		return false;
	}

	public final boolean checkSleep() {
		List<PackageActivityPair> list = getSleepList();
		if (null != list) {
			for (PackageActivityPair p : list) {
				if (null != p.toIntent(mContext))
					return true;
			}
		}
		return false;
	}

	protected abstract List<PackageActivityPair> getAutoStartList();

	/**
	 * Subclasses override these resource ids; the String getters resolve them through the stored
	 * context.
	 */
	protected int getAutoStartTip() {
		return R.string.permission_auto_start_tip;
	}

	public final String getAutoStartTipString() {
		return mContext.getString(getAutoStartTip());
	}

	protected abstract List<PackageActivityPair> getSleepList();

	protected int getSleepTip() {
		return R.string.permission_sleep_tip;
	}

	public final String getSleepTipString() {
		return mContext.getString(getSleepTip());
	}

	public final SystemType getSystemType() {
		return mSystemType;
	}

	/**
	 * Defaults to true; a subclass can return false instead.
	 */
	public boolean showGuide() {
		return true;
	}

	/**
	 * Tries the candidates in list order and stops at the first that both resolves and starts. If
	 * none does, it falls back to the app-details screen, and returns false only when that is also
	 * missing or fails to start.
	 */
	public final boolean toAutoStart() {
		List<PackageActivityPair> list = getAutoStartList();
		if (null != list) {
			for (PackageActivityPair p : list) {
				Intent intent = p.toIntent(mContext);
				if (null != intent) {
					if (startIntent(mContext, intent))
						return true;
				}
			}
		}
		Intent intent = getDetailIntent(mContext);
		if (null != intent) {
			if (startIntent(mContext, intent))
				return true;
		}
		return false;
	}

	/**
	 * Same order and fallback as toAutoStart, run over the sleep list.
	 */
	public final boolean toSleep() {
		List<PackageActivityPair> list = getSleepList();
		if (null != list) {
			for (PackageActivityPair p : list) {
				Intent intent = p.toIntent(mContext);
				if (null != intent) {
					if (startIntent(mContext, intent))
						return true;
				}
			}
		}
		Intent intent = getDetailIntent(mContext);
		if (null != intent) {
			if (startIntent(mContext, intent))
				return true;
		}
		return false;
	}
}
