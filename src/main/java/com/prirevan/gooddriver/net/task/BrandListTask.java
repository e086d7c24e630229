/*
 * Fetches the car brand list with a GET request and stores the parsed VehicleInfo list as the
 * parse result; a null reply or a failed parse returns null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.VehicleInfo;
import com.prirevan.gooddriver.json.JsonModel;

import java.util.List;

/**
 * 汽车品牌获取
 */
public class BrandListTask extends ServiceTask
{
    public BrandListTask()
    {
        super("UserServices/GetBrands");
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String result = getData();

        if (result != null)
        {
            List<VehicleInfo> data = JsonModel.parseList(result, VehicleInfo.class);
            if (data != null)
            {
                setParseResult(data);
                return TaskStatus.SUCCEED;
            }
        }
        return null;
    }
}
