/*
 * Follows the same scheme as the other year rules for its own year: a weekday default of true for
 * codes 1 to 5, overridden by listed dates in several months. Its overrides include entries at the
 * very end of month 12. The last day's flag therefore comes from this table, while the following
 * day, reached through isYearEndHoliday, is always false.
 */
package com.prirevan.gooddriver.calendar2;

public final class Year2018Rule extends YearRule {
    public Year2018Rule() {
        super(2018);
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
        switch (month) {
            case 1: {
                if (date == 1) {
                    return false;
                }
            }
            break;
            case 2: {
                if (date == 11 || date == 24) {
                    return true;
                }
                switch (date) {
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                        return false;
                }
            }
            break;
            case 4: {
                if (date == 5 || date == 6 || date == 7) {
                    return false;
                } else if (date == 8) {
                    return true;
                }
                switch (date) {
                    case 28:
                        return true;
                    case 29:
                    case 30:
                        return false;
                }
            }
            break;
            case 5: {
                if (date == 1) {
                    return false;
                }
            }
            break;
            case 6: {
                switch (date) {
                    case 16:
                    case 17:
                    case 18:
                        return false;
                }
            }
            break;
            case 9: {
                if (date == 29 || date == 30) {
                    return true;
                }
                switch (date) {
                    case 22:
                    case 23:
                    case 24:
                        return false;
                }
            }
            break;
            case 10: {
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
            case 12: {
                if (date == 29) {
                    return true;
                } else if (date == 31) {
                    return false;
                }
            }
            break;
        }
        return dayOfWeek == 1 || dayOfWeek == 2 || dayOfWeek == 3 || dayOfWeek == 4 || dayOfWeek == 5;
    }
}
