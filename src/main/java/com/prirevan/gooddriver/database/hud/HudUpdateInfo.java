/*
 * Entity for one HUD update info record, keyed by user, UV_ID, P_ID and mark code. It holds a
 * version string, application and UI firmware descriptions as FaultCode objects, and integer state
 * and process values. The whole object converts to and from one JSON object that the DAO keeps in
 * a single column, with the nested firmware objects carried inside it as JSON strings.
 */
package com.prirevan.gooddriver.database.hud;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FaultCode;
import com.prirevan.gooddriver.db.BaseEntity;

public class HudUpdateInfo extends BaseEntity {
    private int localId;
    private int uId;
    private int uvId;
    private int pId;
    private String dictMark;

    private String version;
    private FaultCode appFirmware;// 应用固件
    private FaultCode uiFirmware;// 界面固件
    private int state;
    private int process;

    /**
     * Missing integer keys keep the current value. Each firmware part is parsed from its own JSON
     * string into a new FaultCode, and the result of parseJson is cast back to FaultCode.
     */
    private void fromJson(JSONObject jsInfo) {
        localId = JsonModel.getInt(jsInfo, "localId", localId);
        uId = JsonModel.getInt(jsInfo, "U_ID", uId);
        uvId = JsonModel.getInt(jsInfo, "UV_ID", uvId);
        pId = JsonModel.getInt(jsInfo, "P_ID", pId);
        dictMark = JsonModel.getString(jsInfo, "D_MARK_CODE");
        version = JsonModel.getString(jsInfo, "CURRENT_VERSION");
        appFirmware = (FaultCode) new FaultCode().parseJson(JsonModel.getString(jsInfo, "FIRMWARE_APPLICATION"));
        uiFirmware = (FaultCode) new FaultCode().parseJson(JsonModel.getString(jsInfo, "FIRMARE_UI"));
        state = JsonModel.getInt(jsInfo, "state", state);
        process = JsonModel.getInt(jsInfo, "process", process);
    }

    /**
     * Firmware parts are written only when set, each as its own toJson text. A null version or
     * dictMark drops its key, since put with null removes the name.
     */
    private void toJson(JSONObject jsInfo) {
        try {
            jsInfo.put("localId", localId);
            jsInfo.put("U_ID", uId);
            jsInfo.put("UV_ID", uvId);
            jsInfo.put("P_ID", pId);
            jsInfo.put("D_MARK_CODE", dictMark);
            jsInfo.put("CURRENT_VERSION", version);
            if (appFirmware != null) jsInfo.put("FIRMWARE_APPLICATION", appFirmware.toJson());
            if (uiFirmware != null) jsInfo.put("FIRMARE_UI", uiFirmware.toJson());
            jsInfo.put("state", state);
            jsInfo.put("process", process);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this after filling it, or null for null or malformed text, in which case the fields
     * are left untouched.
     */
    public final HudUpdateInfo parseJson(String json) {
        if (json == null) return null;
        try {
            fromJson(new JSONObject(json));
            return this;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getVersion() {
        return version;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setUiFirmware(FaultCode uiFirmware) {
        this.uiFirmware = uiFirmware;
    }

    public String getDictMark() {
        return dictMark;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppFirmware(FaultCode appFirmware) {
        this.appFirmware = appFirmware;
    }

    public void setPId(int pId) {
        this.pId = pId;
    }

    public FaultCode getUiFirmware() {
        return uiFirmware;
    }

    public void setDictMark(String dictMark) {
        this.dictMark = dictMark;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public FaultCode getAppFirmware() {
        return appFirmware;
    }

    public void setUvId(int uvId) {
        this.uvId = uvId;
    }

    public int getLocalId() {
        return localId;
    }

    public void setUId(int uId) {
        this.uId = uId;
    }

    public int getPId() {
        return pId;
    }

    public int getProcess() {
        return process;
    }

    public int getState() {
        return state;
    }

    public int getUV_ID() {
        return uvId;
    }

    public int getUId() {
        return uId;
    }

    /**
     * 当前版本与应用固件不一致，且状态不为 2
     *
     * @return true:正在更新
     */
    public boolean isUpdating() {
        // Needs non-null version and appFirmware, else a NullPointerException. Example: version
        // "1.2", firmware name "1.3" and state 0 give true; the same values with state 2, or with
        // version "1.3", give false.
        return !getVersion().equals(getAppFirmware().getName()) && getState() != 2;
    }

    public void setState(int state) {
        this.state = state;
    }

    public final String toJson() {
        JSONObject jsInfo = new JSONObject();
        toJson(jsInfo);
        return jsInfo.toString();
    }

}
