/*
 * Uploads the list of OBD data codes a vehicle supports. The vehicle's ids and one DBDC_CODE per
 * command are posted as JSON, and a numeric reply of zero or more sets true as the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传车辆支持指令列表
 */
public class UploadVehicleCommandsTask extends ServiceTask {

    private USER_VEHICLE vehicle = null;
    private List<BaseObdCommand> commandResults = null;

    public UploadVehicleCommandsTask(USER_VEHICLE vehicle, List<BaseObdCommand> commandResults) {
        super("OBDServices/AddUserVehicleDataCommandList");
        this.vehicle = vehicle;
        this.commandResults = commandResults;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ID", vehicle.getU_ID());
        json.put("UV_ID", vehicle.getUV_ID());
        json.put("DVN_ID", vehicle.getDVN_ID());
        JSONArray jsonArr = new JSONArray();
        // commandResults must be non-null here, unlike in the brand upload, which skips a null
        // list; an empty list sends an empty array.
        for (BaseObdCommand command : commandResults) {
            jsonArr.put(command.getDataCode());
        }
        json.put("DBDC_CODEs", jsonArr);
        LogHelper.write("上传车辆支持指令：" + json.toString());
        String response = postData(json.toString());
        // A non-numeric reply throws from parseInt, and a negative one returns null.
        if (response != null && Integer.parseInt(response) >= 0) {
            setParseResult(true);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
