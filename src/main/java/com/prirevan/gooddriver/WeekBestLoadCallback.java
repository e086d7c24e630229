package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;

import java.util.ArrayList;
import java.util.List;

/**
 * The weekly best list from the server replace the list; the pull-to-refresh ends.
 */
public class WeekBestLoadCallback extends ScreenRequestListener {
    private final UserRankWeekBestDetailActivity activity;

    public WeekBestLoadCallback(UserRankWeekBestDetailActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        ArrayList<USER_RANK_WEEK> list = new ArrayList<USER_RANK_WEEK>();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof USER_RANK_WEEK) {
                    list.add((USER_RANK_WEEK) o);
                }
            }
        }
        UserRankWeekBestDetailActivity.setRanks(activity, list);
    }

    @Override
    public void onPostExecute() {
        activity.listView.onRefreshComplete();
        activity.updateEmptyView();
    }
}
