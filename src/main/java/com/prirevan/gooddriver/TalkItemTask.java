package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.common.TalkUserConverter;
import com.prirevan.gooddriver.model.bean.M_TALK_USER;
import com.prirevan.gooddriver.model.bean.US_DESKTOP_ITEM;
import com.prirevan.gooddriver.prefs.CommonConfig;

/**
 * Reloads the last service-shop talk for the message tile (207): the talk partner and its unread
 * count.
 */
public class TalkItemTask extends AsyncTask<Void, Void, M_TALK_USER> {
    private final IndexActivity activity;
    private final US_DESKTOP_ITEM item;

    public TalkItemTask(IndexActivity activity, US_DESKTOP_ITEM item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    protected M_TALK_USER doInBackground(Void... params) {
        return TalkUserConverter.toTalkUser(CommonConfig.getLastO2oMessage(activity));
    }

    @Override
    protected void onPostExecute(M_TALK_USER talkUser) {
        if (talkUser == null || activity.isFinishing()) {
            return;
        }
        item.setObject(talkUser);
        item.setValue(talkUser.getNoReadMsg());
        IndexActivity.notifyDesktopChanged(activity);
    }
}
