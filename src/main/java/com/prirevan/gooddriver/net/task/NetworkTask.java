/*
 * Adapts HttpTask so that subclasses put their request work in doInBackgroundBusiness, which
 * doWebTask calls directly. It also supplies checkNetwork from the shared NetworkManager.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.module.phone.NetworkManager;

public abstract class NetworkTask<T> extends HttpTask<T> {

	NetworkTask(String work) {
		super(work);
	}

	protected abstract TaskStatus doInBackgroundBusiness() throws Exception;

	@Override
	public final TaskStatus doWebTask() throws Exception {
		return doInBackgroundBusiness();
	}

	@Override
	protected boolean checkNetwork() {
		return isNetworkEnable();
	}

	/**
	 * Network state 4 counts as available without a refresh; any other state triggers a refresh
	 * with the application instance, and the connected flag decides the result.
	 */
	final boolean isNetworkEnable() {
		NetworkManager nm = NetworkManager.getInstance();
		int state = nm.getNetworkState();
		// 状态为 4 时不再刷新网络
		if (state == 4) {
			return true;
		}
		nm.refreshNetwork(MainApp.instance);
		if (nm.isConnected()) {
			return true;
		}
		return false;
	}

}
