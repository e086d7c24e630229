package com.prirevan.gooddriver;

import android.app.Activity;

import com.prirevan.gooddriver.common.UserUtils;

/**
 * The user's experience rank (top percent) from the server is kept for the next opening and
 * shown.
 */
public class LevelInfoCallback extends ScreenRequestListener {
    private final UserLevelActivity activity;

    public LevelInfoCallback(UserLevelActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        int topPercent;
        if (object instanceof Number) {
            topPercent = Math.round(((Number) object).floatValue());
        } else {
            try {
                topPercent = Math.round(Float.parseFloat(String.valueOf(object)));
            } catch (NumberFormatException e) {
                return;
            }
        }
        activity.getSharedPreferences("COMMONCONFIG", Activity.MODE_PRIVATE).edit()
                .putInt("COMMONCONFIG_USER_EXPERIENCE_TOP_PERCENT_KEY" + UserUtils.getUserId(), topPercent).apply();
        activity.showTopPercent(topPercent);
    }
}
