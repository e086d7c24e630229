package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.f.drivesetting.DriveLevel;
import com.prirevan.gooddriver.model.bean.USER_SKILL_HISTORY;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The driving skill levels 1..5 of the older screens (names see {@link DriveLevel#getGradeName}).
 */
public class SkillUtils {

    public static String getSkillLevelName(int level) {
        return DriveLevel.getGradeName(level);
    }

    /** The level whose name is the title; 0 for an unknown title. */
    public static int getSkillLevelCode(String title) {
        if (title == null)
            return 0;
        for (int level = 1; level <= 5; level++) {
            if (title.equals(DriveLevel.getGradeName(level)))
                return level;
        }
        return 0;
    }

    /** The badge of the level; levels other than 2..5 show the level 1 badge. */
    public static int getSkillIconRes(int level) {
        switch (level) {
            case 2:
                return R.drawable.user_skill2_sel;
            case 3:
                return R.drawable.user_skill3_sel;
            case 4:
                return R.drawable.user_skill4_sel;
            case 5:
                return R.drawable.user_skill5_sel;
            default:
                return R.drawable.user_skill1_sel;
        }
    }

    /**
     * Counts the history: [1]..[5] the times each level was earned; [0] how many of the latest
     * entries in a row have the newest entry's level (0 unless at least two), [6] that level.
     * Null for a null history.
     */
    public static int[] countSkillLevels(ArrayList<USER_SKILL_HISTORY> history) {
        if (history == null)
            return null;
        int[] result = new int[7];
        List<USER_SKILL_HISTORY> sorted = new ArrayList<>(history);
        // Newest first; entries without a date go last.
        Collections.sort(sorted, new Comparator<USER_SKILL_HISTORY>() {
            @Override
            public int compare(USER_SKILL_HISTORY a, USER_SKILL_HISTORY b) {
                Date da = a.getUSH_DATE();
                Date db = b.getUSH_DATE();
                if (da == null || db == null)
                    return da == null ? (db == null ? 0 : 1) : -1;
                return db.compareTo(da);
            }
        });
        for (USER_SKILL_HISTORY item : sorted) {
            int level = item.getDST_LEVEL();
            if (level >= 1 && level <= 5)
                result[level]++;
        }
        if (!sorted.isEmpty()) {
            int level = sorted.get(0).getDST_LEVEL();
            int streak = 0;
            for (USER_SKILL_HISTORY item : sorted) {
                if (item.getDST_LEVEL() != level)
                    break;
                streak++;
            }
            result[0] = streak >= 2 ? streak : 0;
            result[6] = level;
        }
        return result;
    }
}
