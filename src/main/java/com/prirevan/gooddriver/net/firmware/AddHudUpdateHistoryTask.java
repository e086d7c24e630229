/*
 * Posts a HUD firmware update record to the server. When the reply parses to a record with a
 * positive id, it copies that id and the add time onto the caller's history, stores it through
 * HudFirmwareDatabaseAgent and returns SUCCEED. Any other outcome returns null.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FirmwareUpdateHistory;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.database.hud.HudFirmwareDatabaseAgent;

import org.json.JSONObject;

public class AddHudUpdateHistoryTask extends FirmwareServiceTask {

    private FirmwareUpdateHistory history;

    public AddHudUpdateHistoryTask(FirmwareUpdateHistory history) {
        super("DeviceServices/AddHudUpdateHistory");
        this.history = history;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", history.getUserId());
        jsonObject.put("UV_ID", history.getUV_ID());
        jsonObject.put("D_MARK_CODE", history.getMarkCode());
        jsonObject.put("FHC_ID", history.getFhcId());
        jsonObject.put("FHC_TYPE", history.getFhcType());
        jsonObject.put("UFHUH_FROM_VERSION", history.getFromVersion());
        jsonObject.put("UFHUH_TO_VERSION", history.getToVersion());
        String d = postData(jsonObject.toString());
        // When there is no reply data, it returns before touching the database.
        if (d == null) return null;
        FirmwareUpdateHistory newHistory = JsonModel.parseObject(d, FirmwareUpdateHistory.class);
        if (newHistory != null && newHistory.getId() > 0) {
            // The server-assigned id and add time are written onto the caller's own object, so the
            // caller's reference matches the stored row.
            history.setId(newHistory.getId());
            history.setAddTime(newHistory.getAddTime());
            HudFirmwareDatabaseAgent.addUpdateHistory(history);
        } else {
            return null;
        }
        return TaskStatus.SUCCEED;
    }
}
