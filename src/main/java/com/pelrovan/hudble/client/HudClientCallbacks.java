/*
 * Turns device events into client actions. Connection and each acknowledged packet make the
 * firmware updater send its next packet, and the version and id replies fill in the firmware info.
 * The id reply also cancels pending 103 retries and starts a check through a new DeviceChecker. A
 * final result of 1 ends the update as finished, and any other result as error -10.
 */
package com.pelrovan.hudble.client;

import android.text.TextUtils;

import com.pelrovan.hudble.HudConfig;
import com.pelrovan.hudble.check.DeviceChecker;
import com.pelrovan.hudble.util.AppLogger;

// DeviceCallback 事件回调类
class HudClientCallbacks implements DeviceCallback {

    final HudClient client;

    HudClientCallbacks(HudClient client) {
        this.client = client;
    }

    @Override
    public void onConnected() {
        AppLogger.info("HUDClient", "开始更新！");
        if (client.eventListener != null) {
            client.eventListener.onReady();
        }
        // The listener is told first, so it learns of readiness before the first packet goes out.
        if (client.firmwareUpdater != null) {
            client.firmwareUpdater.sendNext();
        }
    }

    @Override
    public void onState(int i) {
        AppLogger.info("HUDClient", "发送更新包成功！");
        if (client.firmwareUpdater != null) {
            client.firmwareUpdater.sendNext();
        }
    }

    @Override
    public void onNotify(int versionCode, int versionId, String hardwareVersion) {
        // Without firmware info the reply is dropped and neither listener hears of it.
        if (client.firmwareInfo == null) {
            return;
        }
        AppLogger.info("HUDClient", "获取设备版本号===" + versionCode + " versionID:"
                + versionId);
        client.firmwareInfo.setHardwareVersion(hardwareVersion);
        client.firmwareInfo.setType(versionId);
        if (client.hudListener != null) {
            client.hudListener.onReady();
        }
        if (client.eventListener != null) {
            client.eventListener.onVersion(hardwareVersion, versionCode);
        }
    }

    @Override
    public void onPacket(HudConfig config) {
        AppLogger.info("HUDClient", "获取设备配置信息：" + config.toString());
        if (client.eventListener != null) {
            client.eventListener.onDeviceConfig(config);
        }
    }

    @Override
    public void onName(String deviceId) {
        // Pending 103 retries are removed before the null check, so they stop even when the id
        // cannot be stored.
        client.handler.removeMessages(103);

        if (client.firmwareInfo == null) {
            return;
        }
        AppLogger.info("HUDClient", "获取设备ID：" + deviceId);
        if (client.eventListener != null) {
            client.eventListener.onText(deviceId);
        }

        client.firmwareInfo.setVersion(deviceId);

        // Each id reply replaces any earlier checker with a new one keyed by the serial number,
        // whose results are routed to the session callback.
        client.hudDevice = new DeviceChecker(client.context, client.firmwareInfo.getSerialNumber());
        ((DeviceChecker) client.hudDevice).setListener(client.sessionCallback);

        // 没有设备ID时按序列号检查（类型 1），否则按设备ID检查（类型 0）
        if (TextUtils.isEmpty(deviceId)) {
            client.hudDevice.check(client.firmwareInfo.getSerialNumber(), 1);
        } else {
            client.hudDevice.check(deviceId, 0);
        }

        if (client.hudListener != null) {
            client.hudListener.onDone();
        }
    }

    @Override
    public void onNameWithRssi(String version, int position) {
        try {
            AppLogger.info("HUDClient", "获取缓存版本号：" + version + "  缓存位置：" + position);
            if (client.firmwareUpdater != null) {
                client.firmwareUpdater.resumeUpdate(version, position);
            }
        } catch (Exception e) {
            // Any failure while resuming is printed and reported to the event listener as error
            // -999 instead of propagating.
            e.printStackTrace();
            if (client.eventListener != null) {
                client.eventListener.onError(-999);
            }
        }
    }

    @Override
    public void onData(String name, int i, byte[] data) {
        if (client.commandSender != null) {
            client.commandSender.send(name, i, data);
        }
    }

    @Override
    public void onError(int result) {
        AppLogger.info("HUDClient", "更新包发送完成，检查更新内容：" + result);
        // The updater is cancelled whatever the result, so no further packets follow.
        if (client.firmwareUpdater != null) {
            client.firmwareUpdater.cancel();
        }

        if (result == 1) {
            if (client.eventListener != null) {
                client.eventListener.onFinished();
            }
        } else {
            if (client.eventListener != null) {
                client.eventListener.onError(-10);
            }
        }
    }

    @Override
    public void onDeviceFound(String name, int rssi) {
        if (client.eventListener != null) {
            // The signal strength goes in the code slot and the name as the text.
            client.eventListener.onMessage(rssi, name);
        }
    }

}
