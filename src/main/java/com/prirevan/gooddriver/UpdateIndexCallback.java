package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.USER_INDEX_MORE;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The user's profile value was saved: the page closes and hands the new value back in the result
 * intent's action (the place, or the driving years or mileage choice).
 */
public class UpdateIndexCallback extends WebRequestListenerAdapter {
    private final UserIndexDataUpdateActivity activity;
    private final USER_INDEX_MORE indexMore;

    public UpdateIndexCallback(UserIndexDataUpdateActivity activity, USER_INDEX_MORE indexMore) {
        this.activity = activity;
        this.indexMore = indexMore;
    }

    @Override
    public void onPreExecute() {
        UserIndexDataUpdateActivity.setInputEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        String value;
        if (indexMore.getU_LOCATION() != null) {
            value = indexMore.getU_LOCATION();
        } else if (indexMore.getU_DRIVING_YEAR() > 0) {
            value = String.valueOf(indexMore.getU_DRIVING_YEAR());
        } else {
            value = String.valueOf(indexMore.getU_DRIVING_MILEAGE());
        }
        activity.setResult(Activity.RESULT_OK, new Intent(value));
        activity.finish();
    }

    @Override
    public void onError(WEB_RESPONSE_ERROR error) {
        ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
    }

    @Override
    public void onFailed(WebResponseMessage message) {
        ToastUtils.show(WebResponseMessage.getMessage(message));
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            UserIndexDataUpdateActivity.setInputEnabled(activity, true);
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
