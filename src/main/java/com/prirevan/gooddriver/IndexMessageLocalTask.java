package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.model.bean.M_MESSAGE;

import java.util.ArrayList;

/**
 * Shows the messages kept from the last load (sorted newest first).
 */
public class IndexMessageLocalTask extends AsyncTask<Void, Void, ArrayList<M_MESSAGE>> {
    private final IndexMessageActivity activity;

    public IndexMessageLocalTask(IndexMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<M_MESSAGE> doInBackground(Void... params) {
        synchronized (IndexMessageLoadListener.LAST) {
            return new ArrayList<M_MESSAGE>(IndexMessageLoadListener.LAST);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<M_MESSAGE> messages) {
        if (activity.isFinishing()) {
            return;
        }
        activity.messages.clear();
        activity.messages.addAll(messages);
        IndexMessageActivity.showMessages(activity);
    }
}
