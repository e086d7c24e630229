package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;
import com.prirevan.gooddriver.session.UserHelper;

import java.util.List;

/**
 * The logged-in user's place in the rankings.
 */
public class RankWeekUtils {

    /** The logged-in user's entry of the weekly ranking, or null when the user is not on it. */
    public static USER_RANK_WEEK findCurrentUserEntry(List<USER_RANK_WEEK> list) {
        if (list == null) return null;
        int userId = UserHelper.getUserId();
        for (USER_RANK_WEEK item : list) {
            if (item != null && item.getU_ID() == userId) return item;
        }
        return null;
    }
}
