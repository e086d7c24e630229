/*
 * Models a stored trouble code record read from VTCI_ keys plus user and vehicle ids, and provides
 * markCustomLevels, which checks a list of route trouble codes against such records by code text.
 * A custom mark is kept as flag bit 1 of JsonModel through setCustom and isCustom; that flag is
 * not among the fields toJson writes.
 */
package com.prirevan.gooddriver.json.drivesetting.record;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE_CODE;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障码记录
 *
 */
public class TroubleCodeRecord extends JsonModel {

    private int troubleCodeId = 0;
    private int userId = 0, vehicleId = 0;
    private String code = null;
    private int level = -1;
    private Date addTime = null, lastTime = null;

    /**
     * 标注故障码是否是用户自定义的
     */
    public static void markCustomLevels(List<VEHICLE_ROUTE_TROUBLE_CODE> troubleCodeList, List<TroubleCodeRecord> customList) {
        // A null or empty trouble code list returns at once; a null customList instead marks every
        // code 0.
        if (troubleCodeList == null || troubleCodeList.isEmpty()) return;

        for (VEHICLE_ROUTE_TROUBLE_CODE troubleCode : troubleCodeList) {
            int custom = 0;
            if (customList != null) {
                for (TroubleCodeRecord custom_record : customList) {
                    // getVRTC_CODE is called on each trouble code, so each must have a non-null
                    // code, and records match only on exact string equality. Example: codes P0300
                    // and P0420 checked against one record for P0420 give 0 and 1.
                    if (troubleCode.getVRTC_CODE().equals(custom_record.getCode())) {
                        custom = 1;
                        break;
                    }
                }
            }
            // Every code is overwritten, so a mark of 1 set by an earlier call resets to 0 once
            // its record is gone.
            troubleCode.setVRTC_LEVEL_CUSTOM(custom);
        }
    }

    public TroubleCodeRecord() {
    }

    public int getUserId() {
        return userId;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCustom(boolean custom) {
        setFlags(custom, 1);
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    public String getCode() {
        return code;
    }

    public void setTroubleCodeId(int troubleCodeId) {
        this.troubleCodeId = troubleCodeId;
    }

    public int getTroubleCodeId() {
        return troubleCodeId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public int getLevel() {
        return level;
    }

    @Override
    protected void fromJson(JSONObject json_data) {
        troubleCodeId = getInt(json_data, "VTCI_ID", troubleCodeId);
        userId = getInt(json_data, "U_ID", userId);
        vehicleId = getInt(json_data, "UV_ID", vehicleId);
        code = getString(json_data, "VTCI_CODE");
        // level starts at -1 and keeps that value when VTCI_LEVEL is missing; the ids keep 0 in
        // the same way.
        level = getInt(json_data, "VTCI_LEVEL", level);
        addTime = getTime(json_data, "VTCI_ADD_TIME");
        lastTime = getTime(json_data, "VTCI_LAST_TIME");
    }

    public boolean isCustom() {
        return containFlags(1);
    }

    public int getUV_ID() {
        return vehicleId;
    }

    @Override
    protected void toJson(JSONObject json_data) {
        // A JSONException stops the remaining puts and is only printed.
        try {
            json_data.put("VTCI_ID", troubleCodeId);
            json_data.put("U_ID", userId);
            json_data.put("UV_ID", vehicleId);
            json_data.put("VTCI_CODE", code);
            json_data.put("VTCI_LEVEL", level);
            putTime(json_data, "VTCI_ADD_TIME", addTime);
            putTime(json_data, "VTCI_LAST_TIME", lastTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
