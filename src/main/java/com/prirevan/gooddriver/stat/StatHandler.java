/*
 * Sends app analytics to Baidu's StatService SDK. The static init configures and starts the SDK
 * and does not need the singleton. Tracking and lifecycle calls go through the lazily created
 * singleton. track logs an event's text form, then sends the event's name as the event id and its
 * tag as the label, while the page and activity hooks pass straight through.
 */
package com.prirevan.gooddriver.stat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.mobstat.StatService;

/**
 * 百度统计
 *
 */
public class StatHandler {
	private static volatile StatHandler instance;

	public static StatHandler getInstance() {
		// Double-checked locking: the volatile field makes a fully built instance visible to other
		// threads, and the second null check inside the lock stops two threads from both creating
		// one.
		if (instance == null) {
			synchronized (StatHandler.class) {
				if (instance == null) {
					instance = new StatHandler();
				}
			}
		}
		return instance;
	}

	private StatHandler() {
	}

	public static void init(Context context) {
		StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
		StatService.setLogSenderDelayed(0);
		StatService.setSessionTimeOut(30);
		StatService.setDebugOn(false);
		StatService.start(context);
	}

	private void onEvent(Context context, String event_id, String label) {
		StatService.onEvent(context, event_id, label);
	}

	public void onPause(Activity activity) {
		StatService.onPause(activity);
	}

	public void track(Context context, StatEvent event) {
		// A null event is dropped before logging, so callers may pass one without checking.
		if (event == null) {
			return;
		}
		Log.d("StatHandler", event.toString());
		// Events built without a tag reach the SDK with a null label.
		this.onEvent(context, event.getName(), event.getTag());
	}

	/**
	 * 若在onResume中调用onPageStart(Context, String)，则此方法必须调用。
	 *
	 * @param tag     页面名称
	 */
	public void onPageEnd(Context context, String tag) {
		StatService.onPageEnd(context, tag);
	}

	public void onResume(Activity activity) {
		StatService.onResume(activity);
	}

	/**
	 * 若统计页面(通常就是一个Activity)时，在onResume中调用。
	 *
	 * @param tag     页面名称
	 */
	public void onPageStart(Context context, String tag) {
		StatService.onPageStart(context, tag);
	}
}
