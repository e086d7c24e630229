/*
 * Runs one blocking Bluetooth discovery and reports an exact target device, a list of candidates,
 * or an error. doScan puts state into WAIT, switches the adapter on if needed, and has the private
 * notifyDeviceAdded(ScanListener) run the subclass's doScan with a ScanDeviceListener that feeds
 * each new device to handleScanResult. It may run a second pass after restarting the adapter.
 * startScan, stopScan and signalScanDone move state out of WAIT and notify lock, which ends
 * waitScanDelay early. The target is matched by address when it is a valid Bluetooth address and
 * otherwise by name; with neither, every device is collected.
 */
package com.prirevan.gooddriver.obd.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.log.ObdLogger;

import java.util.List;
import java.util.Vector;

/**
 * 蓝牙扫描器
 *
 */
abstract class BluetoothScanner extends Scanner {

    /**
     * Callbacks delivered during a scan pass run by the subclass's doScan.
     */
    interface ScanListener {
        /**
         * 目标设备DeviceInfo找到
         *
         * @param deviceInfo 设备
         */
        void onDeviceFound(DeviceInfo deviceInfo);

        /**
         * 扫描结果回调
         *
         * @param mode 结果码
         */
        void onResult(int mode);
    }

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
     * 状态：结束
     */
    private static final int STATUS_FINISHED = 0x3;
    /**
     * 状态：挂起
     */
    private static final int STATUS_PENDING = 0x4;

    /**
     * 设备地址
     */
    private final String targetAddress;
    /**
     * 设备名称
     */
    private final String targetName;

    /**
     * 锁
     */
    private final Object lock = new Object();

    /**
     * 状态
     */
    private int state = STATUS_NORMAL;
    /**
     * 是否正在扫描
     */
    private boolean scanning = false;

    /**
     * 蓝牙适配器
     */
    final BluetoothAdapter adapter;
    /**
     * 启用切换器
     */
    private DeviceEnabler activeToggler = null;

    /**
     * 蓝牙扫描器
     *
     * @param context          上下文
     * @param bluetoothAdapter 蓝牙适配器
     * @param address          设备地址
     * @param name             设备名称
     */
    BluetoothScanner(Context context, BluetoothAdapter bluetoothAdapter, String address, String name) {
        super(context);

        if (bluetoothAdapter == null) {
            throw new NullPointerException("bluetoothAdapter is null");
        }
        adapter = bluetoothAdapter;
        targetAddress = address;
        targetName = name;
    }

    private static void logScan(String message) {
        ObdLogger.d("BluetoothScan", message);
    }

    /**
     * 处理扫描结果
     *
     * @param target  查询目标
     * @param results 查询结果
     * @param device  设备信息
     */
    void handleScanResult(DeviceInfo target, List<DeviceInfo> results, DeviceInfo device) {
        //目标地址有效时按地址匹配
        if (BluetoothUtils.isValidAddress(targetAddress)) {
            //目标蓝牙设备地址和查询的设备地址不等时按名称匹配
            if (!device.getAddress().equals(targetAddress)) {
                // In address mode a device with another address is still accepted if its name
                // equals the target name; it is added to results unless an equal entry is already
                // there, and any other device is ignored.
                if (targetName != null && targetName.equals(device.getName())) {
                    notifyDeviceAdded(device);
                    if (results.contains(device)) {
                        return;
                    }
                } else {
                    return;
                }
            } else {//目标蓝牙设备地址和查询的设备地址相等
                // An exact address match fills the target only once; after the target has an
                // address, later matches are reported but change nothing.
                notifyDeviceAdded(device);

                if (target.getAddress() != null)//如果已经找到目标设备了  do nothing
                {
                    return;
                }
                target.setName(device.getName());
                target.setType(device.getType());
                target.setAddress(device.getAddress());
                // Marking scanning and signalling done ends the wait as soon as the exact target
                // is seen.
                setScanning(true);
                signalScanDone();
                return;
            }
        } else {
            // With neither a valid address nor a name, every device seen is collected, skipping
            // duplicates by equals.
            if (targetName == null) {
                notifyDeviceAdded(device);
                if (results.contains(device)) {
                    return;
                }
            } else if (targetName.equals(device.getName())) {
                // When the name matches and an equal device is already in results, the wait is
                // ended instead of adding it again.
                notifyDeviceAdded(device);
                if (results.contains(device)) {
                    signalScanDone();
                    return;
                }
            } else {
                return;
            }
        }
        // Each new candidate is appended, and the scanning flag shows that at least one exists.
        results.add(device);
        if (!isScanning()) {
            setScanning(true);
        }
    }

    /**
     * One scan pass: recordScanStart, then the subclass's doScan with this listener, then onIdle.
     */
    private void notifyDeviceAdded(ScanListener listener) {
        recordScanStart();
        doScan(listener);
        onIdle();
    }

    /**
     * 设置是否扫描
     *
     * @param bl true|false
     */
    private void setScanning(boolean bl) {
        scanning = bl;
    }

    /**
     * 扫描完成
     */
    final void signalScanDone() {
        //信号响应完成
        synchronized (lock) {
            // Only WAIT becomes FINISHED, so a CANCEL or PENDING set by another thread is kept;
            // the notify runs either way.
            if (state == STATUS_WAIT) {
                state = STATUS_FINISHED;
            }
            lock.notify();
        }
    }

    @Override
    protected boolean isCancelled() {
        return super.isCancelled() || state == STATUS_CANCEL;
    }


    @Override
    public boolean startScan() {
        synchronized (lock) {
            // During a running scan this cancels any adapter toggle and sets PENDING, which ends
            // waitScanDelay without counting as a cancel; otherwise it returns false.
            if (state == STATUS_WAIT) {
                cancelActiveToggle();
                state = STATUS_PENDING;
                lock.notify();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean stopScan() {
        synchronized (lock) {
            // Sets CANCEL, so doScan finishes with CanceledException; it has no effect when no
            // scan is waiting.
            if (state == STATUS_WAIT) {
                cancelActiveToggle();
                state = STATUS_CANCEL;
                lock.notify();
                return true;
            }
            return false;
        }
    }

    @Override
    public void doScan() {
        logScan("start");
        ObdError error = null;
        notifyStart();
        // WAIT is set before the adapter is switched on, so startScan and stopScan already work
        // during that toggle.
        synchronized (lock) {
            state = STATUS_WAIT;
        }
        //重置是否找到设备
        setScanning(false);

        final DeviceInfo myDeviceInfo = new DeviceInfo();
        final List myResults = new Vector();
        final ScanDeviceListener scanDeviceListener;
        boolean wasEnabled;
        // Read before any toggle, so the later restart only happens for an adapter that was
        // already on.
        wasEnabled = adapter.isEnabled();
        // If the adapter is off and cannot be switched on, no scan pass runs and the error is
        // ConnectCannotOpenBluetooth.
        if (!wasEnabled && !tryEnableAdapter()) {//无法打开蓝牙
            error = ObdError.ConnectCannotOpenBluetooth;
        } else {
            scanDeviceListener = new ScanDeviceListener(this, myDeviceInfo, myResults);
            notifyDeviceAdded(scanDeviceListener);

            //如果既没有查到设备信息，也没有返回结果
            if (getStatusCode() == 2
                    && myDeviceInfo.getAddress() == null//扫描到的设备地址为空
                    && myResults.isEmpty()//没有设备结果集对象
                    && wasEnabled && isFinished()//扫描前蓝牙已开启
                    && !isCancelled()//并且没有取消
                    && tryEnableForScan())//切换成功
            {
                // A second pass only runs when status code is 2, nothing was found, the adapter
                // was on before the scan, isFinished is true, nothing was cancelled and the
                // adapter restart succeeded; it reuses the same listener and lists, so results
                // keep adding up.
                notifyDeviceAdded(scanDeviceListener);
            }
            // Outcome order: a cancel wins, then an exact target, then the candidate list, and
            // only when all are empty ConnectScanFailed; a found target plus two candidates
            // reports just the target.
            if (state == STATUS_CANCEL || isCancelled()) {
                error = ObdError.CanceledException;
            } else if (myDeviceInfo.getAddress() != null) {
                notifyDeviceFound(myDeviceInfo);
            } else if (!myResults.isEmpty()) {
                notifyScanResult(myResults);
            } else {
                error = ObdError.ConnectScanFailed;
            }
        }
        if (error != null) {
            notifyScanError(error);
        }
        // Back to NORMAL after reporting, so startScan and stopScan return false once the pass is
        // over.
        synchronized (lock) {
            state = STATUS_NORMAL;
        }

        notifyStop();
        logScan("stop");
    }

    /**
     * 取消激活
     *
     * @return 是否取消
     */
    boolean cancelActiveToggle() {
        final DeviceEnabler enabler = activeToggler;
        return enabler != null && enabler.cancelWait();
    }

    /**
     * 开启适配器
     *
     * @return 是否开启
     */
    boolean tryEnableAdapter() {
        cancelActiveToggle();
        final AdapterToggler adapterToggler = new AdapterToggler(context, adapter, getStatusCode());
        // EnableCancelSignal stops the enable wait once this scanner is cancelled.
        adapterToggler.setCancelSignal(new EnableCancelSignal(this));
        activeToggler = adapterToggler;
        try {
            return adapterToggler.enable();
        } finally {
            if (activeToggler == adapterToggler) {
                activeToggler = null;
            }
        }
    }

    /**
     * 是否扫描
     *
     * @return true|false
     */
    final boolean isScanning() {
        return scanning;
    }

    /**
     * True only between doScan setting WAIT and resetting it.
     */
    public boolean isRunning() {
        synchronized (lock) {
            return this.state == STATUS_WAIT;
        }
    }

    /**
     * 使用监听器执行扫描
     *
     * @param scanListener 扫描监听器
     */
    abstract void doScan(ScanListener scanListener);

    /**
     * 重启适配器
     */
    private boolean tryEnableForScan() {
        cancelActiveToggle();
        final AdapterToggler adapterToggler = new AdapterToggler(context, adapter, getStatusCode());
        // Uses restart rather than enable, watched by ScanCancelSignal, for the second pass.
        adapterToggler.setCancelSignal(new ScanCancelSignal(this));
        activeToggler = adapterToggler;
        try {
            return adapterToggler.restart();
        } finally {
            if (activeToggler == adapterToggler) {
                activeToggler = null;
            }
        }
    }

    final void waitScanDelay() {
        final int timeout = getTimeout();
        // A timeout of -1 waits with no limit, polling every 100 ms until state leaves WAIT or a
        // cancel arrives; an interrupt restores the flag and returns at once.
        if (timeout == -1) {
            while (state == STATUS_WAIT && !isCancelled()) {
                synchronized (lock) {
                    try {
                        lock.wait(100);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        } else {
            final int seconds = timeout / 1000;
            // The timeout is split into whole seconds and a remainder: 2500 gives one 500 ms wait,
            // then up to two 1000 ms waits, with state checked before each full second.
            final long ms = timeout - (seconds * 1000);

            if (ms > 0) {
                synchronized (lock) {
                    try {
                        lock.wait(ms);
                    } catch (InterruptedException e) {
                    }
                }
            }
            for (int i = 0; i < seconds; i++) {
                if (state != STATUS_WAIT || isCancelled()) {
                    break;
                }
                synchronized (lock) {
                    try {
                        lock.wait(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }
}
