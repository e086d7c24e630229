package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.model.bean.USER_LEVEL_TASK;
import com.prirevan.gooddriver.util.JsonUtil;

import java.util.ArrayList;

/**
 * Shows the level tasks kept from the last load (an empty list when none are kept).
 */
public class UserLevelTaskCacheLoadTask extends AsyncTask<Void, Void, ArrayList<USER_LEVEL_TASK>> {
    static final String PREFS = "COMMONCONFIG";
    static final String KEY_TASKS = "COMMONCONFIG_USER_LEVEL_TASK_KEY";

    private final UserLevelActivity activity;

    public UserLevelTaskCacheLoadTask(UserLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<USER_LEVEL_TASK> doInBackground(Void... params) {
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        String json = sp.getString(KEY_TASKS + UserUtils.getUserId(), null);
        ArrayList<USER_LEVEL_TASK> tasks = json == null ? null : JsonUtil.parseList(json, USER_LEVEL_TASK.class);
        return tasks == null ? new ArrayList<USER_LEVEL_TASK>() : tasks;
    }

    @Override
    protected void onPostExecute(ArrayList<USER_LEVEL_TASK> tasks) {
        if (!activity.isFinishing()) {
            activity.updateTasks(tasks);
        }
    }
}
