/*
 * Auto-connect toggle event with order 2, tagged 打开 when enabled and 关闭 otherwise.
 */
package com.prirevan.gooddriver.stat.feature.control;

/**
 * 自动连接控件功能统计
 *
 */
public class AutoConnectControl extends ControlBase {

    public AutoConnectControl(boolean isEnable) {
        super("自动连接", 2);

        setTag(isEnable ? "打开" : "关闭");
    }

}
