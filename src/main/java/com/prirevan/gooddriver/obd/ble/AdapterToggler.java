/*
 * Switches the Bluetooth adapter on or off and blocks the calling thread until the switch settles,
 * is cancelled, or the polling budget runs out. doEnable and doDisable put state into WAIT under
 * lock, send the adapter request, register a state-change receiver that is given this instance,
 * and poll with timed waits on lock. The loop ends early once state leaves WAIT, for example
 * through cancelWait, or once isCancelled reports true. Both methods then reset state to NORMAL
 * and return the adapter's real state, not the outcome of the wait.
 */
package com.prirevan.gooddriver.obd.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 适配器切换器
 *
 */
class AdapterToggler extends DeviceEnabler {

    /**
     * 状态：正常
     */
    private static final int STATUS_NORMAL = 0x0;
    /**
     * 状态：等待
     */
    private static final int STATUS_WAIT = 0x1;
    /**
     * 状态：取消
     */
    private static final int STATUS_CANCEL = 0x2;

    /**
     * 锁
     */
    final Object lock = new Object();

    /**
     * 状态
     */
    int state = STATUS_NORMAL;

    /**
     * 蓝牙适配器
     */
    private final BluetoothAdapter adapter;

    /**
     * 模式
     */
    private final int mode;

    /**
     * Returns the mode passed to the constructor; both shown callers pass their own
     * getStatusCode().
     */
    @Override
    public final int getStatusCode() {
        return mode;
    }

    /**
     * 适配器切换器
     *
     * @param context          上下文
     * @param bluetoothAdapter 蓝牙适配器
     * @param mode             模式
     */
    AdapterToggler(Context context, BluetoothAdapter bluetoothAdapter, int mode) {
        super(context);
        if (bluetoothAdapter == null) {
            throw new NullPointerException("bluetoothAdapter is null");
        }
        adapter = bluetoothAdapter;
        this.mode = mode;
    }

    /**
     * 取消激活等待
     *
     * @return 是否已取消
     */
    @Override
    public boolean cancelWait() {
        synchronized (lock) {
            // A cancel only counts while a toggle is waiting; outside doEnable or doDisable this
            // returns false and leaves state untouched.
            if (state == STATUS_WAIT) {
                state = STATUS_CANCEL;
                lock.notify();
                return true;
            }
            return false;
        }
    }

    /**
     * 是否已取消
     *
     * @return 是否已取消
     */
    @Override
    protected boolean isCancelled() {
        // Cancelled either by the signal the base class checks or by cancelWait during the current
        // wait.
        return super.isCancelled() || state == STATUS_CANCEL;
    }

    @Override
    boolean doDisable() {
        final BroadcastReceiver stateReceiver;
        synchronized (lock) {
            state = STATUS_WAIT;
        }
        // If adapter.disable() refuses, no receiver is registered and there is no wait, but the
        // result is still read from isDisabled, so an adapter that is already off still yields
        // true.
        if (disableDevice()) {
            //关闭请求成功后等待状态变化
            stateReceiver = new DisableStateReceiver(this);
            context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

            // At most 100 waits of 10 ms, so about one second for disable; a notify on lock cuts a
            // wait short.
            for (int i = 0; i < 100; i++) {
                if (state != STATUS_WAIT || isCancelled()) {
                    break;
                }
                synchronized (lock) {
                    try {
                        lock.wait(10);
                    } catch (InterruptedException e) {
                    }
                }
            }
            // The receiver is unregistered on the same path that registered it, so a refused
            // request never reaches this line.
            context.unregisterReceiver(stateReceiver);
        }

        // Returning to NORMAL makes any later cancelWait return false until the next toggle
        // starts.
        synchronized (lock) {
            state = STATUS_NORMAL;
        }

        // A wait that timed out still reports success if the adapter reached STATE_OFF in the
        // meantime.
        return isDisabled();
    }

    @Override
    boolean doEnable() {
        final BroadcastReceiver stateReceiver;
        synchronized (lock) {
            state = STATUS_WAIT;
        }
        if (enableDevice()) {
            //开启请求成功后等待状态变化
            stateReceiver = new EnableStateReceiver(this);
            context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

            // At most 100 waits of 100 ms, about ten seconds for enable, ten times the disable
            // budget.
            for (int i = 0; i < 100; i++) {
                if (state != STATUS_WAIT || isCancelled()) {
                    break;
                }
                synchronized (lock) {
                    try {
                        lock.wait(100);
                    } catch (InterruptedException e) {
                    }
                }
            }
            context.unregisterReceiver(stateReceiver);
        }

        synchronized (lock) {
            state = STATUS_NORMAL;
        }

        return isEnabled();
    }

    /**
     * 是否关闭
     *
     * @return 是否关闭
     */
    @Override
    public boolean isDisabled() {
        // Only STATE_OFF counts, so an adapter that is still turning off reports false here.
        return adapter.getState() == BluetoothAdapter.STATE_OFF;
    }

    /**
     * 是否开启
     *
     * @return 是否开启
     */
    @Override
    public boolean isEnabled() {
        return adapter.isEnabled();
    }

    /**
     * 关闭设备
     *
     * @return 是否成功
     */
    public boolean disableDevice() {
        return adapter.disable();
    }

    /**
     * 开启设备
     *
     * @return 是否成功
     */
    public boolean enableDevice() {
        return adapter.enable();
    }
}
