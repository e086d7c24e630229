/*
 * Models one vehicle change entry read from UCH_ keys, holding before and after text, a change
 * time, and ids for the user, the vehicle, dvnId and the last record. getDetail lazily builds a
 * TroubleCodeLoader from the change time, the vehicle id, and the codes found by parsing the
 * before text as a DtcReport. sortByTimeDesc orders a list of records with RecordTimeComparator.
 */
package com.prirevan.gooddriver.json.drivesetting.record;

import com.prirevan.gooddriver.cache.trouble.code.TroubleCodeLoader;
import com.prirevan.gooddriver.f.drivesetting.DtcReport;
import com.prirevan.gooddriver.json.JsonModel;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆变动记录
 *
 */
public class VehicleChangeRecord extends JsonModel {

    private int recordId = 0;
    private int userId = 0, vehicleId = 0, dvnId = 0;
    private Date changeTime = null;
    private String before = null;
    private String after = null;
    private int lastRecordId = 0;

    private TroubleCodeLoader detail;

    public VehicleChangeRecord() {
    }

    public static void sortByTimeDesc(List<VehicleChangeRecord> recordList) {
        // Null lists and lists of zero or one record are left untouched.
        if (recordList == null) return;

        if (recordList.size() <= 1) return;

        // Sorts in place, newest change time first, with records that have no time placed last.
        Collections.sort(recordList, new RecordTimeComparator());
    }

    private TroubleCodeLoader buildDetail() {
        TroubleCodeLoader detail = new TroubleCodeLoader();

        // The change time is read here, so it must be set before the first getDetail call for it
        // to reach the loader.
        detail.setUpdateTime(getChangeTime());

        List<String> codes = null;
        DtcReport report = (DtcReport) new DtcReport().parseJson(getBefore());
        // The before text is parsed as DtcReport JSON; when parseJson returns null, codes stay
        // null and are passed to the loader as null.
        if (report != null) codes = report.getCodes();
        detail.loadCodeDescriptions(codes, getUV_ID());

        return detail;
    }

    public int getDvnId() {
        return dvnId;
    }

    public void setDvnId(int dvnId) {
        this.dvnId = dvnId;
    }

    public void setAfter(String after) {
        this.after = after;
    }

    public void setChangeTime(Date changeTime) {
        this.changeTime = changeTime;
    }

    public int getLastRecordId() {
        return lastRecordId;
    }

    public void setLastRecordId(int lastRecordId) {
        this.lastRecordId = lastRecordId;
    }

    public void setBefore(String before) {
        this.before = before;
    }

    public TroubleCodeLoader getDetail() {
        // The detail is built once and cached; setting the before text, change time or vehicle id
        // afterwards does not rebuild it.
        if (detail == null) detail = buildDetail();
        return detail;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getAfter() {
        return after;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getBefore() {
        return before;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRecordId() {
        return recordId;
    }

    public Date getChangeTime() {
        return changeTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean hasPreviousRecord() {
        return getRecordId() > 0;
    }

    public int getUV_ID() {
        return vehicleId;
    }

    @Override
    protected void fromJson(JSONObject json_data) {
        recordId = getInt(json_data, "UCH_ID", recordId);
        userId = getInt(json_data, "U_ID", userId);
        vehicleId = getInt(json_data, "UV_ID", vehicleId);
        dvnId = getInt(json_data, "DVN_ID", dvnId);
        changeTime = getTime(json_data, "UCH_TIME");
        before = getString(json_data, "UCH_BEFORE");
        after = getString(json_data, "UCH_AFTER");
        // Each id passes its current value as the getInt fallback, so on a fresh record each is 0
        // when its key is missing.
        lastRecordId = getInt(json_data, "LUCH_ID", lastRecordId);
    }

    @Override
    protected void toJson(JSONObject json_data) {
        try {
            json_data.put("UCH_ID", recordId);
            json_data.put("U_ID", userId);
            json_data.put("UV_ID", vehicleId);
            json_data.put("DVN_ID", dvnId);
            putTime(json_data, "UCH_TIME", changeTime);
            json_data.put("UCH_BEFORE", before);
            json_data.put("UCH_AFTER", after);
            json_data.put("LUCH_ID", lastRecordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
