/*
 * GattCallback runs this on the main looper after a delay. run() passes the stored device, two
 * strings and a new ConnectCallback tied to this runnable to a.a.a.a_2.a().a.
 */
package com.pelrovan.hudble.client;

/**
 * 描述 ：连接runnable
 */
class ConnectRunnable implements Runnable
{
  final GattCallback parent;
  final com.a.a.c.b device;

  ConnectRunnable(GattCallback parent, com.a.a.c.b device)
  {
    this.parent = parent;
    this.device = device;
  }

  public void run()
  {
    a.a.a.a_2.a().a(this.device, "", "", new ConnectCallback(this));
  }
}
