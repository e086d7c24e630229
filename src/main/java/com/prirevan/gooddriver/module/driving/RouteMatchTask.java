/*
 * doInBackground feeds the location to the matcher and reduces the outcome to a code from 0 to 5,
 * leaving a single matched plan in calcRoute or the matched roads in candidates. onPostExecute
 * reads those fields together with owner.state to pick the next state and listener call. Code 0
 * means the matcher reported no location update, 2 means no usable road, 1 means exactly one road,
 * and 3, 4 and 5 mean several roads. Code 2, and code 0 in state 4, only notify on the move into
 * state 5, so repeats stay silent.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.calendar2.DrivingRoadRecommend;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteBase;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.navi.route.helper.RouteHelper;
import com.prirevan.gooddriver.navi.route.helper.RouteLoader;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.List;

/**
 * 把当前位置交给路线匹配器，再按匹配结果切换导航状态并通知监听者。
 */
class RouteMatchTask extends IntTask {

    final DrivingRouteManager owner;

    final RouteMatchPoint location;

    final DrivingRoadRecommend matcher;

    /**
     * Filled by doInBackground for codes 3 to 5 (candidates) and code 1 (calcRoute); otherwise
     * they keep their default null.
     */
    private List<RouteNavigator> candidates;
    private RoutePlanner calcRoute;

    RouteMatchTask(DrivingRouteManager owner, DrivingRoadRecommend matcher, RouteMatchPoint location) {
        this.owner = owner;
        this.matcher = matcher;
        this.location = location;
    }

    @Override
    protected void onPreExecute() {
        owner.setBusy();
    }

    @Override
    protected void onPostExecute(int result) {
        owner.clearBusy();
        // Cleared first so the busy mark is released even when an inactive owner discards the
        // code.
        if (!owner.isActive()) return;

        switch (result) {
            // Code 0 only acts in two states. In state 6, a stale location pushes the matcher's
            // current roads again through onRouteCalculated. State 4 moves to 5. Any other state
            // ignores it.
            case 0: {
                //位置未更新
                if (owner.state == 6) {
                    if (owner.isLocationStale()) {
                        List<RouteNavigator> list = matcher.getRoads();
                        if ((list == null) || list.isEmpty()) {
                            LogHelper.write("逻辑异常，请修复");
                        } else {
                            DrivingRoadRecommend._DD("巡航模式下，匹配到路线，定时刷新路线的路况，巡航算路");
                            if (owner.listener != null) {
                                owner.markLocationTime();
                                owner.listener.onRouteCalculated(owner.snapshotRecentLocations(), location, matcher, list);
                            }
                        }
                    }
                } else if (owner.state == 4) {
                    owner.setState(5);
                    if (owner.listener != null) {
                        owner.markLocationTime();
                        owner.listener.onRouteBucketReady(matcher);
                    }
                }
                break;
            }
            case 1:
                owner.setCurrentRoute(calcRoute);  // 锁定候选组为当前路线
                owner.setArrivalZone(location.getBaiduLatLng());
                // A plan with a visible route moves to state 1 and is reported directly. One
                // without moves to state 2 and is wrapped as a route request built from recent
                // locations. In both branches offerRoute runs only when a listener is registered,
                // and its negation is passed as the flag.
                if (calcRoute.hasVisibleRoute()) {
                    owner.setState(1);
                    DrivingRouteManager.logInfo("巡航模式下，匹配到组合，当前位置在组合上，使用推荐算路");
                    if (owner.listener != null) {
                        owner.markLocationTime();
                        owner.listener.onRouteWithFlag(owner.snapshotRecentLocations(), location, calcRoute, !owner.offerRoute(calcRoute));
                    }
                } else {
                    owner.setState(2);
                    DrivingRouteManager.logInfo("巡航模式下，匹配到组合，当前位置不在组合上，使用高德算路");
                    if (owner.listener != null) {
                        owner.markLocationTime();
                        NaviRoute request = RouteHelper.buildRouteRequest(owner.snapshotRecentLocations(), location, new RouteNavigator(calcRoute));
                        owner.listener.onSavedPlaceRoute(request, !owner.offerRoute(calcRoute));
                    }
                }
                break;
            case 2: //没有路线，匹配不到组合或路线
                // onRouteBucketReady is sent only on entering state 5, so a repeated code 2 in
                // state 5 does nothing.
                if (owner.state == 5) break;

                owner.setState(5);
                DrivingRoadRecommend._DD("巡航模式下，匹配不到路线，重新启动高德巡航");
                if (owner.listener == null) break;

                owner.markLocationTime();
                owner.listener.onRouteBucketReady(matcher);
                break;
            case 3://重新算路，检测到多条路线
                if (owner.state != 6) //不是巡航模式，需要切换到巡航模式
                    owner.setState(6);

                if (owner.listener != null) {
                    DrivingRoadRecommend._DD("巡航模式下，匹配到路线，并且路线状态有变化，巡航算路");
                    owner.markLocationTime();
                    owner.listener.onRouteRecalculated(owner.snapshotRecentLocations(), location, matcher, candidates);
                }
                break;
            case 4:
            case 5: {
                // In state 6, code 5 calls onRouteBucketUpdated without marking the location time,
                // and either code also calls onRouteCalculated once the location is stale. From
                // any other state, both codes behave exactly like code 3.
                if (owner.state == 6) { //检测到多条路线
                    if (result == 5) {
                        DrivingRoadRecommend._DD("巡航模式下，匹配到路线，通知更新UI");
                        if (owner.listener != null) owner.listener.onRouteBucketUpdated(matcher, candidates);
                    }

                    if (owner.isLocationStale()) {
                        DrivingRoadRecommend._DD("巡航模式下，匹配到路线，定时刷新路线的路况，巡航算路");
                        if (owner.listener != null) {
                            owner.markLocationTime();
                            owner.listener.onRouteCalculated(owner.snapshotRecentLocations(), location, matcher, candidates);
                        }
                    }
                    break;
                }

                //不是巡航状态，需要切换到巡航状态
                owner.setState(6);

                if (owner.listener != null) {
                    DrivingRoadRecommend._DD("巡航模式下，匹配到路线，并且路线状态有变化，巡航算路");
                    owner.markLocationTime();
                    owner.listener.onRouteRecalculated(owner.snapshotRecentLocations(), location, matcher, candidates);
                }
            }
            break;
        }
    }

    @Override
    protected int doInBackground() {
        // A false return from updateLocation ends the run with code 0 and leaves the matcher's
        // road list untouched.
        if (!matcher.updateLocation(location)) return 0;

        List<RouteBase> groups = null;
        // getGroups is consulted only after a successful match. Otherwise groups stays null and
        // the run reports code 2.
        if (matcher.hasMatched()) groups = matcher.getGroups();
        if (groups == null) {
            //没有路线
            matcher.setRoads((List) null);
            return 2;
        }

        //剔除无效组合，没有候选就当没有路线处理
        owner.removeInvalidCombinations(groups, location);
        // The branch is chosen on the roads the matcher holds after the invalid combinations for
        // this location were removed.
        List<RouteNavigator> list = matcher.getCurrentRoads();
        if ((list == null) || list.isEmpty()) {
            matcher.setRoads((List) null);
            return 2;
        }

        int result;
        // With exactly one road, it is loaded as a plan, pinned to the current latitude and
        // longitude, and refreshed. The matcher's road list is cleared, as for code 2.
        if (list.size() == 1) {
            //如果匹配到只有一条路线，直接使用该路线算路
            calcRoute = RouteLoader.loadRoute(list.get(0), 10);
            calcRoute.setLatLng(location.getLat(), location.getLng());
            calcRoute.onRouteUpdated();
            result = 1;
            DrivingRoadRecommend._DD("当前位置" + location + "匹配到唯一组合" + calcRoute.getIdentity());
            matcher.setRoads((List) null);
        } else {
            //匹配到多条路线
            result = 4; //检测到多条路线
            candidates = list;
            matcher.setRoads(candidates);
            // Example: with three roads where the second has no current route, the result is code
            // 3 and the loop stops there. If all three have one, isRoadSetChanged decides between
            // 5 (changed) and 4, and it is never called for code 3.
            for (RouteNavigator rt : candidates) { //有一个没算出路线，就重新算路
                if (rt.getCurrentRoute() == null) {
                    result = 3;//重新算路，检测到多条路线
                    break;
                }
            }
            if (result == 4 && matcher.isRoadSetChanged(candidates)) {
                result = 5; //路线集合变化了
                DrivingRoadRecommend._DD("当前位置" + location + "匹配到" + list.size() + "条路线，状态改变");
            } else if (result == 3)
                DrivingRoadRecommend._DD("当前位置" + location + "匹配到" + list.size() + "条路线，重新算路");
        }
        return result;
    }
}
