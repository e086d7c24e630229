/*
 * Links the vehicle status service to the driving service. On connect it stores the service taken
 * from the binder and installs a listener that forwards driving updates; on disconnect it removes
 * that listener, clears the reference and triggers a refresh with no recorder.
 */
package com.prirevan.gooddriver.components.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.prirevan.gooddriver.module.driving.listener.DrivingUpdateListener;
import com.prirevan.gooddriver.module.driving.service.DrivingBinder;

/**
 * <p><b>驾驶服务连接</b></p>
 * 在驾驶服务绑定或解绑时，将驾驶服务关联到车辆状态服务或解除关联。
 */
class VehicleServiceConnection implements ServiceConnection {

  final VehicleStatusService service;

  VehicleServiceConnection(VehicleStatusService service) {
    this.service = service;
  }

  /**
   * 驾驶服务已绑定
   *
   * @param name    驾驶服务组件名
   * @param service 驾驶服务中间件
   */
  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    VehicleStatusService.logMessage("已绑定驾驶服务");

    // 1、承接驾驶服务
    this.service.drivingService = ((DrivingBinder)service).getService();
    // 2、设置驾驶更新监听
    this.service.drivingService.setDataListener(new DrivingListenerAdapter(this));
  }

  /**
   * 驾驶服务已解绑
   *
   * @param name 驾驶服务组件名
   */
  @Override
  public void onServiceDisconnected(ComponentName name) {
    VehicleStatusService.logMessage("已解绑驾驶服务");

    // The null check covers a disconnect that arrives with no driving service stored.
    if (this.service.drivingService != null) {
      this.service.drivingService.setDataListener((DrivingUpdateListener) null);
      this.service.drivingService = null;
    }

    this.service.onDrivingDataChanged(null);
  }
}
