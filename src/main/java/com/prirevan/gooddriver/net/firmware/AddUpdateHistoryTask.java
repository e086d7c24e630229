/*
 * Sends one firmware upgrade history entry to the server. When the server replies with a positive
 * id, it stores that id on the history and, if a config was attached through setFirmware, saves
 * that config as the vehicle's firmware config. GetLastFirmwareVersionTask uses it to report a
 * stored upgrade that the server has not recorded yet.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.cache.user.FirmwareStore;
import com.prirevan.gooddriver.f.firmware.FirmwareUpgradeHistory;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.net.task.HttpTask;

import org.json.JSONObject;

public class AddUpdateHistoryTask extends FirmwareServiceTask {

    private FirmwareUpgradeHistory history;
    /**
     * Optional; when null, only the id is set and nothing is saved.
     */
    private FirmwareVersionConfig firmware;

    public AddUpdateHistoryTask(FirmwareUpgradeHistory history) {
        super("FirmwareServices/AddUpdateHistory");

        this.history = history;
    }

    /**
     * Takes effect only if called before the task runs; returns the task for chaining.
     */
    public HttpTask setFirmware(FirmwareVersionConfig firmware) {
        this.firmware = firmware;
        return this;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        //参数设置
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", history.getUserId());
        jsonObject.put("UV_ID", history.getUV_ID());
        jsonObject.put("D_MARK_CODE", history.getMarkCode());
        jsonObject.put("FVC_ID", history.getVersionCodeId());
        jsonObject.put("UFUH_FROM_VERSION", history.getFromVersion());
        jsonObject.put("UFUH_TO_VERSION", history.getToVersion());

        String back = postData(jsonObject.toString());
        if (back != null) {
            // The reply is parsed as a plain integer, so non-numeric text throws
            // NumberFormatException out of this method, and a value of 0 or below returns null.
            int DEF_ARITY = Integer.parseInt(back);
            if (DEF_ARITY > 0) {
                //升级记录服务器添加成功的本地保存接口
                history.setId(DEF_ARITY);
                if (firmware != null) {
                    FirmwareStore.saveFirmwareConfig(history.getUV_ID(), firmware);
                }
                return TaskStatus.SUCCEED;
            }
        }
        return null;
    }
}
