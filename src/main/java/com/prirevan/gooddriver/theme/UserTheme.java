/*
 * Links a user to a theme as a JSON model. fromJson reads keys prefixed UTUR_ plus U_ID and
 * DIT_ID, and toJson writes the same keys back. The DIT_ID key is the same one Theme uses for its
 * id. create builds a new link in code from the current user and a given theme id.
 */
package com.prirevan.gooddriver.theme;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.session.UserHelper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTheme extends JsonModel {

    /**
     * Takes the user id from UserHelper.getUserId() at call time. recordId, addTime, type, typeId
     * and state stay at 0 or null until fromJson fills them.
     */
    public static UserTheme create(int themeId) {
        UserTheme userTheme = new UserTheme();
        userTheme.setUserId(UserHelper.getUserId());
        userTheme.setThemeId(themeId);
        return userTheme;
    }

    private int recordId; //  记录ID
    private int userId; //  用户ID
    private int themeId; //  主题ID
    private Date addTime; //  添加时间
    private int type; //  类型
    private int typeId; //  类型ID
    private int state; //  状态

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected void fromJson(JSONObject json) {
        recordId = getInt(json, "UTUR_ID", 0);
        userId = getInt(json, "U_ID", 0);
        themeId = getInt(json, "DIT_ID", 0);
        // Read with getTime, unlike the other fields, which are read with getInt and a fallback of
        // 0.
        addTime = getTime(json, "UTUR_ADD_TIME");
        type = getInt(json, "UTUR_TYPE", 0);
        typeId = getInt(json, "UTUR_TYPE_ID", 0);
        state = getInt(json, "UTUR_STATE", 0);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("UTUR_ID", recordId);
            json.put("U_ID", userId);
            json.put("DIT_ID", themeId);
            // Puts the Date object itself, with no formatting done here. It is null on an object
            // built by create.
            json.put("UTUR_ADD_TIME", addTime);
            json.put("UTUR_TYPE", type);
            json.put("UTUR_TYPE_ID", typeId);
            json.put("UTUR_STATE", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
