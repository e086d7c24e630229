/*
 * Implements the remote vehicle status interface on top of the service's callback list and status
 * object. Clients register listeners, fetch the status after a refresh, and unregister;
 * resetListeners does nothing.
 */
package com.prirevan.gooddriver.components.service;

import android.os.RemoteException;


import com.prirevan.gooddriver.VehicleStatusListener;
import com.prirevan.gooddriver.model.local.VehicleStatus;
import com.prirevan.gooddriver.util.CrashHandler;

/**
 * <p><b>车辆状态远程服务接口实现</b></p>
 */
class VehicleStatusBinder extends com.prirevan.gooddriver.VehicleStatusService.VehicleStatusServiceStub {

  final VehicleStatusService service;

  VehicleStatusBinder(VehicleStatusService service) {
    this.service = service;
  }

  /**
   * 重设监听，不做任何处理
   */
  @Override
  public void resetListeners() throws RemoteException {
  }

  /**
   * 注销所有车辆状态监听
   *
   * @param listener 车辆状态监听
   */
  @Override
  public void unregisterListener(VehicleStatusListener listener) throws RemoteException {
    // The listener argument is not used: every item in the broadcast snapshot is unregistered, so
    // one call removes all listeners registered at that moment.
    try {
      int count = service.callbacks.beginBroadcast();
      for (int i = 0; i < count; i++) {
        VehicleStatusListener broadcastItem = service.callbacks.getBroadcastItem(i);
        service.callbacks.unregister(broadcastItem);
      }
      service.callbacks.finishBroadcast();
    } catch (Exception e) {
      VehicleStatusService.logMessage("unregisterListener " + CrashHandler.getStackTrace(e));
    }
  }

  /**
   * 刷新并取得车辆状态
   *
   * @return 车辆状态
   */
  @Override
  public VehicleStatus getStatus() throws RemoteException {
    // A refresh is requested first, then the shared vehicleStatus object is returned as it stands
    // at that moment.
    service.onDrivingDataChanged(null);
    return service.vehicleStatus;
  }

  /**
   * 注册车辆状态监听
   *
   * @param listener 车辆状态监听
   */
  @Override
  public void registerListener(VehicleStatusListener listener) throws RemoteException {
    try {
      // Errors are logged and not passed back to the caller.
      service.callbacks.register(listener);
    } catch (Exception e) {
      VehicleStatusService.logMessage("registerListener " + CrashHandler.getStackTrace(e));
    }
  }
}
