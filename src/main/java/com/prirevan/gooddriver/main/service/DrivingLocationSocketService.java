/*
 * Bound service that owns one DrivingLocationSocketThread and feeds it location fixes. Clients
 * bind, get the service from the binder and call addLocationData. onCreate starts the thread with
 * a server interval of 11 and no send delay, and onDestroy shuts it down.
 */
package com.prirevan.gooddriver.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.prirevan.gooddriver.baidu.map.location.LocationData;
import com.prirevan.gooddriver.driving.DrivingLocationSocketThread;
import com.prirevan.gooddriver.util.LogUtil;

public class DrivingLocationSocketService extends Service {
  private static final String TAG = "DrivingLocationSocketService";

  // 绑定服务时才会调用
  // 必须要实现的方法
  @Override
  public IBinder onBind(Intent intent) {
    return mDrivingLocationSocketServiceBinder;
  }

  public class DrivingLocationSocketServiceBinder extends Binder {

    public DrivingLocationSocketService getDrivingLocationSocketService() {
      return DrivingLocationSocketService.this;
    }

  }

  private final DrivingLocationSocketServiceBinder mDrivingLocationSocketServiceBinder = new DrivingLocationSocketServiceBinder();
  private DrivingLocationSocketThread mDrivingLocationSocketThread = null;

  public void addLocationData(final LocationData mLocationData) {
    // Fixes are dropped, not queued, when the thread was never started or has already ended.
    if (mDrivingLocationSocketThread == null || !mDrivingLocationSocketThread.isAlive())
      return;

    LogUtil.log(TAG, "addLocationData");
    mDrivingLocationSocketThread.addLocation(mLocationData);
  }

  /**
   * Service被创建时调用
   */
  public void onCreate() {
    LogUtil.log(TAG, "onCreate");
    super.onCreate();

    startSocket(11, 0);
  }

  /**
   * Service被关闭之前调用
   */
  public void onDestroy() {
    if (mDrivingLocationSocketThread != null)
      mDrivingLocationSocketThread.shutdown();

    super.onDestroy();
  }

  public void startSocket(long serverInterval, long sendDelay) {
    // Only the first call creates a thread; later calls with other values keep the running thread
    // and its original settings.
    if (mDrivingLocationSocketThread == null) {
      LogUtil.log(TAG, "startSocket");
      mDrivingLocationSocketThread = new DrivingLocationSocketThread(serverInterval, sendDelay);
      mDrivingLocationSocketThread.start();
    }
  }
}
