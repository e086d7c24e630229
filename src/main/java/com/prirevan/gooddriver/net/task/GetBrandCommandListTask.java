/*
 * Downloads the brand data commands for a user's vehicle and replaces the vehicle's locally stored
 * command list with them. It also records how many there are in the shared config and logs the
 * count. The request is keyed by the vehicle's U_ID, UV_ID and DVN_ID, and the parsed list becomes
 * the task's result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.command.db.VehicleCommandAgent;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.dict.BrandDataCommand;
import com.prirevan.gooddriver.obd.dict.ObdCommand;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBrandCommandListTask extends ServiceTask {

    private USER_VEHICLE vehicle = null;

    public GetBrandCommandListTask(USER_VEHICLE vehicle) {
        super("OBDServices/GetBrandDataCommandList");
        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json_data = new JSONObject();
        json_data.put("U_ID", vehicle.getU_ID());
        json_data.put("UV_ID", vehicle.getUV_ID());
        json_data.put("DVN_ID", vehicle.getDVN_ID());
        String data = postData(json_data.toString());
        if (data != null) {
            // The body has to be a JSON array, and each element is parsed into a BrandDataCommand;
            // an empty array still runs the delete and records a size of zero.
            JSONArray result_array = new JSONArray(data);
            List<ObdCommand> result_list = new ArrayList<>();
            for (int i = 0, size = result_array.length(); i < size; i++) {
                result_list.add((BrandDataCommand) new BrandDataCommand().parseJson(result_array.getJSONObject(i)));
            }
            // Every element is parsed before this delete, so a malformed element throws while the
            // stored list is still intact.
            VehicleCommandAgent.deleteCommandList(vehicle);//先删除原数据
            VehicleCommandAgent.addCommandList(result_list, vehicle);
            CommonConfigStore.setCommandSize(MainApp.mainApp, vehicle.getUV_ID(), result_list.size());
            LogHelper.write("同步（" + vehicle.getBrandSeries() + "）品牌指令成功" + result_list.size());
            setParseResult(result_list);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
