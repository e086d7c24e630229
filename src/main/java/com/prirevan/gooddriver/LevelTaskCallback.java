package com.prirevan.gooddriver;

import android.app.Activity;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.model.bean.USER_LEVEL_TASK;
import com.prirevan.gooddriver.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The level tasks from the server are kept for the next opening and shown. On the first load
 * (fromLocal) the kept tasks are shown again when the server fails.
 */
public class LevelTaskCallback extends ScreenRequestListener {
    private final UserLevelActivity activity;
    private final boolean fromLocal;

    public LevelTaskCallback(UserLevelActivity activity, boolean fromLocal) {
        super(activity);
        this.activity = activity;
        this.fromLocal = fromLocal;
    }

    @Override
    public void onSucceed(Object object) {
        ArrayList<USER_LEVEL_TASK> tasks = new ArrayList<USER_LEVEL_TASK>();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof USER_LEVEL_TASK) {
                    tasks.add((USER_LEVEL_TASK) o);
                }
            }
        }
        activity.getSharedPreferences(UserLevelTaskCacheLoadTask.PREFS, Activity.MODE_PRIVATE).edit()
                .putString(UserLevelTaskCacheLoadTask.KEY_TASKS + UserUtils.getUserId(), JsonUtil.toJson(tasks)).apply();
        activity.updateTasks(tasks);
    }

    @Override
    public void onFailed(WebResponseMessage message) {
        super.onFailed(message);
        if (fromLocal) {
            activity.updateTasks(null);
        }
    }
}
