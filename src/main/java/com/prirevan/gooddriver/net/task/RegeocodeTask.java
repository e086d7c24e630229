/*
 * Turns a shifted map point into an address by calling a reverse-geocoding web service and parsing
 * the JSON reply into a GeocodeResult2. The request URL is built before the task is created, with
 * a key from randomAppKey, and the retry count is set to ten.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.calendar2.GeocodeResult2;

import org.json.JSONException;
import org.json.JSONObject;

public class RegeocodeTask extends ApiTask {

    public RegeocodeTask(ShiftedPoint point, boolean extensions) {
        super(buildRegeocodeUrl(point, extensions));
        setRetryCount(10);
    }

    static GeocodeResult2 parseRegeocode(String s) throws JSONException {
        if (s == null) return null;
        JSONObject sJsonObject = new JSONObject(s);
        if (isStatusOk(sJsonObject)) {
            JSONObject regeocodeJsonObject = sJsonObject.getJSONObject("regeocode");
            JSONObject addressComponent = regeocodeJsonObject.getJSONObject("addressComponent");

            // The full address is read from the regeocode object and copied onto addressComponent,
            // so the parser sees it alongside the other address fields.
            addressComponent.put("formatted_address", regeocodeJsonObject.getString("formatted_address"));// 加上全称

            // The aois and pois arrays are optional. If aois is missing, getJSONArray throws, pois
            // is skipped as well, and the address is still parsed.
            try {
                addressComponent.put("aois", regeocodeJsonObject.getJSONArray("aois"));
                addressComponent.put("pois", regeocodeJsonObject.getJSONArray("pois"));
            } catch (JSONException e) {
            }

            return (GeocodeResult2) new GeocodeResult2().parseJson(addressComponent);
        }
        return null;
    }

    static String buildRegeocodeUrl(ShiftedPoint point, boolean extensions) {
        // The extensions flag appends extensions=all to the query; without it the query ends at
        // the location.
        return "http://restapi.amap.com/v3/geocode/regeo?" +
                "output=json&" +
                "key=" + randomAppKey() + "&" +
                "location=" + point.formatLngLat() + (extensions ? "&extensions=all" : "");
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        GeocodeResult2 result = parseRegeocode(get());
        if (result != null) {
            setParseResult(result);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
