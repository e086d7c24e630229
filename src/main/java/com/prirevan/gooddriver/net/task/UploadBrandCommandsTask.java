/*
 * Uploads the results of reading brand OBD commands for a vehicle. buildRequestJson puts the
 * vehicle's U_ID, UV_ID and DVN_ID together with one object per command. doInBackgroundBusiness
 * logs that body, posts it, and succeeds with true when the reply parses to a number of zero or
 * more.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadBrandCommandsTask extends ServiceTask {

    private USER_VEHICLE vehicle = null;
    private List<BaseObdCommand> commandResults = null;

    public UploadBrandCommandsTask(USER_VEHICLE vehicle, List<BaseObdCommand> commandResults) {
        super("OBDServices/AddBrandDataCommandAdapt");
        this.vehicle = vehicle;
        this.commandResults = commandResults;
    }

    private static JSONObject buildRequestJson(USER_VEHICLE vehicle, List<BaseObdCommand> commandResults) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("U_ID", vehicle.getU_ID());
        json.put("UV_ID", vehicle.getUV_ID());
        json.put("DVN_ID", vehicle.getDVN_ID());

        // A null list leaves COMMAND_RESULTs out entirely, while an empty list sends an empty
        // array.
        if (commandResults != null) {
            JSONArray jsonArr = new JSONArray();
            for (BaseObdCommand command : commandResults) {
                JSONObject commandJson = new JSONObject();
                // Each command contributes its name, data code, command text, result string and
                // support status under the server's field names.
                commandJson.put("DCC_CODE", command.getName());
                commandJson.put("DBDC_CODE", command.getDataCode());
                commandJson.put("DBDC_COMMAND", command.getCommand());
                commandJson.put("BDCA_RESULT", command.getResultString());
                commandJson.put("BDCA_APP_JUDGE", command.getSupportStatus());
                jsonArr.put(commandJson);
            }
            json.put("COMMAND_RESULTs", jsonArr);
        }
        return json;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = buildRequestJson(vehicle, commandResults);
        LogHelper.write("上传品牌指令结果：" + json.toString());
        String response = postData(json.toString());
        // A non-numeric reply makes Integer.parseInt throw out of the task, and a negative number
        // returns null.
        if (response != null && Integer.parseInt(response) >= 0) {
            setParseResult(true);
            LogHelper.write("品牌模板指令读取并上传成功");
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
