/*
 * Drives a HUD firmware upgrade as a process-wide singleton, keeping progress in a locally stored
 * HudUpdateInfo so that an interrupted upgrade can be resumed. checkVersion is the entry point: it
 * compares the HUD's reported version with the stored config, and either acts on that config's
 * state or discards it and fetches new firmware info asynchronously. prepareUpgrade makes sure the
 * firmware file is cached, downloading it if needed, and startUpgrade hands its bytes to
 * HudNaviController. The upgrading flag, currentConfig and the registered UpdateCallback are
 * shared by these calls and by the callback objects given this instance. Call setContext and
 * setVehicle before checkVersion.
 */
package com.prirevan.gooddriver.session;

import android.content.Context;

import com.prirevan.gooddriver.f.firmware.FirmwareUpdateHistory;
import com.prirevan.gooddriver.database.hud.HudFirmwareDatabaseAgent;
import com.prirevan.gooddriver.database.hud.HudUpdateInfo;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.net.task.FileUploadTask;
import com.prirevan.gooddriver.net.task.UpdateDeviceTask;
import com.prirevan.gooddriver.net.firmware.AddHudUpdateHistoryTask;
import com.prirevan.gooddriver.net.firmware.LastHudFirmwareTask;
import com.prirevan.gooddriver.tool.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

public class HudFirmwareUpdater   {



     /**
      * Read by RearviewController.isEnabled on every path that decides whether to stop the HUD, so
      * set it through setContext first.
      */
     Context context;

     /**
      * Volatile so that the double-checked locking in getInstance never hands out a partly
      * constructed instance.
      */
     private static volatile HudFirmwareUpdater instance;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from building two updaters.
     */
    public static HudFirmwareUpdater getInstance() {
        if (instance == null) {
            synchronized (HudFirmwareUpdater.class) {
                if (instance == null) {
                    instance = new HudFirmwareUpdater();
                }
            }
        }
        return instance;
    }

    private HudFirmwareUpdater() {
        // Constructing the singleton registers a stop listener bound to it on the HUD controller,
        // so this runs once, on the first getInstance call.
        HudNaviController.getInstance().setStopListener(new HudFirmwareCallback(this));
    }


    public void setContext(Context c) {
        this.context = c;
    }

    public void setVehicle(USER_VEHICLE vehicle) {
        this.vehicle = vehicle;
    }

    // 是否为当前车辆
    public boolean isCurrentVehicle(int uvId) {
        // Reads the field once so that the null check and the ID comparison use the same object,
        // even if setVehicle runs in between.
        USER_VEHICLE vehicle = this.vehicle;
        if (vehicle == null) {
            return false;
        }
        return vehicle.getUV_ID() == uvId;
    }

    /**
     * Implemented by the screen passed to setListener. Every call site here checks the listener
     * for null first, so no screen has to be registered.
     */
    public interface UpdateCallback {
        // 更新可以开始，询问用户是否要立刻更新
        void onUpdateReady();

        // 更新进度变化
        void onUpdateProgress(float progress);

        // 更新成功
        void onUpdateSuccess();

        // 更新失败
        void onUpdateFail(String message);

        // 刷新hud版本号
        void onRefreshVersion(String version);

        // 更新hud固件信息
        void onRefreshHudInfo(HudUpdateInfo info);

        // 刷新上次升级记录
        void onRefreshLastHistory(FirmwareUpdateHistory history);
    }

    // target: 1 应用层固件，2 UI固件
    void recordUpgradeHistory(HudUpdateInfo hudInfo, int target) {
        // Builds the history from hudInfo's current version to the chosen firmware. It then stores
        // it locally, shows it through the listener and posts it to the server, in that order.
        LogHelper.write(
                "提交HUD固件升级记录" + hudInfo.getUId() + "," + hudInfo.getUV_ID() + "," + hudInfo.getDictMark());
        FirmwareUpdateHistory history = new FirmwareUpdateHistory();
        history.setUserId(hudInfo.getUId());
        history.setUvId(hudInfo.getUV_ID());
        history.setMarkCode(hudInfo.getDictMark());
        history.setFromVersion(hudInfo.getVersion());
        history.setAddTime(new Date());
        if (target == 2) {
            history.setFhcId(hudInfo.getUiFirmware().getId());
            history.setFhcType(hudInfo.getUiFirmware().getType());
            history.setToVersion(hudInfo.getUiFirmware().getName());
        } else if (target == 1) {
            history.setFhcId(hudInfo.getAppFirmware().getId());
            history.setFhcType(hudInfo.getAppFirmware().getType());
            history.setToVersion(hudInfo.getAppFirmware().getName());
        } else {
            // Any target other than 1 or 2 returns after the log line, so nothing is stored or
            // sent.
            return;
        }
        HudFirmwareDatabaseAgent.addUpdateHistory(history);
        if (listener != null) {
            listener.onRefreshLastHistory(history);
        }
        new AddHudUpdateHistoryTask(history).start();
    }

    //更新hud版本号，同步到后台
    void updateHudVersion(USER_VEHICLE sVehicel, String version) {//更新最新硬件版本
        if (sVehicel != null) {
            DEVICE hud = sVehicel.getHUD();
            if (hud != null) {
                // Changes the DEVICE object the vehicle holds, then sends the same version, with
                // the user ID and HUD mark code, to the server.
                hud.setD_ATI_VERSION(version);
                UpdateDeviceTask.UpdateDeviceParams params = new UpdateDeviceTask.UpdateDeviceParams();
                params.setUserId(sVehicel.getU_ID());
                params.setMarkCode(hud.getD_MARK_CODE());
                params.setAtiVersion(version);
                new UpdateDeviceTask(params).start();//提交服务器更新hud版本号
            }
        }

        // The listener is told of the new version even when the vehicle or its HUD is null and
        // nothing was sent.
        if (listener != null) {
            listener.onRefreshVersion(version);//更新显示的版本号
        }
    }


    //--------------------------------------------------------------
    //----------------------升级--------------------------------------
    USER_VEHICLE vehicle;
    /**
     * The config being flashed. startUpgrade sets it, and pauseUpgrade, stopUpgrade and
     * finishUpgrade write it back; those three assume it is not null.
     */
    private HudUpdateInfo currentConfig = null;
    /**
     * Guards checkVersion against reentry. It is set at the start of checkVersion and
     * prepareUpgrade and cleared on each ending path; a started upgrade leaves it true until
     * pauseUpgrade, stopUpgrade or a failure clears it.
     */
    boolean upgrading = false;
    /**
     * When set, the next checkVersion call clears it and runs finishUpgrade before checking
     * anything else.
     */
    boolean pendingFinish = false;


    HudFirmwareUpdater.UpdateCallback listener = null;
    public void setListener(HudFirmwareUpdater.UpdateCallback callback) {
        this.listener = callback;
    }

    // 开始检查更新
    void checkVersion(String version) {
        // A call made while a flow is still running only logs and returns, so overlapping checks
        // never start a second flow.
        if (upgrading) {
            LogHelper.write("checkVersion进程锁死");
            return;
        }
        upgrading = true;
        if (pendingFinish) {
            pendingFinish = false;
            // finishUpgrade runs while upgrading is already true and does not clear it, so the
            // version check below still proceeds.
            finishUpgrade();
        }
        if ((vehicle == null) || (vehicle.getHUD() == null)) {
            LogHelper.write("没有车辆信息，结束升级流程");
            upgrading = false;
            if (listener != null) {
                listener.onUpdateFail("没有车辆信息");
            }
            // 后视镜不可用时关闭HUD
            if (HudNaviController.getInstance().isConnected()) {
                if (!RearviewController.isEnabled(context)) {
                    HudNaviController.getInstance().stop();
                }
            }
            return;
        }
        // Stored configs are keyed by user ID, vehicle UV_ID, HUD P_ID and HUD mark code.
        HudUpdateInfo localConfig = HudFirmwareDatabaseAgent.getHudUpdateInfo(UserHelper.getUserId(), vehicle.getUV_ID(),
                vehicle.getHUD().getP_ID(), vehicle.getHUD().getD_MARK_CODE());//从本地获取固件配置
        if (localConfig != null) {//本地升级配置存在
            // A matching version means the stored config still describes this HUD, so its state
            // decides what happens next. Otherwise the config is deleted, the listener's HUD info
            // is cleared with null, and fresh info is fetched.
            if (localConfig.getVersion().equals(version)) {//hud版本号一致
                LogHelper.write("当前HUD版本与本地固件配置的当前版本一致");
                handleConfigState(localConfig);//处理本地固件配置信息
                return;
            } else {//hud版本号不一致，本地固件信息作废
                LogHelper.write("本地版本号" + localConfig.getVersion() + ",需请求接口获取固件配置信息");
                HudFirmwareDatabaseAgent.deleteHudUpdateInfo(UserHelper.getUserId(), vehicle.getUV_ID(),
                        vehicle.getHUD().getP_ID(), vehicle.getHUD().getD_MARK_CODE());
                if (listener != null) {
                    listener.onRefreshHudInfo(null);
                }
            }
        } else {//本地没有升级配置
            LogHelper.write("本地没有固件配置信息,需请求接口获取固件配置信息");
        }
        fetchFirmwareInfo(version);//获取固件配置信息
    }

    // state: 0 未升级，1 升级中，2 升级完毕，3 暂停中，4 已取消
    private void handleConfigState(HudUpdateInfo info) {//检查本地固件配置
        String log;
        //---------处理本地固件升级配置信息
        if (info != null) {//本地有固件升级配置
            // The switch only logs the state; the branches after it make the decisions.
            switch (info.getState()) {
                case 0:
                    log = "本地固件配置状态为：未升级";
                    LogHelper.write(log);
                    break;
                case 1:
                    log = "本地固件配置状态为：升级中";
                    LogHelper.write(log);
                    break;
                case 2:
                    log = "本地固件配置状态为：升级完毕";
                    LogHelper.write(log);
                    break;
                case 3:
                    log = "本地固件配置状态为：暂停中";
                    LogHelper.write(log);
                    break;
                case 4:
                    log = "本地固件配置状态为：已取消";
                    LogHelper.write(log);
                    break;
            }

            //---------处理本地固件升级配置信息完毕
            if (info.getState() == 2) {
                //上次升级是成功的
                LogHelper.write("退出升级流程");
                // State 2 ends the flow. Falling out of the if-chain stops the HUD only when it is
                // connected and rearview is not enabled.
                upgrading = false;
                if (!HudNaviController.getInstance().isConnected() || RearviewController.isEnabled(context)) {
                    return;
                }
            } else if (!HudNaviController.getInstance().isWorking()) {
                //上次升级未完成，hud不在工作
                LogHelper.write("准备就绪");
                // Reached for every state except 2 when the HUD is not working, so even a
                // cancelled (4) or unconfirmed (0) config asks the user again via onUpdateReady.
                upgrading = false;
                if (listener != null) {
                    listener.onUpdateReady();
                }
                return;
            } else if (info.getState() == 4) {
                //上次升级是被用户取消的
                LogHelper.write("检查到用户终止本固件升级，退出升级流程");
                // Only reached while the HUD is working; a cancelled config ends the flow without
                // asking the user.
                upgrading = false;
                if (HudNaviController.getInstance().isConnected()) {//hud连接中
                    if (RearviewController.isEnabled(context)) {// 如果后视镜可用，不关闭HUD
                        return;
                    }
                } else {
                    return;
                }
            } else if (info.getState() != 0) {
                //升级中，需要继续完成升级(包含暂停升级)
                prepareUpgrade(info);
                // States 1 and 3, or any other non-zero state, resume here. For example, a config
                // paused at state 3 with the HUD working goes straight to prepareUpgrade and keeps
                // upgrading true.
                return;
            } else {
                //未升级
                LogHelper.write("检查到用户未确认本固件升级，退出升级流程");
                upgrading = false;
                if (HudNaviController.getInstance().isConnected()) {
                    // 如果后视镜可用，不关闭HUD
                    if (RearviewController.isEnabled(context)) {
                        return;
                    }
                } else {
                    return;
                }
            }
        } else {//本地没有升级配置
            LogHelper.write("本地固件配置信息不存在，结束升级流程");
            upgrading = false;
            if (listener != null) {
                listener.onUpdateFail("本地固件配置信息不存在");
            }
            if (HudNaviController.getInstance().isConnected()) {
                // 如果后视镜可用，不关闭HUD
                if (RearviewController.isEnabled(context)) {
                    return;
                }
            } else {
                return;
            }
        }
        // 关闭HUD
        HudNaviController.getInstance().stop();
    }

    // 启动固件到最新版
   public void startUpgrade(HudUpdateInfo hudInfo) {
        LogHelper.write("开始执行升级HUD固件");
        // Loads the whole cached app firmware into memory. A null result from readFileBytes takes
        // the failure path, which stops the HUD only if it is connected and rearview is off.
        byte[] firmwareBytes = readFileBytes(hudInfo.getAppFirmware().getCacheFile());
        if (firmwareBytes == null) {
            LogHelper.write("固件文件读取失败，结束升级流程");
            upgrading = false;
            if (listener != null) {
                listener.onUpdateFail("固件文件读取失败");
            }
            // 后视镜不可用时关闭HUD
            if (HudNaviController.getInstance().isConnected() && !RearviewController.isEnabled(context)) {
                HudNaviController.getInstance().stop();
            }
            return;
        }
        // Registers the progress listener for this config before upgradeFirmware is called, so
        // that it is in place when the controller starts reporting.
        HudNaviController.getInstance().setProgressListener(new HudUpgradeListener(this, hudInfo));
        currentConfig = hudInfo;
        // 本地需要记录状态
        boolean install = (hudInfo.getState() == 0);
        // install is read before this overwrite, so only a config still at state 0 yields true.
        // For example, a paused config at state 3 resumes with install false.
        hudInfo.setState(1);
        hudInfo.setProcess(1);
        // Persisting state 1 means a later checkVersion with the same HUD version resumes this
        // upgrade when the HUD is working.
        HudFirmwareDatabaseAgent.addOrUpdateHudUpdateInfo(hudInfo);
        // 开始升级
        HudNaviController.getInstance().upgradeFirmware(firmwareBytes, install);
    }


    // 暂停升级
   public void pauseUpgrade() {
        LogHelper.write("执行暂停升级");
        // Needs a prior startUpgrade, since currentConfig is dereferenced. The saved state 3 lets
        // the next checkVersion resume the upgrade.
        HudNaviController.getInstance().cancelUpdate();
        upgrading = false;
        currentConfig.setState(3);
        HudFirmwareDatabaseAgent.addOrUpdateHudUpdateInfo(currentConfig);
    }

    // 终止升级
   public void stopUpgrade() {
        LogHelper.write("执行终止升级");
        // The saved state 4 makes the next checkVersion end the flow instead of resuming while the
        // HUD is working.
        HudNaviController.getInstance().cancelUpdate();
        upgrading = false;
        currentConfig.setState(4);
        HudFirmwareDatabaseAgent.addOrUpdateHudUpdateInfo(currentConfig);
    }

    // 升级完成
    private void finishUpgrade() {
        LogHelper.write("固件升级流程完毕");
        // The saved state 2 makes a later checkVersion with the same version end the flow.
        // upgrading is left as it is.
        currentConfig.setState(2);
        HudFirmwareDatabaseAgent.addOrUpdateHudUpdateInfo(currentConfig);
        if (listener != null) {
            listener.onUpdateSuccess();
        }
        // 后视镜不可用时关闭HUD
        if (HudNaviController.getInstance().isConnected()) {
            if (RearviewController.isEnabled(context)) {
                return;
            }
        } else {
            return;
        }
        HudNaviController.getInstance().stop();
    }

    // 获取最新固件信息，执行固件检查逻辑
    private void fetchFirmwareInfo(String version) {
        LogHelper.write("调用接口获取固件配置信息");
        // Runs asynchronously: FirmwareCheckCallback receives this instance to handle the result,
        // and upgrading stays true in the meantime.
        new LastHudFirmwareTask(UserHelper.getUserId(), vehicle, version).start(new FirmwareCheckCallback(this));
    }

    // 准备升级，固件文件就绪后开始升级
    public void prepareUpgrade(HudUpdateInfo info) {
        // Set here as well because this method is public and can be entered without going through
        // checkVersion.
        upgrading = true;
        if ((info == null) || (info.getAppFirmware() == null)) {
            LogHelper.write("没有应用层固件信息，结束升级流程");
            upgrading = false;
            if (listener != null) {
                listener.onUpdateFail("没有应用层固件信息");
            }
            if (HudNaviController.getInstance().isConnected()) {
                // 如果后视镜可用，不关闭HUD
                if (RearviewController.isEnabled(context)) {
                    return;
                }
            } else {
                return;
            }
            HudNaviController.getInstance().stop();
            return;
        }
        // 检查文件是否已下载，如未下载则下载
        File targetFile = info.getAppFirmware().getCacheFile();//判断固件文件是否存在
        // A missing cache file is downloaded from the firmware URL into that same file, and
        // FirmwareDownloadCallback continues the flow. An existing file starts the upgrade at
        // once.
        if (!targetFile.exists()) {
            LogHelper.write("文件" + targetFile.getAbsolutePath() + "不存在");
            new FileUploadTask(info.getAppFirmware().getUrl(), targetFile, -1).start(
                    new FirmwareDownloadCallback(this, info));
        } else {
            LogHelper.write("文件" + targetFile.getAbsolutePath() + "存在");
            startUpgrade(info);
        }
    }

    /**
     * Copies the file into memory in 1024-byte chunks; a missing or unreadable file yields null
     * rather than an exception.
     */
    private byte[] readFileBytes(File targetFile) {
        try {
            FileInputStream fis = new FileInputStream(targetFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            fis.close();
            baos.close();
            return baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
