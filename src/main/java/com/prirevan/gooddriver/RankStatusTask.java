package com.prirevan.gooddriver;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.prirevan.gooddriver.model.bean.M_MESSAGE;

/**
 * Marks the rank entry (type 2) of the user page unread when the user's place changed since it
 * was last shown, and remembers the place now shown.
 */
public class RankStatusTask extends AsyncTask<Void, Void, Boolean> {
    private static final String KEY_SHOWN = "RANK_SHOWN";

    private final UserActivity activity;

    public RankStatusTask(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        SharedPreferences prefs = RankDataTask.prefs(activity);
        int row = prefs.getInt(RankDataTask.KEY_ROW, 0);
        int shown = prefs.getInt(KEY_SHOWN, 0);
        prefs.edit().putInt(KEY_SHOWN, row).apply();
        return row == shown;
    }

    @Override
    protected void onPostExecute(Boolean read) {
        if (activity.isFinishing()) {
            return;
        }
        for (M_MESSAGE m : activity.messages) {
            if (m.getM_TYPE() == 2) {
                m.setM_ISREAD_LOCAL(read);
                activity.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
