/*
 * Reports cancelled whenever its scanner's isCancelled is true, so the adapter restart before a
 * second scan pass can stop waiting.
 */
package com.prirevan.gooddriver.obd.ble;

/**
 * 用于监视扫描时重启适配器是否取消
 *
 */
class ScanCancelSignal implements Cancelable {
    /**
     * @param owner 扫描器
     */
    ScanCancelSignal(BluetoothScanner owner) {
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
