/*
 * Makes an activity's status bar transparent, draws content beneath it and sets its icon style.
 * setStatusBar first grows the given header view by the bar height, then sets the window flags and
 * a transparent color. API 23 and up uses the standard light-status-bar flag; lower levels go
 * through setStatusBarBySystemType. That path probes two reflection hooks and caches the first
 * that works in the static mSystemType, so later calls skip the probing.
 */
package com.prirevan.gooddriver.ui.statusBar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.prirevan.gooddriver.tool.ViewUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class StatusBarHandler21 extends StatusBarHandler
{
	// 手机系统
	private static final int SYSTEM_TYPE_UNKNOWN = 0;
	private static final int SYSTEM_TYPE_MIUI = 1;
	private static final int SYSTEM_TYPE_FLYME = 2;
	private static final int SYSTEM_TYPE_OTHER = 10;

	// 手机系统实例
	private static int mSystemType = SYSTEM_TYPE_UNKNOWN;

	StatusBarHandler21(Context context)
	{
		super(context);
	}

	/**
	 * Sets or clears a dark-icon bit in a vendor flags field of the window's LayoutParams and then
	 * reapplies them; the bit value comes from a static field. Any reflection failure returns
	 * false, which the probe reads as "not this system".
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static boolean setSetStatusBarLightModeFlyme(Window window, boolean dark)
	{
		try
		{
			// Dark Mode标志
			WindowManager.LayoutParams lp = window.getAttributes();
			Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			int bit = darkFlag.getInt(null);
			int value = meizuFlags.getInt(lp);
			if (dark)
			{
				value |= bit;
			} else
			{
				value &= ~bit;
			}
			meizuFlags.setInt(lp, value);
			window.setAttributes(lp);
			return true;
		} catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * For SYSTEM_TYPE_UNKNOWN it tries the SYSTEM_TYPE_MIUI hook and then SYSTEM_TYPE_FLYME,
	 * recording the first that succeeds. Otherwise it records SYSTEM_TYPE_OTHER and recurses once;
	 * the recursion ends because that case does not recurse.
	 */
	private static void setStatusBarBySystemType(Window window, int systemType)
	{
		switch (systemType)
		{
		case SYSTEM_TYPE_MIUI:
			setStatusBarLightModeMIUI(window, true);
			break;
		case SYSTEM_TYPE_FLYME:
			setSetStatusBarLightModeFlyme(window, true);
			break;
		case SYSTEM_TYPE_OTHER:
			setStatusBarLightModeDefault(window, false);
			break;
		case SYSTEM_TYPE_UNKNOWN:
			if (setStatusBarLightModeMIUI(window, true))
				mSystemType = SYSTEM_TYPE_MIUI;
			else if (setSetStatusBarLightModeFlyme(window, true))
				mSystemType = SYSTEM_TYPE_FLYME;
			else
			{
				mSystemType = SYSTEM_TYPE_OTHER;
				setStatusBarBySystemType(window, mSystemType);
			}
			break;
		}
	}

	/**
	 * Replaces the whole system UI visibility value rather than adding to it; dark=false leaves
	 * out the light-status-bar flag.
	 */
	private static void setStatusBarLightModeDefault(Window window, boolean dark)
	{
		View decorView = window.getDecorView();
		if (dark)
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		else
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	/**
	 * Calls setExtraFlags(value, mask) by reflection with the dark-mode flag as the mask, so
	 * passing the flag as value sets it and passing 0 clears it. A missing class, field or method
	 * returns false.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static boolean setStatusBarLightModeMIUI(Window window, boolean dark)
	{
		try
		{
			Class clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			int darkModeFlag = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(clazz);
			Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
			if (dark)
			{
				extraFlagField.invoke(window, darkModeFlag, darkModeFlag);// 黑色字体
			} else
			{
				extraFlagField.invoke(window, 0, darkModeFlag);// 清除黑色字体
			}
			return true;
		} catch (Exception e)
		{
			return false;
		}
	}

	@Override
	void setStatusBar(final Activity activity, final View view)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			// 不拉伸
			view.setFitsSystemWindows(false);

			if (view instanceof ViewGroup)
				((ViewGroup) view).setClipToPadding(true);
		}

		if (view instanceof ViewGroup)
		{
			// The bar height is added to both the layout height and the top padding, so content
			// starts below the bar. For example, a measured 120 px with a 72 px bar gives a height
			// of 192 px and 72 px more top padding. The view must already have layout params.
			int statusBarHeight = getStatusBarHeight(activity);
			if (statusBarHeight > 0)
			{
				ViewGroup vg = (ViewGroup) view;
				ViewUtil.measure(view);

				ViewGroup.LayoutParams lp = vg.getLayoutParams();
				lp.height = vg.getMeasuredHeight() + statusBarHeight;

				vg.setPadding(vg.getPaddingLeft(), vg.getPaddingTop() + statusBarHeight, vg.getPaddingRight(), vg.getPaddingBottom());
				vg.setLayoutParams(lp);
			}
		}

		Window window = activity.getWindow();
		if (window == null)
			return;

		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				setStatusBarLightModeDefault(window, true);
			} else
			{
				setStatusBarBySystemType(window, mSystemType);
			}
		}
	}
}
