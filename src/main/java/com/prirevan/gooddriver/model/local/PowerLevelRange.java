/*
 * Describes a power-level bracket (exact, custom or one of three preset categories) together with
 * a rank and a type. It yields integer bounds scaled by 1000, a leaderboard title, a string key
 * and a rank number. Instances are immutable, and withDayType derives a copy with rank 0 or 1.
 */
package com.prirevan.gooddriver.model.local;

import com.prirevan.gooddriver.util.FloatFormatter;

import java.io.Serializable;

public class PowerLevelRange implements Serializable {
    private final float minPl;
    private final float maxPl;
    private final int rank;
    private final int type;

    public PowerLevelRange(float minPl, float maxPl) {
        // Custom ranges use -1 for both rank and type, so they fall to the bound-based branches of
        // getTypeName and getRank.
        this(minPl, maxPl, -1, -1);
    }

    public PowerLevelRange(float exactPl) {
        this(exactPl, exactPl);
    }

    public PowerLevelRange(int topType) {
        super();
        // Only topType 0, 1 and 2 are accepted, each with a fixed bracket; 2 spans 1.0 to 9.9, and
        // any other value throws.
        switch (topType) {
            case 0:
                this.minPl = 1.6f;
                this.maxPl = 2.0f;
                break;
            case 1:
                this.minPl = 1.8f;
                this.maxPl = 2.4f;
                break;
            case 2:
                this.minPl = 1.0f;
                this.maxPl = 9.9f;
                break;
            default:
                throw new IllegalArgumentException("topType " + topType + " is illegal");
        }
        this.rank = -1;
        this.type = topType;
    }

    private PowerLevelRange(float minPl, float maxPl, int rank, int type) {
        super();
        this.minPl = minPl;
        this.maxPl = maxPl;
        this.rank = rank;
        this.type = type;
    }

    /**
     * Types 0 to 2 return fixed category labels; otherwise the label is built from the bounds, for
     * example 1.6 and 1.6 give "1.6L", while a 0 minimum or a 9.9 maximum adds an open-ended
     * suffix to the other bound.
     */
    private String getTypeName() {
        switch (type) {
            case 0:
                return "紧凑型";
            case 1:
                return "中级车";
            case 2:
                return "SUV";
        }
        if (minPl == maxPl)
            return (minPl + "L");
        if (minPl == 0)
            return ((maxPl + "L") + "及以下");
        if (maxPl == 9.9f)
            return ((minPl + "L") + "及以上");
        return (minPl + "L") + "至" + maxPl + "L";
    }

    public int getMaxValue() {
        // Scales to an integer in thousandths, so a maximum of 2.0 gives 2000.
        return (int) (maxPl * 1000);
    }

    /**
     * Valid only for exact ranges; the level is divided by 1000 and formatted to one decimal by
     * FloatFormatter before the exact float comparison, so 1600 is compared as 1.6.
     */
    public boolean isMatch(int powerLevel) {
        if (minPl != maxPl)
            throw new IllegalStateException("minpl is " + minPl + " and maxpl is " + maxPl);
        return minPl == FloatFormatter.formatOneDecimal(powerLevel / 1000.0f);
    }

    public int getMinValue() {
        return (int) (minPl * 1000);
    }

    /**
     * Only a rank-0 copy made by withDayType returns a non-zero rank. Preset types map to 4, 5 and
     * 6, exact ranges to 1, and four fixed brackets to 7 to 10; any other custom bracket throws.
     * For example, a 1.8 to 2.0 custom range with rank 0 gives 8.
     */
    public int getRank() {
        if (rank == 0) {
            switch (type) {
                case 0:
                    return 4;
                case 1:
                    return 5;
                case 2:
                    return 6;
                default:
                    if (minPl == maxPl)
                        return 1;
                    if (minPl == 0 && maxPl == 1.7f)
                        return 7;
                    if (minPl == 1.8f && maxPl == 2.0f)
                        return 8;
                    if (minPl == 2.1f && maxPl == 2.5f)
                        return 9;
                    if (minPl == 2.6f && maxPl == 9.9f)
                        return 10;
                    throw new IllegalStateException("minpl is " + minPl + " and maxpl is " + maxPl);
            }
        }
        return 0;
    }

    public int getExactValue() {
        if (minPl != maxPl)
            throw new IllegalStateException("minpl is " + minPl + " and maxpl is " + maxPl);
        return (int) (minPl * 1000);
    }

    public String getBoardTitle() {
        return getTypeName() + "排行榜";
    }

    public String toKey() {
        // For preset 0 this gives "/1.6/2.0/-1/0", so ranges that differ only in rank get
        // different keys.
        return "/" + minPl + "/" + maxPl + "/" + rank + "/" + type;
    }

    @Override
    public String toString() {
        return getTypeName() + "排行榜";
    }

    /**
     * Keeps the source's bounds and type but replaces its rank with the day type; only 0 and 1 are
     * accepted.
     */
    public static PowerLevelRange withDayType(PowerLevelRange source, int dayType) {
        switch (dayType) {
            case 0:
                return new PowerLevelRange(source.minPl, source.maxPl, 0, source.type);
            case 1:
                return new PowerLevelRange(source.minPl, source.maxPl, 1, source.type);
        }
        throw new IllegalArgumentException("dayType " + dayType + " is illegal");
    }


}
