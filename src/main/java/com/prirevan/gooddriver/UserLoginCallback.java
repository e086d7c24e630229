package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Re-login on pull-to-refresh of the user page: stores the fresh user data and redraws the user
 * header.
 */
public class UserLoginCallback extends WebRequestListenerAdapter {
    private final UserActivity activity;

    public UserLoginCallback(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof USER) {
            UserHelper.saveAndSyncUser((USER) object);
        }
        if (!activity.isFinishing()) {
            activity.refreshUserInfo();
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
