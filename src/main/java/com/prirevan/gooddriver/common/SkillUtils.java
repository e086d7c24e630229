package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.f.drivesetting.DriveLevel;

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
}
