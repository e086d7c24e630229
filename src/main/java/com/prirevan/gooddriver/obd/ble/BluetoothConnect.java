/*
 * Base for Bluetooth OBD channels tied to one remote device. It keeps the adapter and device,
 * builds a CommandChannel over itself as its protocol, and offers helpers: switching the adapter
 * on through an AdapterToggler that stops waiting once this connection is cancelled, registering a
 * pairing-request receiver when an address is known, and recovering by removing the bond.
 * Equality, hash code and protocol name all come from the device's MAC address.
 */
package com.prirevan.gooddriver.obd.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.prirevan.gooddriver.obd.log.ObdLogger;

/**
 * 蓝牙连接
 *
 */
abstract class BluetoothConnect extends ObdChannel {

    /**
     * 蓝牙适配器
     */
    final BluetoothAdapter adapter;

    /**
     * 蓝牙设备
     */
    final BluetoothDevice device;

    /**
     * 地址
     */
    final String address;

    /**
     * 命令通道
     */
    private final DeviceChannel options;

    /**
     * 启用切换器
     */
    private DeviceEnabler activeToggler = null;

    /**
     * 蓝牙连接
     *
     * @param context          上下文
     * @param bluetoothAdapter 蓝牙适配器
     * @param bluetoothDevice  蓝牙设备
     * @param address          地址
     */
    BluetoothConnect(Context context, BluetoothAdapter bluetoothAdapter, BluetoothDevice bluetoothDevice, String address) {
        super(context);
        if (bluetoothAdapter == null) {
            throw new NullPointerException("bluetoothAdapter is null");
        }
        if (bluetoothDevice == null) {
            throw new NullPointerException("bluetoothDevice is null");
        }
        adapter = bluetoothAdapter;
        device = bluetoothDevice;
        this.address = address;
        // The CommandChannel gets this connection and calls back into it for reads, writes, status
        // codes and close.
        options = new CommandChannel(this);
    }

    /**
     * 开启蓝牙适配器
     *
     * @return 是否成功
     */
    final boolean switchAdapter() {
        // Any toggle still waiting is cancelled first, so activeToggler only ever tracks one
        // running toggle.
        cancelActiveToggle();
        final AdapterToggler adapterToggler = new AdapterToggler(context, adapter, getStatusCode());
        // ConnectCancelSignal ends the toggle's wait as soon as this connection reports itself
        // cancelled.
        adapterToggler.setCancelSignal(new ConnectCancelSignal(this));
        activeToggler = adapterToggler;
        try {
            return adapterToggler.enable();
        } finally {
            // The slot is cleared only if it still holds this toggler, so a newer toggle started
            // meanwhile stays cancellable.
            if (activeToggler == adapterToggler) {
                activeToggler = null;
            }
        }
    }

    /**
     * 创建配对广播
     *
     * @return 配对广播
     */
    final BroadcastReceiver createPairingReceiver() {
        final BroadcastReceiver pairingReceiver;
        // With no address, no receiver is registered and null is returned; unregisterReceiver
        // accepts null, so callers can pass the result straight back.
        if (address == null) {
            pairingReceiver = null;
        } else {
            pairingReceiver = new PairingReceiver(this);
            context.registerReceiver(pairingReceiver, new IntentFilter("android.bluetooth.device.action.PAIRING_REQUEST"));
        }
        return pairingReceiver;
    }

    /**
     * 注销广播
     *
     * @param receiver 广播
     */
    final void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * @return true when the device is paired with this phone
     */
    final boolean isBonded() {
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * @return true when Bluetooth is switched on
     */
    final boolean isAdapterOn() {
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 获取蓝牙适配器
     *
     * @return 蓝牙适配器
     */
    public BluetoothAdapter getAdapter() {
        return adapter;
    }

    @Override
    boolean tryReconnect() {
        // Only asks the adapter to turn off and returns whether that request was accepted.
        return adapter.disable();
    }

    @Override
    boolean tryRecover() {
        // A device that is not bonded has no bond to remove, so this counts as recovered.
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            return true;
        }
        try {
            // removeBond goes through reflection; any exception is logged and turned into false.
            boolean success = BluetoothUtils.removeBond(device);
            ObdLogger.i("BluetoothConnect", success ? "removeBond succeed" : "removeBond failed");
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            ObdLogger.w("BluetoothConnect", "removeBond error");
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Two connections are equal when their device addresses match, whatever their subclass or
        // adapter.
        return o instanceof BluetoothConnect && ((BluetoothConnect) o).getProtocolName().equals(getProtocolName());
    }

    @Override
    public int hashCode() {
        return getProtocolName().hashCode();
    }

    /**
     * 获取命令通道
     *
     * @return 命令通道
     */
    @Override
    public final DeviceChannel getProtocol() {
        return options;
    }

    /**
     * 取消激活切换
     *
     * @return 是否已取消
     */
    boolean cancelActiveToggle() {
        final DeviceEnabler enabler = activeToggler;
        // Returns false when no toggle is active or the active one is not waiting.
        return enabler != null && enabler.cancelWait();
    }

    @Override
    public String getProtocolName() {
        return device.getAddress();
    }

    @Override
    public String getMacAddress() {
        return device.getAddress();
    }
}
