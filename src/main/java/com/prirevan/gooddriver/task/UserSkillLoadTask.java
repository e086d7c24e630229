package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_SKILL_HISTORY;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Loads the user's skill history; returns a list of USER_SKILL_HISTORY.
 */
public class UserSkillLoadTask extends WebTask {

    public UserSkillLoadTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("UserServices/GetUserSkillHistory/" + UserHelper.getUserId()), USER_SKILL_HISTORY.class);
    }
}
