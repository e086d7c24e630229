/*
 * Builds spoken Chinese announcements about the current drive. buildAnnouncementFromData picks a
 * float for a report type from a DrivingRecorder's trip totals or live parameters and passes it to
 * buildAnnouncement. That method turns the value into text, or returns null when CheckItem rejects
 * it. Types 1 to 7 cover distance, fuel use per hundred kilometres, clock time, cost, driving
 * time, speed and water temperature.
 */
package com.prirevan.gooddriver.speech.recognition.report;

import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.obd.command.CheckItem;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.util.ChineseNumber;
import com.prirevan.gooddriver.util.NumberFormatter;

/**
 * 行车信息格式化
 */
public class DrivingInfoFormatter {

    /**
     * Rounds with formatShortest2, then spells the result in Chinese numerals. Fuel use and cost
     * use this path, while distance, speed and temperature use formatWhole.
     */
    private static String formatValue(float value) {
        return ChineseNumber.toChineseNumber(NumberFormatter.formatShortest2(value));
    }

    /**
     * For every type except 3, returns null when CheckItem.isValidValue rejects data. Type 3
     * ignores data and reads the system clock.
     */
    public static String buildAnnouncement(int reportType, float data) {
        String result;
        switch (reportType) {
            case 1:
                if (CheckItem.isValidValue(data)) {
                    result = "驾驶里程" + NumberFormatter.formatWhole(data) + "公里";
                } else {
                    result = null;
                }
                break;
            case 2:
                if (CheckItem.isValidValue(data)) {
                    result = "当前百公里油耗" + formatValue(data);
                } else {
                    result = null;
                }
                break;
            case 3:
                result = "当前时间" + TimeUtils.formatClockTimeChinese(System.currentTimeMillis());
                break;
            case 4:
                if (CheckItem.isValidValue(data)) {
                    result = "驾驶费用" + formatValue(data) + "元";
                } else {
                    result = null;
                }
                break;
            case 5:
                if (CheckItem.isValidValue(data)) {
                    // The cast truncates toward zero, so 125.9 becomes 125 before
                    // formatDurationChinese sees it.
                    result = "当前驾驶时长为" + TimeUtils.formatDurationChinese((int) data);
                } else {
                    result = null;
                }
                break;
            case 6:
                if (CheckItem.isValidValue(data)) {
                    result = "当前车速为" + NumberFormatter.formatWhole(data);
                } else {
                    result = null;
                }
                break;
            case 7:
                if (CheckItem.isValidValue(data)) {
                    result = "当前水温" + NumberFormatter.formatWhole(data);
                } else {
                    result = null;
                }
                break;
            default:
                // Reached for any type outside 1..7, for example 0 or 8.
                throw new UnsupportedOperationException();
        }

        return result;
    }

    /**
     * A null recorder yields null without throwing. A non-null recorder with an unsupported type
     * still throws, because the default branch only supplies a value before buildAnnouncement
     * runs.
     */
    public static String buildAnnouncementFromData(int reportType, DrivingRecorder drivingData) {
        String result;

        if (drivingData != null) {
            float value;
            switch (reportType) {
                case 1:
                    value = drivingData.getTrip().getDistance();
                    break;
                case 2:
                    value = drivingData.getTrip().getAverageFuel();
                    break;
                case 3:
                    // Placeholder only; buildAnnouncement never reads data for type 3.
                    value = -1; // 当前时间
                    break;
                case 4:
                    value = drivingData.getTrip().getFuelCost();
                    break;
                case 5:
                    value = drivingData.getTrip().getDrivingTime();
                    break;
                case 6:
                    value = drivingData.getParams().getValue(-269);
                    break;
                case 7:
                    // When the flag is absent, uses the same constant as the default branch and
                    // leaves the outcome to buildAnnouncement's validity check.
                    if (drivingData.getParams().hasFlag(261)) {
                        value = drivingData.getParams().getValue(261);
                    } else {
                        value = -999999;
                    }
                    break;
                default:
                    value = -999999;
                    break;
            }

            result = buildAnnouncement(reportType, value);
        } else {
            result = null;
        }

        return result;
    }
}
