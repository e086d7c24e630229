/*
 * Transfer listener for WifiAnalyseCheck. A non-null route counts as uploaded and is passed with
 * its three files to analyseRoute; a null route counts as failed.
 */
package com.prirevan.gooddriver.g.g.wifi;

import com.prirevan.gooddriver.model.bean.ROUTE;

import java.io.File;

/**
 * 上传Route回调
 */
class RouteUploadCallback implements WifiDataTransfer.TransferListener {
	
	final WifiAnalyseCheck check;
	
	RouteUploadCallback(WifiAnalyseCheck check) {
		super();
		this.check = check;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(ROUTE route, File gpsFile, File mpuFile, File obdFile) {
		if (route != null) {
			// These counters feed the completion test in WifiAnalyseCallback, which compares their
			// sum with the number of pending routes.
			check.uploadedCount++;
			//通知解析行程
			this.check.analyseRoute(route, gpsFile, mpuFile, obdFile);
		} else {
			check.failedCount++;
		}
	}

	@Override
	public void onStop() {
	}
}
