/*
 * Sends one chat message. The logical message is converted to a database entity up front, and
 * media content is uploaded first when needed. Then the entity is posted, and the server's copy is
 * stored locally and returned. The original logical message is kept because its content object is
 * the one uploadMedia updates with the uploaded URL, after which the entity body is rebuilt from
 * it.
 */
package app.chat.task;

import java.io.File;

import app.chat.ChatManager;
import app.chat.convert.ChatMessage;
import app.chat.convert.MessageTransformUtil;
import app.chat.db.ChatDatabaseAgent;
import app.chat.model.ChatUser;
import app.chat.model.FileContent;
import app.chat.model.PhotoContent;
import app.chat.model.ResourceItem;
import app.chat.model.VideoContent;
import app.chat.model.VoiceContent;
import app.chat.session.ChatSessionMapper;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.oss.FileUploadTask;
import com.prirevan.gooddriver.util.HashUtil;

public class ChatSendMessageTask extends ChatServiceTask {
    private app.chat.model.ChatMessage messageEntity;
    private ChatMessage chatMessage;//原始消息 用于上传其中的媒体文件

    private ChatSendMessageTask(app.chat.model.ChatMessage message) {
        super("ChatServices/SendMessage");
        this.messageEntity = message;
    }

    public ChatSendMessageTask(ChatMessage message) {
        // toEntity may return null, which doWebTask turns into a null result. It may also throw
        // UnsupportedTypeException for an unknown chat or content type, which escapes the
        // constructor.
        this(MessageTransformUtil.toEntity(message));
        chatMessage = message;
    }

    @Override
    protected HttpTask.TaskStatus doWebTask() throws Exception {
        if (messageEntity == null || chatMessage == null) return null;
        // Codes 2, 4, 5 and 6 carry a file. Their content must be a ResourceItem or the cast
        // throws, and a failed or null upload status is returned without posting.
        switch (messageEntity.getMessageType()) {
            case 2:
            case 4:
            case 5:
            case 6:
                ResourceItem resource = (ResourceItem) chatMessage.getSource();
                HttpTask.TaskStatus status = uploadMedia(resource);
                if (status != HttpTask.TaskStatus.SUCCEED) return status;
                break;
        }
        String json = post(messageEntity.toJson());
        app.chat.model.ChatMessage receiveMessage = JsonModel.parseObject(json, app.chat.model.ChatMessage.class);
        // Only a reply with a positive id counts as sent; it is stored with FLAG_DEFAULT and
        // becomes the parse result.
        if (receiveMessage == null || receiveMessage.getId() <= 0) return null;

        receiveMessage.setFlag(app.chat.model.ChatMessage.FLAG_DEFAULT);
        ChatDatabaseAgent.addMessage(receiveMessage);

        setParseResult(receiveMessage);

        return HttpTask.TaskStatus.SUCCEED;
    }

    private HttpTask.TaskStatus uploadMedia(ResourceItem item) throws Exception {
        if (item == null) return null;
        // Content that already has a URL skips the upload, so a retry after a successful upload
        // does not send the file again.
        if (item.getUrl() != null) return HttpTask.TaskStatus.SUCCEED;
        // A missing path, session user or file on disk ends with null rather than an exception.
        if (item.getPath() == null) return null;
        ChatManager manager = ChatManager.getInstance();
        ChatUser user = ChatSessionMapper.toSessionEntity(manager.getCurrentUser());
        if (user == null) return null;

        File file = new File(item.getPath());
        if (!file.exists()) return null;

        String tag;
        if (item instanceof PhotoContent) {
            tag = "Image";
        } else if (item instanceof VoiceContent) {
            tag = "Voice";
        } else if (item instanceof FileContent) {
            tag = "File";
        } else if (item instanceof VideoContent) {
            tag = "Video";
        } else {
            return null;
        }

        //Chat/id/userId/tag/文件名与时间的哈希
        String fileKey = "Chat" + File.separator + user.getId() + File.separator + user.getUserId()
                + File.separator + tag + File.separator
                + HashUtil.hash(file.getName() + System.currentTimeMillis());
        // For example, user id 7 with userId 42 sending a photo uploads under Chat/7/42/Image/
        // followed by the hash, with File.separator between the parts. Adding the current time to
        // the hash varies the key between uploads of the same file name.
        FileUploadTask uploadTask = new FileUploadTask(manager.getContext(), fileKey, file);
        HttpTask.TaskStatus status = uploadTask.startUpload();
        // On success the URL is written into the shared content object and the entity body is
        // serialized again, so the later post carries the URL.
        if (status == HttpTask.TaskStatus.SUCCEED) {
            item.setUrl(uploadTask.getUrl());
            messageEntity.setBody(item.toJson());
        }

        return status;
    }
}
