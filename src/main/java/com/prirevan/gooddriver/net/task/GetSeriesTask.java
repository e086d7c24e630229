/*
 * Posts a brand name as DVN_BRAND and returns the list of vehicle info entries parsed from the
 * reply; a null reply or a list that does not parse yields a null status and no result.
 */
package com.prirevan.gooddriver.net.task;

import java.util.List;

import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.capture.VehicleInfo;

public class GetSeriesTask extends ServiceTask {

    private String brand;

    public GetSeriesTask(String brand) {
        super("UserServices/GetSeries");

        this.brand = brand;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("DVN_BRAND", brand);

        String data = postData(jsonObject.toString());

        if (data != null) {
            List<VehicleInfo> ps = JsonModel.parseList(data, VehicleInfo.class);

            if (ps != null) {
                setParseResult(ps);
                return TaskStatus.SUCCEED;
            }
        }


        return null;
    }

}
