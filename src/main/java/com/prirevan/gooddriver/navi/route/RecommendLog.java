/*
 * Writes messages tagged with a fixed prefix to LogHelper only while the process-wide debug flag
 * is on; trace receives every message first.
 */
package com.prirevan.gooddriver.navi.route;

import com.prirevan.gooddriver.tool.LogHelper;

public class RecommendLog {
	private static boolean debugEnabled = false;

	public static void setDebugEnabled(boolean debugEnabled) {
		RecommendLog.debugEnabled = debugEnabled;
	}

	public static void trace(String msg) {
	}

	public static void log(String msg) {
		trace(msg);
		if (debugEnabled) {
			LogHelper.write("DrivingRoadRecommend " + msg);
		}
	}
}
