/*
 * Posts a route's power-consumption record to the server and stores it locally only after the
 * server accepts it. The nested request builds the posted JSON through chained setters. The task
 * posts that JSON and checks the reply with ApiResult. It then writes to the route result database
 * twice, once for the vehicle and once for the route. A rejected post returns null and leaves the
 * local store untouched.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRouteUseTask extends ServiceTask
{
    public static class AddRouteUseRequest extends FlagEntity
    {
        private int userId = 0;

        public AddRouteUseRequest setUserId(int userId)
        {
            this.userId = userId;
            return this;
        }

        private int userVehicleId = 0;

        public AddRouteUseRequest setUserVehicleId(int userVehicleId)
        {
            this.userVehicleId = userVehicleId;
            return this;
        }

        private long routeId = 0;

        public AddRouteUseRequest setRouteId(long routeId)
        {
            this.routeId = routeId;
            return this;
        }

        public long getRouteId()
        {
            return this.routeId;
        }

        private String powerConsumption = null;

        public AddRouteUseRequest setPowerConsumption(String powerConsumption)
        {
            this.powerConsumption = powerConsumption;
            return this;
        }

        public String getPowerConsumption()
        {
            return this.powerConsumption;
        }

        /**
         * All four keys are written on every call, so fields whose setters were never called are
         * sent with their defaults.
         */
        @Override
        protected void toJson(JSONObject json)
        {
            try
            {
                json.put("U_ID", this.userId);
                json.put("UV_ID", this.userVehicleId);
                json.put("R_ID", this.routeId);
                json.put("R_POWER_CONSUMPTION", this.powerConsumption);
            }
            catch (JSONException e)
            {

            }
        }
    }

    /**
     * The vehicle id for the local vehicle-level save comes from the constructor, not from the
     * request, so the two ids can differ.
     */
    private int userVehicleId = 0;
    private AddRouteUseRequest request = null;

    public AddRouteUseTask(int userVehicleId, AddRouteUseRequest request)
    {
        super("RouteServices/AddRouteUseEle");
        this.userVehicleId = userVehicleId;
        this.request = request;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        if (!ApiResult.isTrue(postData(this.request.toJson()))) return null;
        //增加能耗
        RouteResultDatabaseOperation.savePowerConsumption(this.userVehicleId, null);
        RouteResultDatabaseOperation.savePowerConsumptionByRoute(this.request.getRouteId(), this.request.getPowerConsumption());
        return TaskStatus.SUCCEED;
    }
}
