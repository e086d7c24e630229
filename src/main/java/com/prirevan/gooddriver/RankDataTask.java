package com.prirevan.gooddriver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.USER_RANK;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.UserRankLoadTask;

import java.util.List;

/**
 * Fills the rank entry (type 2) of the user page with the user's place. With useCache the place
 * kept from the last load is shown first; the ranking is then loaded from the server and kept.
 */
public class RankDataTask extends AsyncTask<Void, Void, Integer> {
    static final String PREFS = "user_rank_message";
    static final String KEY_ROW = "RANK_ROW";

    private final UserActivity activity;
    private final boolean useCache;

    public RankDataTask(UserActivity activity, boolean useCache) {
        this.activity = activity;
        this.useCache = useCache;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return useCache ? prefs(activity).getInt(KEY_ROW, 0) : 0;
    }

    @Override
    protected void onPostExecute(Integer row) {
        if (activity.isFinishing()) {
            return;
        }
        if (row > 0) {
            show(activity, row);
        }
        USER_VEHICLE vehicle = MainApp.getCurrentVehicle();
        int uvId = vehicle == null ? 0 : vehicle.getUV_ID();
        new UserRankLoadTask(0, uvId, new WebRequestListenerAdapter() {
            @Override
            public void onSucceed(Object object) {
                if (!(object instanceof List)) {
                    return;
                }
                int userId = UserUtils.getUserId();
                for (Object o : (List<?>) object) {
                    if (o instanceof USER_RANK && ((USER_RANK) o).getU_ID() == userId) {
                        int place = ((USER_RANK) o).getU_ROWNUMBER();
                        prefs(activity).edit().putInt(KEY_ROW, place).apply();
                        show(activity, place);
                        break;
                    }
                }
            }

            @Override
            public boolean isActivityFinish() {
                return activity.isFinishing();
            }
        }).start();
    }

    static void show(UserActivity activity, int place) {
        for (M_MESSAGE m : activity.messages) {
            if (m.getM_TYPE() == 2) {
                m.setM_CONTENT("您当前排名第" + place + "名");
                activity.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
