package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of the chat from the server: the new ones join the list (newer ones scroll the list to
 * the end); the pull-to-refresh ends.
 */
public class MessageLoadCallback extends WebRequestListenerAdapter {
    private final UserCharActivity activity;
    private final boolean notice;
    private final boolean head;

    public MessageLoadCallback(UserCharActivity activity, boolean notice, boolean head) {
        this.activity = activity;
        this.notice = notice;
        this.head = head;
    }

    @Override
    public void onSucceed(Object object) {
        if (!(object instanceof List)) {
            return;
        }
        ArrayList<M_MESSAGE> list = new ArrayList<M_MESSAGE>();
        for (Object o : (List<?>) object) {
            if (o instanceof M_MESSAGE) {
                list.add((M_MESSAGE) o);
            }
        }
        int before = activity.messages.size();
        UserCharActivity.mergeMessages(activity, list);
        if (head && activity.messages.size() > before) {
            activity.chatListView.setSelection(activity.messages.size() - 1);
        }
    }

    @Override
    public void onPostExecute() {
        activity.chatListView.onRefreshComplete();
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
