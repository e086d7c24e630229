package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.ACTIVITY_MESSAGE;
import com.prirevan.gooddriver.prefs.TempConfig;

/**
 * Keeps the activity message the server returns and shows it in the index message list.
 */
public class ActivityMessageListener extends WebRequestListenerAdapter {
    private final IndexActivity activity;

    public ActivityMessageListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof ACTIVITY_MESSAGE) {
            TempConfig.setActivityMessage(activity, (ACTIVITY_MESSAGE) object);
            IndexActivity.showActivityMessage(activity, (ACTIVITY_MESSAGE) object);
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
