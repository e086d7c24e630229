/*
 * Queries route comparison data for a user, vehicle and route, filtered by speed, mileage,
 * duration and an optional earliest time. RouteCompareParams collects the filters through chained
 * setters, and its defaults leave every range open, from 0 to Integer.MAX_VALUE. The sort
 * direction is read once in the constructor to choose between the ascending and descending service
 * paths. The filters are then posted as JSON, and the response is parsed into a list of
 * ROUTE_COMPARE rows.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路线对比
 */
public class RouteCompareRequest extends ServiceTask {

    private RouteCompareParams params = null;

    /**
     * Filters start as open bounds, so only the ranges a caller sets narrow the query.
     */
    public static class RouteCompareParams extends FlagEntity {
        private int userId = 0; // 用户ID
        private int userVehicleId = 0;// 用户车辆ID
        private long routeId = 0;// 路线ID
        /**
         * Has a getter but no setter, so every request sends PAGESIZE 10.
         */
        private int pageSize = 10;// 单次返回最大数量
        private int minSpeed = 0;// 最小车速
        private int maxSpeed = Integer.MAX_VALUE;// 最大车速
        private int minMileage = 0;// 最小行程里程
        private int maxMileage = Integer.MAX_VALUE;// 最大行程里程
        private int minTimeLen = 0;// 最小行程耗时
        private int maxTimeLen = Integer.MAX_VALUE;// 最大行程耗时
        private boolean isAsc = false;// 是否升序
        /**
         * Null means no lower time bound was set; it is passed to JsonModel.putTime as is.
         */
        private Date minTime = null; // 时间下限

        public RouteCompareParams setUserVehicleId(int userVehicleId) {
            this.userVehicleId = userVehicleId;
            return this;
        }

        public RouteCompareParams setMileageRange(int minMileage, int maxMileage) {
            this.minMileage = minMileage;
            this.maxMileage = maxMileage;
            return this;
        }

        public RouteCompareParams setRouteId(long routeId) {
            this.routeId = routeId;
            return this;
        }

        public RouteCompareParams setMinTime(Date minTime) {
            this.minTime = minTime;
            return this;
        }

        public RouteCompareParams setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public RouteCompareParams setSpeedRange(int minSpeed, int maxSpeed) {
            this.minSpeed = minSpeed;
            this.maxSpeed = maxSpeed;
            return this;
        }

        public int getPageSize() {
            return pageSize;
        }

        public RouteCompareParams setTimeLenRange(int minTimeLen, int maxTimeLen) {
            this.minTimeLen = minTimeLen;
            this.maxTimeLen = maxTimeLen;
            return this;
        }

        public RouteCompareParams setAsc(boolean isAsc) {
            this.isAsc = isAsc;
            return this;
        }

        public boolean isAsc() {
            return isAsc;
        }

        @Override
        protected void toJson(JSONObject jsonObject) {
            // A JSONException is swallowed, so the payload may hold only the keys written before
            // the failure.
            try {
                jsonObject.put("U_ID", userId);
                jsonObject.put("UV_ID", userVehicleId);
                jsonObject.put("R_ID", routeId);
                jsonObject.put("PAGESIZE", pageSize);
                jsonObject.put("isAsc", isAsc);

                jsonObject.put("MIN_SPEED", minSpeed);
                jsonObject.put("MAX_SPEED", maxSpeed);

                jsonObject.put("MIN_MILEAGE", minMileage);
                jsonObject.put("MAX_MILEAGE", maxMileage);

                jsonObject.put("MIN_TIMELEN", minTimeLen);
                jsonObject.put("MAX_TIMELEN", maxTimeLen);

                JsonModel.putTime(jsonObject, "MIN_TIME", minTime);
            } catch (JSONException e) {
                // 忽略
            }
        }
    }

    public RouteCompareRequest(RouteCompareParams params) {
        // isAsc must be set on params before this call, because the path is fixed here: true picks
        // GetRouteCompare and false picks GetRouteCompareDesc. A null params fails on this line.
        super(params.isAsc() ? "RouteServices/GetRouteCompare" : "RouteServices/GetRouteCompareDesc");

        this.params = params;
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        ArrayList<ROUTE_COMPARE> mRCSList = JsonListParser.parseList(postData(params.toJson()), ROUTE_COMPARE.class);
        // A response that does not parse as a list yields null and sets no result.
        if (mRCSList == null) return null;

        setParseResult(mRCSList);
        return HttpTask.TaskStatus.SUCCEED;
    }

}
