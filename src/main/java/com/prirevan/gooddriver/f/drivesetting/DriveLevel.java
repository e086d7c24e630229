/*
 * Holds one driving-grade record (id, date, grade) that round-trips through JSON under USH_ID,
 * USH_DATE and DST_LEVEL, plus static helpers for grades. getGradeName and getGradeDescription
 * turn a grade number into display text, and levelStatistics sorts a list of records and tallies
 * it into one int array, reading each grade through the private getLevel.
 */
package com.prirevan.gooddriver.f.drivesetting;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾驶评级
 */
public class DriveLevel extends JsonModel {
    // ---------------- 字段 ----------------
    // 记录ID
    private int ushId = 0;
    // 日期
    private Date useDate = null;
    // 评级
    private int dstLevel = 0;

    // ---------------- get/set ----------------
    final int getUshId() {
        return ushId;
    }

    /**
     * Any grade outside 1–5, including 0, gets the same text as grade 1.
     */
    public static String getGradeName(int grade) {
        switch (grade) {
            case 1:
                return "新秀";
            case 2:
                return "达人";
            case 3:
                return "精英";
            case 4:
                return "高手";
            case 5:
                return "大师";
            default:
                return "新秀";
        }
    }

    private int getLevel() {
        return dstLevel;
    }

    final Date getUseDate() {
        return useDate;
    }

    public static String getGradeDescription(int grade) {
        switch (grade) {
            case 1:
                return "初出茅庐，安全意识与驾驶技术都有待提高的优驾新秀";
            case 2:
                return "具备娴熟的驾驶技能，安全意识贯彻潜意识的优驾达人";
            case 3:
                return "掌握熟练的驾驶技能，具有强烈环保意识的优驾精英";
            case 4:
                return "精英中的精英，驾驶技能无可挑剔的优驾高手";
            case 5:
                return "各方面都处于领先水平，目标是超越自我的优驾大师";
            default:
                return "初出茅庐，安全意识与驾驶技术都有待提高的优驾新秀";
        }
    }

    /**
     * 排序后统计首条评级的连续次数与各评级次数
     */
    public static int[] levelStatistics(List<DriveLevel> list) {
        // Returns null rather than a zeroed array for null or empty input, so callers must check
        // before indexing.
        if (list == null || list.isEmpty())
            return null;
        // Sorts the caller's list in place, and the streak in levels[0] is counted in this
        // comparator's order.
        Collections.sort(list, new DriveLevelComparator());
        int[] levels = new int[7]; // [0]=首条评级连续次数, [1]~[5]=各评级次数, [6]=首条评级
        boolean status = false;
        for (DriveLevel driveLevel : list) {
            int level = driveLevel.getLevel();
            if (levels[0] == 0) { // 第一次
                levels[0]++;
                levels[6] = level;
                status = true;
            } else if (status) {
                if (level == levels[6]) {
                    levels[0]++;
                } else {
                    status = false;
                }
            }
            // A grade outside 1–5 still counts toward the streak and can become levels[6], but
            // adds to none of the per-grade counts.
            switch (level) {
                case 1:
                    levels[1]++;
                    break;
                case 2:
                    levels[2]++;
                    break;
                case 3:
                    levels[3]++;
                    break;
                case 4:
                    levels[4]++;
                    break;
                case 5:
                    levels[5]++;
                    break;
            }
        }
        return levels;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        ushId = JsonModel.getInt(jsonObject, "USH_ID", ushId);
        // No fallback is passed here, so unlike the two ints the date is replaced on every parse
        // by whatever getTime returns.
        useDate = JsonModel.getTime(jsonObject, "USH_DATE");
        dstLevel = JsonModel.getInt(jsonObject, "DST_LEVEL", dstLevel);
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("USH_ID", ushId);
            jsonObject.put("DST_LEVEL", dstLevel);
            JsonModel.putTime(jsonObject, "USH_DATE", useDate);
        } catch (JSONException e) {
            // A failed put skips the keys after it, so USH_DATE can be missing from the output.
            e.printStackTrace();
        }
    }
}
