/*
 * Shares a vehicle's recent location through UserServices/UserSharePoiByDevice and publishes the
 * UrlInfo parsed from the reply. The body carries the user and vehicle ids, device type 2, and
 * US_EXT, which holds the place name, address, course and, when known, coordinates.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.gps.BasePoint;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.HardwareDevice;
import com.prirevan.gooddriver.capture.UrlInfo;

import org.json.JSONObject;

public class UserSharePoiTask extends ServiceTask {

    /**
     * Both vehicle and poi must be non-null, because doInBackgroundBusiness reads them without
     * checks.
     */
    private USER_VEHICLE vehicle;
    private HardwareDevice.RecentLocation poi;

    public UserSharePoiTask(USER_VEHICLE vehicle, HardwareDevice.RecentLocation poi) {
        super("UserServices/UserSharePoiByDevice");
        this.vehicle = vehicle;
        this.poi = poi;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject postJson = new JSONObject();
        // userId
        postJson.put("U_ID", vehicle.getU_ID());
        //车辆id
        postJson.put("UV_ID", vehicle.getUV_ID());
        //设备类型
        postJson.put("US_DEVICE_TYPE", 2);

        JSONObject ext = new JSONObject();
        ext.put("Name", poi.getPoi());
        ext.put("Address", poi.getFormattedAddress());
        ext.put("Course", poi.getCourse());
        // Lat and Lng are left out entirely when the location is missing.
        if (poi.getLocation() != null) {
            BasePoint location = poi.getLocation();
            ext.put("Lat", location.getLatitude());
            ext.put("Lng", location.getLongitude());
        }
        // US_EXT is sent as a JSON string inside the outer object, not as a nested object.
        postJson.put("US_EXT", ext.toString());
        String data = postData(postJson.toString());
        if (data != null) {
            // A null reply, or a parse that yields null, returns null.
            UrlInfo urlInfo = (UrlInfo) new UrlInfo().parseJson(data);
            if (urlInfo != null) {
                setParseResult(urlInfo);
                return TaskStatus.SUCCEED;
            }
        }
        return null;
    }
}
