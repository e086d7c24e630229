/*
 * Supplies the per-date flag for its year to YearRule.resolveDay. isHoliday returns true for
 * weekday codes 1 to 5 and false for 6 and 7, unless the month and date appear in the overrides,
 * which return a fixed result whatever the weekday is. Both year-boundary neighbours are reported
 * as false.
 */
package com.prirevan.gooddriver.calendar2;

public final class Year2017Rule extends YearRule {
    public Year2017Rule() {
        super(2017);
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
                if (date == 1 || date == 2) {
                    return false;
                } else if (date == 22) {
                    return true;
                }
                // Reached only when the earlier tests in this month have not returned.
                switch (date) {
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                        return false;
                }
            }
            break;
            case 2: {
                if (date == 1 || date == 2) {
                    return false;
                } else if (date == 4) {
                    return true;
                }
            }
            break;
            case 4: {
                if (date == 1) {
                    return true;
                } else if (date == 2 || date == 3 || date == 4) {
                    return false;
                }
            }
            break;
            case 5: {
                if (date == 1) {
                    return false;
                }
                switch (date) {
                    case 27:
                        return true;
                    case 28:
                    case 29:
                    case 30:
                        return false;
                }
            }
            break;
            case 9: {
                if (date == 30) {
                    return true;
                }
            }
            break;
            case 10: {
                if (date >= 1 && date <= 8) {
                    return false;
                }
            }
            break;
        }
        return dayOfWeek == 1 || dayOfWeek == 2 || dayOfWeek == 3 || dayOfWeek == 4 || dayOfWeek == 5;
    }
}
