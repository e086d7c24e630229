/*
 * Entity for one firmware update history record, keyed by user, UV_ID and mark code, that carries
 * the whole history as a JSON string in infoJson. toJson and parseJson turn the entity itself into
 * and out of one JSON object, and that text is what the DAO stores and reads back.
 */
package com.prirevan.gooddriver.database.hud;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.db.BaseEntity;

public class HudUpdateHistory extends BaseEntity {
    private int localId;
    private int ufhuhId;
    private int uId;
    private int uvId;
    private String dictMark;
    private String infoJson;

    /**
     * Integer keys that are missing keep the field's current value as the fallback; strings are
     * read with no fallback argument.
     */
    private void fromJson(JSONObject jsInfo) {
        localId = JsonModel.getInt(jsInfo, "localId", localId);
        ufhuhId = JsonModel.getInt(jsInfo, "UFHUH_ID", ufhuhId);
        uId = JsonModel.getInt(jsInfo, "U_ID", uId);
        uvId = JsonModel.getInt(jsInfo, "UV_ID", uvId);
        dictMark = JsonModel.getString(jsInfo, "D_MARK_CODE");
        infoJson = JsonModel.getString(jsInfo, "INFO_JSON");
    }

    /**
     * A null dictMark or infoJson leaves its key out, since JSONObject.put with a null value
     * removes the name.
     */
    private void toJson(JSONObject jsInfo) {
        try {
            jsInfo.put("localId", localId);
            jsInfo.put("UFHUH_ID", ufhuhId);
            jsInfo.put("U_ID", uId);
            jsInfo.put("UV_ID", uvId);
            jsInfo.put("D_MARK_CODE", dictMark);
            jsInfo.put("INFO_JSON", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills this object and returns it. Null input, or text that is not a JSON object, returns
     * null and leaves the fields as they were, because the parse fails before any field is set.
     */
    public final HudUpdateHistory parseJson(String json) {
        if (json == null) return null;
        try {
            fromJson(new JSONObject(json));
            return this;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getDictMark() {
        return dictMark;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getInfoJson() {
        return infoJson;
    }

    public void setUfhuhId(int ufhuhId) {
        this.ufhuhId = ufhuhId;
    }

    public void setDictMark(String dictMark) {
        this.dictMark = dictMark;
    }

    public int getLocalId() {
        return localId;
    }

    public void setUvId(int uvId) {
        this.uvId = uvId;
    }

    public void setInfoJson(String infoJson) {
        this.infoJson = infoJson;
    }

    public int getUfhuhId() {
        return ufhuhId;
    }

    public void setUId(int uId) {
        this.uId = uId;
    }

    public int getUId() {
        return uId;
    }

    public int getUV_ID() {
        return uvId;
    }

    public final String toJson() {
        JSONObject jsInfo = new JSONObject();
        toJson(jsInfo);
        return jsInfo.toString();
    }
}
