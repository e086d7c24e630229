/*
 * Runnable that runs one RouteAnalyser's analyse call on the executing thread. It writes a
 * controller log line with the route's LR_ID before and after the call, so the two lines bracket
 * that analysis in the log.
 */
package com.prirevan.gooddriver.g.g.wifi;

import com.prirevan.gooddriver.model.bean.ROUTE;

/**
 * 解析Task
 */
class AnalyseTaskRunnable implements Runnable {
	
	final WifiUploadController controller;
	final ROUTE route;
	final RouteAnalyser task;
	
	AnalyseTaskRunnable(WifiUploadController controller, ROUTE route, RouteAnalyser task) {
		super();
		this.controller = controller;
		this.route = route;
		this.task = task;
	}

	@Override
	public void run() {
		WifiUploadController.log("WifiDataAnalyse" + this.route.getLR_ID() + " Task start");
		this.task.analyse();
		WifiUploadController.log("WifiDataAnalyse" + this.route.getLR_ID() + " Task stop");
	}
}
