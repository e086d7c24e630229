package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.g.c.VehicleModelEntry;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.ServiceTask;

import org.json.JSONObject;

import java.util.List;

/**
 * Loads the series of a brand.
 */
public class VehicleSeriesRequest extends ServiceTask {

    private final String brand;

    public VehicleSeriesRequest(String brand) {
        super("UserServices/GetSeries");
        this.brand = brand;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("DVN_BRAND", brand);
        String data = postData(json.toString());
        if (data == null) return null;
        List<VehicleModelEntry> list = JsonModel.parseList(data, VehicleModelEntry.class);
        if (list == null) return null;
        setParseResult(list);
        return TaskStatus.SUCCEED;
    }
}
