/*
 * Copies six fields between a stored ChatSessionRecord and a ChatUser, pairing id with id, type
 * with userId, key with account, name with nickname, content with loginToken and time with
 * pushTag; the two methods apply the same pairing in opposite directions. Null input gives null
 * output in both directions.
 */
package app.chat.session;

import app.chat.model.ChatUser;

public class ChatSessionMapper {

    public static ChatUser toSessionEntity(ChatSessionRecord record) {
        if (record == null) return null;

        ChatUser user = new ChatUser();
        user.setId(record.getId());
        user.setUserId(record.getType());
        user.setAccount(record.getKey());
        user.setNickname(record.getName());
        user.setLoginToken(record.getContent());
        user.setPushTag(record.getTime());
        return user;
    }

    public static ChatSessionRecord toSessionRecord(ChatUser user) {
        if (user == null) return null;

        ChatSessionRecord record = new ChatSessionRecord();

        record.setId(user.getId());
        record.setType(user.getUserId());
        record.setKey(user.getAccount());
        record.setName(user.getNickname());
        record.setContent(user.getLoginToken());
        record.setTime(user.getPushTag());

        return record;
    }
}
