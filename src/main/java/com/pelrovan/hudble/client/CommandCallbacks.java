/*
 * Receives the outcome of each device check and acts by result type. Types 5 and 6 store a numeric
 * data string as the battery level, and type 7 flips that level and reports it. Types -7 and -5
 * reach the event listener as an error or a message, and the rest are only logged.
 */
package com.pelrovan.hudble.client;

import android.text.TextUtils;

import com.pelrovan.hudble.check.DeviceChecker;
import com.pelrovan.hudble.util.AppLogger;

import java.util.Map;

// DeviceChecker.Listener 会话回调
class CommandCallbacks implements DeviceChecker.Listener {

    final HudClient client;

    CommandCallbacks(HudClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(int type, String data, Map<String, String> attachments) {
        // Empty data is skipped before parsing. A data string that is not an integer throws
        // NumberFormatException, which is caught and printed, and the stored level stays
        // unchanged.
        try {
            if (type == 5) {
                if (client.firmwareInfo != null) {
                    if (!TextUtils.isEmpty(data)) {
                        client.firmwareInfo.setBatteryLevel(Integer.parseInt(data));
                    }
                }
            } else if (type == 6) {
                if (client.firmwareInfo != null) {
                    if (!TextUtils.isEmpty(data)) {
                        client.firmwareInfo.setBatteryLevel(Integer.parseInt(data));
                    }
                }
            } else if (type == -5) {
                // 无需处理
            } else if (type == 7) {
                // 切换设备状态
                if (client.firmwareInfo != null) {
                    // Any level other than 1 becomes 1, and 1 becomes 0, so 37 turns into 1 and
                    // then 1 back into 0.
                    int batteryLevel = client.firmwareInfo.getBatteryLevel() == 1 ? 0 : 1;
                    client.firmwareInfo.setBatteryLevel(batteryLevel);

                    AppLogger.info("HUDClient", "修改设备状态成功！当前设备状态：" + client.firmwareInfo.getBatteryLevel());
                    // The event listener is optional, and the stored level changes even when no
                    // one is told.
                    if (client.eventListener != null) {
                        client.eventListener.onStatus(client.firmwareInfo.getBatteryLevel());
                    }
                }
            } else if (type == -7) {
                if (client.eventListener != null) {
                    client.eventListener.onError(-7);
                }
            } else if (type == 8) {
                AppLogger.info("HUDClient", "下载文件成功：" + data);
            } else if (type == -8) {
                // 下载失败
                AppLogger.warn("HUDClient", "下载升级文件失败！");
            } else if (type == 9) {
                // 没有合适的更新
                AppLogger.info("HUDClient", "没有合适的更新");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int type, String data, Map<String, String> attachments) {
        // Only type -5 is reported, as a message with the code and text. Here data must parse as an int and
        // attachments must be non-null. Nothing catches a failure, so it reaches the caller. A
        // missing key gives a null code or message.
        if (type == -5 && client.eventListener != null) {
            // For data "3" with attachments holding errorCode "E1" and errorMsg "busy", the
            // listener receives 3 and "E1:busy".
            client.eventListener.onMessage(Integer.parseInt(data), attachments.get("errorCode") + ":" + attachments.get("errorMsg"));
        }
    }

}
