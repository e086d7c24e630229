package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.List;

/**
 * Puts the messages the server returns into the user page (one per type) and ends the pull-to-
 * refresh when the load was not the first one.
 */
public class MessagesLoadListener extends WebRequestListenerAdapter {
    private final UserActivity activity;
    private final boolean isFirst;

    public MessagesLoadListener(UserActivity activity, boolean isFirst) {
        this.activity = activity;
        this.isFirst = isFirst;
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof M_MESSAGE) {
                    activity.addMessage((M_MESSAGE) o);
                }
            }
        }
    }

    @Override
    public void onError(WEB_RESPONSE_ERROR error) {
        if (!isFirst) {
            ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
        }
    }

    @Override
    public void onFailed(WebResponseMessage message) {
        if (!isFirst) {
            ToastUtils.show(WebResponseMessage.getMessage(message));
        }
    }

    @Override
    public void onPostExecute() {
        if (!isFirst && activity.listView != null) {
            activity.listView.onRefreshComplete();
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
