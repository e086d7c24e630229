/*
 * Reports cancelled whenever its scanner's isCancelled is true, letting the adapter-enable toggle
 * before a scan stop waiting.
 */
package com.prirevan.gooddriver.obd.ble;

/**
 * 用于监视开启适配器是否取消
 *
 */
class EnableCancelSignal implements Cancelable {
    /**
     * @param owner 扫描器
     */
    EnableCancelSignal(BluetoothScanner owner) {
        this.owner = owner;
    }

    /**
     * 与之关联的扫描器
     */
    final BluetoothScanner owner;

    @Override
    public boolean isCancel() {
        return owner.isCancelled();
    }
}
