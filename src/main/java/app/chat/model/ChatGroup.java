/*
 * Holds a chat group, mapping its fields to JSON keys prefixed cg_ and its members to a nested
 * ChatGroupUser list under chat_group_users. fromJson reads and toJson writes the same set of
 * keys, so a round trip carries every field.
 */
package app.chat.model;

import java.util.Date;
import java.util.List;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroup extends ChatModel {
    private Date createTime;
    private String creator;
    private int id;
    private String name;
    private String pushTag;
    /**
     * State 2 and type 1 stay in place after fromJson when cg_state or cg_type is absent, because
     * the current values are passed as the defaults.
     */
    private int state = 2;
    private int type = 1;
    private List<ChatGroupUser> users;

    public int getId() {
        return this.id;
    }

    public void setUsers(List<ChatGroupUser> users) {
        this.users = users;
    }

    public String getPushTag() {
        return this.pushTag;
    }

    public List<ChatGroupUser> getUsers() {
        return this.users;
    }

    @Override
    protected void fromJson(JSONObject o) {
        this.id = JsonModel.getInt(o, "cg_id", this.id);
        this.type = JsonModel.getInt(o, "cg_type", this.type);
        this.name = JsonModel.getString(o, "cg_name");
        this.creator = JsonModel.getString(o, "cg_creator");
        this.createTime = JsonModel.getTime(o, "cg_create_time");
        this.state = JsonModel.getInt(o, "cg_state", this.state);
        this.pushTag = JsonModel.getString(o, "cg_push_tag");
        // getJSONArray throws JSONException when chat_group_users is missing or is not an array.
        // The exception is printed, users keeps its previous value, and the fields assigned above
        // stay set.
        try {
            this.users = JsonModel.parseList(o.getJSONArray("chat_group_users"), ChatGroupUser.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void toJson(JSONObject o) {
        try {
            o.put("cg_id", this.id);
            o.put("cg_type", this.type);
            o.put("cg_name", this.name);
            o.put("cg_creator", this.creator);
            JsonModel.putTime(o, "cg_create_time", this.createTime);
            o.put("cg_state", this.state);
            o.put("cg_push_tag", this.pushTag);
            // The member list is put last, so a JSONException here leaves every scalar key above
            // already written.
            o.put("chat_group_users", JsonModel.toJsonArray(this.users));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
