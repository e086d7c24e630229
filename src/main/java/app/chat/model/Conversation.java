/*
 * Describes a conversation from one account's side: type 1 pairs the account with a ChatUser, and
 * type 2 pairs it with a ChatGroup. The public constructors fix both the type and the target.
 * parse builds an empty instance through the private constructor, fills it through parseJson and
 * fromJson, and keeps it only when isValid holds. getKey then yields the other party's identifier.
 */
package app.chat.model;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Conversation extends ChatModel {
    private String account;
    private ChatGroup group;
    private int type;
    private ChatUser user;

    private Conversation() {
    }

    public Conversation(String accountFrom, ChatGroup group) {
        this.type = 2;
        this.account = accountFrom;
        this.group = group;
    }

    public Conversation(String accountFrom, ChatUser user) {
        this.type = 1;
        this.account = accountFrom;
        this.user = user;
    }

    public static Conversation parse(String jsonString) {
        Conversation item = (Conversation) new Conversation().parseJson(jsonString);
        // Returns null when parsing yields nothing, when the type is neither 1 nor 2, or when the
        // matching user or group is missing.
        return (item == null || !item.isValid()) ? null : item;
    }

    private boolean isValid() {
        switch (this.type) {
            case 1:
                return this.user != null;
            case 2:
                return this.group != null;
            default:
                return false;
        }
    }

    public ChatGroup getGroup() {
        return this.group;
    }

    public ChatUser getUser() {
        return this.user;
    }

    public int getType() {
        return this.type;
    }

    public String getAccount() {
        return this.account;
    }

    /**
     * For type 1 the key is the user's account. For type 2 it is the group id as a decimal string;
     * for example, group id 42 gives "42".
     */
    public String getKey() {
        switch (this.type) {
            case 1:
                return this.user != null ? this.user.getAccount() : null;
            case 2:
                return this.group != null ? String.valueOf(this.group.getId()) : null;
            default:
                return null;
        }
    }

    @Override
    protected void fromJson(JSONObject o) {
        // The type must be read first, because it decides which nested value, chat_user or
        // chat_group, gets parsed; the other one stays null.
        this.type = JsonModel.getInt(o, "cum_conversation_type", this.type);
        this.account = JsonModel.getString(o, "cu_account");
        switch (this.type) {
            case 1:
                this.user = JsonModel.parseObject(JsonModel.getString(o, "chat_user"), ChatUser.class);
                return;
            case 2:
                this.group = JsonModel.parseObject(JsonModel.getString(o, "chat_group"), ChatGroup.class);
                return;
            default:
                return;
        }
    }

    @Override
    protected void toJson(JSONObject o) {
        try {
            // Type and account are always written. Only the nested object that matches the type is
            // added, and nothing is added when that object is null.
            o.put("cum_conversation_type", this.type);
            o.put("cu_account", this.account);
            switch (this.type) {
                case 1:
                    if (this.user != null) {
                        o.put("chat_user", this.user.toJson());
                        return;
                    }
                    return;
                case 2:
                    if (this.group != null) {
                        o.put("chat_group", this.group.toJson());
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
