/*
 * Requests a share link for a point of interest. It posts the user and vehicle ids, device type 1,
 * and a nested object with the name, address, course and, when known, the coordinates. The UrlInfo
 * parsed from the reply becomes the result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.UrlInfo;
import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.gps.BasePoint;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import org.json.JSONObject;

public class SharePoiTask extends ServiceTask {

    private UserDevice.LocationRecord poiInfo;
    private USER_VEHICLE vehicle;

    public SharePoiTask(USER_VEHICLE vehicle, UserDevice.LocationRecord poiInfo) {
        super("UserServices/UserSharePoiByDevice");
        this.poiInfo = poiInfo;
        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("U_ID", vehicle.getU_ID());
        jsonObject.put("UV_ID", vehicle.getUV_ID());
        jsonObject.put("US_DEVICE_TYPE", 1);

        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("Name", poiInfo.getPoi());
        jsonObject1.put("Address", poiInfo.getShortAddress());
        jsonObject1.put("Course", poiInfo.getCourse());

        // Lat and Lng are added only when a location exists; otherwise the nested object carries
        // just the name, address and course.
        if (poiInfo.getLocation() != null) {
            BasePoint mPoint = poiInfo.getLocation();
            jsonObject1.put("Lat", mPoint.getLatitude());
            jsonObject1.put("Lng", mPoint.getLongitude());
        }

        // The nested object is stored as a JSON string, not as an object, so it arrives as an
        // escaped string value.
        jsonObject.put("US_EXT", jsonObject1.toString());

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
