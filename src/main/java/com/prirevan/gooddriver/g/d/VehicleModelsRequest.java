package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.VehicleModelEntry;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.ServiceTask;

import org.json.JSONObject;

import java.util.List;

/**
 * Loads the models of a brand's series.
 */
public class VehicleModelsRequest extends ServiceTask {

    private final String brand;
    private final String series;

    public VehicleModelsRequest(String brand, String series) {
        super("UserServices/GetVehicles");
        this.brand = brand;
        this.series = series;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("DVN_BRAND", brand);
        json.put("DVN_SERIES", series);
        String data = postData(json.toString());
        if (data == null) return null;
        List<VehicleModelEntry> list = JsonModel.parseList(data, VehicleModelEntry.class);
        if (list == null) return null;
        setParseResult(list);
        return TaskStatus.SUCCEED;
    }
}
