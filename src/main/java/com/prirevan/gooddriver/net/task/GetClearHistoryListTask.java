/*
 * Fetches one page of a vehicle's clear-history records and merges it into ClearHistoryManager.
 * ClearHistoryListParams builds the request: setVehicle supplies the user and vehicle ids,
 * setClearHistoryId a paging anchor and setSize the page size. With no anchor (id 0), the task
 * first deletes that vehicle's uploaded history locally, so a first page replaces the cached list
 * while later pages are only added.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.json.drivesetting.record.VehicleChangeRecord;
import com.prirevan.gooddriver.cache.trouble.ClearHistoryManager;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取车辆清除履历
 */
public class GetClearHistoryListTask extends ServiceTask
{
    public static class ClearHistoryListParams extends FlagEntity
    {
        private int clearHistoryId;
        private int userId;
        private int vehicleId;

        /**
         * Defaults to 10 records; setSize(0) or a negative value leaves SIZE out of the request.
         */
        private int size = 10;

        public ClearHistoryListParams setClearHistoryId(int clearHistoryId)
        {
            this.clearHistoryId = clearHistoryId;
            return this;
        }

        /**
         * Both ids come from the vehicle, so the vehicle must not be null.
         */
        public ClearHistoryListParams setVehicle(USER_VEHICLE vehicle)
        {
            userId = vehicle.getU_ID();
            vehicleId = vehicle.getUV_ID();
            return this;
        }

        public ClearHistoryListParams setSize(int size)
        {
            this.size = size;
            return this;
        }

        public int getClearHistoryId()
        {
            return clearHistoryId;
        }

        public int getUV_ID()
        {
            return vehicleId;
        }

        @Override
        protected void toJson(JSONObject json)
        {
            try
            {
                json.put("U_ID", userId);
                json.put("UV_ID", vehicleId);
                // UCH_ID and SIZE are sent only when positive, so an id of 0 omits the anchor. A
                // JSONException is only printed, which leaves a partly filled object.
                if (clearHistoryId > 0)
                    json.put("UCH_ID", clearHistoryId);
                if (size > 0)
                    json.put("SIZE", size);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    private ClearHistoryListParams request = null;

    public GetClearHistoryListTask(ClearHistoryListParams request)
    {
        super("UserServices/GetUserClearHistoryList2018");
        this.request = request;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        List<VehicleChangeRecord> result = JsonModel.parseList(postData(request.toJson()), VehicleChangeRecord.class);
        // A null parse result returns null before the local history is touched. A non-null empty
        // list still clears the cache on a first page and succeeds.
        if(result == null)
            return null;

        if(request.getClearHistoryId() == 0)
            ClearHistoryManager.deleteUploadHistory(request.getUV_ID());

        ClearHistoryManager.addHistoryList(result);
        setParseResult(result);
        return TaskStatus.SUCCEED;
    }
}
