package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_OIL_COST_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the vehicle's refuelling records (first 200); returns a list of USER_OIL_COST_HISTORY.
 */
public class VehicleOilCostRecordsLoadTask extends WebTask {

    private final USER_VEHICLE vehicle;

    public VehicleOilCostRecordsLoadTask(USER_VEHICLE vehicle, WebRequestListener listener) {
        super(listener);
        this.vehicle = vehicle;
    }

    @Override
    protected Object doRequest() throws Exception {
        String json = get("OilCostService/GetUserOilCostHistoryList/" + vehicle.getU_ID() + "/" + vehicle.getUV_ID() + "/0/200/0");
        if (json == null || json.length() == 0) return new ArrayList<USER_OIL_COST_HISTORY>();
        JSONArray records = new JSONObject(json).optJSONArray("USER_OIL_COST_HISTORY");
        return parseList(records == null ? null : records.toString(), USER_OIL_COST_HISTORY.class);
    }
}
