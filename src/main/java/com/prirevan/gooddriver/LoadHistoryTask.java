package com.prirevan.gooddriver;

import com.prirevan.gooddriver.task.MessageReceiveTask;

/**
 * Loads the chat messages next to the given one: the newer ones (head) or the older ones, through
 * the message receive request of this talk.
 */
public class LoadHistoryTask {
    private final UserCharActivity activity;
    private final long messageId;
    private final boolean head;
    private final boolean notice;

    public LoadHistoryTask(UserCharActivity activity, long messageId, boolean head, boolean notice) {
        this.activity = activity;
        this.messageId = messageId;
        this.head = head;
        this.notice = notice;
    }

    public void execute() {
        int type = head ? 102 : 101;
        new MessageReceiveTask(type, messageId, activity.talkUser.getTalkUserId(), notice,
                new MessageLoadCallback(activity, notice, head), false).start();
    }
}
