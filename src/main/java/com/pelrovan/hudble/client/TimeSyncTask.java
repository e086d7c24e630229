/*
 * Reads the current hour and minute from the default Calendar and sends them through the client's
 * hudListener with onPairInfo twice. It does nothing while hudListener is null. ConnectCallback
 * posts it one second after setup.
 */
package com.pelrovan.hudble.client;

import java.util.Calendar;

/**
 * 描述 ：同步时间
 */
class TimeSyncTask implements Runnable
{
  final ConnectCallback owner;

  TimeSyncTask(ConnectCallback parent)
  {
    this.owner = parent;
  }

  public void run()
  {
    if (owner.parent.parent.owner.hudListener != null) {
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        owner.parent.parent.owner.hudListener.onPairInfo(h,m);
        owner.parent.parent.owner.hudListener.onPairInfo(h,m);
    }
  }
}
