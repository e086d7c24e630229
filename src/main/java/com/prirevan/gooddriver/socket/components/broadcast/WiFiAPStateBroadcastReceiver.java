/*
 * Keeps the WiFi hotspot and the socket server in step through two broadcasts. A custom action,
 * sent by sendStateChange, asks for the hotspot to be opened or closed. handleStateChange skips
 * the request when the hotspot is already in or entering that state; otherwise it toggles the
 * hotspot through WifiApHelper and saves the requested value. The system hotspot-state broadcast
 * then starts ServerSocketService when the hotspot is up, passing the saved value as its auto-open
 * flag. When the hotspot is down, it clears the value and stops the service.
 */
package com.prirevan.gooddriver.socket.components.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.prirevan.gooddriver.socket.components.service.ServerSocketService;
import com.prirevan.gooddriver.socket.log.SocketLogger;
import com.prirevan.gooddriver.socket.wifi.WifiApHelper;

public class WiFiAPStateBroadcastReceiver extends BroadcastReceiver {

	/**
	 * The extra key matches the one onReceive reads back, where a missing extra reads as false, a
	 * close request.
	 */
	public static void sendStateChange(Context context, boolean isOpen) {
		Intent intent = new Intent("oom.comit.gooddriver.socket.action.CHANGE_WIFI_AP_STATE");
		intent.putExtra("_enabled", isOpen);
		context.sendBroadcast(intent);
	}

	private static void log(String log) {
		SocketLogger.log("WiFiAPStateBroadcastReceiver " + log);
	}

	private static void handleStateChange(Context context, boolean isOpen) {
		int state = WifiApHelper.getApState(context);
		log("接收到" + (isOpen ? "开启" : "关闭") + "wifi热点广播,当前热点状态" + state);
		// Values outside the four cases fall through to setApEnabled.
		switch (state) {
			case 12:// 热点已经开启了或正在开启 
			case 13:
				if (isOpen) {
					log("热点已开启，忽略本地广播");
					return;
				}
				break;
			case 11:// 热点已经关闭了或正在关闭  
			case 10:
				if (!isOpen) {
					log("热点已关闭，忽略本地广播");
					return;
				}
				break;
		}
		boolean result = WifiApHelper.setApEnabled(context, WifiApHelper.getApConfig(context), isOpen);
        log((isOpen ? "开启" : "关闭") + "wifi热点,result=" + result);
		// Saved whatever setApEnabled returned, because onReceive later reads it as the auto-open
		// flag for the next server start.
		WifiApPrefs.saveEnabled(context, isOpen);//将请求的状态保存
	}

	/** 用于保存Wifi热点状态信息. */
	private static class WifiApPrefs {
		private static SharedPreferences getPrefs(Context context) {
			return context.getSharedPreferences("_wifi_ap", Context.MODE_PRIVATE);
		}

		private static boolean saveEnabled(Context context, boolean enabled) {
			SharedPreferences.Editor editor = getPrefs(context).edit().putBoolean("_enabled", enabled);
			return editor.commit();
		}

		private static boolean loadEnabled(Context context) {
			return getPrefs(context).getBoolean("_enabled", false);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
			// 13: 热点已开启, 11: 热点已关闭, 14: 默认值(失败)
			int wifiState = intent.getIntExtra("wifi_state", 14);
			switch (wifiState) {
				case 13:
					ServerSocketService.start(context, WifiApPrefs.loadEnabled(context));
					break;
				case 11:
					// Cleared first so that a later enable not requested through this receiver
					// starts a server without auto-close.
					WifiApPrefs.saveEnabled(context, false);
					context.stopService(new Intent(context, ServerSocketService.class));
					break;
			}
		} else if ("oom.comit.gooddriver.socket.action.CHANGE_WIFI_AP_STATE".equals(action)) {
			boolean enabled = intent.getBooleanExtra("_enabled", false);
			handleStateChange(context, enabled);
		}
	}
}
