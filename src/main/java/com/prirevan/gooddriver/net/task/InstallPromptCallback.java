/*
 * Task listener that decides, once version info arrives, whether to prompt for an install, install
 * directly or show the update dialog. Nothing happens once the host's context is gone, or unless
 * the reported version is newer than the installed one. On the forced path, set by the host's
 * isForce flag, a downloaded APK gets an install prompt and a missing one gets the update dialog
 * with a callback. On the unforced path, a present APK is installed directly and a missing one
 * gets the update dialog with no callback.
 */
package com.prirevan.gooddriver.net.task;

import android.app.Dialog;
import android.content.Context;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.dialog.CommonMessageDialog;

import java.io.File;

/**
 * 弹窗提示是否安装
 * */
class InstallPromptCallback extends NoOpTaskListener {
    final AppUpdateHelper host;

    InstallPromptCallback(AppUpdateHelper host) {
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
        final Context context = host.getContext();
        final AppVersion av = (AppVersion) result;
        if (av == null || !av.isNewerThanInstalled(context))
            return;

        ContextCallback callback;
        if (host.isForce) {
            final File file = av.getApkFile(context);
            if (!file.exists()) {
                // 如果应用需要强制安装，并且文件不存在的话，则弹出提示框重新升级新版本
                callback = new ContextCallback(this, context);
            } else {
                // 如果设置了强制升级，并且文件已经存在的话，则直接弹出提示框
                Dialog dialog = MessageHelper.showCallbackDialog(context, "安装提示", av.getVersionName() + " 已下载完毕，可进行安装，安装时间大约3分钟。", "立即安装", "稍后安装",
                        new FileCallback(this, context, file));
                // showCallbackDialog may return null, in which case no prompt appears. The cast
                // assumes the returned dialog is a CommonMessageDialog.
                if (dialog != null) {
                    CommonMessageDialog d = (CommonMessageDialog) dialog;
                    d.setCanCancel(true);
                    dialog.show();
                }
                return;
            }
        } else {
            // Checked only on the unforced path. The forced path proceeds on isNewerThanInstalled
            // alone.
            if (av.isCurrentNotOlder(context)) {
                return;
            }
            final File file = av.getApkFile(context);
            if (file.exists()) {//安装包存在则直接安装
                AppUpdateHelper.installApk(context, file);
                return;
            }
            // 未设置强制安装时不传回调
            callback = null;
        }
        // 显示提示框
        AppUpdateManager.showUpdateDialog(context, av, callback);

    }


}
