/*
 * Follows the same scheme as the other year rules for its own year. isHoliday starts from true for
 * weekday codes 1 to 5 and false for 6 and 7, and replaces that with a fixed result for each date
 * listed under its month. Both year-boundary neighbours are reported as false.
 */
package com.prirevan.gooddriver.calendar2;

public final class Year2019Rule extends YearRule {
    public Year2019Rule() {
        super(2019);
    }

    @Override
    protected boolean isYearStartHoliday() {
        return false;
    }

    @Override
    protected boolean isYearEndHoliday() {
        return false;
    }

    @Override
    protected boolean isHoliday(int month, int date, int dayOfWeek) {
        // Because resolveDay also asks about neighbouring days, an override here changes the
        // yesterday and tomorrow flags of the days on either side, even across month boundaries.
        switch (month) {
            case 1: {
                if (date == 1) {
                    return false;
                }
            }
            break;
            case 2: {
                if (date == 2 || date == 3) {
                    return true;
                }
                switch (date) {
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        return false;
                }
            }
            break;
            case 4: {
                if (date == 5 || date == 6 || date == 7) {
                    return false;
                } else if (date == 28) {
                    return true;
                }
            }
            break;
            case 5: {
                if (date == 1 || date == 2 || date == 3 || date == 4) {
                    return false;
                } else if (date == 5) {
                    return true;
                }
            }
            break;
            case 6: {
                if (date == 7 || date == 8 || date == 9) {
                    return false;
                }
            }
            break;
            case 9: {
                if (date == 29) {
                    return true;
                }
                switch (date) {
                    case 13:
                    case 14:
                    case 15:
                        return false;
                }
            }
            break;
            case 10: {
                if (date == 12) {
                    return true;
                }
                switch (date) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        return false;
                }
            }
            break;
        }
        return dayOfWeek == 1 || dayOfWeek == 2 || dayOfWeek == 3 || dayOfWeek == 4 || dayOfWeek == 5;
    }
}
