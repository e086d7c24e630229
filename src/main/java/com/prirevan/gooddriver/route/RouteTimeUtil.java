package com.prirevan.gooddriver.route;

/**
 * 实用工具
 */

public class RouteTimeUtil {

    /**
     * 小时、分钟转成分钟
     * @param hour 小时
     * @param minute 分钟
     * @return 分钟
     */
    public static int toMinutes(int hour,int minute){
        // There is no range check: 1 hour and 75 minutes gives 135, and negative values pass
        // straight through.
        return hour * 60 + minute;  // 将xx小时toMinute后 加上xx分钟：1小时15分钟 => 1 * 60 + 15
    }
}
