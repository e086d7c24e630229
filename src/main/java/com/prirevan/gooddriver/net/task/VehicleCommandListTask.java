/*
 * Downloads the OBD commands stored on the server for a vehicle and replaces the vehicle's type-0
 * command list in VehicleCommandAgent with them. The request carries the vehicle's U_ID, UV_ID and
 * DVN_ID. The reply is a JSON array parsed entry by entry into BrandDataCommand objects, which
 * also become the parse result.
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

/**
 * 同步车辆指令
 */
public class VehicleCommandListTask extends ServiceTask {

    private USER_VEHICLE vehicle = null;
    private boolean dictIncluded = true;

    public VehicleCommandListTask(USER_VEHICLE vehicle) {
        super("OBDServices/GetUserVehicleDataCommandList");
        this.vehicle = vehicle;
    }

    VehicleCommandListTask withDict() {
        this.dictIncluded = true;
        return this;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ID", vehicle.getU_ID());
        json.put("UV_ID", vehicle.getUV_ID());
        json.put("DVN_ID", vehicle.getDVN_ID());
        if (!dictIncluded) {
            json.put("NO_DICT", 1);
        }

        String response = postData(json.toString());
        if (response != null) {
            // The reply must be a JSON array; anything else throws here before the local list is
            // touched.
            JSONArray jsonArray = new JSONArray(response);
            List<BrandDataCommand> commands = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                commands.add((BrandDataCommand) new BrandDataCommand().parseJson(jsonArray.getJSONObject(i)));
            }
            // The delete runs before the add so the stored list matches the reply exactly, and an
            // empty reply leaves no type-0 commands for the vehicle.
            VehicleCommandAgent.deleteCommandListType0(vehicle);
            VehicleCommandAgent.addCommandListType0(new ArrayList<ObdCommand>(commands), vehicle);
            setParseResult(commands);
            LogHelper.write("同步车辆指令成功" + commands.size());
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
