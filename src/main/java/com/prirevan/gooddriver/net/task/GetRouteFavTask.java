/*
 * Loads a page of the user's favorite trips. RouteFavParams holds the user id and the RF_ID paging
 * anchor; page size stays 10 and sort stays 0 because nothing sets them. The task posts these as
 * JSON and parses the returned array into TripRecord objects, which become the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.capture.TripRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收藏的行程
 */
public class GetRouteFavTask extends ServiceTask
{
    public static class RouteFavParams extends FlagEntity
    {
        private long routeFavId = 0;
        private int pageSize = 10;
        private int sort = 0;
        private int userId = 0;

        public RouteFavParams setUserId(int userId)
        {
            this.userId = userId;
            return this;
        }

        public RouteFavParams setRouteFavId(long routeFavId)
        {
            this.routeFavId = routeFavId;
            return this;
        }

        /**
         * A JSONException here is swallowed, so a failed put silently leaves out that key and
         * every key after it.
         */
        @Override
        protected void toJson(JSONObject json)
        {
            try
            {
                json.put("U_ID", userId);
                json.put("RF_ID", routeFavId);
                json.put("PAGE_SIZE", pageSize);
                json.put("SORT", sort);
            } catch (JSONException e)
            {
            }
        }

        public int getPageSize()
        {
            return pageSize;
        }

        public long getRouteFavId()
        {
            return routeFavId;
        }
    }

    private RouteFavParams request = null;

    public GetRouteFavTask(RouteFavParams request)
    {
        super("RouteServices/GetRouteFav");
        this.request = request;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String result = postData(request.toJson());
        // A null response ends with null. An empty array succeeds with an empty list, and a
        // response that is not an array throws JSONException out of the task.
        if(result == null)
            return null;

        JSONArray array = new JSONArray(result);
        List<TripRecord> routeFavList = new ArrayList<>();
        for(int i=0;i<array.length();i++)
            routeFavList.add((TripRecord) new TripRecord().parseJson(array.getJSONObject(i)));

        setParseResult(routeFavList);
        return TaskStatus.SUCCEED;
    }
}
