package com.prirevan.gooddriver;

import com.prirevan.gooddriver.task.Callback;

/**
 * Told by DatabaseManager.checkDatabase when the database check or upgrade it started has ended:
 * the welcome screen then opens its next page.
 */
public class DatabaseCheckCallback implements Callback<Boolean> {
    private final WelcomeActivity activity;

    public DatabaseCheckCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Boolean result) {
        if (!activity.isFinishing()) {
            activity.enterNextPage();
        }
    }
}
