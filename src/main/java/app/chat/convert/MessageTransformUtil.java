/*
 * Converts chat messages both ways between the logical model in this package and the database
 * entity in app.chat.model. Conversation type uses integer codes (1 one-to-one, 2 group), and
 * message type uses integer codes as well. toEntity serializes the content object into a JSON
 * body, and toMessageModel picks a content class from the type code and parses that body back. The
 * two directions treat bad input differently: toEntity throws UnsupportedTypeException on an
 * unknown chat or content type, while toMessageModel logs a warning and returns null.
 * toMessageModelList sorts first, then drops every entity that fails conversion.
 */
package app.chat.convert;

import app.chat.model.FileContent;
import app.chat.model.LocationContent;
import app.chat.model.MessageContent;
import app.chat.model.PhotoContent;
import app.chat.model.TextContent;
import app.chat.model.VideoContent;
import app.chat.model.VoiceContent;
import app.chat.model.ExtraContent;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 逻辑数据模型消息与数据库实体消息之间的转换
 */
public class MessageTransformUtil {
    /**
     * 逻辑数据模型转换为数据库实体
     *
     * @param message 逻辑数据模型
     */
    public static app.chat.model.ChatMessage toEntity(app.chat.convert.ChatMessage message) {
        // A message without content cannot produce a body, so it is rejected with a warning and
        // null rather than an exception.
        if (message == null || message.getSource() == null || message.getSource().isEmpty()) {
            logError("消息数据有误");
            return null;
        }
        app.chat.model.ChatMessage entity = new app.chat.model.ChatMessage();

        switch (message.getChatType()) {
            case TYPE_CHAT:
                entity.setConversationType(1);
                break;
            case TYPE_GROUP:
                entity.setConversationType(2);
                break;
            default:
                throw new UnsupportedTypeException("未处理的会话类型" + message.getChatType());
        }
        // Every handled content type takes its type code and body straight from the content
        // object, so the stored code is whatever getType() returns, not a value chosen here.
        switch (message.getContentType()) {
            case TYPE_CUSTOM:
            case TYPE_TEXT:
            case TYPE_IMAGE:
            case TYPE_VOICE:
            case TYPE_VIDEO:
            case TYPE_LOCATION:
            case TYPE_FILE:
                entity.setMessageType(message.getSource().getType());
                entity.setBody(message.getSource().toJson());
                break;
            default:
                throw new UnsupportedTypeException("未处理的消息类型" + message.getContentType());
        }
        // Every entity built here starts with state 1.
        entity.setState(1);
        entity.setId(message.getId());
        entity.setSender(message.getSenderId());
        entity.setReceiver(message.getReceiverId());
        entity.setTime(message.getTime());

        // The uid travels in the extra column, and toMessageModel restores it from getExtra().
        entity.setExtra(message.getUid());

        return entity;
    }

    /**
     * 数据库实体转换逻辑数据模型
     *
     * @return 数据错误时返回null
     */
    public static ChatMessage toMessageModel(app.chat.model.ChatMessage entity) {
        if (entity == null) return null;

        Class<? extends MessageContent> cls;
        // Type codes map to content classes as 1 text, 2 photo, 3 location, 4 voice, 5 file, 6
        // video and 100 extra; for example an entity of type 4 has its body parsed as
        // VoiceContent.
        switch (entity.getMessageType()) {
            case 1:
                cls = TextContent.class;
                break;
            case 2:
                cls = PhotoContent.class;
                break;
            case 4:
                cls = VoiceContent.class;
                break;
            case 6:
                cls = VideoContent.class;
                break;
            case 3:
                cls = LocationContent.class;
                break;
            case 5:
                cls = FileContent.class;
                break;
            case 100:
                cls = ExtraContent.class;
                break;
            default:
                logError("未处理的消息类型" + entity.getMessageType());
                return null;
        }

        MessageContent content = JsonModel.parseObject(entity.getBody(), cls);
        //内容解析出错直接跳过
        if (content == null || content.isEmpty()) return null;

        ChatMessage.ChatType chatType;
        switch (entity.getConversationType()) {
            case 1:
                chatType = ChatMessage.ChatType.TYPE_CHAT;
                break;
            case 2:
                chatType = ChatMessage.ChatType.TYPE_GROUP;
                break;
            default:
                logError("未处理的会话类型" + entity.getConversationType());
                return null;
        }

        ChatMessage message = new ChatMessage();
        message.setChatType(chatType);
        message.setSource(content);
        message.setId(entity.getId());
        message.setSenderId(entity.getSender());
        message.setReceiverId(entity.getReceiver());
        message.setTime(entity.getTime2());
        message.setUid(entity.getExtra());

        // Messages loaded from the database are given status SUCCESS, and only the read flag comes
        // from the entity.
        message.setStatus(ChatMessage.Status.SUCCESS);
        message.setRead(entity.isRead());

        return message;
    }

    /**
     * 批量转换逻辑模型消息
     */
    public static List<ChatMessage> toMessageModelList(List<app.chat.model.ChatMessage> messages) {
        // Null input gives null and an empty list gives an empty list; entities that
        // toMessageModel rejects are left out, so the result can be shorter than the input.
        if (messages == null) return null;
        // The input list is handed to the entity's sort before the loop, which then walks it in
        // whatever order that call leaves.
        app.chat.model.ChatMessage.sort(messages);

        List<ChatMessage> messageModels = new ArrayList<>();
        for (app.chat.model.ChatMessage m : messages) {
            ChatMessage message = toMessageModel(m);
            if (message != null) messageModels.add(message);
        }
        return messageModels;
    }

    /**
     * All warnings from this class share one log tag.
     */
    private static void logError(String error) {
        LogUtils.warn("MessageModelTransformUtil", error);
    }
}
