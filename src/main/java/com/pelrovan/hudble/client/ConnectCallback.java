/*
 * Runs setup on the HudClient reached through parent.parent.owner when c() is called. It builds a
 * DeviceInfo from parent.device.b() and a HudCommandSender as hudListener. It then builds a
 * BleReader from the serial number and an OdbSocket over that sender. Next it posts message 1 to
 * the client's handler after 2.5 s and a TimeSyncTask after 1 s, and finally calls onConnect.
 * a(error) cancels pollTimer and reports status -12. a(byte[]) passes the bytes to updateCallback
 * if one is set.
 */
package com.pelrovan.hudble.client;

import android.os.Handler;
import android.os.Looper;

import com.pelrovan.hudble.DeviceInfo;
import com.pelrovan.hudble.socket.OdbSocket;

/**
 * 描述 ：连接回调
 */
class ConnectCallback extends a.a.a.a.e
{
  final ConnectRunnable parent;

  ConnectCallback(ConnectRunnable parent) { super(); this.parent = parent; }

  @Override
  public void c()
  {
    parent.parent.owner.firmwareInfo = new DeviceInfo(parent.device.b());
    parent.parent.owner.firmwareInfo.setListener(parent.device);

    parent.parent.owner.hudListener = new HudCommandSender(parent.device);
    HudClient client = parent.parent.owner;
    // Reads firmwareInfo, so it must follow the DeviceInfo assignment above; GattCallback sets
    // that field to null, which would make this line throw.
    client.updateCallback = new BleReader(client.firmwareInfo.getSerialNumber());
    // Wraps the sender stored in hudListener two lines up, so it must come after that assignment.
    client.commandSender = new OdbSocket(client.hudListener);
    parent.parent.owner.updateCallback.bindDevice(parent.parent.owner.deviceCallback);
    parent.parent.owner.handler.sendEmptyMessageDelayed(1, 2500L);
    new Handler(Looper.getMainLooper()).postDelayed(new TimeSyncTask(this), 1000L);
    if (parent.parent.owner.dataListener != null) {
      parent.parent.owner.dataListener.onConnect();
    }
  }

  @Override
  public void a(a.a.a.b.a_2 error)
  {
    if (parent.parent.owner.pollTimer != null) parent.parent.owner.pollTimer.cancel();
    if (parent.parent.owner.dataListener != null)
    {
      parent.parent.owner.dataListener.onStatusCode(-12);
    }
  }

  @Override
  public void a(byte[] data)
  {
    if (parent.parent.owner.updateCallback != null)
      parent.parent.owner.updateCallback.onFirmwareData(data);
  }
}
