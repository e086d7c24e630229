package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.USER_RANK;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranking from the server replace the list; the pull-to-refresh ends.
 */
public class RankLevelLoadCallback extends ScreenRequestListener {
    private final UserRankLevelActivity activity;

    public RankLevelLoadCallback(UserRankLevelActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        ArrayList<USER_RANK> list = new ArrayList<USER_RANK>();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof USER_RANK) {
                    list.add((USER_RANK) o);
                }
            }
        }
        UserRankLevelActivity.setRanks(activity, list);
    }

    @Override
    public void onPostExecute() {
        activity.listView.onRefreshComplete();
        activity.updateEmptyView();
    }
}
