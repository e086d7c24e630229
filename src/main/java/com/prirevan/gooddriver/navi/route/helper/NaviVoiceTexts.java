/*
 * Builds spoken Chinese prompts from a NaviRoute for recommendations, alternatives, refreshes,
 * line switches and deviations, and compares routes to tell whether a new recommendation differs.
 * Most builders return null for a null route or when isTimeUnder300 holds, logging the skip
 * through RecommendLog; buildTipMessage and buildRoadMessage skip only when naviDialog is set.
 * Each route message ends with an arrival clock time from timeAfterNow. Several also list the
 * route's segments through getNameWithDescription, each followed by a comma.
 */
package com.prirevan.gooddriver.navi.route.helper;

import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.calendar2.NaviRoad;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.tool.TimeUtils;

import java.util.List;

public class NaviVoiceTexts {

    /**
     * Seconds are turned into milliseconds and added to the current time, so 600 gives the clock
     * time ten minutes from now, formatted by TimeUtils.
     */
    private static String timeAfterNow(int elapsedSeconds) {
        return TimeUtils.formatClockTimeChinese(System.currentTimeMillis() + elapsedSeconds * 1000);
    }

    public static String buildRecommendMessage(NaviRoute naviRoute) {
        if (naviRoute == null) return null;
        if (naviRoute.isTimeUnder300()) {
            logSkipped("getRecommendLineMessage");
            return null;
        }
        String naviText = naviRoute.getDisplayName();
        // Without a display name there is nothing to recommend, so null is returned even for a
        // valid route.
        if (naviText != null) {
            naviText = "重新推荐走" + naviText + "，";
            List<NaviRoad> naviNextRoads = naviRoute.getImmediateSegments();
            // A null segment list adds nothing and an empty one adds the all-clear phrase;
            // otherwise each segment's name and description is appended with a trailing comma.
            if (naviNextRoads != null) {
                if (naviNextRoads.isEmpty()) {
                    naviText += "路况整体畅通，";
                } else {
                    naviText += "其中、";
                    for (NaviRoad road : naviNextRoads) {
                        naviText += road.getNameWithDescription() + "，";
                    }
                }
            }
            naviText += "预计" + timeAfterNow(naviRoute.getAllTime()) + "到达。";
            return naviText;
        }
        return null;
    }

    /**
     * useTime is the time saved, formatted by USER_NAVI.formatTime, while the arrival time still
     * comes from the route's own getAllTime.
     */
    public static String buildAnotherLineMessage(NaviRoute naviRoute, int useTime) {
        if (naviRoute == null) return null;
        if (naviRoute.isTimeUnder300()) {
            logSkipped("getAnotherLineMessage");
            return null;
        }
        String naviText = naviRoute.getDisplayName();
        if (naviText != null) {
            naviText = "可考虑走" + naviText + "，时间快" + USER_NAVI.formatTime(useTime)
                    + "，预计" + timeAfterNow(naviRoute.getAllTime()) + "到达。";
            return naviText;
        }
        return null;
    }

    public static String buildTipMessage(NaviRoute naviRoute, boolean naviTraffic, boolean naviDialog) {
        if (naviRoute == null) return null;
        // Here the short-route skip applies only when naviDialog is true, so without it even a
        // route under the limit gets a message.
        if (naviDialog && naviRoute.isTimeUnder300()) {
            logSkipped("getRecommendMessage");
            return null;
        }
        String naviText = "小优";
        // naviTraffic only inserts an extra word after the fixed prefix; the destination clause is
        // added only when the route has a name.
        if (naviTraffic) {
            naviText += "路况";
        }
        naviText += "提醒:";
        if (naviRoute.getName() != null) {
            naviText += "前往" + naviRoute.getName() + "，";
        }
        naviText += "要" + USER_NAVI.formatTime(naviRoute.getAllTime()) + "，";
        List<NaviRoad> naviNextRoads = naviRoute.getImmediateSegments();
        if (naviNextRoads != null) {
            if (naviNextRoads.isEmpty()) {
                naviText += "路况整体畅通，";
            } else {
                naviText += "其中、";
                for (NaviRoad road : naviNextRoads) {
                    naviText += road.getNameWithDescription() + "，";
                }
            }
        }
        naviText += "预计" + timeAfterNow(naviRoute.getAllTime()) + "到达。";
        return naviText;
    }

    /**
     * Joins each road's name and description with the enumeration comma and ends with a full stop,
     * so roads A and B give "A、B。". An empty list gives the fixed all-clear sentence, and null
     * gives null.
     */
    public static String joinRoadNames(List<NaviRoad> naviRoads) {
        if (naviRoads == null) return null;
        StringBuilder sb = null;
        for (NaviRoad naviRoad : naviRoads) {
            // The builder is created on the first road, so a separator goes only between roads,
            // and a builder that is still null marks an empty list.
            if (sb == null) {
                sb = new StringBuilder();
            } else {
                sb.append("、");
            }
            sb.append(naviRoad.getNameWithDescription());
        }
        if (sb != null) {
            sb.append("。");
            return sb.toString();
        } else {
            return "前方路况畅通。";
        }
    }

    /**
     * Logs the calling builder's name with a note that routes under five minutes are not
     * announced.
     */
    private static void logSkipped(String from) {
        RecommendLog.log(from + " 算路时间小于5分钟，不播报");
    }

    /**
     * Routes match when both immediate segment lists are null, or when the lists have equal size
     * and equal getName2 values in the same order. A null name in the second route's list fails
     * the match, and a null first route never matches.
     */
    public static boolean isSameRecommendation(NaviRoute naviRoute1, NaviRoute naviRoute2) {
        if (naviRoute1 == null) return false;
        List<NaviRoad> names1 = naviRoute2.getImmediateSegments();
        List<NaviRoad> names2 = naviRoute1.getImmediateSegments();
        if (names1 == null && names2 == null) return true;
        if (names1 == null || names2 == null) return false;
        if (names1.size() != names2.size()) return false;
        for (int i = 0; i < names1.size(); i++) {
            String name1 = names1.get(i).getName2();
            if (name1 == null) return false;
            if (!name1.equals(names2.get(i).getName2())) return false;
        }
        return true;
    }

    /**
     * Lists segments from getSegmentsWithin6km instead of getImmediateSegments.
     */
    public static String buildRefreshMessage(NaviRoute naviRoute) {
        if (naviRoute == null) return null;
        if (naviRoute.isTimeUnder300()) {
            logSkipped("getRecommendRefreshMessage");
            return null;
        }
        String naviText = null;
        List<NaviRoad> naviNextRoads = naviRoute.getSegmentsWithin6km();
        if (naviNextRoads != null) {
            if (naviNextRoads.isEmpty()) {
                naviText = "当前路况畅通，";
            } else {
                naviText = "前方、";
                for (NaviRoad road : naviNextRoads) {
                    naviText += road.getNameWithDescription() + "，";
                }
            }
        }
        // With a null segment list the text starts empty, so the message is just the arrival time
        // rather than beginning with "null".
        if (naviText == null) {
            naviText = "";
        }
        naviText += "预计" + timeAfterNow(naviRoute.getAllTime()) + "到达。";
        return naviText;
    }

    /**
     * Same as buildTipMessage, plus a via clause with the display name when there is one.
     */
    public static String buildRoadMessage(NaviRoute naviRoute, boolean naviTraffic, boolean naviDialog) {
        if (naviRoute == null) return null;
        if (naviDialog && naviRoute.isTimeUnder300()) {
            logSkipped("getRoadMessage");
            return null;
        }
        String naviText = "小优";
        if (naviTraffic) {
            naviText += "路况";
        }
        naviText += "提醒:";
        if (naviRoute.getName() != null) {
            naviText += "前往" + naviRoute.getName() + "，";
        }
        String naviRoadName = naviRoute.getDisplayName();
        if (naviRoadName != null) {
            naviText += "途经" + naviRoadName + "，";
        }
        naviText += "要" + USER_NAVI.formatTime(naviRoute.getAllTime()) + "，";
        List<NaviRoad> naviNextRoads = naviRoute.getImmediateSegments();
        if (naviNextRoads != null) {
            if (naviNextRoads.isEmpty()) {
                naviText += "路况整体畅通，";
            } else {
                naviText += "其中、";
                for (NaviRoad road : naviNextRoads) {
                    naviText += road.getNameWithDescription() + "，";
                }
            }
        }
        naviText += "预计" + timeAfterNow(naviRoute.getAllTime()) + "到达。";
        return naviText;
    }

    /**
     * Also requires the second route's display name to be non-null and equal to the first's, then
     * compares segments exactly as isSameRecommendation does.
     */
    public static boolean isSameRoute(NaviRoute naviRoute1, NaviRoute naviRoute2) {
        if (naviRoute1 == null) return false;
        String naviText = naviRoute2.getDisplayName();
        if (naviText == null || !naviText.equals(naviRoute1.getDisplayName())) return false;
        List<NaviRoad> names1 = naviRoute2.getImmediateSegments();
        List<NaviRoad> names2 = naviRoute1.getImmediateSegments();
        if (names1 == null && names2 == null) return true;
        if (names1 == null || names2 == null) return false;
        if (names1.size() != names2.size()) return false;
        for (int i = 0; i < names1.size(); i++) {
            String name1 = names1.get(i).getName2();
            if (name1 == null) return false;
            if (!name1.equals(names2.get(i).getName2())) return false;
        }
        return true;
    }

    public static String buildRefreshMessageAlias(NaviRoute naviRoute) {
        return buildRefreshMessage(naviRoute);
    }

    public static String buildSwitchLineMessage(NaviRoute naviRoute) {
        if (naviRoute == null) return null;
        if (naviRoute.isTimeUnder300()) {
            logSkipped("getSwitchLineMessage");
            return null;
        }
        String naviText = null;
        List<NaviRoad> naviNextRoads = naviRoute.getImmediateSegments();
        if (naviNextRoads != null) {
            if (naviNextRoads.isEmpty()) {
                naviText = "路况整体畅通，";
            } else {
                // There is no lead-in phrase here: the segment texts follow one another directly.
                naviText = "";
                for (NaviRoad road : naviNextRoads) {
                    naviText += road.getNameWithDescription() + "，";
                }
            }
        }
        if (naviText == null) {
            naviText = "";
        }
        naviText += "预计" + timeAfterNow(naviRoute.getAllTime()) + "到达。";
        return naviText;
    }

    public static String buildYawMessage(NaviRoute naviRoute) {
        if (naviRoute == null) return null;
        if (naviRoute.isTimeUnder300()) {
            logSkipped("getYawMessage");
            return null;
        }
        String naviText = null;
        String naviRoadName = naviRoute.getDisplayName();
        if (naviRoadName != null) {
            naviText = "途经" + naviRoadName + "，";
        }
        List<NaviRoad> naviNextRoads = naviRoute.getImmediateSegments();
        if (naviNextRoads != null) {
            // The text starts empty when only segments exist, since concatenating onto null would
            // produce the word "null".
            if (naviText == null)
                naviText = "";
            if (naviNextRoads.isEmpty()) {
                naviText += "路况整体畅通，";
            } else {
                naviText += "其中、";
                for (NaviRoad road : naviNextRoads) {
                    naviText += road.getNameWithDescription() + "，";
                }
            }
        }
        if (naviText == null) {
            naviText = "";
        }
        naviText += "预计" + timeAfterNow(naviRoute.getAllTime()) + "到达。";
        return naviText;
    }
}
