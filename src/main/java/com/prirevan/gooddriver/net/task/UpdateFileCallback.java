/*
 * Listener that acts on fetched version info while the host's context is alive. A version that is
 * not newer than the installed one causes the directory holding its APK to be deleted. Otherwise,
 * unless isCurrentNotOlder holds, an existing APK leads to the install dialog and a missing one to
 * the update dialog.
 */
package com.prirevan.gooddriver.net.task;

import android.content.Context;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.tool.FileUtil;

import java.io.File;

/**
 * 获取到版本信息后的回调
 * */
class UpdateFileCallback extends NoOpTaskListener {
    final AppUpdateHelper host;

    UpdateFileCallback(AppUpdateHelper host) {
        this.host = host;
    }

    @Override
    public boolean isCancel() {
        return host.isContextGone();
    }

    @Override
    public void onSucceed(Object result) {
        if (host.isContextGone()) {
            return;
        }
        if(result == null) {
            return;
        }
        final Context context = host.getContext();
        AppVersion av = (AppVersion) result;
        if (!av.isNewerThanInstalled(context)) {
			File file = av.getApkFile(context);
			// Deletes the whole parent directory, not just the file, so any other files kept
			// beside the APK are removed too.
			FileUtil.deleteRecursively(file.getParentFile());
        	return;
        }
        if (av.isCurrentNotOlder(context)) {
            return;
        }
        File file = av.getApkFile(context);
        if (file.exists()) {
            AppUpdateHelper.showInstallDialog(context, av, file);
        } else {
            AppUpdateHelper.showUpdateDialog(context, av);
        }
    }
}
