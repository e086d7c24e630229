/*
 * Posts a device query to get the user's distributor count summary and sets it as the parse
 * result; this task extends ApiBaseTask rather than ServiceTask.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.CountSummary;
import com.prirevan.gooddriver.capture.DeviceQuery;

public class DistributorCountTask extends ApiBaseTask {

    private DeviceQuery request = null;

    public DistributorCountTask(DeviceQuery request) {
        super("GooddriverServices/GetUserDistributorCount");
        this.request = request;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        String json = postData(request.toJson());
        // parseJson is called on a fresh instance and its return value is cast back to
        // CountSummary; a null return gives a null status.
        CountSummary countSummary = (CountSummary) new CountSummary().parseJson(json);
        if (countSummary == null) return null;
        setParseResult(countSummary);
        return TaskStatus.SUCCEED;
    }

}
