package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.MirrorReport;
import com.prirevan.gooddriver.g.c.LocationShareResult;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.ServiceTask;

import org.json.JSONObject;

/**
 * Shares where the car stands; the answer ({@link LocationShareResult}) holds the code of the shared page.
 */
public class ShareCarPointRequest extends ServiceTask {

    private final USER_VEHICLE vehicle;
    private final MirrorReport.LastPlace location;

    public ShareCarPointRequest(USER_VEHICLE vehicle, MirrorReport.LastPlace location) {
        super("UserServices/UserSharePoint");
        this.vehicle = vehicle;
        this.location = location;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ID", vehicle.getU_ID());
        json.put("UV_ID", vehicle.getUV_ID());
        com.prirevan.gooddriver.model.b.MapLatLng point = location == null ? null : location.getPosition();
        if (point != null) {
            json.put("US_LAT", point.getLat());
            json.put("US_LNG", point.getLng());
        }
        if (location != null && location.getAddress() != null) json.put("US_ADDRESS", location.getAddress());
        String data = postData(json.toString());
        if (data == null) return null;
        LocationShareResult result = (LocationShareResult) new LocationShareResult().parseJson(data);
        if (result == null) return null;
        setParseResult(result);
        return TaskStatus.SUCCEED;
    }
}
