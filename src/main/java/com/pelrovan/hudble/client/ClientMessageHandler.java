/*
 * Drives the device-id handshake from handler messages. Code 1 requests the id, reports the hour
 * and minute, starts a one-time status poll and schedules a 103 check after two seconds. Code 103
 * repeats the request until its retry count reaches three, then checks by serial number. Code 2
 * swaps polling for a heartbeat.
 */
package com.pelrovan.hudble.client;

import android.os.Handler;
import android.os.Message;

import com.pelrovan.hudble.util.AppLogger;

import java.util.Calendar;

class ClientMessageHandler implements Handler.Callback {

    final HudClient client;

    ClientMessageHandler(HudClient client) {
        this.client = client;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Exceptions are printed and swallowed, and false is returned on every path, so the
        // Handler's own handleMessage still runs afterwards.
        try {

            switch (message.what) {
                case 1:
                    AppLogger.warn("HUDClient", "发送获取设备Id命令");

                    Calendar calendar = Calendar.getInstance();

                    client.hudListener.onVersionRequested();

                    // 2 秒后检查是否已收到设备ID
                    client.handler.sendEmptyMessageDelayed(103, 2000L);
                    client.hudListener.onPairInfo(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

                    if (client.pollTimer == null) {
                        client.pollTimer = new StatusPollTimer(this, Long.MAX_VALUE, 6 * 1000);
                        client.pollTimer.start();
                    }

                    break;
                case 2:
                    if (client.isUpdating() && client.state > 0) {
                        client.stopPolling();
                        client.startHeartbeat();
                    }

                    break;
                case 103:

                    // The count is not reset here. Starting from 0 while updating, the checks at
                    // counts 1 and 2 re-request and reschedule, and at count 3 retrying stops with
                    // the serial-number check.
                    client.retryCount += 1;

                    if (!client.isUpdating() || client.firmwareInfo == null) {
                        client.handler.removeMessages(103);
                    } else if (client.retryCount >= 3) {
                        // 超时
                        if (client.hudDevice != null && client.firmwareInfo != null) {
                            client.hudDevice.check(client.firmwareInfo.getSerialNumber(), 1);
                        }
                    } else {
                        client.hudListener.onVersionRequested();
                        client.handler.sendEmptyMessageDelayed(103, 2000L);

                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
