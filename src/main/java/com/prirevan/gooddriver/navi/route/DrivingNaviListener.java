/*
 * Handles navigation callbacks for a NaviController, reading its naviRequest, eventListener,
 * bleSession and hudEnabled. While the owner is navigating a route and naviRequest is set,
 * callbacks are reported to eventListener.onNaviEvent with a code: startNavi 1,
 * arriveDestinationNear 2, yawReroute 4, trafficJamReroute 5, routeRecalculated 6,
 * recalculateFailed 7. Spoken text and guidance info are forwarded with that route, and routes
 * with isStartNavi set also drive the HUD through the HudNaviController singleton and
 * owner.bleSession. In aimless mode, text and info are forwarded with a null route.
 */
package com.prirevan.gooddriver.navi.route;

import android.text.TextUtils;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviInfo;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.tool.LogHelper;
import com.pelrovan.hudble.Point2;

import java.util.ArrayList;
import java.util.List;

class DrivingNaviListener extends UiNaviListener {
    final NaviController owner;

    DrivingNaviListener(NaviController controller) {
        this.owner = controller;
    }

    @Override
    public void locationUpdate(AMapNaviLocation location) {
        // Locations that arrive while the owner is inactive are dropped, so lastLocation keeps the
        // last one from an active session.
        if (this.owner.isActive())
            this.owner.lastLocation = location;
    }

    @Override
    public void yawReroute() {
        // Unlike the jam reroute message, this message is spoken only while navigating a route.
        if (this.owner.isNavigating()) {
            this.navigationText(1, "您已偏航，正在重新规划路线");
            NaviRoute route = this.owner.naviRequest;

            if (route != null) {
                if (this.owner.eventListener != null) {
                    this.owner.eventListener.onNaviEvent(route, 4);
                }

            }
        }
    }

    @Override
    public void trafficJamReroute() {
        // Spoken in every mode. The event is sent only in route navigation.
        this.navigationText(1, "前方拥堵，正在重新规划路线");

        if (this.owner.isNavigating()) {
            NaviRoute route2 = this.owner.naviRequest;
            if (route2 == null) return;
            if (this.owner.eventListener != null) {
                this.owner.eventListener.onNaviEvent(route2, 5);
            }

        }
    }

    @Override
    public void arriveDestinationNear() {
        this.navigationText(1, "您已到达目的地附近");

        if (this.owner.isNavigating()) {
            NaviRoute route1 = this.owner.naviRequest;
            if (route1 != null) {
                // For routes with isStartNavi set, the navigation record is cleared before the
                // arrival event is sent.
                if (route1.isStartNavi()) this.owner.clearNaviRecord();
                if (owner.eventListener != null) {
                    owner.eventListener.onNaviEvent(route1, 2);
                }
            }

            // Runs even when naviRequest is null, so the route session always ends on arrival.
            this.owner.stopNaviSession();
        }
    }

    @Override
    public void recalculateFailed(int code) {

        if (this.owner.isNavigating()) {
            NaviRoute route2 = this.owner.naviRequest;
            if (route2 == null) return;
            // The failure is logged and reported as event 7 only when a route request exists.
            LogHelper.write("DrivingNaviUpdate重新算路失败");

            if (this.owner.eventListener != null) {
                this.owner.eventListener.onNaviEvent(route2, 7);
            }

        }
    }

    @Override
    public void routeRecalculated(int[] ids) {

        if (this.owner.isNavigating()) {
            NaviRoute route1 = this.owner.naviRequest;
            if (route1 == null) return;
            LogHelper.write("DrivingNaviUpdate重新算路成功");

            if (this.owner.eventListener != null) {
                this.owner.eventListener.onNaviEvent(route1, 6);
            }

        }
    }

    @Override
    public void startNavi(int naviType) {
        // The start event comes first; then, for routes with isStartNavi set, the HUD is started
        // and its traffic light is reset to zeros.
        if (this.owner.isNavigating()) {
            NaviRoute route1 = this.owner.naviRequest;
            if (route1 != null) {
                if (this.owner.eventListener != null) {
                    this.owner.eventListener.onNaviEvent(route1, 1);
                }

                if (route1.isStartNavi()) {
                    HudNaviController.getInstance().startNavi();
                    HudNaviController.getInstance().showTrafficLight(0, 0, 0);
                }

            }
        }
    }

    @Override
    public void navigationText(int code, String text) {
        // Every call is logged, including empty text, before the empty check returns.
        LogHelper.write("DrivingNaviUpdate onGetNavigationText type=" + code + ",text=" + text);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        NaviRoute route3;
        NaviController.NaviEventListener eventListener;

        if (this.owner.isNavigating()) {
            route3 = this.owner.naviRequest;
            if (route3 == null) return;
            if (route3.isStartNavi()) {
                // For routes with isStartNavi set, bleSession receives every non-empty text,
                // whatever the broadcast setting.
                this.owner.bleSession.setRoadName(text);
                // Texts containing either phrase are always forwarded, whatever the broadcast
                // setting.
                if (text.contains("准备出发") || text.contains("导航结束")) {
                    if (this.owner.eventListener != null)
                        this.owner.eventListener.onNaviText(route3, text);
                } else {
                    // Broadcast 0 forwards codes 2 or 3 and only when isTrafficEnabled; broadcast
                    // 1 forwards codes 1 or -1; any other value forwards everything. So text
                    // posted by NavigationTextTask, which carries code 0, is forwarded only under
                    // that last setting.
                    int broadcast = route3.getBroadcast();
                    if (broadcast == 0) {
                        if (route3.isTrafficEnabled() && (code == 2 || code == 3) && this.owner.eventListener != null)
                            this.owner.eventListener.onNaviText(route3, text);
                    } else if (broadcast == 1) {
                        if ((code == 1 || code == -1) && this.owner.eventListener != null)
                            this.owner.eventListener.onNaviText(route3, text);
                    } else if (this.owner.eventListener != null)
                        this.owner.eventListener.onNaviText(route3, text);
                }

                if (HudNaviController.getInstance().isReady()) {
                    // A positive configured distance is shown with flag 1; zero or less is shown
                    // with flag 0.
                    int distance = HudNaviController.getInstance()
                            .getConfigValue(text);
                    if (distance > 0) {
                        HudNaviController.getInstance().showDistance(distance, 1);
                    } else {
                        HudNaviController.getInstance().showDistance(distance, 0);
                    }
                }
                // The return skips the shared forward at the end, so a route with isStartNavi set
                // gets each text at most once.
                return;
            }
            // Routes without isStartNavi forward only codes 2 and 3, so code 0 text never reaches
            // the listener here.
            if (code != 2 && code != 3 || this.owner.eventListener == null)
                return;
            eventListener = this.owner.eventListener;
        } else {
            if (!this.owner.isAimlessNavigating() || this.owner.eventListener == null)
                return;
            eventListener = this.owner.eventListener;
            // Outside route navigation, text is forwarded with no route, and only in aimless mode.
            route3 = null;
        }
        eventListener.onNaviText(route3, text);
    }

    @Override
    public void naviInfoUpdate(NaviInfo info) {
        // The info is sent to the listener on every update; HUD mirroring happens only for routes
        // with isStartNavi set.
        if (this.owner.isNavigating()) {
            NaviRoute route3 = this.owner.naviRequest;
            if (route3 == null) return;
            if (this.owner.eventListener != null) {
                this.owner.eventListener.onNaviInfo(route3, info);
            }

            if (route3.isStartNavi()) {
                this.owner.bleSession.updateGuidance(info.getIconType(), info.getCurStepRetainDistance(), info.getCurrentSpeed(), info.getCurStep(), this.owner.hudEnabled);
                HudNaviController.getInstance().showText(info.getNextRoadName());
                int length = info.getPathRetainTime();
                // The remaining time is in seconds: 5000 gives hour 1 and min 83 - 60 = 23.
                int hour = length / 3600;
                int min = length / 60 - hour * 60;
                HudNaviController.getInstance().showTurnInfo(hour, min, info.getPathRetainDistance());

                List<AMapTrafficStatus> trafficStatuses = route3.getTrafficStatuses();
                // Each traffic segment becomes a Point2 with x as its status and y as its length,
                // in route order.
                List<Point2> piPoints2 = new ArrayList<>();
                for (AMapTrafficStatus aMapTrafficStatus2 : trafficStatuses) {
                    Point2 piPoint = new Point2();
                    piPoint.x = aMapTrafficStatus2.getStatus();
                    piPoint.y = aMapTrafficStatus2.getLength();
                    piPoints2.add(piPoint);
                }

                int len = route3.getAllLength();
                // Distance passed equals total length minus distance remaining: 12000 total with
                // 4500 remaining gives 7500.
                int pass = len - info.getPathRetainDistance();
                HudNaviController.getInstance().setNaviProgress(len, pass, piPoints2);
            }

        } else {
            if (this.owner.isAimlessNavigating() && this.owner.eventListener != null) {
                this.owner.eventListener.onNaviInfo(null, info);
            }

        }
    }

    @Override
    public void cameraUpdate(AMapNaviCameraInfo[] infos) {
        super.cameraUpdate(infos);

        // This is not gated on isNavigating, only on an isStartNavi route request being present.
        NaviRoute driveRequest = this.owner.naviRequest;
        if (driveRequest != null && driveRequest.isStartNavi()) {
            if (infos.length > 0) {
                AMapNaviCameraInfo camera0 = infos[0];

                HudNaviController.getInstance().setNaviFlag(camera0.getCameraDistance(), true);
                // Only the first camera is used; type 0 sets its speed as the HUD limit, and any
                // other type clears the limit to 0.
                int type = camera0.getCameraType();
                if (type == 0) {
                    HudNaviController.getInstance().setSpeedLimit(camera0.getCameraSpeed());
                } else
                    HudNaviController.getInstance().setSpeedLimit(0);

            } else {
                // An empty camera array clears both the flag and the speed limit.
                HudNaviController.getInstance().setNaviFlag(0, false);
                HudNaviController.getInstance().setSpeedLimit(0);
            }
        }
    }

    @Override
    public void trafficStatusUpdate() {
        super.trafficStatusUpdate();
        NaviRoute route1 = this.owner.naviRequest;
        if (route1 != null && route1.isStartNavi()) {
            // On each traffic status refresh for a route with isStartNavi set, the HUD icons are
            // sent as null.
            HudNaviController.getInstance().sendIcons((int[]) null);
        }

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        // The base showLaneInfo posts a LaneInfoTask to the main thread, while the lane icons
        // below go to the HUD at once, inside the callback.
        super.showLaneInfo(aMapLaneInfo);
        NaviRoute route1 = this.owner.naviRequest;
        if (route1 != null && route1.isStartNavi()) {
            HudNaviController.getInstance().sendIcons(aMapLaneInfo.frontLane);
        }

    }
}
