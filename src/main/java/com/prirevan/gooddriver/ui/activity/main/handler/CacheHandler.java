/*
 * Runs startup and periodic sync work for the main screen: server time, the latest app version and
 * camera dictionary refreshes, a one-off backfill of local data, and a one-time firmware function
 * guide dialog. loadUserData refreshes the three remote items and uses a string list to record
 * which of them are in flight or already loaded. It empties that record at most once every two
 * hours so the items load again. onCreate stores the Activity and starts the function check, and
 * onDestroy clears it, which makes isDestroy true for pending listeners.
 */
package com.prirevan.gooddriver.ui.activity.main.handler;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.prirevan.gooddriver.prefs.GuideFlagStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.camera.db.CameraDatabaseAgent;
import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.net.task.AppUpdateManager;
import com.prirevan.gooddriver.net.task.BrandCommandLoadTask;
import com.prirevan.gooddriver.net.task.CameraDictVersionTask;
import com.prirevan.gooddriver.net.task.GetLastAppVersionTask;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.SyncServerTimeTask;
import com.prirevan.gooddriver.net.task.UserCameraListTask;
import com.prirevan.gooddriver.net.task.UserNaviTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.firmware.FirmwareTaskStackTask;
import com.prirevan.gooddriver.net.firmware.GetFirmwareFunctionGuideTask;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.dialog.FunctionDialog;
import com.prirevan.gooddriver.ui.dialog.PopMessageDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CacheHandler {
    private static final String APP_VERSION_KEY = "APP_VERSION";
    private static final String CAMERA_DICT_KEY = "CAMERA_DICT";
    private static final String CURRENT_TIME_KEY = "CURRENT_TIME";

    /**
     * Holds one key per item that is in flight or loaded. containsKey treats a null list as empty,
     * so the list is not created until the first addKey.
     */
    private List<String> mCacheList = null;

    private void addKey(String key) {
        if (mCacheList == null) mCacheList = new ArrayList<>();
        mCacheList.add(key);
    }

    private void removeKey(String key) {
        if (mCacheList != null) mCacheList.remove(key);
    }

    private boolean containsKey(String key) {
        return mCacheList != null && mCacheList.contains(key);
    }

    private long preCacheTime = 0L;

    private void clearCacheIfNeed() {
        long currentTime = SystemClock.elapsedRealtime();
        // 2 * 60 * 60 * 1000 ms is two hours of elapsed realtime, which keeps counting during
        // sleep and is unaffected by wall-clock changes. preCacheTime starts at 0, so the first
        // call clears the list once the device has been up for more than two hours.
        if (currentTime - preCacheTime > 2 * 60 * 60 * 1000) {
            preCacheTime = currentTime;
            if (mCacheList != null) mCacheList.clear();
        }
    }

    private Activity mActivity = null;

    private Context getContext() {
        return mActivity;
    }

    private boolean isDestroy() {
        return mActivity == null || mActivity.isFinishing();
    }

    /**
     * onPreExecute adds one copy of the key and onSucceed adds a second, while onPostExecute
     * removes one, since List.remove drops only the first match. Called in that order, a success
     * leaves one copy and blocks reloads until the two-hour clear, while a failure leaves none, so
     * the next loadUserData retries. The other two loads use the same pattern.
     */
    private void loadTime() {
        if (!containsKey(CURRENT_TIME_KEY)) {
            new SyncServerTimeTask().start(new NoOpTaskListener() {

                @Override
                public boolean isCancel() {
                    return isDestroy();
                }

                @Override
                public void onPreExecute() {
                    addKey(CURRENT_TIME_KEY);
                }

                @Override
                public void onSucceed(Object result) {
                    addKey(CURRENT_TIME_KEY);
                }

                @Override
                public void onPostExecute() {
                    removeKey(CURRENT_TIME_KEY);
                }
            });
        }
    }

    private void loadAppVersion() {
        if (!containsKey(APP_VERSION_KEY)) {
            // Skips the version check while an update download is running, without recording the
            // key, so it is tried again on the next call.
            if (AppUpdateManager.isDownloading()) return;
            new GetLastAppVersionTask().start(new NoOpTaskListener() {

                @Override
                public boolean isCancel() {
                    return isDestroy();
                }

                @Override
                public void onPreExecute() {
                    addKey(APP_VERSION_KEY);
                }

                @Override
                public void onSucceed(Object result) {
                    addKey(APP_VERSION_KEY);
                    if (result != null) {
                        AppVersion appVersion = (AppVersion) result;
                        // An update dialog appears only when the returned version is newer than
                        // the installed one and the user has not ignored that version.
                        if (appVersion.isNewerThanInstalled(CacheHandler.this.getContext()) && !appVersion.isIgnored(CacheHandler.this.getContext())) // 有新版本需要更新
                            AppUpdateManager.showOptionalUpdateDialog(CacheHandler.this.getContext(), appVersion, true, null);
                    }
                }

                @Override
                public void onPostExecute() {
                    removeKey(APP_VERSION_KEY);
                }
            });
        }
    }

    private void loadCameraDict() {
        if (!containsKey(CAMERA_DICT_KEY)) {
            new CameraDictVersionTask().start(new NoOpTaskListener() {

                @Override
                public boolean isCancel() {
                    return isDestroy();
                }

                @Override
                public void onPreExecute() {
                    addKey(CAMERA_DICT_KEY);
                }

                @Override
                public void onSucceed(Object result) {
                    addKey(CAMERA_DICT_KEY);
                }

                @Override
                public void onPostExecute() {
                    removeKey(CAMERA_DICT_KEY);
                }
            });
        }
    }

    /**
     * Each call first applies the two-hour clear, then starts any of the three loads whose key is
     * absent.
     */
    public void loadUserData() {
        clearCacheIfNeed();
        loadTime();
        loadAppVersion();
        loadCameraDict();
    }

    /**
     * Runs on a plain thread with no Activity. A remote fetch starts only when the local camera
     * list or route list is empty; a null list starts none.
     */
    public static void initUserData() {
        new Thread() {

            public void run() {
                int userId = UserHelper.getUserId();
                // 相机
                List<CameraDictItem> cameraList = CameraDatabaseAgent.getUserCameraAllList(userId);
                if (cameraList != null && cameraList.isEmpty()) new UserCameraListTask(userId).start();
                // 路线
                List<USER_NAVI> naviList = UserNaviOperation.getNavis(userId);
                if (naviList != null && naviList.isEmpty()) new UserNaviTask(userId).start();
            }
        }.start();
    }

    private void checkShowFunction(final Context context) {
        new ResultTask<String>() {

            // Collects the distinct ids 1 and 2 from configured firmware features across all
            // vehicles, sorts them ascending and joins them with commas; for example, features 2,
            // 1, 2 give "1,2". With no ids it returns null without a request. Otherwise it returns
            // the guide image url only if the request succeeds and the image loads, so the dialog
            // never opens without its image.
            private String getBackgroundUrl(List<USER_VEHICLE> userVehicles) {
                List<Integer> functionIdList = new ArrayList<>();
                for (USER_VEHICLE userVehicle : userVehicles) {
                    List<FirmwareFeature> items = FirmwareFeature.listForVehicle(userVehicle);
                    if (items == null) continue;
                    for (FirmwareFeature item : items) {
                        if (!item.hasConfigs()) continue;
                        // default continues the loop, so only ids 1 and 2 reach the list, and the
                        // contains check keeps each id once.
                        switch (item.getId()) {
                            default:
                                continue;
                            case 1:
                            case 2:
                                if (functionIdList.contains(item.getId())) continue;
                                functionIdList.add(item.getId());
                                break;
                        }
                    }
                }
                Collections.sort(functionIdList, new Comparator<Integer>() {

                    @Override
                    public int compare(Integer lhs, Integer rhs) {
                        return lhs - rhs;
                    }
                });
                StringBuilder sb = null;
                for (int functionId : functionIdList) {
                    if (sb == null) sb = new StringBuilder();
                    else sb.append(",");
                    sb.append(functionId);
                }
                if (sb == null) return null;
                GetFirmwareFunctionGuideTask task = new GetFirmwareFunctionGuideTask(sb.toString());
                if (task.doTaskSync() != HttpTask.TaskStatus.SUCCEED) return null;
                String url = (String) task.getParseResult();
                if (url == null) return null;
                if (BitmapLoadTask.loadBitmap(new UrlImageRequest(url)) == null) return null;
                return url;
            }

            @Override
            protected String doInBackground() {
                List<USER_VEHICLE> userVehicles = VehicleController.getUserVehicles();
                if (userVehicles == null) return null;
                // The firmware task stack and brand command syncs run for every vehicle, even when
                // the guide has already been shown.
                for (USER_VEHICLE userVehicle : userVehicles) {
                    HttpTask task = new FirmwareTaskStackTask(userVehicle);
                    task.doTaskSync();
                    task = new BrandCommandLoadTask(userVehicle);
                    task.doTaskSync();
                }
                // Flag 262144 is added when the guide dialog is shown; checking it here skips the
                // guide request and the image load.
                if (GuideFlagStore.create(context).hasFlag(262144)) return null;
                return getBackgroundUrl(userVehicles);
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null || CacheHandler.this.isDestroy()) return;
                // The flag is rechecked just before it is added, so a second completed check does
                // not show the dialog again.
                if (GuideFlagStore.create(context).hasFlag(262144)) return;
                GuideFlagStore.create(context).addFlag(262144);
                PopMessageDialog dialog = new FunctionDialog(CacheHandler.this.getContext());
                dialog.showDialog(result);
                dialog.setImageSizeFitsScreen();
            }
        }.execute();
    }

    public void onCreate(Activity activity) {
        this.mActivity = activity;
        // The application context is passed in, so the background task holds no reference to the
        // Activity. The Activity is reached through getContext only after isDestroy is checked.
        checkShowFunction(activity.getApplication());
    }

    public void onDestroy() {
        this.mActivity = null;
    }
}
