/*
 * Reacts to app broadcasts by binding the driving service when driving starts, unbinding it when
 * driving stops, and refreshing the vehicle data on login or logout.
 */
package com.prirevan.gooddriver.components.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.module.driving.DrivingBroadcasts;

/**
 * <p><b>车辆行为广播</b></p>
 * 1、驾驶开始/结束广播<br>
 * 2、登录/登出广播
 */
class VehicleActionReceiver extends BroadcastReceiver {

  final VehicleStatusService service;

  VehicleActionReceiver(VehicleStatusService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    VehicleStatusService.logMessage("接收优驾广播：" + action);

    // The start and stop action names come from DrivingBroadcasts with the context, while the
    // login and logout actions are fixed strings; those two trigger a refresh with no recorder.
    if (action.equals(DrivingBroadcasts.getDrivingStartAction(context))) {
      // 驾驶开始，绑定驾驶服务
      service.bindDrivingService();
    } else if (action.equals(DrivingBroadcasts.getDrivingStopAction(context))) {
      // 驾驶结束，解绑驾驶服务
      service.unbindDrivingService();
    } else if (action.equals("com.prirevan.gooddriver.ACTION_REARVIEW_CARD_NOTIFY_LOGIN")
      || action.equals("com.prirevan.gooddriver.ACTION_REARVIEW_CARD_NOTIFY_LOGOUT")) {
      // 更新车辆数据
      service.onDrivingDataChanged(null);
    }
  }
}
