/*
 * Turns a two-part envelope into a runnable jump action. fromJson reads the "ACTION" name and the
 * "DATA" string, createAction uses the name to pick one of five BaseAction subclasses and parses
 * DATA into it, and toJson writes both fields back under the same keys.
 */
package com.prirevan.gooddriver.jump.action;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public class ActionParser extends JsonModel {

    private String action = null;
    private String data;

    /**
     * 根据ACTION创建对应的动作
     *
     * @return 动作，ACTION或DATA为空或无法识别时返回null
     */
    public BaseAction createAction() {
        // Both fields must be non-null, so an instance that has not been filled by fromJson yields
        // null here.
        if (null == action || null == data) {
            return null;
        }

        // Names match exactly and are case-sensitive: "OpenWebUrl" parses data into an
        // OpenWebUrlAction, while "openWebUrl" falls to the default case and yields null.
        switch (action) {
            case "OpenWeixinMiniProgram":
                return parseObject(data, OpenWeixinMiniProgramAction.class);
            case "OpenGooddriver":
                return parseObject(data, OpenGooddriverAction.class);
            case "OpenWebUrl":
                return parseObject(data, OpenWebUrlAction.class);
            case "OpenBrowser":
                return parseObject(data, OpenBrowserAction.class);
            case "OpenOtherApp":
                return parseObject(data, OpenOtherAppAction.class);

            default:
                return null;
        }
    }

    @Override
    protected void fromJson(JSONObject json) {
        action = getString(json, "ACTION");
        data = getString(json, "DATA");
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("ACTION", action);
            json.put("DATA", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
