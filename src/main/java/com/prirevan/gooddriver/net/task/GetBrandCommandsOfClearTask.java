/*
 * Downloads the GetBrandDataCommandListOfClear commands for a vehicle and stores them as its
 * type-2 command list, replacing the previous type-2 entries. Each command that has a dictionary
 * command gets that dictionary command's type set to -20 before storage. The parsed list is then
 * logged by size and returned as the task's result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.command.db.VehicleCommandAgent;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.dict.BrandDataCommand;
import com.prirevan.gooddriver.obd.dict.ObdCommand;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBrandCommandsOfClearTask extends ServiceTask {

    private USER_VEHICLE vehicle = null;

    public GetBrandCommandsOfClearTask(USER_VEHICLE vehicle) {
        super("OBDServices/GetBrandDataCommandListOfClear");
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
            JSONArray result_array = new JSONArray(data);
            List<ObdCommand> result_list = new ArrayList<>();
            for (int i = 0, size = result_array.length(); i < size; i++) {
                BrandDataCommand result_data = (BrandDataCommand) new BrandDataCommand().parseJson(result_array.getJSONObject(i));
                // Commands without a dictionary command are kept in the list unchanged.
                if (result_data.getDictDataCommand() != null) {
                    result_data.getDictDataCommand().setType(-20);
                }
                result_list.add(result_data);
            }
            // Only type-2 entries are deleted and re-added here, and this happens after all
            // elements parse, so a parse error leaves the stored entries untouched.
            VehicleCommandAgent.deleteCommandListType2(vehicle);//先删除原数据
            VehicleCommandAgent.addCommandListType2(result_list, vehicle);
            LogHelper.write("同步（" + vehicle.getBrandSeries() + "）品牌故障指令成功" + result_list.size());
            setParseResult(result_list);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
