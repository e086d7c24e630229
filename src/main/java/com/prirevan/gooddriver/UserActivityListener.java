package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.ACTIVITY_MESSAGE;
import com.prirevan.gooddriver.prefs.TempConfig;

/**
 * Caches the activity the server returns and shows it on the user page.
 */
public class UserActivityListener extends WebRequestListenerAdapter {
    private final UserActivity activity;

    public UserActivityListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof ACTIVITY_MESSAGE) {
            ACTIVITY_MESSAGE message = (ACTIVITY_MESSAGE) object;
            TempConfig.setActivityMessage(activity, message);
            activity.addActivityMessage(message);
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
