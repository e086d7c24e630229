/*
 * Handles chat event pushes of two kinds, chosen by the event field: a login state change and a
 * change of a user's membership in a group. fromJson always reads the account and token, then only
 * the fields of the named event, and toJson writes the same layout. A login change with state 1
 * whose token differs from the stored one broadcasts that the account signed in on another device.
 * A group change updates the members of a group held locally and broadcasts the group ID; for a
 * group not held locally, the group is fetched over the network when the current user was added.
 */
package com.prirevan.chat.push.dispatch;

import android.content.Context;
import android.content.Intent;

import app.chat.ChatActions;
import app.chat.ChatManager;
import app.chat.convert.Conversation;
import app.chat.convert.GroupConversation;
import app.chat.convert.SessionFactory;
import app.chat.model.ChatGroupUser;
import app.chat.model.ChatUser;
import app.chat.session.ChatSessionMapper;
import app.chat.session.ChatSessionRecord;
import app.chat.task.ChatGroupUserTask;

import org.json.JSONException;
import org.json.JSONObject;

/** 状态改变处理 */
class StateChangeHandler extends PushHandler {
    /** 事件名 */
    private String eventName;
    /** 账号 */
    private String account;
    /** 登录令牌 */
    private String loginToken;
    /** 群组ID */
    private int groupId;
    /** 群组关联推送标签 */
    private String pushTag;
    /** 群组状态 */
    private int groupState;
    /** 登录状态 */
    private int loginState;

    /** 登录状态变化 */
    private static final String EVENT_LOGIN_STATE_CHANGED = "loginStateChanged";
    /** 群组状态变化 */
    private static final String EVENT_GROUP_STATE_CHANGED = "groupStateChanged";

    /** 通过网络获取群数据 */
    private static void runTask(Context context, ChatGroupUserTask.ChatGroupUserRequest request) {
        // The task reports to GroupIdBroadcaster, which broadcasts only for the request's user.
        ChatGroupUserTask task = new ChatGroupUserTask(request);
        task.start(new GroupIdBroadcaster(request, context));
    }

    /** 处理群状态改变 */
    private void handleGroupStateChanged(Context context) {
        // A group event without cg_id keeps groupId at 0, so it stops here, as does one without an
        // account.
        if (groupId <= 0 || account == null) {
            return;
        }
        ChatSessionRecord currentUser = ChatManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            return;
        }
        Intent intent;
        // ChatManager looks up groups by string ID, so the int is converted first.
        Conversation conversation = ChatManager.getInstance().findGroupById(String.valueOf(groupId));
        if (conversation == null) {
            // An unknown group is fetched only when the state is 1, the push carries a tag and a
            // token, and the account is the current user; any other event for an unknown group is
            // dropped.
            if (groupState == 1 && pushTag != null && loginToken != null
                    && (account.equals(currentUser.getKey()))) {
                ChatUser loginUser = ChatSessionMapper.toSessionEntity(currentUser);
                // A token that does not match the stored login token ends handling, so no fetch
                // runs for a token other than the session's.
                if (!loginToken.equals(loginUser.getLoginToken())) {
                    return;
                }
                ChatGroupUserTask.ChatGroupUserRequest request = new ChatGroupUserTask.ChatGroupUserRequest();
                request.setGroupId(String.valueOf(groupId));
                // The user ID is the login user's account, which GroupIdBroadcaster later compares
                // with the current user's key.
                request.setUserId(loginUser.getAccount());
                runTask(context.getApplicationContext(), request);
            }
            return;
        }
        // The conversation found by group ID is cast to GroupConversation; a conversation of any
        // other type would throw ClassCastException.
        GroupConversation convert = (GroupConversation) conversation;

        ChatGroupUser user = ChatGroupUser.create(groupId, account);
        // State 1 adds the member, while states 0, 2 and 3 remove it; any other state returns
        // without a broadcast. In both cases the broadcast goes out only when SessionFactory
        // reports true.
        switch (groupState) {
            case 1:
                if (!SessionFactory.addMember(convert, user)) {
                    return;
                }
                intent = new Intent(ChatActions.buildGroupUserChangedAction(context));
                break;
            case 0:
            case 2:
            case 3:
                if (!SessionFactory.removeMember(convert, user)) {
                    return;
                }
                intent = new Intent(ChatActions.buildGroupUserChangedAction(context));
                break;
            default:
                return;
        }

        // Receivers read the group ID from the "groupId" extra, the same key GroupIdBroadcaster
        // uses.
        intent.putExtra("groupId", groupId);
        context.sendOrderedBroadcast(intent, null);
    }

    /** 处理登录状态改变 */
    private void handleLoginStateChanged(Context context) {
        if (loginToken == null || account == null) {
            return;
        }
        ChatSessionRecord currentUser = ChatManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            return;
        }
        if (!(account.equals(currentUser.getKey()))) {
            return;
        }
        // Only login state 1 is checked; any other state ends here without a broadcast.
        if (loginState != 1) {
            return;
        }
        ChatUser loginUser = ChatSessionMapper.toSessionEntity(currentUser);
        // A token that differs from the one stored for this session means the account holds
        // another sign-in, so the other-device action is broadcast.
        if (!loginToken.equals(loginUser.getLoginToken())) {
            Intent intent = new Intent(ChatActions.buildLoginOnOtherDeviceAction(context));
            context.sendOrderedBroadcast(intent, null);
        }
    }

    @Override
    public void handle(Context context) {
        if (eventName == null) {
            return;
        }
        // An event name other than the two constants does nothing.
        switch (eventName) {
            case EVENT_LOGIN_STATE_CHANGED:
                handleLoginStateChanged(context);
                break;
            case EVENT_GROUP_STATE_CHANGED:
                handleGroupStateChanged(context);
                break;
        }
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        eventName = getString(jsonObject, "event");
        account = getString(jsonObject, "cu_account");
        loginToken = getString(jsonObject, "cu_login_token");
        // Without an event name, only the account and token are read and the event fields keep
        // their values.
        if (eventName == null) {
            return;
        }
        switch (eventName) {
            case EVENT_LOGIN_STATE_CHANGED:
                loginState = getInt(jsonObject, "cu_login_state", loginState);
                break;
            case EVENT_GROUP_STATE_CHANGED:
                groupId = getInt(jsonObject, "cg_id", groupId);
                groupState = getInt(jsonObject, "cgu_state", groupState);
                pushTag = getString(jsonObject, "cg_push_tag");
                break;
        }
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("event", eventName);
            jsonObject.put("cu_account", account);
            jsonObject.put("cu_login_token", loginToken);
            // Returning here inside the try still leaves the three common fields written.
            if (eventName == null) {
                return;
            }
            switch (eventName) {
                case EVENT_LOGIN_STATE_CHANGED:
                    jsonObject.put("cu_login_state", loginState);
                    break;
                case EVENT_GROUP_STATE_CHANGED:
                    jsonObject.put("cg_id", groupId);
                    jsonObject.put("cgu_state", groupState);
                    jsonObject.put("cg_push_tag", pushTag);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
