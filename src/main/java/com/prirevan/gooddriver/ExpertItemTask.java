package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.message.MessageDatabaseAgent;
import com.prirevan.gooddriver.model.bean.US_DESKTOP_ITEM;

/**
 * Counts the unread expert messages for the expert tile (206).
 */
public class ExpertItemTask extends AsyncTask<Void, Void, Integer> {
    private final IndexActivity activity;
    private final US_DESKTOP_ITEM item;

    public ExpertItemTask(IndexActivity activity, US_DESKTOP_ITEM item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return MessageDatabaseAgent.getUnReadCount(UserUtils.getUserId());
    }

    @Override
    protected void onPostExecute(Integer count) {
        int value = Math.max(count, 0);
        if (item.getValue() != value && !activity.isFinishing()) {
            item.setValue(value);
            IndexActivity.notifyDesktopChanged(activity);
        }
    }
}
