package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.common.TalkUserConverter;
import com.prirevan.gooddriver.model.bean.M_TALK_USER;
import com.prirevan.gooddriver.prefs.CommonConfig;

/**
 * Brings the talk partner of the chat up to date from the last shop message kept on the phone
 * (its service menu), and clears the talk's unread count.
 */
public class LoadTalkTask extends AsyncTask<Void, Void, M_TALK_USER> {
    private final UserCharActivity activity;

    public LoadTalkTask(UserCharActivity activity) {
        this.activity = activity;
    }

    @Override
    protected M_TALK_USER doInBackground(Void... params) {
        return TalkUserConverter.toTalkUser(CommonConfig.getLastO2oMessage(activity));
    }

    @Override
    protected void onPostExecute(M_TALK_USER latest) {
        if (activity.isFinishing() || activity.talkUser == null) {
            return;
        }
        if (latest != null && latest.getTalkUserId() == activity.talkUser.getTalkUserId()
                && latest.getChannel() != null && activity.channels != null) {
            activity.channels.clear();
            activity.channels.addAll(latest.getChannel());
        }
        activity.talkUser.setNoReadMsg(0);
        activity.chatAdapter.notifyDataSetChanged();
    }
}
