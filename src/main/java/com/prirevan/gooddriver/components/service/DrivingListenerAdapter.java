/*
 * Forwards each driving-record update from the bound driving service to the vehicle status service
 * reached through the owning connection, so status refreshes follow the trip data.
 */
package com.prirevan.gooddriver.components.service;

import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.driving.listener.DrivingUpdateListener;

/**
 * <p><b>驾驶服务事件适配器</b></p>
 */
class DrivingListenerAdapter implements DrivingUpdateListener {

  final VehicleServiceConnection owner;

  DrivingListenerAdapter(VehicleServiceConnection owner) {
    this.owner = owner;
  }

  /**
   * 更新行程
   *
   * @param recorder 行驶记录
   */
  @Override
  public void onContextUpdate(DrivingRecorder recorder) {
    // 将行驶记录的变化通知给车辆状态服务
    owner.service.onDrivingDataChanged(recorder);
  }
}
