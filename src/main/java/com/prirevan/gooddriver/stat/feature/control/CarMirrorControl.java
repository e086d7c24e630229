/*
 * Untagged control event named 车镜状态 with order 3.
 */
package com.prirevan.gooddriver.stat.feature.control;

/**
 * 车镜状态控件功能统计
 *
 */
public class CarMirrorControl extends ControlBase {

    public CarMirrorControl() {
        super("车镜状态", 3);
    }

}
