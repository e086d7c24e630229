/*
 * Runnable that runs the controller's manual sync for the given routes and delete list;
 * WifiTasks.startUpload starts it on a new thread.
 */
package com.prirevan.gooddriver.g.g.wifi;

import java.util.ArrayList;

/**
 * 手动上传线程
 */
final class UploadRunnable implements Runnable {
	
	final WifiUploadController controller;
	final ArrayList routes;
	final ArrayList deleteRoutes;
	
	UploadRunnable(
			WifiUploadController controller,
			ArrayList routes,
			ArrayList deleteRoutes) {
		this.controller = controller;
		this.routes = routes;
		this.deleteRoutes = deleteRoutes;
	}

	@Override
	public void run() {
		this.controller.startManualSync(this.routes, this.deleteRoutes);
	}
}
