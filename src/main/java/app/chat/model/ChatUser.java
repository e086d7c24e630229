/*
 * Holds a chat account with its login token and push tag, mapped to the JSON key ca_id and to keys
 * prefixed cu_. id comes from ca_id and userId from cu_id, so these two ints must stay paired
 * correctly when the mapping is edited. The setters let a caller fill the object before toJson.
 */
package app.chat.model;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatUser extends ChatModel {
    private String account;
    private int id;
    private String loginToken;
    private String nickname;
    private String pushTag;
    private int userId;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return this.account;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPushTag(String pushTag) {
        this.pushTag = pushTag;
    }

    public String getLoginToken() {
        return this.loginToken;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPushTag() {
        return this.pushTag;
    }

    @Override
    protected void fromJson(JSONObject o) {
        // The string fields are overwritten with whatever getString returns. id and userId keep
        // their current values as defaults.
        this.id = JsonModel.getInt(o, "ca_id", this.id);
        this.userId = JsonModel.getInt(o, "cu_id", this.userId);
        this.account = JsonModel.getString(o, "cu_account");
        this.nickname = JsonModel.getString(o, "cu_nickname");
        this.loginToken = JsonModel.getString(o, "cu_login_token");
        this.pushTag = JsonModel.getString(o, "cu_push_tag");
    }

    @Override
    protected void toJson(JSONObject o) {
        try {
            // ca_id is written only when positive, so a user with the default id 0 is serialized
            // without it. cu_id is always written, even when it is 0.
            if (this.id > 0) {
                o.put("ca_id", this.id);
            }
            o.put("cu_id", this.userId);
            o.put("cu_account", this.account);
            o.put("cu_nickname", this.nickname);
            o.put("cu_login_token", this.loginToken);
            o.put("cu_push_tag", this.pushTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
