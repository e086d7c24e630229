/*
 * On rearview devices, follows activity lifecycle calls to drive an update check for the mirror
 * companion app. Every public hook returns early unless DeviceType.isRearviewDevice is true.
 * Create and start launch one UpdateThread, start and stop set and clear the current activity, and
 * stop and destroy dismiss any dialog. checkUpdate reuses a cached server answer within one hour
 * of a completed check; otherwise it picks the phone types to query from the installed mirror's
 * signature. It then compares version codes, downloads the apk if needed, and shows an install
 * dialog, starts the install directly, or broadcasts the apk path to the mirror app.
 */
package com.prirevan.gooddriver.module.rearview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.net.task.GetLastAppVersionTask;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.FileUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.AppUtils;

import java.io.File;
import java.io.IOException;

public class RearviewAppManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RearviewAppManager instance;

    Context appContext;                    // 全局上下文，防内存泄漏

    Dialog dialog;                        // 当前显示的更新弹窗
    /**
     * Nothing in this class sets it back to null, so startWorker creates at most one UpdateThread
     * per manager.
     */
    Thread checkThread = null;
    /**
     * Zero means never checked; resetCheckTime sets it back to zero, which makes the next
     * checkUpdate query the server.
     */
    private long lastCheckTime = 0;
    private int retryCount = 0;

    // onStart 时记录的 Activity
    private Activity resumedActivity = null;

    private RearviewAppManager(Context context) {
        // 只保存全局 context
        this.appContext = context.getApplicationContext();
        resetCheckTime();
    }

    /**
     * Only the first caller's context is used, and only its application context is kept.
     */
    private static RearviewAppManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RearviewAppManager.class) {
                if (instance == null) {
                    instance = new RearviewAppManager(context);
                }
            }
        }
        return instance;
    }

    private AppVersion fetchServerVersion(int phoneType) throws IOException {
        GetLastAppVersionTask task = new GetLastAppVersionTask(phoneType);
        log("start check type " + phoneType);
        HttpTask.TaskStatus result = null;

        // Up to 10 attempts, with a 1-second sleep after each failed one, including the last, so a
        // full failure sleeps 10 seconds on top of request time. An interrupt is swallowed and the
        // retries go on.
        for (int i = 0; i < 10; i++) {
            result = task.doTaskSync();
            log("check result:" + result);
            if (result == HttpTask.TaskStatus.SUCCEED) {
                break;
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (result != HttpTask.TaskStatus.SUCCEED) {
            // checkUpdate catches this, so after a failure nothing is saved and lastCheckTime is
            // not updated.
            throw new IOException("result=" + result);
        }

        // A successful request can still parse to null. checkUpdate treats null as no result and
        // may then query phoneType 4.
        AppVersion appVersion = (AppVersion) task.getParseResult();
        if (appVersion != null) {
            log("check appVersion " + appVersion.getVersionCode());
        }

        return appVersion;
    }

    // 下载apk到本地，出错时返回null
    private File downloadApk(AppVersion updateInfo) {
        // The task gets this manager, and the downloaded file is read from its parse result.
        AppDownloadTask fileTask = new AppDownloadTask(this, updateInfo);
        log("start download");
        HttpTask.TaskStatus result = fileTask.doTaskSync();
        log("download result:" + result);
        if (result == HttpTask.TaskStatus.SUCCEED) {
            return (File) fileTask.getParseResult();
        }
        return null;
    }

    // 判断是否1小时内刚检查过
    private boolean isRecentlyChecked() {
        long now = SystemClock.elapsedRealtime();
        // Example: with a last check at 10,000,000 ms, the value at 13,500,000 ms gives a gap of
        // 3,500,000, which is under 3,600,000 and counts as recent; at 13,700,000 ms it does not.
        return lastCheckTime != 0 && (now - lastCheckTime) < 3600_000; // 1 小时内不重复请求接口
    }

    // 标记已成功调用接口
    private void markChecked() {
        // 1小时内不重复请求接口
        lastCheckTime = SystemClock.elapsedRealtime();
    }

    public static void onActivityCreate(Activity context) {
        if (!DeviceType.isRearviewDevice) return;

        // 重置检查时间并启动检查线程
        getInstance(context).resetCheckTime();
        getInstance(context).startWorker();
        logLifecycle(context, "onCreate");
    }

    private void handleUpdate(Activity activity, File apkFile, AppVersion updateInfo) {
        // phoneType 为 4、未安装旧版或强制更新时由本应用提示安装，否则广播通知后视镜应用更新
        if ((updateInfo.getPhoneType() == 4) || updateInfo.getOldVersion() <= 0 || updateInfo.isForced()) {
            if (activity == null || activity.isFinishing()) {
                Intent intentInstall = AppUtils.getInstallIntent(appContext, apkFile);  // 直接安装时用 appContext
                ActivityUtil.startActivity(appContext, intentInstall);
            } else {
                // Dialogs must be created on the UI thread, so the runnable is posted to the
                // activity's thread.
                activity.runOnUiThread(new UpdateDialogRunnable(this, activity, updateInfo, apkFile));
            }
            return;
        }

        sendUpdateBroadcast(appContext, apkFile, updateInfo);
    }

    private static void sendUpdateBroadcast(Context context, File apkFile, AppVersion updateInfo) {
        Intent intentUpate;
        // phoneType 6 picks one action and any other value picks the other. Both carry the
        // absolute apk path and the new version code, and neither names a target package.
        if (updateInfo.getPhoneType() == 6) {
            intentUpate = new Intent("com.prirevan.gooddriver.mirror.ACTION_UPDATE_MIRROR");
        } else {
            intentUpate = new Intent("cn.gooddriver.mirror.ACTION_UPDATE_MIRROR");
        }
        intentUpate.putExtra("apkPath", apkFile.getAbsolutePath());
        intentUpate.putExtra("version", updateInfo.getVersionCode());
        context.sendBroadcast(intentUpate);
    }

    /**
     * 根据已安装后视镜 apk 的签名判断类型
     * @return 0=未安装，1、2=已知签名，-1=其他签名
     */
    private static int detectMirrorType(Context context) {
        String mirrorPkg = "com.prirevan.gooddriver.mirror";
        String signature = AppUtils.getSignature(context, mirrorPkg);
        // A null signature gives 0, each of the two fixed values gives its own code, and any other
        // signature gives -1. checkUpdate uses this only to narrow which phone types it queries.
        if (signature == null) {
            return 0;
        }
        if (signature.equals("ac2418454f8b45031e72e61a166bedd3")) {
            return 1;
        }
        if (signature.equals("8ddb342f2da5408402d7568af21e29f9")) {
            return 2;
        }
        return -1;
    }

    public static void onActivityDestroy(Activity context) {
        if (!DeviceType.isRearviewDevice) return;

        getInstance(context).dismissDialog();
        logLifecycle(context, "onDestroy");
    }

    static void logLifecycle(Activity activity, String msg) {
        // The activity's simple class name is put in front when an activity is given.
        log((activity == null ? "" : (activity.getClass().getSimpleName() + " ")) + msg);
    }

    static void log(String msg) {
        LogHelper.write("RearviewServiceAppManager " + msg);
    }

    /**
     * Does network and file work in line and blocks while it runs. The cached version is read only
     * inside the one-hour window, and a null cache causes a fresh query.
     */
    final void checkUpdate() {
        AppVersion updateInfo = null;

        // 冷却期内：从本地读取已缓存的 updateInfo
        if (isRecentlyChecked()) {
            updateInfo = RearviewConfig.getMirrorAppVersion(appContext);
        }

        // 冷却期外或本地无缓存：根据签名判断后视镜类型，决定请求哪个接口
        if (updateInfo == null) {
            int mirrorType = detectMirrorType(appContext);

            boolean shouldOriginal = true;
            boolean shouldBandaid = true;
            if (mirrorType == 1) {
                // 类型 1 → 只请求 phoneType=4
                shouldBandaid = false;
            } else if (mirrorType == 2) {
                // 类型 2 → 只请求 phoneType=6
                shouldOriginal = false;
            }
            // mirrorType == -1 (签名不匹配) 或 0 (未安装) → 两个接口都调

            try {
                // 按需请求：先 phoneType=6，无结果再 phoneType=4
                if (shouldBandaid) {
                    // If this call throws after its retries, the phoneType 4 query is skipped as
                    // well and nothing is saved.
                    updateInfo = fetchServerVersion(6);
                }
                if (updateInfo == null && shouldOriginal) {
                    updateInfo = fetchServerVersion(4);
                }

                // 保存结果（可能为 null）并记录检查时间
                RearviewConfig.setMirrorAppVersion(appContext, updateInfo);
                markChecked();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (updateInfo != null) {
            // 比较版本，决定下载安装/删除缓存
            int versionOld = AppUtils.getPackageVersionCode(appContext, "com.prirevan.gooddriver.mirror");
            // The installed version is stored on updateInfo so that handleUpdate can test it.
            updateInfo.setOldVersion(versionOld);

            log("appVersion:phoneType" + updateInfo.getPhoneType() +
                    ",versionNew" + updateInfo.getVersionCode() + ",versionOld:" + updateInfo.getOldVersion());

            // Example: server 25 against installed 24 takes the update path; 24 against 24 deletes
            // the cached package.
            if (updateInfo.getVersionCode() > versionOld) {
                File apkFile = updateInfo.getApkFile(appContext);
                // A cached apk is reused when its file exists. A failed download gives null, so
                // nothing happens until a later check.
                if (!apkFile.exists()) {
                    apkFile = downloadApk(updateInfo);
                }
                if (apkFile != null && apkFile.exists()) {
                    // resumedActivity is null when no activity has started since the last stop;
                    // handleUpdate then installs directly or broadcasts.
                    handleUpdate(resumedActivity, apkFile, updateInfo);
                }
            } else {
                // 已是最新版，删除缓存安装包
                File apkFile = updateInfo.getApkFile(appContext);
                // This deletes the apk's whole parent directory recursively, not just the file.
                FileUtil.deleteRecursively(apkFile.getParentFile());
            }
        }
    }

    public static void onActivityStart(Activity context) {
        if (!DeviceType.isRearviewDevice) return;
        // 记录当前 Activity
        getInstance(context).setActivity(context);
        // The worker starts only if no thread exists yet, so repeated starts do not add threads.
        getInstance(context).startWorker();
        logLifecycle(context, "onStart");
    }

    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The field is cleared even when the dialog was not showing, so UpdateDialogRunnable
            // may show a new one later.
            dialog = null;
            logLifecycle(resumedActivity, "Dialog dismiss");
        }
    }

    public static void onActivityStop(Activity context) {
        if (!DeviceType.isRearviewDevice) return;

        // Activity 停止时清理引用和弹窗
        getInstance(context).clearActivity();
        getInstance(context).dismissDialog();
        logLifecycle(context, "onStop");
    }

    private void resetCheckTime() {
        lastCheckTime = 0;
    }

    private void startWorker() {
        if (!DeviceType.isRearviewDevice) return;
        if (checkThread == null) {
            checkThread = new UpdateThread(this);
            checkThread.start();
        }
    }

    private void setActivity(Activity activity) {
        resumedActivity = activity;
    }

    private void clearActivity() {
        resumedActivity = null;
    }
}
