/*
 * Progress listener that turns received lengths into an overall upload percentage for the
 * controller's listener.
 */
package com.prirevan.gooddriver.g.g.wifi;

import com.prirevan.gooddriver.util.FloatFormatter;

/**
 * 更新上传进度
 */
class UploadProgressListener implements WifiDataReader.ProgressListener {
	
	final WifiUploadController controller;
	
	UploadProgressListener(WifiUploadController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onProgress(long recvlen) {
		if (this.controller.listener != null) {
			// Accumulates only while a listener is set. The percent is uploadTime over totalTime,
			// e.g. 250 of 1000 gives 25.
			this.controller.uploadTime += recvlen;
			int uploadPro = FloatFormatter.roundToInt(1.0f * this.controller.uploadTime * 100.0f / this.controller.totalTime);
			this.controller.listener.onUploadProgress(uploadPro);
		}
	}
}
