/*
 * Callbacks that a screen implements to follow the Wi-Fi sync test. The presenter uses
 * onStartSync, onActionFailed and waitConnectWifi.
 */
package com.prirevan.gooddriver.ui.activity.sync.test.view;

import com.prirevan.gooddriver.obd.command.RidxTimeCommand.TimeEntry;

import java.util.List;

public interface OnSyncListener {

    /**
     * 开始同步
     */
    void onStartSync();

    /**
     * 同步进度变化
     */
    void onSyncProgressChanged(int progress);

    /**
     * 展示记录列表
     */
    void onShowRouteList(List<TimeEntry> mRouteList);

    /**
     * 同步结束
     */
    void onSyncFinished(List<TimeEntry> syncSuccessList, List<TimeEntry> currentRouteList);

    /**
     * 操作失败
     */
    void onActionFailed(Action action);

    /**
     * Called when the phone is not on the device network, and after the device's Wi-Fi has been
     * switched on.
     */
    void waitConnectWifi();

    /**
     * The presenter here reports the first four values.
     */
    enum Action {
        SCAN_DEVICE_FAILED,                     // 搜索蓝牙失败
        CONNECT_DEVICE_FAILED,                  // 连接蓝牙失败
        IDENTIFY_CID_FAILED,                    // 密码验证失败
        SEND_WIFI_COMMAND_FAILED,               // 发送打开WIFI命令失败
        WIFI_PERMISSION_DENIED                  // 没有打开WIFI的权限
    }
}
