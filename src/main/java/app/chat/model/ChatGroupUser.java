/*
 * Represents one account's membership in a chat group, mapped to JSON keys with cgu_ and cu_
 * prefixes plus cg_id. create builds a new membership locally. toJson then skips fields that still
 * hold their unset values, so a fresh item is written without server-side ids. fromJson reads
 * every key and passes the current ints as defaults.
 */
package app.chat.model;

import java.util.Date;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroupUser extends ChatModel {
    private String account;
    private Date addTime;
    private int groupId;
    private int id;
    private String nickname;
    private int state;
    private int userId;
    private int userType;

    /**
     * Example: create(7, "a1") gives groupId 7, userType 3, state 1 and the current time. id,
     * userId and nickname stay 0, 0 and null, so toJson emits only cg_id, cu_account,
     * cgu_user_type, cgu_add_time and cgu_state.
     */
    public static ChatGroupUser create(int groupId, String account) {
        ChatGroupUser item = new ChatGroupUser();
        item.setGroupId(groupId);
        item.setAccount(account);
        item.setUserType(3);
        item.setAddTime(new Date());
        item.setState(1);
        return item;
    }

    private void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    private void setAccount(String account) {
        this.account = account;
    }

    private void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    private void setState(int state) {
        this.state = state;
    }

    private void setUserType(int userType) {
        this.userType = userType;
    }

    public String getAccount() {
        return this.account;
    }

    @Override
    protected void fromJson(JSONObject o) {
        this.id = JsonModel.getInt(o, "cgu_id", this.id);
        this.groupId = JsonModel.getInt(o, "cg_id", this.groupId);
        this.account = JsonModel.getString(o, "cu_account");
        this.userType = JsonModel.getInt(o, "cgu_user_type", this.userType);
        this.addTime = JsonModel.getTime(o, "cgu_add_time");
        this.state = JsonModel.getInt(o, "cgu_state", this.state);
        this.userId = JsonModel.getInt(o, "cu_id", this.userId);
        this.nickname = JsonModel.getString(o, "cu_nickname");
    }

    @Override
    protected void toJson(JSONObject o) {
        try {
            if (this.id > 0) {
                o.put("cgu_id", this.id);
            }
            o.put("cg_id", this.groupId);
            o.put("cu_account", this.account);
            // A userType of 0, the field default, is left out. state is tested with >= 0, so a
            // default state of 0 is still written.
            if (this.userType >= 1) {
                o.put("cgu_user_type", this.userType);
            }
            JsonModel.putTime(o, "cgu_add_time", this.addTime);
            if (this.state >= 0) {
                o.put("cgu_state", this.state);
            }
            if (this.userId > 0) {
                o.put("cu_id", this.userId);
            }
            if (this.nickname != null) {
                o.put("cu_nickname", this.nickname);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
