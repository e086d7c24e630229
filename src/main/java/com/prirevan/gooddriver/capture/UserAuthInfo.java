/*
 * Holds a user's third-party login identity (union id, open id, nickname and avatar url) and
 * converts it both to the USER_AUTH bean and to UA_-prefixed JSON. fromUserAuth and toUserAuth
 * copy the same five fields, one in each direction.
 */
package com.prirevan.gooddriver.capture;

import com.prirevan.gooddriver.model.bean.USER_AUTH;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public class UserAuthInfo extends JsonModel {

    private int userId;
    private String unionId;
    private String openId;
    private String nickname;
    private String headImgUrl;

    public UserAuthInfo() {
    }

    public static UserAuthInfo fromUserAuth(USER_AUTH userAuth) {
        // A null bean maps to null instead of to an empty info object.
        if (userAuth == null) return null;
        UserAuthInfo uainfo = new UserAuthInfo();
        uainfo.userId = userAuth.getU_ID();
        uainfo.unionId = userAuth.getUA_UNIONID();
        uainfo.openId = userAuth.getUA_OPENID();
        uainfo.nickname = userAuth.getUA_NICKNAME();
        uainfo.headImgUrl = userAuth.getUA_HEADIMGURL();
        return uainfo;
    }

    /**
     * userAuthInfo must be non-null, because its fields are read directly.
     */
    public static USER_AUTH toUserAuth(UserAuthInfo userAuthInfo) {
        USER_AUTH userAuth = new USER_AUTH();
        userAuth.setU_ID(userAuthInfo.userId);
        userAuth.setUA_UNIONID(userAuthInfo.unionId);
        userAuth.setUA_OPENID(userAuthInfo.openId);
        userAuth.setUA_NICKNAME(userAuthInfo.nickname);
        userAuth.setUA_HEADIMGURL(userAuthInfo.headImgUrl);
        return userAuth;
    }

    public String getHeadImgUrl() {
        return this.headImgUrl;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getOpenId() {
        return this.openId;
    }

    public int getUserId() {
        return this.userId;
    }

    @Override
    protected void fromJson(JSONObject obj) {
        unionId = getString(obj, "UA_UNIONID");
        openId = getString(obj, "UA_OPENID");
        nickname = getString(obj, "UA_NICKNAME");
        headImgUrl = getString(obj, "UA_HEADIMGURL");
        // The id passes its current value as the fallback argument, while the strings use the
        // two-argument getString.
        this.userId = getInt(obj, "U_ID", this.userId);
    }

    @Override
    protected void toJson(JSONObject obj) {
        try {
            // In org.json a null string removes its key instead of writing null.
            obj.put("UA_UNIONID", this.unionId);
            obj.put("UA_OPENID", this.openId);
            obj.put("UA_NICKNAME", this.nickname);
            obj.put("UA_HEADIMGURL", this.headImgUrl);
            // U_ID is written only for positive ids, so an id of 0 or below leaves it out.
            if (this.userId > 0) obj.put("U_ID", this.userId);
        } catch (JSONException e) {
            // The failure is printed, and obj keeps the keys put so far.
            e.printStackTrace();
        }
    }
}
