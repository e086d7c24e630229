/*
 * Requests a share link for a vehicle's line by posting the user and vehicle ids, the expiry and
 * the device type. The reply is parsed into a UrlInfo, which becomes the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.UrlInfo;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import org.json.JSONObject;

public class ShareLineTask extends ServiceTask {

    private int expiryHours;
    private int deviceType;
    private USER_VEHICLE vehicle;

    public ShareLineTask(USER_VEHICLE vehicle, int expiryHours, int deviceType) {
        super("UserServices/UserShareLineByDevice");
        this.expiryHours = expiryHours;
        this.vehicle = vehicle;
        this.deviceType = deviceType;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("U_ID", vehicle.getU_ID());
        jsonObject.put("UV_ID", vehicle.getUV_ID());
        // Hours are sent multiplied by 60, so 2 hours is sent as 120.
        jsonObject.put("US_EXPIRY", (expiryHours * 60));
        jsonObject.put("US_DEVICE_TYPE", deviceType);

        String data = postData(jsonObject.toString());
        // A null reply, or a reply that parses to null, gives a null status and no result.
        if (data != null) {
            UrlInfo urlInfo = (UrlInfo) (new UrlInfo()).parseJson(data);
            if (urlInfo != null) {
                setParseResult(urlInfo);
                return TaskStatus.SUCCEED;
            }
        }
        return null;
    }
}
