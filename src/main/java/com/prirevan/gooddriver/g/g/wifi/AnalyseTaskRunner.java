/*
 * Runnable that calls analyse on one RouteAnalyser; WifiAnalyseCheck.analyseRoute submits it to
 * its two-thread pool.
 */
package com.prirevan.gooddriver.g.g.wifi;

/**
 * 解析Task
 */
class AnalyseTaskRunner implements Runnable {
	
	final WifiAnalyseCheck owner;
	final RouteAnalyser task;
	
	AnalyseTaskRunner(WifiAnalyseCheck check, RouteAnalyser task) {
		super();
		this.owner = check;
		this.task = task;
	}

	@Override
	public void run() {
		this.task.analyse();
	}
}
