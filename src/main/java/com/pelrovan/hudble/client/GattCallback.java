/*
 * Updates shared fields on the owning HudClient from its overrides. The three-argument a resets
 * connectAttempt and posts a ConnectRunnable 500 ms later on the main looper. The error form
 * counts the failure and drops firmware info, the updater and the command sender. It then either
 * retries connect or closes gatt and reports -101. The four-argument form tears down every helper
 * and timer, then either reconnects or, when isActiveDisConnected is true, closes gatt and reports
 * 0.
 */
package com.pelrovan.hudble.client;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import com.pelrovan.hudble.util.AppLogger;

/**
 * 描述 ：连接回调
 */
class GattCallback extends a.a.a.a.b
{
  final HudClient owner;

  GattCallback(HudClient client)
  {
    super();
    this.owner = client;
  }

  @Override
  public void a()
  {
  }

  @Override
  public void a(com.a.a.c.b device, BluetoothGatt gatt, int status)
  {
    try
    {
      // Resetting here gives the error handler a fresh count of five tries after every call to
      // this method.
      owner.connectAttempt = 0;
      new Handler(Looper.getMainLooper()).postDelayed(new ConnectRunnable(this, device), 500L);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void a(com.a.a.c.b device, a.a.a.b.a_2 error)
  {
    try {
      owner.connectAttempt++;

      owner.firmwareInfo = null;
      if (owner.firmwareUpdater != null) {
        owner.firmwareUpdater.pause();
        owner.firmwareUpdater = null;
      }
      if (owner.hudListener != null) {
        owner.hudListener.onCancelled();
        owner.hudListener = null;
      }
      // Example with connecting false: failures one to four each call connect again, and the fifth
      // makes connectAttempt 5 and takes the close branch. With connecting true, the close branch
      // runs at once.
      if ((!owner.connecting) && (owner.connectAttempt < 5)) {
        owner.connect(device.b(), 5000, 1);
      } else {
        if (owner.gatt != null) {
          owner.gatt.disconnect();
          owner.gatt.close();
        }
        owner.gatt = null;
        if (owner.dataListener != null) owner.dataListener.onStatusCode(-101);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void a(boolean isActiveDisConnected, com.a.a.c.b device, BluetoothGatt gatt, int status)
  {
    try {
      AppLogger.log("HUDClient", "isActiveDisConnected=======>>>>" + isActiveDisConnected);
      // Stored so that the error handler above skips its retry when this callback was called with
      // true.
      owner.connecting = isActiveDisConnected;
      owner.firmwareInfo = null;
      if (owner.commandSender != null) {
        owner.commandSender.disconnectAll();
      }
      owner.commandSender = null;
      if (owner.firmwareUpdater != null) {
        owner.firmwareUpdater.pause();
        owner.firmwareUpdater = null;
      }
      if (owner.hudListener != null) {
        owner.hudListener.onCancelled();
        owner.hudListener = null;
      }
      if (owner.pollTimer != null) owner.pollTimer.cancel();
      owner.pollTimer = null;
      if (owner.heartbeatTimer != null) owner.heartbeatTimer.cancel();
      owner.heartbeatTimer = null;
      // False leads straight to connect again, without checking or changing connectAttempt.
      if (!isActiveDisConnected) {
        owner.connect(device.b(), 5000, 1);
      } else {
        if (owner.gatt != null) {
          owner.gatt.disconnect();
          owner.gatt.close();
        }
        owner.gatt = null;
        if (owner.dataListener != null) owner.dataListener.onStatusCode(0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
