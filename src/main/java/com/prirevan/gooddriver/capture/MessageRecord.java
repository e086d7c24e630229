/*
 * Maps a message between its short-keyed JSON form and plain fields. fromString parses text
 * through parseObject, fromJson fills the fields, and toJson writes them back under the same keys.
 */
package com.prirevan.gooddriver.capture;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public class MessageRecord extends JsonModel {

    private String title;
    private String content;
    private int type;
    private long modifyTime;
    private long fileSize;
    private int userId;
    private long mbId;
    private String version;

    public MessageRecord() {
    }

    public static MessageRecord fromString(String json) {
        return parseObject(json, MessageRecord.class);
    }

    public String getContent() {
        return content;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public long getMbId() {
        return mbId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    @Override
    protected void fromJson(JSONObject obj) {
        // Strings use the two-argument getString, while the numeric fields pass their current
        // value as the fallback argument.
        title = getString(obj, "T");
        content = getString(obj, "C");
        type = getInt(obj, "TY", type);
        modifyTime = getLong(obj, "M", modifyTime);
        fileSize = getLong(obj, "S", fileSize);
        userId = getInt(obj, "U", userId);
        mbId = getLong(obj, "MB", mbId);
        version = getString(obj, "V");
    }

    @Override
    protected void toJson(JSONObject obj) {
        // org.json removes a key when put is given null, so a null title, content or version
        // leaves its key out instead of writing null.
        try {
            obj.put("T", title);
            obj.put("C", content);
            obj.put("TY", type);
            obj.put("M", modifyTime);
            obj.put("S", fileSize);
            obj.put("U", userId);
            obj.put("MB", mbId);
            obj.put("V", version);
        } catch (JSONException e) {
            // The failure is printed, and the keys put before it remain in obj.
            e.printStackTrace();
        }
    }

}
