/*
 * Searches vehicles by keyword and returns one flat list of VehicleInfo. Series results are used
 * first and tagged with a dict count of 2. Only when there are no series are the vehicle results
 * used, tagged with 3.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.VehicleInfo;
import com.prirevan.gooddriver.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索车辆
 */
public class SearchVehiclesTask extends ServiceTask
{
    private String keyword;

    public SearchVehiclesTask(String keyword)
    {
        super("UserServices/SearchVehicles");
        this.keyword = keyword;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject postData = new JSONObject();
        postData.put("KEY", keyword);

        String result = postData(postData.toString());

        if (result != null)
        {
            JSONObject jsonObject = new JSONObject(result);

            List<VehicleInfo> data = new ArrayList<>();

            // getJSONArray throws JSONException if SERIESs is missing; VEHICLEs is read only when
            // the series list is empty.
            List<VehicleInfo> tempData = JsonModel.parseList(jsonObject.getJSONArray("SERIESs"),
                    VehicleInfo.class);

            for(VehicleInfo temp: tempData)
            {
                temp.setDictCount(2);
            }

            if (tempData.isEmpty())
            {
                tempData = JsonModel.parseList(jsonObject.getJSONArray("VEHICLEs"),
                        VehicleInfo.class);

                for(VehicleInfo temp: tempData)
                {
                    temp.setDictCount(3);
                }
            }

            // For example, 3 series give 3 items with count 2, while 0 series and 5 vehicles give
            // 5 items with count 3. If both are empty, the task still returns SUCCEED with an
            // empty list.
            data.addAll(tempData);

            setParseResult(data);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
