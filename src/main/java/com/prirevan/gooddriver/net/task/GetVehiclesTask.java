/*
 * Posts a brand and a series name as DVN_BRAND and DVN_SERIES and returns the vehicle info list
 * parsed from the reply. A null reply, or a list that does not parse, yields a null status and no
 * result.
 */
package com.prirevan.gooddriver.net.task;

import java.util.List;

import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.capture.VehicleInfo;

public class GetVehiclesTask extends ServiceTask {

    private String brand;
    private String series;

    public GetVehiclesTask(String brand, String series) {
        super("UserServices/GetVehicles");

        this.brand = brand;
        this.series = series;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("DVN_BRAND", brand);
        jsonObject.put("DVN_SERIES", series);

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
