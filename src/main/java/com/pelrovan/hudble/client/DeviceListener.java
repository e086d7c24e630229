package com.pelrovan.hudble.client;

import com.pelrovan.hudble.HudConfig;

/**
 * Public callbacks for readiness, text, version, progress, errors, device info, status and
 * configuration.
 */
public interface DeviceListener {

    /**
     * 准备就绪
     */
    void onReady();

    /**
     * 设备文字提示
     *
     * @param text 内容
     */
    void onText(String text);

    /**
     * 设备版本
     *
     * @param text 版本
     * @param code code
     */
    void onVersion(String text, int code);

    /**
     * @param p 进度
     */
    void onProgress(float p);

    /**
     * @param errorCode 错误码
     */
    void onError(int errorCode);


    /**
     * @param code   code
     * @param remark 提示文字
     */
    void onMessage(int code, String remark);

    void onDeviceInfo(int battery, int type, String deviceModel, String serialNumber);

    /**
     * 设备断开
     */
    void onDisconnected();

    void onStatus(int status);

    void onFinished();

    void onDeviceConfig(HudConfig config);
}
