/*
 * Fetches the newest firmware version config for a vehicle and keeps the local store in step with
 * it. Before any request, doLocalTask ends the task for vehicles whose device does not support CAN
 * firmware updates and stores a null config for them. After the request, if isNewerFirmware
 * accepts a history kept locally but not yet acknowledged by the server, that history is attached
 * to the config and reported through AddUpdateHistoryTask. The file is then checked when the
 * config changed, and the config is saved per vehicle.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.cache.user.FirmwareStore;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FirmwareUpgradeHistory;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.FileUploadTask;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import java.io.File;

public class GetLastFirmwareVersionTask extends FirmwareServiceTask {

    /**
     * Supplies the ids for the URL and the key for FirmwareStore.
     */
    private USER_VEHICLE vehicle;

    public GetLastFirmwareVersionTask(USER_VEHICLE vehicle) {
        super("FirmwareServices/GetLastFirmwareVersion/" + vehicle.getU_ID() + "/" + vehicle.getUV_ID());

        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doLocalTask() {
        // Only a device that supports CAN firmware updates goes on to the base local step; a
        // vehicle with no device counts as unsupported.
        if (vehicle.getDEVICE() != null && vehicle.getDEVICE().isSupportUpdateCANFirmware()) {
            return super.doLocalTask();
        }
        setParseResult(null);
        FirmwareStore.saveFirmwareConfig(vehicle.getUV_ID(), (FirmwareVersionConfig) null);
        return TaskStatus.SUCCEED;
    }

    /**
     * Returns true only if beforeHistory exists and either currentHistory is missing, or both have
     * add times, beforeHistory's add time is strictly later, and the mark codes match. For
     * example, a later add time on before with equal mark codes gives true, while equal add times
     * give false.
     */
    private static boolean isNewerFirmware(FirmwareUpgradeHistory currentHistory, FirmwareUpgradeHistory beforeHistory) {
        if (beforeHistory == null) {
            return false;
        }
        if (currentHistory == null) {
            return true;
        }
        if (currentHistory.getAddTime() == null || beforeHistory.getAddTime() == null) {
            return false;
        }
        if (beforeHistory.getAddTime().compareTo(currentHistory.getAddTime()) <= 0) {
            return false;
        }
        if (beforeHistory.getMarkCode() == null || !beforeHistory.getMarkCode().equals(currentHistory.getMarkCode())) {
            return false;
        }
        return true;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            String back = getData();
            if (back != null) {
                FirmwareVersionConfig config = JsonModel.parseObject(back, FirmwareVersionConfig.class);
                if (config != null) {
                    //判断对比上次升级记录是否一致,上次升级是本次升级的上次版本,才保存刷写记录
                    FirmwareVersionConfig beforeFirmware = FirmwareStore.getFirmwareConfig(vehicle.getUV_ID());
                    if (beforeFirmware != null) {
                        FirmwareUpgradeHistory beforeHistory = beforeFirmware.getHistory();
                        // hasId being false means the server has not recorded this history yet.
                        if (beforeHistory != null && !beforeHistory.hasId()) { //未接收成功(服务器未记录)的升级记录
                            if (isNewerFirmware(config.getHistory(), beforeHistory)) {
                                config.setHistory(beforeHistory);
                                AddUpdateHistoryTask addUpdateHistoryTask = new AddUpdateHistoryTask(beforeHistory);
                                addUpdateHistoryTask.setFirmware(config);
                                // Launched with start rather than doTaskSync; once the server
                                // accepts the history, that task saves this config again for the
                                // vehicle.
                                addUpdateHistoryTask.start();
                            }
                        }
                    }
                    // The cached firmware file is checked only when the config differs from its
                    // history; a missing file then triggers a FileUploadTask for the config URL.
                    if (config.isChangedFromHistory()) {
                        File file = config.getCacheFile(MainApp.instance);
                        if (!file.exists()) {
                            new FileUploadTask(config.getUrl(), file, -1).doWebTask();
                        }
                    }
                    // Saved even when the history was not replaced, so the store holds the config
                    // from this reply.
                    FirmwareStore.saveFirmwareConfig(vehicle.getUV_ID(), config);

                    setParseResult(config);
                    return TaskStatus.SUCCEED;
                }
            }
            return null;
        } catch (ApiResultException ae) {
            if (!ae.getResult().isLoginExpired()) {
                throw ae;
            }
            // Login expiry clears the stored config and still succeeds; other API errors are
            // rethrown above.
            FirmwareStore.saveFirmwareConfig(vehicle.getUV_ID(), (FirmwareVersionConfig) null);
            return TaskStatus.SUCCEED;
        }
    }
}
