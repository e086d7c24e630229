/*
 * Runs the manager's update check on its own thread and logs its start, stop and any exception
 * message.
 */
package com.prirevan.gooddriver.module.rearview;

class UpdateThread extends Thread {
	final RearviewAppManager manager;

	UpdateThread(RearviewAppManager m) {
		manager = m;
	}

	@Override
	public void run() {
		RearviewAppManager.log("Thread start");
		try {
			manager.checkUpdate();
		} catch (Exception e) {
			RearviewAppManager.log("version update error " + e.getMessage());
		}
		RearviewAppManager.log("Thread stop");
		// Placed after the catch, so the manager's reference is cleared even when checkUpdate
		// throws.
		manager.checkThread = null;
	}
}
