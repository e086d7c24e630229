/*
 * Looks up the app's driving, service, main, mirror and navigation classes by fully qualified name
 * with Class.forName. It starts a driving session by launching the service and then the activity.
 * Each getter prints the stack trace of a ClassNotFoundException and then throws an unchecked
 * RuntimeException, so callers never receive null.
 */
package com.prirevan.gooddriver.ui;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.tool.ActivityUtil;

/**
 * ui类名配置
 */
public class ClassConfig {

	// 驾驶界面
	public static Class<?> getDrivingActivity() {
		try {
			return Class.forName("com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the lookup failed, since the try block returns on success.
		throw new RuntimeException();
	}

	// 驾驶服务
	public static Class<?> getDrivingService() {
		try {
			return Class.forName("com.prirevan.gooddriver.components.service.DrivingServiceImpl");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	// 主界面
	public static Class<?> getMainActivity() {
		try {
			return Class.forName("com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	// 镜像界面
	public static Class<?> getMirrorMainActivity() {
		try {
			return Class.forName("com.prirevan.gooddriver.ui.activity.mirror.MirrorMainActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	// 导航界面
	public static Class<?> getNaviMainActivity() {
		try {
			return Class.forName("com.prirevan.gooddriver.ui.activity.navi.UserNaviMainActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	public static void startDriving(Context context) {
		// The service goes first and the activity second; if getDrivingActivity throws,
		// startService has already been called.
		context.startService(new Intent(context, getDrivingService()));
		ActivityUtil.startActivity(context, getDrivingActivity());
	}

}
