/*
 * Holds one firmware update record for a user's vehicle and device: who, which vehicle, the FHC id
 * and type, and the versions before and after. fromJson and toJson map the fields to UFHUH_, U_ID,
 * UV_ID, FHC_ and D_MARK_CODE keys. The setters let a record be built locally before it is
 * serialized.
 */
package com.prirevan.gooddriver.f.firmware;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareUpdateHistory extends JsonModel {
    // ID
    private int id;
    // 用户ID
    private int userId;
    // 用户车辆ID
    private int uvId;

    /**
     * Written under FHC_ID, the same key FaultCode uses for its own id.
     */
    private int fhcId;

    /**
     * Written under FHC_TYPE, the same key FaultCode uses for its type.
     */
    private int fhcType;
    // 关联的设备唯一ID
    private String markCode;
    // 升级源版本
    private String fromVersion;
    // 升级目标版本
    private String toVersion;
    // 升级时间，添加时间
    private Date addTime;

    public String getMarkCode() {
        return markCode;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setMarkCode(String markCode) {
        this.markCode = markCode;
    }

    public void setFhcId(int fhcId) {
        this.fhcId = fhcId;
    }

    public int getFhcId() {
        return fhcId;
    }

    public void setFromVersion(String fromVersion) {
        this.fromVersion = fromVersion;
    }

    public void setFhcType(int fhcType) {
        this.fhcType = fhcType;
    }

    public int getFhcType() {
        return fhcType;
    }

    public void setToVersion(String toVersion) {
        this.toVersion = toVersion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setUvId(int uvId) {
        this.uvId = uvId;
    }

    public String getFromVersion() {
        return fromVersion;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public String getToVersion() {
        return this.toVersion;
    }

    /**
     * Returns the same uvId that is set through setUvId.
     */
    public int getUV_ID() {
        return this.uvId;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        // Each number falls back to its current field value, so values set by the setters survive
        // keys the JSON lacks. The strings and addTime are replaced by whatever getString and
        // getTime return.
        id = getInt(jsonObject, "UFHUH_ID", id);
        userId = getInt(jsonObject, "U_ID", userId);
        uvId = getInt(jsonObject, "UV_ID", uvId);
        fhcId = getInt(jsonObject, "FHC_ID", fhcId);
        fhcType = getInt(jsonObject, "FHC_TYPE", fhcType);
        markCode = getString(jsonObject, "D_MARK_CODE");
        fromVersion = getString(jsonObject, "UFHUH_FROM_VERSION");
        toVersion = getString(jsonObject, "UFHUH_TO_VERSION");
        addTime = getTime(jsonObject, "UFHUH_ADD_TIME");
    }


    @Override
    protected void toJson(JSONObject jsonObject) {
        try
        {
            // The id is written only when it is positive, so a record built with no id sends no
            // UFHUH_ID.
            if (id > 0)
            {
                jsonObject.put("UFHUH_ID", id);
            }
            jsonObject.put("U_ID",userId);
            jsonObject.put("UV_ID",uvId);
            jsonObject.put("FHC_ID",fhcId);
            jsonObject.put("FHC_TYPE",fhcType);
            jsonObject.put("D_MARK_CODE",markCode);
            jsonObject.put("UFHUH_FROM_VERSION",fromVersion);
            jsonObject.put("UFHUH_TO_VERSION",toVersion);
            putTime(jsonObject, "UFHUH_ADD_TIME", addTime);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
