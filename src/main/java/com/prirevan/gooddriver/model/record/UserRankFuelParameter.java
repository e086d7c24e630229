/*
 * Describes one fuel-consumption leaderboard as an immutable value made of a pair of bounds, a
 * period type and a vehicle-class type. The public constructors build an exact value, a range or a
 * vehicle-class board, all with no period. getUserRankFuelParameter then derives a copy tied to
 * the monthly or all-time period. From these four values the class derives a display title,
 * integer bounds in thousandths, a monthly board code and a path string.
 */
package com.prirevan.gooddriver.model.record;

import java.io.Serializable;

public class UserRankFuelParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The public constructors always give DAY_TYPE_NONE. Only the factory sets MONTH or ALL.
     */
    public static final int DAY_TYPE_NONE = -1;
    public static final int DAY_TYPE_MONTH = 0;
    public static final int DAY_TYPE_ALL = 1;

    public static final int TOP_TYPE_NONE = -1;
    public static final int TOP_TYPE_0 = 0; // 紧凑型
    public static final int TOP_TYPE_1 = 1; // 中级车
    public static final int TOP_TYPE_2 = 2;// SUV

    /**
     * Equal bounds mean a single exact value rather than a range.
     */
    private final float minpl;
    private final float maxpl;
    private final int dayType;
    private final int topType;

    public UserRankFuelParameter(float pl) {
        this(pl, pl, DAY_TYPE_NONE, TOP_TYPE_NONE);
    }

    /**
     * @param minpl 最小油耗
     * @param maxpl 最大油耗
     */
    public UserRankFuelParameter(float minpl, float maxpl) {
        this(minpl, maxpl, DAY_TYPE_NONE, TOP_TYPE_NONE);
    }

    /**
     * Private, so the period can only be set through getUserRankFuelParameter.
     */
    private UserRankFuelParameter(float minpl, float maxpl, int dayType, int topType) {
        this.minpl = minpl;
        this.maxpl = maxpl;
        this.dayType = dayType;
        this.topType = topType;
    }

    /**
     * 车型榜
     *
     * @param topType 车型
     */
    public UserRankFuelParameter(int topType) {
        // Each vehicle class gets a fixed range; for example, TOP_TYPE_1 gives 1.8 to 2.4. Any
        // other value, including TOP_TYPE_NONE, throws.
        switch (topType) {
            case TOP_TYPE_0:
                minpl = 1.6f;
                maxpl = 2.0f;
                break;
            case TOP_TYPE_1:
                minpl = 1.8f;
                maxpl = 2.4f;
                break;
            case TOP_TYPE_2:
                minpl = 1.0f;
                maxpl = 9.9f;
                break;
            default:
                throw new IllegalArgumentException("topType " + topType + " is illegal");
        }
        dayType = DAY_TYPE_NONE;
        this.topType = topType;
    }

    /**
     * Vehicle classes use their names. Otherwise the checks run in order: equal bounds, then a
     * zero minimum, then a 9.9 maximum, then a plain range. So (0, 1.7) gives "1.7L及以下", (2.6,
     * 9.9) gives "2.6L及以上" and (2.1, 2.5) gives "2.1L至2.5L". The comparisons use exact float
     * equality, so only bounds built from those same float literals match.
     */
    private String getTitle() {
        switch (topType) {
            case TOP_TYPE_0:
                return "紧凑型";
            case TOP_TYPE_1:
                return "中级车";
            case TOP_TYPE_2:
                return "SUV";
            default:
                if (minpl == maxpl)
                    return minpl + "L";

                if (minpl == 0)
                    return maxpl + "L及以下";

                if (maxpl == 9.9f)
                    return minpl + "L及以上";

                return minpl + "L至" + maxpl + "L";
        }
    }

    /**
     * Copies the bounds and vehicle class into a new object with the given period, leaving the
     * original unchanged. DAY_TYPE_NONE or any unknown value throws.
     */
    public static UserRankFuelParameter getUserRankFuelParameter(UserRankFuelParameter ufp, int dayType) {
        switch (dayType) {
            case DAY_TYPE_MONTH:
                return new UserRankFuelParameter(ufp.minpl, ufp.maxpl, DAY_TYPE_MONTH, ufp.topType);
            case DAY_TYPE_ALL:
                return new UserRankFuelParameter(ufp.minpl, ufp.maxpl, DAY_TYPE_ALL, ufp.topType);
        }

        throw new IllegalArgumentException("dayType " + dayType + " is illegal");
    }

    /**
     * Scales by 1000 and truncates, so a maximum of 2.4 gives 2400.
     */
    public int getMaxPL() {
        return (int) (maxpl * 1000);
    }

    public int getMinPL() {
        return (int) (minpl * 1000);
    }

    /**
     * Non-monthly boards give 0. For monthly boards, vehicle classes give 4 to 6, an exact value
     * gives 1 and the four fixed ranges give 7 to 10. Any other range throws
     * IllegalStateException.
     */
    public int getMonthRankType() {
        if (dayType != DAY_TYPE_MONTH)
            return 0;

        switch (topType) {
            case TOP_TYPE_0:
                return 4;
            case TOP_TYPE_1:
                return 5;
            case TOP_TYPE_2:
                return 6;
        }

        if (minpl == maxpl)
            return 1;

        if (minpl == 0 && maxpl == 1.7f)
            return 7;

        if (minpl == 1.8f && maxpl == 2.0f)
            return 8;

        if (minpl == 2.1f && maxpl == 2.5f)
            return 9;

        if (minpl == 2.6f && maxpl == 9.9f)
            return 10;

        throw new IllegalStateException("minpl is " + minpl + " and maxpl is " + maxpl);
    }

    /**
     * Valid only for an exact value; for example, 1.8 gives 1800. A range throws.
     */
    public int getMonthSamePL() {
        if (minpl == maxpl)
            return (int) (minpl * 1000);

        throw new IllegalStateException("minpl is " + minpl + " and maxpl is " + maxpl);
    }

    public String getRankTitle() {
        return getTitle() + "排行榜";
    }

    /**
     * Joins the four values, so (1.8, 2.4, DAY_TYPE_NONE, TOP_TYPE_1) gives "/1.8/2.4/-1/1".
     */
    public String getUrl() {
        return "/" + minpl + "/" + maxpl + "/" + dayType + "/" + topType;
    }

    /**
     * Returns the same text as getRankTitle.
     */
    @Override
    public String toString() {
        return getTitle() + "排行榜";
    }

}
