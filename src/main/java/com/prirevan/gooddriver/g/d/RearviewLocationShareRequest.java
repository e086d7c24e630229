package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.RearviewLocation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.ServiceTask;

import org.json.JSONObject;

/**
 * Shares the car's route for the given number of minutes; the answer holds the share code.
 */
public class RearviewLocationShareRequest extends ServiceTask {

    private final USER_VEHICLE vehicle;
    private final int minutes;

    public RearviewLocationShareRequest(USER_VEHICLE vehicle, int minutes) {
        super("UserServices/UserShareLineByDevice");
        this.vehicle = vehicle;
        this.minutes = minutes;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ID", vehicle.getU_ID());
        json.put("UV_ID", vehicle.getUV_ID());
        json.put("US_EXPIRY", minutes);
        json.put("US_DEVICE_TYPE", 1);
        String data = postData(json.toString());
        if (data == null) return null;
        RearviewLocation location = (RearviewLocation) new RearviewLocation().parseJson(data);
        if (location == null) return null;
        setParseResult(location);
        return TaskStatus.SUCCEED;
    }
}
