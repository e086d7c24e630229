package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.data.system.NetworkApi;
import com.prirevan.gooddriver.model.bean.SYSTEM_MESSAGE;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the system notices kept on the phone (those pushed to it) into the notice center.
 */
public class NoticeLoadTask extends AsyncTask<Void, Void, List<SYSTEM_MESSAGE>> {
    private final NoticeCenterActivity activity;

    public NoticeLoadTask(NoticeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<SYSTEM_MESSAGE> doInBackground(Void... params) {
        return NetworkApi.getSystemMessages();
    }

    @Override
    protected void onPostExecute(List<SYSTEM_MESSAGE> messages) {
        if (activity.isFinishing()) {
            return;
        }
        activity.messages.clear();
        if (messages != null) {
            activity.messages.addAll(messages);
        }
        activity.refresh();
    }
}
