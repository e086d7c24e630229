package com.prirevan.gooddriver;

import android.content.Intent;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.util.ActivityLauncher;

/**
 * The security answer was accepted: the password reset page opens for the account (with its
 * question and answer).
 */
public class SafeCheckListener extends ScreenRequestListener {
    private final UserPasswordForgetActivity activity;
    private final USER user;

    public SafeCheckListener(UserPasswordForgetActivity activity, USER user) {
        super(activity);
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onPreExecute() {
        UserPasswordForgetActivity.setControlsEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        Intent intent = new Intent(activity, UserPasswordResetActivity.class);
        intent.putExtra("U_ACCOUNT", user.getU_ACCOUNT());
        intent.putExtra("U_SAFE_QUESTION", user.getU_SAFE_QUESTION());
        intent.putExtra("U_SAFE_ANSWER", user.getU_SAFE_ANSWER());
        ActivityLauncher.startActivity(activity, intent);
        activity.finish();
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            UserPasswordForgetActivity.setControlsEnabled(activity, true);
        }
    }
}
