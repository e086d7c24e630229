/*
 * Reverse-geocoding helpers: buildGeocodeUrl turns a GeoPoint into a geocoder v2 JSON request URL,
 * and parseGeocodeResult turns that service's response into a GeoAddress. The class is not run as
 * a task itself, since its constructor is protected and its doInBackgroundBusiness throws
 * AbstractMethodError.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.GeoAddress;
import com.prirevan.gooddriver.gps.GeoPoint;

import org.json.JSONException;
import org.json.JSONObject;

public final class GeocodeTask extends ApiTask
{
    static GeoAddress parseGeocodeResult(String result) throws JSONException
    {
        if (result == null) return null;

        // 将 formatted_address 合并到 addressComponent 后解析
        JSONObject jsonObject = new JSONObject(result);
        // Only status 0 is parsed. Any other status gives null, as a null input does, and a
        // missing result key throws JSONException.
        if (jsonObject.getInt("status") == 0)
        {
            JSONObject resultObject = jsonObject.getJSONObject("result");
            JSONObject componentObject = resultObject.getJSONObject("addressComponent");
            componentObject.put("formatted_address", resultObject.getString("formatted_address"));
            GeoAddress geoAddress = (GeoAddress) new GeoAddress().parseJson(componentObject);

            return geoAddress;
        }
        return null;
    }

    static String buildGeocodeUrl(GeoPoint geoPoint)
    {
        String paramsString = "location=" + geoPoint.formatLatLng();
        paramsString += "&output=json";
        paramsString += "&ak=" + randomSecretKey();
        return "http://api.map.baidu.com/geocoder/v2/?" + paramsString;
    }

    protected TaskStatus doInBackgroundBusiness()
    {
        throw new AbstractMethodError();
    }

    protected GeocodeTask()
    {
        super(null);
    }
}
