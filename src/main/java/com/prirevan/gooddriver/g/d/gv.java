package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.af;
import com.prirevan.gooddriver.g.c.at;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.ServiceTask;

import org.json.JSONObject;

/**
 * Shares where the car stands; the answer ({@link at}) holds the code of the shared page.
 */
public class gv extends ServiceTask {

    private final USER_VEHICLE vehicle;
    private final af.a location;

    public gv(USER_VEHICLE vehicle, af.a location) {
        super("UserServices/UserSharePoint");
        this.vehicle = vehicle;
        this.location = location;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ID", vehicle.getU_ID());
        json.put("UV_ID", vehicle.getUV_ID());
        com.prirevan.gooddriver.model.b.MapLatLng point = location == null ? null : location.c();
        if (point != null) {
            json.put("US_LAT", point.getLat());
            json.put("US_LNG", point.getLng());
        }
        if (location != null && location.d() != null) json.put("US_ADDRESS", location.d());
        String data = postData(json.toString());
        if (data == null) return null;
        at result = (at) new at().parseJson(data);
        if (result == null) return null;
        setParseResult(result);
        return TaskStatus.SUCCEED;
    }
}
