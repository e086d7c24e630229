/*
 * Builds the request body from the vehicle once at construction, so the vehicle must be non-null
 * then. The body is posted in the background, and each CO_CITY_NAME in the returned array is
 * collected into a list of city names.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportCityListTask extends ApiBaseTask
{
    private JSONObject requestBody = null;

    public SupportCityListTask(USER_VEHICLE vehicle)
    {
        super("GooddriverServices/GetSupportCityList");
        requestBody = new JSONObject();
        // A JSONException from put is swallowed, so any key that failed to be added is simply
        // missing from the body.
        try
        {
            requestBody.put("U_ID", vehicle.getU_ID());
            requestBody.put("UV_ID", vehicle.getUV_ID());
            requestBody.put("DVN_ID", vehicle.getDVN_ID());
            requestBody.put("DVN_BRAND", vehicle.getDB_NAME());
        } catch (JSONException e)
        {
        }
    }

    /*
     * 返回集合为空，则该返回TaskStatus.SUCCEED
     */
    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String result = postData(requestBody.toString());
        if (result != null)
        {
            JSONArray cityListArray = new JSONArray(result);
            List<String> data = new ArrayList<String>();
            for (int i = 0; i < cityListArray.length(); i++)
            {
                // Each element must be an object with CO_CITY_NAME, or JSONException escapes the
                // method; an empty array gives SUCCEED with an empty list.
                data.add(cityListArray.getJSONObject(i).getString("CO_CITY_NAME"));
            }

            setParseResult(data);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
