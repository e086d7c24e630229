/*
 * Runs once on its own thread: if the navigation record's UN_AUTO flag is set, clears it, saves
 * the record with AddOrUpdUserNaviTask and resets the stored previous navigation to 0.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.net.task.AddOrUpdUserNaviTask;
import com.prirevan.gooddriver.database2.UserNaviOperation;

class AutoStartThread extends Thread {
	final NaviRouteCallback listener;
	
	AutoStartThread(NaviRouteCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		if(listener.navi.getUN_AUTO()) {
			listener.navi.setUN_AUTO(false);
			new AddOrUpdUserNaviTask(listener.navi).start();
			UserNaviOperation.setPreNavi(0);
		}
	}
}
