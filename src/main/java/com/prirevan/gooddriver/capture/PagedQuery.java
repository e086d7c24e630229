/*
 * Builds a paged list request. Chained setters fill the user, vehicle, sp, mb and main ids, and
 * toJson writes them together with the page size and sort order.
 */
package com.prirevan.gooddriver.capture;

import org.json.JSONException;
import org.json.JSONObject;

public class PagedQuery extends FlagEntity {

    private long spId = 0;
    private long mbId = 0;
    private int userId = 0;  //用户ID
    private long mainId = 0;  //主ID
    private int userVehicleId = 0; //车辆ID
    /**
     * Starts at 10 and is sent as PAGE_SIZE; in this class only a getter reads it.
     */
    private int pageSize = 10;
    /**
     * Defaults to 1 and can be changed through setSort before toJson runs.
     */
    private int sort = 1; //排序

    public PagedQuery() {

    }

    public PagedQuery setSort(int sort) {
        this.sort = sort;
        return this;
    }

    public PagedQuery setMbId(long mbId) {
        this.mbId = mbId;
        return this;
    }

    public PagedQuery setUserVehicleId(int userVehicleId) {
        this.userVehicleId = userVehicleId;
        return this;
    }

    public PagedQuery setMainId(long mainId) {
        this.mainId = mainId;
        return this;
    }

    public long getMbId() {
        return mbId;
    }

    public PagedQuery setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public PagedQuery setSpId(long spId) {
        this.spId = spId;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getSpId() {
        return spId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Returns userVehicleId, the value written as UV_ID.
     */
    public int getUV_ID() {
        return userVehicleId;
    }

    @Override
    protected void toJson(JSONObject obj) {
        // Every key is written even while its id is still 0. A JSONException is dropped, keeping
        // the keys put before it.
        try {
            obj.put("U_ID", this.userId);
            obj.put("UV_ID", this.userVehicleId);
            obj.put("MB_ID", mbId);
            obj.put("SP_ID", spId);
            obj.put("M_ID", mainId);
            obj.put("PAGE_SIZE", pageSize);
            obj.put("SORT", sort);
        } catch (JSONException ignored) {
        }
    }

    // The names below are the ones the service-notice screens use for the same fields.
}
