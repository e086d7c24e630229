package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.model.bean.USER_RANK;
import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;
import com.prirevan.gooddriver.session.RankHelper;

import java.util.ArrayList;

/**
 * The current user's place in the rank lists (see {@link RankHelper}).
 */
public class RankUtils {

    /** The current user's entry; null when the user is not in the list. */
    public static USER_RANK getUserRank(ArrayList<USER_RANK> ranks) {
        return RankHelper.findCurrentUserRank(ranks);
    }

    public static USER_RANK_MONTH findUserMonthRank(ArrayList<USER_RANK_MONTH> ranks) {
        return RankHelper.findCurrentUserMonthRank(ranks);
    }

    /** The title of a week's best list (USER_RANK_WEEK.RW_TYPE_*). */
    public static String getRankTitle(int rwType) {
        return USER_RANK_WEEK.getUserRankWeekTitle(rwType);
    }
}
