/*
 * Helpers for route data: finding a route by id, reading a route's analysis result and score
 * without null checks at the call site, and picking and merging date lists. mergeDates builds one
 * date list from grouped dates, a required date and extra trace dates, adding trace dates only for
 * days not already present.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.bean.ROUTE_SCORE;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 行程帮助类
 */
public class RouteHelper {

    /**
     * Returns the first route whose LR_ID equals id, or null for a null list, an empty list or no
     * match.
     */
    public static ROUTE findRouteById(int id, List<ROUTE> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        for (ROUTE route : list) {
            if (id == route.getLR_ID()) {
                return route;
            }
        }
        return null;
    }

    /**
     * 获取行程分析结果，如果为空创建一个返回
     *
     * @param route 行程信息
     * @return 行程分析结果
     */
    public static ROUTE_ANALYZE_RESULT getAnalyzeResultOrEmpty(ROUTE route) {
        // The empty result created here is not set on the route, so each call for a route without
        // one gives a new object.
        ROUTE_ANALYZE_RESULT result = route.getROUTE_ANALYZE_RESULT();
        if (result == null) {
            result = new ROUTE_ANALYZE_RESULT();
        }
        return result;
    }

    /**
     * 找到同一天的日期
     *
     * @param time  时间
     * @param dates 日期列表
     * @return 同一天的日期，没有则返回列表中的第一个
     */
    public static Date findMatchingDate(long time, List<Date> dates) {
        // With an empty list, the time itself is wrapped as a Date; otherwise, when no entry
        // shares a day with it, the first entry is returned even though its day differs.
        if (dates.isEmpty()) {
            return new Date(time);
        }

        for (Date date : dates) {
            if (DateUtils.isSameDay(time, date.getTime())) {
                return date;
            }
        }
        return dates.get(0);
    }

    /**
     * 合并日期
     *
     * @param dataList       日期分组列表
     * @param geoTraceList   追加的日期列表
     * @param maintainedDate 需要包含的日期
     * @return 合并后的日期列表
     */
    public static List<Date> mergeDates(List<List<Date>> dataList, List<Date> geoTraceList, Date maintainedDate) {
        List<Date> list = new ArrayList<>();
        if (dataList != null) {
            boolean isContainMaintainedDate = false;
            for (List<Date> dates : dataList) {
                // Duplicates are removed only within a group, by Date equality; groups [[d1, d1],
                // [d1]] give d1 twice.
                List<Date> sameDates = new ArrayList<>();
                for (Date date : dates) {
                    if (sameDates.contains(date)) {
                        continue;
                    }
                    sameDates.add(date);
                    list.add(date);

                    // The same-day check stops once any date has matched the required date.
                    if (maintainedDate == null || isContainMaintainedDate) {
                        continue;
                    }

                    // 检查是否包含指定日期
                    isContainMaintainedDate = DateUtils.isSameDay(date.getTime(), maintainedDate.getTime());
                }
            }
            // The required date is added only when dataList is non-null, so with a null dataList
            // it is dropped.
            if (maintainedDate != null && !isContainMaintainedDate) {
                list.add(maintainedDate);
            }
        }
        if (geoTraceList != null) {
            // 只添加不在同一天的日期
            for (Date date : geoTraceList) {
                long time = date.getTime();

                boolean isContain = false;
                for (Date date2 : list) {
                    // Because the list grows inside the outer loop, two trace dates on the same
                    // new day add only the first.
                    if (!DateUtils.isSameDay(time, date2.getTime())) {
                        continue;
                    }
                    isContain = true;
                    break;
                }
                if (!isContain) {
                    list.add(new Date(time));
                }
            }
        }
        // Sorting comes last, so the order built above does not affect the result.
        Collections.sort(list, new DateDescComparator());
        return list;
    }

    /**
     * 获取行程评分，为空时创建一个。
     * 评分类型为 0 时使用行程上的分数
     *
     * @param route 行程信息
     * @return 创建新的评分或者之前赋值的评分
     */
    public static ROUTE_SCORE getRouteScoreOrDefault(ROUTE route) {
        ROUTE_SCORE routeScore = route.getROUTE_SCORE();
        if (routeScore == null) {
            routeScore = new ROUTE_SCORE();
        }
        // The route's own scores overwrite the score's fields in place, changing the object held
        // by the route when one exists; the new score created above is not set on the route.
        if (routeScore.getRS_TYPE() == 0) {
            routeScore.setRS_OVERALL(route.getR_TOTALSCORE());
            routeScore.setRS_SAFE(route.getR_SAFE());
            routeScore.setRS_ECONOMIC(route.getR_ECONOMIC());
            routeScore.setRS_GREEN(route.getR_GREEN());
        }
        return routeScore;
    }

}
