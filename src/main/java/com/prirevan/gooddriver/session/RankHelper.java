/*
 * Finds the logged-in user's entry in the overall, monthly or weekly rank lists. Each lookup
 * returns the first entry whose U_ID equals UserHelper.getUserId(). It returns null for a null or
 * empty list, or when no entry matches.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.model.bean.USER_RANK;
import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;
import com.prirevan.gooddriver.model.local.PowerLevelRange;

import java.util.List;

public class RankHelper {
    public static USER_RANK findCurrentUserRank(List<USER_RANK> rankList) {
        if (rankList == null || rankList.isEmpty()) {
            return null;
        }

        // getUserId returns 0 when no user is logged in, so in that case an entry whose U_ID is 0
        // would be the one that matches.
        int userId = UserHelper.getUserId();
        for (USER_RANK userRank : rankList) {
            if (userId == userRank.getU_ID()) {
                return userRank;
            }
        }
        return null;
    }

    public static USER_RANK_MONTH findCurrentUserMonthRank(List<USER_RANK_MONTH> rankList) {
        if (rankList == null || rankList.isEmpty()) {
            return null;
        }

        int userId = UserHelper.getUserId();
        // The same first-match scan as findCurrentUserRank, over monthly entries.
        for (USER_RANK_MONTH userRank : rankList) {
            if (userId == userRank.getU_ID()) {
                return userRank;
            }
        }
        return null;
    }

    public static USER_RANK_WEEK findCurrentUserWeekRank(List<USER_RANK_WEEK> rankList) {
        if (rankList == null || rankList.isEmpty()) {
            return null;
        }

        int userId = UserHelper.getUserId();
        // The same first-match scan again, over weekly entries.
        for (USER_RANK_WEEK userRank : rankList) {
            if (userId == userRank.getU_ID()) {
                return userRank;
            }
        }
        return null;
    }

    public static USER_RANK_MONTH findMonthRankFromLocal(PowerLevelRange range) {
        return null;
    }
}
