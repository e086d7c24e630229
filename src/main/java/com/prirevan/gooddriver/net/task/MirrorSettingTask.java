/*
 * Fetches a user's function switch settings from the server, caches their JSON form in
 * CommonConfigStore under the user id, and hands them out as the parse result. When a token is
 * given at construction, it is sent as a "token" header and requestToken reports that no token
 * request is needed; with a null token it reports that one is needed.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.data.setting.FunctionSwitch;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.prefs.CommonConfigStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MirrorSettingTask extends ServiceTask {

    private int userId;
    private String token;

    MirrorSettingTask(int userId, String token) {
        super("UserServices/getMirrorSetting");
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // TYPE is always 1 in this request, sent alongside the user id.
        jsonObject.put("TYPE", 1);
        jsonObject.put("U_ID", userId);
        try {
            String json = postData(jsonObject.toString());
            if (json == null) {
                return null;
            }

            FunctionSwitch setting = (FunctionSwitch) new FunctionSwitch().parseJson(json);
            if (setting == null) {
                return null;
            }
            CommonConfigStore.setRearviewUserSettingExt(MainApp.instance, userId, setting.toJson());

            setParseResult(setting);
            return TaskStatus.SUCCEED;
        } catch (ApiResultException e) {
            // Only a login-expired result is swallowed and reported as success, leaving the cached
            // setting untouched; every other API error reaches the caller.
            if (!e.getResult().isLoginExpired()) {
                throw e;
                // 被踢，视为成功
            } else {
                return TaskStatus.SUCCEED;
            }
        }
    }

    @Override
    protected Map<String, String> getHeadExtras() {
        Map<String, String> headExtras = super.getHeadExtras();
        if (token != null) {
            if (headExtras == null) {
                headExtras = new HashMap<>();
            }
            headExtras.put("token", token);
        }
        return headExtras;
    }

    @Override
    protected boolean requestToken() {
        return token == null;
    }
}
