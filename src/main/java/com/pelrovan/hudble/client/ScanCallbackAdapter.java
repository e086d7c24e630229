/*
 * Passes callbacks on to owner.statusListener whenever it is set. a(device) builds a DeviceInfo
 * from device.b(), device.a() and the device itself and hands it to onDevice. a(List) calls onAck.
 * The a(boolean) and b(device) overrides do nothing.
 */
package com.pelrovan.hudble.client;

import com.pelrovan.hudble.DeviceInfo;

import java.util.List;

/**
 * 描述 ：搜索回调
 */

class ScanCallbackAdapter extends a.a.a.a.i
{
  final HudClient owner;

  ScanCallbackAdapter(HudClient client)
  {
    super();
    this.owner = client;
  }

  @Override
  public void a(com.a.a.c.b device)
  {
    DeviceInfo info = new DeviceInfo(device.b());
    info.setModel(device.a());
    info.setListener(device);
    if (owner.statusListener != null)
    {
      owner.statusListener.onDevice(info);
    }
  }

  @Override
  public void a(boolean isScanning)
  {
  }

  @Override
  public void a(List<com.a.a.c.b> result) {
    if (owner.statusListener != null) owner.statusListener.onAck();
  }

  @Override
  public void b(com.a.a.c.b device) {}
}
