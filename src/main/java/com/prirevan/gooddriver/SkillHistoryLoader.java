package com.prirevan.gooddriver;

import android.app.Activity;
import android.os.AsyncTask;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.model.bean.USER_SKILL_HISTORY;
import com.prirevan.gooddriver.util.JsonUtil;

import java.util.ArrayList;

/**
 * Shows the title history kept from the last load (an empty list when none is kept).
 */
public class SkillHistoryLoader extends AsyncTask<Void, Void, ArrayList<USER_SKILL_HISTORY>> {
    static final String KEY = "COMMONCONFIG_USER_SKILL_HISTORY_KEY";

    private final UserSkillActivity activity;

    public SkillHistoryLoader(UserSkillActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<USER_SKILL_HISTORY> doInBackground(Void... params) {
        String json = activity.getSharedPreferences("COMMONCONFIG", Activity.MODE_PRIVATE)
                .getString(KEY + UserUtils.getUserId(), null);
        ArrayList<USER_SKILL_HISTORY> list = json == null ? null : JsonUtil.parseList(json, USER_SKILL_HISTORY.class);
        return list == null ? new ArrayList<USER_SKILL_HISTORY>() : list;
    }

    @Override
    protected void onPostExecute(ArrayList<USER_SKILL_HISTORY> list) {
        if (!activity.isFinishing()) {
            activity.showSkillHistory(list);
        }
    }
}
