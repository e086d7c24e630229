/*
 * Answers hebu voice-control queries during an active trip by calling owner.handleVoiceCommand
 * with text, a fixed number per query and a status. The numbers are 1 for fault codes, 2 for tire
 * pressure, 3 for arrival time and 4 for road ahead; home and company go to queryLocation, whose
 * route task uses 5. Broadcasts outside a trip, or with no action, are dropped. Road ahead tries
 * the current navigation route first, then falls back to an asynchronous request answered through
 * RoadInfoCallback.
 */
package com.prirevan.gooddriver.module.rearview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.tool.TimeUtils;

import java.util.List;

class VoiceQueryReceiver extends BroadcastReceiver {
    final DrivingBroadcastHandler owner;

    VoiceQueryReceiver(DrivingBroadcastHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.owner.service != null && this.owner.service.isTripActive()) {
            String action = intent.getAction();
            if (action != null) {
                this.owner.logMessage("接收hebu广播：" + action);
                if (action.equals("com.hebu.action.voicecontrol.GOODDRIVER_CONDITION")) {
                    VEHICLE_ROUTE_TROUBLE vrt = this.owner.service.getSession().getTroubles().getTrouble();
                    // A missing trouble record and a zero count both report no fault codes with
                    // status 0. Otherwise the count is spoken with status 1.
                    if (vrt == null || vrt.getVRT_CODE_COUNT() <= 0) {
                        this.owner.handleVoiceCommand("您的车辆未发现故障码", 1, 0);
                    } else {
                        this.owner.handleVoiceCommand("您的车辆出现" + vrt.getVRT_CODE_COUNT() + "个故障码", 1, 1);
                    }
                } else if (action.equals("com.hebu.action.voicecontrol.GOODDRIVER_TIREPRESSURE")) {
                    List<String> slist = this.owner.getTireWarnings(this.owner.service.getSession());
                    // A null list means unsupported (status -1) and an empty list means normal
                    // (status 0). Otherwise the warnings are joined without separators and the
                    // status is their count; two warnings give 2.
                    if (slist == null) {
                        this.owner.handleVoiceCommand("不支持胎压数据读取", 2, -1);
                    } else if (slist.isEmpty()) {
                        this.owner.handleVoiceCommand("胎压正常", 2, 0);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (String s : slist) {
                            sb.append(s);
                        }
                        this.owner.handleVoiceCommand(sb.toString(), 2, slist.size());
                    }
                } else if (action.equals("com.hebu.action.voicecontrol.GOODDRIVER_ARRIVALTIME")) {
                    // The state value is read as seconds to arrival and added to the current time.
                    // For example, 600 speaks the clock time ten minutes ahead, and zero or less
                    // means no destination.
                    int second = this.owner.service.getSession().getObdState().getState();
                    if (second > 0) {
                        this.owner.handleVoiceCommand("预计" + TimeUtils.formatClockTimeChinese(System.currentTimeMillis() + ((long) (second * 1000))) + "到达。", 3, 1);
                    } else {
                        this.owner.handleVoiceCommand("没有目的地", 3, 0);
                    }
                } else if (action.equals("com.hebu.action.voicecontrol.GOODDRIVER_ROADAHEAD")) {
                    NaviRoute route = this.owner.service.getRecorder().getCurrentRequest();
                    String result = null;
                    // A route description is spoken at once with status 1 and the method returns.
                    // A null description falls through to the location-based request.
                    if (route != null && route.isValid()) {
                        result = DrivingBroadcastHandler.describeRoadStatus(route);
                    }
                    if (result != null) {
                        this.owner.handleVoiceCommand(result, 4, 1);
                        return;
                    }
                    Location location = this.owner.service.getLastLocation();
                    // With no last location, status -1 is spoken and no request is made.
                    if (location == null) {
                        this.owner.logMessage("没有位置信息");
                        this.owner.handleVoiceCommand("没有路况信息", 4, -1);
                        return;
                    }
                    // The answer arrives later through RoadInfoCallback, still as kind 4.
                    this.owner.requestDrivingStatus(new ShiftedPoint(location.getLatitude(), location.getLongitude()), new RoadInfoCallback(this));
                } else if (action.equals("com.hebu.action.voicecontrol.GOODDRIVER_SHOWROADGOHOME")) {
                    // true selects home and false selects company for RouteQueryTask.
                    this.owner.queryLocation(true);
                } else if (action.equals("com.hebu.action.voicecontrol.GOODDRIVER_SHOWROADGOCOMPANY")) {
                    this.owner.queryLocation(false);
                }
            }
        }
    }
}
