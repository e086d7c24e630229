/*
 * Vehicle activation events named by the car model string followed by a fixed action word. The
 * constructor is private, so events are made only through the static factories, each of which
 * fixes the action.
 */
package com.prirevan.gooddriver.stat.text;

/**
 * 车辆开通事件
 * <p>
 */
public class ActivationEvent extends BaseEvent {

    private ActivationEvent(String carModelString, String event, String tag) {
        super(carModelString + event);
        setTag(tag);
    }

    public static BaseEvent activationMethod(String carModelString, String method) {
        return new ActivationEvent(carModelString, "开通方式", method);
    }

    public static BaseEvent activationSuccess(String carModelString, String methodCode, String method) {
        // When method is null the tag is the code alone; otherwise the code and method are joined
        // by a pipe, so code 2 with method 扫码 gives 2|扫码.
        return new ActivationEvent(carModelString, "开通成功", (method == null ? methodCode : methodCode + "|" + method));
    }

    public static BaseEvent detail(String carModelString) {
        return new ActivationEvent(carModelString, "详情", null);
    }

    public static BaseEvent activation(String carModelString) {
        return new ActivationEvent(carModelString, "开通", null);
    }

}
