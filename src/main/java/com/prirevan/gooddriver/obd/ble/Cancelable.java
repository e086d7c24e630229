package com.prirevan.gooddriver.obd.ble;

/**
 * 通讯装置可取消的
 *
 */
public interface Cancelable {

    /**
     * 是否已取消
     *
     * @return 是否已取消
     */
    boolean isCancel();
}
