/*
 * Delete listener that forwards each deleted local index entry to the controller's listener
 * through onLocalDeleteResult; start and stop notices need no action.
 */
package com.prirevan.gooddriver.g.g.wifi;

import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;

/**
 * 本地文件删除回调
 */
class LocalDeleteListener implements WifiFileDelete.DeleteListener {
	
	final WifiUploadController controller;
	
	LocalDeleteListener(WifiUploadController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onStartRun() {
	}

	@Override
	public void onStopRun() {
	}

	@Override
	public void onDeleted(LocalWifiIndex item) {
		// The listener is read on each call, so one set on the controller after this object was
		// created still gets results.
		if (this.controller.listener != null) {
			this.controller.listener.onLocalDeleteResult(item);
		}
	}
}
