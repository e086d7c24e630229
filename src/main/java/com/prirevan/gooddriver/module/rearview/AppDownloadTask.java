/*
 * Downloads a given app version through the inherited update task, keeps the rearview app manager
 * it was built for, and logs each progress report's percent.
 */
package com.prirevan.gooddriver.module.rearview;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.net.task.AppVersionUpdateTask;
import com.prirevan.gooddriver.net.task.DownloadTask;
import com.prirevan.gooddriver.tool.LogHelper;

class AppDownloadTask extends AppVersionUpdateTask {
	final RearviewAppManager manager;

	AppDownloadTask(RearviewAppManager mgr, AppVersion version) {
		super(version);
		manager = mgr;
	}

	@Override
	protected void onProgressUpdate(DownloadTask.DownloadProgress progress) {
		// The percent is appended directly after the text, so a progress of 42 logs "download
		// update42%".
		LogHelper.d("RearviewServiceAppManager", "download update" + progress.getPercent() + "%");
	}

}
