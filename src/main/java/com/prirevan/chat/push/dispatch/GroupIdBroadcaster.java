/*
 * Task listener that, when a group-user lookup succeeds, sends an ordered broadcast carrying the
 * group ID. It broadcasts only if a user is signed in, the request's user ID equals that user's
 * key, and the returned group passes ChatHelper.isSessionValid. StateChangeHandler starts it
 * through runTask with the request it built.
 */
package com.prirevan.chat.push.dispatch;

import android.content.Context;
import android.content.Intent;

import app.chat.ChatActions;
import app.chat.ChatHelper;
import app.chat.ChatManager;
import app.chat.model.ChatGroup;
import app.chat.session.ChatSessionRecord;
import app.chat.task.ChatGroupUserTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;

/** 当前用户发生群组变化时广播当前用户加入/退出群聊ID */
final class GroupIdBroadcaster extends NoOpTaskListener {
    final Context context;
    final ChatGroupUserTask.ChatGroupUserRequest request;

    GroupIdBroadcaster(final ChatGroupUserTask.ChatGroupUserRequest request, Context context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public void onSucceed(Object result) {
        ChatSessionRecord currentUser = ChatManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            return;
        }
        // The user may have changed while the task ran, so the request's user is checked against
        // the current one at reply time.
        if (!currentUser.getKey().equals(request.getUserId())) {
            return;
        }
        // The cast requires the task to deliver a ChatGroup as its result.
        ChatGroup group = (ChatGroup) result;
        if (ChatHelper.isSessionValid(group)) {
            Intent intent = new Intent(ChatActions.buildGroupUserChangedAction(context));
            intent.putExtra("groupId", group.getId());
            context.sendOrderedBroadcast(intent, null);
        }
    }
}
