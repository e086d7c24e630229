package com.prirevan.gooddriver;

import android.app.Activity;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.model.bean.USER_SKILL_HISTORY;
import com.prirevan.gooddriver.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's title history from the server is kept for the next opening and shown.
 */
public class SkillHistoryListener extends ScreenRequestListener {
    private final UserSkillActivity activity;

    public SkillHistoryListener(UserSkillActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        ArrayList<USER_SKILL_HISTORY> list = new ArrayList<USER_SKILL_HISTORY>();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof USER_SKILL_HISTORY) {
                    list.add((USER_SKILL_HISTORY) o);
                }
            }
        }
        activity.getSharedPreferences("COMMONCONFIG", Activity.MODE_PRIVATE).edit()
                .putString(SkillHistoryLoader.KEY + UserUtils.getUserId(), JsonUtil.toJson(list)).apply();
        activity.showSkillHistory(list);
    }
}
