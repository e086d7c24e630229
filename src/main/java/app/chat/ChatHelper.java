/*
 * Answers a group's session validity with the result of the session cache's addChatUser.
 */
package app.chat;

import app.chat.model.ChatGroup;

public class ChatHelper {

    public static boolean isSessionValid(ChatGroup group) {
        return ChatManager.getInstance().getSessionManager().addChatUser(group);
    }
}
