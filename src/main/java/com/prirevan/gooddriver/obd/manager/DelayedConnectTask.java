/*
 * AlarmScheduler that ConnectAgent uses where alarms are supported; each repeat callback only
 * writes a log line.
 */
package com.prirevan.gooddriver.obd.manager;

class DelayedConnectTask extends AlarmScheduler
{
    final ConnectAgent owner;

    DelayedConnectTask(ConnectAgent owner)
    {
        this.owner = owner;
    }

    @Override
    protected void onAlarmRepeat()
    {
        ConnectAgent.logConnect("ConnectAgent postDelayed");
    }
}
