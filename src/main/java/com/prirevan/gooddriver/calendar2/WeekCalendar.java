/*
 * Works with day-of-week codes where 1 to 7 run from Monday to Sunday and the negated values -1 to
 * -7 are variants that getDayName labels with a suffix. getDayOfWeek turns a Calendar into such a
 * code, passing it through the matching YearRule for the years that have one. shiftDayOfWeek picks
 * the code from the flags of yesterday, today and tomorrow. The other helpers compare, step and
 * name codes while keeping their sign.
 */
package com.prirevan.gooddriver.calendar2;

import java.util.Calendar;

public final class WeekCalendar {
    private final static YearRule rules2017 = new Year2017Rule();
    private final static YearRule rules2018 = new Year2018Rule();
    private final static YearRule rules2019 = new Year2019Rule();

    public static int abs(int day) {
        return day < 0 ? -day : day;
    }

    /**
     * Compares while ignoring sign, so 3 and -3 match.
     */
    public static boolean isSameMagnitude(int daysL, int daysR) {
        return daysL == daysR || daysL == -daysR;
    }

    /**
     * Relies on isWorkday, so only the Saturday and Sunday codes of either sign count as the other
     * kind. A value of 0 or an out-of-range value counts as a workday.
     */
    public static boolean isSameDayKind(int day0, int day1) {
        return isWorkday(day0) ? isWorkday(day1) : !isWorkday(day1);
    }

    public static boolean isWorkday(int day) {
        switch (day) {
            case 6:
            case 7:
            case -6:
            case -7:
                return false;
            default:
                return true;
        }
    }

    /**
     * Wraps within the same sign: 7 goes to 1 and -7 goes to -1. Zero takes the negative branch
     * and gives -1.
     */
    public static int nextDay(int day) {
        if (day > 0) {
            return day == 7 ? 1 : (day + 1);
        } else {
            return day == -7 ? -1 : (day - 1);
        }
    }

    /**
     * Mirror of nextDay: 1 wraps to 7, -1 wraps to -7, and 0 gives 1.
     */
    public static int previousDay(int day) {
        if (day > 0) {
            return day == 1 ? 7 : (day - 1);
        } else {
            return day == -1 ? -7 : (day + 1);
        }
    }

    public static int getDayOfWeek(Calendar calendar) {
        int rc = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1 and Monday as 2, so Sunday maps to 7 and every other day to
        // its value minus 1. For example, Wednesday (4) becomes 3.
        rc = rc == Calendar.SUNDAY ? 7 : (rc - Calendar.MONDAY + 1);

        final YearRule rules;
        switch (calendar.get(Calendar.YEAR)) {
            case 2017:
                rules = rules2017;
                break;
            case 2018:
                rules = rules2018;
                break;
            case 2019:
                rules = rules2019;
                break;
            // Years without a rule keep the plain weekday code.
            default:
                return rc;
        }
        // Calendar.MONTH is zero-based, so 1 is added to match the months 1 to 12 that the rules
        // use.
        return rules.resolveDay(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), rc);
    }

    /**
     * When today's flag is true, the result is either the input code or one of -1, -2, -4 and -5,
     * depending on the neighbours. When it is false, the result is -6, -7, or an unchanged 6 or 7.
     * For example, day 6 with yesterday false, today true and tomorrow true returns -1. Codes
     * outside 1 to 7, negative ones included, throw IllegalArgumentException.
     */
    public static int shiftDayOfWeek(int day, boolean isYesterdayHoliday, boolean isTodayHoliday, boolean isTomorrowHoliday) {
        if (isTodayHoliday) {
            switch (day) {
                case 1:
                    if (isYesterdayHoliday) {
                        return isTomorrowHoliday ? -2 : -5;
                    } else {
                        return isTomorrowHoliday ? day : -5;
                    }

                case 2:
                case 3:
                case 4:
                    if (isYesterdayHoliday) {
                        return isTomorrowHoliday ? day : -5;
                    } else {
                        return isTomorrowHoliday ? -1 : -5;
                    }

                case 5:
                    if (isYesterdayHoliday) {
                        return isTomorrowHoliday ? -4 : day;
                    } else {
                        return isTomorrowHoliday ? -1 : -5;
                    }

                case 6:
                case 7:
                    if (isYesterdayHoliday) {
                        return isTomorrowHoliday ? -2 : -5;
                    } else {
                        return isTomorrowHoliday ? -1 : -5;
                    }

                default:
                    throw new IllegalArgumentException("illegal dayOfWeek " + day);
            }
        }

        switch (day) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // For weekday codes the result depends only on tomorrow's flag.
                if (isYesterdayHoliday) {
                    return isTomorrowHoliday ? -7 : -6;
                } else {
                    return isTomorrowHoliday ? -7 : -6;
                }

            case 6:
                if (isYesterdayHoliday) {
                    return isTomorrowHoliday ? -7 : day;
                } else {
                    return isTomorrowHoliday ? -7 : -6;
                }

            case 7:
                if (isYesterdayHoliday) {
                    return isTomorrowHoliday ? -7 : -6;
                } else {
                    return isTomorrowHoliday ? day : -6;
                }

            default:
                throw new IllegalArgumentException("illegal dayOfWeek " + day);
        }
    }

    /**
     * Returns null for 0 and for any value outside ±1 to ±7.
     */
    public static String getDayName(int day) {
        switch (day) {
            case -1:
                return "周一(转)";
            case -2:
                return "周二(转)";
            case -3:
                return "周三(转)";
            case -4:
                return "周四(转)";
            case -5:
                return "周五(转)";
            case -6:
                return "周六(转)";
            case -7:
                return "周日(转)";

            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            case 7:
                return "周日";
        }
        return null;
    }
}
