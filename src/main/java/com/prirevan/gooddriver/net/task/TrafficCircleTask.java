/*
 * Queries the map web service's circular traffic-status endpoint for a 500 m radius around a
 * point. When the status is OK and the text is non-empty, it returns the traffic description as
 * the parse result; otherwise it returns null.
 */
package com.prirevan.gooddriver.net.task;

import android.text.TextUtils;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.tool.LogHelper;

import org.json.JSONObject;

public class TrafficCircleTask extends ApiTask {

    public TrafficCircleTask(ShiftedPoint location) {
        super(buildTrafficUrl(location));
        setRetryCount(10);
    }

    /**
     * Static because the URL has to exist before the super constructor call. The key comes from
     * randomAppKey when the task is constructed.
     */
    private static String buildTrafficUrl(ShiftedPoint location) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://restapi.amap.com");
        urlBuilder.append("/v3/traffic/status/circle");
        urlBuilder.append("?output=json&radius=500");
        urlBuilder.append("&key=").append(randomAppKey());
        urlBuilder.append("&location=").append(location.formatLngLat());
        return urlBuilder.toString();
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String response = get();
        LogHelper.write(response);
        if (response != null) {
            JSONObject jsonObject = new JSONObject(response);
            if (isStatusOk(jsonObject)) {
                // getJSONObject and getString throw JSONException when trafficinfo or description
                // is missing, so such a reply fails with an exception rather than returning null.
                String description = jsonObject.getJSONObject("trafficinfo").getString("description");
                if (!TextUtils.isEmpty(description)) {
                    setParseResult(description);
                    return TaskStatus.SUCCEED;
                }
            }
        }
        return null;
    }

}
