/*
 * Runnable that calls start on a WifiAnalyseCheck, so that WifiTasks.startAnalyseCheck can run the
 * whole check on a new thread.
 */
package com.prirevan.gooddriver.g.g.wifi;

final class AnalyseCheckRunnable implements Runnable {
	
	final WifiAnalyseCheck check;
	
	AnalyseCheckRunnable(WifiAnalyseCheck check) {
		super();
		this.check = check;
	}

	@Override
	public void run() {
		this.check.start();
	}
}
